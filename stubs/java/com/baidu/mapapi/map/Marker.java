/*
 * Stand-in for the Baidu map SDK's Marker. Plain stand-in (map renderer): a marker overlay holding
 * the values of the MarkerOptions it was built from.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    final LatLng position;
    final BitmapDescriptor icon;
    final String title;
    final float anchorX;
    final float anchorY;
    final int zIndex;
    final boolean draggable;

    Marker(MarkerOptions options) {
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.anchorX = options.anchorX;
        this.anchorY = options.anchorY;
        this.zIndex = options.zIndex;
        this.draggable = options.draggable;
    }
}
