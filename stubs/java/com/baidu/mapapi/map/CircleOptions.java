/*
 * Stand-in for the Baidu map SDK's CircleOptions. Plain stand-in (map renderer).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * build() accepts a circle with no center; the SDK rejects adding one.
 */
public final class CircleOptions extends OverlayOptions {

    LatLng center;
    int radius;
    Stroke stroke;
    int fillColor;
    boolean visible = true;

    public CircleOptions() {
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions stroke(Stroke stroke) {
        this.stroke = stroke;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    public CircleOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    @Override
    Overlay build() {
        return new Circle(this);
    }
}
