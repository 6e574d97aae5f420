/*
 * Links OrderConsultDetailActivity's fields and click handler to views found in source. Each bound
 * view is looked up as required and assigned into the target. The contact button and the
 * no-network layout each get a debouncing listener that forwards to target.onClick. Both clickable
 * views are kept in fields so unbind can detach their listeners. unbind clears every field it set
 * and then the target.
 */
package com.fenlavel.eldercare.homeserver;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

public class OrderConsultDetailActivity_ViewBinding<T extends OrderConsultDetailActivity> implements Unbinder {
  /**
   * Nulled at the end of unbind; that null is what makes a second unbind throw.
   */
  protected T target;

  /**
   * Holds the contact button so unbind can remove its listener.
   */
  private View view2131558598;

  /**
   * Holds the no-network layout for the same purpose.
   */
  private View view2131559523;

  public OrderConsultDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.companyNameTv = finder.findRequiredViewAsType(source, R.id.companyNameTv, "field 'companyNameTv'", TextView.class);
    target.companyAddrTv = finder.findRequiredViewAsType(source, R.id.companyAddrTv, "field 'companyAddrTv'", TextView.class);
    target.serListRecyclerV = finder.findRequiredViewAsType(source, R.id.serListRecyclerV, "field 'serListRecyclerV'", RecyclerView.class);
    target.contactsNameTv = finder.findRequiredViewAsType(source, R.id.contactsNameTv, "field 'contactsNameTv'", TextView.class);
    target.contactsPhoneTv = finder.findRequiredViewAsType(source, R.id.contactsPhoneTv, "field 'contactsPhoneTv'", TextView.class);
    // Looked up as a plain View and then cast, because this one view is both stored in a field and
    // given a click listener.
    View view = finder.findRequiredView(source, R.id.contactBtn, "field 'contactBtn' and method 'onClick'");
    target.contactBtn = finder.castView(view, R.id.contactBtn, "field 'contactBtn'", Button.class);
    view2131558598 = view;
    // ButterKnife's debouncing listener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This layout gets only a listener and no field, but it must still be present or the lookup
    // fails.
    view = finder.findRequiredView(source, R.id.layout_noNetView, "method 'onClick'");
    view2131559523 = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.companyNameTv = null;
    target.companyAddrTv = null;
    target.serListRecyclerV = null;
    target.contactsNameTv = null;
    target.contactsPhoneTv = null;
    target.contactBtn = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view2131558598.setOnClickListener(null);
    view2131558598 = null;
    view2131559523.setOnClickListener(null);
    view2131559523 = null;

    this.target = null;
  }
}
