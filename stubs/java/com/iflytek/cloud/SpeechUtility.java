// Replacement for the iFlytek speech SDK's set-up (com.iflytek.cloud.SpeechUtility), written for this project.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    private SpeechUtility() {
    }

    /**
     * The stand-in has no cloud service to sign in to; the app id is not used.
     */
    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
