/*
 * Drives the app's messaging screens end to end under Robolectric. Each test signs in as the
 * agent, taps through the bottom tabs, follows each started intent into the next activity, and
 * then checks both what the screens show and what the shared test server's user and group records
 * hold afterwards. The helpers at the top turn shadows into user actions: opened() turns the next
 * started intent into a built activity, rows, row, tapRow and checkRow find and act on list rows
 * by their text, and pickAvatar answers the gallery and crop screens. The expected ids and counts
 * rely on the records the server fixture starts with; for example, a newly created group gets id
 * 6. Replies arrive through the main looper, so each step that follows a server call waits on a
 * visible result before asserting.
 */
package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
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
import com.taldebex.activity.other.LoginActivity;
import com.taldebex.activity.other.OrganizationActivity;
import com.telveza.salehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * The tall screen qualifier lets every list lay out all its rows as child views, which rows, row
 * and tapRow rely on because they read only child views.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChatJobsTest extends StandInTestSupport {

    // ---- helpers ----

    private static Application app() {
        // Every helper that needs a context goes through here, so all of them share the same
        // application and package manager.
        return RuntimeEnvironment.getApplication();
    }

    /** Signs in as the agent and taps the 消息 tab. */
    private static FragmentActivity messages() throws Exception {
        // The cast holds because the signed-in home screen hosts the tab fragments through the
        // support fragment manager.
        FragmentActivity home = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        // Position 2 of the bottom navigator is the 消息 tab; the conversations test uses position 3
        // for the tab that holds the 我的 fragment.
        tab(home, 2);
        return home;
    }

    private static void tab(FragmentActivity home, int position) {
        ((ViewGroup) home.findViewById(R.id.bottomNavigatorView)).getChildAt(position).performClick();
        // Running the main looper lets the posted fragment switch finish before the caller looks
        // up views.
        runMainLooper();
    }

    /** The next intent the app started, or null. */
    private static Intent nextIntent() {
        // Robolectric removes the intent from its queue on each call, so two calls return two
        // different started intents.
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Waits for the next screen started, resolves an implicit intent (the rong:// chat Uri) through the
     * package manager as Android does, skipping what no screen of the app answers (permission requests), and
     * returns it built and started.
     */
    private static Activity opened() throws Exception {
        // The one-element array gives the lambda below a slot it can write, because a captured
        // local variable must stay final.
        Intent[] next = new Intent[1];
        // Each poll pops one intent. An intent that has no component and matches no screen of the
        // app is dropped, and the wait moves on to the next one; the first intent that has a
        // component, or resolves to one, ends the wait.
        waitUntil(() -> {
            Intent intent = nextIntent();
            if (intent != null && intent.getComponent() == null) {
                // With flags 0, resolution matches the intent against the manifest's intent
                // filters. This is how a chat Uri reaches ConversationActivity even though the app
                // named no class.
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
        // The cast is unchecked because the class comes from the intent's component name, loaded
        // by reflection.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        // The activity is built with the captured intent, so getIntent() on the result returns it,
        // and the tests read its data, query parameters and extras.
        return setUp(Robolectric.buildActivity(type, next[0])).get();
    }

    private static void tap(Activity activity, int id) {
        // A missing id throws here, so a wrong layout fails the test at the tap that needed the
        // view.
        activity.findViewById(id).performClick();
        runMainLooper();
    }

    private static String text(Activity activity, int id) {
        // This throws if the view is absent or is not a TextView; callers pass only ids of text
        // views.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of a view and of the views inside it. */
    private static List<String> texts(View view) {
        // The collection is depth-first in child order, so for a row laid out as a label followed
        // by details, get(0) is the label.
        List<String> texts = new ArrayList<>();
        // A CheckBox is a TextView subclass, so it is excluded to keep a row's selection box from
        // adding an entry to its texts. An EditText is still collected.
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
        // Both counts must match: the adapter can already hold the new data while the list still
        // shows the old children. With count 0, the wait ends on an empty list, as the no-match
        // search expects.
        waitUntil(() -> list.getAdapter().getCount() == count && list.getChildCount() == count);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // get(0) throws if a row shows no text, so every counted row must carry at least one
            // label.
            rows.add(texts(list.getChildAt(i)).get(0));
        }
        return rows;
    }

    private static View row(Activity activity, int id, String text) {
        ListView list = (ListView) activity.findViewById(id);
        // Any text in the row can match, not only the first. With duplicate names the first row
        // wins; for example, 刘洋 appears twice among 城东分店's ten people, and the tests expect the
        // upper one, targetId 4.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // fail throws, so the return below only satisfies the compiler.
        fail("no row " + text + " in " + texts(list));
        return null;
    }

    /** Taps the row showing the text: its own click listener, else the list's item click. */
    private static void tapRow(Activity activity, int id, String text) {
        View row = row(activity, id, text);
        ListView list = (ListView) activity.findViewById(id);
        // Rows that carry their own listener would not see the list's item click, so that path is
        // tried first.
        if (row.hasOnClickListeners()) {
            row.performClick();
        } else {
            // With the tall screen the first visible position is 0, so a row that is child 2 maps
            // to adapter position 2, and the list reports that position's item id.
            int position = list.getFirstVisiblePosition() + list.indexOfChild(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        }
        runMainLooper();
    }

    private static void checkRow(Activity activity, int id, String text) {
        View row = row(activity, id, text);
        // The first CheckBox among the row's touchable views is clicked. Calling this twice on one
        // row unchecks it again.
        for (View box : row.getTouchables()) {
            if (box instanceof CheckBox) {
                box.performClick();
                runMainLooper();
                return;
            }
        }
        // Rows without a box are tapped with tapRow instead; the remove-members screen selects
        // that way.
        fail("no box in row " + text);
    }

    /** Taps into the search field (the host keeps the focus apart), types and presses Enter on it. */
    private static void search(Activity activity, int id, String text) {
        EditText edit = (EditText) activity.findViewById(id);
        // The text is set before the key event, so whatever handles Enter reads the new keyword.
        edit.setText(text);
        edit.requestFocus();
        // Requesting focus is not enough for a lookup through the activity, so the shadow's
        // current focus is set to the field as well.
        shadowOf(activity).setCurrentFocus(edit);
        // Only the key-down event is dispatched, and no key-up follows.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        runMainLooper();
    }

    private JsonObject group(int id) {
        // The server looks records up by a string field, so the numeric id is turned into text.
        // The result is null once the group is gone, as the dismissal test checks.
        return server.find("groups", "id", String.valueOf(id));
    }

    private List<Integer> members(int group) {
        List<Integer> ids = new ArrayList<>();
        // The server's member array keeps its order, and tests compare whole lists. Members added
        // later appear after the existing ones, for instance 3, 4, 5 after 1, 6, 8, 12 in group 2.
        for (com.google.gson.JsonElement e : group(group).getAsJsonArray("members")) {
            ids.add(e.getAsInt());
        }
        return ids;
    }

    /**
     * Taps the avatar, picks 相册 in the dialog, then answers as the gallery (a photo on the device) and the
     * system crop screen (the cropped bitmap) would.
     */
    private static void pickAvatar(Activity screen, int avatar) throws Exception {
        // External storage must report mounted before its directory can hold the photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File photo = new File(Environment.getExternalStorageDirectory(), "7.jpg");
        // The parent directory may not exist yet in a fresh test sandbox, and writing the file
        // would fail without it.
        photo.getParentFile().mkdirs();
        // The same 150 by 150 bitmap is written as the gallery photo at JPEG quality 90 and later
        // returned as the crop result.
        Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // Both permissions are granted before the tap, so any runtime check on the camera or
        // storage passes without a permission request screen.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(screen, avatar);
        // The latest dialog must be an AlertDialog with a list; its item 1 is checked to be 相册 and
        // then clicked, with position 1 and id 1.
        ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("相册", items.getAdapter().getItem(1));
        items.performItemClick(items.getChildAt(1), 1, 1);
        // The pick must have been started for a result; the shadow pops it from the screen's own
        // queue.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // receiveResult finds the request code the screen used for this intent, and calls
        // onActivityResult with the photo's Uri.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The crop request exists only after the pick result has been delivered, so this order of
        // steps is required.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The cropped image goes back under the extra named data, carrying the bitmap itself
        // rather than a Uri.
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
    }

    /** Signs in, opens 我的群聊 from the 消息 tab and waits for both lists. */
    private static Activity myGroups() throws Exception {
        // tap needs the activity, so the messages() home screen is passed straight in.
        tap(messages(), R.id.message_qunliao);
        Activity groups = opened();
        // The joined-groups header stays empty until the group lists have loaded, so its text
        // marks the end of the load.
        waitUntil(() -> !text(groups, R.id.my_join_group).isEmpty());
        return groups;
    }

    /** Opens the group's chat from 我的群聊 and, by the chat's title-bar button, the group's info. */
    private static Activity groupInfo(Activity groups, int list, String name) throws Exception {
        ListView rows = (ListView) groups.findViewById(list);
        // The rows must be laid out before tapRow can find one by its text.
        waitUntil(() -> rows.getChildCount() == rows.getAdapter().getCount());
        tapRow(groups, list, name);
        Activity chat = opened();
        // The chat's title-bar button opens the group's info screen, which is the next intent that
        // opened() resolves.
        tap(chat, R.id.conversation_detial);
        Activity info = opened();
        // The info screen fills in the name from a server reply, so the return waits for it.
        waitUntil(() -> text(info, R.id.group_name).equals(name));
        return info;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Conversation.ConversationNotificationStatus notification(String group) {
        // The callback fills this slot, and the wait below polls it.
        Conversation.ConversationNotificationStatus[] status = new Conversation.ConversationNotificationStatus[1];
        RongIM.getInstance().getConversationNotificationStatus(Conversation.ConversationType.GROUP, group,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus answer) {
                        // Only onSuccess fills the slot.
                        status[0] = answer;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                    }
                });
        waitUntil(() -> status[0] != null);
        return status[0];
    }

    private static boolean pinned(String group) {
        // A group is matched on both target id and type, so a private chat with the same id never
        // counts. The result is false when no such conversation exists.
        for (Conversation conversation : RongIM.getInstance().getConversationList()) {
            if (conversation.getTargetId().equals(group) && conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                return conversation.isTop();
            }
        }
        return false;
    }

    // ---- jobs ----

    @Test
    public void organizationListsDepartmentsThenTheirPeople() throws Exception {
        FragmentActivity home = messages();
        tap(home, R.id.message_zuzhijigou);
        OrganizationActivity organization = (OrganizationActivity) opened();
        // Seven departments, in the server's order, are listed before any person.
        assertEquals(Arrays.asList("城东分店", "新房驻场部", "城西分店", "城南分店", "城北分店", "金融服务部", "人事行政部"),
                rows(organization, R.id.zuzhijiagou_listview, 7));

        tapRow(organization, R.id.zuzhijiagou_listview, "城西分店");
        // Picking a department puts its name in text2 and swaps in the second list, holding that
        // department's people.
        assertEquals("城西分店", text(organization, R.id.text2));
        assertEquals(Arrays.asList("周强", "吴敏", "郑涛"), rows(organization, R.id.zuzhijiagou_listview1, 3));

        // The back button returns to the department list instead of finishing the activity, as the
        // two checks below confirm.
        tap(organization, R.id.qunliao_back);
        assertEquals(View.VISIBLE, organization.findViewById(R.id.zuzhijiagou_listview).getVisibility());
        assertFalse(organization.isFinishing());
        tapRow(organization, R.id.zuzhijiagou_listview, "城东分店");
        // Ten people with two repeated names: 刘洋 and 陈静 each appear twice.
        assertEquals(Arrays.asList("张伟", "王芳", "刘洋", "陈静", "赵强", "孙丽", "周杰", "王强", "刘洋", "陈静"),
                rows(organization, R.id.zuzhijiagou_listview1, 10));
        tapRow(organization, R.id.zuzhijiagou_listview1, "刘洋");
        ConversationActivity chat = (ConversationActivity) opened();
        assertEquals("刘洋", text(chat, R.id.conversation_title));
        // The chat Uri's last segment gives the conversation type, and targetId gives the user id:
        // the first 刘洋 is user 4.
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
        // Two spaces count as no keyword and raise the 请输入关键字 toast, so blank input is trimmed
        // before the search.
        search(search, R.id.organization_search_edit, "  ");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        search(search, R.id.organization_search_edit, "陈");
        // The results span departments, so two different 陈静 rows both match 陈.
        assertEquals(Arrays.asList("陈静", "陈浩", "陈静"), rows(search, R.id.organization_search_listview, 3));
        search(search, R.id.organization_search_edit, "王小");
        // Waiting for zero rows shows that 王小 clears the earlier results rather than leaving them
        // in place.
        assertTrue(rows(search, R.id.organization_search_listview, 0).isEmpty());
        search(search, R.id.organization_search_edit, "王");
        assertEquals(Arrays.asList("王芳", "王杰", "王强"), rows(search, R.id.organization_search_listview, 3));
        tapRow(search, R.id.organization_search_listview, "王杰");
        ConversationActivity chat = (ConversationActivity) opened();
        assertEquals("王杰", text(chat, R.id.conversation_title));
        assertEquals("11", chat.getIntent().getData().getQueryParameter("targetId"));
    }

    @Test
    public void personDetailShowsTheColleagueAndCallsAndTexts() throws Exception {
        // The call and SMS permissions are granted up front so that the buttons below start their
        // intents.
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
        // The detail screen receives the user id as a string extra; 冯雪 is user 12.
        assertEquals("12", detail.getIntent().getStringExtra("id"));
        waitUntil(() -> text(detail, R.id.im_person_detial_name).equals("冯雪"));
        assertEquals("冯雪", text(detail, R.id.im_person_detial_name1));
        assertEquals("城南分店", text(detail, R.id.im_person_detial_department));
        assertEquals("13900000012", text(detail, R.id.im_person_detial_contact));
        assertEquals("fengxue@telveza.example", text(detail, R.id.im_person_detial_mail));
        // Index 2 of the compound drawables is the right-hand one; it must come from the woman
        // mipmap for this colleague.
        assertEquals(R.mipmap.woman, shadowOf(((TextView) detail.findViewById(R.id.im_person_detial_name))
                .getCompoundDrawables()[2]).getCreatedFromResId());

        tap(detail, R.id.im_person_detial_phone);
        // The call dialog is searched through its decor view, which finds the number and the 拨打
        // button.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("13900000012"));
        ArrayList<View> call = new ArrayList<>();
        dialog.findViewsWithText(call, "拨打", View.FIND_VIEWS_WITH_TEXT);
        call.get(0).performClick();
        Intent dial = nextIntent();
        // The confirmation places a direct call with ACTION_CALL, using a tel Uri built from the
        // contact number.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:13900000012", dial.getDataString());

        tap(detail, R.id.im_person_detial_message);
        Intent sms = nextIntent();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Joining data and extra into one string checks both at once; the string null shows that
        // no sms_body extra was set.
        assertEquals("smsto:13900000012|null", sms.getDataString() + "|" + sms.getStringExtra("sms_body"));

        tap(detail, R.id.im_person_detial_IM);
        // The IM button opens the private chat again, titled with the colleague's name.
        assertEquals("冯雪", text(opened(), R.id.conversation_title));
    }

    @Test
    public void myGroupsListCreatedAndJoinedGroupsAndOpenTheirChat() throws Exception {
        FragmentActivity home = messages();
        tap(home, R.id.message_qunliao);
        Activity groups = opened();
        // The header text counts the created groups. It mixes a full-width opening bracket with an
        // ASCII closing one, and the test matches it exactly.
        waitUntil(() -> text(groups, R.id.my_create_group).equals("我创建的组群（2)"));
        assertEquals("我加入的组群（2)", text(groups, R.id.my_join_group));
        assertEquals(Arrays.asList("城东销售群", "周末看房群"), rows(groups, R.id.message_qunliao_listView, 2));
        assertEquals(Arrays.asList("新房驻场群", "金融协作群"), rows(groups, R.id.message_qunliao_listView1, 2));

        tapRow(groups, R.id.message_qunliao_listView1, "金融协作群");
        ConversationActivity chat = (ConversationActivity) opened();
        assertEquals("金融协作群", text(chat, R.id.conversation_title));
        assertEquals("group", chat.getIntent().getData().getLastPathSegment());
        // The group info for id 4 is supplied to the chat library after the chat opens, so the
        // test waits for it before reading the portrait.
        waitUntil(() -> RongIM.getInstance().getGroupInfo("4") != null);
        assertEquals("http://server.example/group/4.png", RongIM.getInstance().getGroupInfo("4").getPortraitUri().toString());
        tap(chat, R.id.conversation_detial);
        Activity info = opened();
        assertEquals("4", info.getIntent().getStringExtra("id"));
        // The conversation type is passed as a serializable extra next to the string id.
        assertEquals(Conversation.ConversationType.GROUP,
                info.getIntent().getSerializableExtra("mConversationType"));
        waitUntil(() -> text(info, R.id.group_name).equals("金融协作群"));
        // group_num shows the member count, 4 for this group.
        assertEquals("4", text(info, R.id.group_num));
        // A member sees 退出组群; the owner tests expect 解散组群 on the same button.
        assertEquals("退出组群", text(info, R.id.tuichu));
    }

    @Test
    public void groupIsCreatedFromWholeDepartmentsWithAnAvatar() throws Exception {
        Activity groups = myGroups();
        tap(groups, R.id.qunliao_add);
        Activity departments = opened();
        // Each label carries its department's head count; 城东分店 counts 9 here while the
        // organization screen listed 10 names.
        assertEquals(Arrays.asList("城东分店(9人）", "新房驻场部(3人）", "城西分店(3人）", "城南分店(3人）", "城北分店(2人）",
                "金融服务部(2人）", "人事行政部(3人）"), rows(departments, R.id.add_group_list, 7));
        tap(departments, R.id.add_group_sure);
        // Confirming with nothing checked raises a toast and opens no screen.
        assertEquals("您还未选中群成员", ShadowToast.getTextOfLatestToast());
        checkRow(departments, R.id.add_group_list, "城西分店(3人）");
        checkRow(departments, R.id.add_group_list, "城南分店(3人）");
        // Two departments of 3 people each give 6 selected.
        assertEquals("已选择：6", text(departments, R.id.add_group_num));
        tap(departments, R.id.add_group_sure);
        Activity create = opened();
        // The create screen receives the ids of the checked departments, 3 and 4, rather than the
        // people in them.
        assertEquals(Arrays.asList(3, 4), create.getIntent().getIntegerArrayListExtra("mdpList"));

        tap(create, R.id.create_group_sure);
        // A missing name is refused before any server call.
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        pickAvatar(create, R.id.create_group_title);
        // The avatar upload happens as soon as the crop result arrives, before the group is named
        // or saved.
        waitUntil(() -> server.uploads.size() == 1);
        type(create, R.id.group_name, "城西城南联合群");
        tap(create, R.id.create_group_sure);
        ConversationActivity chat = (ConversationActivity) opened();
        assertEquals("城西城南联合群", text(chat, R.id.conversation_title));
        // The new group gets id 6 and its chat opens at once.
        assertEquals("6", chat.getIntent().getData().getQueryParameter("targetId"));
        // Seven members: the creator, id 1, followed by the six people from the two departments, 8
        // to 13.
        assertEquals(Arrays.asList(1, 8, 9, 10, 11, 12, 13), members(6));
        assertEquals(1, group(6).get("uid").getAsInt());
        String stored = server.uploads.keySet().iterator().next();
        // The group's face is set from the stored upload's name after creation, so the test waits
        // for it.
        waitUntil(() -> group(6).get("face").getAsString().endsWith("/uploads/files/" + stored));
        // Both selection screens close once the chat opens.
        assertTrue(create.isFinishing() && departments.isFinishing());
        // Back on 我的群聊, the created count rises from 2 to 3 and the new group is added at the end
        // of the list.
        waitUntil(() -> text(groups, R.id.my_create_group).equals("我创建的组群（3)"));
        assertEquals(Arrays.asList("城东销售群", "周末看房群", "城西城南联合群"), rows(groups, R.id.message_qunliao_listView, 3));
    }

    @Test
    public void groupIsCreatedFromMembersOfOneDepartmentAfterASearch() throws Exception {
        Activity groups = myGroups();
        tap(groups, R.id.qunliao_add);
        Activity departments = opened();
        rows(departments, R.id.add_group_list, 7);
        tap(departments, R.id.add_group_search);
        Activity search = opened();
        search(search, R.id.create_group_search_edit, "刘");
        assertEquals(Arrays.asList("刘洋", "刘洋"), rows(search, R.id.create_group_search_listview, 2));
        search(search, R.id.create_group_search_edit, "黄");
        assertEquals(Arrays.asList("黄波"), rows(search, R.id.create_group_search_listview, 1));

        // The button inside a department row opens that department's people instead of checking
        // the row.
        row(departments, R.id.add_group_list, "城东分店(9人）").findViewById(R.id.add_group_xiaji).performClick();
        Activity people = opened();
        // Nine people are listed, matching the label's 9, and 张伟 is not among them.
        assertEquals(Arrays.asList("王芳", "刘洋", "陈静", "赵强", "孙丽", "周杰", "王强", "刘洋", "陈静"),
                rows(people, R.id.add_group_member_list, 9));
        tap(people, R.id.add_group_member_sure);
        assertEquals("您还未选中群成员", ShadowToast.getTextOfLatestToast());
        checkRow(people, R.id.add_group_member_list, "王芳");
        checkRow(people, R.id.add_group_member_list, "陈静");
        // Each checked person adds one to the count, giving 2.
        assertEquals("已选择：2", text(people, R.id.add_group_member_num));
        tap(people, R.id.add_group_member_sure);
        Activity create = opened();
        type(create, R.id.group_name, "周报小组");
        tap(create, R.id.create_group_sure);
        assertEquals("周报小组", text(opened(), R.id.conversation_title));
        assertEquals("周报小组", group(6).get("name").getAsString());
        // Members are the creator and the two checked people: 王芳 is 3, and the upper 陈静 is 5.
        assertEquals(Arrays.asList(1, 3, 5), members(6));
        // Only the head count is waited for; the new group's id 6 shows it was saved.
        waitUntil(() -> text(groups, R.id.my_create_group).equals("我创建的组群（3)"));
    }

    @Test
    public void ownerSeesTheMembersAndRenamesTheGroup() throws Exception {
        Activity info = groupInfo(myGroups(), R.id.message_qunliao_listView, "城东销售群");
        assertEquals("4", text(info, R.id.group_num));
        // The owner sees 解散组群 and the add and remove controls.
        assertEquals("解散组群", text(info, R.id.tuichu));
        assertEquals(View.VISIBLE, info.findViewById(R.id.add_group_num).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.group_num_img4).getVisibility());

        tap(info, R.id.check_group_number);
        Activity members = opened();
        assertEquals(Arrays.asList("张伟", "王芳", "刘洋", "陈静"), rows(members, R.id.group_member_list, 4));
        tapRow(members, R.id.group_member_list, "刘洋");
        Activity person = opened();
        assertEquals("4", person.getIntent().getStringExtra("id"));
        waitUntil(() -> text(person, R.id.im_person_detial_name).equals("刘洋"));

        tap(info, R.id.group_name1);
        Activity rename = opened();
        tap(rename, R.id.change_group_name_save);
        // An empty name is refused with a toast before any server call.
        assertEquals("请输入群名", ShadowToast.getTextOfLatestToast());
        type(rename, R.id.change_group_name_edit, "城东精英群");
        tap(rename, R.id.change_group_name_save);
        waitForToast("修改群名成功");
        waitUntil(() -> text(info, R.id.group_name).equals("城东精英群"));
        // The new name is saved on the server record, while the face stays as it was.
        assertEquals("城东精英群", group(1).get("name").getAsString());
        assertEquals("http://server.example/group/1.png", group(1).get("face").getAsString());
    }

    @Test
    public void ownerAddsMembersByDepartmentAndByPersonThenRemovesTwo() throws Exception {
        Activity info = groupInfo(myGroups(), R.id.message_qunliao_listView, "周末看房群");
        tap(info, R.id.add_group_num);
        Activity departments = opened();
        // 新房驻场部 counts 2 here against 3 on the create screen for group 6.
        assertEquals("新房驻场部(2人）", rows(departments, R.id.add_group_list, 7).get(1));
        checkRow(departments, R.id.add_group_list, "城东分店(9人）");
        tap(departments, R.id.add_group_sure);
        waitForToast("添加群成员成功");
        // Checking 城东分店 adds its 9 people to the group's 4: 4 + 9 = 13.
        waitUntil(() -> text(info, R.id.group_num).equals("13"));
        assertEquals(Arrays.asList(1, 6, 8, 12, 3, 4, 5, 31, 32, 33, 21, 22, 23), members(2));

        tap(info, R.id.add_group_num);
        departments = opened();
        // The list now shows six departments, one fewer than before the add.
        rows(departments, R.id.add_group_list, 6);
        row(departments, R.id.add_group_list, "城西分店(2人）").findViewById(R.id.add_group_xiaji).performClick();
        Activity people = opened();
        assertEquals(Arrays.asList("吴敏", "郑涛"), rows(people, R.id.add_group_member_list, 2));
        checkRow(people, R.id.add_group_member_list, "郑涛");
        tap(people, R.id.add_group_member_sure);
        waitUntil(() -> text(info, R.id.group_num).equals("14"));
        // Only the checked person, 郑涛 (id 10), is added; 吴敏 (id 9) is not.
        assertTrue(members(2).contains(10) && !members(2).contains(9));

        tap(info, R.id.delete_group_num);
        Activity out = opened();
        // Fourteen rows: 13 + 1 after the single add.
        rows(out, R.id.out_group_list, 14);
        tap(out, R.id.out_group_sure);
        // Confirming with nobody selected raises a toast instead of a server call.
        assertEquals("请选择要移出的成员", ShadowToast.getTextOfLatestToast());
        // These rows have no box, so a tap selects the person.
        tapRow(out, R.id.out_group_list, "赵磊");
        tapRow(out, R.id.out_group_list, "郑涛");
        tap(out, R.id.out_group_sure);
        waitForToast("移出成员成功");
        // 14 - 2 = 12 once 赵磊 (id 6) and 郑涛 (id 10) are removed.
        waitUntil(() -> text(info, R.id.group_num).equals("12"));
        assertEquals(Arrays.asList(1, 8, 12, 3, 4, 5, 31, 32, 33, 21, 22, 23), members(2));
    }

    @Test
    public void groupAvatarPinAndDoNotDisturbAreKeptAndHistoryIsSearched() throws Exception {
        Activity groups = myGroups();
        Activity info = groupInfo(groups, R.id.message_qunliao_listView, "城东销售群");
        pickAvatar(info, R.id.group_head);
        waitForToast("修改头像成功");
        String face = group(1).get("face").getAsString();
        // The new face ends with the uploaded file's name, and the name must stay unchanged.
        assertTrue(face, face.endsWith("/uploads/files/1.jpg"));
        assertEquals("城东销售群", group(1).get("name").getAsString());

        tap(info, R.id.top_switch);
        waitForToast("设置成功");
        // The pin switch marks the group conversation as top in the chat library's list.
        assertTrue(pinned("1"));
        tap(info, R.id.no_disturb_switch);
        // The do-not-disturb switch is read back through the library's asynchronous callback.
        assertEquals(Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, notification("1"));

        // A fresh info screen must show the stored switch states; tapping each again turns them
        // off.
        Activity again = groupInfo(groups, R.id.message_qunliao_listView, "城东销售群");
        tap(again, R.id.top_switch);
        tap(again, R.id.no_disturb_switch);
        assertFalse(pinned("1"));
        assertEquals(Conversation.ConversationNotificationStatus.NOTIFY, notification("1"));

        tap(again, R.id.lishijilu);
        Activity history = opened();
        assertEquals("城东销售群", text(history, R.id.seal_search_title));
        type(history, R.id.seal_search_edit, "合同");
        // Typing alone runs the history search, and a keyword with no match shows the no-result
        // view.
        waitUntil(() -> history.findViewById(R.id.seal_search_no_result).getVisibility() == View.VISIBLE);
    }

    @Test
    public void memberQuitsAndOwnerDismissesAndBothGroupsLeaveMyGroups() throws Exception {
        Activity info = groupInfo(myGroups(), R.id.message_qunliao_listView1, "新房驻场群");
        assertEquals("退出组群", text(info, R.id.tuichu));
        tap(info, R.id.group_name1);
        // A member may not rename the group, and a toast refuses the tap.
        assertEquals("您不是群主，没有权限修改群名", ShadowToast.getTextOfLatestToast());
        tap(info, R.id.tuichu);
        waitForToast("退出组群成功");
        // After quitting, the agent's id 1 is no longer in group 3's members.
        assertFalse(members(3).contains(1));

        // Quitting leads back to the home screen, which the test then navigates again.
        FragmentActivity home = (FragmentActivity) opened();
        tab(home, 2);
        tap(home, R.id.message_qunliao);
        Activity groups = opened();
        // The joined count drops from 2 to 1.
        waitUntil(() -> text(groups, R.id.my_join_group).equals("我加入的组群（1)"));
        info = groupInfo(groups, R.id.message_qunliao_listView, "周末看房群");
        tap(info, R.id.tuichu);
        waitForToast("解散组群成功");
        // Dismissing deletes the group record, so the lookup returns null.
        assertEquals(null, group(2));
        home = (FragmentActivity) opened();
        tab(home, 2);
        tap(home, R.id.message_qunliao);
        Activity after = opened();
        // The created count drops from 2 to 1, leaving only 城东销售群.
        waitUntil(() -> text(after, R.id.my_create_group).equals("我创建的组群（1)"));
        assertEquals(Arrays.asList("城东销售群"), rows(after, R.id.message_qunliao_listView, 1));
    }

    @Test
    public void conversationsTabNamesChatsFromTheProvidersAndAPortraitOpensTheDetail() throws Exception {
        FragmentActivity home = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        tab(home, 3);
        // The 我的 fragment and its branch label appear only after the tab loads, so both are waited
        // for.
        waitUntil(() -> myBranch(home) != null && myBranch(home).getText().toString().equals("城东分店"));
        myBranch(home).performClick();
        Activity organization = opened();
        // Row 1 of the ten people is 王芳, user 3, whose private chat opens next.
        tapRow(organization, R.id.zuzhijiagou_listview1, rows(organization, R.id.zuzhijiagou_listview1, 10).get(1));
        // The chat is opened only so that user 3's info is provided to the chat library.
        opened();
        waitUntil(() -> RongIM.getInstance().getUserInfo("3") != null);
        assertEquals("王芳", RongIM.getInstance().getUserInfo("3").getName());
        assertEquals("http://server.example/face/3.png", RongIM.getInstance().getUserInfo("3").getPortraitUri().toString());

        tab(home, 2);
        // The 消息 fragment's root view is the conversation list itself.
        ListView chats = (ListView) home.getSupportFragmentManager().findFragmentByTag("消息").getView();
        waitUntil(() -> chats.getChildCount() == 1);
        // One conversation, named through the user info provider.
        assertEquals(Arrays.asList("王芳"), texts(chats.getChildAt(0)));
        chats.performItemClick(chats.getChildAt(0), 0, 0);
        Activity chat = opened();
        Fragment conversation = ((FragmentActivity) chat).getSupportFragmentManager().findFragmentById(R.id.conversation);
        ((ViewGroup) conversation.getView()).getChildAt(0).performClick();
        Activity person = opened();
        assertTrue(person instanceof IM_Person_Detial_Activity);
        assertEquals("3", person.getIntent().getStringExtra("id"));
        waitUntil(() -> text(person, R.id.im_person_detial_name).equals("王芳"));
    }

    private static TextView myBranch(FragmentActivity home) {
        Fragment my = home.getSupportFragmentManager().findFragmentByTag("我的");
        // Null until the 我的 fragment is added and has created its view, which the wait above polls
        // for.
        return my == null || my.getView() == null ? null : (TextView) my.getView().findViewById(R.id.fendian);
    }

    @Test
    public void signingInElsewhereSignsOutHereAndOpensLogin() throws Exception {
        signIn(AGENT, AGENT_PWD);
        runMainLooper();
        // The server's kick status is reported to the app as though another device had signed in.
        RongIMClient.reportFromServer(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        waitForToast("该账户在其他设备登录,请重新登陆");
        Activity login = opened();
        assertTrue(login instanceof LoginActivity);
        // The login screen clears the task, so no signed-in screen stays behind it.
        assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        SharedPreferences prefs = app().getSharedPreferences("referee", Context.MODE_PRIVATE);
        // The defaults x and -1 differ from the expected values, so these checks pass only when
        // the keys were written empty or 0, not when they are missing.
        assertEquals("", prefs.getString("token", "x"));
        assertEquals("", prefs.getString("ryToken", "x"));
        assertEquals(0, prefs.getInt("id", -1));
    }

    // ---- rules and error paths ----

    @Test
    public void aFailedReplyLeavesTheDepartmentsEmptyAndAGoneColleagueShowsTheMessage() throws Exception {
        FragmentActivity home = messages();
        tap(home, R.id.message_zuzhijigou);
        Activity organization = opened();
        rows(organization, R.id.zuzhijiagou_listview, 7);
        tapRow(organization, R.id.zuzhijiagou_listview, "城北分店");
        rows(organization, R.id.zuzhijiagou_listview1, 2);
        tapRow(organization, R.id.zuzhijiagou_listview1, "黄波");
        Activity chat = opened();
        // User 15 is removed after the chat opens, so only the detail lookup meets the missing
        // user.
        server.records("users").remove(server.find("users", "id", "15"));
        tap(chat, R.id.conversation_detial);
        Activity gone = opened();
        waitForToast("该用户不存在");
        // The queue is cleared so the check below sees only what the message button starts.
        shadowOf(gone).clearNextStartedActivities();
        tap(gone, R.id.im_person_detial_message);
        // With no user loaded, the message button starts nothing.
        assertNull(shadowOf(gone).getNextStartedActivity());

        // With the server stopped, the department request fails.
        server.stop();
        tap(home, R.id.message_zuzhijigou);
        Activity offline = opened();
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog closes even when the request fails, and the list stays empty.
        waitUntil(() -> !loading.isShowing());
        assertEquals(0, ((ListView) offline.findViewById(R.id.zuzhijiagou_listview)).getAdapter().getCount());
    }
}
