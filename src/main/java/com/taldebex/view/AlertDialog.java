/*
 * Confirmation dialog built entirely in code: a white column holding a centred title, a thin rule,
 * and two equal-width text buttons split by a divider. The column sits in a titleless Dialog with
 * a transparent window background. builder() creates the views and the Dialog, so it must run
 * before any setter or show(), which all use those fields. Each button setter wraps its listener
 * so the dialog is dismissed afterwards, even when the listener is null. Setters return this for
 * chaining.
 */
package com.taldebex.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builder-style confirmation dialog: a title and two buttons side by side. Call builder() first,
 * then the setters, then show(). A button runs its listener and closes the dialog.
 */
public class AlertDialog {
    /**
     * Used to create the views and the Dialog and to convert dp values to pixels.
     */
    private Context mContext;
    private Dialog mDialog;
    private TextView mTitle;
    private TextView mNegative;
    private TextView mPositive;

    public AlertDialog(Context context) {
        mContext = context;
    }

    public AlertDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A 280dp minimum width keeps the dialog wide even when the title is short.
        root.setMinimumWidth(dp(280));

        mTitle = new TextView(mContext);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setPadding(dp(16), dp(24), dp(16), dp(24));
        root.addView(mTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#dddddd"));
        // One pixel high in raw pixels, not dp, so the rule stays hairline on every density.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // The buttons start with default cancel and confirm labels but no click action. Until
        // setNegativeButton or setPositiveButton is called, tapping them neither runs anything nor
        // closes the dialog.
        mNegative = button("取消", "#666666");
        mPositive = button("确定", "#3c6dff");
        // Width 0 with weight 1 on both buttons splits the row evenly on either side of the 1px
        // divider.
        buttons.addView(mNegative, new LinearLayout.LayoutParams(0, dp(48), 1));
        View divider = new View(mContext);
        divider.setBackgroundColor(Color.parseColor("#dddddd"));
        buttons.addView(divider, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(mPositive, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(mContext);
        // Must come before setContentView, because window features can only be requested before
        // content is set.
        mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        if (mDialog.getWindow() != null) {
            // A transparent window background means only the white root shows, without the default
            // dialog frame behind it.
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return this;
    }

    public AlertDialog setTitle(String title) {
        mTitle.setText(title);
        return this;
    }

    public AlertDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public AlertDialog setNegativeButton(String text, final View.OnClickListener listener) {
        mNegative.setText(text);
        mNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before the dialog closes, so it sees the dialog still showing.
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        return this;
    }

    public AlertDialog setPositiveButton(String text, final View.OnClickListener listener) {
        mPositive.setText(text);
        mPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                mDialog.dismiss();
            }
        });
        return this;
    }

    public void show() {
        mDialog.show();
    }

    /**
     * Builds a centred 16sp text label that acts as a button; setClickable lets it take presses
     * before a listener is set.
     */
    private TextView button(String text, String color) {
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor(color));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setClickable(true);
        return button;
    }

    /**
     * Converts dp to pixels with the context's density and truncates the result, for example 48dp
     * at density 2.75 gives 132px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}
