/*
 * Gives ButterKnife a binder for OrderConsultDetailActivity: bind builds an
 * OrderConsultDetailActivity_ViewBinding, which is also returned as the Unbinder.
 */
package com.fenlavel.eldercare.homeserver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderConsultDetailActivity_ViewBinder implements ViewBinder<OrderConsultDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderConsultDetailActivity target, Object source) {
    return new OrderConsultDetailActivity_ViewBinding<>(target, finder, source);
  }
}
