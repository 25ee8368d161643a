/*
 * Finishes the hosting Activity on request, then echoes the request data back through the
 * callback.
 */
package cn.obvizo.library.api.js;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 关闭H5页面 for jsBridge
 */

public class JsCloseHandler extends BaseJsBridgeHandler {

    public JsCloseHandler(IJsView jsView) {
        super(jsView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        ((Activity) mJsView.getViewContext()).finish();
        function.onCallBack(data);
    }
}
