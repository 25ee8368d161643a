/*
 * Base for the jsBridge handlers. It keeps the view each handler acts on, supplies the reply
 * format and a default handler that only logs, and converts coordinates between the GPS and Baidu
 * systems with the Baidu map utilities.
 */
package cn.obvizo.library.api.js;

import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import java.math.BigDecimal;

/**
 * jsBridge处理基类
 */
public abstract class BaseJsBridgeHandler implements BridgeHandler {

    /**
     * Reply template: responsecode takes an int, result is inserted raw so it must already be
     * JSON, and callhandler is quoted; -1, {} and device.geolocation.get give
     * {"responsecode":-1,"result":{},"callhandler":"device.geolocation.get"}.
     */
    static final String PATTERN_SEND = "{\"responsecode\":%d,\"result\":%s,\"callhandler\":\"%s\"}";

    protected final String TAG = getClass().getSimpleName();

    IJsView mJsView;

    public BaseJsBridgeHandler(IJsView jsView) {
        mJsView = jsView;
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.e(TAG, String.format("handler: data:%s", data), null);
    }


    /**
     * gps坐标转换为百度坐标系
     *
     * @param gpsLatLng
     * @return
     */
    protected LatLng convertGPSToBaidu(LatLng gpsLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(gpsLatLng);
        return converter.convert();
    }

    /**
     * 百度坐标系转换为 GPS
     *
     * @param bdLatLng
     * @return
     */
    public static LatLng convertBaiduToGPS(LatLng bdLatLng) {
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(bdLatLng);
        LatLng latLng = converter.convert();
        double doubleLatitude;//纬度
        double doubleLongitude;//经度

        // The Baidu point is pushed through the GPS-to-Baidu conversion and the shift is mirrored
        // back: if 30.000000 converts to 30.003000, the estimate is 2*30.000000 - 30.003000 =
        // 29.997000, which is then rounded half-up to six decimals.
        doubleLatitude = 2 * bdLatLng.latitude - latLng.latitude;
        doubleLongitude = 2 * bdLatLng.longitude - latLng.longitude;

        BigDecimal bd = null;
        bd = new BigDecimal(doubleLatitude);
        BigDecimal roundedLatitude = bd.setScale(6, BigDecimal.ROUND_HALF_UP);
        bd = new BigDecimal(doubleLongitude);
        BigDecimal roundedLongitude = bd.setScale(6, BigDecimal.ROUND_HALF_UP);
        return new LatLng(roundedLatitude.doubleValue(), roundedLongitude.doubleValue());

    }

}
