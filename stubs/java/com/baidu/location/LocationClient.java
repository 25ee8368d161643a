// Replacement for the Baidu location SDK's client (com.baidu.location.LocationClient), written for this project.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reports the device's fixed test position: the system properties obvizo.lat and obvizo.lng, read
 * as GPS (WGS-84) degrees, with a plain default. The fix is given in the option's coordinate type,
 * on the main thread, once after start() and then every scan span until stop().
 */
public class LocationClient {

    private static final double DEFAULT_LAT = 39.9042;
    private static final double DEFAULT_LNG = 116.4074;
    private static final float ACCURACY = 10f;
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fixTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    /**
     * The context is ignored here, while the SDK's client needs it to reach its location service;
     * any context, or null, is accepted.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fixTask);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fixTask);
    }

    private BDLocation currentLocation() {
        // The two properties are read again on every fix, so changing them moves the next report;
        // the SDK's client takes each fix from the device instead.
        LatLng gps = new LatLng(setting("obvizo.lat", DEFAULT_LAT), setting("obvizo.lng", DEFAULT_LNG));
        if ("wgs84".equalsIgnoreCase(option.coorType)) {
            return new BDLocation(gps.latitude, gps.longitude, ACCURACY);
        }
        LatLng bd = new CoordinateConverter().from(CoordinateConverter.CoordType.GPS).coord(gps).convert();
        if ("bd09ll".equalsIgnoreCase(option.coorType)) {
            return new BDLocation(bd.latitude, bd.longitude, ACCURACY);
        }
        // GCJ-02: Baidu's shift taken off again.
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new BDLocation(z * Math.sin(theta), z * Math.cos(theta), ACCURACY);
    }

    private static double setting(String key, double plain) {
        try {
            return Double.parseDouble(System.getProperty(key, String.valueOf(plain)).trim());
        } catch (NumberFormatException e) {
            return plain;
        }
    }
}
