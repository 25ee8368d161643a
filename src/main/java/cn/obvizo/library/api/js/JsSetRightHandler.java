/*
 * Sets up the toolbar's right button from the show, text and control values in the page's JSON,
 * then echoes the request data back even if parsing failed.
 */
package cn.obvizo.library.api.js;

import cn.obvizo.util.ToolbarBuilder;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置导航栏右侧按钮 for jsBridge
 */

public class JsSetRightHandler extends BaseJsBridgeHandler {


    public JsSetRightHandler(IJsView jsView) {
        super(jsView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {

        try {
            // The base handler only logs the data and does not answer, so the callback at the end
            // stays the only reply.
            super.handler(data, function);
            JSONObject jsonObject = new JSONObject(data);
            boolean show = jsonObject.optBoolean("show");
            String text = jsonObject.optString("text");
            // optBoolean gives false for a missing key, so control is off unless the page sets it.
            final boolean control = jsonObject.optBoolean("control");
            mJsView.getToolbarBuilder()
                    .showRight(show)
                    .withRight(text)
                    .withRightClick(new ToolbarBuilder.OnClickRight() {
                        @Override
                        public void onClickRight() {
                            // With control false a tap does nothing; otherwise
                            // biz.navigation.rightClick is called with an empty payload.
                            if (control)
                                mJsView.getBridgeWebView().callHandler("biz.navigation.rightClick", "", new CallBackFunction() {
                                    @Override
                                    public void onCallBack(String data) {
                                    }
                                });
                        }
                    })
                    .show();
        } catch (JSONException e) {
            e.printStackTrace();
        }


        function.onCallBack(data);
    }
}
