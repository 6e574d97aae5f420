/*
 * Fills RechargeActivity's input, display and selection fields from its layout and routes
 * debounced clicks from the pay button, the two pay-method layouts and the no-network layout to
 * the single target.onClick(View). Lookups run in constructor order, and the first missing or
 * wrongly typed view throws. unbind clears the activity fields first, then the listeners, then
 * target, so calling it a second time throws.
 */
package com.fenlavel.eldercare.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jaredrummler.materialspinner.MaterialSpinner;

import com.fenlavel.eldercare.R;

/**
 * Binds RechargeActivity's view fields by id and sends the clicks of 4 views to target.onClick.
 * unbind undoes every assignment made here.
 */
public class RechargeActivity_ViewBinding<T extends RechargeActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View payBtnView;

  /**
   * The pay-method layouts and the no-network layout get listeners but no activity field, so their
   * views are held only here for unbind.
   */
  private View rechargeAlipayLayoutView;

  private View rechargeWeipayLayoutView;

  private View noNetLayoutView;

  public RechargeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // payBtn is both a field and a click source, so the found view is cast for the field and kept
    // uncast for unbind.
    view = finder.findRequiredView(source, R.id.recharge_payBtn, "field 'payBtn' and method 'onClick'");
    target.payBtn = finder.castView(view, R.id.recharge_payBtn, "field 'payBtn'", Button.class);
    payBtnView = view;
    // Butter Knife's DebouncingOnClickListener drops further clicks on any debounced view until
    // the main thread runs its posted reset. A quick double tap on pay therefore reaches onClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These fields have no listener, so unbind only needs to null them.
    target.moneyEd = finder.findRequiredViewAsType(source, R.id.recharge_moneyInputEd, "field 'moneyEd'", EditText.class);
    target.balanceTv = finder.findRequiredViewAsType(source, R.id.recharge_balanceTv, "field 'balanceTv'", TextView.class);
    target.alipaySelect = finder.findRequiredViewAsType(source, R.id.recharge_alipay_select, "field 'alipaySelect'", RadioButton.class);
    target.weipaySelect = finder.findRequiredViewAsType(source, R.id.recharge_weipay_select, "field 'weipaySelect'", RadioButton.class);
    target.rPersonSpinner = finder.findRequiredViewAsType(source, R.id.recharge_rPersonSpinner, "field 'rPersonSpinner'", MaterialSpinner.class);
    view = finder.findRequiredView(source, R.id.recharge_alipay_layout, "method 'onClick'");
    rechargeAlipayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recharge_weipay_layout, "method 'onClick'");
    rechargeWeipayLayoutView = view;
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
    // Fails on a second call, before any field is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payBtn = null;
    target.moneyEd = null;
    target.balanceTv = null;
    target.alipaySelect = null;
    target.weipaySelect = null;
    target.rPersonSpinner = null;

    // Each listener is removed before its view reference is dropped, so no click can reach the
    // target after unbind.
    payBtnView.setOnClickListener(null);
    payBtnView = null;
    rechargeAlipayLayoutView.setOnClickListener(null);
    rechargeAlipayLayoutView = null;
    rechargeWeipayLayoutView.setOnClickListener(null);
    rechargeWeipayLayoutView = null;
    noNetLayoutView.setOnClickListener(null);
    noNetLayoutView = null;

    // Clearing target last is what makes the next unbind call throw.
    this.target = null;
  }
}
