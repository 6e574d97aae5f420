/*
 * Stand-in for the Baidu map SDK's Overlay. Plain stand-in (map renderer): something added to a
 * BaiduMap; remove() takes it off the map's overlay list.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {

    BaiduMap map;
    private Bundle extraInfo;
    private boolean removed;

    Overlay() {
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        if (map != null) {
            map.removeOverlay(this);
        }
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }
}
