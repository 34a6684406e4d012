/*
 * Static helpers that show a platform AlertDialog and pass the user's choice to a small listener
 * interface. One form is a plain item list; the other is a message with a cancel button and up to
 * two more buttons. Each show call stores its dialog in the shared static mDialog, replacing any
 * earlier reference. dismiss() therefore closes only the dialog shown most recently.
 */
package com.taldebex.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 对话框工具类. The dialog shown last is kept so that dismiss() can close it.
 */
public class JDialog {

    /**
     * Shared by both show methods: each show call writes it, and dismiss() sets it to null.
     */
    private static AlertDialog mDialog;

    public interface DialogItemClickListener {
        void confirm(String item);
    }

    public interface OnAlertViewClickListener {
        void confirm(String buttonText);

        void cancel();
    }

    /**
     * A list of items; the chosen item's text goes to the listener.
     */
    public static void ShowDialog(Context context, String title, final String[] items, final DialogItemClickListener listener) {
        mDialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped row, so the listener gets the row's own
                        // text rather than a position.
                        listener.confirm(items[which]);
                    }
                })
                .create();
        mDialog.show();
    }

    /**
     * A message with a cancel button and up to two other buttons (the style argument is not used).
     */
    public static void showAlertView(boolean cancelable, Context context, int style, String title, String msg,
                                     String cancelText, final String[] others, final OnAlertViewClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                });
        // With a null or empty others, only the cancel button appears. For example, {"OK","Retry"}
        // makes OK the positive button and Retry the neutral one. Entries past index 1 are not
        // shown.
        if (others != null && others.length > 0) {
            builder.setPositiveButton(others[0], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.confirm(others[0]);
                }
            });
        }
        if (others != null && others.length > 1) {
            builder.setNeutralButton(others[1], new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.confirm(others[1]);
                }
            });
        }
        mDialog = builder.create();
        mDialog.show();
    }

    public static void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so a second dismiss() call does
        // nothing.
        mDialog = null;
    }
}
