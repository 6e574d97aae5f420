/*
 * Supplies ButterKnife with a binder for ComplainOrderCreateActivity that creates its
 * ComplainOrderCreateActivity_ViewBinding.
 */
package com.fenlavel.eldercare.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComplainOrderCreateActivity_ViewBinder implements ViewBinder<ComplainOrderCreateActivity> {
  @Override
  public Unbinder bind(Finder finder, ComplainOrderCreateActivity target, Object source) {
    return new ComplainOrderCreateActivity_ViewBinding<>(target, finder, source);
  }
}
