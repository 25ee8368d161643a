package cn.obvizo.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

/**
 * SharedPreferences 读写; 值的类型由传入的值或默认值决定
 */
public class SharedPreferencesUtil {

    /**
     * The file that getCommonSharePrefrences and getCommonEditor use; callers also name it
     * directly as "commData".
     */
    private static final String COMMON_FILE = "commData";

    public static SharedPreferences getCommonSharePrefrences(Context context) {
        return context.getSharedPreferences(COMMON_FILE, Context.MODE_PRIVATE);
    }

    public static SharedPreferences.Editor getCommonEditor(Context context) {
        return getCommonSharePrefrences(context).edit();
    }

    /**
     * Stores a String, Integer, Boolean, Float, Long or Set of String; any other value is stored
     * as its toString().
     */
    @SuppressWarnings("unchecked")
    public static void setParam(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    /**
     * Reads the value with the type of defaultObject, so the caller casts the result to that type.
     * A null default reads a String.
     */
    @SuppressWarnings("unchecked")
    public static Object getParam(Context context, String fileName, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Set) {
            return sp.getStringSet(key, (Set<String>) defaultObject);
        }
        return sp.getString(key, (String) defaultObject);
    }
}
