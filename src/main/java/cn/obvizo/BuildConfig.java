package cn.obvizo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cn.obvizo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "normal";
  public static final int VERSION_CODE = 1200;
  public static final String VERSION_NAME = "2.3.8";
  // Field from the project configuration
  public static final boolean is_hide = false;
  public static final boolean animate_splash = true;
  /**
   * SDK 是否是调价工作台版本
   */
  public static final boolean is_use_work_bench = true;
  //性能监测调试工具 开关
  public static final boolean ENABLE_DEBUG_TOOLS = false;
}
