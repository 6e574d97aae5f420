/*
 * Hosts the shop's web pages in a WebView and links them to native screens. initData configures
 * the WebView, appends the user token to the home and order URLs when logged in, and loads the
 * order list or home page depending on the intent's "type" extra. Pages call back through the
 * "jsBridge" object to read the token, open login, close the activity or start a payment. orderPay
 * stores the order id, and the @Subscribe handlers later call page functions with arguments
 * escaped by toJsString.
 */
package com.fenlavel.eldercare.found;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fenlavel.eldercare.EventBus.LoginInBean;
import com.fenlavel.eldercare.EventBus.WebShopPayResult;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.Base;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.pay.ShopPayActivity;
import com.fenlavel.eldercare.util.Constants;
import com.fenlavel.eldercare.util.SameSiteWebViewClient;
import com.fenlavel.eldercare.util.UrlConfig;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class WebShopActivity extends Base {

	private WebView webView;
	//首页
	private String fpageUrl = UrlConfig.SHOP_ROOT_URL + "#/Home?userToken=";
	//订单
	private String orderUrl = UrlConfig.SHOP_ROOT_URL + "#/OrderList/all?from=nativeApp&userToken=";
	//记录当前的订单ID
	private String currentOrderId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webshop);
		initView();
		initData();
	}

	private void initView() {
		webView = (WebView) findViewById(R.id.webshop_webView);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initData() {
		WebSettings webSet = webView.getSettings();
		webSet.setJavaScriptEnabled(true);
		webSet.setJavaScriptCanOpenWindowsAutomatically(true);
		webSet.setLoadsImagesAutomatically(true);
		webSet.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSet.setGeolocationEnabled(true);
		webSet.setSupportZoom(true);
		webSet.setDomStorageEnabled(true);
		webSet.setDatabaseEnabled(true);
		// Web cache is kept in a subfolder of the app's internal files directory.
		String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
		System.out.println("cacheDirPath=" + cacheDirPath);
		webSet.setAppCachePath(cacheDirPath);
		webSet.setAppCacheEnabled(true);
		webView.setWebViewClient(new SameSiteWebViewClient(UrlConfig.SHOP_ROOT_URL));
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// The allow flag comes from isSameSite against the shop root; the false third
				// argument means the choice is not remembered.
				callback.invoke(origin, SameSiteWebViewClient.isSameSite(UrlConfig.SHOP_ROOT_URL, origin), false);
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}
		});
		// Exposes this activity's @JavascriptInterface methods to page scripts as window.jsBridge.
		webView.addJavascriptInterface(this, "jsBridge");

		//初始化url
		if (isLogin) {
			// Only when logged in; otherwise both URLs end at the bare parameter name.
			fpageUrl += userToken;
			orderUrl += userToken;
		}
		String type = getIntent().getStringExtra("type");
		String url;
		// "order" opens the order list; any other value, or no extra, opens the home page.
		if (type != null && type.equals("order")) {
			url = orderUrl;
		} else {
			url = fpageUrl;
		}
		loadUrl(url);
	}

	//js调用接口
	@JavascriptInterface
	public String getUserToken() {
		// Bridge methods are invoked by the WebView on a background thread, not the main thread.
		return userToken;
	}

	//js调用接口
	@JavascriptInterface
	public void userLogin() {
		Intent intent = new Intent(mContext, LoginActivity.class);
		intent.putExtra("who", 5);
		intent.putExtra("to", "");
		startActivity(intent);
	}

	//js调用接口
	@JavascriptInterface
	public void backToNativeApp() {
		finish();
	}

	//js调用接口
	@JavascriptInterface
	public void orderPay(String jsonStr) {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonStr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Malformed JSON is logged and the payment request is dropped.
		if (jsonObj == null) {
			return;
		}
		Constants.orderType = "4";
		String title = jsonObj.optString("title", "");
		// Missing keys fall back to these defaults instead of failing.
		String money = jsonObj.optString("amount", "0.0");
		String orderId = jsonObj.optString("orderId", "");
		// Kept so that a later payment result can be reported to the page with this order id.
		currentOrderId = orderId;
		Intent intent = new Intent(mContext, ShopPayActivity.class);
		System.out.println("title: " + jsonObj.optString("title", "") + "|" + money + "|" + orderId);
		intent.putExtra("title", title);
		intent.putExtra("money", money);
		intent.putExtra("orderId", orderId);
		startActivity(intent);
	}

	@Subscribe
	public void loginInDo(LoginInBean loginInBean) {
		//更新userToken
		webView.loadUrl("javascript:setUserToken(" + toJsString(userToken) + ")");
	}

	@Subscribe
	public void webShopPayResult(WebShopPayResult shopPayResult) {
		String result = shopPayResult.getResult();
		//把订单ID和支付结果返回给页面
		webView.loadUrl("javascript:orderPayResult(" + toJsString(currentOrderId + "," + result) + ")");
	}

	private static String toJsString(String value) {
		StringBuilder sb = new StringBuilder("'");
		String text = String.valueOf(value);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c < 128 && Character.isLetterOrDigit(c)) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		return sb.append('\'').toString();
	}

	private void loadUrl(String url) {
		// Focus is requested so the page can receive keyboard input.
		webView.requestFocus();
		webView.requestFocusFromTouch();
		webView.setWebViewClient(new SameSiteWebViewClient(UrlConfig.SHOP_ROOT_URL));
		webView.loadUrl(url);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The bridge is removed and caches cleared before destroy, which must come last.
		webView.removeJavascriptInterface("jsBridge");
		webView.removeAllViews();
		webView.clearSslPreferences();
		webView.clearCache(true);
		webView.clearFormData();
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back first steps through the WebView's history and only leaves the activity when there
		// is no earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
