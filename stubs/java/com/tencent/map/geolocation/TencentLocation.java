// Replacement for the Tencent location SDK's fix (com.tencent.map.geolocation), written for this project.
package com.tencent.map.geolocation;

public interface TencentLocation {

    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getName();
}
