/*
 * Supplies ButterKnife's binder for EagleFenceActivity by creating an
 * EagleFenceActivity_ViewBinding over the given target, finder and source.
 */
package com.fenlavel.eldercare.found;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EagleFenceActivity_ViewBinder implements ViewBinder<EagleFenceActivity> {
  @Override
  public Unbinder bind(Finder finder, EagleFenceActivity target, Object source) {
    return new EagleFenceActivity_ViewBinding<>(target, finder, source);
  }
}
