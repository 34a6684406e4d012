/*
 * A title bar that inflates include_title_bar into itself and offers setters, most of them
 * chainable, for the title, the back button, and the "more" text and image. Empty text hides a
 * view as INVISIBLE, so it keeps its space, and the bar starts with a fixed background colour.
 */
package com.taldebex.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveza.salehelper.R;

public class TitleBar extends FrameLayout{

    private TextView tvTitle;
    private ImageView tvBack;
    private TextView tvMore;
    private ImageView ivMore;

    /**
     * Both shorter constructors chain down to the three-argument one with defStyle 0.
     */
    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.include_title_bar, this, true);
        // The title id comes from the io.rong.imkit R class, so the inflated layout must carry a
        // view with that id for tvTitle to be found.
        tvTitle = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        tvBack = (ImageView) findViewById(R.id.tv_back);
        tvMore = (TextView) findViewById(R.id.tv_more);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        // An opaque ARGB colour; setBarBgColor can replace it later.
        setBackgroundColor(0xFF00AFF0);
    }

    public TextView getMoreView() {
        return tvMore;
    }

    public TitleBar setTitle(CharSequence title) {
        // Null or empty hides the title but keeps its old text, so getTitle then still returns the
        // previous title.
        if(TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(INVISIBLE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
        }
        return this;
    }

    public String getTitle(){
        return tvTitle.getText().toString().trim();
    }

    public TitleBar setTitle(int title) {
        // Resolves a string resource id; an unknown id makes Resources throw NotFoundException.
        String t = getContext().getResources().getString(title);
        setTitle(t);
        return this;
    }

    public TitleBar setTitleWithDrawable(int title , int drawableId) {
        String t = getContext().getResources().getString(title);
        // The drawable goes on the right of the text; passing 0 removes it.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        setTitle(t);
        return this;
    }

    public TitleBar setTitleWithDrawable(String title , int drawableId) {
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        setTitle(title);
        return this;
    }


    public TitleBar setTitleDrawable( int drawableId) {
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        return this;
    }

    public void setBarBgColor(int color) {
        setBackgroundColor(color);
    }

    /**
     * The listener is attached even when isShow is false, and a click finishes the given activity.
     */
    public TitleBar showBackIcon(boolean isShow, CharSequence text, final Activity activity) {
        tvBack.setVisibility(VISIBLE);
        if(!isShow) {
            tvBack.setVisibility(INVISIBLE);
        }
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        return this;
    }

    public TitleBar showBackIcon(boolean isShow, OnClickListener onClickListener) {
        tvBack.setVisibility(VISIBLE);
        if(!isShow) {
            tvBack.setVisibility(INVISIBLE);
        }
        tvBack.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * A click first steps back through the WebView history and finishes the activity only when
     * there is none left.
     */
    public TitleBar showBackIcon2(boolean isShow, CharSequence text, final Activity activity, final WebView webView) {
        tvBack.setVisibility(VISIBLE);
        if(!isShow) {
            tvBack.setVisibility(INVISIBLE);
        }
        tvBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(webView.canGoBack()){
                    webView.goBack();
                }else{
                    activity.finish();
                }
            }
        });
        return this;
    }

    public TitleBar setMoreDrawable(int t) {
        tvMore.setCompoundDrawablesWithIntrinsicBounds(0, 0, t, 0);
        // Makes only the text view clickable and visible; the image view ivMore is handled
        // separately by setMoreImg.
        tvMore.setClickable(true);
        tvMore.setVisibility(VISIBLE);
        return this;
    }

    public TitleBar setMoreImg(int t) {
        ivMore.setImageResource(t);
        ivMore.setVisibility(VISIBLE);
        return this;
    }

    public TitleBar setMore(int more) {
        String m = getContext().getResources().getString(more);
        setMore(m);
        return this;
    }

    public TitleBar setMore(CharSequence more) {
        // As with the title, empty text hides the view but keeps its previous text.
        if(TextUtils.isEmpty(more)) {
            tvMore.setVisibility(INVISIBLE);
        } else {
            tvMore.setVisibility(VISIBLE);
            tvMore.setText(more);
        }
        return this;
    }

    public void setOnBackCallback(OnClickListener onClickListener) {
        // This replaces any listener set earlier by showBackIcon or showBackIcon2.
        tvBack.setOnClickListener(onClickListener);
    }

    public void setOnMoreCallback(OnClickListener onClickListener) {
        tvMore.setOnClickListener(onClickListener);
    }

    public void setOnMoreDrawerCallback(OnClickListener onClickListener) {
        ivMore.setOnClickListener(onClickListener);
    }

    public void setOnTitleCallback(OnClickListener onTitleCallback) {
        tvTitle.setOnClickListener(onTitleCallback);
    }
}
