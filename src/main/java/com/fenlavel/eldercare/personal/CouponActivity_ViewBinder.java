/*
 * Lets ButterKnife bind a CouponActivity by constructing a CouponActivity_ViewBinding, whose
 * returned Unbinder undoes the binding.
 */
package com.fenlavel.eldercare.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CouponActivity_ViewBinder implements ViewBinder<CouponActivity> {
  @Override public Unbinder bind(Finder finder, CouponActivity target, Object source) {
    return new CouponActivity_ViewBinding<>(target, finder, source);
  }
}
