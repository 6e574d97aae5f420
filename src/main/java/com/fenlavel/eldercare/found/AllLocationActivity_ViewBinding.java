/*
 * Wires an AllLocationActivity to its layout. The constructor looks up each view by resource id in
 * source through finder. It stores four of them, typed, in the activity's fields, and routes
 * clicks from five views to the single target.onClick(View), which tells them apart by the view
 * passed in. The constructor needs the inflated layout. unbind may run only once, and afterwards
 * the binding holds no view and no activity.
 */
package com.fenlavel.eldercare.found;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

/**
 * Binds AllLocationActivity's view fields by id and sends the clicks of 5 views to target.onClick.
 * unbind undoes every assignment made here.
 */
public class AllLocationActivity_ViewBinding<T extends AllLocationActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It is null after unbind, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View toolbarTitleTvView;

  private View refreshBtnView;

  private View fenceBtnView;

  private View zoomInBtnView;

  private View zoomOutBtnView;

  /**
   * findRequiredView throws if an id is missing, naming the field or method from the quoted text.
   * castView throws if the view is not the declared TextView or ImageView.
   */
  public AllLocationActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    view = finder.findRequiredView(source, R.id.locationall_refreshBtn, "field 'refreshBtn' and method 'onClick'");
    target.refreshBtn = finder.castView(view, R.id.locationall_refreshBtn, "field 'refreshBtn'", TextView.class);
    refreshBtnView = view;
    // DebouncingOnClickListener passes one click and ignores further clicks until the main thread
    // has run again, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.locationall_fenceBtn, "field 'fenceBtn' and method 'onClick'");
    target.fenceBtn = finder.castView(view, R.id.locationall_fenceBtn, "field 'fenceBtn'", ImageView.class);
    fenceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zoomInBtn, "field 'zoomInBtn' and method 'onClick'");
    target.zoomInBtn = finder.castView(view, R.id.zoomInBtn, "field 'zoomInBtn'", ImageView.class);
    zoomInBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zoomOutBtn, "field 'zoomOutBtn' and method 'onClick'");
    target.zoomOutBtn = finder.castView(view, R.id.zoomOutBtn, "field 'zoomOutBtn'", ImageView.class);
    zoomOutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title view is only clicked and is not stored on the activity, so unbind has no activity
    // field to clear for it.
    view = finder.findRequiredView(source, R.id.toolbar_titleTv, "method 'onClick'");
    toolbarTitleTvView = view;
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
    // A second unbind fails here rather than calling setOnClickListener on view fields that were
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshBtn = null;
    target.fenceBtn = null;
    target.zoomInBtn = null;
    target.zoomOutBtn = null;

    toolbarTitleTvView.setOnClickListener(null);
    toolbarTitleTvView = null;
    refreshBtnView.setOnClickListener(null);
    refreshBtnView = null;
    fenceBtnView.setOnClickListener(null);
    fenceBtnView = null;
    zoomInBtnView.setOnClickListener(null);
    zoomInBtnView = null;
    zoomOutBtnView.setOnClickListener(null);
    zoomOutBtnView = null;

    this.target = null;
  }
}
