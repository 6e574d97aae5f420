/*
 * Binds CouponDetailActivity's views. The constructor looks up each required view by id into the
 * activity's fields, and it routes clicks on the limit button and the no-network layout to the
 * activity's onClick through debouncing listeners. unbind reverses this: it clears the fields,
 * detaches both listeners and drops the target, so a second call throws IllegalStateException.
 */
package com.fenlavel.eldercare.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

public class CouponDetailActivity_ViewBinding<T extends CouponDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held so unbind can detach the click listener after the activity field is cleared.
   */
  private View limitBtnView;

  /**
   * The no-network layout has no activity field, so this reference is the only way unbind can
   * reach it.
   */
  private View noNetLayoutView;

  public CouponDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.nameTv = finder.findRequiredViewAsType(source, R.id.coupondetail_nameTv, "field 'nameTv'", TextView.class);
    target.valueTv = finder.findRequiredViewAsType(source, R.id.coupondetail_valueTv, "field 'valueTv'", TextView.class);
    target.limitTimeTv = finder.findRequiredViewAsType(source, R.id.coupondetail_limitTimeTv, "field 'limitTimeTv'", TextView.class);
    target.describeTv = finder.findRequiredViewAsType(source, R.id.coupondetail_describeTv, "field 'describeTv'", TextView.class);
    // This view is both a field and a click target, so it is found once and then cast for the
    // field.
    view = finder.findRequiredView(source, R.id.coupondetail_limitBtn, "field 'limitBtn' and method 'onClick'");
    target.limitBtn = finder.castView(view, R.id.coupondetail_limitBtn, "field 'limitBtn'", TextView.class);
    limitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // A null target means unbind already ran; a second call fails here instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameTv = null;
    target.valueTv = null;
    target.limitTimeTv = null;
    target.describeTv = null;
    target.limitBtn = null;

    limitBtnView.setOnClickListener(null);
    limitBtnView = null;
    noNetLayoutView.setOnClickListener(null);
    noNetLayoutView = null;

    this.target = null;
  }
}
