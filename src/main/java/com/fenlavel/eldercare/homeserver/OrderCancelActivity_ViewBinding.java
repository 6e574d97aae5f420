/*
 * Binds OrderCancelActivity's six view fields from the given source and attaches the cancel
 * button's click handler. The button is kept in view2131558657 so unbind can detach its listener.
 * The activity may use those fields only after the constructor has run. unbind clears every
 * binding and may be called only once.
 */
package com.fenlavel.eldercare.homeserver;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fenlavel.eldercare.R;

public class OrderCancelActivity_ViewBinding<T extends OrderCancelActivity> implements Unbinder {
  protected T target;

  private View view2131558657;

  public OrderCancelActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is absent from the layout or the view is not of the
    // stated type, so the layout ids must match these fields.
    target.ordercancelOrderIdTv = finder.findRequiredViewAsType(source, R.id.ordercancel_orderIdTv, "field 'ordercancelOrderIdTv'", TextView.class);
    target.ordercancelOrderTimeTv = finder.findRequiredViewAsType(source, R.id.ordercancel_orderTimeTv, "field 'ordercancelOrderTimeTv'", TextView.class);
    target.ordercancelOrderMoneyTv = finder.findRequiredViewAsType(source, R.id.ordercancel_orderMoneyTv, "field 'ordercancelOrderMoneyTv'", TextView.class);
    target.ordercancelOrderTypeTv = finder.findRequiredViewAsType(source, R.id.ordercancel_orderTypeTv, "field 'ordercancelOrderTypeTv'", TextView.class);
    target.ordercancelReasonSpinner = finder.findRequiredViewAsType(source, R.id.ordercancel_reasonSpinner, "field 'ordercancelReasonSpinner'", MaterialSpinner.class);
    target.ordercancelReasonEd = finder.findRequiredViewAsType(source, R.id.ordercancel_reasonEd, "field 'ordercancelReasonEd'", EditText.class);
    view = finder.findRequiredView(source, R.id.ordercancel_cancelBtn, "method 'onClick'");
    view2131558657 = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a double tap
    // triggers a single refund-notice request.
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
    // target is nulled at the end of unbind, so a second call throws here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ordercancelOrderIdTv = null;
    target.ordercancelOrderTimeTv = null;
    target.ordercancelOrderMoneyTv = null;
    target.ordercancelOrderTypeTv = null;
    target.ordercancelReasonSpinner = null;
    target.ordercancelReasonEd = null;

    // Removing the listener stops the button from keeping a reference to the activity after
    // unbinding.
    view2131558657.setOnClickListener(null);
    view2131558657 = null;

    this.target = null;
  }
}
