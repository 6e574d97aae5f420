/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk.openapi).
 * Plain stand-in (payment): the IWXAPI it makes accepts registerApp and sendReq (returning
 * true) and keeps the last request in a static field. Nothing is paid: after sendReq it
 * answers as WeChat does when the user backs out, by starting the app's
 * <package>.wxapi.WXPayEntryActivity with a not-paid response (errCode -2) in the intent extras;
 * handleIntent reads that response back and hands it to the handler's onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    /** The last request handed to sendReq (null before any). */
    public static volatile BaseReq lastRequest;

    private static final String ERR_CODE = "wxapi_errCode";
    private static final String ERR_STR = "wxapi_errStr";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                String pkg = context.getPackageName();
                context.startActivity(new Intent().setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(ERR_CODE, -2).putExtra(ERR_STR, "用户取消"));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, 0);
                resp.errStr = intent.getStringExtra(ERR_STR);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
