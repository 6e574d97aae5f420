package com.fenlavel.eldercare;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.network.service.BaseService;
import com.fenlavel.eldercare.network.service.ServiceUtil;
import com.fenlavel.eldercare.util.UrlConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.Backend;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh backend stand-in on 127.0.0.1 for each test, the centre-list
 * setting pointed at it, and helpers that drive the real screens as the program joins them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected Backend backend;
    protected Application app;

    /**
     * ButterKnife's click debouncing is one static flag, set again by a posted runnable: a test that
     * ends right after a bound click would leave every later bound click ignored.
     */
    @Before
    public void clicksEnabled() throws Exception {
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Other static state outlives a test too: a fresh EventBus (subscribers a test left, e.g. push
     * receivers, are dropped), no trace points or fences, and no last payment/push/share calls.
     */
    @Before
    public void staticStateCleared() throws Exception {
        setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        java.lang.reflect.Field services = com.baidu.trace.LBSTraceClient.class.getDeclaredField("SERVICES");
        services.setAccessible(true);
        ((java.util.Map<?, ?>) services.get(null)).clear();
        setStatic(com.baidu.trace.LBSTraceClient.class, "nextFenceId", 1);
        com.tencent.mm.sdk.openapi.WXAPIFactory.lastRequest = null;
        setStatic(com.alipay.sdk.app.PayTask.class, "lastOrderInfo", null);
        setStatic(cn.jpush.android.api.JPushInterface.class, "alias", null);
        setStatic(cn.sharesdk.onekeyshare.OnekeyShare.class, "lastShown", null);
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        java.lang.reflect.Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Before
    public void startBackend() throws Exception {
        backend = new Backend().start(0);
        System.setProperty("eldercare.center.url", backend.url() + "/");
        // each test has its own backend port and no centre chosen yet
        rootsOfANewProcess();
        app = RuntimeEnvironment.getApplication();
    }

    /** The roots a new process starts with (none), and the proxies a fresh start builds on them. */
    protected static void rootsOfANewProcess() {
        BaseService.BASE_URL = "";
        UrlConfig.BASE_URL = "";
        UrlConfig.SHOP_ROOT_URL = "";
        ServiceUtil.reloadService();
    }

    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void stopBackend() {
        // queued work (e.g. ButterKnife re-enabling clicks) runs before the next test
        idle();
        // destroyed screens leave EventBus, so the next test's events don't reach them
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished and destroyed
            }
        }
        backend.stop();
    }

    /** The state a chosen centre leaves: what ServiceSelectActivity stores and sets. */
    protected void chooseCentre() {
        prefs().edit().putString("serverCity", "合肥市").putString("serverRootUrl", backend.url())
                .putString("shopRootUrl", backend.url() + "/shop/index.html").putString("needLaunch2", "0").apply();
        BaseService.BASE_URL = backend.url() + "/";
        UrlConfig.BASE_URL = backend.url();
        UrlConfig.SHOP_ROOT_URL = backend.url() + "/shop/index.html";
        ServiceUtil.reloadService();
    }

    /** Logs in as the demo user through LoginActivity, as a person does. */
    protected void login() throws Exception {
        chooseCentre();
        com.fenlavel.eldercare.login.LoginActivity a = start(com.fenlavel.eldercare.login.LoginActivity.class, null);
        ((android.widget.EditText) a.findViewById(R.id.login_user_input)).setText("13800000000");
        ((android.widget.EditText) a.findViewById(R.id.login_pwd_input)).setText("123456");
        a.findViewById(R.id.login_login_btn).performClick();
        waitFor("login", a::isFinishing);
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences("login_user", Context.MODE_PRIVATE);
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        if (intent == null) {
            intent = new Intent(app, cls);
        }
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        started.add(c);
        idle();
        return c.get();
    }

    private final java.util.Set<android.content.BroadcastReceiver> told = new java.util.HashSet<>();

    /** Whether the screen's waiting indicator (Base.waitDialog) is showing. */
    protected static boolean waiting(Activity a) throws Exception {
        java.lang.reflect.Field f = com.fenlavel.eldercare.base.Base.class.getDeclaredField("waitDialog");
        f.setAccessible(true);
        return ((com.kaopiz.kprogresshud.KProgressHUD) f.get(a)).isShowing();
    }

    /** Runs the main looper for a while, so that replies still on their way arrive too. */
    protected void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(20);
        }
    }

    /** No network at all: the connectivity state that receivers registered from now on hear says so too. */
    protected void offline() {
        org.robolectric.shadows.ShadowConnectivityManager cm = shadowOf((android.net.ConnectivityManager)
                app.getSystemService(Context.CONNECTIVITY_SERVICE));
        cm.setActiveNetworkInfo(null);
        cm.setNetworkInfo(android.net.ConnectivityManager.TYPE_WIFI, null);
        cm.setNetworkInfo(android.net.ConnectivityManager.TYPE_MOBILE, null);
    }

    /** Runs the main looper once. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        // the system's sticky connectivity broadcast: each receiver registered for it hears the
        // current state once, soon after registering
        String action = android.net.ConnectivityManager.CONNECTIVITY_ACTION;
        for (org.robolectric.shadows.ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(action) && told.add(w.broadcastReceiver)) {
                w.broadcastReceiver.onReceive(w.context, new Intent(action));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** Runs the main looper (and lets background work go on) until cond holds; fails after 20 s. */
    protected void waitFor(String what, Callable<Boolean> cond) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (cond.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the next activity the app starts, and starts it as the system would. */
    @SuppressWarnings("unchecked")
    protected Activity next() throws Exception {
        Intent got = nextIntent();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(got.getComponent().getClassName());
        return start(cls, got);
    }

    protected Intent nextIntent() throws Exception {
        final Intent[] got = new Intent[1];
        waitFor("an activity to start", () -> (got[0] = shadowOf(app).getNextStartedActivity()) != null);
        return got[0];
    }

    /**
     * POSTs form pairs (name, value, ...) to the backend stand-in with token as the userToken
     * header, as the app (or, for /stub/..., another party) does; gives the reply envelope.
     */
    protected JSONObject postForm(String token, String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + (path.startsWith("/") ? "" : "/") + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("userToken", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return JSON.parseObject(in.useDelimiter("\\A").next());
        }
    }

    /** Waits for an alert dialog (support or framework) to show and gives its message. */
    protected String alertMessage() throws Exception {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    /** Waits for an alert dialog (support or framework) to show. */
    protected Dialog alert() throws Exception {
        final Dialog[] got = new Dialog[1];
        waitFor("an alert dialog", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && (d instanceof android.support.v7.app.AlertDialog || d instanceof android.app.AlertDialog)) {
                    got[0] = d;
                }
            }
            return got[0] != null;
        });
        return got[0];
    }

    /** The visible texts of a screen, in view order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                out.add(t.toString());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
