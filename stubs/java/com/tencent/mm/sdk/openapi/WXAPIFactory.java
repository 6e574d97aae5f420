/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi).
 * Plain stand-in (payment): the IWXAPI it makes accepts registerApp and sendReq (returning
 * true) and keeps the last request and app id in static fields; nothing is sent, so no
 * payment result ever comes back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    /** The last request handed to sendReq (null before any). */
    public static volatile BaseReq lastRequest;
    /** The app id of the last registerApp call (null before any). */
    public static volatile String registeredAppId;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return true;
            }
        };
    }
}
