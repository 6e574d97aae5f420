/*
 * Receives WeChat's answer to a payment: the WeChat API object reads the launching intent and
 * calls back onResp, which forwards a pay result to PayResultActivity and then closes this screen.
 */
package com.fenlavel.eldercare.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.fenlavel.eldercare.base.BaseActivity;
import com.fenlavel.eldercare.pay.PayResultActivity;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：WeChat starts this screen with its answer to WXPay's request; the answer is
 * shown on PayResultActivity (payType "2", resultStatus the errCode: 0 paid).
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The API object is built before handleIntent, and onNewIntent reuses it, so onCreate must
        // run first.
        api = WXAPIFactory.createWXAPI(this, wxPayAppId);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest delivery when the running screen is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types start nothing, but the screen still finishes below in every case.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent(this, PayResultActivity.class);
            intent.putExtra("payType", "2");
            intent.putExtra("resultStatus", resp.errCode + "");
            intent.putExtra("resultInfo", resp.errStr);
            startActivity(intent);
        }
        finish();
    }
}
