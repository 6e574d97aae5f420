/*
 * ButterKnife entry point that binds a FamilyRelativeActivity by constructing its
 * FamilyRelativeActivity_ViewBinding from the given finder and source.
 */
package com.fenlavel.eldercare.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FamilyRelativeActivity_ViewBinder implements ViewBinder<FamilyRelativeActivity> {
  @Override
  public Unbinder bind(Finder finder, FamilyRelativeActivity target, Object source) {
    return new FamilyRelativeActivity_ViewBinding<>(target, finder, source);
  }
}
