/*
 * Handles broadcasts from the JPush push SDK for the logged-in user. Each broadcast first reloads
 * the saved login data from the "login_user" preferences into fields. With no stored user token it
 * clears notifications and sets an empty alias; otherwise it dispatches on the intent action. A
 * received notification starts an asynchronous unread-count request that updates the launcher
 * badge, and posts EventBus events so screens refresh. An opened notification brings MainActivity
 * forward and may open a second screen chosen by the "type" field of the extras.
 */
package com.fenlavel.eldercare.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.EventBus.HSerChangeEventBean;
import com.fenlavel.eldercare.EventBus.NewsCountChangeBean;
import com.fenlavel.eldercare.EventBus.NewsListChangeBean;
import com.fenlavel.eldercare.network.TokenInterceptor;
import com.fenlavel.eldercare.network.bean.BaseBean;
import com.fenlavel.eldercare.network.service.BaseService;
import com.fenlavel.eldercare.network.service.PInfoService;
import com.fenlavel.eldercare.util.DialogUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Filled by getLoginInfo on every broadcast, so values never carry over from stale state;
     * userToken picks the branch in onReceive and serverRootUrl sets the request base URLs.
     */
    protected boolean isLogin = false; //标记是否登陆
    protected String login_name = ""; //登陆账号
    protected String login_pwd = ""; //登陆密码
    protected String userToken = "";
    protected String accessToken = "";
    protected String location_city = "";
    protected String current_city = "";
    protected String deviceTag = "";
    protected String currentPhone = "";
    protected String serverCity = "";
    protected String serverRootUrl = "";

    /**
     * Reassigned on each getLoginInfo call.
     */
    protected SharedPreferences mPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // printBundle walks every extra, so the log shows the whole payload before any branch
        // runs.
        System.out.println("[JPushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        // Registering before any post lets this instance's @Subscribe methods receive what is
        // posted below, such as the "push receive" string; the unregister at the end ends that
        // window.
        EventBus.getDefault().register(this);

        // Must run before the token check, because the fields start as "" and are only set here.
        getLoginInfo(context);
        // An empty token means no saved session, so every action, including opened notifications,
        // gets no handling beyond the clear and the alias reset.
        if (userToken.isEmpty()) {
            JPushInterface.clearAllNotifications(context);

            JPushInterface.setAlias(context, "", new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    String logs;
                    // The code is only turned into log text; no retry is scheduled, even for 6002.
                    switch (code) {
                        case 0:
                            logs = "Set tag and alias success";
                            break;
                        case 6002:
                            logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                            break;
                        default:
                            logs = "Failed with errorCode = " + code;
                            break;
                    }
                    System.out.println("JPush Set Other Alias Log: " + logs);

                }
            });
        } else {
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                System.out.println("[JPushReceiver] 接收Registration Id : " + regId);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                System.out.println("[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                System.out.println("[JPushReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                System.out.println("[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

                //处理数字
                getNewsCount(context);

                // Missing extras, a null parse or an empty "type" skip all posts. For example,
                // {"type":"家政订单"} posts three events, any other non-empty type posts the first
                // two, and {} posts none.
                JSONObject extraObj = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                String type = extraObj == null ? null : extraObj.getString("type");
                if (!TextUtils.isEmpty(type)) {
                    //更新消息list
                    EventBus.getDefault().post(new NewsCountChangeBean());
                    EventBus.getDefault().post(new NewsListChangeBean());

                    if(type.equals("家政订单")){
                        //更新家政list
                        EventBus.getDefault().post(new HSerChangeEventBean());
                    }
                }

            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                System.out.println("[JPushReceiver] 用户点击打开了通知");

                JSONObject extraObj = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                String type = extraObj == null ? null : extraObj.getString("type");

                // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP
                // with SINGLE_TOP reuses an existing MainActivity and drops the activities above
                // it.
                Intent intentMain = new Intent();
                intentMain.setClassName("com.fenlavel.eldercare", "com.fenlavel.eldercare.main.MainActivity");
                intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intentMain);

                // Started after MainActivity so it opens on top of it; the null checks cover
                // extras that have no "type".
                if (type != null && type.equals("家政订单")) {
                    Intent i = new Intent();
                    i.setClassName("com.fenlavel.eldercare", "com.fenlavel.eldercare.personal.NewsActivity");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(i);
                    // Delivered to onPushReceive in this instance because it is still registered.
                    EventBus.getDefault().post("push receive");
                } else if (type != null && type.equals("亲情围栏")) {
                    Intent i = new Intent();
                    i.setClassName("com.fenlavel.eldercare", "com.fenlavel.eldercare.found.LocationActivity");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(i);
                }

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                System.out.println("[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // Falls back to false when the extra is absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                System.out.println("[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                System.out.println("[JPushReceiver] Unhandled intent - " + intent.getAction());
            }
        }
        // Unregistration runs on both branches once this broadcast has been handled.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPushReceive(String msg){
        System.out.println("onPushMsg send:" + msg);
    }

    @Subscribe
    public void newsCountChange(NewsCountChangeBean newsCountChangeBean){}

    @Subscribe
    public void onNewsChange(NewsListChangeBean newsChangeBean){}

    @Subscribe
    public void dataChange(HSerChangeEventBean hSerChangeEventBean){

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:…, value:…" line per extra. The notification id and the connection
        // flag are read with getInt and getBoolean, because getString returns null for values that
        // are not strings.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extras string adds no lines and only logs a note.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    System.out.println("This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = JSON.parseObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    // Each JSON field becomes its own line under the extras key; for example,
                    // {"type":"a","id":"5"} yields "[type - a]" and "[id - 5]".
                    for (String myKey : json.keySet()) {
                        sb.append("\nkey:").append(key).append(", value: [").append(myKey).append(" - ").append(json.getString(myKey)).append("]");
                    }
                } catch (JSONException e) {
                    // A parse error only drops the nested fields; the remaining keys are still
                    // printed.
                    System.out.println("Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:").append(key).append(", value:").append(bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void initNewsCount(Context context, int count) {
        // A positive count shows that number on the launcher icon; zero or a negative count
        // removes the badge.
        if (count > 0) {
            ShortcutBadger.applyCount(context, count);
        } else {
            ShortcutBadger.removeCount(context);
        }
    }

    private void getNewsCount(final Context context) {
        // Sets the static base URLs from the saved root before the call is built. The BaseService
        // copy gets the trailing slash Retrofit needs, so root "R" becomes "R/" there and stays
        // "R" in UrlConfig.
        BaseService.BASE_URL = serverRootUrl + "/";
        UrlConfig.BASE_URL = serverRootUrl;

        Call<BaseBean> call = PInfoService.getNewsCount(userToken);
        call.enqueue(new Callback<BaseBean>() {
            @Override
            public void onResponse(Call<BaseBean> call, Response<BaseBean> response) {
                // Non-2xx responses are ignored without a toast.
                if (response.isSuccessful()) {
                    BaseBean body = response.body();
                    if (body == null) {
                        DialogUtil.createToast(context, "数据访问失败", false);
                        System.out.println("body为空");
                    } else {
                        String code = body.getResultCode();
                        String msg = body.getResultMsg();
                        // Only result code "0" counts as success, and its total becomes the badge
                        // count. Any other code shows the server message, except
                        // TOKEN_INVALID_CODE, which shows nothing.
                        if (code.equals("0")) {
                            int count = body.getTotal();
                            initNewsCount(context, count);
                        } else if (!code.equals(TokenInterceptor.TOKEN_INVALID_CODE)) {
                            DialogUtil.createToast(context, msg, false);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseBean> call, Throwable t) {
                System.out.println("fail:" + t.toString());
                // Transport failures such as no network end here, and the badge stays unchanged.
                DialogUtil.createToast(context, "服务器连接失败请检查网络", false);
            }
        });
    }

    private void getLoginInfo(Context context) {
        // Each missing key falls back to "" (isLogin to false), so a device without a saved login
        // yields the empty token that stops dispatch in onReceive.
        mPreferences = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
        isLogin = mPreferences.getBoolean("isLogin", false);
        login_name = mPreferences.getString("name", "");
        login_pwd = mPreferences.getString("pwd", "");
        userToken = mPreferences.getString("userToken", "");
        accessToken = mPreferences.getString("accessToken", "");
        location_city = mPreferences.getString("location_city", "");
        current_city = mPreferences.getString("current_city", "");
        deviceTag = mPreferences.getString("deviceTag", "");
        currentPhone = mPreferences.getString("currentPhone", "");
        serverCity = mPreferences.getString("serverCity", "");
        serverRootUrl = mPreferences.getString("serverRootUrl", "");
    }
}
