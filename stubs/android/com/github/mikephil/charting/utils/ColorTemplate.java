// Stand-in for the chart renderer's (MPAndroidChart) colour helpers, which are not rebuilt.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
