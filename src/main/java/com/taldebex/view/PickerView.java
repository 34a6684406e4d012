/*
 * Draws a list of strings as a vertical wheel around mCurrentSelected, moved by mMoveLen, the
 * pixels the finger has dragged since the last step. Each MOVE adds to mMoveLen. Whenever it
 * passes half a row, the selection moves one entry and mMoveLen is shifted back by a row height,
 * so the drawing stays continuous. On lift or cancel the drag is dropped and the listener receives
 * the selected string. setData and setData1 replace the list and choose the starting index.
 */
package com.taldebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel of strings: the selected one is drawn large in the middle, its neighbours
 * smaller and paler above and below. Dragging moves the selection; when the finger lifts the
 * wheel settles on the nearest value and the listener gets it.
 */
public class PickerView extends View {
    /**
     * The default height is this many rows.
     */
    private static final int VISIBLE_ITEMS = 5;

    private List<String> mDataList = new ArrayList<String>();
    /**
     * Index into mDataList, kept within 0..size-1 whenever the list is not empty.
     */
    private int mCurrentSelected;
    /**
     * Pixel offset of the drag; positive draws the rows lower. After each MOVE it stays within
     * plus or minus half a row.
     */
    private float mMoveLen;
    private float mLastY;
    private final float mItemHeight;
    private final float mMaxTextSize;
    private final float mMinTextSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private onSelectListener mSelectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Row height and text sizes come from dp and sp, so the wheel keeps its proportions on
        // every screen density.
        mItemHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public interface onSelectListener {
        void onSelect(String text);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Shows the values with the middle one selected.
     */
    public void setData(List<String> datas) {
        // null becomes an empty list, so the isEmpty checks in onDraw and onTouchEvent cover it. A
        // non-null list is kept by reference, not copied.
        mDataList = datas == null ? new ArrayList<String>() : datas;
        // A 5-item list starts at index 2, a 4-item list also at 2, an empty list at 0.
        mCurrentSelected = mDataList.size() / 2;
        mMoveLen = 0;
        invalidate();
    }

    /**
     * Shows date values with the given Calendar value selected: kind "nian" takes a year (the list
     * starts at a year), "yue" a Calendar.MONTH (0-based, list 1..12), "ri" a DAY_OF_MONTH
     * (list 1..31).
     */
    public void setData1(List<String> datas, int current, String kind) {
        mDataList = datas == null ? new ArrayList<String>() : datas;
        int index;
        if ("nian".equals(kind) && mDataList.size() > 0) {
            // The index is the year minus the first entry. A list starting at "2015" with current
            // 2018 gives 3. parseInt throws if that entry is not a number.
            index = current - Integer.parseInt(mDataList.get(0));
        } else if ("yue".equals(kind)) {
            index = current;
        } else if ("ri".equals(kind)) {
            // Day 1 maps to index 0.
            index = current - 1;
        } else {
            index = current;
        }
        // Out-of-range values land on the nearest end. An empty list gives max(0, min(i, -1)),
        // which is 0.
        mCurrentSelected = Math.max(0, Math.min(index, mDataList.size() - 1));
        mMoveLen = 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Natural width is four times the large text size and height is five rows; resolveSize
        // keeps both within the parent's limits.
        int width = resolveSize((int) (mMaxTextSize * 4), widthMeasureSpec);
        int height = resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataList.isEmpty()) {
            return;
        }
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mDataList.size(); i++) {
            // With 36 px rows, the entry after the selection while mMoveLen is -10 sits 26 px
            // below the centre.
            float y = centerY + (i - mCurrentSelected) * mItemHeight + mMoveLen;
            float distance = Math.abs(y - centerY) / mItemHeight;
            // Rows more than one row outside the view are skipped.
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            // Scale is 1 at the centre and 0 from three rows away. It blends the text size between
            // min and max and the alpha from 80 to 255; at 1.5 rows the scale is 0.5 and the alpha
            // 167.
            float scale = Math.max(0f, 1f - distance / 3f);
            mPaint.setTextSize(mMinTextSize + (mMaxTextSize - mMinTextSize) * scale);
            // Only the row within half a row of the centre gets the dark colour.
            mPaint.setColor(distance < 0.5f ? Color.parseColor("#333333") : Color.parseColor("#999999"));
            mPaint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Moving the baseline by half of ascent plus descent centres the glyphs vertically on
            // y.
            canvas.drawText(mDataList.get(i), centerX, y - (fm.ascent + fm.descent) / 2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDataList.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    // Stops an enclosing scroll container from taking the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                // The loop lets a fast move step several rows. With 36 px rows, +80 steps twice
                // and leaves 8. It stops at the first entry.
                while (mMoveLen > mItemHeight / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= mItemHeight;
                }
                while (mMoveLen < -mItemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += mItemHeight;
                }
                // At either end the loops cannot step, so this clamp stops the wheel drifting more
                // than half a row past the last value.
                mMoveLen = Math.max(-mItemHeight / 2, Math.min(mMoveLen, mItemHeight / 2));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the selected row. The listener is called on every lift, even when the
                // value did not change.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
