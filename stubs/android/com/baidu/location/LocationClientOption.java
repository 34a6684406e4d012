// Stand-in for the location device's (Baidu location SDK) request options, which are not rebuilt: keeps
// what it is set to.
package com.baidu.location;

public class LocationClientOption {
    private boolean mOpenGps;
    private String mCoorType;
    private int mScanSpan;

    public void setOpenGps(boolean openGps) {
        mOpenGps = openGps;
    }

    public void setCoorType(String coorType) {
        mCoorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        mScanSpan = scanSpan;
    }
}
