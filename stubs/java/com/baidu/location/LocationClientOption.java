// Replacement for the Baidu location SDK's request options (com.baidu.location), written for this project.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    /**
     * "bd09ll", "gcj02" (the default) or "wgs84".
     */
    String coorType = "gcj02";
    /**
     * Milliseconds between fixes; below 1000 only one fix is given.
     */
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
