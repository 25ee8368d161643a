// Replacement for the Tencent location SDK's request (com.tencent.map.geolocation), written for this project.
package com.tencent.map.geolocation;

public class TencentLocationRequest {

    /**
     * Milliseconds between fixes.
     */
    final long interval = 10000;

    private TencentLocationRequest() {
    }

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }
}
