/*
 * Routes the clicks of two buttons of an OrderCancelResultActivity, looked up by id in source, to
 * target.onClick(View). No view is stored on the activity, so the binding keeps both views itself.
 * unbind only detaches their listeners and drops target.
 */
package com.fenlavel.eldercare.homeserver;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

/**
 * Sends the clicks of OrderCancelResultActivity's 2 views to target.onClick. unbind undoes every
 * assignment made here.
 */
public class OrderCancelResultActivity_ViewBinding<T extends OrderCancelResultActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View ordercancelresultFpageBtnView;

  private View ordercancelresultOrderListBtnView;

  /**
   * Both views must exist in the layout, or findRequiredView throws with the onClick binding named
   * in its message.
   */
  public OrderCancelResultActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.ordercancelresult_fpageBtn, "method 'onClick'");
    ordercancelresultFpageBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so that onClick can tell the two buttons apart by id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ordercancelresult_orderListBtn, "method 'onClick'");
    ordercancelresultOrderListBtnView = view;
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
    // Calling unbind twice throws here rather than calling setOnClickListener on the view fields
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    ordercancelresultFpageBtnView.setOnClickListener(null);
    ordercancelresultFpageBtnView = null;
    ordercancelresultOrderListBtnView.setOnClickListener(null);
    ordercancelresultOrderListBtnView = null;

    this.target = null;
  }
}
