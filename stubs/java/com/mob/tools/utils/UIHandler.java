// Replacement for the Mob tools' main-thread handler (com.mob.tools.utils.UIHandler), written for this project.
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    /**
     * Delivers a message with this what to callback on the main thread.
     */
    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        Handler handler = new Handler(Looper.getMainLooper(), callback);
        return handler.sendEmptyMessage(what);
    }
}
