/*
 * Sets a LaunchActivity's imageV field to the ImageView found by id in source, and nulls it again
 * on unbind.
 */
package com.fenlavel.eldercare.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

/**
 * Binds LaunchActivity's view field by id. unbind undoes every assignment made here.
 */
public class LaunchActivity_ViewBinding<T extends LaunchActivity> implements Unbinder {
  protected T target;

  public LaunchActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Construction throws if the view is missing or is of another type.
    target.imageV = finder.findRequiredViewAsType(source, R.id.imageV, "field 'imageV'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imageV = null;

    this.target = null;
  }
}
