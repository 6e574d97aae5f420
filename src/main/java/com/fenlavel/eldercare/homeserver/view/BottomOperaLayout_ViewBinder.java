/*
 * ButterKnife binder for BottomOperaLayout; bind only creates the binding object, which assigns
 * the four button fields and is returned as the Unbinder.
 */
package com.fenlavel.eldercare.homeserver.view;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BottomOperaLayout_ViewBinder implements ViewBinder<BottomOperaLayout> {
  @Override public Unbinder bind(final Finder finder, final BottomOperaLayout target,
      Object source) {
    return new BottomOperaLayout_ViewBinding<>(target, finder, source);
  }
}
