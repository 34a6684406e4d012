/*
 * Login screen. Two text watchers recolour the field underlines and switch mLinear2's background
 * when both fields are filled, and clicking mLinear2 starts the login. The request carries the
 * JPush registration ID, or an empty string when none is available. On success the user's fields
 * are saved to the "referee" SharedPreferences, a RongIM connection is opened, and the next screen
 * is chosen from the job level. Connection happens only in the app's main process, found by
 * matching the current pid to its running-process name.
 */
package com.taldebex.activity.other;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.telveza.salehelper.R;
import com.taldebex.common.User;
import com.taldebex.entity.LoginEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class LoginActivity extends Activity{

    private TextView mForgetpwd;
    private TextView mLogin;
    private LinearLayout mLinear2;
    private EditText mUsername;
    private EditText mUserpwd;
    private SharedPreferences spf;
    private View mView1;
    private View mView2;
    /**
     * Holds the most recent parsed login result; it is assigned only inside the success branch of
     * login.
     */
    LoginEntity res;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Opened before initView so that later handlers can write to spf.
        spf = getSharedPreferences("referee", MODE_PRIVATE);
        mView1 = findViewById(R.id.view1);
        mView2=findViewById(R.id.view2);
        initView();
    }

    private void initView() {
        mLinear2 = (LinearLayout) findViewById(R.id.linear2);
        mUsername = (EditText) findViewById(R.id.username);
        mUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Highlights the login area only when both username and password are non-empty.
                if (!TextUtils.isEmpty(mUserpwd.getText()) && !TextUtils.isEmpty(mUsername.getText())) {
                    mLinear2.setBackgroundResource(R.drawable.shape_login_sure_bg);
                } else {
                    mLinear2.setBackgroundResource(R.drawable.shape_login_bg);
                }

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
        mUserpwd = (EditText) findViewById(R.id.userpwd);
        mUserpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (!TextUtils.isEmpty(mUsername.getText()) && !TextUtils.isEmpty(mUserpwd.getText())) {
                    mLinear2.setBackgroundResource(R.drawable.shape_login_sure_bg);
                } else {
                    mLinear2.setBackgroundResource(R.drawable.shape_login_bg);
                }

                if (!TextUtils.isEmpty(mUserpwd.getText())) {
                    mView2.setBackgroundColor(Color.parseColor("#9db5ff"));
                } else {
                    mView2.setBackgroundColor(Color.parseColor("#dfe0e6"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mForgetpwd = (TextView) findViewById(R.id.forgetpwd);
        mForgetpwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPwdActivity.class);
                startActivity(intent);
            }
        });
        mLogin = (TextView) findViewById(R.id.login);
        mLinear2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty before a request is made; otherwise a toast asks
                // for them.
                if (!TextUtils.isEmpty(mUsername.getText()) && !TextUtils.isEmpty(mUserpwd.getText())) {
                    String registrationID = JPushInterface.getRegistrationID(LoginActivity.this);
                    // TextUtils.isEmpty also covers null, so the login call always receives a
                    // non-null registration ID.
                    if (TextUtils.isEmpty(registrationID)) registrationID="";
                    login(mUsername.getText() + "", mUserpwd.getText() + "", registrationID);
                } else {
                    Toast.shortToast(LoginActivity.this, "请输入用户名密码");
                }
            }
        });
    }

    private void login(String userName, String password, String registrationId) {
        HttpUtil.login(userName, password, registrationId, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // Here response.success marks a server-accepted login; network-level failures
                // arrive in onError instead.
                if (response.success) {
                    //解析
                     res = response.model(LoginEntity.class);
                    //保存
                    SharedPreferences.Editor edit = spf.edit();
                    edit.putInt("id", res.getUser().getId());
                    edit.putString("token", res.getToken());
                    edit.putString("user", res.getUser().getUser());
                    edit.putString("pwd", res.getUser().getPwd());
                    edit.putString("name", res.getUser().getName());
                    edit.putInt("sex", res.getUser().getSex());
                    edit.putInt("age", res.getUser().getAge());
                    edit.putString("phone", res.getUser().getPhone());
                    edit.putString("face", res.getUser().getFace());
                    edit.putInt("departmentId", res.getUser().getDepartmentId());
                    edit.putString("ryToken", res.getUser().getRyToken());
                    edit.putString("registrationId", res.getUser().getRegistrationId());
                    // The add time is stored as a string built by concatenation, while id, sex,
                    // age, departmentId and job level are stored as ints.
                    edit.putString("addtime", res.getUser().getAddtime() + "");
                    // The job level is saved under the key "iszhuchang"; the same value picks the
                    // next screen below.
                    edit.putInt("iszhuchang", res.getUser().getJobLevel());
                    // commit() writes synchronously, so the stored values are on disk before
                    // connect and the screen switch run.
                    edit.commit();
                    // The RongIM token is taken through User.getRYToken() after the commit, not
                    // directly from res.
                    connect(User.getRYToken());

                    // A job level of exactly 1 opens MainFragmentActivity; any other value, for
                    // example 0 or 2, opens ZhuchangActivity.
                    if (res.getUser().getJobLevel() == 1) {
                        Intent i = new Intent(LoginActivity.this, MainFragmentActivity.class);
                        startActivity(i);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else {
                        Intent i = new Intent(LoginActivity.this, ZhuchangActivity.class);
                        startActivity(i);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    // Finishing the login screen means back navigation from the next screen does
                    // not return here.
                    finish();
                } else {
                    Toast.shortToast(LoginActivity.this, response.getMsg());
                }
            }

            @Override
            public void onError(Response response) {
                // Shows a network-failure toast first, then lets NetTask's own error handling run.
                Toast.shortToast(LoginActivity.this, "网络故障，请查看网络重新登录");
                super.onError(response);
            }
        });
    }

    //融云
    private void connect(String token) {
        // An app's main process is named after its package by default, so connection happens only
        // in that process. If getCurProcessName returns null, equals is false and no connection is
        // attempted.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    // Each outcome is only printed to standard output; no UI or retry follows from
                    // any of them.
                    System.out.println("---------------111------" + "融云链接Token 错误");
                }

                @Override
                public void onSuccess(String userid) {
                    System.out.println("---------------111------" + "融云链接成功");

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    System.out.println("---------------111------" + "连接融云失败" + errorCode);
                }
            });
        }
    }

    /**
     * Scans the running app processes for the one whose pid equals this process's pid and returns
     * its name, or null when none matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService
                (Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }
}
