/*
 * Assigns BottomOperaLayout's four button fields by looking up their ids in the given source, and
 * clears them again on unbind; the stored target reference shows whether the bindings are still
 * live.
 */
package com.fenlavel.eldercare.homeserver.view;

import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

public class BottomOperaLayout_ViewBinding<T extends BottomOperaLayout> implements Unbinder {
  protected T target;

  public BottomOperaLayout_ViewBinding(T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is missing or
    // the view is not a Button.
    target.operaBtn4 = finder.findRequiredViewAsType(source, R.id.hserver_detail_operaBtn4, "field 'operaBtn4'", Button.class);
    target.operaBtn3 = finder.findRequiredViewAsType(source, R.id.hserver_detail_operaBtn3, "field 'operaBtn3'", Button.class);
    target.operaBtn2 = finder.findRequiredViewAsType(source, R.id.hserver_detail_operaBtn2, "field 'operaBtn2'", Button.class);
    target.operaBtn1 = finder.findRequiredViewAsType(source, R.id.hserver_detail_operaBtn1, "field 'operaBtn1'", Button.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.operaBtn4 = null;
    target.operaBtn3 = null;
    target.operaBtn2 = null;
    target.operaBtn1 = null;

    this.target = null;
  }
}
