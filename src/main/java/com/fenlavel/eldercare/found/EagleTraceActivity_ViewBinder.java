/*
 * Supplies ButterKnife's binder for EagleTraceActivity by creating an
 * EagleTraceActivity_ViewBinding over the given target, finder and source.
 */
package com.fenlavel.eldercare.found;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EagleTraceActivity_ViewBinder implements ViewBinder<EagleTraceActivity> {
  @Override
  public Unbinder bind(Finder finder, EagleTraceActivity target, Object source) {
    return new EagleTraceActivity_ViewBinding<>(target, finder, source);
  }
}
