/*
 * Answers the page's geolocation request. It takes the next Baidu location fix, converts it to GPS
 * coordinates and replies in the base reply format: code 0 with the location as JSON on success,
 * or code -1 with an empty object on error.
 */
package cn.obvizo.library.api.js;

import cn.obvizo.library.api.RxLocation;
import cn.obvizo.library.bo.JsLocation;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import java.util.Locale;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 获取地理位置 for jsBridge
 * <p>
 * 获取的结果为百度地图转换的GPS位置信息
 */

public class JsGeoGetHandler extends BaseJsBridgeHandler {


    public JsGeoGetHandler(IJsView jsView) {
        super(jsView);
    }

    @Override
    public void handler(String data, final CallBackFunction function) {
        // Results are observed on the main thread, so the callback into the web view is made from
        // there.
        RxLocation.getInstance().location()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BDLocation>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        function.onCallBack(String.format(Locale.CHINA, PATTERN_SEND, -1, "{}", "device.geolocation.get"));
                    }

                    @Override
                    public void onNext(BDLocation bdLocation) {
                        JsLocation jsLocation = new JsLocation();
                        LatLng latLng = convertBaiduToGPS(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()));
                        // Accuracy is the fix radius reported by BDLocation.
                        jsLocation.setAccuracy(bdLocation.getRadius());
                        // Latitude and longitude are narrowed to float, so part of the six-decimal
                        // rounding may be lost.
                        jsLocation.setLatitude((float) latLng.latitude);
                        jsLocation.setLongitude((float) latLng.longitude);

                        function.onCallBack(String.format(Locale.CHINA, PATTERN_SEND, 0, new Gson().toJson(jsLocation), "device.geolocation.get"));
                    }
                });
    }
}
