/*
 * Binds the WebView of an OrderServerWebActivity by id at construction and clears it on unbind. No
 * click listeners are set.
 */
package com.fenlavel.eldercare.homeserver;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

/**
 * Binds OrderServerWebActivity's view field by id. unbind undoes every assignment made here.
 */
public class OrderServerWebActivity_ViewBinding<T extends OrderServerWebActivity> implements Unbinder {
  protected T target;

  public OrderServerWebActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a WebView.
    target.webView = finder.findRequiredViewAsType(source, R.id.webshop_webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind is single-use, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.webView = null;

    this.target = null;
  }
}
