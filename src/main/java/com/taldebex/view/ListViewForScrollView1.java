package com.taldebex.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same as ListViewForScrollView (the new-house report list uses this name).
 */
public class ListViewForScrollView1 extends ListViewForScrollView {

    public ListViewForScrollView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
