/*
 * Ends a pull-to-refresh cycle one second later and then switches the view to the given mode.
 */
package com.fenlavel.eldercare.base;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class RefreshMode {

    /**
     * PullToRefresh模式设置
     * @param refreshView refreshView
     * @param mode 每次刷新后的模式
     */
    public static void modeSet(final PullToRefreshBase refreshView, final PullToRefreshBase.Mode mode) {
        // The delayed task runs on the view's thread, completing the refresh first and then
        // setting the mode.
        refreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.onRefreshComplete();
                refreshView.setMode(mode);
            }
        }, 1000);
    }
}
