package com.fenlavel.eldercare.main;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LaunchActivity_ViewBinder implements ViewBinder<LaunchActivity> {
    @Override
    public Unbinder bind(final Finder finder, final LaunchActivity target, Object source) {
        return new LaunchActivity_ViewBinding<>(target, finder, source);
    }
}
