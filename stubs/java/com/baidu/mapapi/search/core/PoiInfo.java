// Replacement for the Baidu search SDK's place (com.baidu.mapapi.search.core.PoiInfo), written for this project.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public String city;
    public LatLng location;
}
