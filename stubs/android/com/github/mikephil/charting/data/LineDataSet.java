// Stand-in for the chart renderer's (MPAndroidChart) line of points, which is not rebuilt: keeps its points,
// label and styling.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.List;

/**
 * Stores the points, label and styling without drawing them; setValueTextSize is package-private
 * here and is reached through LineData, whereas MPAndroidChart makes it public.
 */
public class LineDataSet {
    private List<Entry> mValues;
    private String mLabel;
    private int mValueTextColor;
    private float mValueTextSize;
    private boolean mDrawValues = true;
    private YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private int mColor;
    private int mCircleColor;
    private float mLineWidth;
    private float mCircleRadius;
    private int mFillAlpha;
    private int mFillColor;
    private int mHighLightColor;
    private boolean mDrawCircleHole = true;

    public LineDataSet(List<Entry> values, String label) {
        mValues = values;
        mLabel = label;
    }

    public void setValues(List<Entry> values) {
        mValues = values;
    }

    public List<Entry> getValues() {
        return mValues;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    public void setFillAlpha(int alpha) {
        mFillAlpha = alpha;
    }

    public void setFillColor(int color) {
        mFillColor = color;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setDrawCircleHole(boolean enabled) {
        mDrawCircleHole = enabled;
    }
}
