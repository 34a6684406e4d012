// Stand-in for the chart renderer's (MPAndroidChart) axis label formatter, which is not rebuilt.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
