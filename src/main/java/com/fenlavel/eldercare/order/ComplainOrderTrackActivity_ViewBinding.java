/*
 * Wires ComplainOrderTrackActivity's views once per binding: the constructor fills the target's
 * recycler field and attaches one click listener, and unbind reverses both. The button view is
 * kept only so that unbind can detach it.
 */
package com.fenlavel.eldercare.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

/**
 * Binds ComplainOrderTrackActivity's view field by id and sends its click to target.onClick.
 * unbind undoes every assignment made here.
 */
public class ComplainOrderTrackActivity_ViewBinding<T extends ComplainOrderTrackActivity> implements Unbinder {
  protected T target;

  private View networkAgainBtnView;

  public ComplainOrderTrackActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks this id or the view found is not a RecyclerView.
    target.trackRecyclerV = finder.findRequiredViewAsType(source, R.id.trackRecyclerV, "field 'trackRecyclerV'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.network_again_btn, "method 'onClick'");
    networkAgainBtnView = view;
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

    target.trackRecyclerV = null;

    // Detaching the listener drops its captured target, so the button stops holding the activity.
    networkAgainBtnView.setOnClickListener(null);
    networkAgainBtnView = null;

    // Cleared last; the null check above then makes any further unbind throw.
    this.target = null;
  }
}
