/*
 * Connects ButterKnife's bind step for CitySelectActivity by returning a
 * CitySelectActivity_ViewBinding that fills the activity's view fields from the given source.
 */
package com.fenlavel.eldercare.firstpage;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CitySelectActivity_ViewBinder implements ViewBinder<CitySelectActivity> {
  @Override
  public Unbinder bind(Finder finder, CitySelectActivity target, Object source) {
    return new CitySelectActivity_ViewBinding<>(target, finder, source);
  }
}
