/*
 * Lets ButterKnife bind a CouponDetailActivity by constructing a CouponDetailActivity_ViewBinding,
 * whose returned Unbinder undoes the binding.
 */
package com.fenlavel.eldercare.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CouponDetailActivity_ViewBinder implements ViewBinder<CouponDetailActivity> {
  @Override public Unbinder bind(Finder finder, CouponDetailActivity target, Object source) {
    return new CouponDetailActivity_ViewBinding<>(target, finder, source);
  }
}
