/*
 * Defines no handler, so requests fall to the base, which only logs.
 */
package cn.obvizo.library.api.js;

/**
 * 打开外勤首页 for jsBridge
 */

public class JsOpenFieldworkIndexHandler extends BaseJsBridgeHandler {


    public JsOpenFieldworkIndexHandler(IJsView jsView) {
        super(jsView);
    }
}
