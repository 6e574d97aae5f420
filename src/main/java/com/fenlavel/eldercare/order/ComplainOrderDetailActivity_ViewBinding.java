/*
 * Connects ComplainOrderDetailActivity to its layout. The constructor finds each required view by
 * id, assigns the activity's twelve annotated fields, and attaches click listeners to the track
 * button and the no-network view, both of which call the activity's onClick. unbind reverses this
 * by nulling the fields and detaching the listeners, and it can run only once.
 */
package com.fenlavel.eldercare.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

public class ComplainOrderDetailActivity_ViewBinding<T extends ComplainOrderDetailActivity>
    implements
    Unbinder {
  protected T target;

  private View trackBtnView;

  private View layoutNoNetView;

  public ComplainOrderDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing from the
    // layout or the view has the wrong type.
    target.serTypeTv = finder.findRequiredViewAsType(source, R.id.serTypeTv, "field 'serTypeTv'", TextView.class);
    target.serStateTv = finder.findRequiredViewAsType(source, R.id.serStateTv, "field 'serStateTv'", TextView.class);
    target.seriNumTv = finder.findRequiredViewAsType(source, R.id.seriNumTv, "field 'seriNumTv'", TextView.class);
    target.serTimeTv = finder.findRequiredViewAsType(source, R.id.serTimeTv, "field 'serTimeTv'", TextView.class);
    target.customerTv = finder.findRequiredViewAsType(source, R.id.customerTv, "field 'customerTv'", TextView.class);
    target.serAddrTv = finder.findRequiredViewAsType(source, R.id.serAddrTv, "field 'serAddrTv'", TextView.class);
    target.complainTimeTv = finder.findRequiredViewAsType(source, R.id.complainTimeTv, "field 'complainTimeTv'", TextView.class);
    target.complainPersonTv = finder.findRequiredViewAsType(source, R.id.complainPersonTv, "field 'complainPersonTv'", TextView.class);
    target.reasonTv = finder.findRequiredViewAsType(source, R.id.reasonTv, "field 'reasonTv'", TextView.class);
    target.noAttachTv = finder.findRequiredViewAsType(source, R.id.noAttachTv, "field 'noAttachTv'", TextView.class);
    target.attachRecyclerV = finder.findRequiredViewAsType(source, R.id.attachRecyclerV, "field 'attachRecyclerV'", RecyclerView.class);
    // The track button is both a field and a click target, so it is found once, cast, and kept in
    // trackBtnView for unbind.
    view = finder.findRequiredView(source, R.id.trackBtn, "field 'trackBtn' and method 'onClick'");
    target.trackBtn = finder.castView(view, R.id.trackBtn, "field 'trackBtn'", Button.class);
    trackBtnView = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The no-network view is bound only for clicks and has no field on the activity.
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
    // A second unbind fails here because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serTypeTv = null;
    target.serStateTv = null;
    target.seriNumTv = null;
    target.serTimeTv = null;
    target.customerTv = null;
    target.serAddrTv = null;
    target.complainTimeTv = null;
    target.complainPersonTv = null;
    target.reasonTv = null;
    target.noAttachTv = null;
    target.attachRecyclerV = null;
    target.trackBtn = null;

    // The listeners are removed so the views no longer hold references back to the activity.
    trackBtnView.setOnClickListener(null);
    trackBtnView = null;
    layoutNoNetView.setOnClickListener(null);
    layoutNoNetView = null;

    this.target = null;
  }
}
