/*
 * ButterKnife view binder whose bind builds a ComplainOrderTrackActivity_ViewBinding from the
 * target, finder and source.
 */
package com.fenlavel.eldercare.order;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ComplainOrderTrackActivity_ViewBinder implements ViewBinder<ComplainOrderTrackActivity> {
  @Override public Unbinder bind(Finder finder, ComplainOrderTrackActivity target, Object source) {
    return new ComplainOrderTrackActivity_ViewBinding<>(target, finder, source);
  }
}
