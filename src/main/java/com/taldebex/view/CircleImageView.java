/*
 * Clips normal ImageView drawing to a circle centred in the view, with a radius of half the
 * shorter side, so a non-square view shows a centred circle.
 */
package com.taldebex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside the largest circle that fits its bounds (avatars).
 */
public class CircleImageView extends ImageView {
    private final Path mPath = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        mPath.reset();
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // save and restore limit the clip to this draw only. For example, a 100x60 view clips to a
        // circle of radius 30 centred at (50,30).
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
