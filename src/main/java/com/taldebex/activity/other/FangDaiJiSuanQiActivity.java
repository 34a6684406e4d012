/*
 * Shows the mortgage calculator web page in a WebView, with a back button. Links stay inside the
 * WebView, except tel: links, which are handed to the system.
 */
package com.taldebex.activity.other;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.http.HttpUrl;

/**
 * The mortgage calculator: the HttpUrl.FANGDAIJISUANQI page in a WebView.
 */
public class FangDaiJiSuanQiActivity extends AppCompatActivity {

    private TextView mDmBack;
    private WebView mJisuanqiWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fang_dai_ji_suan_qi);
        mDmBack = (TextView) findViewById(R.id.dm_back);
        mDmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mJisuanqiWebview = (WebView) findViewById(R.id.jisuanqi_webview);
        mJisuanqiWebview.loadUrl(HttpUrl.FANGDAIJISUANQI);
        // Without this client, tapped links would be handed to an outside browser; this one keeps
        // them in the view.
        mJisuanqiWebview.setWebViewClient(new MyWebViewClient());
        mJisuanqiWebview.getSettings().setJavaScriptEnabled(true);
    }

    private class MyWebViewClient extends WebViewClient {
        //打开一个网页的时候就会走这个方法.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links go to the system as a VIEW intent, which normally opens the dialer. Every
            // other URL loads in the same WebView.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                FangDaiJiSuanQiActivity.this.startActivity(intent);
            } else {
                view.loadUrl(url);
            }
            // Returning true tells the WebView the URL has been handled here, so it does not load
            // it again itself.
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
