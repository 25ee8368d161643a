// Replacement for the chat kit's logger (io.rong.common.RLog), written for this project.
package io.rong.common;

import android.util.Log;

public class RLog {
    public static final int VERBOSE = Log.VERBOSE;
    public static final int DEBUG = Log.DEBUG;
    public static final int INFO = Log.INFO;
    public static final int WARN = Log.WARN;
    public static final int ERROR = Log.ERROR;
    public static final int NONE = 8;

    private static int level = DEBUG;

    public static void setLevel(int l) {
        level = l;
    }

    public static void d(String tag, String msg) {
        if (level <= DEBUG) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (level <= INFO) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (level <= WARN) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (level <= ERROR) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (level <= ERROR) Log.e(tag, String.valueOf(msg), t);
    }
}
