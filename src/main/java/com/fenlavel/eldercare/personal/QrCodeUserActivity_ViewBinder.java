/*
 * Binds QrCodeUserActivity's views: bind creates a QrCodeUserActivity_ViewBinding and returns it
 * as the Unbinder that releases them.
 */
package com.fenlavel.eldercare.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class QrCodeUserActivity_ViewBinder implements ViewBinder<QrCodeUserActivity> {
  @Override
  public Unbinder bind(Finder finder, QrCodeUserActivity target, Object source) {
    return new QrCodeUserActivity_ViewBinding<>(target, finder, source);
  }
}
