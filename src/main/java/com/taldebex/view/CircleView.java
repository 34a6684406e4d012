/*
 * Ring chart drawn as stroked arcs on a circle inset by half the stroke, so the stroke stays
 * inside the content square. The stroke is a sixth of that square's side. onDraw walks the shares
 * in order, starting at the top, each arc sweeping its share of 360 degrees. setIsHaveAnim(true)
 * animates mProgress from 0 to 1 over one second, capping the total sweep so the ring grows
 * clockwise.
 */
package com.taldebex.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Ring chart: one arc per share, clockwise from the top, in the colour of the same index.
 * Shares are fractions of the whole ring (they sum to 1). With the animation flag on, the
 * ring is drawn growing from the top.
 */
public class CircleView extends View {
    private ArrayList<Float> mPercents = new ArrayList<Float>();
    private String[] mColors = new String[0];
    /**
     * Fraction of the full ring drawn so far; a value of 1 draws every share.
     */
    private float mProgress = 1f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public void setPercents(ArrayList<Float> percents) {
        mPercents = percents == null ? new ArrayList<Float>() : percents;
        invalidate();
    }

    public void setColors(String[] colors) {
        mColors = colors == null ? new String[0] : colors;
        invalidate();
    }

    public void setIsHaveAnim(boolean isHaveAnim) {
        if (!isHaveAnim) {
            mProgress = 1f;
            invalidate();
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 6f;
        mPaint.setStrokeWidth(stroke);
        // Centres the square inside the padded area along the longer side.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        mRect.set(left + stroke / 2f, top + stroke / 2f, left + size - stroke / 2f, top + size - stroke / 2f);
        float start = -90f;
        float limit = 360f * mProgress;
        // start + 90 is the angle already drawn; the loop stops once it reaches the cap. With
        // progress 0.5 (a 180 degree cap) and shares 0.3 and 0.4, the first arc sweeps 108
        // degrees. The second sweeps min(144, 72) = 72, and drawing stops at 180.
        for (int i = 0; i < mPercents.size() && start + 90f < limit; i++) {
            Float percent = mPercents.get(i);
            // A null share counts as 0, so it draws nothing and leaves start unchanged.
            float sweep = Math.min(360f * (percent == null ? 0f : percent), limit - (start + 90f));
            // Colours are parsed from their strings; a share with no matching colour is drawn
            // light grey.
            mPaint.setColor(i < mColors.length ? Color.parseColor(mColors[i]) : Color.LTGRAY);
            canvas.drawArc(mRect, start, sweep, false, mPaint);
            start += sweep;
        }
    }
}
