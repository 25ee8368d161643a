// Replacement for the Baidu search SDK's reverse geocode request (com.baidu.mapapi.search.geocode), written for this project.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {

    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
