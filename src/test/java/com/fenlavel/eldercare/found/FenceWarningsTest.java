/*
 * Tests cover the fence warning list for phone-located and eagle-eye relatives. Warnings are made
 * through the backend: a strategy with a fence followed by positions outside it, or a stub eagle
 * alarm against a saved fence. The list screen is opened with a mobile and a fence type, and its
 * rows are read from the pull-to-refresh list's adapter after the header rows. Further cases close
 * the current warning, delete warnings in edit mode, and make refresh or paging fail. They check
 * that the pull ends, that the failed page is asked for again, and that a reused row view keeps
 * its own address.
 */
package com.fenlavel.eldercare.found;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlavel.eldercare.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** LocationWarnListActivity: the warnings the backend raised for a relative's fences; closing the current one. */
public class FenceWarningsTest extends LocationTestSupport {

    private String row(Activity list, int i) throws Exception {
        ListView v = ((PullToRefreshListView) list.findViewById(R.id.fencewarnlist_warnListV)).getRefreshableView();
        // Addresses arrive after a row is first drawn, so the wait holds until row i exists and
        // its text contains the start of the address.
        waitFor("the address of row " + i, () -> v.getAdapter().getCount() > v.getHeaderViewsCount() + i && String.valueOf(detail(v, i)).contains("现位于安"));
        return detail(v, i);
    }

    /** The detail text of the i'th warning row (the list's header rows come first). */
    private static String detail(ListView v, int i) {
        // The index is shifted past the header rows. A fresh view is built each time, so the text
        // is whatever the adapter binds now.
        TextView t = (TextView) v.getAdapter().getView(v.getHeaderViewsCount() + i, null, v).findViewById(R.id.location_warnlistitem_detailTV);
        return t.getText().toString();
    }

