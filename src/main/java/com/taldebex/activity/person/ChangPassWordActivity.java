/*
 * Lets the user change a password: the confirm button checks the three fields locally and only
 * then calls HttpUtil.changePwd, whose reply is handled on the UI thread by the NetTask callback.
 * On success it shows a confirmation toast and closes the screen; on failure it shows the server's
 * message and keeps the entered text so the user can try again.
 */
package com.taldebex.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class ChangPassWordActivity extends Activity {

    private LinearLayout mLinear1;
    private EditText mOldPassword;
    private LinearLayout mLinear2;
    private EditText mNewPassword;
    private EditText mSureNewPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_pass_word);
        initView();
    }

    private TextView mSure;
    private TextView mDmBack;
    private View mView;
    private View mView1;
    private View mView2;

    /**
     * Looks up the views and wires both click handlers; it must run after setContentView in
     * onCreate, because before that findViewById returns null.
     */
    private void initView() {
        mDmBack = (TextView) findViewById(R.id.dm_back);
        mDmBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mView = (View) findViewById(R.id.view);
        mLinear1 = (LinearLayout) findViewById(R.id.linear1);
        mOldPassword = (EditText) findViewById(R.id.old_password);
        mView1 = (View) findViewById(R.id.view1);
        mLinear2 = (LinearLayout) findViewById(R.id.linear2);
        mNewPassword = (EditText) findViewById(R.id.new_password);
        mView2 = (View) findViewById(R.id.view2);
        mSureNewPassword = (EditText) findViewById(R.id.sure_new_password);
        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: any empty field first, then a mismatch between the two
                // new-password entries. The comparison uses the toString values, so "abc" and "abc
                // " count as different and no request is sent.
                if (TextUtils.isEmpty(mOldPassword.getText()) || TextUtils.isEmpty(mNewPassword.getText()) || TextUtils.isEmpty(mSureNewPassword.getText())) {
                    Toast.shortToast(ChangPassWordActivity.this, "请完善信息");
                } else if (!mNewPassword.getText().toString().equals(mSureNewPassword.getText().toString())) {
                    Toast.shortToast(ChangPassWordActivity.this, "两次新密码不一致");
                } else {
                    // Appending "" turns each Editable into a String; the old password is not
                    // compared with the new one here.
                    changPwd(mOldPassword.getText() + "", mNewPassword.getText() + "");
                }
            }
        });
    }

    /**
     * finish() is called only on success, so a failed attempt leaves the form filled in.
     */
    private void changPwd(String oldPassword, String newPassword) {
        HttpUtil.changePwd(oldPassword, newPassword, new NetTask(ChangPassWordActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(ChangPassWordActivity.this, "修改密码成功");
                    finish();
                } else {
                    Toast.shortToast(ChangPassWordActivity.this, response.getMsg());
                }
            }
        });
    }
}
