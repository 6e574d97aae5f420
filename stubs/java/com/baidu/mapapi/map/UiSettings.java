/*
 * Stand-in for the Baidu map SDK's UiSettings. Plain stand-in (map renderer): keeps the gesture flag.
 */
package com.baidu.mapapi.map;

public final class UiSettings {

    private boolean zoomGesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        this.zoomGesturesEnabled = enabled;
    }
}
