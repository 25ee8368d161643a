/*
 * Write-only holder for a GPS fix returned to a web page: latitude, longitude and accuracy can be
 * set, but this class offers no getters.
 */
package cn.obvizo.library.bo;

/**
 * 返回给网页的定位结果（GPS坐标）
 */
public class JsLocation {

    private float latitude;
    private float longitude;
    private float accuracy;

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }
}
