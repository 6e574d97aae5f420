/*
 * Wires CouponLimitActivity's views once per binding: the constructor fills the target's list
 * field and attaches one click listener, and unbind reverses both. The click view is kept only so
 * that unbind can detach it.
 */
package com.fenlavel.eldercare.personal;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

/**
 * Binds CouponLimitActivity's view field by id and sends its click to target.onClick. unbind
 * undoes every assignment made here.
 */
public class CouponLimitActivity_ViewBinding<T extends CouponLimitActivity> implements Unbinder {
  protected T target;

  private View noNetLayoutView;

  public CouponLimitActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks this id or the view found is not an
    // ExpandableListView.
    target.expandListV = finder.findRequiredViewAsType(source, R.id.couponlimit_expandListV, "field 'expandListV'", ExpandableListView.class);
    view = finder.findRequiredView(source, R.id.layout_noNetView, "method 'onClick'");
    noNetLayoutView = view;
    // The debouncing listener filters rapid repeat clicks; target is final so this listener can
    // capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.expandListV = null;

    // Detaching the listener drops its captured target, so the view stops holding the activity.
    noNetLayoutView.setOnClickListener(null);
    noNetLayoutView = null;

    // Cleared last; the null check above then makes any further unbind throw.
    this.target = null;
  }
}
