/*
 * Returns an OrderCancelActivity_ViewBinding for the target, which wires its views and cancel
 * click and serves as the Unbinder that later releases them.
 */
package com.fenlavel.eldercare.homeserver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderCancelActivity_ViewBinder implements ViewBinder<OrderCancelActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderCancelActivity target, Object source) {
    return new OrderCancelActivity_ViewBinding<>(target, finder, source);
  }
}
