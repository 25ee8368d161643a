/*
 * Sets up the toolbar's left button from the page's JSON. The button is always shown with the
 * given text, and a tap calls the page's biz.navigation.leftClick handler.
 */
package cn.obvizo.library.api.js;

import android.text.TextUtils;

import cn.obvizo.util.ToolbarBuilder;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置导航栏左侧按钮 for jsBridge
 */

public class JsSetLeftHandler extends BaseJsBridgeHandler {


    public JsSetLeftHandler(IJsView jsView) {
        super(jsView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        try {
            // "show" 与 "control" 目前读取后未使用
            JSONObject jsonObject = new JSONObject(data);
            jsonObject.optBoolean("show");
            String text = jsonObject.optString("text");
            jsonObject.optBoolean("control");
            mJsView.getToolbarBuilder()
                    .showLeft(true)
                    .withLeft(text)
                    .withBack(TextUtils.isEmpty(text) || "返回".equals(text.trim()))
                    .withLeftClick(new ToolbarBuilder.OnClickLeft() {
                        @Override
                        public void onClickLeft() {
                            // Sends an empty payload and ignores the page's reply.
                            mJsView.getBridgeWebView().callHandler("biz.navigation.leftClick", "", new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                }
                            });
                        }
                    })
                    .show();
        } catch (JSONException e) {
            // A malformed payload leaves the toolbar unchanged.
            e.printStackTrace();
        }

    }
}
