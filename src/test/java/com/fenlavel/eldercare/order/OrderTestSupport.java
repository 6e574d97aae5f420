package com.fenlavel.eldercare.order;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.main.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import backend.Orders;
import backend.PersonalApi;
import backend.Store;

/** Helpers of the order tests: steps taken outside the screens (plain HTTP to the stand-in) and the tab's pages. */
abstract class OrderTestSupport extends AppTestSupport {

    String token() {
        return prefs().getString("userToken", "");
    }

    /** POSTs form pairs with the user's token; gives the resultBody, fails on a code other than "0". */
    JSONObject post(String path, String... kv) throws Exception {
        return postAs(token(), path, kv);
    }

    JSONObject postAs(String token, String path, String... kv) throws Exception {
        JSONObject r = postForm(token, path, kv);
        if (!"0".equals(r.getString("resultCode"))) {
            throw new AssertionError(path + ": " + r.getString("resultMsg"));
        }
        return r.getJSONObject("resultBody");
    }

    /** Books home service 102 for the user on day n of 2030; gives the order's serial number. */
    String book(int n) throws Exception {
        return bookAs(token(), n);
    }

    String bookAs(String token, int n) throws Exception {
        return postAs(token, "app/house/order/create.do", "service_id", "102", "customer_id", "self",
                "service_date", String.format("2030-01-%02d 10:00", n + 1), "address", "安徽合肥").getString("workOrderSn");
    }

    /** An order that a relative (13900000000, on the demo user's list) booked; gives its serial number. */
    String relativeOrder() throws Exception {
        Store.User relative = backend.store.addUser("13900000000", "123456");
        JSONObject r = new JSONObject();
        r.put("id", "r1");
        r.put("mobile", relative.phone);
        PersonalApi.relatives(backend.store.users.get("13800000000")).add(r);
        return bookAs(backend.store.login(relative), 0);
    }

    /** The platform / the waiter moves the order on, step by step, up to status. */
    void advance(String sn, String status) throws Exception {
        while (!status.equals(Orders.find(backend.store, sn).getString("status"))) {
            post("stub/order/advance", "workOrderSn", sn);
        }
    }

    JSONObject order(String sn) {
        return Orders.find(backend.store, sn);
    }

    /** MainActivity's tab 1, with the system's connectivity broadcast that gives the pages their first load. */
    MainActivity ordersTab() {
        MainActivity main = start(MainActivity.class, null);
        ((ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(1).performClick();
        network();
        return main;
    }

    /** Lets each page that registered for the connectivity broadcast hear it once (AppTestSupport.idle). */
    void network() {
        idle();
    }

    /** The fragment of class cls (and "type" argument, if not null) in fm or below it. */
    static <T extends Fragment> T page(FragmentManager fm, Class<T> cls, String type) {
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && (type == null || type.equals(f.getArguments().getString("type")))) {
                return cls.cast(f);
            }
            T in = f.getHost() == null ? null : page(f.getChildFragmentManager(), cls, type);
            if (in != null) {
                return in;
            }
        }
        return null;
    }

    static PullToRefreshListView pull(FragmentActivity a, Class<? extends Fragment> cls, String type) {
        Fragment f = page(a.getSupportFragmentManager(), cls, type);
        return f == null || f.getView() == null ? null : (PullToRefreshListView) f.getView().findViewById(R.id.hserverorder_page_serverList);
    }

    static ListView list(FragmentActivity a, Class<? extends Fragment> cls, String type) {
        PullToRefreshListView v = pull(a, cls, type);
        return v == null ? null : v.getRefreshableView();
    }

    /** Clicks the view showing text (or its nearest clickable parent), e.g. a tab of an indicator. */
    static void click(android.view.View root, String text) {
        android.view.View v = find(root, text);
        while (!v.isClickable()) {
            v = (android.view.View) v.getParent();
        }
        v.performClick();
    }

    static android.view.View find(android.view.View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            android.view.View in = find(((ViewGroup) v).getChildAt(i), text);
            if (in != null) {
                return in;
            }
        }
        return null;
    }

    /** The view with label in the list row (as its adapter makes it) that shows text; null if none. */
    static android.view.View button(ListView l, String text, String label) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            android.view.View row = l.getAdapter().getView(i, null, l);
            if (find(row, text) != null) {
                android.view.View b = find(row, label);
                return b == null || b.getVisibility() != android.view.View.VISIBLE ? null : b;
            }
        }
        return null;
    }

    /** The data rows a list shows (-1 while it is not there yet). */
    static int rows(ListView l) {
        return l == null ? -1 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
    }
}
