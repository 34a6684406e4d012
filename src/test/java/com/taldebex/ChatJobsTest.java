package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taldebex.activity.im.activity.ConversationActivity;
import com.taldebex.activity.im.activity.IM_Person_Detial_Activity;
import com.taldebex.activity.other.OrganizationActivity;
import com.telveza.salehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChatJobsTest extends StandInTestSupport {

    // ---- helpers ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in as the agent and taps the 消息 tab. */
    private static FragmentActivity messages() throws Exception {
        FragmentActivity home = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        tab(home, 2);
        return home;
    }

    private static void tab(FragmentActivity home, int position) {
        ((ViewGroup) home.findViewById(R.id.bottomNavigatorView)).getChildAt(position).performClick();
        runMainLooper();
    }

    /** The next intent the app started, or null. */
    private static Intent nextIntent() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Waits for the next screen started, resolves an implicit intent (the rong:// chat Uri) through the
     * package manager as Android does, skipping what no screen of the app answers (permission requests), and
     * returns it built and started.
     */
    private static Activity opened() throws Exception {
        Intent[] next = new Intent[1];
        waitUntil(() -> {
            Intent intent = nextIntent();
            if (intent != null && intent.getComponent() == null) {
                ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
                if (info != null) {
                    intent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                }
            }
            if (intent != null && intent.getComponent() != null) {
                next[0] = intent;
            }
            return next[0] != null;
        });
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        runMainLooper();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The texts of a view and of the views inside it. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && !(view instanceof CheckBox)) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Waits until the list shows this many rows, and returns the first text of each. */
    private static List<String> rows(Activity activity, int id, int count) {
        ListView list = (ListView) activity.findViewById(id);
        waitUntil(() -> list.getAdapter().getCount() == count && list.getChildCount() == count);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)).get(0));
        }
        return rows;
    }

    private static View row(Activity activity, int id, String text) {
        ListView list = (ListView) activity.findViewById(id);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        fail("no row " + text + " in " + texts(list));
        return null;
    }

    /** Taps the row showing the text: its own click listener, else the list's item click. */
    private static void tapRow(Activity activity, int id, String text) {
        View row = row(activity, id, text);
        ListView list = (ListView) activity.findViewById(id);
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        runMainLooper();
    }

    private static void checkRow(Activity activity, int id, String text) {
        View row = row(activity, id, text);
        for (View box : row.getTouchables()) {
            if (box instanceof CheckBox) {
                box.performClick();
                runMainLooper();
                return;
            }
        }
        fail("no box in row " + text);
    }

    /** Taps into the search field (the host keeps the focus apart), types and presses Enter on it. */
    private static void search(Activity activity, int id, String text) {
        EditText edit = (EditText) activity.findViewById(id);
        edit.setText(text);
        edit.requestFocus();
        shadowOf(activity).setCurrentFocus(edit);
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        runMainLooper();
    }

    private JsonObject group(int id) {
        return server.find("groups", "id", String.valueOf(id));
    }

    private List<Integer> members(int group) {
        List<Integer> ids = new ArrayList<>();
        for (com.google.gson.JsonElement e : group(group).getAsJsonArray("members")) {
            ids.add(e.getAsInt());
        }
        return ids;
    }

    // ---- jobs ----

    @Test
    public void organizationListsDepartmentsThenTheirPeople() throws Exception {
        FragmentActivity home = messages();
        tap(home, R.id.message_zuzhijigou);
        OrganizationActivity organization = (OrganizationActivity) opened();
        assertEquals(Arrays.asList("城东分店", "新房驻场部", "城西分店", "城南分店", "城北分店", "金融服务部", "人事行政部"),
                rows(organization, R.id.zuzhijiagou_listview, 7));

        tapRow(organization, R.id.zuzhijiagou_listview, "城西分店");
        assertEquals("城西分店", text(organization, R.id.text2));
        assertEquals(Arrays.asList("周强", "吴敏", "郑涛"), rows(organization, R.id.zuzhijiagou_listview1, 3));

        organization.onBackPressed();
        assertEquals(View.VISIBLE, organization.findViewById(R.id.zuzhijiagou_listview).getVisibility());
        assertFalse(organization.isFinishing());
        tapRow(organization, R.id.zuzhijiagou_listview, "城东分店");
        assertEquals(Arrays.asList("张伟", "王芳", "刘洋", "陈静"), rows(organization, R.id.zuzhijiagou_listview1, 4));
        tapRow(organization, R.id.zuzhijiagou_listview1, "刘洋");
        ConversationActivity chat = (ConversationActivity) opened();
        assertEquals("刘洋", text(chat, R.id.conversation_title));
        assertEquals("private", chat.getIntent().getData().getLastPathSegment());
        assertEquals("4", chat.getIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void searchFindsColleaguesByNameAndOpensAPrivateChat() throws Exception {
        FragmentActivity home = messages();
        tap(home, R.id.message_zuzhijigou);
        Activity organization = opened();
        tap(organization, R.id.organization_search);
        Activity search = opened();
        search(search, R.id.organization_search_edit, "  ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        search(search, R.id.organization_search_edit, "陈");
        assertEquals(Arrays.asList("陈静", "陈浩"), rows(search, R.id.organization_search_listview, 2));
        search(search, R.id.organization_search_edit, "王");
        assertEquals(Arrays.asList("王芳", "王杰"), rows(search, R.id.organization_search_listview, 2));
        tapRow(search, R.id.organization_search_listview, "王杰");
        ConversationActivity chat = (ConversationActivity) opened();
        assertEquals("王杰", text(chat, R.id.conversation_title));
        assertEquals("11", chat.getIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void personDetailShowsTheColleagueAndCallsAndTexts() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS);
        FragmentActivity home = messages();
        tap(home, R.id.message_zuzhijigou);
        Activity organization = opened();
        rows(organization, R.id.zuzhijiagou_listview, 7);
        tapRow(organization, R.id.zuzhijiagou_listview, "城南分店");
        rows(organization, R.id.zuzhijiagou_listview1, 3);
        tapRow(organization, R.id.zuzhijiagou_listview1, "冯雪");
        Activity chat = opened();
        tap(chat, R.id.conversation_detial);
        IM_Person_Detial_Activity detail = (IM_Person_Detial_Activity) opened();
        assertEquals("12", detail.getIntent().getStringExtra("id"));
        waitUntil(() -> text(detail, R.id.im_person_detial_name).equals("冯雪"));
        assertEquals("冯雪", text(detail, R.id.im_person_detial_name1));
        assertEquals("城南分店", text(detail, R.id.im_person_detial_department));
        assertEquals("13900000012", text(detail, R.id.im_person_detial_contact));
        assertEquals("fengxue@telveza.example", text(detail, R.id.im_person_detial_mail));
        assertEquals(R.mipmap.woman, shadowOf(((TextView) detail.findViewById(R.id.im_person_detial_name))
                .getCompoundDrawables()[2]).getCreatedFromResId());

        tap(detail, R.id.im_person_detial_phone);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("13900000012"));
        ArrayList<View> call = new ArrayList<>();
        dialog.findViewsWithText(call, "拨打", View.FIND_VIEWS_WITH_TEXT);
        call.get(0).performClick();
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000012", dial.getDataString());

        tap(detail, R.id.im_person_detial_message);
        Intent sms = nextIntent();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("13900000012", sms.getStringExtra("sms_body"));

        tap(detail, R.id.im_person_detial_IM);
        assertEquals("冯雪", text(opened(), R.id.conversation_title));
    }

    @Test
    public void myGroupsListCreatedAndJoinedGroupsAndOpenTheirChat() throws Exception {
        FragmentActivity home = messages();
        tap(home, R.id.message_qunliao);
        Activity groups = opened();
        waitUntil(() -> text(groups, R.id.my_create_group).equals("我创建的组群（2)"));
        assertEquals("我加入的组群（2)", text(groups, R.id.my_join_group));
        assertEquals(Arrays.asList("城东销售群", "周末看房群"), rows(groups, R.id.message_qunliao_listView, 2));
        assertEquals(Arrays.asList("新房驻场群", "金融协作群"), rows(groups, R.id.message_qunliao_listView1, 2));

        tapRow(groups, R.id.message_qunliao_listView1, "金融协作群");
        ConversationActivity chat = (ConversationActivity) opened();
        assertEquals("金融协作群", text(chat, R.id.conversation_title));
        assertEquals("group", chat.getIntent().getData().getLastPathSegment());
        tap(chat, R.id.conversation_detial);
        Activity info = opened();
        assertEquals("4", info.getIntent().getStringExtra("id"));
        assertEquals(io.rong.imlib.model.Conversation.ConversationType.GROUP,
                info.getIntent().getSerializableExtra("mConversationType"));
        waitUntil(() -> text(info, R.id.group_name).equals("金融协作群"));
        assertEquals("4", text(info, R.id.group_num));
        assertEquals("退出组群", text(info, R.id.tuichu));
    }
}
