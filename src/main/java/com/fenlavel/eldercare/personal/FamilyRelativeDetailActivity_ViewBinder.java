/*
 * Creates the FamilyRelativeDetailActivity_ViewBinding that binds this screen's views for a given
 * target and source.
 */
package com.fenlavel.eldercare.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FamilyRelativeDetailActivity_ViewBinder implements ViewBinder<FamilyRelativeDetailActivity> {
  @Override public Unbinder bind(Finder finder, FamilyRelativeDetailActivity target, Object source) {
    return new FamilyRelativeDetailActivity_ViewBinding<>(target, finder, source);
  }
}
