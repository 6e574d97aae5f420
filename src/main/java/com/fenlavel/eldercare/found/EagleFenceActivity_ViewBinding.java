/*
 * Binds the views of an EagleFenceActivity layout into the activity's fields and routes seven of
 * those views' clicks to the activity's single onClick method. The constructor looks up each view
 * by resource id in the source and stores it in the target. For clickable views, it also keeps the
 * view in a private field so that unbind can later detach the listener. unbind reverses all of
 * this, nulling every target field and listener, and may run only once per binding.
 */
package com.fenlavel.eldercare.found;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

/**
 * The activity is held only until unbind. Its non-null value is what marks the binding as still
 * live.
 */
public class EagleFenceActivity_ViewBinding<T extends EagleFenceActivity> implements Unbinder {
  protected T target;

  /**
   * These private View fields hold each clickable view as found, so unbind can clear its listener
   * even after the target's typed fields are nulled.
   */
  private View historyWarnBtnView;

  private View locateOldBtnView;

  private View zoomInBtnView;

  private View zoomOutBtnView;

  private View toolbarCalcelBtnView;

  private View bottomInfoLayoutView;

  private View bottomAddBtnView;

  /**
   * Binding order follows the layout fields. If any id is absent, or a view has an unexpected
   * class, the finder throws, and the descriptor text names the field in the message.
   */
  public EagleFenceActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // Plain fields use a single find-and-cast call because no listener needs the raw View.
    target.topNameEd = finder.findRequiredViewAsType(source, R.id.eaglefence_nameTopEd, "field 'topNameEd'", EditText.class);
    target.topRadiusEd = finder.findRequiredViewAsType(source, R.id.eaglefence_radiusTopEd, "field 'topRadiusEd'", EditText.class);
    target.topRadiusLayout = finder.findRequiredViewAsType(source, R.id.eaglefence_radiusTabLayout, "field 'topRadiusLayout'", LinearLayout.class);
    // Clickable views are fetched as plain Views first so the same instance can be cast into the
    // target field, remembered for unbind, and given a listener.
    view = finder.findRequiredView(source, R.id.eaglefence_historyWarnBtn, "field 'historyWarnBtn' and method 'onClick'");
    target.historyWarnBtn = finder.castView(view, R.id.eaglefence_historyWarnBtn, "field 'historyWarnBtn'", ImageView.class);
    historyWarnBtnView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick. Each such listener
    // forwards to target.onClick, so the activity tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.indiImageShadowV = finder.findRequiredViewAsType(source, R.id.eaglefence_indiImageShadowV, "field 'indiImageShadowV'", ImageView.class);
    target.indiImageV = finder.findRequiredViewAsType(source, R.id.eaglefence_indiImageV, "field 'indiImageV'", ImageView.class);
    view = finder.findRequiredView(source, R.id.eaglefence_locateBtn, "field 'locateOldBtn' and method 'onClick'");
    target.locateOldBtn = finder.castView(view, R.id.eaglefence_locateBtn, "field 'locateOldBtn'", ImageView.class);
    locateOldBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zoomInBtn, "field 'zoomInBtn' and method 'onClick'");
    target.zoomInBtn = finder.castView(view, R.id.zoomInBtn, "field 'zoomInBtn'", ImageView.class);
    zoomInBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zoomOutBtn, "field 'zoomOutBtn' and method 'onClick'");
    target.zoomOutBtn = finder.castView(view, R.id.zoomOutBtn, "field 'zoomOutBtn'", ImageView.class);
    zoomOutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eaglefencetoolbar_calcelBtn, "field 'toolbarCalcelBtn' and method 'onClick'");
    target.toolbarCalcelBtn = finder.castView(view, R.id.eaglefencetoolbar_calcelBtn, "field 'toolbarCalcelBtn'", TextView.class);
    toolbarCalcelBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The whole bottom info layout is clickable, not just a button inside it, so taps anywhere on
    // it reach target.onClick.
    view = finder.findRequiredView(source, R.id.eaglefence_bottomInfoLayout, "field 'bottomInfoLayout' and method 'onClick'");
    target.bottomInfoLayout = finder.castView(view, R.id.eaglefence_bottomInfoLayout, "field 'bottomInfoLayout'", LinearLayout.class);
    bottomInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomIdNameTv = finder.findRequiredViewAsType(source, R.id.eaglefence_bottomIdNameTv, "field 'bottomIdNameTv'", TextView.class);
    target.bottomAddressTv = finder.findRequiredViewAsType(source, R.id.eaglefence_bottomAddressTv, "field 'bottomAddressTv'", TextView.class);
    target.bottomRadiusTv = finder.findRequiredViewAsType(source, R.id.eaglefence_bottomRadiusTv, "field 'bottomRadiusTv'", TextView.class);
    target.bottomAreaShowTv = finder.findRequiredViewAsType(source, R.id.eaglefence_bottomAreaShowTv, "field 'bottomAreaShowTv'", TextView.class);
    view = finder.findRequiredView(source, R.id.eaglefence_bottomAddBtn, "field 'bottomAddBtn' and method 'onClick'");
    target.bottomAddBtn = finder.castView(view, R.id.eaglefence_bottomAddBtn, "field 'bottomAddBtn'", Button.class);
    bottomAddBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bottomAddLayout = finder.findRequiredViewAsType(source, R.id.eaglefence_bottomAddLayout, "field 'bottomAddLayout'", LinearLayout.class);
  }

  /**
   * Tears down in two passes: first the activity's view fields, then the listeners. The listeners
   * capture the target, so leaving them set would keep the activity reachable from its views.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.topNameEd = null;
    target.topRadiusEd = null;
    target.topRadiusLayout = null;
    target.historyWarnBtn = null;
    target.indiImageShadowV = null;
    target.indiImageV = null;
    target.locateOldBtn = null;
    target.zoomInBtn = null;
    target.zoomOutBtn = null;
    target.toolbarCalcelBtn = null;
    target.bottomInfoLayout = null;
    target.bottomIdNameTv = null;
    target.bottomAddressTv = null;
    target.bottomRadiusTv = null;
    target.bottomAreaShowTv = null;
    target.bottomAddBtn = null;
    target.bottomAddLayout = null;

    historyWarnBtnView.setOnClickListener(null);
    historyWarnBtnView = null;
    locateOldBtnView.setOnClickListener(null);
    locateOldBtnView = null;
    zoomInBtnView.setOnClickListener(null);
    zoomInBtnView = null;
    zoomOutBtnView.setOnClickListener(null);
    zoomOutBtnView = null;
    toolbarCalcelBtnView.setOnClickListener(null);
    toolbarCalcelBtnView = null;
    bottomInfoLayoutView.setOnClickListener(null);
    bottomInfoLayoutView = null;
    bottomAddBtnView.setOnClickListener(null);
    bottomAddBtnView = null;

    // Clearing target last is what makes any further unbind call fail the check above.
    this.target = null;
  }
}
