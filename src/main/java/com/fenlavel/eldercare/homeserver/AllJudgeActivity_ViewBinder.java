/*
 * Passes the finder, the target activity and the source to a new AllJudgeActivity_ViewBinding and
 * returns it as the activity's Unbinder.
 */
package com.fenlavel.eldercare.homeserver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AllJudgeActivity_ViewBinder implements ViewBinder<AllJudgeActivity> {
  @Override
  public Unbinder bind(Finder finder, AllJudgeActivity target, Object source) {
    return new AllJudgeActivity_ViewBinding<>(target, finder, source);
  }
}
