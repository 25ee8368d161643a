// Replacement for the iFlytek speech SDK's start-up listener (com.iflytek.cloud), written for this project.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
