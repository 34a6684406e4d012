/*
 * Banner that fills itself with a ViewPager and can lay a hint view over its bottom edge. A
 * Handler-posted runnable advances the pager one page and then reposts itself. startPlay always
 * removes any pending post first, so at most one step is queued. It posts only while the delay is
 * positive, the adapter has more than one page and the view is attached to a window. Touches,
 * attach/detach and adapter data changes stop or restart this timer. Page selection and data
 * changes keep the hint view's points in step with the pager.
 */
package com.taldebex.utils.rollviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 轮播图: a ViewPager that moves to the next page every play delay, with a hint view (page points)
 * along its bottom. Touching the banner pauses the play.
 */
public class RollPagerView extends RelativeLayout {

    private ViewPager mViewPager;
    private View mHintView;
    /**
     * Milliseconds between automatic page turns; zero or less turns auto play off, because
     * startPlay then posts nothing.
     */
    private int mPlayDelay = 5000;
    private Handler mHandler = new Handler();

    private Runnable mPlayRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = mViewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps from the last page back to the first; with 3 pages the order is 0, 1, 2,
                // 0.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            // Reposting makes the timer repeat. startPlay's checks end the loop once the adapter
            // has one page or fewer, or the view leaves its window.
            startPlay();
        }
    };

    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            initHint();
            // Runs after notifyDataSetChanged: rebuilds the points for the new page count and
            // restarts the timer, which may now start or stop.
            startPlay();
        }
    };

    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // mHintView is held as a View but must also implement HintView for this cast.
                if (mHintView != null) {
                    ((HintView) mHintView).setCurrent(position);
                }
            }
        });
    }

    public void setPlayDelay(int delay) {
        mPlayDelay = delay;
        // Restarting applies the new delay at once, so the next turn comes one full new delay from
        // now.
        startPlay();
    }

    /**
     * Duration in ms of the slide from one page to the next (set on the ViewPager's scroller).
     */
    public void setAnimationDurtion(final int duration) {
        try {
            // Replaces ViewPager's private scroller by reflection. The subclass ignores the
            // duration each scroll asks for and uses the given one. If the field cannot be found
            // or set, the exception is printed and the pager keeps its default speed.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(mViewPager, new Scroller(getContext(), new DecelerateInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int d) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hintView must be a View; it is laid along the bottom of the banner.
     */
    public void setHintView(HintView hintView) {
        // Removing the earlier hint keeps a single hint view in the layout.
        if (mHintView != null) {
            removeView(mHintView);
        }
        mHintView = (View) hintView;
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mHintView.setPadding(padding, padding, padding, padding);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mHintView, lp);
        initHint();
    }

    public void setAdapter(PagerAdapter adapter) {
        if (mViewPager.getAdapter() != null) {
            // Unregistering from the old adapter stops its later changes from rebuilding the hint
            // or restarting play.
            mViewPager.getAdapter().unregisterDataSetObserver(mDataSetObserver);
        }
        mViewPager.setAdapter(adapter);
        adapter.registerDataSetObserver(mDataSetObserver);
        initHint();
        startPlay();
    }

    private void initHint() {
        if (mHintView != null && mViewPager.getAdapter() != null) {
            ((HintView) mHintView).initView(mViewPager.getAdapter().getCount(), mViewPager.getCurrentItem());
        }
    }

    private void startPlay() {
        mHandler.removeCallbacks(mPlayRunnable);
        if (mPlayDelay > 0 && mViewPager.getAdapter() != null && mViewPager.getAdapter().getCount() > 1
                && getWindowToken() != null) {
            mHandler.postDelayed(mPlayRunnable, mPlayDelay);
        }
    }

    private void stopPlay() {
        mHandler.removeCallbacks(mPlayRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pausing on press keeps pages from turning under the finger; release or cancel restarts
        // with a full delay.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopPlay();
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping on detach leaves no pending runnable that refers to this view once it is off
        // the window.
        stopPlay();
        super.onDetachedFromWindow();
    }
}
