// Replacement for the Tencent map SDK's map controller (com.tencent.tencentmap.mapsdk.map), written for this project.
package com.tencent.tencentmap.mapsdk.map;

public class MapController {

    private final MapView mapView;
    GeoPoint center;
    int zoom = 10;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint center) {
        this.center = center;
        mapView.invalidate();
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
        mapView.invalidate();
    }
}
