package com.taldebex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom tab bar. Each child is one tab, in order; the children given in the layout are used,
 * and with none the four main tabs 首页, 功能, 消息, 我的 are made. select() marks a tab without
 * telling the listener; a tap tells it (click, or re-click on the tab already selected).
 */
public class BottomNavigatorView extends LinearLayout {
    private static final String[] MAIN_TABS = {"首页", "功能", "消息", "我的"};
    private static final int COLOR_SELECTED = Color.parseColor("#3c6dff");
    private static final int COLOR_NORMAL = Color.parseColor("#666666");

    private OnBottomNavigatorViewItemClickListener mOnBottomNavigatorViewItemClickListener;
    private int mSelected = -1;

    public BottomNavigatorView(Context context) {
        this(context, null);
    }

    public BottomNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            for (String tab : MAIN_TABS) {
                TextView item = new TextView(getContext());
                item.setText(tab);
                item.setGravity(Gravity.CENTER);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        getResources().getDisplayMetrics());
                item.setPadding(0, padding, 0, padding);
                addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnBottomNavigatorViewItemClickListener != null) {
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
        select(0);
    }

    public void select(int position) {
        mSelected = position;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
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
