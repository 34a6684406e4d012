/*
 * Shows a popup as wide as the screen, with height set to fit its content, using the
 * baobeijindu_pop layout. The constructor does all the setup: it sizes the window, inflates the
 * layout and keeps its two rows, and makes the content view take focus. With focus on the content
 * view, its key listener can close the popup on Back.
 */
package com.taldebex.activity.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.telveza.salehelper.R;

public class BaoBeiJinDuWindow extends PopupWindow {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Filled once in the constructor from the default display; only widthPixels is read, to size
     * the popup.
     */
    private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

    private LinearLayout mXiugaijindu;
    private LinearLayout mTianjiajindu;


    public BaoBeiJinDuWindow(final Activity context,
                             ViewGroup parent, LayoutInflater mLayoutInflater) {
        super(context);
        // A focusable popup takes input focus from the activity, so key events such as Back reach
        // the popup's views.
        this.setFocusable(true);
        this.mContext = context;
        this.mLayoutInflater = mLayoutInflater;
        context.getWindowManager().getDefaultDisplay().getMetrics(
                mDisplayMetrics);

        int width = mDisplayMetrics.widthPixels;
        this.setWidth(width);

        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        // Touches outside the popup close it only when the popup has a background drawable, so an
        // empty one is set here.
        this.setBackgroundDrawable(new BitmapDrawable());
        // The parent supplies layout params for inflation, but attachToRoot is false because the
        // popup, not the parent, holds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.baobeijindu_pop, parent,
                false);
        mXiugaijindu = (LinearLayout) view.findViewById(R.id.xiugaijindu);
        mTianjiajindu = (LinearLayout) view.findViewById(R.id.tianjiajindu);

        this.setContentView(view);

        // The content view must be focusable in touch mode and hold focus, or the key listener
        // below gets no events.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_BACK == keyCode) {
                    if (isShowing()) {
                        dismiss();
                    }
                }
                // Returns true for every key, not only Back, so no key event passes on while the
                // popup has focus.
                return true;
            }
        });
    }

}
