package com.taldebex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Row container of the new-house customer list (new_house_custom_item): its children are
 * stacked, the row content on top.
 */
public class SwipeLayout extends FrameLayout {

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
