/*
 * Looks up the screen's location text, center list and confirm button in the source and stores
 * them in the activity's fields. It also routes button clicks to the activity's onClick. unbind
 * clears all of these references and removes the click listener.
 */
package com.fenlavel.eldercare.main;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

public class ServiceSelectActivity_ViewBinding<T extends ServiceSelectActivity> implements Unbinder {
  protected T target;

  /**
   * The button view is kept here so unbind can detach its click listener after the activity's
   * field is cleared.
   */
  private View view2131558827;

  public ServiceSelectActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.serviceselectLocationTv = finder.findRequiredViewAsType(source, R.id.serviceselect_locationTv, "field 'serviceselectLocationTv'", TextView.class);
    target.serviceselectServiceListV = finder.findRequiredViewAsType(source, R.id.serviceselect_serviceListV, "field 'serviceselectServiceListV'", ListView.class);
    // The button is looked up once as a plain view and then cast, because the same view serves
    // both the field and the click binding.
    view = finder.findRequiredView(source, R.id.serviceselect_sureBtn, "field 'serviceselectSureBtn' and method 'onClick'");
    target.serviceselectSureBtn = finder.castView(view, R.id.serviceselect_sureBtn, "field 'serviceselectSureBtn'", Button.class);
    view2131558827 = view;
    // The debouncing listener ignores a second tap that arrives before the first is handled, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.serviceselectLocationTv = null;
    target.serviceselectServiceListV = null;
    target.serviceselectSureBtn = null;

    view2131558827.setOnClickListener(null);
    view2131558827 = null;

    this.target = null;
  }
}
