/*
 * Creates a RefundRateActivity_ViewBinding for the target so ButterKnife can fill its six bound
 * views.
 */
package com.fenlavel.eldercare.homeserver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RefundRateActivity_ViewBinder implements ViewBinder<RefundRateActivity> {
  @Override
  public Unbinder bind(Finder finder, RefundRateActivity target, Object source) {
    return new RefundRateActivity_ViewBinding<>(target, finder, source);
  }
}
