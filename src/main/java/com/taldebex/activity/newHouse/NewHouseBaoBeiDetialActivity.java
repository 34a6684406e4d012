/*
 * Displays a commission, a report validity period, report rules, a commission policy and selling
 * points, all received as string intent extras. onCreate reads the six extras into fields before
 * initView copies them into the text views. Back is the only action handled.
 */
package com.taldebex.activity.newHouse;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;

public class NewHouseBaoBeiDetialActivity extends Activity implements View
        .OnClickListener {

    private LinearLayout mActivityNewHouseBaiBeiDetial;
    private TextView mTitBack;
    private TextView mYongjin;
    private TextView mYouxiaoqi;
    private TextView mBaobeiguize;
    private TextView mZhengce;
    private TextView mMaidian;


    private String commision;
    private String reportStarttime;
    private String reportOvertime;
    private String reportRule;
    private String sellingPoint;
    private String commisionRule;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_house_bai_bei_detial);
        // Each value must be read before initView runs, because initView pushes it into a view
        // once; an absent extra reads as null.
        commision = getIntent().getStringExtra("commision");
        reportStarttime = getIntent().getStringExtra("reportStarttime");
        reportOvertime = getIntent().getStringExtra("reportOvertime");
        reportRule = getIntent().getStringExtra("reportRule");
        sellingPoint = getIntent().getStringExtra("sellingPoint");
        commisionRule = getIntent().getStringExtra("commisionRule");
        initView();
    }

    private void initView() {
        mActivityNewHouseBaiBeiDetial = (LinearLayout) findViewById
                (R.id.activity_new_house_bai_bei_detial);

        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mYongjin = (TextView) findViewById(R.id.yongjin);
        mYouxiaoqi = (TextView) findViewById(R.id.youxiaoqi);
        mBaobeiguize = (TextView) findViewById(R.id.baobeiguize);
        mZhengce = (TextView) findViewById(R.id.zhengce);
        mMaidian = (TextView) findViewById(R.id.maidian);

        mYongjin.setText(commision);
        // String concatenation turns a null start or end time into the text "null".
        mYouxiaoqi.setText("报备有效期："+reportStarttime + "-" + reportOvertime);
        mBaobeiguize.setText(reportRule);
        mZhengce.setText(commisionRule);
        mMaidian.setText(sellingPoint);
    }


    @Override
    public void onClick(View v) {
        // Only the back title is registered for clicks, so no other ids reach this switch.
        switch (v.getId()) {
            case R.id.tit_back:
                this.onBackPressed();
                break;
        }

    }
}
