// Replacement for the chat kit's crash handler (io.rong.imlib.ipc.RongExceptionHandler), written for this project.
package io.rong.imlib.ipc;

import android.content.Context;
import android.util.Log;

public class RongExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    public RongExceptionHandler(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        previous = current instanceof RongExceptionHandler ? ((RongExceptionHandler) current).previous : current;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("RongExceptionHandler", "uncaught in " + t.getName(), e);
        if (previous != null) previous.uncaughtException(t, e);
    }
}
