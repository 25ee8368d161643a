// Replacement for the Baidu search SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder), written for this project.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Answers a reverse geocode from the position alone, with no place database: one place at the
 * asked point, named by its coordinates, and no province or city. The answer comes on the main
 * thread, as the SDK's does.
 */
public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        PoiInfo poi = new PoiInfo();
        poi.location = option.location;
        poi.name = String.format(Locale.US, "%.6f,%.6f", option.location.latitude, option.location.longitude);
        poi.address = poi.name;
        poi.city = "";
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.address = poi.address;
        result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
        result.addressDetail.province = "";
        result.addressDetail.city = "";
        result.poiList = new ArrayList<>();
        result.poiList.add(poi);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        handler.removeCallbacksAndMessages(null);
    }
}
