/*
 * Holds a device's model, screen resolution and OS version as strings. Each value starts empty
 * rather than null until set, but the setters do not reject null.
 */
package cn.obvizo.extensions.objects;

public class DeviceObject {
    private String mModel = "";       //手机型号
    private String mResolution = "";  //屏幕分辨率
    private String mSystemVersion = "";       //手机系统版本号

    public String getmSystemVersion() {
        return mSystemVersion;
    }

    public void setmSystemVersion(String mSystemVersion) {
        this.mSystemVersion = mSystemVersion;
    }

    public String getmModel() {
        return mModel;
    }

    public void setmModel(String mModel) {
        this.mModel = mModel;
    }

    public String getmResolution() {
        return mResolution;
    }

    public void setmResolution(String mResolution) {
        this.mResolution = mResolution;
    }
}
