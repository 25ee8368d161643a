// Replacement for the Baidu map SDK's marker image factory (com.baidu.mapapi.map), written for this project.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
