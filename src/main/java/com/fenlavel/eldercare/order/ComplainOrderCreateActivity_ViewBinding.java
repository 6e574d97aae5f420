/*
 * Finds each view that ComplainOrderCreateActivity binds, assigns it to the matching field and
 * sends clicks on the commit button and the no-network layout to the activity's onClick. unbind
 * undoes all of this by clearing the fields and both listeners, and it may run only once.
 */
package com.fenlavel.eldercare.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

public class ComplainOrderCreateActivity_ViewBinding<T extends ComplainOrderCreateActivity> implements Unbinder {
  protected T target;

  private View commitBtnView;

  private View layoutNoNetView;

  /**
   * Each lookup is a required one, so a missing view or a view of the wrong type makes binding
   * fail instead of leaving the field null.
   */
  public ComplainOrderCreateActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.orderNumTv = finder.findRequiredViewAsType(source, R.id.orderNumTv, "field 'orderNumTv'", TextView.class);
    target.orderTimeTv = finder.findRequiredViewAsType(source, R.id.orderTimeTv, "field 'orderTimeTv'", TextView.class);
    target.orderCostTv = finder.findRequiredViewAsType(source, R.id.orderCostTv, "field 'orderCostTv'", TextView.class);
    target.orderTypeTv = finder.findRequiredViewAsType(source, R.id.orderTypeTv, "field 'orderTypeTv'", TextView.class);
    target.reasonEd = finder.findRequiredViewAsType(source, R.id.reasonEd, "field 'reasonEd'", EditText.class);
    target.attachRecyclerV = finder.findRequiredViewAsType(source, R.id.attachRecyclerV, "field 'attachRecyclerV'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.commitBtn, "field 'commitBtn' and method 'onClick'");
    target.commitBtn = finder.castView(view, R.id.commitBtn, "field 'commitBtn'", Button.class);
    // The clicked views are kept so that unbind can detach their listeners.
    commitBtnView = view;
    // The debouncing listener ignores a further click that arrives while an earlier one is still
    // being handled, which reduces duplicate complaint submissions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The no-network layout has no field in the activity and is looked up only to attach the click
    // handler.
    view = finder.findRequiredView(source, R.id.layout_noNetView, "method 'onClick'");
    layoutNoNetView = view;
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
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.orderNumTv = null;
    target.orderTimeTv = null;
    target.orderCostTv = null;
    target.orderTypeTv = null;
    target.reasonEd = null;
    target.attachRecyclerV = null;
    target.commitBtn = null;

    commitBtnView.setOnClickListener(null);
    commitBtnView = null;
    layoutNoNetView.setOnClickListener(null);
    layoutNoNetView = null;

    this.target = null;
  }
}
