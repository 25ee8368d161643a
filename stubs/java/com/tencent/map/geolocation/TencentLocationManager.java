// Replacement for the Tencent location SDK's manager (com.tencent.map.geolocation), written for this project.
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

/**
 * Reports the device's fixed test position: the system properties obvizo.lat and obvizo.lng, read
 * as GPS (WGS-84) degrees with a plain default, given in GCJ-02 as the SDK gives it and named by its
 * coordinates. Fixes come on the main thread, at once and then every request interval, until
 * removeUpdates.
 */
public class TencentLocationManager {

    private static final double DEFAULT_LAT = 39.9042;
    private static final double DEFAULT_LNG = 116.4074;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;
    private static TencentLocationManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TencentLocationListener listener;
    private Runnable fixTask;

    private TencentLocationManager() {
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager();
        }
        return instance;
    }

    /**
     * Returns 0: the request is accepted. A new request replaces the one before.
     */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        // Every request is accepted with 0; the SDK returns a non-zero code when it can't start,
        // such as for a bad key or a library that fails to load, and here that never happens.
        removeUpdates(this.listener);
        this.listener = listener;
        fixTask = new Runnable() {
            @Override
            public void run() {
                if (TencentLocationManager.this.listener != listener) {
                    return;
                }
                // The error is always ERROR_OK; the SDK also reports failures through this
                // argument, such as network or bad-data errors, so callers never see those here.
                listener.onLocationChanged(currentLocation(), TencentLocation.ERROR_OK, "OK");
                if (TencentLocationManager.this.listener == listener) {
                    handler.postDelayed(this, request.interval);
                }
            }
        };
        handler.post(fixTask);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        if (listener != null && listener == this.listener) {
            this.listener = null;
            handler.removeCallbacks(fixTask);
            fixTask = null;
        }
    }

    private static TencentLocation currentLocation() {
        final double[] gcj = wgsToGcj(setting("obvizo.lat", DEFAULT_LAT), setting("obvizo.lng", DEFAULT_LNG));
        return new TencentLocation() {
            @Override
            public double getLatitude() {
                return gcj[0];
            }

            @Override
            public double getLongitude() {
                return gcj[1];
            }

            @Override
            public String getName() {
                return String.format(Locale.US, "%.6f,%.6f", gcj[0], gcj[1]);
            }
        };
    }

    private static double setting(String key, double plain) {
        try {
            return Double.parseDouble(System.getProperty(key, String.valueOf(plain)).trim());
        } catch (NumberFormatException e) {
            return plain;
        }
    }

    private static double[] wgsToGcj(double lat, double lng) {
        if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
            return new double[]{lat, lng};
        }
        double x = lng - 105.0;
        double y = lat - 35.0;
        double common = (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
        double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x)) + common
                + (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
        double dLng = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x)) + common
                + (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
        double radLat = lat / 180.0 * Math.PI;
        double magic = 1 - EE * Math.sin(radLat) * Math.sin(radLat);
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
        return new double[]{lat + dLat, lng + dLng};
    }
}
