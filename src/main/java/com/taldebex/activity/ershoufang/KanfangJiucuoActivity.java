/*
 * Collects a free-text correction for one inspection record and submits it through
 * HttpUtil.kanfangJiucuo. The id comes from the "id" extra, 0 if absent. The confirm button
 * refuses empty text with a toast. Success shows a confirmation toast and closes the screen, while
 * failure keeps the screen open and shows the server's message.
 */
package com.taldebex.activity.ershoufang;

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

public class KanfangJiucuoActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout mLlHeadLeft;
    private EditText mEdittext;
    private TextView mSure;
    /**
     * Id sent with the correction, read once in onCreate.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra("id",0);
        setContentView(R.layout.activity_kanfang_jiucuo);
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
                // TextUtils.isEmpty checks only for zero length, so input made only of spaces is
                // still sent.
                if(TextUtils.isEmpty(mEdittext.getText())){
                    Toast.shortToast(this,"请输入纠错内容");
                }else {
                    save(id,mEdittext.getText().toString());
                }
                break;
            case R.id.ll_head_left:
                onBackPressed();
                break;
        }
    }

    private void save(final int houseId,String content){
        HttpUtil.kanfangJiucuo(houseId,content,new NetTask(this){
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.isSuccess()){
                    Toast.shortToast(KanfangJiucuoActivity.this,"纠错成功");
                    finish();
                }else {
                    // On failure the screen stays open with the user's text in place, so they can
                    // edit it and submit again after reading the server's message.
                    Toast.shortToast(KanfangJiucuoActivity.this,response.getMsg());
                }
            }
        });
    }
}
