package cn.obvizo.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON 解析工具 (fastjson)
 * <p>
 * Every reader here swallows malformed input: it logs the error and returns the default, null or
 * an empty list instead of throwing.
 */
public class JsonTools {

    /**
     * An empty or malformed text gives null.
     */
    public static <T> T getObject(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * An empty or malformed text gives an empty list, never null.
     */
    public static <T> List<T> getListObject(String json, Class<T> cls) {
        List<T> list = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                list = JSON.parseArray(json, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list == null ? new ArrayList<T>() : list;
    }

    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The value under key as text; an object or array value comes back as its JSON text. A
     * missing key or null value gives defValue.
     */
    public static String getString(String json, String key, String defValue) {
        JSONObject object = parse(json);
        if (object == null) {
            return defValue;
        }
        String value = object.getString(key);
        return value == null ? defValue : value;
    }

    public static String getString(org.json.JSONObject json, String key, String defValue) {
        if (json == null || json.isNull(key)) {
            return defValue;
        }
        return json.optString(key, defValue);
    }

    public static int getInt(String json, String key, int defValue) {
        JSONObject object = parse(json);
        if (object == null || object.get(key) == null) {
            return defValue;
        }
        try {
            return object.getIntValue(key);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public static boolean getBoolean(String json, String key, boolean defValue) {
        JSONObject object = parse(json);
        if (object == null || object.get(key) == null) {
            return defValue;
        }
        try {
            return object.getBooleanValue(key);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    /**
     * The top-level fields as text, in their order; nested values come back as JSON text. An
     * empty or malformed text gives an empty map.
     */
    public static Map<String, String> getMapStr(String json) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        JSONObject object = parse(json);
        if (object != null) {
            for (String key : object.keySet()) {
                map.put(key, object.getString(key));
            }
        }
        return map;
    }
}
