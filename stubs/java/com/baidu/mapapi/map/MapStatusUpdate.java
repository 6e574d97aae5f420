/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate. Plain stand-in (map renderer): a change to the
 * map status, made by MapStatusUpdateFactory and applied by BaiduMap.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    private final LatLng target;      // null: keep the current target
    private final float zoom;         // NaN: keep the current zoom
    private final float zoomBy;       // added to the zoom after the above

    MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
        this.target = target;
        this.zoom = zoom;
        this.zoomBy = zoomBy;
    }

    MapStatus apply(MapStatus current, float minZoom, float maxZoom) {
        LatLng newTarget = target != null ? target : current.target;
        float newZoom = Float.isNaN(zoom) ? current.zoom : zoom;
        newZoom += zoomBy;
        if (newZoom > maxZoom) newZoom = maxZoom;
        if (newZoom < minZoom) newZoom = minZoom;
        return new MapStatus(newTarget, newZoom);
    }
}
