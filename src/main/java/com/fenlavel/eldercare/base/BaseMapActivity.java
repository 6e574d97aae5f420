/*
 * Abstract base for map screens using the Baidu map SDK. A subclass assigns mapView and then calls
 * setUpMap, which sets this activity as the marker and map click listener, enables zoom gestures
 * and then calls onAfterMap for the subclass's own setup. The lifecycle overrides forward pause,
 * resume and destroy to the MapView whenever it is set.
 */
package com.fenlavel.eldercare.base;

import android.os.Bundle;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;

public abstract class BaseMapActivity extends BaseActivity
        implements BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    protected MapView  mapView;
    protected Marker   mCurrentMarker;//点击的当前marker
    protected BaiduMap baiduMap;
    protected UiSettings uiSetting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    //map初始化
    protected void setUpMap()
    {
        if (mapView != null) {
            baiduMap = mapView.getMap();
            baiduMap.setOnMarkerClickListener(this);
            baiduMap.setOnMapClickListener(this);
            uiSetting = baiduMap.getUiSettings();
            uiSetting.setZoomGesturesEnabled(true);
        }
        // Runs even when mapView was null; in that case baiduMap is still null, so subclass code
        // in onAfterMap must check it.
        onAfterMap();
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            // The map is paused, resumed and destroyed before the matching super call in each of
            // these three overrides.
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // mCurrentMarker is never cleared, so after the first marker click every later map tap
        // calls hideInfoWindow.
        if (mCurrentMarker != null) {
            baiduMap.hideInfoWindow();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Remembers the tapped marker so onMapClick knows an info window may be open.
        mCurrentMarker = marker;
        return false;
    }

    public abstract void onAfterMap();

    /**
     * 清除地图上的所有标记和线段
     */
    protected void clearMap(ArrayList<Overlay> overlays) {
        // Removes only markers and polylines; other overlay types stay on the map, and the list
        // keeps all its entries.
        for (int i = 0; i < overlays.size(); i++) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                marker.remove();
            } else if (overlay instanceof Polyline) {
                Polyline polyline = (Polyline) overlay;
                polyline.remove();
            }
        }
    }
    /**
     * 清除标记
     */
    protected void clearMap(Overlay overlay) {
        overlay.remove();
    }
}
