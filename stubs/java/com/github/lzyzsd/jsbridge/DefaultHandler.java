// Replacement for the jsbridge default handler (com.github.lzyzsd.jsbridge), written for this project.
package com.github.lzyzsd.jsbridge;

/**
 * Answers page messages that name no handler.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("DefaultHandler response data");
        }
    }
}
