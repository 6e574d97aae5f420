/*
 * Hosts the web page for booking a home service and acts as its native side. Page scripts call the
 * methods exposed as orderSerBridge, which either return data (the chosen service, base address,
 * city, token) or open native screens to choose an elder, address, time, company, waiter or
 * coupon. Those screens answer through EventBus events, whose handlers store the choice, reset
 * choices that depend on it, and pass it to the page through orderSelectReturn. The selections
 * therefore form a chain: elder, then address and time, then company, then waiter and coupon.
 * Payment either opens a payment screen or, for a zero amount, calls the backend directly.
 */
package com.fenlavel.eldercare.homeserver;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.fenlavel.eldercare.EventBus.HSerAddrChangeBean;
import com.fenlavel.eldercare.EventBus.HSerChangeEventBean;
import com.fenlavel.eldercare.EventBus.LoginInBean;
import com.fenlavel.eldercare.EventBus.TimeSelectBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.base.Base;
import com.fenlavel.eldercare.base.RetrofitCallback;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.network.bean.AllServerListBean;
import com.fenlavel.eldercare.network.bean.CompanySelectBean;
import com.fenlavel.eldercare.network.bean.CouponListBean;
import com.fenlavel.eldercare.network.bean.ElderListBean;
import com.fenlavel.eldercare.network.bean.OtherPayBean;
import com.fenlavel.eldercare.network.bean.WaitorListBean;
import com.fenlavel.eldercare.network.service.HSerService;
import com.fenlavel.eldercare.pay.OtherPayActivity;
import com.fenlavel.eldercare.personal.CouponActivity;
import com.fenlavel.eldercare.personal.PInfoInputActivity;
import com.fenlavel.eldercare.personal.UsedHServAddrActivity;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.SameSiteWebViewClient;
import com.fenlavel.eldercare.util.UrlConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class OrderServerWebActivity extends Base {

    @BindView(R.id.webshop_webView)
    WebView webView;

    // A setting of this machine (System property "eldercare.hserweb.url"); by default the page on the chosen centre.
    private String htmlUrl = System.getProperty("eldercare.hserweb.url", UrlConfig.BASE_URL + "/SpringElder/AllServer.html");
    /**
     * Empty strings mean no time is chosen yet; company and waiter selection refuse to go on until
     * both date and time are non-empty, and a new elder or address sets them back to empty.
     */
    private String date = "";
    private String time = "";
    private String servStartTime = "";
    /**
     * Null until an elder is picked; most selectors check it first, and an elder with a different
     * id clears time, company and waiter.
     */
    private ElderListBean.ResultBodyBean.CustomerlistBean elderData;
    /**
     * Read from the starting Intent's "data" extra; company, waiter and coupon selection call its
     * getId and getUnit directly, so the Intent has to carry it.
     */
    private AllServerListBean.ResultBodyBean.ServicelistBean.ListBean serverData;
    private HSerAddrChangeBean addrChangedData;    //地址
    /**
     * Null until a company is chosen; coupon selection also needs its id to be non-empty.
     */
    private CompanySelectBean.ResultBodyBean.CompanyListBean companyData; //公司
    private WaitorListBean.ResultBodyBean.WaiterlistBean waitorData; //服务人员
    private CouponListBean.ResultBodyBean.CouponlistBean couponData; //优惠券


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webshop);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initView() {
        WebSettings webSettings = webView.getSettings();
        //设置WebView属性，能够执行JavaScript脚本
        webSettings.setJavaScriptEnabled(true);
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //这个设置作用暂时不知道
        webSettings.setSupportMultipleWindows(true);
        //自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置内容缓存策略
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //启用定位
        webSettings.setGeolocationEnabled(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //开启DomStorage
        webSettings.setDomStorageEnabled(true);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        //缓存目录
        String cacheDirPath = getFilesDir().getAbsolutePath() + "/webcache";
        System.out.println("cacheDirPath=" + cacheDirPath);
        //设置缓存路径
        webSettings.setAppCachePath(cacheDirPath);
        //开启Application Cache功能
        webSettings.setAppCacheEnabled(true);
        //页面在WebView内部加载，不跳转到外部浏览器
        webView.setWebViewClient(new WebViewClient());
        //需要处理各种通知，比如不能打开新的窗口等等
        //使用WebChromeClient可以触发HTML里的一些事件 比如alert()、获取网站图标、获取网页标题等等
        webView.setWebChromeClient(new WebChromeClient() {
            // Grants location only when SameSiteWebViewClient.isSameSite matches the origin
            // against htmlUrl; the last argument false means the grant is not retained, so later
            // requests prompt again.
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, SameSiteWebViewClient.isSameSite(htmlUrl, origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }
        });
        // 绑定js交互类
        webView.addJavascriptInterface(this, "orderSerBridge");
    }

    /**
     * Reads the selected service before the page loads, so getServerData has it when the page
     * asks.
     */
    private void initData() {
        //获取服务信息
        serverData = (AllServerListBean.ResultBodyBean.ServicelistBean.ListBean) getIntent().getSerializableExtra("data");
        System.out.println("url: " + htmlUrl);
        loadUrl(htmlUrl);
    }

    /**
     * Gson turns serverData into JSON text; with no "data" extra the result is the text null.
     */
    @JavascriptInterface
    public String getServerData() {
        //通过Json序列化方法获取服务信息
        return new Gson().toJson(serverData);
    }

    @JavascriptInterface
    public String getBaseUrl() {
        //返回Urls中的Base地址
        return UrlConfig.BASE_URL;
    }


    @JavascriptInterface
    public String getCurrentCity() {
        //当前的城市地址
        return current_city;
    }

    @JavascriptInterface
    public String getUserToken() {
        return userToken;
    }

    /**
     * Called from page script; type chooses the selector and any unknown type is ignored. data
     * matters only for company and waiter (service length) and coupon (current order price).
     */
    @JavascriptInterface
    public void orderSelectDo(String type, String data) {
        //h5根据type调用对应的选择操作，data为附带参数
        switch (type) {
            case "person": //选择服务对象
                serPersonSelectDo();
                break;
            case "address":  //地址选择
                serAddrChangeDo();
                break;
            case "time":  //时间选择
                serTimeSelectDo();
                break;

            case "company": //公司选择
                companySelectDo(data);
                break;
            case "waiter"://服务人员选择
                waitorSelectDo(data);
                break;
            case "coupon": //优惠券选择
                couponSelectDo(data);
                break;
        }
    }

    /**
     * Builds a javascript: URL that calls the page's orderSelectReturn with type and the JSON of
     * data, each in single quotes; type "time" gives javascript:orderSelectReturn('time','{...}').
     * The EventBus handlers use it to report each choice.
     */
    public void orderSelectReturn(String type, Object data) {
        //在浏览器端调用js的方法将数据通过回调返回到h5的方法内
        webView.loadUrl("javascript:orderSelectReturn('" +
                type + "','" + new Gson().toJson(data) + "')");
    }

    /**
     * money is parsed as a double, so text that is not a number throws NumberFormatException.
     * Above zero it opens OtherPayActivity with order type "1", posts HSerChangeEventBean and
     * closes; "0.00" parses to 0 and goes to freeOrderPay instead.
     */
    @JavascriptInterface
    public void payDo(String title, String money, String workOrderSn) {
        if (Double.parseDouble(money) > 0) {
            Intent intent = new Intent(mContext, OtherPayActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("money", "" + money);
            intent.putExtra("order_type", "1");
            intent.putExtra("raw_order_sn", workOrderSn);
            intent.putExtra("userToken", userToken);
            startActivity(intent);
            EventBus.getDefault().post(new HSerChangeEventBean());
            finish();
        } else {
            //支付为0，直接预约成功 ，免去调起第三方支付
            freeOrderPay(workOrderSn);
        }
    }

    //免支付订单也走一遍后台的支付接口
    private void freeOrderPay(String workOrderSn) {
        // Sends the order to the payment endpoint with the arguments "3" and "1" and an empty last
        // field; result 0 shows the booking toast and closes, any other result shows the server's
        // message, and a null body does nothing.
        Call<OtherPayBean> call = HSerService.otherPay(userToken, "3", "1", workOrderSn, "");
        call.enqueue(new RetrofitCallback<OtherPayBean>(mContext) {
            @Override
            public void onResponse(Call<OtherPayBean> call, OtherPayBean body) {
                if (body != null) {
                    OtherPayBean.ResultBodyBean resultBody = body.getResultBody();
                    int result = resultBody.getResult();
                    String message = resultBody.getMessage();
                    if (result == 0) {
                        showToast("预约成功等待平台派发");
                        finish();
                    } else {
                        showToast(message);
                    }
                }
            }
        });
    }

    /**
     * Opens login with who 5; after login the LoginInBean handler loginInDo passes the new token
     * to the page through setUserToken.
     */
    @JavascriptInterface
    public void userLogin() {
        //与用户登录是Url中自带的方法有相同之处点，只是登录后用loadUrl() 的方式回调到h5中的登录方法中
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra("who", 5);
        intent.putExtra("to", "");
        startActivity(intent);

    }

    @JavascriptInterface
    public void backToNativeApp() {
        finish();
    }

    @JavascriptInterface
    public void showToasty(String message) {
        showToast(message);
    }

    /**
     * Bridge calls arrive off the UI thread, so the waiting dialog is toggled inside
     * runOnUiThread.
     */
    @JavascriptInterface
    //这个方法只是显示本地的等待动画
    public void showWait(final boolean isShow) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showWaiting(isShow);
            }
        });
    }


    /**
     * Requests focus, including in touch mode, so the WebView holds focus when the page shows.
     */
    private void loadUrl(String url) {
        //载入Url动作
        webView.requestFocus();
        webView.requestFocusFromTouch();
        // Replaces the plain WebViewClient set in initView with one built from htmlUrl before the
        // page loads.
        webView.setWebViewClient(new SameSiteWebViewClient(htmlUrl));
        webView.loadUrl(url);

    }

    /**
     * Detaches the bridge, clears child views, SSL choices, cache including disk files (true) and
     * form data, then destroys the WebView; destroy comes last because the WebView cannot be used
     * after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.removeJavascriptInterface("orderSerBridge");

        webView.removeAllViews();
        webView.clearSslPreferences();
        webView.clearCache(true);
        webView.clearFormData();
        webView.destroy();
    }

    /**
     * Needs a company with a non-empty id; the page's current order price is forwarded as text and
     * CouponActivity is opened in select mode.
     */
    private void couponSelectDo(String currentOrderPrice) {
        if (companyData == null || companyData.getCompanyId().isEmpty()) {
            showToast("请先选择服务公司");
            return;
        }
        //向优惠券界面传递的参数
        Intent intent = new Intent(mContext, CouponActivity.class);
        intent.putExtra("isSelect", true);
        intent.putExtra("orderPrice", currentOrderPrice);
        intent.putExtra("companyId", companyData.getCompanyId());
        intent.putExtra("serviceId", serverData.getId());
        startActivity(intent);

    }

    /**
     * Checks login, then elder, then date and time, then company, and stops with a toast at the
     * first one missing.
     */
    private void waitorSelectDo(String serLengthNum) {
        if (!isLogin) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("who", 6);
            intent.putExtra("to", "");
            startActivity(intent);
        } else {
            if (elderData == null) {
                DialogUtil.createToast(mContext, "请先选择服务对象!", false);
                return;

            }
            if (date.isEmpty() || time.isEmpty()) {
                DialogUtil.createToast(mContext, "请先选择服务时间", false);
                return;
            }

            if (companyData == null) {
                DialogUtil.createToast(mContext, "请先选择服务公司", false);
                return;
            } else {
                Intent intent = new Intent(mContext, WaitorSelectActivity.class);
                intent.putExtra("service_id", serverData.getId());
                intent.putExtra("customer_id", elderData.getId());
                intent.putExtra("service_date", date + " " + time);
                // The page's length is used only when the unit equals "小时"; for any other unit
                // with getUnitLessthan 2 the extra is "2".
                intent.putExtra("service_length", serverData.getUnit().equals("小时") ? serLengthNum : serverData.getUnitLessthan() + "");
                intent.putExtra("companyId", companyData.getCompanyId());
                String province = "";
                String city = "";
                String area = "";
                String detail = "";
                // Without a chosen address all four address parts go out as empty strings.
                if (addrChangedData != null) {
                    province = addrChangedData.getProvince();
                    city = addrChangedData.getCity();
                    area = addrChangedData.getArea();
                    detail = addrChangedData.getDetail();
                }
                intent.putExtra("province", province);
                intent.putExtra("city", city);
                intent.putExtra("area", area);
                intent.putExtra("detail", detail);
                startActivity(intent);
            }
        }

    }

    /**
     * Same checks as waiter selection except that no company is needed yet; serviceDate joins date
     * and time with a space.
     */
    private void companySelectDo(String serLengthNum) {
        if (!isLogin) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("who", 6);
            intent.putExtra("to", "");
            startActivity(intent);
        } else {
            if (elderData == null) {
                DialogUtil.createToast(mContext, "请先选择服务对象!", false);
                return;

            }
            if (date.isEmpty() || time.isEmpty()) {
                showToast("请先选择服务时间!");
                return;
            }
            Intent intent = new Intent(mContext, CompanySelectActivity.class);
            intent.putExtra("customerId", elderData.getId());
            intent.putExtra("serviceId", serverData.getId());
            intent.putExtra("serviceDate", date + " " + time);
            intent.putExtra("serviceLength", serverData.getUnit().equals("小时") ? serLengthNum : serverData.getUnitLessthan() + "");
            String province = "";
            String city = "";
            String area = "";
            String detail = "";
            if (addrChangedData != null) {
                province = addrChangedData.getProvince();
                city = addrChangedData.getCity();
                area = addrChangedData.getArea();
                detail = addrChangedData.getDetail();
            }
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            intent.putExtra("area", area);
            intent.putExtra("detail", detail);
            startActivity(intent);
        }
    }

    /**
     * Not logged in opens login with who 6; logged in but isComplete false opens profile input;
     * otherwise the saved address list opens with flag "select".
     */
    private void serPersonSelectDo() {
        //这个地址的选择与个人资料的地址选择一致，点击添加地址的时候校验一下个人资料是否填写完成
        if (!isLogin) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("who", 6);
            intent.putExtra("to", "");
            startActivity(intent);
        } else {
            if (!isComplete) {
                Intent intent = new Intent(mContext, PInfoInputActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, UsedHServAddrActivity.class);
                intent.putExtra("flag", "select");
                startActivity(intent);
            }
        }
    }

    private void serAddrChangeDo() {
        if (elderData == null) {
            DialogUtil.createToast(mContext, "请先选择服务对象!", false);
            return;

        }
        Intent intent = new Intent(mContext, HSerChangeAddrActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the current date and time so the time screen can show them; both are empty strings
     * when nothing is chosen.
     */
    private void serTimeSelectDo() {
        if (elderData == null) {
            DialogUtil.createToast(mContext, "请先选择服务对象!", false);
            return;

        }
        Intent intent = new Intent(mContext, TimeSetActivity.class);
        intent.putExtra("date", date);
        intent.putExtra("time", time);
        startActivity(intent);
    }

    /*****************************EventBus事件响应************************************/

    //服务对象的选择
    @Subscribe
    public void elderSelect(ElderListBean.ResultBodyBean.CustomerlistBean data) {
        // Acts only when the id differs from the held elder's, so choosing the same elder again
        // keeps later choices; a change clears date, time, company and waiter.
        if (data != null) {
            if (elderData == null || !elderData.getId().equals(data.getId())) {
                elderData = data;
                orderSelectReturn("person", data);
                //重置其他选择
                date = "";
                time = "";
                servStartTime = "";

                companyData = null;
                waitorData = null;
            }
        }
    }

    //时间的选择
    @Subscribe
    public void timeSelect(TimeSelectBean data) {
        if (data != null) {
            // Updates when no time is held or either part differs; the same date with a new time
            // still counts, and it clears company and waiter because they were chosen for the old
            // time.
            if (date.isEmpty() || time.isEmpty() || (!date.equals(data.getDate())) || (!time.equals(data.getTime()))) {
                date = data.getDate();
                time = data.getTime();
                orderSelectReturn("time", data);
                servStartTime = date + " " + time;
                //重置
                companyData = null;
                waitorData = null;
            }
        }
    }

    //服务人员的选择
    @Subscribe
    public void waitorSelect(WaitorListBean.ResultBodyBean.WaiterlistBean data) {
        // Stores and forwards the waiter; nothing else depends on it, so nothing is reset.
        if (data != null) {
            waitorData = data;
            orderSelectReturn("waiter", data);
            System.out.println("收到服务人员信息: " + data.getName());
        }
    }

    //地址的选择
    @Subscribe
    public void addrChange(HSerAddrChangeBean bean) {
        // Every address event, even for the same address, clears date, time, company and waiter.
        if (bean != null) {
            addrChangedData = bean;
            orderSelectReturn("address", bean);
            //修改地址的时候重置
            date = "";
            time = "";
            servStartTime = "";

            companyData = null;
            waitorData = null;
        }
    }

    //服务公司选择
    @Subscribe
    public void companySelect(CompanySelectBean.ResultBodyBean.CompanyListBean data) {
        // Clears waiter and coupon, which were chosen for the old company, but keeps the time.
        if (data != null) {
            companyData = data;
            //服务人员需要重置
            waitorData = null;
            //时间不需要重置
            couponData = null;

            orderSelectReturn("company", data);
        }
    }

    //优惠券选择
    @Subscribe
    public void couponSelect(CouponListBean.ResultBodyBean.CouponlistBean data) {
        // Has no null check, so a null coupon reaches the page as the text null.
        orderSelectReturn("coupon", data);
        couponData = data;
    }

    /**
     * Calls the page's setUserToken with the token in single quotes; userToken is read when the
     * event arrives.
     */
    @Subscribe
    public void loginInDo(LoginInBean loginInBean) {
        //登录成功
        //告知前端重新加载数据
        webView.loadUrl("javascript:setUserToken('" + userToken + "')");
    }


    /**
     * While the waiting dialog shows, any key only hides it and is consumed; otherwise Back walks
     * the page history before leaving the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (waitDialog.isShowing()) {
            showWaiting(false);
            return true;
        } else {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

}
