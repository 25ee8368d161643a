/*
 * Opens the map location screen from the page's context; the request data is ignored and the page
 * gets no callback.
 */
package cn.obvizo.library.api.js;

import cn.obvizo.ui.activity.MapLocationAty;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 地图定位 for jsBridge
 */

public class JsMapLocateHandler extends BaseJsBridgeHandler {


    public JsMapLocateHandler(IJsView jsView) {
        super(jsView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        mJsView.getViewContext().startActivity(MapLocationAty.getIntentOnLocation(mJsView.getViewContext(), false));
    }
}
