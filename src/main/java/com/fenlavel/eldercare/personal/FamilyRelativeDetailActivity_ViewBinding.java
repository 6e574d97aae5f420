/*
 * Binds FamilyRelativeDetailActivity's views. The constructor looks up each view by id in source,
 * stores it in the target's field, and wires areaTv, saveBtn and the no-network layout to
 * target.onClick through debouncing listeners. The clickable views are also kept here so that
 * unbind can remove their listeners; unbind then sets every bound field and the target to null.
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

public class FamilyRelativeDetailActivity_ViewBinding<T extends FamilyRelativeDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach its click listener; the target has no field for this
   * layout.
   */
  private View noNetView;

  private View areaTvView;

  private View saveBtnView;

  public FamilyRelativeDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.nameEd = finder.findRequiredViewAsType(source, R.id.nameEd, "field 'nameEd'", EditText.class);
    target.phoneEd = finder.findRequiredViewAsType(source, R.id.phoneEd, "field 'phoneEd'", EditText.class);
    target.idCardEd = finder.findRequiredViewAsType(source, R.id.idCardEd, "field 'idCardEd'", EditText.class);
    target.idCardMustTv = finder.findRequiredViewAsType(source, R.id.idCardMustTv, "field 'idCardMustTv'", TextView.class);
    // A view that is both a field and a click source is looked up once, cast to its type, then
    // given a listener that forwards to target.onClick, where the view id picks the action.
    view = finder.findRequiredView(source, R.id.areaTv, "field 'areaTv' and method 'onClick'");
    target.areaTv = finder.castView(view, R.id.areaTv, "field 'areaTv'", TextView.class);
    areaTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.detailAddrEd = finder.findRequiredViewAsType(source, R.id.detailAddrEd, "field 'detailAddrEd'", EditText.class);
    target.communitySpinner = finder.findRequiredViewAsType(source, R.id.communitySpinner, "field 'communitySpinner'", MaterialSpinner.class);
    view = finder.findRequiredView(source, R.id.saveBtn, "field 'saveBtn' and method 'onClick'");
    target.saveBtn = finder.castView(view, R.id.saveBtn, "field 'saveBtn'", Button.class);
    saveBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tipsTv = finder.findRequiredViewAsType(source, R.id.tipsTv, "field 'tipsTv'", TextView.class);
    // The no-network layout is looked up only for its click listener and is not assigned to any
    // target field.
    view = finder.findRequiredView(source, R.id.layout_noNetView, "method 'onClick'");
    noNetView = view;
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
    // A second call throws, because target is set to null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameEd = null;
    target.phoneEd = null;
    target.idCardEd = null;
    target.idCardMustTv = null;
    target.areaTv = null;
    target.detailAddrEd = null;
    target.communitySpinner = null;
    target.saveBtn = null;
    target.tipsTv = null;

    areaTvView.setOnClickListener(null);
    areaTvView = null;
    saveBtnView.setOnClickListener(null);
    saveBtnView = null;
    noNetView.setOnClickListener(null);
    noNetView = null;

    this.target = null;
  }
}
