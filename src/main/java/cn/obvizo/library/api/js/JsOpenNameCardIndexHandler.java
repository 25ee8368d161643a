/*
 * Defines no handler, so requests fall to the base, which only logs.
 */
package cn.obvizo.library.api.js;

/**
 * 名片列表首页 for jsBridge
 */

public class JsOpenNameCardIndexHandler extends BaseJsBridgeHandler {


    public JsOpenNameCardIndexHandler(IJsView jsView) {
        super(jsView);
    }
}
