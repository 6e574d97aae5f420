/*
 * Creates a JudgeActivity_ViewBinding for the given target, which is the Unbinder ButterKnife uses
 * to connect JudgeActivity's views and later release them.
 */
package com.fenlavel.eldercare.homeserver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class JudgeActivity_ViewBinder implements ViewBinder<JudgeActivity> {
  @Override public Unbinder bind(Finder finder, JudgeActivity target, Object source) {
    return new JudgeActivity_ViewBinding<>(target, finder, source);
  }
}
