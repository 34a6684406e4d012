/*
 * Form screen that posts the text of the content field as a follow-up remark through
 * HttpUtil.addReportRemark for the record named by the "id" extra, and closes itself once the
 * server reports success.
 */
package com.taldebex.activity.newHouse;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class TianJiaGenJinActivity extends Activity implements View.OnClickListener{

    private RelativeLayout mActivityTianJiaGenJin;
    private RelativeLayout mTitRelative;
    private TextView mTitBack;
    private int id;
    private EditText mTitle;
    private EditText mContent;
    private TextView mSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the launching intent has no "id" extra; that value is sent as is.
        id = getIntent().getIntExtra("id", 0);
        setContentView(R.layout.activity_tian_jia_gen_jin);
        initView();
    }

    private void initView() {
        mActivityTianJiaGenJin = (RelativeLayout) findViewById(R.id.activity_tian_jia_gen_jin);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mTitle = (EditText) findViewById(R.id.title);
        mContent = (EditText) findViewById(R.id.content);
        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.sure:
                // Only the content field is checked here. An empty value shows a toast and sends
                // no request.
                if (TextUtils.isEmpty(mContent.getText().toString())) {
                    Toast.shortToast(this, "请完善信息");
                } else {
                    // The id field captured in onCreate is passed explicitly, so save works only
                    // from its parameters.
                    save(id, mContent.getText().toString());
                }
                break;
        }
    }

    private void save(int id, String content) {
        HttpUtil.addReportRemark(id, content, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // On failure the activity stays open with the typed text intact, so the user can
                // press the button again.
                if (response.isSuccess()) {
                    Toast.shortToast(TianJiaGenJinActivity.this, "添加跟进成功");
                    finish();
                } else {
                    Toast.shortToast(TianJiaGenJinActivity.this, "添加跟进失败");
                }
            }
        });
    }
}
