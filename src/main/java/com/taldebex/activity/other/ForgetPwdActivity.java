/*
 * Password reset screen with three inputs: phone number, SMS code and new password. Each of the
 * three text watchers repeats the same all-fields-filled check to switch mLinear1's background,
 * and each also recolours its own underline view. Two controls request a code, the mGetcode text
 * and the CountDownButton. After a successful request the text is hidden and the countdown button
 * is shown and started, so any further requests go through the button. Submitting calls
 * HttpUtil.getPwd, finishes on success and shows the server's message on failure.
 */
package com.taldebex.activity.other;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.view.CountDownButton;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class ForgetPwdActivity extends Activity{

    private ImageView mBack;
    private EditText mUsername;
    private EditText mNewpwd;
    private LinearLayout mLinear1;
    private TextView mSure;
    private TextView mGetcode;
    private EditText mCode;
    private CountDownButton mBtGetcode;
    private View mView1;
    private View mView2;
    private View mView3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initView();
    }

    private void initView() {
        mView1 = findViewById(R.id.view1);
        mView2 = findViewById(R.id.view2);
        mView3 = findViewById(R.id.view3);
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mUsername = (EditText) findViewById(R.id.username);
        // This watcher reads mCode, mNewpwd and mLinear1, which are looked up later in initView.
        // That works because the watcher runs only on edits made after initView has returned.
        mUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The highlighted background appears only when all three fields are non-empty;
                // clearing any one field switches it back.
                if (!TextUtils.isEmpty(mCode.getText()) && !TextUtils.isEmpty(mNewpwd.getText()) && !TextUtils.isEmpty(mUsername.getText())) {
                    mLinear1.setBackgroundResource(R.drawable.shape_login_sure_bg);
                } else {
                    mLinear1.setBackgroundResource(R.drawable.shape_login_bg);
                }

                // The underline below the phone field gets the first colour when the field has
                // text and the second when it is empty.
                if (!TextUtils.isEmpty(mUsername.getText())) {
                    mView1.setBackgroundColor(Color.parseColor("#9db5ff"));
                } else {
                    mView1.setBackgroundColor(Color.parseColor("#dfe0e6"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mCode = (EditText) findViewById(R.id.code);
        mCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This is the same three-field check as in the phone watcher; edits to any field
                // must re-evaluate all three, so each watcher repeats it.
                if (!TextUtils.isEmpty(mUsername.getText()) && !TextUtils.isEmpty(mNewpwd.getText()) && !TextUtils.isEmpty(mCode.getText())) {
                    mLinear1.setBackgroundResource(R.drawable.shape_login_sure_bg);
                } else {
                    mLinear1.setBackgroundResource(R.drawable.shape_login_bg);
                }

                if (!TextUtils.isEmpty(mCode.getText())) {
                    mView2.setBackgroundColor(Color.parseColor("#9db5ff"));
                } else {
                    mView2.setBackgroundColor(Color.parseColor("#dfe0e6"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mGetcode = (TextView) findViewById(R.id.getcode);
        mGetcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is required before a code can be requested; without it only a
                // toast is shown.
                if (TextUtils.isEmpty(mUsername.getText())) {
                    Toast.shortToast(ForgetPwdActivity.this, "请输入用户手机号");
                } else {
                    // Appending "" turns the Editable into a String for the request.
                    getCode(mUsername.getText() + "");
                }
            }
        });
        mNewpwd = (EditText) findViewById(R.id.newpwd);
        mNewpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Editing the new password re-runs the same all-three-fields check as the other
                // two watchers.
                if (!TextUtils.isEmpty(mUsername.getText()) && !TextUtils.isEmpty(mCode.getText()) && !TextUtils.isEmpty(mNewpwd.getText())) {
                    mLinear1.setBackgroundResource(R.drawable.shape_login_sure_bg);
                } else {
                    mLinear1.setBackgroundResource(R.drawable.shape_login_bg);
                }

                if (!TextUtils.isEmpty(mNewpwd.getText())) {
                    mView3.setBackgroundColor(Color.parseColor("#9db5ff"));
                } else {
                    mView3.setBackgroundColor(Color.parseColor("#dfe0e6"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mLinear1 = (LinearLayout) findViewById(R.id.linear1);
        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background change is only a visual cue, so the click handler checks all
                // three fields again before sending anything.
                if (!TextUtils.isEmpty(mUsername.getText()) && !TextUtils.isEmpty(mNewpwd.getText()) && !TextUtils.isEmpty(mCode.getText())) {
                    sure(mUsername.getText() + "", mNewpwd.getText() + "", mCode.getText() + "");
                } else {
                    Toast.shortToast(ForgetPwdActivity.this, "请完善信息");
                }
            }
        });
        mBtGetcode = (CountDownButton) findViewById(R.id.bt_getcode);
        // The countdown button's click applies the same phone-number check as mGetcode, so a new
        // code can be requested from it once it is visible.
        mBtGetcode.setCoundDownOnClickListener(new CountDownButton.CountDownOnClickListener() {
            @Override
            public void onClickListener() {
                if (TextUtils.isEmpty(mUsername.getText())) {
                    Toast.shortToast(ForgetPwdActivity.this, "请输入用户手机号");
                } else {
                    getCode(mUsername.getText() + "");
                }
            }
        });
    }

    private void getCode(String phone) {
        HttpUtil.getSmsCode(phone, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // On success the plain text control is hidden and the countdown button takes its
                // place and starts counting.
                if(response.isSuccess()){
                    mGetcode.setVisibility(View.GONE);
                    mBtGetcode.setVisibility(View.VISIBLE);
                    mBtGetcode.startCountDown();
                }else{
                    // On failure the server's message is shown and the visible controls are left
                    // as they were.
                    Toast.shortToast(ForgetPwdActivity.this, response.getMsg());
                }
            }
        });
    }

    private void sure(String userName, String pwd, String code) {
        HttpUtil.getPwd(userName, pwd, code, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(ForgetPwdActivity.this, "修改密码成功");
                    finish();
                } else {
                    // On failure the screen stays open with its input, showing the server's
                    // message rather than a fixed text.
                    Toast.shortToast(ForgetPwdActivity.this, response.getMsg());
                }
            }
        });
    }
}
