/*
 * Hands ButterKnife a ComplainOrderDetailActivity_ViewBinding for the activity; that object looks
 * up the views and is returned as the Unbinder.
 */
package com.fenlavel.eldercare.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComplainOrderDetailActivity_ViewBinder
    implements ViewBinder<ComplainOrderDetailActivity> {
  @Override
  public Unbinder bind(final Finder finder, final ComplainOrderDetailActivity target,
      Object source) {
    return new ComplainOrderDetailActivity_ViewBinding<>(target, finder, source);
  }
}
