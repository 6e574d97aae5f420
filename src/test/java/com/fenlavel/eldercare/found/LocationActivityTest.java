/*
 * Drives LocationActivity against the backend, Robolectric's main looper and the map probes. Each
 * test logs in, adds relatives, and reports their devices' positions through LocationTestSupport.
 * It then opens the screen, either through a JPush "notification opened" intent or by starting it
 * directly. Reported positions become a map marker plus reverse-geocoded info text, and advancing
 * the main looper by 10 s fires the next position poll. The tests also cover the fallback to the
 * phone's own location taken from system properties, failing routes that must clear the waiting
 * state, and a relative switched while a slow answer is still pending.
 */
package com.fenlavel.eldercare.found;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapProbe;
import com.baidu.mapapi.map.MapView;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.receiver.JPushReceiver;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** LocationActivity, opened by a fence push: the first relative's position, polled every 10 s. */
public class LocationActivityTest extends LocationTestSupport {

    @Test
    public void aFencePushOpensTheFirstRelativesPositionWhichIsPolled() throws Exception {
        login();
        addRelative("李奶奶", "13900000001");
        position("13900000001", 31.835, 117.23);
        // The extra's JSON "type" is what JPushReceiver reads to choose the screen; next() then
        // returns the activity it started.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"亲情围栏\"}");
        new JPushReceiver().onReceive(app, opened);
        Activity a = next();
        assertEquals(LocationActivity.class, a.getClass());
        MapView map = (MapView) a.findViewById(R.id.location_mapView);
        // String.valueOf turns a missing info text into "null", so the check can only pass once
        // the geocoded address of 31.835,117.23 has been shown.
        waitFor("the address", () -> String.valueOf(MapProbe.infoText(map)).endsWith("位置:安徽省合肥市蜀山区黄山路"));
        assertEquals("李奶奶", texts(a.findViewById(R.id.toolbar_titleTv)).get(0));

        // The new fix has to be stored before the clock is advanced, so that the poll fired by the
        // 10 s step fetches it.
        position("13900000001", 31.8686, 117.2853);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor("the new address", () -> String.valueOf(MapProbe.infoText(map)).endsWith("位置:安徽省合肥市庐阳区长江中路"));
        // A single marker after the poll shows that the old marker is replaced rather than joined
        // by a second one.
        assertEquals(1, MapProbe.markers(map).size());
        assertEquals(31.8686, MapProbe.markers(map).get(0).latitude, 1e-9);
    }

    @Test
    public void withNoPositionTheMapCentresOnThePhonesOwnLocation() throws Exception {
        login();
        addRelative("李奶奶", "13900000001");
        // These properties supply the phone's own location; the finally block clears them so they
        // do not leak into later tests in the same JVM.
        System.setProperty("eldercare.location.lat", "31.2397");
        System.setProperty("eldercare.location.lng", "121.4906");
        try {
            Activity a = start(LocationActivity.class, new Intent().setClassName(app, LocationActivity.class.getName()));
            MapView map = (MapView) a.findViewById(R.id.location_mapView);
            // Comparing with == works because the target latitude is parsed from the same
            // "31.2397" text and so yields the same double.
            waitFor("the phone's location", () -> map.getMap().getMapStatus().target.latitude == 31.2397);
            assertEquals("没有位置信息", ShadowToast.getTextOfLatestToast());
            assertEquals(0, MapProbe.markers(map).size());
        } finally {
            System.clearProperty("eldercare.location.lat");
            System.clearProperty("eldercare.location.lng");
        }
    }

    @Test
    public void aRelativeListOrPositionTheServerCannotAnswerEndsTheWait() throws Exception {
        login();
        addRelative("李奶奶", "13900000001");
        position("13900000001", 31.835, 117.23);
        Intent intent = new Intent().setClassName(app, LocationActivity.class.getName());
        // With this route set to null the position request fails, and the toast plus waiting(a)
        // being false show that the failure also ends the wait.
        backend.route("app/location/position.do", null);
        Activity a = start(LocationActivity.class, intent);
        waitFor("the failure", () -> "数据访问失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waiting(a));

        // Resetting the toast record makes the second waitFor see only the toast raised by the
        // second start.
        ShadowToast.reset();
        // The position route stays failed, so this start checks that a failing relative list also
        // ends the wait.
        backend.route("app/location/relativeList.do", null);
        Activity b = start(LocationActivity.class, intent);
        waitFor("the failure", () -> "数据访问失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(waiting(b));
    }

    @Test
    public void switchingRelativeWhileThePositionIsOnItsWayPollsOnlyTheNewOne() throws Exception {
        login();
        addRelative("李奶奶", "13900000001");
        addRelative("王爷爷", "13900000002");
        // A concurrent map is used because the route handler may fill it off the test thread while
        // waitFor reads it.
        Map<String, Integer> asked = new ConcurrentHashMap<>();
        backend.route("app/location/position.do", req -> {
            String mobile = req.param("mobile");
            asked.merge(mobile, 1, Integer::sum);
            if (mobile.equals("13900000001")) {
                try {
                    Thread.sleep(1500); // a slow answer for the first relative
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            JSONObject p = new JSONObject(true);
            p.put("imei", "");
            p.put("latitude", mobile.equals("13900000001") ? "31.835" : "31.8686");
            p.put("longtitude", mobile.equals("13900000001") ? "117.23" : "117.2853");
            p.put("mobile", mobile);
            p.put("update_time", "2026-01-01 08:00:00");
            JSONObject body = new JSONObject(true);
            body.put("position", p);
            return body;
        });
        // Two relatives exist, so the title's drop-down can switch from the first to the second.
        Activity a = start(LocationActivity.class, new Intent().setClassName(app, LocationActivity.class.getName()));
        waitFor("the relatives", () -> texts(a.findViewById(R.id.toolbar_titleTv)).contains("李奶奶"));
        a.findViewById(R.id.toolbar_titleTv).performClick();
        // Picks the second relative while the first one's 1500 ms answer is still pending.
        choose(1);
        MapView map = (MapView) a.findViewById(R.id.location_mapView);
        // Both mobiles must have been asked, and the shown address must be the second relative's,
        // so the late answer for the first did not win.
        waitFor("both answers", () -> asked.size() == 2 && String.valueOf(MapProbe.infoText(map)).endsWith("位置:安徽省合肥市庐阳区长江中路"));
        // The pause and idle let any stray late callback post and run before the counts are
        // cleared.
        Thread.sleep(300);
        idle();

        asked.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitFor("the next poll", () -> asked.containsKey("13900000002"));
        Thread.sleep(300);
        // The map's text form "{13900000002=1}" proves that the next poll asked exactly once and
        // only for the newly chosen relative.
        assertEquals("{13900000002=1}", asked.toString());
        assertEquals(31.8686, MapProbe.markers(map).get(0).latitude, 1e-9);
    }
}
