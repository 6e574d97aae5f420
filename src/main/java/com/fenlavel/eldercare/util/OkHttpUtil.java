/*
 * Wraps one shared OkHttp client, which sends every request through TokenInterceptor, to call
 * paths under UrlConfig.BASE_URL. The blocking get and post methods parse a successful body as
 * JSON and pack its resultCode, resultMsg and resultBody into an OkHttpData. On a non-success
 * status or any exception they return null, and an exception's message is kept in the static
 * LastError. The async variants enqueue the call and only print the outcome, so callers get
 * nothing back. isNetworkConnected checks the active network before a call is made.
 */
package com.fenlavel.eldercare.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.network.TokenInterceptor;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {
    /**
     * One client serves all methods, so they share its connection pool and every request passes
     * through the token interceptor.
     */
    private final static OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .addInterceptor(new TokenInterceptor()).build();

    /**
     * Each blocking call clears this to empty at its start and sets it only when an exception is
     * caught. A non-success HTTP status therefore returns null but leaves it empty, which lets
     * callers tell the two cases apart.
     */
    public static String LastError;

    public static boolean isNetworkConnected(Context context) {
        boolean ret = false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and in that case the method
        // reports false.
        NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
        if (mNetworkInfo != null) {
            ret = mNetworkInfo.isConnected();
        }
        return ret;
    }


    public static OkHttpData okHttpGet(String url, Headers hds) {
        OkHttpData queryData = null;
        LastError = "";
        Request request = null;
        // Without caller headers no appType header is sent. With them, appType "child" is appended
        // to a new copy built from the given headers.
        if (hds == null) {
            request = new Request.Builder().url(UrlConfig.BASE_URL + url).build();
        } else {
            Headers headers = hds.newBuilder().add("appType", "child").build();
            request = new Request.Builder().url(UrlConfig.BASE_URL + url).headers(headers).build();
        }
        Response response = null;
        try {
            response = mOkHttpClient.newCall(request).execute();
            // Only a 2xx status is parsed. For any other status the response is closed and null is
            // returned.
            if (response.isSuccessful()) {
                JSONObject jsonList = JSON.parseObject(response.body().string());
                System.out.println("get result:" + jsonList.toString());
                String resultCode = jsonList.getString("resultCode");
                String resultMsg = jsonList.getString("resultMsg");
                // getJSONObject yields null when resultBody is absent, so OkHttpData can carry a
                // null body even on success.
                JSONObject resultBody = jsonList.getJSONObject("resultBody");
                queryData = new OkHttpData(resultCode, resultMsg, resultBody);
            } else {
                response.close();
            }
        } catch (Exception e) {
            LastError = e.getMessage();
        }
        return queryData;
    }

    /**
     * get方法的封装
     *
     * @param url 链接
     */
    public static void okHttpGetAsync(String url, Headers hds) {

        Request request;
        if (hds == null) {
            request = new Request.Builder()
                    .url(UrlConfig.BASE_URL + url).addHeader("appType", "00").build();
        } else {
            request = new Request.Builder()
                    .url(UrlConfig.BASE_URL + url).addHeader("appType", "00").headers(hds).build();
        }
        Call call = mOkHttpClient.newCall(request);
        // The callback runs on an OkHttp worker thread. string() reads the body fully and closes
        // it, and the text is only printed.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("failure:" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                System.out.println("str:" + str);
            }
        });
    }

    /**
     * Post方法的封装
     *
     * @param url
     * @param requestBody
     * @return
     */
    public static OkHttpData okHttpPost(String url, Headers hds, RequestBody requestBody) {
        OkHttpData queryData = null;
        LastError = "";
        Request request = null;
        // Header handling and result parsing match okHttpGet, except that requestBody is sent with
        // POST.
        if (hds == null) {
            request = new Request.Builder()
                    .url(UrlConfig.BASE_URL + url).post(requestBody).build();
        } else {
            Headers headers = hds.newBuilder().add("appType", "child").build();
            request = new Request.Builder().url(UrlConfig.BASE_URL + url).post(requestBody)
                    .headers(headers).build();
        }

        Response response = null;
        try {
            response = mOkHttpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                JSONObject jsonList = JSON.parseObject(response.body().string());
                System.out.println("post result:" + jsonList.toString());
                String resultCode = jsonList.getString("resultCode");
                String resultMsg = jsonList.getString("resultMsg");
                JSONObject resultBody = jsonList.getJSONObject("resultBody");
                queryData = new OkHttpData(resultCode, resultMsg, resultBody);
            } else {
                response.close();
            }
        } catch (Exception e) {
            LastError = e.getMessage();
        }
        return queryData;
    }

    /**
     * Post方法的封装
     *
     * @param url
     * @param requestBody
     */
    public static void okHttpPostAsync(String url, Headers hds, RequestBody requestBody) {
        Request request;
        if (hds == null) {
            request = new Request.Builder()
                    .url(UrlConfig.BASE_URL + url).post(requestBody).build();
        } else {
            // As in the blocking calls, appType "child" is added only when caller headers are
            // given.
            Headers headers = hds.newBuilder().add("appType", "child").build();
            request = new Request.Builder()
                    .url(UrlConfig.BASE_URL + url).headers(headers).post(requestBody).build();
        }

        Call call = mOkHttpClient.newCall(request);
        // The outcome is only logged, so a caller that needs the result has to use okHttpPost.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("failure:" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                System.out.println("str:" + str);
            }
        });
    }
}
