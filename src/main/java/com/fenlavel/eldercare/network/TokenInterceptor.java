package com.fenlavel.eldercare.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.EventBus.TokenInvailBean;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Watches every reply of the app's OkHttp clients. When a request that carried a userToken gets
 * the token-invalid code "202" back, it posts TokenInvailBean (MainActivity shows the re-login
 * dialog). The reply is handed on unchanged: the body is only peeked, so callers still read it.
 */
public class TokenInterceptor implements Interceptor {
    /**
     * resultCode the backend answers for an unknown or expired token.
     */
    public static final String TOKEN_INVALID_CODE = "202";

    /**
     * Most bytes peeked from a reply; envelopes are small, bigger bodies are not envelopes.
     */
    private static final long PEEK_LIMIT = 1024 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        String token = request.header("userToken");
        if (token != null && !token.isEmpty() && response.isSuccessful() && response.body() != null) {
            if (TOKEN_INVALID_CODE.equals(readResultCode(response))) {
                EventBus.getDefault().post(new TokenInvailBean());
            }
        }
        return response;
    }

    /**
     * The resultCode of a JSON envelope, or null when the body is not one.
     */
    private static String readResultCode(Response response) {
        try {
            ResponseBody peeked = response.peekBody(PEEK_LIMIT);
            String text = peeked.string();
            if (text == null) {
                return null;
            }
            text = text.trim();
            if (!text.startsWith("{")) {
                return null;
            }
            JSONObject json = JSON.parseObject(text);
            return json == null ? null : json.getString("resultCode");
        } catch (Exception e) {
            return null;
        }
    }
}
