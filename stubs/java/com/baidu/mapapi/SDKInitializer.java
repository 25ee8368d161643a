// Replacement for the Baidu map SDK's start-up call (com.baidu.mapapi.SDKInitializer), written for this project.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    /**
     * The stand-in needs no key, no network and no native library, so there is nothing to set up.
     */
    public static void initialize(Context context) {
    }
}
