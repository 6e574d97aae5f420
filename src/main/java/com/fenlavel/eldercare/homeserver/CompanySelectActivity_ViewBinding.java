/*
 * Wires a CompanySelectActivity to its layout. The constructor stores the DropDownMenu and the
 * system button, both looked up by id in source, on the activity's fields. A click on the button
 * calls target.onClick(), which takes no view. unbind nulls both fields, detaches the listener and
 * drops target.
 */
package com.fenlavel.eldercare.homeserver;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.dropmenu.DropDownMenu;

import com.fenlavel.eldercare.R;

/**
 * Binds CompanySelectActivity's view fields by id and sends its click to target.onClick. unbind
 * undoes every assignment made here.
 */
public class CompanySelectActivity_ViewBinding<T extends CompanySelectActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View systemBtnView;

  public CompanySelectActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // findRequiredViewAsType finds and casts in one call. A missing id, or a view that is not a
    // DropDownMenu, throws.
    target.mDropDownMenu = finder.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    view = finder.findRequiredView(source, R.id.companySelect_systemBtn, "field 'systemBtn' and method 'onClick'");
    target.systemBtn = finder.castView(view, R.id.companySelect_systemBtn, "field 'systemBtn'", Button.class);
    systemBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onClick takes no argument because only this one view routes to it here.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mDropDownMenu = null;
    target.systemBtn = null;

    systemBtnView.setOnClickListener(null);
    systemBtnView = null;

    this.target = null;
  }
}
