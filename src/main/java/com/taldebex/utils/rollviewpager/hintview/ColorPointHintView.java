/*
 * Hint view for RollPagerView that shows one small round dot per page in a centred horizontal row.
 * initView rebuilds the dots for a page count and highlights the starting position. setCurrent
 * then recolours the dots as pages change.
 */
package com.taldebex.utils.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.taldebex.utils.rollviewpager.HintView;

/**
 * A row of round points, one per page; the current page's point has the focus colour.
 */
public class ColorPointHintView extends LinearLayout implements HintView {

    private int mFocusColor;
    private int mNormalColor;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        mFocusColor = focusColor;
        mNormalColor = normalColor;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    @Override
    public void initView(int length, int firstPosition) {
        removeAllViews();
        // Each dot is 6dp square with half that as left and right margins; at density 2 that is
        // 12px dots with 6px margins.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < length; i++) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), lp);
        }
        setCurrent(firstPosition);
    }

    @Override
    public void setCurrent(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            // A fresh oval drawable per child lets each dot have its own colour. A current index
            // outside 0 to count-1 leaves every dot in the normal colour.
            GradientDrawable point = new GradientDrawable();
            point.setShape(GradientDrawable.OVAL);
            point.setColor(i == current ? mFocusColor : mNormalColor);
            getChildAt(i).setBackgroundDrawable(point);
        }
    }
}
