/*
 * Hosts the shop's order-list web page inside a WebView and bridges it to native login and payment
 * screens. When the network listener reports a connection, initData configures the WebView,
 * exposes this fragment to page script as "jsBridge" and loads the order URL, with the user token
 * appended when logged in. Page script calls userLogin and orderPay to open native screens, and
 * getUserToken to read the token. Login, logout and pay-result EventBus events come back to toggle
 * the login prompt or to call page functions through javascript: URLs. currentPageUrl is recorded
 * as each page starts and decides whether the token is handed to or pushed into the page.
 */
package com.fenlavel.eldercare.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.fenlavel.eldercare.EventBus.LoginInBean;
import com.fenlavel.eldercare.EventBus.LogoutBean;
import com.fenlavel.eldercare.EventBus.WebShopPayResult;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.BaseFragment;
import com.fenlavel.eldercare.base.ConnectionChangeReceiver;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.main.ServiceSelectActivity;
import com.fenlavel.eldercare.pay.ShopPayActivity;
import com.fenlavel.eldercare.util.Constants;
import com.fenlavel.eldercare.util.SameSiteWebViewClient;
import com.fenlavel.eldercare.util.UrlConfig;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopOrderFragment extends BaseFragment implements View.OnClickListener {

    private WebView webView;
    /**
     * Ends with an empty userToken value; initData appends the token only when logged in, so token
     * T gives ...userToken=T and a logged-out load ends at userToken=.
     */
    private String orderUrl = UrlConfig.SHOP_ROOT_URL + "#/OrderList/all?from=nativeApp&userToken=";
    private ConnectionChangeReceiver connectionChangeReceiver;
    private View loginTipsLayout;
    /**
     * Set by orderPay from the page's orderId and read by webShopPayResult, so a reported result
     * names the order most recently sent to payment.
     */
    private String currentOrderId = "";
    /**
     * Written in onPageStarted and read by getUserToken, which the WebView calls on its own
     * background thread, hence volatile; holds the URL of the page that most recently started
     * loading.
     */
    private volatile String currentPageUrl = "";


    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_shoporder);
        initView();
        initNetChange();
    }

    private void initView() {
        noNetView = findViewById(R.id.layout_noNetView);
        loginTipsLayout = findViewById(R.id.layout_logintip);
        Button loginBtn= (Button) findViewById(R.id.logintip_loginBtn);
        loginBtn.setOnClickListener(this);
        Button changeSerBtn= (Button) findViewById(R.id.logintip_changeSerBtn);
        changeSerBtn.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.shoporder_webView);
        // The prompt shows only when logged out; loginInDo and LogoutDo toggle it afterwards.
        if(isLogin){
            loginTipsLayout.setVisibility(View.GONE);
        }else {
            loginTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//允许使用js代码
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Application cache files go under the app's private files directory.
        String cacheDirPath = getActivity().getFilesDir().getAbsolutePath()+"/webcache";
        System.out.println("cacheDirPath="+cacheDirPath);
        webSettings.setAppCachePath(cacheDirPath); //设置  Application Caches 缓存目录
        webSettings.setAppCacheEnabled(true);//开启 Application Caches 功能
        webView.setWebViewClient(createWebViewClient());
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location only when the requesting origin is same-site with the shop root,
                // and the false argument keeps the grant from being retained.
                callback.invoke(origin, isShopPage(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }


        });
        // Each public @JavascriptInterface method of this fragment becomes callable from page
        // script as jsBridge.<name>.
        webView.addJavascriptInterface(this, "jsBridge");
        String url = orderUrl;
        if(isLogin){
            url+=userToken;
        }
        loadUrl(url);
    }


    private void initNetChange() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionChangeReceiver = new ConnectionChangeReceiver();
        getActivity().registerReceiver(connectionChangeReceiver, filter);
        // Each report of a connection reruns initData, which reconfigures the WebView and reloads
        // the order page from its start; a disconnect only passes false to isNet.
        connectionChangeReceiver.setNetChangeListener(new ConnectionChangeReceiver.NetChangeListener() {
            @Override
            public void setState(boolean isNetConnected, boolean isWifiConnected, boolean isMobileConnected) {
                isNet(isNetConnected);
                if (isNetConnected) {
                    initData();
                }
            }
        });
    }

    @JavascriptInterface
    public  String getUserToken(){
        // Returns an empty string unless the page that most recently started loading is same-site
        // with the shop root, so pages reached elsewhere in the WebView get no token.
        if (!isShopPage(currentPageUrl)) {
            return "";
        }
        return userToken;
    }

    private WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        };
    }

    /**
     * The same-site test decides both token access and geolocation grants.
     */
    private static boolean isShopPage(String url) {
        return SameSiteWebViewClient.isSameSite(UrlConfig.SHOP_ROOT_URL, url);
    }


    @JavascriptInterface
    public void userLogin(){
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        // who is 5 for logins requested by the page, while the native login button sends 4.
        intent.putExtra("who", 5);
        intent.putExtra("to", "");
        startActivity(intent);
    }

    @JavascriptInterface
    public void orderPay(String jsonStr) {
        JSONObject jsonObj = null;
        try {
            // Malformed JSON is logged and ignored, so no payment screen opens.
            jsonObj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Constants.orderType = "4";
        String title = jsonObj.optString("title", "");
        // Absent fields fall back: a missing amount is passed on as "0.0" and a missing orderId as
        // an empty string.
        String money = jsonObj.optString("amount", "0.0");
        String orderId = jsonObj.optString("orderId", "");
        currentOrderId = orderId;
        Intent intent = new Intent(getActivity(), ShopPayActivity.class);
        System.out.println("title: " + jsonObj.optString("title", "") + "|" + money + "|" + orderId);
        intent.putExtra("title", title);
        intent.putExtra("money", money);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
    }

    @Subscribe
    public void loginInDo(LoginInBean loginInBean) {
        if (isShopPage(currentPageUrl)) {
            // Pushes the new token into the page only while a shop page is showing; the login
            // prompt is hidden either way.
            webView.loadUrl("javascript:setUserToken('"+userToken+"')");
        }
        loginTipsLayout.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void LogoutDo(LogoutBean logoutBean){
        loginTipsLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void webShopPayResult(WebShopPayResult shopPayResult) {
        String result = shopPayResult.getResult();
        // Both values go into one quoted string argument, so order 123 with result R calls
        // orderPayResult('123,R').
        webView.loadUrl("javascript:orderPayResult('"+currentOrderId+","+result+"')");
    }


    private void loadUrl(String url) {
        WebView webView = this.webView;
        webView.requestFocus();
        webView.requestFocusFromTouch();
        // A fresh client is installed before every load so onPageStarted keeps updating
        // currentPageUrl.
        webView.setWebViewClient(createWebViewClient());
        webView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.logintip_loginBtn:// 登录
                intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("who", 4);
                intent.putExtra("to","");
                startActivity(intent);
                break;
            case R.id.logintip_changeSerBtn:// 切换服务
                intent = new Intent(getActivity(), ServiceSelectActivity.class);
                intent.putExtra("isEdit", true);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        // The bridge is removed and caches cleared before destroy(), since the WebView cannot be
        // used after it.
        webView.removeJavascriptInterface("jsBridge");
        webView.removeAllViews();
        webView.clearSslPreferences();
        webView.clearCache(true);
        webView.clearFormData();
        webView.destroy();
        // Null only when the view is torn down before initNetChange has run.
        if (connectionChangeReceiver != null) {
            getActivity().unregisterReceiver(connectionChangeReceiver);
        }
    }
}
