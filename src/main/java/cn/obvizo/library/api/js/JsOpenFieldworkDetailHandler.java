/*
 * Defines no handler, so requests fall to the base, which only logs.
 */
package cn.obvizo.library.api.js;

/**
 * 外勤信息列表 for jsBridge
 */

public class JsOpenFieldworkDetailHandler extends BaseJsBridgeHandler {


    public JsOpenFieldworkDetailHandler(IJsView jsView) {
        super(jsView);
    }
}
