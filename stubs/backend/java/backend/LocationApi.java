/*
 * Part of the backend stand-in (a working replacement for the app's server): the location endpoints —
 * the relatives to locate, their last positions, the phone fences (centre + radius + on/off switch) with
 * their warnings, the eagle-eye fence records (id and address of fences kept by the trace service), and
 * the camera list (there are no cameras).
 *
 * Each relative's "flag" tells whether it is subscribed to the location service, which the app checks
 * before it locates, fences or traces: "No" unless the relative's mobile is in store.subscribed, which
 * only test code fills (the subscription is bought outside the app; no endpoint or setting marks it).
 *
 * Positions come from the relatives' devices. There is no device here, so a run or a test reports one
 * through the stand-in-only endpoint POST /stub/position (see register). A position that lies outside an
 * active phone fence of a user who has that relative raises a warning (the alarm list) and a message of
 * type "亲情围栏"; the warning stays current until it is closed (Close_Call) or the relative comes back in.
 * Eagle-eye fence warnings come from the trace service: the stand-in-only POST /stub/eagleAlarm.
 *
 * Data: store.shared "positions" (mobile -> last position); per user, user.data "phoneFences"
 * (mobile -> {latStr, lngStr, raidus, switch_status, currentAlarm}), "alarms" (newest first) and
 * "eagleFences" (list of {fenceId, fenceAddress, entityName}).
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.search.geocode.GeoCoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LocationApi {
    static final String TYPE_PHONE = "phone";

    static Map<String, JSONObject> positions(Store s) {
        return Store.kept(s.shared, "positions", LinkedHashMap::new);
    }

    static Map<String, JSONObject> phoneFences(Store.User u) {
        return Store.kept(u.data, "phoneFences", LinkedHashMap::new);
    }

    static List<JSONObject> alarms(Store.User u) {
        return Store.kept(u.data, "alarms", ArrayList::new);
    }

    static List<JSONObject> eagleFences(Store.User u) {
        return Store.kept(u.data, "eagleFences", ArrayList::new);
    }

    /** The user's relative (not the own record) with this mobile, or null. */
    static JSONObject relative(Store.User u, String mobile) {
        for (JSONObject r : PersonalApi.relativesOnly(u)) {
            if (r.getString("mobile").equals(mobile)) {
                return r;
            }
        }
        return null;
    }

    private static JSONObject relativeOrError(Store.User u, String mobile) throws Backend.ApiError {
        JSONObject r = relative(u, mobile);
        if (r == null) {
            throw new Backend.ApiError("1", "该号码不是您的亲属");
        }
        return r;
    }

    /** Copies the last reported position of the relative's mobile (if any) into the record. */
    static void applyLastPosition(Store s, JSONObject relative) {
        JSONObject p = positions(s).get(relative.getString("mobile"));
        if (p != null) {
            relative.put("latitude", p.getDoubleValue("latitude"));
            relative.put("longitude", p.getDoubleValue("longitude"));
        }
    }

    private static double parse(String v, String what) throws Backend.ApiError {
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException | NullPointerException e) {
            throw new Backend.ApiError("-102", "参数错误: " + what);
        }
    }

    /**
     * Records a position of the device with this mobile and checks the phone fences of every user who
     * has that relative. Returns the number of warnings raised.
     */
    static int recordPosition(Store s, String mobile, double lat, double lng, String imei, String address) {
        JSONObject p = new JSONObject(true);
        p.put("mobile", mobile);
        p.put("imei", imei);
        p.put("latitude", lat);
        p.put("longitude", lng);
        p.put("address", address);
        p.put("update_time", PersonalApi.now());
        positions(s).put(mobile, p);
        int raised = 0;
        for (Store.User u : s.users.values()) {
            JSONObject r = relative(u, mobile);
            if (r == null) {
                continue;
            }
            r.put("latitude", lat);
            r.put("longitude", lng);
            JSONObject fence = phoneFences(u).get(mobile);
            if (fence == null || fence.getIntValue("switch_status") != 1 || fence.getString("latStr") == null) {
                continue;
            }
            double d = GeoCoder.distance(fence.getDoubleValue("latStr"), fence.getDoubleValue("lngStr"), lat, lng);
            if (d <= fence.getDoubleValue("raidus")) {
                // back inside: the next departure raises a new warning
                fence.remove("currentAlarm");
                continue;
            }
            if (fence.getString("currentAlarm") != null) {
                continue;
            }
            JSONObject alarm = new JSONObject(true);
            alarm.put("id", s.newId());
            alarm.put("dateTime", p.getString("update_time"));
            alarm.put("fenceType", TYPE_PHONE);
            alarm.put("addressInfo", address);
            alarm.put("name", r.getString("name"));
            alarm.put("mobile", mobile);
            alarm.put("distance", String.format(java.util.Locale.ROOT, "%.2f", d - fence.getDoubleValue("raidus")));
            alarm.put("fenceMessage", r.getString("name") + "(" + mobile + ")已离开电子围栏");
            alarm.put("latStr", lat);
            alarm.put("lngStr", lng);
            alarm.put("status", "open");
            alarms(u).add(0, alarm);
            fence.put("currentAlarm", alarm.getString("id"));
            s.message(u, "亲情围栏告警", r.getString("name") + "(" + mobile + ")已离开电子围栏"
                    + alarm.getString("distance") + "米" + (address.isEmpty() ? "" : "，现位于" + address), "亲情围栏");
            raised++;
        }
        return raised;
    }

    /** flag: "Yes" when the relative is subscribed to the location service (Store.subscribed), else "No". */
    private static JSONObject phoneinfo(Store s, JSONObject r, boolean withSource) {
        JSONObject o = new JSONObject(true);
        o.put("name", r.getString("name"));
        o.put("mobile", r.getString("mobile"));
        o.put("photoUrl", r.getString("photoUrl"));
        o.put("flag", s.subscribed.contains(r.getString("mobile")) ? "Yes" : "No");
        if (withSource) {
            o.put("source", r.getString("source") == null ? "手机定位" : r.getString("source"));
        }
        return o;
    }

    private static JSONObject success(String text) {
        JSONObject body = new JSONObject(true);
        body.put("SUCCESS", text);
        return body;
    }

    public static void register(Backend b) {
        Store s = b.store;

        // STAND-IN ONLY (not an endpoint of the real server, the app never calls it): the elder's device
        // reports its position here. A run or a test calls it in the device's place:
        //   POST /stub/position  mobile, lat, lng [, imei, address]
        // Answers {positions: 1, alarms: <warnings raised>}.
        b.route("stub/position", req -> {
            String mobile = req.param("mobile").trim();
            if (mobile.isEmpty()) {
                throw new Backend.ApiError("-102", "缺少mobile");
            }
            double lat = parse(req.param("lat"), "lat");
            double lng = parse(req.param("lng"), "lng");
            JSONObject body = new JSONObject(true);
            body.put("positions", 1);
            body.put("alarms", recordPosition(s, mobile, lat, lng, req.param("imei"), req.param("address")));
            return body;
        });

        // STAND-IN ONLY (the trace service's alarm push, which the app never calls): an eagle-eye device
        // left one of its circular fences (those live in the app's trace stand-in, the backend keeps
        // only their records). A run or a test calls it in the trace service's place:
        //   POST /stub/eagleAlarm  mobile, fenceId, lat, lng
        // Answers {alarms: <warnings raised>}: one for each user who keeps that fence for that mobile.
        b.route("stub/eagleAlarm", req -> {
            String mobile = req.param("mobile").trim();
            int fenceId = req.intParam("fenceId", -1);
            double lat = parse(req.param("lat"), "lat");
            double lng = parse(req.param("lng"), "lng");
            int raised = 0;
            for (Store.User u : s.users.values()) {
                for (JSONObject f : eagleFences(u)) {
                    JSONObject r = relative(u, mobile);
                    if (f.getIntValue("fenceId") != fenceId || !mobile.equals(f.getString("entityName")) || r == null) {
                        continue;
                    }
                    JSONObject alarm = new JSONObject(true);
                    alarm.put("id", s.newId());
                    alarm.put("dateTime", PersonalApi.now());
                    alarm.put("fenceType", "yingyan");
                    alarm.put("addressInfo", "");
                    alarm.put("name", r.getString("name"));
                    alarm.put("mobile", mobile);
                    alarm.put("distance", "0");
                    alarm.put("fenceMessage", r.getString("name") + "(" + mobile + ")已离开围栏" + f.getString("fenceAddress"));
                    alarm.put("latStr", lat);
                    alarm.put("lngStr", lng);
                    alarm.put("status", "open");
                    alarms(u).add(0, alarm);
                    s.message(u, "亲情围栏告警", alarm.getString("fenceMessage"), "亲情围栏");
                    raised++;
                }
            }
            JSONObject body = new JSONObject(true);
            body.put("alarms", raised);
            return body;
        });

        // ---- relatives to locate
        b.route("app/location/relativeList.do", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject r : PersonalApi.relativesOnly(req.user())) {
                list.add(phoneinfo(s, r, false));
            }
            JSONObject body = new JSONObject(true);
            body.put("phoneinfos", list);
            return body;
        });

        b.route("app/location/relativeListAll.do", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject r : PersonalApi.relativesOnly(req.user())) {
                list.add(phoneinfo(s, r, true));
            }
            JSONObject body = new JSONObject(true);
            body.put("phoneinfos", list);
            return body;
        });

        b.route("app/location/position.do", req -> {
            String mobile = req.param("mobile");
            relativeOrError(req.user(), mobile);
            JSONObject p = positions(s).get(mobile);
            JSONObject body = new JSONObject(true);
            if (p != null) {
                JSONObject pos = new JSONObject(true);
                pos.put("imei", p.getString("imei"));
                pos.put("latitude", p.getString("latitude"));
                pos.put("longtitude", p.getString("longitude"));
                pos.put("mobile", mobile);
                pos.put("update_time", p.getString("update_time"));
                body.put("position", pos);
            }
            return body;
        });

        // ---- warnings
        b.route("app/strategy/alarmList.do", req -> {
            Store.User u = req.user();
            String mobile = req.param("mobile");
            String type = req.param("fenceType");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject a : alarms(u)) {
                if ((mobile.isEmpty() || mobile.equals(a.getString("mobile")))
                        && (type.isEmpty() || type.equals(a.getString("fenceType")))) {
                    found.add(a);
                }
            }
            int start = req.intParam("start", 0);
            int limit = req.intParam("limit", 10);
            JSONArray page = new JSONArray();
            for (int i = start; i < Math.min(found.size(), start + limit); i++) {
                page.add(found.get(i));
            }
            JSONObject body = new JSONObject(true);
            body.put("alarmlist", page);
            return new Backend.Paged(body, found.size());
        });

        b.route("app/strategy/delAlarm.do", req -> {
            Set<String> ids = new HashSet<>(Arrays.asList(req.param("ids").split(",")));
            alarms(req.user()).removeIf(a -> ids.contains(a.getString("id")));
            return new Backend.WithMsg(null, "删除成功");
        });

        // ---- phone fence (centre + radius, switch)
        b.route("app/strategy/Strategy_status.do", req -> {
            String mobile = req.param("location_phone");
            Store.User u = req.user();
            relativeOrError(u, mobile);
            JSONObject f = phoneFences(u).get(mobile);
            if (f == null || f.getString("latStr") == null) {
                throw new Backend.ApiError("104", "未设置围栏");
            }
            JSONObject body = new JSONObject(true);
            body.put("raidus", f.getString("raidus"));
            body.put("latStr", f.getString("latStr"));
            body.put("lngStr", f.getString("lngStr"));
            body.put("switch_status", f.getIntValue("switch_status"));
            return body;
        });

        b.route("app/strategy/saveStrategy.do", req -> {
            String mobile = req.param("location_phone");
            Store.User u = req.user();
            relativeOrError(u, mobile);
            double lat = parse(req.param("latStr"), "latStr");
            double lng = parse(req.param("lngStr"), "lngStr");
            double radius = parse(req.param("raidus"), "raidus");
            if (radius <= 0) {
                throw new Backend.ApiError("-102", "围栏半径必须大于0");
            }
            JSONObject f = phoneFences(u).get(mobile);
            if (f == null) {
                f = new JSONObject(true);
                phoneFences(u).put(mobile, f);
            }
            f.put("latStr", String.valueOf(lat));
            f.put("lngStr", String.valueOf(lng));
            f.put("raidus", req.param("raidus").trim());
            f.put("switch_status", "0".equals(req.param("switch_status")) ? 0 : 1);
            f.remove("currentAlarm");
            return success("围栏设置成功");
        });

        b.route("app/strategy/Dy_status.do", req -> {
            String mobile = req.param("location_phone");
            Store.User u = req.user();
            relativeOrError(u, mobile);
            JSONObject f = phoneFences(u).get(mobile);
            JSONObject body = new JSONObject(true);
            body.put("switch_status", f == null ? 0 : f.getIntValue("switch_status"));
            return body;
        });

        b.route("app/strategy/Openswitch.do", req -> {
            String mobile = req.param("location_phone");
            Store.User u = req.user();
            relativeOrError(u, mobile);
            boolean on = "1".equals(req.param("switch_status"));
            JSONObject f = phoneFences(u).get(mobile);
            if (f == null) {
                f = new JSONObject(true);
                phoneFences(u).put(mobile, f);
            }
            f.put("switch_status", on ? 1 : 0);
            if (!on) {
                f.remove("currentAlarm");
            }
            return success(on ? "围栏已开启" : "围栏已关闭");
        });

        b.route("app/strategy/Close_Call.do", req -> {
            String mobile = req.param("location_phone");
            Store.User u = req.user();
            relativeOrError(u, mobile);
            JSONObject f = phoneFences(u).get(mobile);
            String current = f == null ? null : f.getString("currentAlarm");
            if (current == null) {
                return new Backend.WithMsg(null, "当前没有报警");
            }
            for (JSONObject a : alarms(u)) {
                if (current.equals(a.getString("id"))) {
                    a.put("status", "closed");
                }
            }
            f.remove("currentAlarm");
            return new Backend.WithMsg(null, "已关闭此次报警");
        });

        // ---- eagle-eye fence records (the fences themselves live in the trace service)
        b.route("app/fence/list.do", req -> {
            String mobile = req.param("mobile");
            JSONArray list = new JSONArray();
            for (JSONObject f : eagleFences(req.user())) {
                if (mobile.isEmpty() || mobile.equals(f.getString("entityName"))) {
                    list.add(f);
                }
            }
            if (list.isEmpty()) {
                throw new Backend.ApiError("104", "没有围栏");
            }
            JSONObject body = new JSONObject(true);
            body.put("fenceList", list);
            return body;
        });

        b.route("app/fence/save.do", req -> {
            Store.User u = req.user();
            int id = req.intParam("fenceId", -1);
            if (id < 0) {
                throw new Backend.ApiError("-102", "缺少fenceId");
            }
            JSONObject found = null;
            for (JSONObject f : eagleFences(u)) {
                if (f.getIntValue("fenceId") == id) {
                    found = f;
                }
            }
            if (found == null) {
                found = new JSONObject(true);
                found.put("fenceId", id);
                eagleFences(u).add(found);
            }
            found.put("entityName", req.param("mobile"));
            found.put("fenceAddress", req.param("fenceAddress"));
            return new Backend.WithMsg(null, "保存成功");
        });

        b.route("app/fence/delete.do", req -> {
            int id = req.intParam("fenceId", -1);
            if (!eagleFences(req.user()).removeIf(f -> f.getIntValue("fenceId") == id)) {
                throw new Backend.ApiError("1", "围栏不存在");
            }
            return new Backend.WithMsg(null, "删除成功");
        });

        // ---- cameras: none
        b.route("app/video/getvideodevicelist.do", req -> {
            req.user();
            JSONObject body = new JSONObject(true);
            body.put("devicelist", new JSONArray());
            return new Backend.Paged(body, 0);
        });
    }
}
