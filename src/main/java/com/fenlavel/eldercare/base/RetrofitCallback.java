/*
 * Retrofit callback that filters responses before subclasses see them. Only a successful HTTP
 * response with a non-null body reaches the abstract onResponse(call, body), and if the body is a
 * BaseBean its result code must also be "0". Every other outcome hides the waiting dialog of a
 * BaseActivity context, and all except the token-invalid code also show a toast. On success the
 * dialog is left for the subclass to dismiss.
 */
package com.fenlavel.eldercare.base;

import android.content.Context;

import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.util.DialogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallback<T> implements Callback<T> {
    private Context mContext;
    private BaseActivity baseActivity;

    public RetrofitCallback(Context context) {
        mContext = context;
        // Only a BaseActivity context allows the dialog to be dismissed. With any other context,
        // for example an application context, failures only show a toast.
        if (context instanceof BaseActivity) {
            baseActivity = (BaseActivity) context;
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Unsuccessful HTTP responses get the toast and the waiting dialog dismissed.
        if (response.isSuccessful()) {
            T body = response.body();

            // A successful status with an empty body is treated like an HTTP failure.
            if (body == null) {
                if (baseActivity != null) {
                    baseActivity.showWaiting(false);
                }
                DialogUtil.createToast(mContext, "数据访问失败", false);
                return;
            }

            if (body instanceof BaseBean) {

                String resultCode = ((BaseBean) body).getResultCode();
                String resultMsg = ((BaseBean) body).getResultMsg();
                // The code is compared as a string, so "0" matches but "00" does not.
                if (resultCode.equals("0")) {
                    onResponse(call, body);
                } else {
                    // A code equal to TokenInterceptor.TOKEN_INVALID_CODE only dismisses the
                    // dialog, with no toast.
                    if (!resultCode.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {
                        DialogUtil.createToast(mContext, resultMsg, false);
                    }
                    if (baseActivity != null) {
                        baseActivity.showWaiting(false);
                    }
                }
            } else {
                // Bodies that are not BaseBean skip the result-code check and pass straight
                // through.
                onResponse(call, body);
            }
        } else {
            if (baseActivity != null) {
                baseActivity.showWaiting(false);
            }
            DialogUtil.createToast(mContext, "数据访问失败", false);
        }
    }

    public abstract void onResponse(Call<T> call, T body);

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Retrofit calls this when no HTTP response was obtained, such as a network error, so the
        // toast text differs from the failed-status case.
        DialogUtil.createToast(mContext, "服务器访问失败请稍后重试", false);
        System.out.println("fail:" + t.toString());
        if (baseActivity != null) {
            baseActivity.showWaiting(false);
        }
    }
}
