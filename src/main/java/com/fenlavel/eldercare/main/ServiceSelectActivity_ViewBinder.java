/*
 * Gives ButterKnife a factory that builds a ServiceSelectActivity_ViewBinding for the given target
 * and view source.
 */
package com.fenlavel.eldercare.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ServiceSelectActivity_ViewBinder implements ViewBinder<ServiceSelectActivity> {
  @Override
  public Unbinder bind(Finder finder, ServiceSelectActivity target, Object source) {
    return new ServiceSelectActivity_ViewBinding<>(target, finder, source);
  }
}
