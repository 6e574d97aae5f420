/*
 * Gives QrCodeUserActivity its one ImageView field. The lookup throws if the layout lacks
 * qrCodeImageV or it is not an ImageView. No listeners are set, so unbind only clears that field
 * and target.
 */
package com.fenlavel.eldercare.personal;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

/**
 * Binds QrCodeUserActivity's view field by id. unbind undoes every assignment made here.
 */
public class QrCodeUserActivity_ViewBinding<T extends QrCodeUserActivity> implements Unbinder {
  protected T target;

  public QrCodeUserActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.qrCodeImageV = finder.findRequiredViewAsType(source, R.id.qrCodeImageV, "field 'qrCodeImageV'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.qrCodeImageV = null;

    this.target = null;
  }
}
