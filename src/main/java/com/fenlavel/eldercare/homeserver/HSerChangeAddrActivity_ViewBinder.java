/*
 * Connects HSerChangeAddrActivity to ButterKnife by creating an HSerChangeAddrActivity_ViewBinding
 * for each bind call.
 */
package com.fenlavel.eldercare.homeserver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class HSerChangeAddrActivity_ViewBinder
        implements ViewBinder<HSerChangeAddrActivity> {
    @Override
    public Unbinder bind(final Finder finder, final HSerChangeAddrActivity target,
                         final Object source) {
        return new HSerChangeAddrActivity_ViewBinding<>(target, finder, source);
    }
}
