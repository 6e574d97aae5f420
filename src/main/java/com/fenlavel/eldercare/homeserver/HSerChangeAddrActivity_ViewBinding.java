/*
 * Finds the three views of HSerChangeAddrActivity, stores them in its fields, and routes clicks on
 * the address text and the confirm button to its onClick. The two clickable views are kept so that
 * unbind can remove their listeners and null every reference, and unbind may run only once.
 */
package com.fenlavel.eldercare.homeserver;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.fenlavel.eldercare.R;

public class HSerChangeAddrActivity_ViewBinding<T extends HSerChangeAddrActivity>
        implements Unbinder {
    protected T target;

    /**
     * Kept only so that unbind can detach the click listener from the address text view.
     */
    private View view2131558648;

    private View view2131558650;

    public HSerChangeAddrActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is not found, and this description names the field
        // and method in that error.
        view = finder.findRequiredView(source, R.id.addrchange_addrTv,
                "field 'addrchangeAddrTv' and method 'onClick'");
        target.addrchangeAddrTv = finder.castView(view, R.id.addrchange_addrTv,
                "field 'addrchangeAddrTv'", TextView.class);
        view2131558648 = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so one double
        // tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        target.addrchangeDetailEd = finder.findRequiredViewAsType(source,
            R.id.addrchange_detailEd, "field 'addrchangeDetailEd'", EditText.class);
        view = finder.findRequiredView(source, R.id.addrchange_sureBtn,
                "field 'addrchangeSureBtn' and method 'onClick'");
        target.addrchangeSureBtn = finder.castView(view, R.id.addrchange_sureBtn,
                "field 'addrchangeSureBtn'", Button.class);
        view2131558650 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
    }

    @Override
    public void unbind() {
        final T target = this.target;
        // A second unbind throws, because target is set to null at the end of the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.addrchangeAddrTv = null;
        target.addrchangeDetailEd = null;
        target.addrchangeSureBtn = null;

        // Detaching the listeners stops the views from holding a reference to the activity through
        // the click callbacks.
        view2131558648.setOnClickListener(null);
        view2131558648 = null;
        view2131558650.setOnClickListener(null);
        view2131558650 = null;

        this.target = null;
    }
}
