/*
 * Supplies ButterKnife's binder for AllLocationActivity by creating an
 * AllLocationActivity_ViewBinding over the given target, finder and source.
 */
package com.fenlavel.eldercare.found;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllLocationActivity_ViewBinder implements ViewBinder<AllLocationActivity> {
  @Override
  public Unbinder bind(Finder finder, AllLocationActivity target, Object source) {
    return new AllLocationActivity_ViewBinding<>(target, finder, source);
  }
}
