/*
 * Slides a view in or out by animating its top padding between a negative height and 0 over 450
 * ms, posted to the activity's UI thread.
 */
package com.taldebex.utils;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;

/**
 * view 显示/隐藏的动画效果
 */
public class HideViewUtils {

    private static String TAG = HideViewUtils.class.getSimpleName();

    public static void startHideOrShow( final Activity activity, String tg, final View view, final int mHeight){
        // "DOWN" animates padding from -mHeight to 0, revealing the content; "UP" goes from 0 to
        // -mHeight; any other tag does nothing.
        if("DOWN".equals(tg)){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runMyAnimtion(-mHeight,0,view);
                }
            });

        }else if("UP".equals(tg)){
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runMyAnimtion(0,-mHeight,view);
                }
            });
        }
    }



    /**
     * 通过改变顶部padding实现显示/隐藏的动画效果
     *
     * @param fount
     * @param back
     * @param view
     */
    private static void runMyAnimtion(int fount, int back, final View view) {
        ValueAnimator animator = ValueAnimator.ofInt(fount, back);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer animatedValue = (Integer) animation.getAnimatedValue();
                if(view != null){
                    // Only the top padding changes; left, right and bottom are reset to 0 on every
                    // frame.
                    view.setPadding(0, animatedValue, 0, 0);
                }
            }
        });
        animator.setDuration(450);
        animator.start();
    }

}
