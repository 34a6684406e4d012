/*
 * Robolectric tests that drive the account screens through real clicks and typed text: sign-in for
 * two kinds of user, wrong and empty credentials, a server that is down, password reset by SMS
 * code, password change, sign-out, the profile tab and the update check. Outcomes are read from
 * toasts, started intents, visible texts, the shared preferences the app writes and the records
 * held by the test server. Server replies arrive in the background, so tests wait on conditions or
 * toasts rather than asserting right after a click.
 */
package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.taldebex.activity.other.ForgetPwdActivity;
import com.taldebex.activity.other.LoginActivity;
import com.taldebex.activity.other.MainFragmentActivity;
import com.taldebex.activity.other.ZhuchangActivity;
import com.taldebex.activity.person.ChangPassWordActivity;
import com.taldebex.activity.person.SettingActivity;
import com.taldebex.fragment.other.MyFragment;
import com.telveza.salehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends StandInTestSupport {

    /**
     * The preferences file the tests read for the session keys token, name, iszhuchang and id.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("referee", Context.MODE_PRIVATE);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void agentSignsInToTheFourTabHome() throws Exception {
        Activity home = signIn(AGENT, AGENT_PWD);
        assertTrue(home instanceof MainFragmentActivity);
        ViewGroup tabs = (ViewGroup) home.findViewById(R.id.bottomNavigatorView);
        assertEquals(4, tabs.getChildCount());
        assertEquals("我的", ((TextView) tabs.getChildAt(3)).getText().toString());
        // iszhuchang is 1 for this account and 2 for the manager account in the next test, and
        // each account lands on a different home screen.
        assertEquals(1, prefs().getInt("iszhuchang", 0));
        assertEquals("张伟", prefs().getString("name", ""));
        assertFalse(prefs().getString("token", "").isEmpty());
    }

    @Test
    public void onSiteManagerSignsInToReportSteps() throws Exception {
        assertTrue(signIn(MANAGER, MANAGER_PWD) instanceof ZhuchangActivity);
        assertEquals(2, prefs().getInt("iszhuchang", 0));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAsk() {
        // The wrong-password message comes from the server's reply, so it has to be awaited.
        typeSignIn(AGENT, "wrong");
        waitForToast("用户名或密码错误");
        // An empty password is rejected before any request, so the toast can be read at once.
        typeSignIn(AGENT, "");
        assertEquals("请输入用户名密码", ShadowToast.getTextOfLatestToast());
        // The server stays stopped from here on, so the last sign-in fails with the network
        // message.
        server.stop();
        typeSignIn(AGENT, AGENT_PWD);
        waitForToast("网络故障，请查看网络重新登录");
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        String phone = "13800000001";
        ForgetPwdActivity forget = Robolectric.setupActivity(ForgetPwdActivity.class);
        // Without a phone number the code button only toasts. Confirming with empty fields gives a
        // second, different toast.
        forget.findViewById(R.id.bt_getcode).performClick();
        assertEquals("请输入用户手机号", ShadowToast.getTextOfLatestToast());
        forget.findViewById(R.id.sure).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.username, phone);
        forget.findViewById(R.id.bt_getcode).performClick();
        // Waits until the server has issued a code for this number, then types that code back in.
        waitUntil(() -> server.smsCode(phone) != null);
        type(forget, R.id.code, server.smsCode(phone));
        type(forget, R.id.newpwd, "abc789");
        forget.findViewById(R.id.sure).performClick();
        waitForToast("修改密码成功");
        assertTrue(forget.isFinishing());

        // After the reset the old password must be refused.
        typeSignIn(AGENT, AGENT_PWD);
        waitForToast("用户名或密码错误");
        assertTrue(signIn(AGENT, "abc789") instanceof MainFragmentActivity);
    }

    @Test
    public void passwordIsChangedFromTheSettings() throws Exception {
        signIn(AGENT, AGENT_PWD);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.chang_password).performClick();
        ChangPassWordActivity change = (ChangPassWordActivity) nextStarted(settings);
        type(change, R.id.old_password, AGENT_PWD);
        type(change, R.id.new_password, "n3w");
        // A mismatched confirmation is caught locally, before any request.
        type(change, R.id.sure_new_password, "other");
        change.findViewById(R.id.sure).performClick();
        assertEquals("两次新密码不一致", ShadowToast.getTextOfLatestToast());

        type(change, R.id.sure_new_password, "n3w");
        change.findViewById(R.id.sure).performClick();
        waitForToast("修改密码成功");
        assertTrue(signIn(AGENT, "n3w") instanceof MainFragmentActivity);
    }

    @Test
    public void signingOutReturnsToLoginWithThePrefsReset() throws Exception {
        signIn(AGENT, AGENT_PWD);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        settings.findViewById(R.id.tuichudenglu).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(nextStarted(settings) instanceof LoginActivity);
        // The defaults "x" and -1 differ from the expected values, so these asserts prove the keys
        // were rewritten rather than merely absent.
        assertEquals("", prefs().getString("token", "x"));
        assertEquals(0, prefs().getInt("id", -1));
    }

    @Test
    public void profileShowsNameJobAndBranch() throws Exception {
        FragmentActivity home = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        ((ViewGroup) home.findViewById(R.id.bottomNavigatorView)).getChildAt(3).performClick();
        waitUntil(() -> myFragmentText(home, R.id.name).equals("张伟"));
        assertEquals("置业顾问", myFragmentText(home, R.id.jingli));
        assertEquals("城东分店", myFragmentText(home, R.id.fendian));
    }

    /**
     * Returns "" until a MyFragment has a view, which keeps the caller's waitUntil polling.
     */
    private static String myFragmentText(FragmentActivity home, int id) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment && fragment.getView() != null) {
                return ((TextView) fragment.getView().findViewById(id)).getText().toString();
            }
        }
        return "";
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        // The published version record is taken out so the first settings screen finds none.
        // settleReplies lets that request finish before the record goes back.
        JsonElement published = server.records("versions").remove(0);
        Robolectric.setupActivity(SettingActivity.class);
        settleReplies();
        server.records("versions").add(published);
        // With the record restored at the same version code, the screen shows the up-to-date text.
        TextView sameVersion = (TextView) Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.update);
        waitUntil(() -> "已是最新版本".equals(sameVersion.getText().toString()));

        // Raising the record's version_code to 2 makes the next settings screen show the
        // update-available text the test waits for.
        server.records("versions").get(0).getAsJsonObject().addProperty("version_code", 2);
        // Storage state and permissions are set before the activity is created, so the download
        // and install steps that follow have them.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        TextView update = (TextView) settings.findViewById(R.id.update);
        waitUntil(() -> "有最新版本，点击更新".equals(update.getText().toString()));

        settings.findViewById(R.id.linear_update).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent install = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent must be a view of an APK whose file name carries the new version
        // code.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("salehelper_2.apk"));
    }
}
