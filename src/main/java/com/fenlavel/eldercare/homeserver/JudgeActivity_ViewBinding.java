/*
 * Connects JudgeActivity's annotated fields and its click handler to views found in a layout
 * source, and undoes that on unbind. The constructor looks up each view by id, casts it and stores
 * it in the target. It also attaches debounced click listeners to the save button and the
 * no-network layout, and both forward to target.onClick. Those two views are kept in fields so
 * unbind can detach their listeners after clearing the target's fields.
 */
package com.fenlavel.eldercare.homeserver;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.fenlavel.eldercare.R;

public class JudgeActivity_ViewBinding<T extends JudgeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener set in the constructor.
   */
  private View judgeSaveBtnView;

  private View layoutNoNetView;

  public JudgeActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    target.editNumTv = finder.findRequiredViewAsType(source, R.id.judge_editnumTv, "field 'editNumTv'", TextView.class);
    target.contentEd = finder.findRequiredViewAsType(source, R.id.judge_edit, "field 'contentEd'", EditText.class);
    // The save button is first fetched as a plain View because the same view is both cast into
    // okBtn and given a click listener.
    view = finder.findRequiredView(source, R.id.judge_saveBtn, "field 'okBtn' and method 'onClick'");
    target.okBtn = finder.castView(view, R.id.judge_saveBtn, "field 'okBtn'", Button.class);
    judgeSaveBtnView = view;
    // DebouncingOnClickListener turns rapid repeat clicks into a single call to target.onClick, so
    // one double tap doesn't run commitDo twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.noticeTv = finder.findRequiredViewAsType(source, R.id.judge_noticeTv, "field 'noticeTv'", TextView.class);
    target.ratingViewOntime = finder.findRequiredViewAsType(source, R.id.ratingView_ontime, "field 'ratingViewOntime'", SimpleRatingBar.class);
    target.ratingViewEnthusiasm = finder.findRequiredViewAsType(source, R.id.ratingView_enthusiasm, "field 'ratingViewEnthusiasm'", SimpleRatingBar.class);
    target.ratingViewStandard = finder.findRequiredViewAsType(source, R.id.ratingView_standard, "field 'ratingViewStandard'", SimpleRatingBar.class);
    target.ratingViewSatisfy = finder.findRequiredViewAsType(source, R.id.ratingView_satisfy, "field 'ratingViewSatisfy'", SimpleRatingBar.class);
    view = finder.findRequiredView(source, R.id.layout_noNetView, "method 'onClick'");
    layoutNoNetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.editNumTv = null;
    target.contentEd = null;
    target.okBtn = null;
    target.noticeTv = null;
    target.ratingViewOntime = null;
    target.ratingViewEnthusiasm = null;
    target.ratingViewStandard = null;
    target.ratingViewSatisfy = null;

    judgeSaveBtnView.setOnClickListener(null);
    judgeSaveBtnView = null;
    layoutNoNetView.setOnClickListener(null);
    layoutNoNetView = null;

    this.target = null;
  }
}
