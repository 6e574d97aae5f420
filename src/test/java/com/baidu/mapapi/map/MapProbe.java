/*
 * Reads what a MapView's map object holds, by reflection and without changing it. The private
 * overlays list and infoWindow field are fetched by name from getMap(), and each public helper
 * filters the overlays by type into positions, strings or points.
 */
package com.baidu.mapapi.map;

import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** Reads what the map stand-in keeps (nothing is drawn): the info window's text and the overlays. */
public final class MapProbe {
    private MapProbe() {
    }

    /**
     * Only fields declared on the object's own class are found, not inherited ones. Any reflection
     * failure becomes an AssertionError, so the calling test fails.
     */
    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Overlay> overlays(MapView v) {
        return (List<Overlay>) field(v.getMap(), "overlays");
    }

    public static String infoText(MapView v) {
        InfoWindow w = (InfoWindow) field(v.getMap(), "infoWindow");
        // Gives null when no info window is set; otherwise the window's view must be a TextView,
        // or the cast throws.
        return w == null ? null : ((TextView) w.view).getText().toString();
    }

    public static List<LatLng> markers(MapView v) {
        List<LatLng> out = new ArrayList<>();
        for (Overlay o : overlays(v)) {
            if (o instanceof Marker) {
                out.add(((Marker) o).position);
            }
        }
        return out;
    }

    /** "lat,lng,radius" of each circle. */
    public static List<String> circles(MapView v) {
        List<String> out = new ArrayList<>();
        for (Overlay o : overlays(v)) {
            if (o instanceof Circle) {
                Circle c = (Circle) o;
                out.add(c.center.latitude + "," + c.center.longitude + "," + c.radius);
            }
        }
        return out;
    }

    public static List<LatLng> polyline(MapView v) {
        for (Overlay o : overlays(v)) {
            if (o instanceof Polyline) {
                // Only the first polyline's points are returned, or null when the map has no
                // polyline.
                return ((Polyline) o).points;
            }
        }
        return null;
    }
}
