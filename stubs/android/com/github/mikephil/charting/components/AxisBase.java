// Stand-in for the chart renderer's (MPAndroidChart) axis, which is not rebuilt: keeps its settings and
// label formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stores each axis setting without using it, so nothing here draws grid lines, labels or limits.
 */
public abstract class AxisBase extends ComponentBase {
    private boolean mDrawGridLines = true;
    private boolean mDrawAxisLine = true;
    private int mLabelCount = 6;
    private IAxisValueFormatter mValueFormatter;
    private float mAxisMaximum;
    private float mAxisMinimum;
    private boolean mGranularityEnabled;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public void setAxisMaximum(float max) {
        mAxisMaximum = max;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }
}
