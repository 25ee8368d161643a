package cn.obvizo;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Custom permission name for the Baidu location service, scoped under the cn.obvizo package.
   */
  public static final class permission {
    public static final String BAIDU_LOCATION_SERVICE = "cn.obvizo.BAIDU_LOCATION_SERVICE";
  }
}
