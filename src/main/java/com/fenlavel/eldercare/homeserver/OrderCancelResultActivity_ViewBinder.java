/*
 * Returns an OrderCancelResultActivity_ViewBinding for the target, acting as the Unbinder that
 * releases the screen's view bindings.
 */
package com.fenlavel.eldercare.homeserver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderCancelResultActivity_ViewBinder implements ViewBinder<OrderCancelResultActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderCancelResultActivity target, Object source) {
    return new OrderCancelResultActivity_ViewBinding<>(target, finder, source);
  }
}
