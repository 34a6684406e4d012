// Stand-in for the chart renderer's (MPAndroidChart) chart description, which is not rebuilt: keeps its text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String mText = "";

    public void setText(String text) {
        mText = text;
    }
}
