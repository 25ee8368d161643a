/*
 * Defines no handler, so requests fall to the base, which only logs.
 */
package cn.obvizo.library.api.js;

/**
 * 人员档案 for jsBridge
 */

public class JsOpenProfileHandler extends BaseJsBridgeHandler {


    public JsOpenProfileHandler(IJsView jsView) {
        super(jsView);
    }
}
