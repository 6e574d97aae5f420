/*
 * Returns an OrderCommuServerActivity_ViewBinding for the target, which binds its views and
 * confirm click and later releases them as the Unbinder.
 */
package com.fenlavel.eldercare.homeserver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderCommuServerActivity_ViewBinder implements ViewBinder<OrderCommuServerActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderCommuServerActivity target, Object source) {
    return new OrderCommuServerActivity_ViewBinding<>(target, finder, source);
  }
}
