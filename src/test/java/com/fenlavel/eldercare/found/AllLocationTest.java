/*
 * Tests drive the screen that shows every relative's last position on one map. Each test logs in,
 * sets up relatives, subscriptions and positions with the test backend through the support
 * helpers, and opens the screen. It then waits for a toast, an alert or the map probe's info text
 * and markers. The cases cover switching relatives from the toolbar title, the offline warning for
 * an old eagle-eye fix, the refusal for an unsubscribed relative, the prompt when there is no
 * relative, and a position request the backend does not answer.
 */
package com.fenlavel.eldercare.found;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.baidu.mapapi.map.MapProbe;
import com.baidu.mapapi.map.MapView;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.personal.FamilyRelativeActivity;
import com.fenlavel.eldercare.personal.FamilyRelativeDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AllLocationActivity: every relative's last position on the map. */
public class AllLocationTest extends LocationTestSupport {

    @Test
    public void choosingARelativeShowsItsLastPositionAndAddress() throws Exception {
        login();
        addRelative("李奶奶", "13900000001");
        addRelative("王爷爷", "13900000002");
        subscribe("13900000001", "13900000002");
        // Only the second relative gets a position. The relative shown on opening, the first one
        // added, has none, so a toast reports that.
        position("13900000002", 31.835, 117.23);
        Activity a = allLocation();
        MapView map = (MapView) a.findViewById(R.id.locationall_mapView);
        waitFor("no position", () -> "没有位置信息".equals(ShadowToast.getTextOfLatestToast()));
        // The title holds the selected relative's name, with how it is located in brackets.
        assertEquals("李奶奶(手机定位)", texts(a.findViewById(R.id.toolbar_titleTv)).get(0));

        a.findViewById(R.id.toolbar_titleTv).performClick();
        // Index 1 in the chooser is the second relative added, the one that has a position.
        choose(1);
        // The info text fills in later, so the wait holds until it carries the address part and
        // not just the phone and time.
        waitFor("the address", () -> MapProbe.infoText(map) != null && MapProbe.infoText(map).contains("位置:"));
        String info = MapProbe.infoText(map);
        // Only the two ends are checked, because the update time between them changes from run to
        // run.
        assertTrue(info, info.startsWith("手机号:13900000002\n更新时间:"));
        assertTrue(info, info.endsWith("Imei:860000000000001\n位置:安徽省合肥市蜀山区黄山路"));
        // The marker sits at the latitude posted for this relative.
        assertEquals(31.835, MapProbe.markers(map).get(0).latitude, 1e-9);
        assertEquals("王爷爷(手机定位)", texts(a.findViewById(R.id.toolbar_titleTv)).get(0));
    }

    @Test
    public void anOldEagleEyeFixWarnsThatTheDeviceMayBeOffline() throws Exception {
        login();
        // The last argument is 600 here, against 0 in the other tests, which makes this fix count
        // as old and raises the offline alert while the screen opens.
        addEagleRelative("赵奶奶", "13900000003", 31.8686, 117.2853, 600);
        subscribe("13900000003");
        Activity a = allLocation();
        assertEquals("\n会员未上传位置信息已超过5分钟！设备可能已离线\n", alertMessage());
        // Eagle-eye relatives are labelled with the device kind, not with phone location.
        assertEquals("赵奶奶(安享通)", texts(a.findViewById(R.id.toolbar_titleTv)).get(0));
        MapView map = (MapView) a.findViewById(R.id.locationall_mapView);
        waitFor("the address", () -> String.valueOf(MapProbe.infoText(map)).endsWith("位置:安徽省合肥市庐阳区长江中路"));
    }

    @Test
    public void anUnsubscribedRelativeGetsTheWarningAndIsNotLocated() throws Exception {
        login();
        addRelative("李奶奶", "13900000001");
        // There is a position but no subscription, so the screen must warn instead of locating.
        position("13900000001", 31.835, 117.23);
        AtomicInteger asked = new AtomicInteger();
        // Counts every request to the position endpoint. The test ends by asserting that none
        // arrived on either screen.
        backend.route("app/location/position.do", req -> asked.incrementAndGet());
        Activity a = allLocation();
        String warning = "\n温馨提示：此功能仅支持联通康养云用户，详询5550100\n";
        assertEquals(warning, alertMessage());
        // The refresh and fence buttons each repeat the warning instead of acting. The previous
        // alert is dismissed first, so each check reads a new alert.
        for (int button : new int[]{R.id.locationall_refreshBtn, R.id.locationall_fenceBtn}) {
            alert().dismiss();
            a.findViewById(button).performClick();
            assertEquals(warning, alertMessage());
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(MapProbe.markers((MapView) a.findViewById(R.id.locationall_mapView)).isEmpty());

        // The trace screen guards its period button the same way, with its own contact number in
        // the message.
        Activity trace = start(EagleTraceActivity.class, null);
        waitFor("the relative", () -> texts(trace.findViewById(R.id.toolbar_titleTv)).contains("李奶奶"));
        ((Toolbar) trace.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.toolbar_rightBtn, 0);
        assertEquals("\n温馨提示：此功能仅支持联通康养云用户，详询1234567\n", alertMessage());
        assertNull(shadowOf(app).getLatestPopupWindow()); // no period asked for, so no track queried
        assertEquals(0, asked.get());
    }

    @Test
    public void withNoRelativesItAsksToAddOne() throws Exception {
        login();
        Activity a = allLocation();
        // Cast to the platform dialog to reach its positive button.
        android.app.AlertDialog d = (android.app.AlertDialog) alert();
        assertEquals("您还未绑定亲属无法使用此功能，是否需要录入亲属信息?", alertMessage());
        // Confirming starts the relative detail form in "new" mode, then the relatives list, in
        // that order off the started-activity queue, and it finishes the map screen.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent detail = nextIntent();
        assertEquals(FamilyRelativeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("new", detail.getStringExtra("type"));
        assertEquals(FamilyRelativeActivity.class.getName(), nextIntent().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPositionTheServerCannotAnswerEndsTheWait() throws Exception {
        login();
        addRelative("李奶奶", "13900000001");
        subscribe("13900000001");
        position("13900000001", 31.835, 117.23);
        // A null handler for the position endpoint makes this position one the server cannot
        // answer.
        backend.route("app/location/position.do", null);
        Activity a = allLocation();
        waitFor("the failure", () -> "数据访问失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure toast, the progress wait must be gone.
        assertFalse(waiting(a));
    }
}
