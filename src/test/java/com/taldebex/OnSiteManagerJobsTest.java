/*
 * Drives the on-site manager's home screen under Robolectric and checks both what its lists show
 * and the report records the test server stores, read back with server.find. The home screen holds
 * a ViewPager of step tabs. tab() switches pages through the TabLayout's strip, and shownList()
 * finds the current page's list by the tag FragmentPagerAdapter gives each page. Rows are read as
 * laid-out children, so row() scrolls a position into view before reading it, and column() walks
 * every non-footer row. Each action first lets pending replies settle, then the test waits on a
 * toast or on the list texts before asserting.
 */
package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taldebex.activity.newHouse.NewHouseCustomWeiHuDetialActivity;
import com.taldebex.activity.other.PiliangBaobeiActivity;
import com.taldebex.activity.other.ZhuchangActivity;
import com.telveza.salehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongIM;

/** The on-site manager (lina): reports by step, report, re-report, signing, calls and chat, batch report. */
@RunWith(RobolectricTestRunner.class)
public class OnSiteManagerJobsTest extends StandInTestSupport {

    /**
     * Signs in with the manager's credentials. The cast fails the test at once if sign-in lands
     * anywhere but the manager's home screen.
     */
    private static ZhuchangActivity signInManager() throws Exception {
        return (ZhuchangActivity) signIn(MANAGER, MANAGER_PWD);
    }

    /** Taps the step tab and returns the list it shows. */
    private static ListView tab(AppCompatActivity home, int index) {
        // The TabLayout's first child is the strip of tab views, so the strip's child at index is
        // the tab at that position, and clicking it is what a user's tap does.
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        // Runs the looper so the click's page change reaches the ViewPager before the assertion
        // below checks it.
        runMainLooper();
        assertEquals(index, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        return shownList(home);
    }

    /** The list of the tab now shown. */
    private static ListView shownList(AppCompatActivity home) {
        int index = ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>". The page
        // must already exist, otherwise the lookup returns null and this line throws.
        View page = home.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index).getView();
        return (ListView) page.findViewById(R.id.baobei_listView);
    }

