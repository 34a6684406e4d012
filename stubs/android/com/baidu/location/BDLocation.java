// Stand-in for the location device's (Baidu location SDK) position fix, which is not rebuilt: latitude,
// longitude and accuracy radius.
package com.baidu.location;

public class BDLocation {
    private double mLatitude;
    private double mLongitude;
    private float mRadius;

    BDLocation(double latitude, double longitude, float radius) {
        mLatitude = latitude;
        mLongitude = longitude;
        mRadius = radius;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public float getRadius() {
        return mRadius;
    }
}
