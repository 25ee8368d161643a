/*
 * Sets the toolbar title and menu from the page's JSON, hides the left button in favour of the
 * back control, and then echoes the request data back.
 */
package cn.obvizo.library.api.js;

import cn.obvizo.util.ToolbarBuilder;

import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置导航栏标题 for jsBridge
 */

public class JsSetTitleHandler extends BaseJsBridgeHandler {


    public JsSetTitleHandler(IJsView jsView) {
        super(jsView);
    }

    @Override
    public void handler(String data, CallBackFunction function) {


        try {
            super.handler(data, function);
            JSONObject jsonObject = new JSONObject(data);

            // A missing title falls back to an empty string rather than null.
            String title = jsonObject.optString("title", "");
            boolean showMenu = jsonObject.optBoolean("showMenu");
            // control is captured as final for the click listener, which reads it when the menu is
            // tapped.
            final boolean control = jsonObject.optBoolean("control");

            mJsView.getToolbarBuilder()
                    .showLeft(false)
                    .withBack(true)
                    .withTitle(title)
                    .showMenu(showMenu)
                    .withMenuClick(new ToolbarBuilder.OnMenuClick() {
                        @Override
                        public void onMenuClick() {
                            // A menu tap calls biz.navigation.titleClick, with an empty payload,
                            // only when control was true.
                            if (control)
                                mJsView.getBridgeWebView().callHandler("biz.navigation.titleClick", "", new CallBackFunction() {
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
        // This call sits outside the try, so the page gets a reply even if the JSON was malformed.
        function.onCallBack(data);


    }
}
