/*
 * ButterKnife entry point that binds a FamilyRelativeBindActivity by constructing its
 * FamilyRelativeBindActivity_ViewBinding from the given finder and source.
 */
package com.fenlavel.eldercare.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FamilyRelativeBindActivity_ViewBinder implements ViewBinder<FamilyRelativeBindActivity> {
  @Override
  public Unbinder bind(Finder finder, FamilyRelativeBindActivity target, Object source) {
    return new FamilyRelativeBindActivity_ViewBinding<>(target, finder, source);
  }
}
