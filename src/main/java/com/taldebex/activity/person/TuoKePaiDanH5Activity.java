/*
 * Opens an embedded web page for the signed-in user, with a back arrow image and a header button
 * that shares a link to it. The token id, share id, image URL, description and topic are read from
 * the starting intent when the activity is created. The loaded page URL carries the token id and
 * the user id from User.getID(). The shared link instead carries the token id with type=1, and it
 * is handed to ShareUtil5. Telephone links are passed to the system, while every other link keeps
 * loading inside the same WebView.
 */
package com.taldebex.activity.person;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.common.User;
import com.taldebex.utils.ShareUtil5;

public class TuoKePaiDanH5Activity extends AppCompatActivity {

    private RelativeLayout mActivityTuoKePaiDanH5;
    private RelativeLayout mDmRelative;
    private ImageView mDmBack;
    private TextView mDmTitle;
    private TextView mTvHeadRight;
    private WebView mSucaiShiyong;
    String tokenid;
    String id;
    String imgurl;
    String mDescribe;
    String mTopic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuo_ke_pai_dan_h5);
        mActivityTuoKePaiDanH5 = (RelativeLayout) findViewById(R.id.activity_tuo_ke_pai_dan_h5);
        mDmRelative = (RelativeLayout) findViewById(R.id.dm_relative);
        mDmBack = (ImageView) findViewById(R.id.dm_back);
        mDmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDmTitle = (TextView) findViewById(R.id.dm_title);
        mTvHeadRight = (TextView) findViewById(R.id.tv_head_right);
        mSucaiShiyong = (WebView) findViewById(R.id.sucai_shiyong);

        // These extra keys, including the literal "mDescribe", must match what the starting screen
        // puts; any missing extra is null and appears as the text "null" in the built URLs.
        tokenid = getIntent().getStringExtra("tokenid");
        id = getIntent().getStringExtra("id");
        imgurl = getIntent().getStringExtra("imgurl");
        mDescribe = getIntent().getStringExtra("mDescribe");
        mTopic = getIntent().getStringExtra("topic");
        // The page is built from the token id and the current user id, the same query shape as the
        // share link below except that it has uid where the share link has type=1.
        mSucaiShiyong.loadUrl("http://www.sales-portal.example/user/index.html?tokenid="+tokenid+"&uid="+ User.getID());
        mSucaiShiyong.setWebViewClient(new MyWebViewClient());
        // JavaScript is enabled before the first page finishes and again in onPageFinished after
        // every load.
        mSucaiShiyong.getSettings().setJavaScriptEnabled(true);
        mTvHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //分享
                ShareUtil5 instance=new ShareUtil5(TuoKePaiDanH5Activity.this);
                // ShareUtil5 receives topic, description, image URL, share link and id in that
                // order, all captured from the fields read in onCreate.
                instance.showShare(mTopic,mDescribe,imgurl,"http://www.sales-portal.example/user/index.html?tokenid="+tokenid+"&type=1",id);
            }
        });
    }

    private class MyWebViewClient extends WebViewClient {
        //打开一个网页的时候就会走这个方法.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true for every URL keeps the WebView from navigating by itself: tel: URLs
            // go to an ACTION_VIEW intent so the system handles the call, and every other URL is
            // loaded explicitly into this same view.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                TuoKePaiDanH5Activity.this.startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 设置web页面支持js
            WebSettings webSettings = view.getSettings();
            webSettings.setJavaScriptEnabled(true);

            super.onPageFinished(view, url);
        }
    }
}
