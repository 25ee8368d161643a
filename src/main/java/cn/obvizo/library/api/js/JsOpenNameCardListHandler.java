/*
 * Defines no handler, so requests fall to the base, which only logs.
 */
package cn.obvizo.library.api.js;

/**
 * 名片夹 for jsBridge
 */

public class JsOpenNameCardListHandler extends BaseJsBridgeHandler {


    public JsOpenNameCardListHandler(IJsView jsView) {
        super(jsView);
    }
}
