// Stand-in for the chart renderer's (MPAndroidChart) data point, which is not rebuilt: an x and a y.
package com.github.mikephil.charting.data;

public class Entry {
    private float mX;
    private float mY;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getY() {
        return mY;
    }
}
