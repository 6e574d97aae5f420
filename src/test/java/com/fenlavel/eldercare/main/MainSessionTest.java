/*
 * Drives the main shell with a logged-in session against the local backend. It covers the unread
 * dot on the last tab, the toast when the network drops, the warning when the token is replaced
 * elsewhere and both ways out of it, and logging out by switching centre. It also covers how push
 * notifications refresh the count and route to a screen by their "type" extra, including a tap
 * handled after the app's state was built afresh. Most checks poll with waitFor, because the shell
 * loads its data off the main thread.
 */
package com.fenlavel.eldercare.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.EventBus.NewsCountChangeBean;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.login.LoginActivity;
import com.fenlavel.eldercare.personal.NewsActivity;
import com.fenlavel.eldercare.found.LocationActivity;
import com.fenlavel.eldercare.receiver.JPushReceiver;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.bingoogolapple.badgeview.BGABadgeTextView;
import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell with a session: unread badge, network loss, token invalid, centre switch, push. */
public class MainSessionTest extends AppTestSupport {

    /**
     * Index 3 is the last of the shell's four tabs, the one that carries the unread badge.
     */
    private BGABadgeTextView myTab(MainActivity main) {
        android.view.ViewGroup tabs = (android.view.ViewGroup) main.findViewById(R.id.main_indicator);
        return (BGABadgeTextView) tabs.getChildAt(3);
    }

    @Test
    public void unreadCountPutsTheDotOnMyTab() throws Exception {
        login();
        MainActivity main = start(MainActivity.class, null);
        // Lets the count request made at start-up come back before the badge is checked. idle then
        // runs the main-thread work it posted, so the "no dot" check is not made too early.
        Thread.sleep(300);
        idle();
        assertFalse(myTab(main).isShowBadge());

        // Stores one unread message for the test user on the backend. The posted event makes the
        // shell fetch the count again, and waitFor polls until the dot shows.
        backend.store.message(backend.store.users.get("13800000000"), "t", "c", "workorder");
        EventBus.getDefault().post(new NewsCountChangeBean());
        waitFor("the dot", () -> myTab(main).isShowBadge());
    }

