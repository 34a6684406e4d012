// Stand-in for the chart renderer's (MPAndroidChart) base of chart parts, which is not rebuilt: keeps
// whether it is shown and its text size and colour.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean mEnabled = true;
    private float mTextSize = 10f;
    private int mTextColor;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setTextSize(float size) {
        mTextSize = size;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }
}
