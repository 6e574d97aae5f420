/*
 * Wraps a Retrofit callback so that a subclass receives only successful, non-null bodies through
 * the abstract onResponse(call, body). When the context is a BaseActivity, every other outcome
 * only hides that activity's waiting indicator and shows no toast: an HTTP error status, a null
 * body, a BaseBean whose result code is not "0", or a network failure. The success path leaves the
 * indicator alone, so hiding it there is up to the subclass.
 */
package com.fenlavel.eldercare.base;

import android.content.Context;

import com.fenlavel.eldercare.network.bean.BaseBean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class RetrofitCallbackNoToast<T> implements Callback<T> {

    private Context mContext;
    private BaseActivity baseActivity;

    /**
     * Reached only for a non-null body, and for a BaseBean only when its result code is "0".
     */
    public abstract void onResponse(Call<T> call, T body);

    public RetrofitCallbackNoToast(Context context) {
        this.mContext = context;

        // Any other context leaves baseActivity null, so every hide call below is skipped.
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
            } else {
                // Only BaseBean bodies have their result code checked; a body of any other type
                // goes straight to the subclass.
                if (body instanceof BaseBean) {
                    String resultCode = ((BaseBean) body).getResultCode();
                    String msg = ((BaseBean) body).getResultMsg();
                    if (!resultCode.equals("0")) {
                        if (baseActivity != null) {
                            baseActivity.showWaiting(false);
                        }
                        return;
                    }
                }
                onResponse(call, body);
            }
        } else if (baseActivity != null) {
            baseActivity.showWaiting(false);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        System.out.println("fail:" + t.toString());
        if (baseActivity != null) {
            baseActivity.showWaiting(false);
        }
    }
}