    @Test
    public void losingTheNetworkIsToasted() throws Exception {
        chooseCentre();
        start(MainActivity.class, null);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network and both the wifi and mobile entries are set disconnected, so
        // whichever one the receiver looks up, it finds no connection.
        NetworkInfo down = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(down);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, down);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, down);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shared set-up for the two token tests. It logs in, opens the shell, then logs the same user
     * in again on the backend so the stored token goes stale. The count refresh forced by the
     * event is then refused, and the warning dialog is returned for the caller to press a button.
     */
    private AlertDialog tokenInvalid() throws Exception {
        login();
        String old = prefs().getString("userToken", "");
        MainActivity main = start(MainActivity.class, null);
        // the same account logs in on another device: the stored token is replaced
        backend.store.login(backend.store.users.get("13800000000"));
        EventBus.getDefault().post(new NewsCountChangeBean());
        AlertDialog d = (AlertDialog) alert();
        assertEquals("您的帐号已在另一台设备登录。如非本人操作，则密码可能已泄露，建议修改密码！",
                ((android.widget.TextView) d.findViewById(android.R.id.message)).getText().toString());
        // A token was stored by the first login, so the dialog comes from the token being
        // replaced, not from a missing token.
        assertNotEquals("", old);
        assertTrue(main != null);
        return d;
    }

    @Test
    public void tokenInvalidThenLogInAgain() throws Exception {
        AlertDialog d = tokenInvalid();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button logs in again. The check passes once the saved token equals the one
        // the backend now holds for the user.
        waitFor("the new token", () -> backend.store.users.get("13800000000").token.equals(prefs().getString("userToken", "")));
        assertTrue(prefs().getBoolean("isLogin", false));
    }

    @Test
    public void tokenInvalidThenGotIt() throws Exception {
        AlertDialog d = tokenInvalid();
        // The negative button ends the session: the login flag, the token and the push alias are
        // all cleared.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(prefs().getBoolean("isLogin", true));
        assertEquals("", prefs().getString("userToken", ""));
        assertEquals("", JPushInterface.getAlias());
    }

    @Test
    public void switchingTheCentreLogsOutAndOpensLogin() throws Exception {
        login();
        // isEdit marks the centre screen as changing an existing choice, which logs the user out,
        // rather than making a first choice.
        Intent edit = new Intent(app, ServiceSelectActivity.class).putExtra("isEdit", true);
        ServiceSelectActivity a = start(ServiceSelectActivity.class, edit);
        final android.widget.ListView list = (android.widget.ListView) a.findViewById(R.id.serviceselect_serviceListV);
        // Waits for at least two rendered rows, then picks the second one (position 1), the 芜湖市
        // centre.
        waitFor("centres", () -> list.getChildCount() >= 2);
        list.performItemClick(list.getChildAt(1), 1, 1);
        a.findViewById(R.id.serviceselect_sureBtn).performClick();
        assertFalse(prefs().getBoolean("isLogin", true));
        assertEquals("芜湖市", prefs().getString("serverCity", ""));
        // the started activities come back newest first: login on top of the main shell
        assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
        Intent main = nextIntent();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The shell is restarted with isEdit carried on.
        assertTrue(main.getBooleanExtra("isEdit", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void pushRefreshesTheCountAndOpensTheScreenOfItsType() throws Exception {
        login();
        MainActivity main = start(MainActivity.class, null);
        backend.store.message(backend.store.users.get("13800000000"), "t", "c", "workorder");
        // Handling a received notification alone makes the shell refresh the count; the test posts
        // no event here.
        Intent received = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"家政订单\"}");
        new JPushReceiver().onReceive(app, received);
        waitFor("the dot", () -> myTab(main).isShowBadge());

        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"家政订单\"}");
        new JPushReceiver().onReceive(app, opened);
        // Opening a 家政订单 notification starts the message list and the main shell. The shell then
        // shows page 3, the last tab.
        assertEquals(NewsActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
        idle();
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.main_viewpager)).getCurrentItem());

        // The same intent with another type opens the location screen instead.
        opened.putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"亲情围栏\"}");
        new JPushReceiver().onReceive(app, opened);
        assertEquals(LocationActivity.class.getName(), nextIntent().getComponent().getClassName());
    }

    @Test
    public void aNotificationTappedInANewProcessListsTheChosenCentresMessages() throws Exception {
        login();
        backend.store.message(backend.store.users.get("13800000000"), "订单状态变更", "您的订单已派单", "workorder");
        // the app ended; in a new process the centre list is at another address than the chosen centre
        Backend centreList = new Backend().start(0);
        try {
            System.setProperty("eldercare.center.url", centreList.url() + "/");
            // Resets the app's roots and runs the application's onCreate again before the tap, so
            // nothing from the earlier session stays in memory.
            rootsOfANewProcess();
            app.onCreate();
            Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                    .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"家政订单\"}");
            new JPushReceiver().onReceive(app, opened);
            // The tap starts the message list first and the shell second. Each one is started here
            // from its own intent, in that order.
            Intent news = nextIntent();
            MainActivity main = start(MainActivity.class, nextIntent());
            android.widget.ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                    start(NewsActivity.class, news).findViewById(R.id.myallnews_lv_infolist)).getRefreshableView();
            waitFor("the message", () -> rows.getChildCount() == 2 && texts(rows).contains("订单状态变更"));
            waitFor("the dot", () -> myTab(main).isShowBadge());
            // No alert may be showing, so the session's token was accepted by the chosen centre
            // after the restart.
            assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()));
        } finally {
            centreList.stop();
        }
    }

    @Test
    public void aNotificationWithoutExtrasStillOpensTheMainScreen() throws Exception {
        // Both intents carry only a notification id and no extras. The opened one must still start
        // the shell instead of failing on the missing type.
        login();
        new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1));
        new JPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 1));
        assertEquals(MainActivity.class.getName(), nextIntent().getComponent().getClassName());
    }
}
