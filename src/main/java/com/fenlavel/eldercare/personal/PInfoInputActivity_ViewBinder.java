/*
 * Connects PInfoInputActivity to its view binding: bind creates a PInfoInputActivity_ViewBinding,
 * which is returned as the Unbinder that releases those views later.
 */
package com.fenlavel.eldercare.personal;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PInfoInputActivity_ViewBinder implements ViewBinder<PInfoInputActivity> {
  @Override
  public Unbinder bind(Finder finder, PInfoInputActivity target, Object source) {
    return new PInfoInputActivity_ViewBinding<>(target, finder, source);
  }
}