    /** Scrolls the row into view, as a user would, and returns it. */
    private static View row(ListView list, int position) {
        // Scrolls only when the position is outside the visible window. For example, with rows 0
        // to 5 visible, position 8 calls setSelection(8), while position 3 leaves the list where
        // it is.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
        }
        // The pause and the looper run let the list lay out its rows at the new scroll position
        // before a child is read.
        SystemClock.sleep(20);
        runMainLooper();
        // Children are indexed from the first visible row: position 8 with row 6 first visible is
        // child 2. The child can still be null while layout is pending, and text() turns that into
        // "".
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The text of one view of the row; "" while the row is not laid out yet. */
    private static String text(View row, int id) {
        return row == null ? "" : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The text of one view in each row of the list, top to bottom. */
    private static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        // Footer views are counted by getCount but hold no report, so they are subtracted; with 7
        // rows and 1 footer the loop reads positions 0 to 6.
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            texts.add(text(row(list, i), id));
        }
        // Scrolls back to the top so a later row(list, 0) or tap finds the list where a fresh
        // screen would have it.
        row(list, 0);
        return texts;
    }

    private static void waitForColumn(ListView list, int id, String... texts) {
        // Polls until the column equals the expected texts in that order; the failure message
        // lists the rows actually shown.
        waitUntil(() -> column(list, id).equals(Arrays.asList(texts)), () -> "rows: " + column(list, id));
    }

    private static void search(Activity screen, String text) {
        // Lets pending replies finish first, so the search's reply is not mixed with one still in
        // flight.
        settleReplies();
        EditText box = (EditText) screen.findViewById(R.id.et_search);
        box.setText(text);
        // The search is submitted with an Enter key-down on the box. An empty text brings back the
        // unfiltered lists, which the first test relies on before opening the signed tab.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Taps the control, forgetting earlier toasts so that the next wait sees this tap's. */
    /** Taps once the lists have settled: a list still refreshing ignores the refresh the tap's reply asks for. */
    private static void tap(View control) {
        settleReplies();
        // The reset comes after settling, so toasts raised by replies that settled here are
        // forgotten too.
        ShadowToast.reset();
        control.performClick();
    }

    private JsonObject report(int id) {
        // Fetches the server's report record whose id field equals the given id, passed as a
        // string.
        return server.find("reports", "id", String.valueOf(id));
    }

    /**
     * Walks the tabs in order: the to-report rows with their fields, the reported tab with due
     * dates, a search that filters across tabs, the two-page signed tab and the detail it opens,
     * and finally the signed tab after a rotation.
     */
    @Test
    public void stepTabsShowTheirReportsAndSearchPageAndOpenTheDetail() throws Exception {
        ZhuchangActivity home = signInManager();
        ListView toReport = shownList(home);
        // Project 4 (北城广场, 郑爽) is not one the manager looks after.
        waitForColumn(toReport, R.id.kehu_name_phone, "林晓    13900000101", "刘洋    13900000002",
                "陈雪    13900000103", "何勇    13900000104", "许静    13900000105", "黄强    13900000006",
                "马超    13900000011");
        View first = row(toReport, 0);
        assertEquals("江北壹号", text(first, R.id.address));
        assertEquals("待报备", text(first, R.id.apply));
        assertEquals("赵强    13700000031", text(first, R.id.name_phone));
        // The row's time is yesterday at 20:50:00 and the reported row's due date eleven days from
        // today, so both expectations follow the date the test runs on.
        assertEquals(LocalDate.now().minusDays(1) + " 20:50:00", text(first, R.id.time));
        assertEquals(View.VISIBLE, first.findViewById(R.id.baobei).getVisibility());

        ListView reported = tab(home, 1);
        waitForColumn(reported, R.id.address, "江北壹号", "观音桥天地", "解放碑一期", "北滨江府", "江北壹号");
        assertEquals(LocalDate.now().plusDays(11).toString(), text(row(reported, 0), R.id.daoqitime));
        assertEquals("已报备", text(row(reported, 0), R.id.apply));

        // The search text stays in force when the tab changes. After searching a name from the
        // name_phone column, the to-report tab also narrows to a single row.
        search(home, "观音桥");
        waitForColumn(reported, R.id.kehu_name_phone, "杨磊    13900000004");
        search(home, "周杰");
        waitForColumn(reported, R.id.name_phone, "周杰    13700000033");
        waitForColumn(tab(home, 0), R.id.kehu_name_phone, "许静    13900000105");

        // Clearing the search first lets the signed tab load all twelve signed reports.
        search(home, "");
        ListView signed = tab(home, 4);
        // 12 signed reports come in two pages of at most 10.
        waitUntil(() -> column(signed, R.id.kehu_name_phone).size() == 12);
        assertEquals("吴昊    13900000008", text(row(signed, 11), R.id.kehu_name_phone));
        assertEquals("已签约", text(row(signed, 11), R.id.apply));

        row(signed, 0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(NewHouseCustomWeiHuDetialActivity.class.getName(), detail.getComponent().getClassName());
        // The detail is opened for report 19 with type 1. Building it from the captured intent
        // checks that this combination hides tit_img.
        assertEquals(19, detail.getIntExtra("id", 0));
        assertEquals(1, detail.getIntExtra("type", 0));
        Activity detailScreen = setUp(Robolectric.buildActivity(NewHouseCustomWeiHuDetialActivity.class, detail)).get();
        assertEquals(View.GONE, detailScreen.findViewById(R.id.tit_img).getVisibility());

        // Turning the device keeps each tab's step: the signed tab lists the same twelve.
        ListView again = tab((ZhuchangActivity) rotated(home), 4);
        waitUntil(() -> column(again, R.id.kehu_name_phone).size() == 12);
        assertEquals("已签约", text(row(again, 11), R.id.apply));
    }

    /**
     * Reporting the first to-report row sets report 1 to status 2 with a non-empty due time,
     * switches the pager to tab 1 and shows that due time on the reported list's first row.
     * Re-reporting row 1 of the reported tab (report 8) replaces its eleven-day due time and keeps
     * status 2. Row 1 of the visited tab (report 13) does the same against its twenty-two-day
     * value.
     */
    @Test
    public void reportMovesToReportedAndReReportRenewsTheDueTime() throws Exception {
        ZhuchangActivity home = signInManager();
        ListView toReport = shownList(home);
        waitUntil(() -> toReport.getCount() > 0);
        tap(row(toReport, 0).findViewById(R.id.baobei));
        waitForToast("报备成功");
        assertEquals(2, report(1).get("status").getAsInt());
        String due = report(1).get("limittime").getAsString();
        assertFalse(due.isEmpty());
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        ListView reported = shownList(home);
        waitForColumn(reported, R.id.kehu_name_phone, "林晓    13900000101", "徐婷    13900000108",
                "杨磊    13900000004", "朱红    13900000110", "吴昊    13900000008", "朱琳    13900000012");
        assertEquals(due, text(row(reported, 0), R.id.daoqitime));

        tap(row(reported, 1).findViewById(R.id.chongxinbaobei));
        waitForToast("重新报备成功");
        String renewed = report(8).get("limittime").getAsString();
        assertNotEquals(LocalDate.now().plusDays(11).toString(), renewed);
        assertEquals(2, report(8).get("status").getAsInt());
        // Switching to tab 2 and back to tab 1 is what the test relies on for row 1 of tab 1 to
        // carry the renewed due time.
        ListView visited = tab(home, 2);
        waitUntil(() -> visited.getCount() > 0);
        ListView again = tab(home, 1);
        waitUntil(() -> text(row(again, 1), R.id.daoqitime).equals(renewed));

        // The visited list fetched before returning to tab 1 is the one used here for report 13.
        tap(row(visited, 1).findViewById(R.id.chongxinbaobei));
        waitForToast("重新报备成功");
        assertNotEquals(LocalDate.now().plusDays(22).toString(), report(13).get("limittime").getAsString());
    }

    /**
     * Approving the first signing request (report 15) sets status 5 and moves the pager to the
     * signed tab (4), where that report lists first. Rejecting the next one (report 16) sets
     * status 3 and moves the pager to tab 2, where it appears among the other rows.
     */
    @Test
    public void signingIsApprovedOrRejected() throws Exception {
        ZhuchangActivity home = signInManager();
        ListView requests = tab(home, 3);
        waitForColumn(requests, R.id.kehu_name_phone, "陈静    13900000003", "罗兰    13900000116", "梁静    13900000117",
                "孙鹏    13900000010");
        // A signing request row shows its relative3 block.
        assertEquals(View.VISIBLE, row(requests, 0).findViewById(R.id.relative3).getVisibility());

        tap(row(requests, 0).findViewById(R.id.tongguo));
        waitForToast("签约成功");
        assertEquals(5, report(15).get("status").getAsInt());
        assertEquals(4, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        waitUntil(() -> text(row(shownList(home), 0), R.id.kehu_name_phone).equals("陈静    13900000003"));

        ListView left = tab(home, 3);
        waitForColumn(left, R.id.kehu_name_phone, "罗兰    13900000116", "梁静    13900000117", "孙鹏    13900000010");
        tap(row(left, 0).findViewById(R.id.butongguo));
        waitForToast("拒绝签约成功");
        assertEquals(3, report(16).get("status").getAsInt());
        assertEquals(2, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        waitForColumn(shownList(home), R.id.kehu_name_phone, "郭涛    13900000112", "林娜    13900000113", "罗兰    13900000116",
                "朱琳    13900000012");
    }

    @Test
    public void callsTheAgentOrCustomerAndChatsWithTheAgent() throws Exception {
        ZhuchangActivity home = signInManager();
        ListView toReport = shownList(home);
        waitUntil(() -> toReport.getCount() > 1);
        ShadowActivity shadow = shadowOf(home);

        row(toReport, 1).findViewById(R.id.phone).performClick();
        // Without CALL_PHONE the tap asks for that permission. The test answers as denied by
        // passing the recorded request code to onRequestPermissionsResult.
        assertEquals(Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        home.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("拒绝相关权限", ShadowToast.getTextOfLatestToast());
        // Activity.requestPermissions starts its request with an intent carrying this action, so
        // that intent, queued by the first tap, is the next started activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadow.getNextStartedActivity().getAction());

        // Once the permission is granted, the taps start ACTION_CALL at once. The phone control of
        // row 1 and the kehu_phone control of row 2 each dial their own tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(toReport, 1).findViewById(R.id.phone).performClick();
        Intent call = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());
        row(toReport, 2).findViewById(R.id.kehu_phone).performClick();
        assertEquals("tel:13900000103", shadow.getNextStartedActivity().getDataString());

        // The chat control starts a conversation whose URI carries targetId 32 and a title, and
        // the conversation list then has that target first.
        row(toReport, 2).findViewById(R.id.im).performClick();
        Intent chat = shadow.getNextStartedActivity();
        assertEquals("32", chat.getData().getQueryParameter("targetId"));
        assertEquals("孙丽", chat.getData().getQueryParameter("title"));
        assertEquals("32", RongIM.getInstance().getConversationList().get(0).getTargetId());
    }

    /**
     * Sending with nothing picked is refused with a toast. Picking the first project, searching,
     * and picking the one project left then sends. The batch screen finishes, reports 4, 5 and 52
     * reach status 2, report 1 keeps status 1, and the home screen switches to the reported tab.
     */
    @Test
    public void batchReportSendsThePickedProjectsStepOneReports() throws Exception {
        ZhuchangActivity home = signInManager();
        home.findViewById(R.id.piliang_baobei).performClick();
        PiliangBaobeiActivity batch = (PiliangBaobeiActivity) nextStarted(home);
        ListView projects = (ListView) batch.findViewById(R.id.baobei_listView);
        waitForColumn(projects, R.id.address, "江北壹号", "观音桥天地", "北滨印象");
        ListView nested = (ListView) row(projects, 0).findViewById(R.id.piliang_baobei_item_list);
        // The first project's nested list holds three customers. Its rows separate name and phone
        // with two spaces, not the four used by the home lists.
        assertEquals(3, nested.getAdapter().getCount());
        View customer = row(nested, 2);
        assertEquals("陈雪  13900000103", text(customer, R.id.kehu_name_phone));
        assertEquals("孙丽  13700000032", text(customer, R.id.name_phone));

        tap(batch.findViewById(R.id.fasong));
        assertEquals("请选择报备楼盘", ShadowToast.getTextOfLatestToast());

        // An item click at position 0 toggles that project's checkbox, as the next assertion
        // shows.
        projects.performItemClick(row(projects, 0), 0, 0);
        assertTrue(((CheckBox) row(projects, 0).findViewById(R.id.piliang_baobei_checkbox)).isChecked());
        search(batch, "观音桥");
        waitForColumn(projects, R.id.address, "观音桥天地");
        projects.performItemClick(row(projects, 0), 0, 0);
        assertTrue(((CheckBox) row(projects, 0).findViewById(R.id.piliang_baobei_checkbox)).isChecked());
        tap(batch.findViewById(R.id.fasong));
        waitForToast("批量报备成功");
        assertTrue(batch.isFinishing());
        for (int id : new int[]{4, 5, 52}) {
            assertEquals(2, report(id).get("status").getAsInt());
        }
        assertEquals(1, report(1).get("status").getAsInt());

        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
        waitForColumn(shownList(home), R.id.kehu_name_phone, "何勇    13900000104", "许静    13900000105",
                "徐婷    13900000108", "杨磊    13900000004", "朱红    13900000110", "马超    13900000011",
                "吴昊    13900000008", "朱琳    13900000012");
    }

    /**
     * The search text has no match among the to-report rows. The empty view is looked up from the
     * list's grandparent, the container that holds both views.
     */
    @Test
    public void aSearchThatMatchesNothingShowsTheEmptyView() throws Exception {
        ZhuchangActivity home = signInManager();
        ListView toReport = shownList(home);
        waitUntil(() -> toReport.getCount() > 0);
        search(home, "郑爽");
        waitUntil(() -> toReport.getCount() == 0);
        assertEquals(View.VISIBLE, ((View) toReport.getParent().getParent()).findViewById(R.id.empty_view).getVisibility());
    }

    /**
     * Setting report 1's status to 2 on the server before the tap leaves the row stale, so the
     * report is refused with a toast and the pager stays on tab 0. Once the server is stopped, a
     * search gets the network error toast.
     */
    @Test
    public void aReportAlreadyMovedOnIsRefusedAndANetworkFailureIsShown() throws Exception {
        ZhuchangActivity home = signInManager();
        ListView toReport = shownList(home);
        waitUntil(() -> toReport.getCount() > 0);
        report(1).addProperty("status", 2);
        tap(row(toReport, 0).findViewById(R.id.baobei));
        waitForToast("该报备不在待报备中");
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());

        server.stop();
        search(home, "王");
        waitForToast("网络出错 请查看网络");
    }
}
