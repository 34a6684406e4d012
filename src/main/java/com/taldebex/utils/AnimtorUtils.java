/*
 * Static helpers that start property animations on a View. Each single-property method builds an
 * ObjectAnimator that names the property by string, so it resolves to a View setter such as
 * setRotation or setScaleX at runtime, and starts it at once with the animator's default duration
 * unless one is set. The four menu methods move a view between its own origin and a point on a
 * radius, fanning items out by index: doAnimateOpen and doAnimateClose use a quarter circle up and
 * to the left, while doAnimateOpen2 and doAnimateClose2 use 30-degree steps centered on straight
 * up. Each close uses the same angle formula as its open and hides the view when done.
 */
package com.taldebex.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class AnimtorUtils {
    /**
     * 属性动画角度旋转
     * ObjectAnimator
     *
     * @param fromDegrees 动画的起始角度
     * @param toDegrees   动画的终止角度
     */
    public static <T extends View> void rotation(T view, float fromDegrees, float toDegrees) {
        // Values are in degrees; for example 0 to 360 turns the view once clockwise about its
        // pivot.
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotation", fromDegrees, toDegrees);
        oa.start();
    }

    /**
     * 属性动画X轴角度旋转
     * ObjectAnimator
     *
     * @param fromDegrees 动画的起始角度
     * @param toDegrees   动画的终止角度
     */
    public static <T extends View> void rotationX(T view, float fromDegrees, float toDegrees) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotationX", fromDegrees, toDegrees);
        oa.start();
    }

    /**
     * 属性动画Y轴角度旋转
     * ObjectAnimator
     *
     * @param fromDegrees 动画的起始角度
     * @param toDegrees   动画的终止角度
     */
    public static <T extends View> void rotationY(T view, float fromDegrees, float toDegrees) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "rotationY", fromDegrees, toDegrees);
        oa.start();
    }

    /**
     * 属性动画透明度
     * ObjectAnimator
     *
     * @param fromAlpha 起始透明度
     * @param toAlpha   终止透明度
     */
    public static <T extends View> void alpha(T view, float fromAlpha, float toAlpha) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", fromAlpha, toAlpha);
        oa.start();
    }

    /**
     * 属性动画修改颜色
     * ObjectAnimator
     *
     * @param fromColor 起始颜色
     * @param toColor   终止颜色
     */
    public static <T extends View> void color(T view, int fromColor, int toColor) {
        ObjectAnimator oa = ObjectAnimator.ofInt(view, "backgroundColor", fromColor, toColor);
        // ArgbEvaluator interpolates each color channel separately; plain int interpolation of
        // packed ARGB values would pass through unrelated colors.
        oa.setEvaluator(new ArgbEvaluator());
        oa.setDuration(300);
        oa.start();
    }

    /**
     * 属性动画修改尺寸
     * ObjectAnimator
     *
     * @param fromScale 起始尺寸
     * @param toScale   终止尺寸
     */
    public static <T extends View> void scale(T view, float fromScale, float toScale) {
        // scaleX and scaleY share one animator, so both axes change in step.
        PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", fromScale, toScale);
        PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", fromScale, toScale);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view, valuesHolder1, valuesHolder2);
        // OvershootInterpolator runs past toScale before settling back, so 0 to 1 briefly draws
        // the view larger than full size.
        oa.setInterpolator(new OvershootInterpolator());
        oa.start();
    }

    /**
     * 属性动画修改尺寸
     * ObjectAnimator
     *
     * @param fromScale 起始尺寸
     * @param toScale   终止尺寸
     */
    public static <T extends View> void scaleVisible(final T view, float fromScale, float toScale, final int visible) {
        PropertyValuesHolder valuesHolder1 = PropertyValuesHolder.ofFloat("scaleX", fromScale, toScale);
        PropertyValuesHolder valuesHolder2 = PropertyValuesHolder.ofFloat("scaleY", fromScale, toScale);
        ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view, valuesHolder1, valuesHolder2);
        oa.setInterpolator(new OvershootInterpolator());
        oa.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility changes only after the animation, so a view shrinking to hide stays
                // visible while it shrinks; Android also calls onAnimationEnd after a cancel.
                view.setVisibility(visible);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        oa.start();
    }

    /**
     * 属性动画修改尺寸X轴
     * ObjectAnimator
     *
     * @param fromScale 起始尺寸
     * @param toScale   终止尺寸
     */
    public static <T extends View> void scaleX(T view, float fromScale, float toScale) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleX", fromScale, toScale);
        oa.start();
    }

    /**
     * 属性动画修改尺寸Y轴
     * ObjectAnimator
     *
     * @param fromScale 起始尺寸
     * @param toScale   终止尺寸
     */
    public static <T extends View> void scaleY(T view, float fromScale, float toScale) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "scaleY", fromScale, toScale);
        oa.start();
    }

    /**
     * 属性动画视图位置变换的位移
     * ObjectAnimator
     *
     * @param fromDelta 动画的起始位移
     * @param toDelta   动画的终止位移
     */
    public static <T extends View> void translationX(T view, float fromDelta, float toDelta) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationX", fromDelta, toDelta);
        oa.start();
    }

    /**
     * 属性动画视图位置变换的位移
     * ObjectAnimator
     *
     * @param fromDelta 动画的起始位移
     * @param toDelta   动画的终止位移
     */
    public static <T extends View> void translationY(T view, float fromDelta, float toDelta) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY", fromDelta, toDelta);
        oa.start();
    }

    //向上展开动画
    public static void doAnimateOpen(View view, int index, int total,
                                     int radius) {
        // The view is made visible first so its growth from scale 0 can be seen.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // Angles step evenly over 90 degrees: with total 3 and radius 100, index 0 ends at (0,
        // -100), index 1 at 45 degrees ends at (-70, -70), and index 2 ends at (-100, 0). With
        // total 1 the division gives NaN, which casts to 0, so the view stays at its origin.
        double degree = Math.toRadians(90) / (total - 1) * index;
        int translationX = -(int) (radius * Math.sin(degree));
        int translationY = -(int) (radius * Math.cos(degree));
        // All five animators start together from the view's origin, at zero scale and zero alpha.
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0, translationX),
                ObjectAnimator.ofFloat(view, "translationY", 0, translationY),
                ObjectAnimator.ofFloat(view, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1f));
        set.setDuration(500).start();
    }

    //向上展开，角度展开动画
    public static void doAnimateOpen2(View view, int index, int total,
                                      int radius) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        double intevalDegree = 30;
        // Items sit 30 degrees apart, centered on 90 degrees: with total 3 the angles are 60, 90
        // and 120, which with radius 100 give offsets of about (50, -86), (0, -100) and (-50, -86)
        // after truncation toward zero. Above total 7 the start angle turns negative and the outer
        // items fall below the horizontal.
        double startAngle = (180 - (total - 1) * intevalDegree) / 2;
        double degree = Math.toRadians(startAngle + index * intevalDegree);
        int translationX = (int) (radius * Math.cos(degree));
        // Y is negated because screen Y grows downward, so a positive sine moves the view up.
        int translationY = -(int) (radius * Math.sin(degree));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", 0, translationX),
                ObjectAnimator.ofFloat(view, "translationY", 0, translationY),
                ObjectAnimator.ofFloat(view, "scaleX", 0, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 0, 1),
                ObjectAnimator.ofFloat(view, "alpha", 0, 1f));
        set.setDuration(300).start();
    }

    //菜单项目-关闭 角度折叠
    public static void doAnimateClose2(final View view, int index, int total,
                                       int radius) {
        // Forced visible so the collapse can be seen even if the view was hidden; it ends GONE.
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        double intevalDegree = 30;
        // Uses the same angle formula as doAnimateOpen2, so calling it with the same index, total
        // and radius reverses that open.
        double startAngle = (180 - (total - 1) * intevalDegree) / 2;
        double degree = Math.toRadians(startAngle + index * intevalDegree);
        int translationX = (int) (radius * Math.cos(degree));
        int translationY = -(int) (radius * Math.sin(degree));
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", translationX, 0),
                ObjectAnimator.ofFloat(view, "translationY", translationY, 0),
                ObjectAnimator.ofFloat(view, "scaleX", 1, 0),
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0));
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE takes the item out of layout once it has collapsed; this also runs when the
                // set is cancelled.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.setDuration(300).start();
    }

    //菜单关闭 向下折叠
    public static void doAnimateClose(final View view, int index, int total,
                                      int radius) {
        if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
        // PI * index / ((total - 1) * 2) equals the 90-degree step of doAnimateOpen, so items
        // return from the same points; with total 1 it is 0 / 0, which is NaN, and the offsets
        // cast to 0.
        double degree = Math.PI * index / ((total - 1) * 2);
        int translationX = -(int) (radius * Math.sin(degree));
        int translationY = -(int) (radius * Math.cos(degree));
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, "translationX", translationX, 0),
                ObjectAnimator.ofFloat(view, "translationY", translationY, 0),
                ObjectAnimator.ofFloat(view, "scaleX", 1, 0),
                ObjectAnimator.ofFloat(view, "scaleY", 1, 0),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0));
        set.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 500 ms matches doAnimateOpen, while the 2 variants use 300 ms.
        set.setDuration(500).start();
    }
}
