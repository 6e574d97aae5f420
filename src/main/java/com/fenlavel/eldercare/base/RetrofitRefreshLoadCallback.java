/*
 * Handles Retrofit results for a screen with pull-to-refresh. Every failed outcome hides the
 * BaseActivity waiting indicator and calls onRefreshMode(PULL_FROM_START) so the subclass can
 * reset its refresh view. A null body, an HTTP error status and a network failure also show a
 * toast. A successful body goes to the abstract onResponse(call, body).
 */
package com.fenlavel.eldercare.base;

import android.content.Context;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.util.DialogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitRefreshLoadCallback<T> implements Callback<T> {

    private Context mContext;

    /**
     * Called with PULL_FROM_START for a null body, a non-"0" result code, an HTTP error status and a
     * network failure.
     */
    public abstract void onRefreshMode(PullToRefreshBase.Mode mode);

    /**
     * Reached only for a non-null body, and for a BaseBean only when its result code is "0". This
     * path neither hides the indicator nor calls onRefreshMode, so both are left to the subclass.
     */
    public abstract void onResponse(Call<T> call, T body);

    private BaseActivity baseActivity;

    public RetrofitRefreshLoadCallback(Context context) {
        this.mContext = context;

        // For any other context baseActivity stays null and only the toasts and the mode reset
        // take effect.
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            final T body = response.body();
            if (body == null) {
                if (baseActivity != null) {
                    baseActivity.showWaiting(false);
                }
                // A successful status with no parsed body counts as a failure: a toast, then the
                // same reset as the error paths.
                DialogUtil.createToast(mContext, "数据访问失败", false);
                onRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                if (body instanceof BaseBean) {
                    String resultCode = ((BaseBean) body).getResultCode();
                    String msg = ((BaseBean) body).getResultMsg();
                    // This path hides the indicator and resets the mode but shows no toast. Only a
                    // null body, an HTTP error status or a failed call shows one.
                    if (!resultCode.equals("0")) {
                        if (baseActivity != null) {
                            baseActivity.showWaiting(false);
                        }
                        onRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        return;
                    }
                }
                onResponse(call, body);
            }
        } else {
            // Reached when Retrofit reports a status outside the 2xx range. The toast comes before
            // the indicator is hidden and the mode is reset.
            DialogUtil.createToast(mContext, "服务器访问失败请稍后重试", false);
            if (baseActivity != null) {
                baseActivity.showWaiting(false);
            }
            onRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Retrofit calls this when no usable response was produced, for example on a connection
        // error; the handling matches the HTTP error branch.
        DialogUtil.createToast(mContext, "服务器访问失败请稍后重试", false);
        System.out.println("fail:" + t.toString());
        if (baseActivity != null) {
            baseActivity.showWaiting(false);
        }
        onRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }
}
