// Replacement for the iFlytek speech SDK's dictation result (com.iflytek.cloud), written for this project.
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