    @Test
    public void leavingTheFenceIsListedAndTheCurrentWarningCanBeClosed() throws Exception {
        login();
        addRelative("李奶奶", "13900000001");
        subscribe("13900000001");
        position("13900000001", 31.835, 117.23);
        post("app/strategy/saveStrategy.do", "location_phone", "13900000001", "latStr", "31.835", "lngStr", "117.23",
                "raidus", "500", "switch_status", "1");
        // The new point lies several kilometres from the 500 m circle, and position() is expected
        // to return 1 for it.
        assertEquals(1, position("13900000001", 31.8686, 117.2853));
        Activity fence = fenceScreen();
        fence.findViewById(R.id.fence_warnBtn).performClick();
        Activity list = next();
        // The row gives the distance outside the fence with two decimals, then the address of the
        // current position.
        assertTrue(row(list, 0), row(list, 0).matches("李奶奶\\(13900000001\\)已离开电子围栏\\d+\\.\\d\\d米,现位于安徽省合肥市庐阳区长江中路"));

        fence.findViewById(R.id.fence_setBtn).performClick();
        Activity set = next();
        // The warn-off item asks for confirmation. Confirming closes the current alarm, which
        // clears the stored fence's currentAlarm.
        set.findViewById(R.id.fenceset_warnOffLayout).performClick();
        ((android.app.AlertDialog) alert()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("closed", () -> "您已成功关闭此次报警".equals(alertMessage()));
        assertEquals(null, phoneFence("13900000001").getString("currentAlarm"));
    }

    @Test
    public void eagleEyeWarningsShowTheirFenceMessageAndCanBeDeleted() throws Exception {
        login();
        addRelative("赵奶奶", "13900000003");
        post("app/fence/save.do", "mobile", "13900000003", "fenceId", "7", "fenceAddress", "家");
        // The stub raises an alarm for fence 7 at the given point and reports how many alarms it
        // made.
        assertEquals(1, post("stub/eagleAlarm", "mobile", "13900000003", "fenceId", "7", "lat", "31.8686", "lng", "117.2853")
                .getJSONObject("resultBody").getIntValue("alarms"));
        // as EagleFenceActivity's history button opens it
        Activity list = start(LocationWarnListActivity.class, new Intent(app, LocationWarnListActivity.class)
                .putExtra("mobile", "13900000003").putExtra("fenceType", "yingyan"));
        // Eagle-eye rows name the fence by the address saved for it.
        assertEquals("赵奶奶(13900000003)已离开围栏家,现位于安徽省合肥市庐阳区长江中路", row(list, 0));

        ((Toolbar) list.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_rightBtn, 0);
        list.findViewById(R.id.fencewarnlist_selectAllCB).performClick();
        assertEquals("删除(1)", ((TextView) list.findViewById(R.id.fencewarnlist_deleteBtn)).getText().toString());
        list.findViewById(R.id.fencewarnlist_deleteBtn).performClick();
        ((android.app.AlertDialog) alert()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the empty list", () -> texts(list).contains("暂无报警信息"));
    }

    /** A finger drags the list down from its top and lets go. */
    private void pullDown(PullToRefreshListView p) {
        // Every event shares down time t. The finger goes down at y=20, moves to 120 and then 420
        // over 150 ms, and lifts.
        long t = SystemClock.uptimeMillis();
        p.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 120, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 420, 0));
        p.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 420, 0));
    }

    /** 赵奶奶's eagle-eye fence 7 with one warning, listed as EagleFenceActivity's history button opens it. */
    private Activity eagleWarningList() throws Exception {
        login();
        addRelative("赵奶奶", "13900000003");
        post("app/fence/save.do", "mobile", "13900000003", "fenceId", "7", "fenceAddress", "家");
        post("stub/eagleAlarm", "mobile", "13900000003", "fenceId", "7", "lat", "31.8686", "lng", "117.2853");
        Activity list = start(LocationWarnListActivity.class, new Intent(app, LocationWarnListActivity.class)
                .putExtra("mobile", "13900000003").putExtra("fenceType", "yingyan"));
        row(list, 0);
        return list;
    }

    @Test
    public void aRefreshOrPageTheServerRefusesEndsThePull() throws Exception {
        Activity list = eagleWarningList();
        PullToRefreshListView p = (PullToRefreshListView) list.findViewById(R.id.fencewarnlist_warnListV);
        // From here on, every list request fails with a backend error whose message the screen
        // shows as a toast.
        backend.route("app/strategy/alarmList.do", req -> {
            throw new Backend.ApiError("-1", "系统繁忙");
        });

        pullDown(p);
        waitFor("the refusal", () -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, p.getRefreshableView().getAdapter().getCount()); // the header row only
        // The refresh label is gone, so the pull ended.
        assertFalse(texts(list).contains("正在刷新"));

        // Clearing toasts keeps the next wait from being met by the earlier refusal.
        ShadowToast.reset();
        assertTrue(p.pullUp());
        waitFor("the refusal", () -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(texts(list).contains("正在加载"));
        // Another pull can start, which means the failed load did not leave the list stuck.
        assertTrue(p.pullUp());
    }

    @Test
    public void aRefusedOrLostPageIsAskedForAgainByTheNextPullUp() throws Exception {
        Activity list = eagleWarningList();
        PullToRefreshListView p = (PullToRefreshListView) list.findViewById(R.id.fencewarnlist_warnListV);
        java.util.List<String> asked = new java.util.concurrent.CopyOnWriteArrayList<>();
        backend.route("app/strategy/alarmList.do", req -> {
            // Records the start offset of each page request.
            asked.add(req.param("start"));
            throw new Backend.ApiError("-1", "系统繁忙");
        });
        assertTrue(p.pullUp());
        waitFor("the refusal", () -> "系统繁忙".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(p.pullUp());
        waitFor("the second page asked twice", () -> asked.size() == 2);
        // Both requests ask for start 10. The refused page is not counted as loaded, so the next
        // pull asks for it again.
        assertEquals(java.util.Arrays.asList("10", "10"), asked);

        // no answer at all: the pull ends as well, and the same page is asked for once more
        waitFor("the refusal", () -> !texts(list).contains("正在加载"));
        // With the backend stopped, the request gets no answer at all.
        backend.stop();
        assertTrue(p.pullUp());
        waitFor("the failure", () -> "服务器访问失败请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        waitFor("the pull ended", () -> !texts(list).contains("正在加载"));
        assertTrue(p.pullUp());
    }

    @Test
    public void aRowViewReusedBeforeItsAddressArrivesKeepsItsOwnText() throws Exception {
        login();
        addRelative("李奶奶", "13900000001");
        post("app/strategy/saveStrategy.do", "location_phone", "13900000001", "latStr", "31.835", "lngStr", "117.23",
                "raidus", "500", "switch_status", "1");
        position("13900000001", 1.0, 1.0); // far from any known place: its address is never found
        position("13900000001", 31.835, 117.23); // back inside
        // A position with a known address gives the newer row an address it can find.
        post("stub/position", "mobile", "13900000001", "lat", "31.8686", "lng", "117.2853", "imei", "", "address", "长江中路");
        Activity list = start(LocationWarnListActivity.class, new Intent(app, LocationWarnListActivity.class)
                .putExtra("mobile", "13900000001").putExtra("fenceType", "phone"));
        ListView v = ((PullToRefreshListView) list.findViewById(R.id.fencewarnlist_warnListV)).getRefreshableView();
        // Two warnings: the far-away point and the later point outside the fence.
        waitFor("two rows", () -> v.getAdapter().getCount() == v.getHeaderViewsCount() + 2);

        // the list scrolls: the view of the older row (its address being looked up) is reused for the newer one
        View reused = v.getAdapter().getView(v.getHeaderViewsCount() + 1, null, v);
        v.getAdapter().getView(v.getHeaderViewsCount(), reused, v);
        // The reused view must end on the newer row's address, even though the older row's lookup
        // was in progress on it.
        idle();
        String text = ((TextView) reused.findViewById(R.id.location_warnlistitem_detailTV)).getText().toString();
        assertTrue(text, text.endsWith("米,现位于长江中路"));
    }
}
