/*
 * Reads and writes int and long values in one private SharedPreferences file, which is looked up
 * again from the given context on every call. Writes use apply, so they are queued to disk in the
 * background rather than committed before the method returns.
 */
package cn.obvizo.library.annotation;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 批注模块的 SharedPreferences 读写 (绘图模式、颜色、同步时间)
 */
public class PreferenceConnector {

    private static final String PREF_NAME = "ibos_annotation";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE makes the file readable only by this application.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void writeInteger(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int readInteger(Context context, String key, int defValue) {
        return getPreferences(context).getInt(key, defValue);
    }

    public static void writeLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    public static long readLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }
}
