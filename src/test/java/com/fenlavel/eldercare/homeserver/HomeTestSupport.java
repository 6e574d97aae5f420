package com.fenlavel.eldercare.homeserver;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.AppTestSupport;

import org.junit.After;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import backend.Orders;

/** Home-service tests: views found by their text, orders booked and moved on at the backend stand-in. */
public abstract class HomeTestSupport extends AppTestSupport {

    /** Runs what the last step queued: ButterKnife re-enables clicks (a static flag) in a posted runnable. */
    @After
    public void runQueued() {
        idle();
    }

    /** Waits until a visible view of the screen shows exactly text, and gives it. */
    protected View waitText(Activity a, String text) throws Exception {
        AtomicReference<View> got = new AtomicReference<>();
        waitFor("\"" + text + "\" on " + a.getClass().getSimpleName(),
                () -> { got.set(find(a.getWindow().getDecorView(), text)); return got.get() != null; });
        return got.get();
    }

    /** Taps what shows text: its list row, or the nearest view that listens for clicks. */
    protected void tap(Activity a, String text) throws Exception {
        for (View c = waitText(a, text); c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                break;
            }
            if (c.hasOnClickListeners()) {
                c.performClick();
                break;
            }
        }
        idle();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** POSTs a form to the backend stand-in as the logged-in app (or, for /stub/..., as the other party). */
    protected JSONObject post(String path, String... kv) throws Exception {
        return postForm(prefs().getString("userToken", ""), path, kv);
    }

    /** Books 日常保洁 (2 hours at 惠民家政, ¥90, cash on delivery allowed) tomorrow; gives the stored order. */
    protected JSONObject book() throws Exception {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        String sn = post("/app/house/order/create.do", "service_id", "101", "customer_id", backend.store.users
                        .get("13800000000").id, "service_date", day + " 10:00", "service_duration", "2",
                "waiter_company_id", "co2", "address", "合肥市蜀山区长江西路1号").getJSONObject("resultBody").getString("workOrderSn");
        return Orders.find(backend.store, sn);
    }

    /** The other party moves the order on (/stub/order/advance) to status. */
    protected void advance(JSONObject order, String status) throws Exception {
        post("/stub/order/advance", "workOrderSn", order.getString("workOrderSn"), "status", status);
    }
}
