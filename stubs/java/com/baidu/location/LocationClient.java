/*
 * Stand-in for the Baidu location SDK's LocationClient. Plain stand-in (device location): there is
 * no positioning here, so the fix comes from settings (system properties, read at each fix):
 *   eldercare.location.lat       (default 31.82)
 *   eldercare.location.lng       (default 117.23)
 *   eldercare.location.province  (default 安徽省)
 *   eldercare.location.city      (default 合肥市)
 * start() delivers one fix to the registered listeners on the main looper, while the client is
 * started. No periodic fixes follow, whatever the scan span.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        started = true;
        postFix();
    }

    public void stop() {
        started = false;
    }

    private void postFix() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = currentFix();
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation currentFix() {
        double lat = readDouble("eldercare.location.lat", 31.82);
        double lng = readDouble("eldercare.location.lng", 117.23);
        String province = null;
        String city = null;
        if (option.isNeedAddress) {
            province = System.getProperty("eldercare.location.province", "安徽省");
            city = System.getProperty("eldercare.location.city", "合肥市");
        }
        return new BDLocation(lat, lng, 40f, province, city);
    }

    private static double readDouble(String key, double defaultValue) {
        String value = System.getProperty(key);
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
