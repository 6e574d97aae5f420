/*
 * Binds OrderCommuServerActivity's recycler, icon, name and confirm button. The confirm view is
 * both stored as sureBtn and given a listener that calls onClick. It is also kept in
 * view2131558571 so unbind can detach that listener. unbind nulls every field and may be called
 * only once.
 */
package com.fenlavel.eldercare.homeserver;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

public class OrderCommuServerActivity_ViewBinding<T extends OrderCommuServerActivity> implements Unbinder {
  protected T target;

  private View view2131558571;

  public OrderCommuServerActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.recyclerV = finder.findRequiredViewAsType(source, R.id.recyclerV, "field 'recyclerV'", RecyclerView.class);
    target.iconIv = finder.findRequiredViewAsType(source, R.id.iconIv, "field 'iconIv'", ImageView.class);
    target.nameTv = finder.findRequiredViewAsType(source, R.id.nameTv, "field 'nameTv'", TextView.class);
    // The view is looked up once and used for both the field and the click. castView fails if it
    // is not a Button.
    view = finder.findRequiredView(source, R.id.sureBtn, "field 'sureBtn' and method 'onClick'");
    target.sureBtn = finder.castView(view, R.id.sureBtn, "field 'sureBtn'", Button.class);
    view2131558571 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start two
    // bookings.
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerV = null;
    target.iconIv = null;
    target.nameTv = null;
    target.sureBtn = null;

    // Detaching the listener stops the button from holding the activity after unbinding.
    view2131558571.setOnClickListener(null);
    view2131558571 = null;

    this.target = null;
  }
}
