// Replacement for the Tencent map SDK's point (com.tencent.tencentmap.mapsdk.map), written for this project.
package com.tencent.tencentmap.mapsdk.map;

public class GeoPoint {

    final int latitudeE6;
    final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }
}
