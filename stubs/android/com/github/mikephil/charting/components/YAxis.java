// Stand-in for the chart renderer's (MPAndroidChart) y axis, which is not rebuilt.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum AxisDependency {
        LEFT
    }
}
