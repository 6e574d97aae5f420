/*
 * Stand-in for the Baidu trace (eagle-eye) SDK's LBSTraceClient. Working replacement: the service's
 * server can't be reached here, so this client keeps its data in memory, shared by all clients of
 * the process and kept apart per serviceId: entities with the track points recorded for them, and
 * circular fences. It answers with JSON in the service's reply shape (status 0 = success):
 *   queryEntityList   -> entities, each with its latest point as realtime_point {location [lng,lat], loc_time}
 *   queryHistoryTrack -> the entity's points whose loc_time lies in [startTime, endTime], in time order,
 *                        with start_point, end_point and the distance along them (metres)
 *   createCircularFence / updateCircularFence / deleteFence / queryFenceList -> the fences kept.
 * Replies reach the listener on the main looper; none after onDestroy().
 * Track points come from recordPoint, which a run or test calls in place of the elder's device.
 */
package com.baidu.trace;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.geocode.GeoCoder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Unlike the SDK, which sends every request to the trace service's server, nothing here leaves the
 * process: the data lives in static maps and is gone when the process ends, and the Context given
 * to the constructor is ignored.
 */
public class LBSTraceClient {

    private static final Object LOCK = new Object();
    private static final Map<Long, ServiceData> SERVICES = new HashMap<>();
    private static int nextFenceId = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int protocolType;
    private boolean destroyed;

    public LBSTraceClient(Context context) {
    }

    /**
     * Not a member of the SDK: the one addition to the callers' members. Records a track point for
     * an entity, as the elder's device would upload it; a run or test calls it in the device's place.
     */
    public static void recordPoint(long serviceId, String entityName, double lat, double lng, long locTimeSeconds) {
        synchronized (LOCK) {
            List<TrackPoint> points = service(serviceId).tracks.get(entityName);
            if (points == null) {
                points = new ArrayList<>();
                service(serviceId).tracks.put(entityName, points);
            }
            points.add(new TrackPoint(lat, lng, locTimeSeconds));
            Collections.sort(points, new Comparator<TrackPoint>() {
                @Override
                public int compare(TrackPoint a, TrackPoint b) {
                    return a.locTime < b.locTime ? -1 : (a.locTime == b.locTime ? 0 : 1);
                }
            });
        }
    }

    /**
     * The value is stored but never read, so replies are the same for any protocol; in the SDK it
     * selects HTTP or HTTPS for requests to the service.
     */
    public void setProtocolType(int protocolType) {
        this.protocolType = protocolType;
    }

    public void onDestroy() {
        destroyed = true;
    }

