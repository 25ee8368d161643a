// Replacement for the Baidu location SDK's listener (com.baidu.location), written for this project.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
