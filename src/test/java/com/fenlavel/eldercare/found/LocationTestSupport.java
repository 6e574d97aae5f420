package com.fenlavel.eldercare.found;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.map.MapProbe;
import com.baidu.mapapi.map.MapView;
import com.baidu.trace.LBSTraceClient;
import com.fenlavel.eldercare.AppTestSupport;
import com.fenlavel.eldercare.R;
import com.fenlavel.eldercare.main.MainActivity;

import java.util.Map;

import backend.PersonalApi;

import static org.robolectric.Shadows.shadowOf;

/** Steps of other parties for the location tests: relatives added, positions reported by the elders' devices. */
public abstract class LocationTestSupport extends AppTestSupport {

    /** POSTs a form to the backend with the logged-in user's token; gives the reply envelope. */
    protected JSONObject post(String path, String... kv) throws Exception {
        return postForm(prefs().getString("userToken", ""), path, kv);
    }

    /** Adds a relative as the personal centre does: verification code, then save. */
    protected void addRelative(String name, String mobile) throws Exception {
        String code = post("app/user/relationshipCode.do", "phoneNo", mobile).getJSONObject("resultBody").getString("code");
        JSONObject r = post("app/user/saveRelationInfo.do", "name", name, "mobilePhone", mobile, "verificationCode", code);
        if (!"0".equals(r.getString("resultCode"))) {
            throw new AssertionError(r.toJSONString());
        }
    }

    /** Marks the relatives subscribed to the location service (bought outside the app) in the backend stand-in's store. */
    protected void subscribe(String... mobiles) {
        backend.store.subscribed.addAll(java.util.Arrays.asList(mobiles));
    }

    /** The elder's device reports its position; gives the number of warnings raised. */
    protected int position(String mobile, double lat, double lng) throws Exception {
        return post("stub/position", "mobile", mobile, "lat", "" + lat, "lng", "" + lng, "imei", "860000000000001",
                "address", "").getJSONObject("resultBody").getIntValue("alarms");
    }

    /** Adds a relative whose device is an eagle-eye (安享通) one, which has reported a track point at now - ago s. */
    protected void addEagleRelative(String name, String mobile, double lat, double lng, long ago) throws Exception {
        addRelative(name, mobile);
        for (JSONObject r : PersonalApi.relatives(backend.store.users.get("13800000000"))) {
            if (mobile.equals(r.getString("mobile"))) {
                r.put("source", "yingyan");
            }
        }
        LBSTraceClient.recordPoint(prefs().getLong("eagleServiceId", 0), mobile, lat, lng, System.currentTimeMillis() / 1000 - ago);
    }

    /** MainActivity's tab 2, then its location button: AllLocationActivity. */
    protected Activity allLocation() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        ((android.view.ViewGroup) main.findViewById(R.id.main_indicator)).getChildAt(2).performClick();
        idle();
        main.findViewById(R.id.fragment_found_locationBtn).performClick();
        return next();
    }

    /** From AllLocationActivity, once the first relative's position is on the map, its fence button. */
    protected Activity fenceScreen() throws Exception {
        Activity all = allLocation();
        MapView map = (MapView) all.findViewById(R.id.locationall_mapView);
        waitFor("the position", () -> !MapProbe.markers(map).isEmpty());
        all.findViewById(R.id.locationall_fenceBtn).performClick();
        return next();
    }

    /** The phone fence the backend keeps for the demo user and this relative. */
    @SuppressWarnings("unchecked")
    protected JSONObject phoneFence(String mobile) {
        return ((Map<String, JSONObject>) backend.store.users.get("13800000000").data.get("phoneFences")).get(mobile);
    }

    /** Clicks row i of the drop-down list that is showing (the relatives list under the title). */
    protected void choose(int i) {
        shadowOf(app).getLatestListPopupWindow().performItemClick(i);
        idle();
    }
}
