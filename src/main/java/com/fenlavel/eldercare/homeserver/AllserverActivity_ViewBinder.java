/*
 * Passes the finder, the target activity and the source to a new AllserverActivity_ViewBinding and
 * returns it as the activity's Unbinder.
 */
package com.fenlavel.eldercare.homeserver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllserverActivity_ViewBinder implements ViewBinder<AllserverActivity> {
  @Override
  public Unbinder bind(Finder finder, AllserverActivity target, Object source) {
    return new AllserverActivity_ViewBinding<>(target, finder, source);
  }
}
