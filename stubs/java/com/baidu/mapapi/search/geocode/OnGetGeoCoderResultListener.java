// Replacement for the Baidu search SDK's geocoder listener (com.baidu.mapapi.search.geocode), written for this project.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {

    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
