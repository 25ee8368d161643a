// Replacement for the iFlytek speech SDK's error (com.iflytek.cloud.SpeechError), written for this project.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    SpeechError(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
    }
}
