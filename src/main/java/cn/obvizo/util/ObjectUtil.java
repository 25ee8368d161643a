package cn.obvizo.util;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ObjectUtil {

  /**
   * 判断不为空
   * @param object
   * @return true--Not empty.
   */
  public static boolean isNotEmpty(Object object) {
    // Also false for the empty string. Any other object typed as Object counts as not empty, even
    // an empty collection.
    return object != null && !"".equals(object);
  }
  
  /**
   * 判断不为空
   * @param list
   * @return true--Not empty and size>0.
   */
  public static boolean isNotEmpty(List<?> list) {
    return list != null && list.size() > 0;
  }
  
  /**
   * 判断不为空
   * @param obj
   * @return true--Not empty and size>0.
   */
  public static boolean isNotEmpty(Map<?, ?> obj) {
    return obj != null && obj.size() > 0;
  }
  
  /**
   * 判断不为空
   * @param objs
   * @return true--Not empty and length>0.
   */
  public static boolean isNotEmpty(Object[] objs) {
    return objs != null && objs.length > 0;
  }
  
  /**
   * 判断不为空
   * @param jsonArray
   * @return true--Not empty.
   */
  public static boolean isNotEmpty(JSONArray jsonArray) {
    return jsonArray != null && jsonArray.length() > 0;
  }
  
  /**
   * 判断不为空
   * @param jsonObj
   * @return true--Not empty.
   */
  public static boolean isNotEmpty(JSONObject jsonObj) {
    // Only checks for null. An object with no keys still counts as not empty.
    return jsonObj != null;
  }

  public static void writeLog(String tag, String msg) {

  }

  public static void writeLog(String msg) {
    writeLog("", msg);
  }
}
