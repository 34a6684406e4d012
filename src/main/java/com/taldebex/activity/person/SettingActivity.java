/*
 * Settings screen offering back navigation, a password change entry, an app update check and
 * logout. On creation it wires the click handlers and asks the update endpoint for the newest
 * version, so the update label can show whether one is available. Tapping the update row first
 * makes sure phone-state and storage permissions are held. It then fetches the same endpoint again
 * and, if the server version is newer, offers to download and install it. Logout asks for
 * confirmation and calls the logout service; only on success does it wipe the saved session in the
 * "referee" preferences, disconnect from RongIM and restart at the login screen.
 */
package com.taldebex.activity.person;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.other.LoginActivity;
import com.taldebex.entity.Update;
import com.taldebex.http.HttpUrl;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.DownLoadDialog;
import com.taldebex.utils.DownLoadFileThreadTasks;
import com.taldebex.utils.Environments;
import com.taldebex.utils.JDialog;
import com.taldebex.utils.Toast;

import io.rong.imkit.RongIM;

import java.io.File;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class SettingActivity extends Activity implements View.OnClickListener {
    // 百度权限
    private static final int BAIDU_READ_PHONE_STATE = 10000;
    private TextView mDmBack;
    private LinearLayout mChangPassword;
    private TextView mTuichudenglu;
    private SharedPreferences spf;
    private TextView mUpdate;
    private LinearLayout mLinearUpdate;
    /**
     * Progress dialog for the current update download; a new one is created each time the user
     * confirms an update, and cancelling it stops that download task.
     */
    private DownLoadDialog pd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        // The version check runs on every creation so the label reflects the server state before
        // the user taps the row; until the response arrives the label keeps whatever text the
        // layout gives it.
        checkVersion();
    }


    private void initView() {
        mDmBack = (TextView) findViewById(R.id.dm_back);
        mDmBack.setOnClickListener(this);
        mChangPassword = (LinearLayout) findViewById(R.id.chang_password);
        mChangPassword.setOnClickListener(this);
        mTuichudenglu = (TextView) findViewById(R.id.tuichudenglu);
        mTuichudenglu.setOnClickListener(this);
        mUpdate = (TextView) findViewById(R.id.update);
        mLinearUpdate = (LinearLayout) findViewById(R.id.linear_update);
        mLinearUpdate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dm_back:
                onBackPressed();
                break;
            //修改密码
            case R.id.chang_password:
                Intent intent = new Intent(this, ChangPassWordActivity.class);
                startActivity(intent);
                break;
            case R.id.linear_update:
                // Update requests always go through the permission check; when any permission is
                // missing, the update continues only from onRequestPermissionsResult.
                getPersormation();
                break;
            case R.id.tuichudenglu:
                // Logout takes two steps: the negative button just closes the dialog, and only the
                // positive button calls logout.
                AlertDialog builder = new AlertDialog.Builder(this).setTitle("确定退出登录")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                logout();
                            }
                        }).create();
                builder.show();
                break;
        }

    }

    /**
     * The local session is cleared only when the response reports success, so an unsuccessful or
     * failed request leaves the stored session untouched and the user stays on this screen.
     */
    private void logout() {
        spf = getSharedPreferences("referee", MODE_PRIVATE);
        HttpUtil.logout(new NetTask(SettingActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(SettingActivity.this, "退出登录成功");
                    // Every stored session field is overwritten with 0 or an empty string rather
                    // than removed; commit writes synchronously, so the values are on disk before
                    // the login screen starts.
                    SharedPreferences.Editor editor = spf.edit();
                    editor.putInt("id", 0);
                    editor.putString("token", "");
                    editor.putString("user", "");
                    editor.putString("pwd", "");
                    editor.putString("name", "");
                    editor.putInt("sex", 0);
                    editor.putInt("age", 0);
                    editor.putString("phone", "");
                    editor.putString("face", "");
                    editor.putInt("departmentId", 0);
                    editor.putString("ryToken", "");
                    editor.putString("registrationId", "");
                    editor.putString("addtime", "");
                    editor.putInt("iszhuchang", 0);
                    editor.commit();

                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the current
                    // task, so Back from the login screen cannot return to signed-in screens.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // The chat client is disconnected and logged out only when an instance exists,
                    // which avoids a NullPointerException if it was never set up.
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().disconnect();
                        //断开与融云的连接并取消消息推送
                        RongIM.getInstance().logout();
                    }
                    SettingActivity.this.finish();
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
            }
        });
    }

    /**
     * Starts the update only when all three permissions are already granted; otherwise it requests
     * all three at once under BAIDU_READ_PHONE_STATE, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public void getPersormation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            updateVersion();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, BAIDU_READ_PHONE_STATE);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // Starting from length > 0 makes an empty result array, as delivered when the
                // request is interrupted, count as denied; each result is then ANDed in, so one
                // refusal of the three blocks the update. Example: results {GRANTED, DENIED,
                // GRANTED} end as false and show the toast.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    updateVersion();
                }else {
                    android.widget.Toast.makeText(getApplicationContext(), "相关权限被拒绝", android.widget.Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
        }
    }

    //-------------------------APP更新---------------------------------------------
    private void checkVersion() {
        // Fetches the update record only to label the row: the first Update in the response is
        // compared with the installed version code. For example, server 12 against installed 11
        // shows the new-version text, while 11 against 11 shows the up-to-date text. An empty list
        // leaves the label unchanged.
        DhNet dhNet = new DhNet(HttpUrl.updateUrl);
        dhNet.doGet(new NetTask(SettingActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.list(Update.class).isEmpty()) {
                    return;
                }
                Update bean = (Update) response.list(Update.class).get(0);
                int currVerCode = Environments.getVersionCode(SettingActivity.this);
                int webVerCode = bean.version_code;
                if (webVerCode > currVerCode) {
                    mUpdate.setText("有最新版本，点击更新");
                } else {
                    mUpdate.setText("已是最新版本");
                }
            }
        });
    }

    /**
     * Fetches the update record again instead of reusing the one from checkVersion, so the
     * decision uses the server state at tap time; a record with a null or empty app_name is
     * ignored and no dialog appears.
     */
    private void updateVersion() {
        DhNet dhNet = new DhNet(HttpUrl.updateUrl);
        dhNet.doGet(new NetTask(SettingActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.list(Update.class).isEmpty()) {
                    return;
                }
                Update bean = (Update) response.list(Update.class).get(0);
                if (bean.app_name != null && !bean.app_name.equals("")) {
                    updateApp(bean);
                }
            }
        });
    }

    /**
     * Shows the update dialog only when the server version_code is strictly greater than the
     * installed one; an equal or older server version returns silently. download_url and
     * webVerCode are final because the dialog and download callbacks capture them.
     */
    protected void updateApp(Update bean) {
        final String download_url = bean.download_url;
        int currVerCode = Environments.getVersionCode(this);
        final int webVerCode = bean.version_code;
        if (webVerCode > currVerCode) {
            String updateMsg = "有新版本,请注意更新！";
            JDialog.showAlertView(true, this, 0, "版本更新", updateMsg, "取消", new String[]{"确定"}, new JDialog.OnAlertViewClickListener() {

                @Override
                public void confirm(String buttonName) {
                    JDialog.dismiss();
                    // Touching outside cannot dismiss the progress dialog, but Back can, and that
                    // cancel sets the task's stop flag.
                    pd = new DownLoadDialog(SettingActivity.this, R.style.myDialog);
                    pd.setCanceledOnTouchOutside(false);
                    pd.setCancelable(true);
                    // The task gets the URL, the dialog and the server version code, and is run on
                    // its own thread rather than the UI thread.
                    final DownLoadFileThreadTasks tasks = new DownLoadFileThreadTasks(download_url, pd, webVerCode);
                    pd.show();
                    pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                            tasks.setIsStopDown(true);
                        }
                    });
                    new Thread(tasks).start();
                    tasks.setOnDownLoadListener(new DownLoadFileThreadTasks.OnDownLoadListener() {
                        @Override
                        public void setOndownLoadComplete(File saveFile) {
                            // A finished download is passed to Environments.installApk with this
                            // activity as context; each failure callback only shows a toast and
                            // does not retry.
                            Environments.installApk(SettingActivity.this, saveFile);
                        }

                        @Override
                        public void setOndownLoadError() {
                            Toast.showToast(SettingActivity.this, "文件下载失败！", 0);
                        }

                        @Override
                        public void setOndownLoadNotExist() {
                            Toast.showToast(SettingActivity.this, "文件不存在！", 0);
                        }

                        @Override
                        public void setOndownLoadSDUnMounted() {
                            Toast.showToast(SettingActivity.this, "无法下载安装文件，请检查SD卡是否挂载！", 0);
                        }
                    });
                }

                @Override
                public void cancel() {
                    JDialog.dismiss();
                }

            });
        }
    }
}
