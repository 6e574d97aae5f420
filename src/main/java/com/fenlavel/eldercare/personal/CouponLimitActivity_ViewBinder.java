/*
 * Lets ButterKnife bind a CouponLimitActivity by constructing a CouponLimitActivity_ViewBinding,
 * whose returned Unbinder undoes the binding.
 */
package com.fenlavel.eldercare.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CouponLimitActivity_ViewBinder implements ViewBinder<CouponLimitActivity> {
  @Override public Unbinder bind(Finder finder, CouponLimitActivity target, Object source) {
    return new CouponLimitActivity_ViewBinding<>(target, finder, source);
  }
}
