/*
 * Stand-in for the Baidu map SDK's OverlayOptions. Plain stand-in (map renderer): options from
 * which BaiduMap.addOverlay builds the overlay.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    abstract Overlay build();
}
