/*
 * Covers LocationFenceActivity and LocationFSetActivity for a relative's phone fence. The fence
 * centre follows the map's target: each change of map status is reverse-geocoded into
 * fence_areaShowTv, and the radius field drives both the drawn circle and whether save is enabled.
 * Saving stores the fence in the backend, which phoneFence reads back. The settings screen's
 * checkbox switches the fence off, after which the fence screen shows its off label. Further tests
 * cover an emptied radius, a zero radius, saving before any device fix, and a centre moved along a
 * parallel.
 */
package com.fenlavel.eldercare.found;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.MapProbe;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.fenlavel.eldercare.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LocationFenceActivity and LocationFSetActivity: a relative's phone fence (centre, radius, on/off). */
public class PhoneFenceTest extends LocationTestSupport {

    @Test
    public void settingCentreAndRadiusSavesTheFenceAndSwitchingItOffShowsTheOffLabel() throws Exception {
        login();
        addRelative("李奶奶", "13900000001");
        subscribe("13900000001");
        position("13900000001", 31.835, 117.23);
        Activity f = fenceScreen();
        assertEquals(LocationFenceActivity.class, f.getClass());
        TextView area = (TextView) f.findViewById(R.id.fence_areaShowTv);
        // The centre starts at the relative's reported position 31.835,117.23, which geocodes to
        // this address.
        waitFor("the centre's address", () -> "安徽省合肥市蜀山区黄山路".equals(area.getText().toString()));

        MapView map = (MapView) f.findViewById(R.id.fence_mapView);
        // dragging the map moves the centre under the pin; far from the geocoder's places (Xi'an) it has no address
        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(34.3416, 108.9398)));
        waitFor("no address", () -> "未能找到结果".equals(area.getText().toString()));
        // Moving the map back into the geocoder's area must replace the "no result" text with a
        // real address.
        map.getMap().setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.8686, 117.2853)));
        waitFor("the new address", () -> "安徽省合肥市庐阳区长江中路".equals(area.getText().toString()));
        ((EditText) f.findViewById(R.id.fence_radiusEd)).setText("800");
        // The circle is redrawn from the typed radius at once, before any save: centre
        // 31.8686,117.2853 with radius 800.
        assertEquals("[31.8686,117.2853,800]", MapProbe.circles(map).toString());
        f.findViewById(R.id.fence_saveBtn).performClick();
        waitFor("saved", () -> "围栏设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // This is the fence exactly as the backend stores it, with its keys as they stand and
        // switch_status 1 after the save.
        assertEquals("{\"latStr\":\"31.8686\",\"lngStr\":\"117.2853\",\"raidus\":\"800\",\"switch_status\":1}",
                phoneFence("13900000001").toJSONString());
        // The off label is hidden while the fence is on.
        assertEquals(View.GONE, f.findViewById(R.id.fence_isOnTv).getVisibility());

        f.findViewById(R.id.fence_setBtn).performClick();
        Activity set = next();
        CheckBox on = (CheckBox) set.findViewById(R.id.fenceset_fenceOffCB);
        // The checkbox starts checked because the stored switch_status is 1.
        waitFor("the switch", on::isChecked);
        on.performClick();
        assertEquals("围栏已关闭", alertMessage());
        assertEquals(0, phoneFence("13900000001").getIntValue("switch_status"));
        // The earlier fence screen shows its off label without being reopened, so switching off
        // updates it.
        assertEquals(View.VISIBLE, f.findViewById(R.id.fence_isOnTv).getVisibility());
        assertEquals("围栏未开启", ((TextView) f.findViewById(R.id.fence_isOnTv)).getText().toString());
    }

    @Test
    public void anEmptyRadiusCannotBeSavedAndZeroIsRefused() throws Exception {
        login();
        addRelative("李奶奶", "13900000001");
        // Passing a latlng directly skips the map and fence-button path used by fenceScreen.
        Intent it = new Intent(app, LocationFenceActivity.class).putExtra("latlng", new LatLng(31.835, 117.23))
                .putExtra("mobile", "13900000001");
        Activity f = start(LocationFenceActivity.class, it);
        EditText radius = (EditText) f.findViewById(R.id.fence_radiusEd);
        // Typing a value first and then clearing it checks that the empty field disables save.
        radius.setText("300");
        radius.setText("");
        assertFalse(f.findViewById(R.id.fence_saveBtn).isEnabled());
        // Zero leaves save enabled, but the click is refused with a toast.
        radius.setText("0");
        f.findViewById(R.id.fence_saveBtn).performClick();
        assertEquals("半径必须大于0", ShadowToast.getTextOfLatestToast());
        // The pause and idle give any request time to finish; no fence may be stored.
        Thread.sleep(300);
        idle();
        assertEquals(null, phoneFence("13900000001"));
    }

    @Test
    public void savingBeforeTheFirstDeviceFixDoesNotCrash() throws Exception {
        login();
        addRelative("李奶奶", "13900000001"); // no position, no fence
        // The fence answer is held back 500 ms and then fails with code 104, so the screen is
        // already up when it arrives.
        backend.route("app/strategy/Strategy_status.do", req -> {
            try {
                Thread.sleep(500); // the fence answer comes after the screen is up
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            throw new Backend.ApiError("104", "未设置围栏");
        });
        // No latlng extra, and the relative has no position, so the screen has no centre at first.
        Activity f = start(LocationFenceActivity.class, new Intent(app, LocationFenceActivity.class).putExtra("mobile", "13900000001"));
        // the fence answer arrives (none kept), the device is asked for its location; no fix yet
        for (long end = System.currentTimeMillis() + 20000; shadowOf(Looper.getMainLooper()).isIdle()
                && System.currentTimeMillis() < end; ) {
            // Polls every 20 ms until a task lands on the paused main looper, or until 20 s pass.
            Thread.sleep(20);
        }
        // Runs only that one task, the fence answer, so the screen is checked while later tasks
        // wait and no fix has arrived.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(waiting(f));
        ((EditText) f.findViewById(R.id.fence_radiusEd)).setText("500");
        f.findViewById(R.id.fence_saveBtn).performClick();
        Thread.sleep(300);
        idle();
        // The user's phoneFences entry is still absent, so saving without a centre stored nothing.
        assertEquals(null, backend.store.users.get("13800000000").data.get("phoneFences")); // nothing saved
    }

    @Test
    public void aCentreMovedAlongAParallelCanBeSavedWithItsAddress() throws Exception {
        login();
        addRelative("李奶奶", "13900000001");
        Activity f = start(LocationFenceActivity.class, new Intent(app, LocationFenceActivity.class)
                .putExtra("latlng", new LatLng(31.835, 117.23)).putExtra("mobile", "13900000001"));
        TextView area = (TextView) f.findViewById(R.id.fence_areaShowTv);
        waitFor("the centre's address", () -> "安徽省合肥市蜀山区黄山路".equals(area.getText().toString()));
        // dragged due east: the latitude stays
        ((MapView) f.findViewById(R.id.fence_mapView)).getMap()
                .setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(31.835, 117.2853)));
        // The move only changes the longitude, from 117.23 to 117.2853, and must still produce a
        // new address.
        waitFor("the new address", () -> "安徽省合肥市庐阳区长江中路".equals(area.getText().toString()));
        // Save stays enabled after a move that keeps the latitude unchanged.
        assertTrue(f.findViewById(R.id.fence_saveBtn).isEnabled());
    }
}
