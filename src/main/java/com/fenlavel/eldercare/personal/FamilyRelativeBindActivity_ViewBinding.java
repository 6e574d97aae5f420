/*
 * ButterKnife binding for FamilyRelativeBindActivity. The constructor looks up each required view
 * by id in source, casts it and stores it in the target's fields. It routes clicks on the search
 * button to target.onClick() through a debouncing listener. unbind reverses this by nulling the
 * fields, removing the click listener and dropping the target.
 */
package com.fenlavel.eldercare.personal;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenlavel.eldercare.R;

public class FamilyRelativeBindActivity_ViewBinding<T extends FamilyRelativeBindActivity> implements Unbinder {
  protected T target;

  private View searchBtnView;

  public FamilyRelativeBindActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.searchKeyEd = finder.findRequiredViewAsType(source, R.id.searchcustomer_keyEd, "field 'searchKeyEd'", EditText.class);
    View view;
    view = finder.findRequiredView(source, R.id.searchcustomer_searchBtn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = finder.castView(view, R.id.searchcustomer_searchBtn, "field 'searchBtn'", Button.class);
    // Kept so unbind can remove the click listener added here.
    searchBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.searchTipsTv = finder.findRequiredViewAsType(source, R.id.searchcustomer_tipsTv, "field 'searchTipsTv'", TextView.class);
    target.searchResultRecV = finder.findRequiredViewAsType(source, R.id.searchcustomer_resultRecV, "field 'searchResultRecV'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchKeyEd = null;
    target.searchBtn = null;
    target.searchTipsTv = null;
    target.searchResultRecV = null;

    searchBtnView.setOnClickListener(null);
    searchBtnView = null;

    this.target = null;
  }
}
