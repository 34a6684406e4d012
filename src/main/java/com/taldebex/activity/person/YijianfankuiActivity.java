/*
 * Lets the user type feedback and send it to the server through HttpUtil.yijianfankui, closing the
 * screen once the server reports success. Both the send button and the header back area route
 * through the single onClick, which dispatches on view id.
 */
package com.taldebex.activity.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.base.BaseActivity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class YijianfankuiActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlHeadLeft;
    private EditText mEdittext;
    private TextView mSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yijianfankui);
        initView();
    }

    private void initView() {
        mLlHeadLeft = (LinearLayout) findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(this);
        mEdittext = (EditText) findViewById(R.id.edittext);
        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // TextUtils.isEmpty only rejects empty text, so whitespace-only input passes and
                // is sent.
                if (TextUtils.isEmpty(mEdittext.getText())) {
                    Toast.shortToast(YijianfankuiActivity.this, "请输入反馈内容");
                } else {
                    save(mEdittext.getText().toString());
                }
                break;
            case R.id.ll_head_left:
                onBackPressed();
                break;
        }
    }

    /**
     * @param content 反馈内容
     *                意见反馈
     */
    private void save(String content) {
        HttpUtil.yijianfankui(content, new NetTask(YijianfankuiActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // On a non-success response nothing is shown and the screen stays open, with the
                // typed text still in the field.
                if (response.isSuccess()) {
                    Toast.shortToast(YijianfankuiActivity.this, "反馈成功");
                    // The screen closes only after a successful response.
                    finish();
                }
            }
        });
    }
}
