// Replacement for the jsbridge handler type (com.github.lzyzsd.jsbridge), written for this project.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
