package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.TabLayout;

import com.taldebex.activity.other.MainFragmentActivity;
import com.taldebex.activity.other.ZhuchangActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends StandInTestSupport {

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("referee", Context.MODE_PRIVATE);
    }

    @Test
    public void agentSignsInToTheFourTabHome() throws Exception {
        Activity home = signIn(AGENT, AGENT_PWD);
        assertTrue(home instanceof MainFragmentActivity);
        assertEquals(1, prefs().getInt("iszhuchang", 0));
        assertEquals("张伟", prefs().getString("name", ""));
        assertFalse(prefs().getString("token", "").isEmpty());
    }

    @Test
    public void onSiteManagerSignsInToReportSteps() throws Exception {
        Activity home = signIn(MANAGER, MANAGER_PWD);
        assertTrue(home instanceof ZhuchangActivity);
        assertEquals(2, prefs().getInt("iszhuchang", 0));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEmptyFieldsAsk() {
        typeSignIn(AGENT, "wrong");
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        typeSignIn(AGENT, "");
        assertEquals("请输入用户名密码", ShadowToast.getTextOfLatestToast());
    }
}
