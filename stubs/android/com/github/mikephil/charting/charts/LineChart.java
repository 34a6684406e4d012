// Stand-in for the chart renderer's (MPAndroidChart) line chart, which is not rebuilt: a plain View that
// draws nothing and keeps its data, axes, legend, description and settings.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;

/**
 * Draws nothing, unlike MPAndroidChart: setData, notifyDataSetChanged and animateX only ask an
 * empty View to redraw, and the touch, drag and scale settings are stored without changing how the
 * view handles touch.
 */
public class LineChart extends View {
    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private boolean mTouchEnabled = true;
    private float mDragDecelerationFrictionCoef = 0.9f;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mDrawGridBackground;
    private boolean mHighlightPerDragEnabled = true;
    private int mAnimationDurationX;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineData getData() {
        return mData;
    }

    public void setData(LineData data) {
        mData = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description description) {
        mDescription = description;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        mDragDecelerationFrictionCoef = coef;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void animateX(int durationMillis) {
        mAnimationDurationX = durationMillis;
        invalidate();
    }
}
