package com.taldebex.utils;

import android.content.Context;

/**
 * 吐司工具类
 */
public class Toast {

    public static void shortToast(Context context, String text) {
        android.widget.Toast.makeText(context, text, android.widget.Toast.LENGTH_SHORT).show();
    }

    /**
     * duration is a Toast.LENGTH_* value or a time in milliseconds; more than 2000 ms shows it long.
     */
    public static void showToast(Context context, String text, int duration) {
        boolean isLong = duration == android.widget.Toast.LENGTH_LONG || duration > 2000;
        android.widget.Toast.makeText(context, text,
                isLong ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
    }
}
