/*
 * Creates an OrderServerWebActivity_ViewBinding for the target so ButterKnife can fill its bound
 * view.
 */
package com.fenlavel.eldercare.homeserver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderServerWebActivity_ViewBinder implements ViewBinder<OrderServerWebActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderServerWebActivity target, Object source) {
    return new OrderServerWebActivity_ViewBinding<>(target, finder, source);
  }
}
