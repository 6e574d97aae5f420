/*
 * Connects an AllserverActivity to its views. The constructor looks up both RecyclerViews by id
 * and assigns them to the activity. It also puts a debouncing click listener on the no-network
 * view that calls the activity's onClick. unbind undoes this once by nulling the fields and
 * removing the listener; a second call throws IllegalStateException.
 */
package com.fenlavel.eldercare.homeserver;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

public class AllserverActivity_ViewBinding<T extends AllserverActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View layoutNoNetView;

  public AllserverActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // The quoted text names the field in the error raised when a view is absent or of the wrong
    // type.
    target.groupRecyclerV = finder.findRequiredViewAsType(source, R.id.allserver_groupRecyclerV, "field 'groupRecyclerV'", RecyclerView.class);
    target.childRecyclerV = finder.findRequiredViewAsType(source, R.id.allserver_childRecyclerV, "field 'childRecyclerV'", RecyclerView.class);
    view = finder.findRequiredView(source, R.id.layout_noNetView, "method 'onClick'");
    layoutNoNetView = view;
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

    target.groupRecyclerV = null;
    target.childRecyclerV = null;

    layoutNoNetView.setOnClickListener(null);
    layoutNoNetView = null;

    this.target = null;
  }
}
