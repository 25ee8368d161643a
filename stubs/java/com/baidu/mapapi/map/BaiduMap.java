// Replacement for the Baidu map SDK's map controller (com.baidu.mapapi.map.BaiduMap), written for this project.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * What the map shows: its centre and zoom, the my-location layer and the markers. Every change
 * redraws the MapView.
 */
public class BaiduMap {

    private final MapView mapView;
    LatLng center = new LatLng(39.915, 116.404);
    float zoom = 12f;
    boolean myLocationEnabled;
    MyLocationData myLocationData;
    MyLocationConfiguration myLocationConfiguration;
    final List<MarkerOptions> markers = new ArrayList<>();

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update != null) {
            if (update.zoom != null) {
                zoom = Math.max(3f, Math.min(21f, update.zoom));
            }
            if (update.target != null) {
                center = update.target;
            }
            mapView.invalidate();
        }
    }

    /**
     * The stand-in has no animation; the new status is shown at once.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        mapView.invalidate();
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
        mapView.invalidate();
    }

    public void setMyLocationConfigeration(MyLocationConfiguration configuration) {
        myLocationConfiguration = configuration;
        mapView.invalidate();
    }

    public void addOverlay(OverlayOptions options) {
        if (options instanceof MarkerOptions && ((MarkerOptions) options).position != null) {
            markers.add((MarkerOptions) options);
            mapView.invalidate();
        }
    }

    public void clear() {
        markers.clear();
        mapView.invalidate();
    }
}
