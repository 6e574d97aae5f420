/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor. Plain stand-in (map renderer): names the
 * drawable resource of a marker icon.
 */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
