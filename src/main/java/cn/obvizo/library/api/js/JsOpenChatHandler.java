/*
 * Defines no handler, so requests fall to the base, which only logs.
 */
package cn.obvizo.library.api.js;

/**
 * 打开聊天会话 for jsBridge
 */

public class JsOpenChatHandler extends BaseJsBridgeHandler {


    public JsOpenChatHandler(IJsView jsView) {
        super(jsView);
    }
}
