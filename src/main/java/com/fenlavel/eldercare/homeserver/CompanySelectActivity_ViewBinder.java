/*
 * Plugs CompanySelectActivity into ButterKnife's binder lookup by handing each bind call to
 * CompanySelectActivity_ViewBinding.
 */
package com.fenlavel.eldercare.homeserver;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CompanySelectActivity_ViewBinder
        implements ViewBinder<com.fenlavel.eldercare.homeserver.CompanySelectActivity> {
    @Override
    public Unbinder bind(final Finder finder,
                         final com.fenlavel.eldercare.homeserver.CompanySelectActivity target,
                         final Object source) {
        // The caller keeps the returned Unbinder to clear these bindings later.
        return new com.fenlavel.eldercare.homeserver.CompanySelectActivity_ViewBinding<>(target,
                finder,
                source);
    }
}
