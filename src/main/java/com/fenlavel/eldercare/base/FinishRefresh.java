package com.fenlavel.eldercare.base;

import android.os.AsyncTask;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Ends a pull-to-refresh: after a short pause in the background (so the refreshing header is seen)
 * it calls onRefreshComplete on the main thread. Callers start it with execute() right after
 * queueing their reload, so the pull indicator closes on its own whether or not the load is done.
 */
public class FinishRefresh extends AsyncTask<Void, Void, Void> {
    private static final long DELAY_MS = 500;

    private final PullToRefreshBase<?> refreshView;

    public FinishRefresh(PullToRefreshBase<?> refreshView) {
        this.refreshView = refreshView;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(DELAY_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        if (refreshView != null) {
            refreshView.onRefreshComplete();
        }
    }
}
