// Stand-in for the location device's (Baidu location SDK) listener, which is not rebuilt.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
