// Replacement for the jsbridge answer callback (com.github.lzyzsd.jsbridge), written for this project.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
