/*
 * Stand-in for the Baidu search SDK's GeoCoder. Working replacement: answers from a small table of
 * places kept in this file (two in Hefei, one street in each of eight other cities). reverseGeoCode
 * gives the address of the nearest place when the point lies within MAX_DISTANCE_METERS of it (that
 * place's city); anywhere else it answers "not found" (error RESULT_NOT_FOUND, no address), and the app
 * shows what it shows then. Results reach the listener on the main looper; none after destroy().
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

    private static final double MAX_DISTANCE_METERS = 30000;

    /** province, city, district, street, latitude, longitude */
    private static final Object[][] PLACES = {
            {"安徽省", "合肥市", "蜀山区", "黄山路", 31.8350, 117.2300},
            {"安徽省", "合肥市", "庐阳区", "长江中路", 31.8686, 117.2853},
            {"北京市", "北京市", "东城区", "东长安街", 39.9151, 116.4040},
            {"上海市", "上海市", "黄浦区", "南京东路", 31.2397, 121.4906},
            {"江苏省", "南京市", "玄武区", "中山路", 32.0603, 118.7969},
            {"浙江省", "杭州市", "上城区", "延安路", 30.2592, 120.1690},
            {"湖北省", "武汉市", "江汉区", "解放大道", 30.5928, 114.3055},
            {"广东省", "广州市", "越秀区", "中山五路", 23.1291, 113.2644},
            {"广东省", "深圳市", "福田区", "深南大道", 22.5431, 114.0579},
            {"四川省", "成都市", "锦江区", "春熙路", 30.6570, 104.0810},
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        LatLng point = option.location;
        int nearest = -1;
        double nearestDistance = Double.MAX_VALUE;
        for (int i = 0; i < PLACES.length; i++) {
            double d = distance(point.latitude, point.longitude,
                    (Double) PLACES[i][4], (Double) PLACES[i][5]);
            if (d < nearestDistance) {
                nearestDistance = d;
                nearest = i;
            }
        }
        final ReverseGeoCodeResult result;
        if (nearest < 0 || nearestDistance > MAX_DISTANCE_METERS) {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, point);
        } else {
            result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, addressOf(PLACES[nearest]), point);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** A municipality's province and city are the same name, which is written once. */
    private static String addressOf(Object[] place) {
        String province = (String) place[0];
        String city = (String) place[1];
        return (province.equals(city) ? "" : province) + city + place[2] + place[3];
    }

    /**
     * Not a member of the SDK: the great-circle distance in metres, which the other stand-ins (the
     * trace service, the backend's phone fences) use too.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
