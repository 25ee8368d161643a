/*
 * Defines no handler, so requests fall to the base, which only logs.
 */
package cn.obvizo.library.api.js;

/**
 * 新建外勤列表 for jsBridge
 */

public class JsOpenFieldworkCreateHandler extends BaseJsBridgeHandler {


    public JsOpenFieldworkCreateHandler(IJsView jsView) {
        super(jsView);
    }
}
