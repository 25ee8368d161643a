/*
 * Defines no handler, so requests fall to the base, which only logs.
 */
package cn.obvizo.library.api.js;

/**
 * 名片详情页面 for jsBridge
 */

public class JsOpenNameCardDetailHandler extends BaseJsBridgeHandler {


    public JsOpenNameCardDetailHandler(IJsView jsView) {
        super(jsView);
    }
}
