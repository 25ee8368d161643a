/*
 * Shows a point sent by the page on a map screen. It reads GPS latitude and longitude from the
 * JSON data, converts them to Baidu coordinates and passes them in the intent as a chat location
 * message.
 */
package cn.obvizo.library.api.js;

import android.content.Intent;

import cn.obvizo.ui.activity.InteriewMapLocationAty;

import com.baidu.mapapi.model.LatLng;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示地图 for jsBridge
 */

public class JsMapViewHandler extends BaseJsBridgeHandler {


    public JsMapViewHandler(IJsView jsView) {
        super(jsView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            JSONObject jsonObj = new JSONObject(data);
            // optDouble yields NaN for a missing or non-numeric key, and that value is passed on
            // to the conversion unchanged.
            double longtitude = jsonObj.optDouble("longitude");
            double latitude = jsonObj.optDouble("latitude");
            LatLng latLng = convertGPSToBaidu(new LatLng(latitude, longtitude));

            LocationMessage locationMessage = LocationMessage.obtain(latLng.latitude, latLng.longitude, "", null);
            Message mMessage = Message.obtain("", Conversation.ConversationType.NONE, locationMessage);

            Intent intent = new Intent(mJsView.getViewContext(), InteriewMapLocationAty.class);
            intent.putExtra("location", mMessage);
            mJsView.getViewContext().startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
