/*
 * Stand-in for the Baidu map SDK's Circle. Plain stand-in (map renderer): a circle overlay whose
 * centre, radius and stroke can be changed.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Circle extends Overlay {

    LatLng center;
    int radius;
    Stroke stroke;
    final int fillColor;
    final boolean visible;

    Circle(CircleOptions options) {
        this.center = options.center;
        this.radius = options.radius;
        this.stroke = options.stroke;
        this.fillColor = options.fillColor;
        this.visible = options.visible;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStroke(Stroke stroke) {
        this.stroke = stroke;
    }
}
