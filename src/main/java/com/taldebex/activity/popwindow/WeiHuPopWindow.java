/*
 * Shows a popup as wide as the screen, using the weihu_pop layout, with two rows. The first row's
 * click handler has an empty body. The second row opens TianJiaGenJinActivity. The constructor
 * sizes the window, inflates the layout and moves focus to the content view, and a key listener
 * closes the popup on Back. The Activity passed in is kept as mContext, and the second row starts
 * its activity from it.
 */
package com.taldebex.activity.popwindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telveza.salehelper.R;
import com.taldebex.activity.newHouse.TianJiaGenJinActivity;

public class WeiHuPopWindow extends PopupWindow {
    public LayoutInflater mLayoutInflater;
    private Context mContext;
    private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    private LinearLayout mXiugaijindu;
    private LinearLayout mTianjiajindu;

    public WeiHuPopWindow(final Activity context,
                          ViewGroup parent, LayoutInflater mLayoutInflater) {
        // Every setting and listener is applied here, so a new instance can be shown at once.
        super(context);
        this.setFocusable(true);
        this.mContext = context;
        this.mLayoutInflater = mLayoutInflater;
        context.getWindowManager().getDefaultDisplay().getMetrics(
                mDisplayMetrics);

        int width = mDisplayMetrics.widthPixels;
        this.setWidth(width);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches close the popup only together with the background drawable set on the
        // next line.
        this.setOutsideTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        View view = LayoutInflater.from(context).inflate(R.layout.weihu_pop, parent,
                false);
        mXiugaijindu = (LinearLayout) view.findViewById(R.id.xiugaijindu);
        mTianjiajindu = (LinearLayout) view.findViewById(R.id.tianjiajindu);

        this.setContentView(view);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // Focus on the content view lets its key listener catch Back while the popup is showing.
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
                // Consumes every key event, not only Back.
                return true;
            }
        });
        mXiugaijindu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mTianjiajindu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is an Activity, so startActivity needs no new-task flag. No extras are
                // sent, and the popup stays open after the click.
                Intent intent = new Intent(mContext, TianJiaGenJinActivity.class);
                mContext.startActivity(intent);
            }
        });
    }

}
