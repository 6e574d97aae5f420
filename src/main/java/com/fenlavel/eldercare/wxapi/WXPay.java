/*
 * Sends one WeChat Pay request built from a map of prepared payment parameters. Construct it with
 * a Context and the map, then call pay. pay registers the app id with an IWXAPI, copies the map
 * into a PayReq and hands it to the WeChat client.
 */
package com.fenlavel.eldercare.wxapi;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenlavel.eldercare.util.DialogUtil;

import java.util.HashMap;

/**
 * 微信支付
 */
public class WXPay {

	private Context context;
	private HashMap<String, String> map;
	
	public WXPay(Context context, HashMap<String, String> map) {
		this.context = context;
		this.map = map;
	}
	
	public void pay() {
		System.out.println("pay:"+map.get("appid"));
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		
		boolean registerApp = api.registerApp(map.get("appid"));
		System.out.println("registerApp:"+registerApp);
		
		PayReq req = new PayReq();
		// Keys are read exactly as written, mixing "appid" with camel case such as "partnerId",
		// and a missing key leaves that PayReq field null.
		req.appId = map.get("appid");
		req.partnerId = map.get("partnerId");
		req.prepayId = map.get("prepayId");
		req.packageValue = map.get("package");
		req.nonceStr = map.get("nonceStr");
		req.timeStamp = map.get("timeStamp");
		req.sign = map.get("sign");
		
		System.out.println("request:" + "appId:" + req.appId + "|partnerId:" + req.partnerId
				+ "|prepayId:"+req.prepayId+"|package:"+req.packageValue+"|nonceStr:"+req.nonceStr
				+"|timeStamp:"+req.timeStamp+"|sign:"+req.sign);
		
		api.registerApp(map.get("appid"));
		boolean sendReq = api.sendReq(req);
		// Only a false result from sendReq shows the retry toast, and the payment's own outcome is
		// not reported here.
		if (!sendReq) {
			DialogUtil.createToast(context, "支付失败请稍后重试", false);
		}
	}
}
