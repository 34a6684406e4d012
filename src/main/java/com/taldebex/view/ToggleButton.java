/*
 * Draws an on/off switch from the single flag mToggleOn each time onDraw runs. The click listener
 * installed in the constructor flips the flag, redraws and notifies the OnToggleChanged listener.
 * setToggleOn and setToggleOff change the flag and redraw without notifying. The natural size is
 * 28 dp tall and twice that wide.
 */
package com.taldebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * On/off switch: a rounded track with a round knob, at the right and coloured when on. A tap
 * flips it and tells the listener; setToggleOn/setToggleOff only set the state.
 */
public class ToggleButton extends View {
    private static final int COLOR_ON = Color.parseColor("#4ebb7f");
    private static final int COLOR_OFF = Color.parseColor("#dadbda");

    /**
     * Starts false, so the switch is off until set or tapped.
     */
    private boolean mToggleOn;
    private OnToggleChanged mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view installs its own click listener. Calling setOnClickListener from outside would
        // replace it and taps would stop toggling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mToggleOn = !mToggleOn;
                invalidate();
                if (mListener != null) {
                    mListener.onToggle(mToggleOn);
                }
            }
        });
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public void setToggleOn() {
        mToggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        mToggleOn = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        // Default size is 56 by 28 dp, reduced if the parent's specs are smaller.
        setMeasuredDimension(resolveSize(height * 2, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        // A radius of half the height makes the track ends semicircles and puts the knob centre
        // one radius in from either end.
        float radius = height / 2f;
        mRect.set(0, 0, getWidth(), height);
        mPaint.setColor(mToggleOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        float knobX = mToggleOn ? getWidth() - radius : radius;
        mPaint.setColor(Color.WHITE);
        // The knob is 2 px smaller than the track so a rim of track colour shows around it.
        canvas.drawCircle(knobX, radius, radius - 2f, mPaint);
    }
}
