/*
 * Defines no handler, so requests fall to the base, which only logs.
 */
package cn.obvizo.library.api.js;

/**
 * 获取运行信息 for jsBridge
 */

public class JsRuntimeInfoHandler extends BaseJsBridgeHandler {


    public JsRuntimeInfoHandler(IJsView jsView) {
        super(jsView);
    }
}
