/*
 * Hosts the app's four-tab main screen: a fragment navigator swaps the home, function,
 * conversation-list and personal fragments into one container, and the bottom bar reports each tab
 * click back to this activity. onCreate wires the views, restores the navigator state before the
 * bar is told which item to select, connects to the RongIM server with the stored token and then
 * checks permissions. Once the phone-state and storage permissions are held, an update query may
 * offer a newer APK. That APK is downloaded on a background thread, checked against this app's
 * package name and signatures, and handed to the installer. Being kicked offline by another device
 * clears the saved login in the "referee" preferences and restarts at the login screen.
 */
package com.taldebex.activity.other;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.telveza.salehelper.R;
import com.taldebex.activity.im.activity.IM_Person_Detial_Activity;
import com.taldebex.activity.im.activity.QunLiaoActivity;
import com.taldebex.common.User;
import com.taldebex.entity.Update;
import com.taldebex.fragment.other.GongNengFragment;
import com.taldebex.fragment.other.HomeFragment;
import com.taldebex.fragment.other.MyFragment;
import com.taldebex.http.HttpUrl;
import com.taldebex.utils.DownLoadDialog;
import com.taldebex.utils.DownLoadFileThreadTasks;
import com.taldebex.utils.Environments;
import com.taldebex.utils.FragmentNavigator;
import com.taldebex.utils.FragmentNavigatorAdapter;
import com.taldebex.utils.JDialog;
import com.taldebex.view.BottomNavigatorView;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.duohuo.dhroid.net.DhNet;
import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class MainFragmentActivity extends AppCompatActivity implements BottomNavigatorView.OnBottomNavigatorViewItemClickListener, View.OnClickListener {


    //底部导航栏
    private BottomNavigatorView mBottomNavigatorView;
    //fragment主界面容器
    private FrameLayout mFlContent;
    //fragment导航
    private FragmentNavigator mNavigator;
    /**
     * Preferences file "referee"; it holds the login fields that the kick-offline handler clears
     * and the "103" flag set when a newer version is found.
     */
    private SharedPreferences spf;
    /**
     * Download progress dialog, created anew each time the user confirms an update; cancelling it
     * sets the stop flag of the download task started with it.
     */
    private DownLoadDialog pd;
    /**
     * Title row holding the organization and group-chat icons; onBottomNavigatorViewItemClick
     * shows it only for the messages tab at position 2 and hides it for the others.
     */
    private LinearLayout mTitleLinear;
    private ImageView mMessageZuzhijigou;
    private ImageView mMessageQunliao;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_main_home);
        spf = getSharedPreferences("referee", Context.MODE_PRIVATE);
        // The conversation click listener is registered before any view or conversation-list
        // fragment is built.
        ryFunction();

        mFlContent = findViewById(R.id.fl_content);
        mTitleLinear = findViewById(R.id.title_linear);
        mMessageZuzhijigou = findViewById(R.id.message_zuzhijigou);
        mMessageQunliao = findViewById(R.id.message_qunliao);
        mMessageZuzhijigou.setOnClickListener(this);
        mMessageQunliao.setOnClickListener(this);

        //初始化fragment导航器
        mNavigator = new FragmentNavigator(getSupportFragmentManager(), new FragmentUserAdapter(), R.id.fl_content);
        // Position 0 is used unless the saved state restores another one, so a recreated activity
        // returns to the tab that was open.
        mNavigator.setDefaultPosition(0);
        mNavigator.onRestoreInstanceState(savedInstanceState);

        //初始化底部导航栏,mBottomNavigatorView.select()必须在mNavigator初始化后再调用,否则切换fragment会出现问题
        mBottomNavigatorView = findViewById(R.id.bottomNavigatorView);
        mBottomNavigatorView.select(mNavigator.getCurrentPosition());
        mBottomNavigatorView.setOnBottomNavigatorViewItemClickListener(this);


        //显示当前选中
        setCurrentTab(mNavigator.getCurrentPosition());

        // Uses the token read from User; connect() itself does nothing when it runs outside the
        // main app process.
        connect(User.getRYToken());
        // Runs the update check at once if all three permissions are already granted; otherwise it
        // asks for them, and the check waits for onRequestPermissionsResult.
        getPersormation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_zuzhijigou:
                Intent intent1=new Intent(this,OrganizationActivity.class);
                startActivity(intent1);
                break;
            case R.id.message_qunliao:
                Intent intent=new Intent(this, QunLiaoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBottomNavigatorViewItemClick(int position, View view) {
        // Positions follow the TABS order in FragmentUserAdapter, so position 2 is the messages
        // tab, the only one whose title row carries the organization and group-chat buttons.
        if(position==2){
            mTitleLinear.setVisibility(View.VISIBLE);
        }else{
            mTitleLinear.setVisibility(View.GONE);
        }
        setCurrentTab(position);
    }

    @Override
    public void onBottomNavigatorViewItemReClick(int position, View view) {
    }

    /**
     * 显示当前选中的tab
     *
     * @param position 位置
     */
    private void setCurrentTab(int position) {
        mNavigator.showFragment(position);
    }

    /**
     * fragment适配器
     */
    class FragmentUserAdapter implements FragmentNavigatorAdapter {

        /**
         * Tab labels double as fragment tags, and their count sets the number of tabs; their order
         * must match the switch in onCreateFragment and the positions the bottom bar reports.
         */
        private final String[] TABS = {"首页", "功能", "消息", "我的"};

        @Override
        public Fragment onCreateFragment(int position) {
            // A position outside 0 to 3 leaves the fragment null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new GongNengFragment();
                    break;
                case 2:
                    // The messages tab is the RongIM conversation list, configured through a URI
                    // in initConversationListFragment.
                    fragment = initConversationListFragment();
                    break;
                case 3:
                    fragment = new MyFragment();
                    break;
            }

            return fragment;
        }

        @Override
        public String getTag(int position) {
            // Indexes the array directly, so a position above 3 throws
            // ArrayIndexOutOfBoundsException.
            return TABS[position];
        }

        @Override
        public int getCount() {
            return TABS.length;
        }
    }

    /**
     * 融云 连接
     */
    private void connect(final String token) {
        // Connects only when the current process name equals the package name, that is, in the
        // main process; in any other process, or when the name lookup returns null, no connection
        // is attempted.
        if (getApplicationInfo().packageName.equals(getCurProcessName(getApplicationContext()))) {
            RongIM.connect(token, new RongIMClient.ConnectCallback() {
                @Override
                public void onTokenIncorrect() {
                    System.out.println("---------------111------融云链接Token 错误");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This reconnects on the UI thread only when the token read again
                            // from User differs from the one just rejected.
                            String freshToken = User.getRYToken();
                            if (freshToken != null && !freshToken.equals(token)) {
                                connect(freshToken);
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(String userid) {
                    // On success the connection status listener is installed on the UI thread, so
                    // that a kick to offline reaches MyConnectionStatusListener.
                    System.out.println("---------------111------融云链接成功");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                                RongIM.getInstance().getRongIMClient();
                                RongIMClientWrapper.setConnectionStatusListener(new MyConnectionStatusListener());
                            }
                        }
                    });
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    // Other connection errors are only printed, and no retry is made here.
                    System.out.println("---------------111------连接融云失败" + errorCode);
                }
            });
        }

    }


    /**
     * Of all connection states, only KICKED_OFFLINE_BY_OTHER_CLIENT changes app state; connected
     * and disconnected are logged and the rest are ignored.
     */
    private class MyConnectionStatusListener implements RongIMClient.ConnectionStatusListener {

        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            switch (connectionStatus) {
                case CONNECTED://连接成功。
                    System.out.println("连接成功连接成功连接成功");
                    break;
                case DISCONNECTED://断开连接。
                    System.out.println("断开 融云了 断开 融云了");
                    break;
                case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                    // The toast, the preference reset and the login screen start are posted to the
                    // UI thread, because this callback may arrive on another thread.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            com.taldebex.utils.Toast.shortToast(MainFragmentActivity.this, "该账户在其他设备登录,请重新登陆");

                            // Disconnect and logout end the IM session before the local login data
                            // is wiped.
                            if (RongIM.getInstance() != null) {
                                RongIM.getInstance().disconnect();
                                RongIM.getInstance().logout();

                            }
                            // Each stored login field is reset to 0 or an empty string; commit
                            // writes synchronously, so the login screen started next reads the
                            // cleared values.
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

                            Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                            // NEW_TASK with CLEAR_TASK drops this activity and the rest of the
                            // back stack, so Back cannot return to the logged-in screens.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }


    //得到当前的进程的名字
    public static String getCurProcessName(Context context) {

        // Compares this process id with each running app process that ActivityManager reports and
        // returns the matching process name, or null when no entry matches.
        int pid = android.os.Process.myPid();

        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {

            if (appProcess.pid == pid) {

                return appProcess.processName;
            }
        }
        return null;
    }

    /**
     * 会话列表
     */
    private Fragment initConversationListFragment() {
        ConversationListFragment fragment = new ConversationListFragment();
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false") //设置私聊会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")//设置群组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")//设置讨论组会话非聚合显示
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")//设置系统会话非聚合显示
                .build();
        fragment.setUri(uri);
        return fragment;
    }


    //请求读取信息权限
    private static final int BAIDU_READ_PHONE_STATE = 10000;

    /**
     * Registers a global RongIM conversation behavior listener. Only a portrait click is handled:
     * it opens the person detail screen with the user's id and returns true to mark the click
     * consumed. The other callbacks return false and leave those events unhandled here.
     */
    private void ryFunction() {

        RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                Intent intent = new Intent(context, IM_Person_Detial_Activity.class);
                intent.putExtra("id", userInfo.getUserId());
                startActivity(intent);
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });

    }

    /**
     * 请求权限
     */
    public void getPersormation() {
        // Runs the check at once only if all three permissions are granted; if any one is missing,
        // all three are requested together under request code BAIDU_READ_PHONE_STATE.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            updateVersion();
        } else {
            //申请权限
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_PHONE_STATE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    BAIDU_READ_PHONE_STATE);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case BAIDU_READ_PHONE_STATE:
                // The update check runs only when every requested permission was granted.
                boolean granted = grantResults.length > 0;
                // An empty result array counts as denied; otherwise one denial clears the flag, so
                // {GRANTED, DENIED, GRANTED} gives false.
                for (int result : grantResults) {
                    granted &= result == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    //同意权限后检查版本更新
                    updateVersion();
                } else {
                    //拒绝权限时提示用户
                    Toast.makeText(getApplicationContext(), "相关权限被拒绝", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;

        }
    }


    /*****************************************版本更新*********************************************************/

    /**
     * 版本更新
     */
    private void updateVersion() {
        // Fetches the update record list from HttpUrl.updateUrl; only the first Update is used,
        // and it is offered only when it has a non-empty app_name.
        DhNet dhNet = new DhNet(HttpUrl.updateUrl);
        dhNet.doGet(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                List list = response.list(Update.class);
                if (list == null || list.isEmpty()) {
                    return;
                }
                Update update = (Update) list.get(0);
                String appName = update.app_name;
                if (appName != null && !appName.equals("")) {
                    updateApp(update);
                }
            }
        });
    }


    /**
     * Accepts the downloaded APK only when the archive reports this app's package name and a
     * signature array equal, element by element and in order, to the installed package's. An
     * unreadable archive, missing signatures or a failed package lookup returns false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    protected void updateApp(Update result) {
        String down_url = result.download_url;
        final String download_url = down_url;
        // Offers the update only when the server's version_code is strictly greater, for example
        // server 12 against installed 11; an equal or lower code does nothing.
        int currVerCode = Environments.getVersionCode(this);
        final int webVerCode = result.version_code;
        if (webVerCode > currVerCode) {
            SharedPreferences.Editor editor = spf.edit();
            // Records under key "103" that a newer version was found, before the prompt is shown.
            editor.putBoolean("103", true);
            editor.commit();
            String updateMsg = "有新版本,请注意更新！";
            JDialog.showAlertView(true, this, 0, "版本更新", updateMsg, "取消",
                    new String[]{"确定"}, new JDialog.OnAlertViewClickListener() {
                        @Override
                        public void confirm(String result) {
                            JDialog.dismiss();
                            //下载最新apk
                            pd = new DownLoadDialog(MainFragmentActivity.this, R.style.myDialog);
                            // Outside touches cannot dismiss the dialog, but it stays cancelable,
                            // for example by the back key, and a cancel stops the download through
                            // setIsStopDown.
                            pd.setCanceledOnTouchOutside(false);
                            pd.setCancelable(true);
                            final DownLoadFileThreadTasks tasks = new DownLoadFileThreadTasks(download_url, pd, webVerCode);
                            pd.show();
                            pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    tasks.setIsStopDown(true);
                                }
                            });
                            new Thread(tasks).start();
                            tasks.setOnDownLoadListener(new DownLoadFileThreadTasks.OnDownLoadListener() {
                                @Override
                                public void setOndownLoadComplete(File f) {
                                    // A finished file is installed only if isSignedLikeThisApp
                                    // accepts it; otherwise the same failure toast as a download
                                    // error is shown.
                                    if (!isSignedLikeThisApp(f)) {
                                        com.taldebex.utils.Toast.showToast(MainFragmentActivity.this, "文件下载失败！", Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    //安装apk
                                    Environments.installApk(MainFragmentActivity.this, f);
                                }

                                @Override
                                public void setOndownLoadError() {
                                    //下载失败
                                    com.taldebex.utils.Toast.showToast(MainFragmentActivity.this, "文件下载失败！", Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void setOndownLoadSDUnMounted() {
                                    //sd卡不存在
                                    com.taldebex.utils.Toast.showToast(MainFragmentActivity.this, "无法下载安装文件，请检查SD卡是否挂载！", Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void setOndownLoadNotExist() {
                                    //文件不存在
                                    com.taldebex.utils.Toast.showToast(MainFragmentActivity.this, "文件不存在！", Toast.LENGTH_SHORT);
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
