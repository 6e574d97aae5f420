/*
 * Assigns the six bound views of RefundRateActivity by id from the given source and clears them
 * again in unbind. findRequiredViewAsType fails when a view is missing or has another type.
 */
package com.fenlavel.eldercare.homeserver;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

public class RefundRateActivity_ViewBinding<T extends RefundRateActivity> implements Unbinder {
  protected T target;

  public RefundRateActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The description string names the field, for use in the error raised when the view is missing
    // or has the wrong type.
    target.refundrateOrderIdTv = finder.findRequiredViewAsType(source, R.id.refundrate_orderIdTv, "field 'refundrateOrderIdTv'", TextView.class);
    target.refundrateOrderTimeTv = finder.findRequiredViewAsType(source, R.id.refundrate_orderTimeTv, "field 'refundrateOrderTimeTv'", TextView.class);
    target.refundrateOrderMoneyTv = finder.findRequiredViewAsType(source, R.id.refundrate_orderMoneyTv, "field 'refundrateOrderMoneyTv'", TextView.class);
    target.refundrateCancelTimeTv = finder.findRequiredViewAsType(source, R.id.refundrate_cancelTimeTv, "field 'refundrateCancelTimeTv'", TextView.class);
    target.refundrateRefundStateTv = finder.findRequiredViewAsType(source, R.id.refundrate_refundStateTv, "field 'refundrateRefundStateTv'", TextView.class);
    target.refundrateProcessRecyclerView = finder.findRequiredViewAsType(source, R.id.refundrate_processRecyclerView, "field 'refundrateProcessRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refundrateOrderIdTv = null;
    target.refundrateOrderTimeTv = null;
    target.refundrateOrderMoneyTv = null;
    target.refundrateCancelTimeTv = null;
    target.refundrateRefundStateTv = null;
    target.refundrateProcessRecyclerView = null;

    // Dropping the reference lets the activity be collected and marks the bindings as cleared.
    this.target = null;
  }
}
