/*
 * Finds the form's views by ID, stores them in PInfoInputActivity's fields and sends clicks on the
 * area label, save button and no-network layout to its onClick. The constructor does all the
 * binding, and unbind undoes it; the clickable views are kept here so that their listeners can be
 * removed even though the no-network layout has no field in the activity.
 */
package com.fenlavel.eldercare.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.jaredrummler.materialspinner.MaterialSpinner;
import com.fenlavel.eldercare.R;

public class PInfoInputActivity_ViewBinding<T extends PInfoInputActivity> implements Unbinder {
  protected T target;

  private View areaTvView;
  private View saveBtnView;
  private View layoutNoNetViewView;

  /**
   * Each findRequired call fails with the quoted description if the view is missing from the
   * layout, so every ID here has to exist in activity_pinfoinput.
   */
  public PInfoInputActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.nameEd = finder.findRequiredViewAsType(source, R.id.nameEd, "field 'nameEd'", EditText.class);
    target.idCardEd = finder.findRequiredViewAsType(source, R.id.idCardEd, "field 'idCardEd'", EditText.class);
    view = finder.findRequiredView(source, R.id.areaTv, "field 'areaTv' and method 'onClick'");
    target.areaTv = finder.castView(view, R.id.areaTv, "field 'areaTv'", TextView.class);
    areaTvView = view;
    // A debouncing listener ignores rapid repeat clicks, which keeps a quick double tap on save
    // from sending two save requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.communitySpin = finder.findRequiredViewAsType(source, R.id.communitySpinner, "field 'communitySpin'", MaterialSpinner.class);
    target.detailAddrEd = finder.findRequiredViewAsType(source, R.id.detailAddrEd, "field 'detailAddrEd'", EditText.class);
    view = finder.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = finder.castView(view, R.id.saveBtn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_noNetView, "method 'onClick'");
    layoutNoNetViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEd = null;
    target.idCardEd = null;
    target.areaTv = null;
    target.communitySpin = null;
    target.detailAddrEd = null;
    target.saveBtn = null;

    areaTvView.setOnClickListener(null);
    areaTvView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    layoutNoNetViewView.setOnClickListener(null);
    layoutNoNetViewView = null;

    this.target = null;
  }
}