    //region entities and tracks
    public void queryEntityList(long serviceId, String entityNames, String columnKey, int returnType,
                                int activeTime, int pageSize, int pageIndex, final OnEntityListener listener) {
        // columnKey, returnType and activeTime are ignored here; the service uses activeTime to
        // return only entities updated since that time and columnKey to filter on custom columns,
        // so this reply may list entities the service would leave out.
        final String reply;
        synchronized (LOCK) {
            ServiceData data = service(serviceId);
            List<String> names = splitList(entityNames);
            if (names.isEmpty()) {
                names = new ArrayList<>(data.tracks.keySet());
            }
            List<JsonObject> found = new ArrayList<>();
            for (String name : names) {
                List<TrackPoint> points = data.tracks.get(name);
                if (points == null || points.isEmpty()) {
                    continue;
                }
                TrackPoint latest = points.get(points.size() - 1);
                JsonObject entity = new JsonObject();
                entity.addProperty("entity_name", name);
                entity.addProperty("modify_time", formatTime(latest.locTime));
                JsonObject realtime = new JsonObject();
                realtime.add("location", location(latest));
                realtime.addProperty("loc_time", latest.locTime);
                entity.add("realtime_point", realtime);
                found.add(entity);
            }
            JsonObject result = new JsonObject();
            if (found.isEmpty()) {
                result.addProperty("status", 3003);
                result.addProperty("message", "查询entity不存在");
            } else {
                List<JsonObject> page = page(found, pageSize, pageIndex);
                JsonArray entities = new JsonArray();
                for (JsonObject entity : page) {
                    entities.add(entity);
                }
                result.addProperty("status", 0);
                result.addProperty("message", "成功");
                result.addProperty("size", page.size());
                result.addProperty("total", found.size());
                result.add("entities", entities);
            }
            reply = result.toString();
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryEntityListCallback(reply);
            }
        });
    }

    public void queryHistoryTrack(long serviceId, String entityName, int simpleReturn, int isProcessed,
                                  String processOption, int startTime, int endTime, int pageSize, int pageIndex,
                                  final OnTrackListener listener) {
        // simpleReturn, isProcessed and processOption are ignored: points come back raw and the
        // distance is the straight-line sum between consecutive points, whereas the service can
        // denoise, drop drift and bind points to roads before giving points and distance.
        final String reply;
        synchronized (LOCK) {
            List<TrackPoint> all = service(serviceId).tracks.get(entityName);
            List<TrackPoint> inRange = new ArrayList<>();
            if (all != null) {
                for (TrackPoint p : all) {
                    if (p.locTime >= startTime && p.locTime <= endTime) {
                        inRange.add(p);
                    }
                }
            }
            double distance = 0;
            for (int i = 1; i < inRange.size(); i++) {
                TrackPoint a = inRange.get(i - 1);
                distance += GeoCoder.distance(a.lat, a.lng, inRange.get(i).lat, inRange.get(i).lng);
            }
            List<TrackPoint> page = page(inRange, pageSize, pageIndex);
            JsonObject result = new JsonObject();
            result.addProperty("status", 0);
            result.addProperty("message", "成功");
            result.addProperty("entity_name", entityName);
            result.addProperty("size", page.size());
            result.addProperty("total", inRange.size());
            result.addProperty("distance", distance);
            if (!inRange.isEmpty()) {
                result.add("start_point", point(inRange.get(0)));
                result.add("end_point", point(inRange.get(inRange.size() - 1)));
            }
            JsonArray points = new JsonArray();
            for (TrackPoint p : page) {
                JsonObject item = new JsonObject();
                item.add("location", location(p));
                item.addProperty("loc_time", p.locTime);
                item.addProperty("create_time", formatTime(p.locTime));
                points.add(item);
            }
            result.add("points", points);
            reply = result.toString();
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryHistoryTrackCallback(reply);
            }
        });
    }
    //endregion

    //region fences
    public void createCircularFence(long serviceId, String creator, String fenceName, String fenceDesc,
                                    String monitoredPersons, String observers, String validTimes, int validCycle,
                                    String validDate, String validDays, int coordType, String center,
                                    double radius, int precision, int alarmCondition,
                                    final OnGeoFenceListener listener) {
        // coordType, precision and alarmCondition are only stored and echoed by queryFenceList;
        // the center is kept in whatever coordinates it came in, and nothing here checks track
        // points against fences, so no fence alarm ever arises as it would from the service.
        final String reply = saveCircularFence(serviceId, null, creator, fenceName, fenceDesc, monitoredPersons,
                observers, validTimes, validCycle, validDate, validDays, coordType, center, radius, precision,
                alarmCondition);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onCreateCircularFenceCallback(reply);
            }
        });
    }

    public void updateCircularFence(long serviceId, String fenceName, int fenceId, String fenceDesc,
                                    String monitoredPersons, String observers, String validTimes, int validCycle,
                                    String validDate, String validDays, int coordType, String center,
                                    double radius, int precision, int alarmCondition,
                                    final OnGeoFenceListener listener) {
        final String reply = saveCircularFence(serviceId, fenceId, null, fenceName, fenceDesc, monitoredPersons,
                observers, validTimes, validCycle, validDate, validDays, coordType, center, radius, precision,
                alarmCondition);
        post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateCircularFenceCallback(reply);
            }
        });
    }

    public void deleteFence(long serviceId, int fenceId, final OnGeoFenceListener listener) {
        final String reply;
        synchronized (LOCK) {
            Fence removed = service(serviceId).fences.remove(fenceId);
            JsonObject result = new JsonObject();
            if (removed == null) {
                result.addProperty("status", 5001);
                result.addProperty("message", "围栏不存在");
            } else {
                result.addProperty("status", 0);
                result.addProperty("message", "成功");
            }
            result.addProperty("fence_id", fenceId);
            reply = result.toString();
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onDeleteFenceCallback(reply);
            }
        });
    }

    /** An empty creator or empty fenceIds ("id,id,...") does not filter. */
    public void queryFenceList(long serviceId, String creator, String fenceIds, final OnGeoFenceListener listener) {
        final String reply;
        synchronized (LOCK) {
            List<String> ids = splitList(fenceIds);
            JsonArray fences = new JsonArray();
            for (Fence fence : service(serviceId).fences.values()) {
                if (!isEmpty(creator) && !creator.equals(fence.creator)) {
                    continue;
                }
                if (!ids.isEmpty() && !ids.contains(String.valueOf(fence.id))) {
                    continue;
                }
                fences.add(toJson(fence));
            }
            JsonObject result = new JsonObject();
            result.addProperty("status", 0);
            result.addProperty("message", "成功");
            result.addProperty("size", fences.size());
            result.add("fences", fences);
            reply = result.toString();
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryFenceListCallback(reply);
            }
        });
    }
    //endregion

    //region helpers
    private void post(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.run();
                }
            }
        });
    }

    private static ServiceData service(long serviceId) {
        ServiceData data = SERVICES.get(serviceId);
        if (data == null) {
            data = new ServiceData();
            SERVICES.put(serviceId, data);
        }
        return data;
    }

    /** Creates a fence by creator (fenceId null) or updates the fence fenceId; gives the reply. */
    private static String saveCircularFence(long serviceId, Integer fenceId, String creator, String name,
                                            String description, String monitoredPersons, String observers,
                                            String validTimes, int validCycle, String validDate, String validDays,
                                            int coordType, String center, double radius, int precision,
                                            int alarmCondition) {
        synchronized (LOCK) {
            Fence fence = fenceId == null ? new Fence() : service(serviceId).fences.get(fenceId);
            double[] lngLat = parseCenter(center);
            JsonObject result = new JsonObject();
            if (fence == null) {
                result.addProperty("status", 5001);
                result.addProperty("message", "围栏不存在");
                return result.toString();
            }
            if (lngLat == null || radius <= 0 || isEmpty(name) || isEmpty(monitoredPersons)) {
                result.addProperty("status", 2);
                result.addProperty("message", "参数错误");
                return result.toString();
            }
            if (fenceId == null) {
                fence.id = nextFenceId++;
                fence.creator = creator;
                fence.createTime = System.currentTimeMillis() / 1000;
                service(serviceId).fences.put(fence.id, fence);
            }
            fence.name = name;
            fence.description = description;
            fence.monitoredPersons = splitList(monitoredPersons);
            fence.observers = splitList(observers);
            fence.validTimes = new ArrayList<>();
            if (validTimes != null) {
                for (String range : validTimes.split(";")) {
                    String[] parts = range.split(",");
                    if (parts.length == 2) {
                        fence.validTimes.add(new String[]{parts[0].trim(), parts[1].trim()});
                    }
                }
            }
            fence.validCycle = validCycle;
            fence.validDate = validDate;
            fence.validDays = validDays;
            fence.coordType = coordType;
            fence.longitude = lngLat[0];
            fence.latitude = lngLat[1];
            fence.radius = radius;
            fence.precision = precision;
            fence.alarmCondition = alarmCondition;
            fence.modifyTime = System.currentTimeMillis() / 1000;
            result.addProperty("status", 0);
            result.addProperty("message", "成功");
            result.addProperty("fence_id", fence.id);
            return result.toString();
        }
    }

    private static JsonObject toJson(Fence fence) {
        JsonObject json = new JsonObject();
        json.addProperty("fence_id", fence.id);
        json.addProperty("name", fence.name);
        json.addProperty("description", fence.description);
        json.addProperty("creator", fence.creator);
        json.add("monitored_persons", stringArray(fence.monitoredPersons));
        json.add("observers", stringArray(fence.observers));
        JsonArray times = new JsonArray();
        for (String[] range : fence.validTimes) {
            JsonObject time = new JsonObject();
            time.addProperty("begin_time", range[0]);
            time.addProperty("end_time", range[1]);
            times.add(time);
        }
        json.add("valid_times", times);
        json.addProperty("valid_cycle", fence.validCycle);
        json.addProperty("valid_date", fence.validDate);
        json.addProperty("valid_days", fence.validDays);
        json.addProperty("coord_type", fence.coordType);
        JsonObject center = new JsonObject();
        center.addProperty("longitude", fence.longitude);
        center.addProperty("latitude", fence.latitude);
        json.add("center", center);
        if (fence.radius == Math.rint(fence.radius)) {
            json.addProperty("radius", (long) fence.radius);
        } else {
            json.addProperty("radius", fence.radius);
        }
        json.addProperty("precision", fence.precision);
        json.addProperty("alarm_condition", fence.alarmCondition);
        json.addProperty("create_time", formatTime(fence.createTime));
        json.addProperty("modify_time", formatTime(fence.modifyTime));
        return json;
    }

    private static JsonArray stringArray(List<String> values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }

    /** The location list is [longitude, latitude]. */
    private static JsonArray location(TrackPoint p) {
        JsonArray location = new JsonArray();
        location.add(p.lng);
        location.add(p.lat);
        return location;
    }

    private static JsonObject point(TrackPoint p) {
        JsonObject point = new JsonObject();
        point.addProperty("longitude", p.lng);
        point.addProperty("latitude", p.lat);
        point.addProperty("loc_time", p.locTime);
        return point;
    }

    /** "lng,lat" -> {lng, lat}; null when it can't be read. */
    private static double[] parseCenter(String center) {
        if (center == null) {
            return null;
        }
        String[] parts = center.split(",");
        if (parts.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<String> splitList(String list) {
        List<String> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (String item : list.split(",")) {
            String trimmed = item.trim();
            if (!trimmed.isEmpty() && !result.contains(trimmed)) {
                result.add(trimmed);
            }
        }
        return result;
    }

    /** pageIndex counts from 1; a pageSize of 0 or less gives everything. */
    private static <T> List<T> page(List<T> items, int pageSize, int pageIndex) {
        if (pageSize <= 0) {
            return items;
        }
        int from = Math.max(0, (Math.max(pageIndex, 1) - 1) * pageSize);
        if (from >= items.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String formatTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
    }

    private static final class ServiceData {
        final Map<String, List<TrackPoint>> tracks = new LinkedHashMap<>();
        final Map<Integer, Fence> fences = new LinkedHashMap<>();
    }

    private static final class TrackPoint {
        final double lat;
        final double lng;
        final long locTime;

        TrackPoint(double lat, double lng, long locTime) {
            this.lat = lat;
            this.lng = lng;
            this.locTime = locTime;
        }
    }

    private static final class Fence {
        int id;
        String name;
        String description;
        String creator;
        List<String> monitoredPersons;
        List<String> observers;
        List<String[]> validTimes;
        int validCycle;
        String validDate;
        String validDays;
        int coordType;
        double longitude;
        double latitude;
        double radius;
        int precision;
        int alarmCondition;
        long createTime;
        long modifyTime;
    }
    //endregion
}
