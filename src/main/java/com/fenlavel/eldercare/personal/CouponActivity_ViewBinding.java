/*
 * The constructor looks up each required view through Butter Knife's Finder, which throws if an id
 * is missing or a view has the wrong type. The found views are stored in the CouponActivity's
 * fields, and debounced clicks on the cancel button and the no-network layout go to
 * target.onClick(View), which receives the clicked view. unbind reverses all of this once, and any
 * later call throws.
 */
package com.fenlavel.eldercare.personal;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

/**
 * Binds CouponActivity's view fields by id and sends the clicks of 2 views to target.onClick.
 * unbind undoes every assignment made here.
 */
public class CouponActivity_ViewBinding<T extends CouponActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View cancelCouponBtnView;

  /**
   * The no-network layout has a listener but no activity field, so this reference is the only
   * handle unbind has to it.
   */
  private View noNetLayoutView;

  public CouponActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.couponRecyclerV = finder.findRequiredViewAsType(source, R.id.coupon_recyclerV, "field 'couponRecyclerV'", RecyclerView.class);
    // One view serves as both the cancelCouponBtn field, cast to Button, and a click source, so
    // the uncast view is also kept for unbind.
    view = finder.findRequiredView(source, R.id.coupon_cancelCouponBtn, "field 'cancelCouponBtn' and method 'onClick'");
    target.cancelCouponBtn = finder.castView(view, R.id.coupon_cancelCouponBtn, "field 'cancelCouponBtn'", Button.class);
    cancelCouponBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.emptyTextView = finder.findRequiredViewAsType(source, R.id.empty_text_emptyView, "field 'emptyTextView'", TextView.class);
    view = finder.findRequiredView(source, R.id.layout_noNetView, "method 'onClick'");
    noNetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.couponRecyclerV = null;
    target.cancelCouponBtn = null;
    target.emptyTextView = null;

    // Removing the listeners stops a late click from calling onClick on an activity whose fields
    // are already null.
    cancelCouponBtnView.setOnClickListener(null);
    cancelCouponBtnView = null;
    noNetLayoutView.setOnClickListener(null);
    noNetLayoutView = null;

    this.target = null;
  }
}
