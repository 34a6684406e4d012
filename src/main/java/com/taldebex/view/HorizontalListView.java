/*
 * Shows every item of a ListAdapter in one row that the user scrolls sideways by dragging.
 * setAdapter and the data observer only set mDataChanged and ask for a new layout. The next
 * onMeasure or onLayout then calls fillChildren, which throws away all child views and makes a
 * fresh one for each position. onMeasure sizes each child at its natural width and makes the row
 * as tall as the tallest child. onLayout places the children left to right, shifted by mOffset,
 * the scroll amount shared with the touch handlers, after first applying any pending setSelection.
 */
package com.taldebex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right that scrolls sideways with a drag. Every item's view is made
 * when the adapter is set or changes (the lists here are short: labels, progress steps).
 * setSelection scrolls the item into view.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter mAdapter;
    /**
     * fillChildren rebuilds only while this is true and then clears it, so one data change costs
     * one rebuild however many measure and layout passes follow.
     */
    private boolean mDataChanged = true;
    /**
     * Pixels the content is shifted left. clamp keeps it between 0 and the content width minus the
     * visible width.
     */
    private int mOffset;
    /**
     * Position still to be scrolled into view on the next layout, or -1 for none. onLayout resets
     * it to -1 once applied.
     */
    private int mSelection = -1;
    /**
     * mLastX is the x each drag step is measured from; mDownX is the x at touch-down, used for the
     * slop test.
     */
    private float mLastX;
    private float mDownX;
    private boolean mDragging;
    private final int mTouchSlop;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change only marks the children stale and asks for a new layout; the rebuild
            // happens inside the next measure or layout pass.
            mDataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // The old adapter is unregistered so its later changes no longer rebuild this view.
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        mOffset = 0;
        mSelection = -1;
        mDataChanged = true;
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        // Child index equals adapter position because fillChildren adds exactly one child per
        // item. Since onLayout clears mSelection, this returns null except between setSelection
        // and the next layout.
        return mSelection >= 0 && mSelection < getChildCount() ? getChildAt(mSelection) : null;
    }

    @Override
    public void setSelection(int position) {
        // Only records the position; the scroll itself is worked out in onLayout once child widths
        // are known.
        mSelection = position;
        requestLayout();
    }

    private void fillChildren() {
        if (!mDataChanged) {
            return;
        }
        mDataChanged = false;
        // Nothing is recycled: getView is always called with a null convertView, so each item view
        // is new.
        removeAllViewsInLayout();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View child = mAdapter.getView(i, null, this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                // onMeasure reads params.width and params.height, so a child without params gets
                // WRAP_CONTENT in both directions.
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            // The in-layout variant does not request another layout, which matters because this
            // runs inside onMeasure and onLayout.
            addViewInLayout(child, -1, params, true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        fillChildren();
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // If the parent is 100 px tall with 8 px padding top and bottom, a wrap-content child gets
        // AT_MOST 84.
        int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST);
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A fixed width is used exactly. Wrap or match parent (negative values) measure
            // unbounded, so each item takes its natural width.
            int widthSpec = params.width >= 0
                    ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec = params.height >= 0
                    ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
                    : childHeightSpec;
            child.measure(widthSpec, heightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Tallest child 40 px plus 8+8 padding gives 56. Under an AT_MOST 50 spec, resolveSize
        // lowers this to 50.
        int height = heightMode == MeasureSpec.EXACTLY ? heightSize
                : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // The width follows the parent spec, not the content; content wider than that is what
        // scrolling reveals.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        fillChildren();
        if (mSelection >= 0 && mSelection < getChildCount()) {
            int start = 0;
            for (int i = 0; i < mSelection; i++) {
                start += getChildAt(i).getMeasuredWidth();
            }
            int end = start + getChildAt(mSelection).getMeasuredWidth();
            int visible = getWidth() - getPaddingLeft() - getPaddingRight();
            // Scrolls as little as needed. With children 100 px wide, 250 px visible, offset 0 and
            // selection 3: start 300, end 400 > 250, so offset becomes 150.
            if (start < mOffset) {
                mOffset = start;
            } else if (end > mOffset + visible) {
                mOffset = end - visible;
            }
            // Cleared so later layouts, for example after a drag, do not jump back to the selected
            // item.
            mSelection = -1;
        }
        // Clamping on every layout also corrects the offset after the data or the view width
        // changed.
        mOffset = clamp(mOffset);
        int x = getPaddingLeft() - mOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child is top-aligned at the top padding. Shorter children are not centred.
            int y = getPaddingTop();
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    private int contentWidth() {
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    private int clamp(int offset) {
        // Content 400 px with 250 visible allows offsets 0..150. Content narrower than the view
        // allows only 0, so it cannot scroll.
        int max = Math.max(0, contentWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
        return Math.max(0, Math.min(offset, max));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mLastX = ev.getX();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The gesture is taken from the children only after the finger moves sideways
                // beyond the touch slop, so taps still reach the items.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // Restarting mLastX here keeps the slop distance out of the first scroll step.
                    mLastX = ev.getX();
                    if (getParent() != null) {
                        // Keeps an enclosing scroll container from stealing the sideways drag.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mLastX = event.getX();
                // Claiming DOWN makes MOVE events arrive even when no child took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises the offset. For example, mLastX 200 and x 180 give +20,
                // then the result is clamped.
                int offset = clamp(mOffset + (int) (mLastX - event.getX()));
                mLastX = event.getX();
                if (offset != mOffset) {
                    // Children are shifted in place rather than laid out again; a later onLayout
                    // computes the same positions from mOffset.
                    int dx = mOffset - offset;
                    mOffset = offset;
                    for (int i = 0; i < getChildCount(); i++) {
                        getChildAt(i).offsetLeftAndRight(dx);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag so the next DOWN starts the slop test afresh.
                mDragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
