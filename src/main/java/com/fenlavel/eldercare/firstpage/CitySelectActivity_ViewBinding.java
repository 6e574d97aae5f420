/*
 * Fills CitySelectActivity's two bound view fields by looking up their layout ids in the source,
 * and clears them again on unbind. The field description strings are passed to the finder for use
 * in its messages.
 */
package com.fenlavel.eldercare.firstpage;

import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

public class CitySelectActivity_ViewBinding<T extends CitySelectActivity> implements Unbinder {
  protected T target;

  public CitySelectActivity_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.locatCityTv = finder.findRequiredViewAsType(source, R.id.fragment_fpage_cityselect_locatCityTv, "field 'locatCityTv'", TextView.class);
    target.cityListV = finder.findRequiredViewAsType(source, R.id.fragment_fpage_cityselect_listV, "field 'cityListV'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.locatCityTv = null;
    target.cityListV = null;

    this.target = null;
  }
}
