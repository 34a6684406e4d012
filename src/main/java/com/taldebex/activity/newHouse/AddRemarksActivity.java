/*
 * Collects a title and content for a note on a new-house customer and sends them to the server. On
 * success it shows a toast, posts an event so listeners can reload, and closes; on failure it
 * stays open with an error toast.
 */
package com.taldebex.activity.newHouse;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

/**
 * 添加新房客户备注. The "id" extra is the new-house customer's id.
 */
public class AddRemarksActivity extends Activity implements View.OnClickListener {

    private TextView mTitBack;
    private int id;
    private EditText mTitle;
    private EditText mContent;
    private TextView mSure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is 0 when the extra is absent.
        id = getIntent().getIntExtra("id", 0);
        setContentView(R.layout.activity_add_remarks);
        initView();
    }

    private void initView() {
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
                // Only the content is required; an empty title is sent as an empty string.
                if (TextUtils.isEmpty(mContent.getText().toString())) {
                    Toast.shortToast(this, "请完善信息");
                } else {
                    save(id, mTitle.getText().toString(), mContent.getText().toString());
                }
                break;
        }
    }

    private void save(int id, String title, String content) {
        HttpUtil.newHouseCustomAddBeizhu(id, title, content, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(AddRemarksActivity.this, "添加备注成功");
                    // NewHouseCustomBeiZhuFragment reloads its list on this tag.
                    EventBus.getDefault().post(new EventBusEntity(), "AddRemarksActivity");
                    finish();
                } else {
                    // Shows a fixed failure text rather than the server's message, and leaves the
                    // screen open so the user can retry.
                    Toast.shortToast(AddRemarksActivity.this, "添加备注失败");
                }
            }
        });
    }
}
