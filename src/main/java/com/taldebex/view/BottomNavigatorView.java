/*
 * Horizontal tab bar whose tabs are the child views inflated from its layout. After inflation,
 * each child gets a click handler that first tells the listener about the tap and then selects
 * that tab. A tap on the current tab is reported as a re-click instead of a click. The first tab
 * is selected from the start.
 */
package com.taldebex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom tab bar. Each child given in the layout is one tab, in order. select() marks a tab without
 * telling the listener; a tap tells it (click, or re-click on the tab already selected).
 */
public class BottomNavigatorView extends LinearLayout {
    private static final int COLOR_SELECTED = Color.parseColor("#3c6dff");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private OnBottomNavigatorViewItemClickListener mOnBottomNavigatorViewItemClickListener;
    /**
     * Stays -1 until onFinishInflate selects tab 0. Compared with the tapped index to tell a click
     * from a re-click.
     */
    private int mSelected = -1;

    public BottomNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Copied to a final local so each click handler keeps its own tab index.
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBottomNavigatorViewItemClickListener != null) {
                        // Checked before select() updates mSelected, so tapping tab 2 while tab 2
                        // is current counts as a re-click.
                        if (position == mSelected) {
                            mOnBottomNavigatorViewItemClickListener.onBottomNavigatorViewItemReClick(position, v);
                        } else {
                            mOnBottomNavigatorViewItemClickListener.onBottomNavigatorViewItemClick(position, v);
                        }
                    }
                    select(position);
                }
            });
        }
        // Marks the first tab without calling the listener. With no children it only sets
        // mSelected to 0.
        select(0);
    }

    public void select(int position) {
        mSelected = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
            // Only TextView tabs get the colour change; other children show the choice only
            // through their selected state.
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
            }
        }
    }

    public void setOnBottomNavigatorViewItemClickListener(OnBottomNavigatorViewItemClickListener listener) {
        mOnBottomNavigatorViewItemClickListener = listener;
    }

    public interface OnBottomNavigatorViewItemClickListener {
        void onBottomNavigatorViewItemClick(int position, View view);

        void onBottomNavigatorViewItemReClick(int position, View view);
    }
}
