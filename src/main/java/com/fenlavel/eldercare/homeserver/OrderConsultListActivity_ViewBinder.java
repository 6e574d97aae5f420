/*
 * Gives ButterKnife a binder for OrderConsultListActivity: bind builds an
 * OrderConsultListActivity_ViewBinding that serves as the returned Unbinder.
 */
package com.fenlavel.eldercare.homeserver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class OrderConsultListActivity_ViewBinder implements ViewBinder<OrderConsultListActivity> {
  @Override
  public Unbinder bind(Finder finder, OrderConsultListActivity target, Object source) {
    return new OrderConsultListActivity_ViewBinding<>(target, finder, source);
  }
}
