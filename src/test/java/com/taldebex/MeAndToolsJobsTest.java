/*
 * End-to-end Robolectric tests for the app's 我的 tab, checking both what screens show and what the
 * shared server object records. The tab covers announcements, feedback, system messages, opened
 * push notifications, outing plans (list, add, check-in, destination map) and DM material (sheets,
 * materials, statistics, ranking), plus three error paths. Helpers reach each screen the way a
 * user would: sign in, tap a 我的 row, then build the activity named by the next started intent with
 * that same intent. Lists are read through their adapters rather than laid-out children. Because
 * replies arrive asynchronously, checks wait on conditions, and comeBack resumes a screen so it
 * loads again.
 */
package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonObject;
import com.taldebex.activity.ershoufang.ErshoufangListDetialActivity;
import com.taldebex.activity.newHouse.NewHouseCustomWeiHuDetialActivity;
import com.taldebex.activity.person.DMActivity;
import com.taldebex.activity.person.DaikanActivity;
import com.taldebex.activity.person.MuDiDiPositionActivity;
import com.taldebex.activity.person.TuoKeH5Activity;
import com.taldebex.activity.person.TuoKePaiDanH5Activity;
import com.taldebex.activity.person.WaichujihuaActivity;
import com.taldebex.activity.person.WaichujihuaKanchaActivity;
import com.taldebex.activity.person.YijianfankuiActivity;
import com.taldebex.activity.zufang.ZufangListDetialActivity;
import com.taldebex.fragment.ershoufang.ErshoufangResouseFragment;
import com.taldebex.fragment.other.MyFragment;
import com.taldebex.fragment.person.DMFragment;
import com.taldebex.fragment.person.PHBFragment;
import com.taldebex.fragment.person.SJTJFragment;
import com.taldebex.fragment.person.SuCaiFragment;
import com.taldebex.fragment.zufang.ZufangResouseFragment;
import com.telveza.salehelper.R;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeAndToolsJobsTest extends StandInTestSupport {

    /**
     * Text colour of messages already read; the system-message test compares each row's current
     * text colour with it.
     */
    private static final int GREY = Color.parseColor("#989898");

    // ---- getting there ----

    /** Signs in as the agent, opens the 我的 tab and taps one of its rows; returns the screen it opens. */
    private ActivityController<? extends Activity> fromMe(int row) throws Exception {
        // The bottom navigator's child at index 3 is the 我的 tab.
        FragmentActivity home = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        ((ViewGroup) home.findViewById(R.id.bottomNavigatorView)).getChildAt(3).performClick();
        // Lets the tab switch run, so MyFragment is attached and has a view before the search
        // below.
        runMainLooper();
        // Only a MyFragment that has a view gets the tap; if none is found, nothing starts and
        // next() below is left waiting.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment && fragment.getView() != null) {
                fragment.getView().findViewById(row).performClick();
            }
        }
        // Hands back the controller, not just the activity, so the caller can later drive the home
        // screen's lifecycle or find what it starts.
        return next(home);
    }

    /** Opens a list screen from 我的 and waits for its first rows (those with the text view) to come in. */
    private ListView listFromMe(int row, int list, int text, int rows) throws Exception {
        // rows is a minimum count (>=), so a first page larger than expected still passes.
        ListView view = fromMe(row).get().findViewById(list);
        waitUntil(() -> texts(view, text).size() >= rows);
        return view;
    }

    /** The next screen the activity starts, built and started, with its controller (for a later return). */
    @SuppressWarnings("unchecked")
    private static ActivityController<? extends Activity> next(Activity from) throws Exception {
        // A one-slot array lets the lambda store the intent it read. getNextStartedActivity
        // removes each intent it returns, so an intent without a component (such as a phone call)
        // is taken and skipped.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        // The screen gets the very intent that was started, so its extras (such as "id") are what
        // the app sent; the unchecked cast assumes the named class is an Activity.
        return setUp(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName()),
                next[0]));
    }

    /** What Android does when the user comes back to a stopped screen. */
    private static void comeBack(ActivityController<? extends Activity> screen) {
        // Same order as returning to a stopped screen: pause, stop, restart, start, resume. The
        // tests call this after a child screen finishes so the list screen loads its rows again.
        screen.pause().stop().restart().start().resume();
        runMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A finger's tap on the view: down and up. */
    private static void touch(View view) {
        // Down and up share the same down time; the up comes 50 ms later at the same point (1,1),
        // inside the view, with no meta state.
        long now = SystemClock.uptimeMillis();
        // Goes through the view's touch handling (onTouchEvent and any touch listener) rather than
        // performClick, which only runs the click listener.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        runMainLooper();
    }

    // ---- reading lists ----

    /** The row views the list's adapter shows (footers aside). */
    private static List<View> rows(AdapterView<?> list, int id) {
        // Each row is built fresh with getView(i, null, list), so rows scrolled off screen are
        // included and no view is recycled. Colours and texts therefore reflect the adapter's
        // current data.
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // A list with no adapter yields an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, (ViewGroup) list);
            // Rows lacking the given view, such as footers or placeholders, are left out, so
            // positions count only real rows.
            if (row.findViewById(id) != null) {
                rows.add(row);
            }
        }
        return rows;
    }

    /**
     * Texts in adapter order. text() casts to TextView, so an id that is missing or is not a
     * TextView throws, which fails the test.
     */
    private static List<String> texts(AdapterView<?> list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list, id)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first attached fragment of the type. If none is attached it throws
     * AssertionError, so the test fails as an assertion would.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private JsonObject record(String kind, int id) {
        // The id is compared as a string: record("pushMsgs", 1) asks for the "pushMsgs" record
        // whose "id" is "1".
        return server.find(kind, "id", String.valueOf(id));
    }

    private JsonObject last(String kind) {
        // The most recently added record of the kind; an empty kind throws, since the index would
        // be -1.
        return server.records(kind).get(server.records(kind).size() - 1).getAsJsonObject();
    }

    // ---- job 1: announcements ----

    @Test
    public void announcementsShowTheUsersNoticesNewestFirstPageByPage() throws Exception {
        // At least ten title rows means the first page is in.
        ListView list = listFromMe(R.id.gonggao, R.id.gonggao_list__listView, R.id.title, 10);
        assertEquals("城东分店例会", texts(list, R.id.title).get(0));
        assertEquals("外出前请在外出计划中添加行程并签到。", text(rows(list, R.id.title).get(1), R.id.content));
        // Selecting the last row scrolls to the end, which should load the next page. Exactly 11
        // titles means the second page added one older notice after the first ten.
        list.setSelection(list.getCount() - 1);
        waitUntil(() -> texts(list, R.id.title).size() == 11);
        assertEquals("春节值班安排", texts(list, R.id.title).get(10));
        // A notice that must not appear for this user is absent across both pages.
        assertTrue(!texts(list, R.id.title).contains("驻场排班调整"));
    }

    // ---- job 2: feedback ----

    @Test
    public void feedbackIsKeptWithTheUserAndEmptyTextAsks() throws Exception {
        YijianfankuiActivity feedback = (YijianfankuiActivity) fromMe(R.id.yijian).get();
        // With nothing typed, the tap only shows the prompt toast; no record is expected.
        feedback.findViewById(R.id.sure).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.edittext, "外出计划希望能按周查看");
        feedback.findViewById(R.id.sure).performClick();
        waitForToast("反馈成功");
        // On success the screen closes itself.
        assertTrue(feedback.isFinishing());
        // The feedback is stored under uid 1, the signed-in agent, with the text exactly as typed.
        assertEquals(1, last("feedbacks").get("uid").getAsInt());
        assertEquals("外出计划希望能按周查看", last("feedbacks").get("content").getAsString());
    }

    // ---- job 3: system messages ----

    @Test
    public void systemMessageOpensTheRecordItNamesAndTurnsGreyOnceRead() throws Exception {
        // Waits for the three message rows; a fourth message exists in the records but is not
        // listed.
        ListView list = listFromMe(R.id.xitong, R.id.system_message_listView, R.id.content, 3);
        // The list's context is the messages activity; its queue of started intents tells which
        // detail each tap opens.
        Activity messages = (Activity) list.getContext();
        assertEquals("[您报备的客户朱琳已到访解放碑一期, 您维护的二手房阳光花园1栋1单元1202室有新的跟进, 您维护的出租房阳光花园1栋2单元0601室已被预订]",
                texts(list, R.id.content).toString());
        // The third row is grey before any tap.
        assertEquals(GREY, ((TextView) rows(list, R.id.content).get(2).findViewById(R.id.content)).getCurrentTextColor());
        // Paired by row: row i must open opens[i] carrying ids[i] as its "id" extra.
        Class<?>[] opens = {NewHouseCustomWeiHuDetialActivity.class, ErshoufangListDetialActivity.class, ZufangListDetialActivity.class};
        int[] ids = {51, 1, 101};
        for (int i = 0; i < 3; i++) {
            settleReplies();
            // Position and id are both i; the listener decides from the message at that position.
            list.performItemClick(rows(list, R.id.content).get(i), i, i);
            Activity detail = next(messages).get();
            assertEquals(opens[i], detail.getClass());
            assertEquals(ids[i], detail.getIntent().getIntExtra("id", 0));
            if (i == 0) {
                // The report screen has no customer line: it shows report 51's steps up to 已到访 and its note on the visit.
                AdapterView<?> steps = detail.findViewById(R.id.horizontallistView);
                ListView notes = detail.findViewById(R.id.weihu_list_listView);
                waitUntil(() -> texts(steps, R.id.baobei).toString().equals("[待报备, 已报备, 已到访]")
                        && texts(notes, R.id.content).toString().equals("[客户到访，意向三室]"));
            } else {
                // Sale and rental details show their house in a resource tab fragment; its address
                // line must match the house named in the message text.
                Class<? extends Fragment> tab = i == 1 ? ErshoufangResouseFragment.class : ZufangResouseFragment.class;
                View house = fragment((FragmentActivity) detail, tab).getView();
                String named = i == 1 ? "阳光花园1栋1单元1202室" : "阳光花园1栋2单元0601室";
                waitUntil(() -> text(house, R.id.adress).equals(named));
                assertTrue(texts(list, R.id.content).get(i).contains(named));
            }
            // Copy of the loop index so the lambda can use it.
            int row = i;
            // Rows 0..2 show pushMsgs 1..3. The server must mark the opened message read (isRead
            // 1), and the list must re-render that row grey.
            waitUntil(() -> record("pushMsgs", row + 1).get("isRead").getAsInt() == 1
                    && ((TextView) rows(list, R.id.content).get(row).findViewById(R.id.content)).getCurrentTextColor() == GREY);
        }
        // Opening the three listed messages leaves message 4 unread.
        assertEquals(0, record("pushMsgs", 4).get("isRead").getAsInt());
    }

    // ---- job 4: push notifications ----

    @Test
    public void openedPushNotificationOpensTheReportSaleOrRentalDetail() throws Exception {
        signIn(AGENT, AGENT_PWD);
        Application app = RuntimeEnvironment.getApplication();
        Class<?>[] opens = {NewHouseCustomWeiHuDetialActivity.class, ErshoufangListDetialActivity.class, ZufangListDetialActivity.class};
        for (int i = 0; i < 3; i++) {
            // Messages 1..3 each hold pushType, extraType and extraId; they are copied as strings
            // into the JSON extras the notification carries.
            JsonObject message = record("pushMsgs", i + 1);
            JsonObject extras = new JsonObject();
            for (String key : new String[]{"pushType", "extraType", "extraId"}) {
                extras.addProperty(key, message.get(key).getAsString());
            }
            // The broadcast is limited to the app's package and category, as an opened
            // notification is delivered. The app's receiver must pick it up and start the matching
            // detail.
            app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory(app.getPackageName())
                    .setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", extras.toString()));
            runMainLooper();
            // The receiver starts the detail from the application context, so the intent is read
            // from the application's queue, not from an activity's.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(opens[i].getName(), opened.getComponent().getClassName());
            assertEquals(message.get("extraId").getAsInt(), opened.getIntExtra("id", 0));
            // FLAG_ACTIVITY_NEW_TASK must be set, since the start comes from outside an activity.
            assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        }
    }

    // ---- job 5: outing plans ----

    @Test
    public void todaysPlansShowKindHouseCustomerAndCompletionAndCallTheCustomer() throws Exception {
        WaichujihuaActivity plans = (WaichujihuaActivity) plans().get();
        ListView list = plans.findViewById(R.id.listview);
        // Today's date in LocalDate's ISO form, e.g. 2024-05-01 style yyyy-MM-dd.
        assertEquals(LocalDate.now().toString(), text(plans.getWindow().getDecorView(), R.id.waichu_time));
        // One of today's three seeded plans is already done, giving 已完成1/3.
        assertEquals("已完成1/3", text(plans.getWindow().getDecorView(), R.id.wanchengdu));
        assertEquals("[带看二手房, 自看二手房, 其他外出]", texts(list, R.id.type).toString());
        View first = rows(list, R.id.type).get(0);
        assertEquals("阳光花园", text(first, R.id.area));
        assertEquals("王建国", text(first, R.id.name));
        // Price, area and floor of total floors, joined by spaces.
        assertEquals("98万 76㎡ 15/24层", text(first, R.id.price));
        // The 其他 plan shows its remark in the qita view instead of a house.
        assertEquals("去总部领取物料", text(rows(list, R.id.type).get(2), R.id.qita));
        // Granted before the tap, so the path taken is the one where the permission is already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        first.findViewById(R.id.phone).performClick();
        // The call intent has no component, so it is read straight from the activity's queue
        // rather than through next().
        Intent call = shadowOf(plans).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000001", call.getDataString());
    }

    @Test
    public void eachSeededPlansRowAndDetailShowItsHousesNameAddressAndPrice() throws Exception {
        // Yesterday's rental viewing and the manager's new-house viewing are moved to the agent's today, to be listed too.
        for (int id : new int[]{4, 5}) {
            // The records are changed in place, and the next list request must reflect uid 1 and
            // today's date for plans 4 and 5.
            record("outPlans", id).addProperty("uid", 1);
            record("outPlans", id).addProperty("outtime", LocalDate.now().toString());
        }
        Activity plans = fromMe(R.id.waichujihua).get();
        ListView list = plans.findViewById(R.id.listview);
        // Three seeded plans plus the two moved ones.
        waitUntil(() -> texts(list, R.id.type).size() == 5);
        // Plans 1, 2, 4 and 5 (the third is 其他): sale houses 2 and 3, rental 103, project 1.
        String[][] houses = {{"阳光花园", "江北区建新北路88号", "98万 76㎡ 15/24层"}, {"滨江名苑", "江北区北滨一路200号", "328万 142㎡ 8/30层"},
                null, {"解放碑壹号", "渝中区民权路18号", "2600元/月 45㎡ 23/40层"}, {"江北壹号", "建新北路108号", "18500元/㎡ 120㎡ "}};
        // houses[i] lines up with list row i; the null entry is the 其他 plan, which has no house.
        for (int i = 0; i < houses.length; i++) {
            String[] house = houses[i];
            if (house == null) {
                continue;
            }
            View row = rows(list, R.id.type).get(i);
            // Joined with | so a single assertion reports both name and address.
            assertEquals(house[0] + "|" + house[1], text(row, R.id.area) + "|" + text(row, R.id.address));
            // A viewing's row shows the price with the customer; a plan without a customer shows neither.
            if (row.findViewById(R.id.relative2).getVisibility() == View.VISIBLE) {
                assertEquals(house[2], text(row, R.id.price));
            }
            // The row is a fresh adapter view outside the list, so this works only through a click
            // listener the adapter sets on the row itself.
            row.performClick();
            View detail = next(plans).get().getWindow().getDecorView();
            // The detail loads its house asynchronously; once the name is in, address and info are
            // checked together.
            waitUntil(() -> text(detail, R.id.house_name).equals(house[0]));
            assertEquals(house[1] + "|" + house[2], text(detail, R.id.house_address) + "|" + text(detail, R.id.house_info));
        }
    }

    // ---- job 6: adding an outing plan ----

    /** Opens 外出计划 from 我的 once today's three seeded plans are listed. */
    private ActivityController<? extends Activity> plans() throws Exception {
        // Ready only when exactly the three seeded plans of today are listed, so later row counts
        // start from 3.
        ActivityController<? extends Activity> screen = fromMe(R.id.waichujihua);
        waitUntil(() -> texts(screen.get().findViewById(R.id.listview), R.id.type).size() == 3);
        return screen;
    }

    /** Taps 添加, then (for kind > 0) the kind in the popup, then 确定; returns the popup's grid. */
    private static GridView chooseKind(WaichujihuaActivity plans, int kind) {
        // 添加 opens the kind popup; the looper run lets it show before the latest popup is read.
        plans.findViewById(R.id.add).performClick();
        runMainLooper();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView grid = popup.findViewById(R.id.grid);
        // kind 1..6 maps to grid child kind-1. With kind 0 nothing is chosen, so 确定 runs with no
        // choice made.
        if (kind > 0) {
            // A touch on the item's name, not a click, selects the kind.
            touch(grid.getChildAt(kind - 1).findViewById(R.id.name));
        }
        popup.findViewById(R.id.sure).performClick();
        return grid;
    }

    @Test
    public void otherOutingIsAddedWithItsRemarkAndTheChecksAsk() throws Exception {
        ActivityController<? extends Activity> screen = plans();
        WaichujihuaActivity plans = (WaichujihuaActivity) screen.get();
        // Confirming with no kind chosen only asks for one.
        GridView grid = chooseKind(plans, 0);
        assertEquals("请选择外出事件", ShadowToast.getTextOfLatestToast());
        // Six kinds in all; the last (kind 6) is 其他.
        assertEquals(6, grid.getChildCount());
        assertEquals("其他", text(grid.getChildAt(5), R.id.name));

        // Kind 1 opens the add form titled for a sale-house viewing; submitting it empty asks for
        // the missing details.
        chooseKind(plans, 1);
        DaikanActivity sale = (DaikanActivity) next(plans).get();
        assertEquals("添加带看二手房", text(sale.getWindow().getDecorView(), R.id.title));
        sale.findViewById(R.id.sure).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());

        chooseKind(plans, 6);
        DaikanActivity other = (DaikanActivity) next(plans).get();
        assertEquals("添加其他外出", text(other.getWindow().getDecorView(), R.id.title));
        other.findViewById(R.id.sure).performClick();
        assertEquals("请添加外出描述", ShadowToast.getTextOfLatestToast());
        type(other, R.id.waichushijian, "去银行办理按揭手续");
        other.findViewById(R.id.sure).performClick();
        // The form closes once the server accepts the plan.
        waitUntil(other::isFinishing);
        // The saved type equals the kind's position in the grid plus one.
        assertEquals(6, last("outPlans").get("type").getAsInt());
        assertEquals("去银行办理按揭手续", last("outPlans").get("title").getAsString());

        // Coming back reloads the list: the new 其他 plan appears by its remark, and the count
        // becomes 1 of 4.
        comeBack(screen);
        waitUntil(() -> texts(plans.findViewById(R.id.listview), R.id.qita).contains("去银行办理按揭手续"));
        assertEquals("已完成1/4", text(plans.getWindow().getDecorView(), R.id.wanchengdu));
    }

    /**
     * Taps the form's row, opens the list screen it starts for a result, taps the list's first row (the list's or the
     * row's own click) and hands the picker's result back to the form, as Android would; returns the row's text.
     */
    private static String pickFirst(Activity form, int row, int list, int text) throws Exception {
        // The row starts its picker for a result; getNextStartedActivityForResult removes that
        // request from the form's queue.
        form.findViewById(row).performClick();
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        @SuppressWarnings("unchecked")
        Activity picker = setUp(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                request.intent.getComponent().getClassName()), request.intent)).get();
        // A one-slot array lets the lambda keep the list once the picker has it and it shows rows.
        ListView[] rows = new ListView[1];
        waitUntil(() -> (rows[0] = picker.findViewById(list)) != null && !texts(rows[0], text).isEmpty());
        View first = rows(rows[0], text).get(0);
        // performItemClick returns false when the list has no item listener; then the row's own
        // click listener is used.
        if (!rows[0].performItemClick(first, 0, 0)) {
            first.performClick();
        }
        // The picker must finish itself after the pick.
        assertTrue(picker.isFinishing());
        // Robolectric does not return the result by itself, so the picker's result code and data
        // are passed to the form's onActivityResult here.
        shadowOf(form).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return texts(rows[0], text).get(0);
    }

    @Test
    public void viewingsAreAddedWithAHouseAndACustomerPickedFromTheirLists() throws Exception {
        ActivityController<? extends Activity> screen = plans();
        WaichujihuaActivity plans = (WaichujihuaActivity) screen.get();
        ListView list = plans.findViewById(R.id.listview);
        // By kind (带看二手房, 带看出租, 带看新房, 自看二手房, 自看出租): the house list, its row text, the customer list, its
        // row text; the row label and the records.
        int[][] lists = {
                {R.id.ershoufang_list__listView, R.id.name, R.id.ershoufang_list_custom_listView, R.id.ershoufang_custom_item_name},
                {R.id.zufang_list__listView, R.id.name, R.id.ershoufang_list_custom_listView, R.id.ershoufang_custom_item_name},
                {R.id.new_house_list__listView, R.id.house_name, R.id.new_house_list_custom_listView, R.id.new_house_custom_item_name},
                {R.id.ershoufang_list__listView, R.id.name}, {R.id.zufang_list__listView, R.id.name}};
        String[][] kinds = {{"带看二手房", "houses", "buyUsers"}, {"带看出租", "houses", "hireUsers"},
                {"带看新房", "projects", "propertyUsers"}, {"自看二手房", "houses"}, {"自看出租", "houses"}};
        // kind runs 1..5, the same numbers as the grid positions and the saved plan type.
        for (int kind = 1; kind <= lists.length; kind++) {
            int[] ids = lists[kind - 1];
            // Viewing kinds carry four ids (a customer list too); self-visit kinds carry only the
            // house list.
            boolean viewing = ids.length == 4;
            chooseKind(plans, kind);
            DaikanActivity add = (DaikanActivity) next(plans).get();
            // A viewing picks its house through linear1; a self-visit picks it through linear3.
            String house = pickFirst(add, viewing ? R.id.linear1 : R.id.linear3, ids[0], ids[1]);
            assertEquals(house, text(add.getWindow().getDecorView(), viewing ? R.id.daikan_house : R.id.zikan_house));
            String customer = "";
            if (viewing) {
                // With a house but no customer, a viewing is still refused.
                add.findViewById(R.id.sure).performClick();
                assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
                customer = pickFirst(add, R.id.linear2, ids[2], ids[3]);
                assertEquals(customer, text(add.getWindow().getDecorView(), R.id.daikan_kehu));
            }
            add.findViewById(R.id.sure).performClick();
            waitUntil(add::isFinishing);
            JsonObject plan = last("outPlans");
            assertEquals(kind, plan.get("type").getAsInt());
            // houseId is looked up among houses, or among projects for a new-house viewing.
            JsonObject picked = record(kinds[kind - 1][1], plan.get("houseId").getAsInt());
            // Sale and rental records name the house by plotName; project records use name.
            assertEquals(house, picked.get(picked.has("plotName") ? "plotName" : "name").getAsString());
            if (viewing) {
                // userId must point to the picked customer in the kind's own customer records.
                assertEquals(customer, record(kinds[kind - 1][2], plan.get("userId").getAsInt()).get("name").getAsString());
            }

            comeBack(screen);
            // Each kind adds one plan to today's three, and the new one is last: after kind 3 the
            // list has 6 rows and it is row 5.
            int rows = 3 + kind;
            waitUntil(() -> texts(list, R.id.type).size() == rows);
            View row = rows(list, R.id.type).get(rows - 1);
            assertEquals(kinds[kind - 1][0], text(row, R.id.type));
            assertEquals(house, text(row, R.id.area));
            if (viewing) {
                assertEquals(customer, text(row, R.id.name));
            }
            // The customer and price block shows only for viewings.
            assertEquals(viewing, row.findViewById(R.id.relative2).getVisibility() == View.VISIBLE);
        }
    }

    // ---- job 7: plan detail, check-in and the destination map ----

    @Test
    public void checkInSendsTheDevicePositionAndTheMapCentresOnThePlan() throws Exception {
        ActivityController<? extends Activity> screen = plans();
        WaichujihuaActivity plans = (WaichujihuaActivity) screen.get();
        ListView list = plans.findViewById(R.id.listview);
        // The device position the app must read. Fine-location permission is granted and the value
        // is set as the GPS provider's last known location.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2745);
        here.setLongitude(120.1558);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        // The first row is plan 1, the sale-house viewing.
        rows(list, R.id.type).get(0).performClick();
        WaichujihuaKanchaActivity detail = (WaichujihuaKanchaActivity) next(plans).get();
        waitUntil(() -> text(detail.getWindow().getDecorView(), R.id.house_name).equals("阳光花园"));
        assertEquals("带看二手房", text(detail.getWindow().getDecorView(), R.id.title));
        assertEquals("王建国", text(detail.getWindow().getDecorView(), R.id.kehu_name));
        type(detail, R.id.content, "客户对户型满意");
        detail.findViewById(R.id.qiandao).performClick();
        waitForToast("签到成功");
        // Check-in sets status 1. The latitude goes to x and the longitude to y, with the same
        // digits as set. position is the plan house's address.
        JsonObject plan = record("outPlans", 1);
        assertEquals(1, plan.get("status").getAsInt());
        assertEquals("30.2745", plan.get("x").getAsString());
        assertEquals("120.1558", plan.get("y").getAsString());
        assertEquals("江北区建新北路88号", plan.get("position").getAsString());
        assertEquals("客户对户型满意", plan.get("content").getAsString());

        comeBack(screen);
        // Coming back reloads the list, and the new check-in raises completion to 2 of 3.
        waitUntil(() -> text(plans.getWindow().getDecorView(), R.id.wanchengdu).equals("已完成2/3"));
        rows(list, R.id.type).get(0).findViewById(R.id.position).performClick();
        MuDiDiPositionActivity map = (MuDiDiPositionActivity) next(plans).get();
        MapView mapView = map.findViewById(R.id.bmapView);
        // The map centres on the plan's destination, not on the device position set above, to
        // within 1e-9 degrees.
        assertEquals(29.5752, mapView.getMap().getMapStatus().target.latitude, 1e-9);
        assertEquals(106.5321, mapView.getMap().getMapStatus().target.longitude, 1e-9);
        // The 其他 plan has no destination. The tap still opens a screen (next must find one), and
        // that screen reports the missing position.
        rows(list, R.id.type).get(2).findViewById(R.id.position).performClick();
        next(plans);
        assertEquals("暂无目的地位置", ShadowToast.getTextOfLatestToast());
    }

    // ---- job 8: DM material ----

    private DMActivity dm() throws Exception {
        return (DMActivity) fromMe(R.id.dm).get();
    }

    private static void tab(DMActivity dm, int index) {
        // The TabLayout's first child is the strip of tab views; the index picks a tab (1
        // materials, 2 statistics, 3 ranking).
        TabLayout tabs = dm.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
        // Lets the selected fragment attach before the caller looks it up.
        runMainLooper();
    }

    /** Waits for the page's refresh spinner to close: while it turns, a new refresh is not started. */
    private static void spinnerClosed(View page, int layout) {
        BGARefreshLayout refresh = page.findViewById(layout);
        // Both the pull refresh and the load-more must be idle.
        waitUntil(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE && !refresh.isLoadingMore());
    }

    /** Taps 新浪微博 in the share sheet that is up; the share stand-in completes the share. */
    private static void shareToWeibo() {
        // Lets the share dialog show before it is looked up as the latest dialog.
        runMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.more_weibo).performClick();
    }

    @Test
    public void mySheetsOpenTheirPageAndADispatchRaisesTheCount() throws Exception {
        DMActivity dm = dm();
        ListView list = dm.findViewById(R.id.dm_listview);
        // The agent's two sheets, with read and use counts per sheet in the same order.
        waitUntil(() -> texts(list, R.id.my_dm_text_tongyi).size() == 2);
        assertEquals("[城东学区房精选, 阳光城开盘特惠]", texts(list, R.id.my_dm_text_tongyi).toString());
        assertEquals("[2, 4]", texts(list, R.id.my_dm_yuedu_num).toString());
        assertEquals("[1, 3]", texts(list, R.id.my_dm_shiyong_num).toString());

        // The tap goes on the row's own relative view, which carries the listener.
        rows(list, R.id.my_dm_relative).get(0).findViewById(R.id.my_dm_relative).performClick();
        TuoKePaiDanH5Activity page = (TuoKePaiDanH5Activity) next(dm).get();
        // The page receives the sheet's tokenid and topic as extras, and its web view loads a URL
        // built from that tokenid and uid 1.
        assertEquals("dm2u1", page.getIntent().getStringExtra("tokenid"));
        assertEquals("城东学区房精选", page.getIntent().getStringExtra("topic"));
        assertEquals("http://www.sales-portal.example/user/index.html?tokenid=dm2u1&uid=1",
                shadowOf((WebView) page.findViewById(R.id.sucai_shiyong)).getLastLoadedUrl());

        // Waits out any refresh first, because one still turning would swallow the refresh the
        // share triggers.
        spinnerClosed(dm.getWindow().getDecorView(), R.id.dm_refresh);
        page.findViewById(R.id.tv_head_right).performClick();
        shareToWeibo();
        // Sharing from the page raises the first sheet's use count from 1 to 2. Dispatching from
        // the row's button raises it to 3.
        waitUntil(() -> texts(list, R.id.my_dm_shiyong_num).get(0).equals("2"));
        spinnerClosed(dm.getWindow().getDecorView(), R.id.dm_refresh);
        rows(list, R.id.my_dm_paifa).get(0).findViewById(R.id.my_dm_paifa).performClick();
        shareToWeibo();
        waitUntil(() -> texts(list, R.id.my_dm_shiyong_num).get(0).equals("3"));
        // The first row is sheet 2 (token dm2u1); the share is stored against it for uid 1.
        assertEquals(2, last("dmShares").get("sheetId").getAsInt());
        assertEquals(1, last("dmShares").get("uid").getAsInt());
    }

    @Test
    public void materialFollowsCategoryAndOrderAndUsingOneMarksIt() throws Exception {
        DMActivity dm = dm();
        View su = materials(dm);
        ListView list = su.findViewById(R.id.sucai_listview);
        assertEquals("新春祝福", texts(list, R.id.sucai_item_text_tongyi).get(0));
        // The third material is marked 已使用 before anything is used.
        assertEquals("已使用", texts(list, R.id.sucai_item_shiyong).get(2));

        su.findViewById(R.id.leibie).performClick();
        // Category popup item 1 filters to two materials and puts its name in the label.
        popupItem(1).performClick();
        waitUntil(() -> texts(list, R.id.sucai_item_text_tongyi).toString().equals("[地铁口两居急售, 城东学区房精选]"));
        assertEquals("二手房推广", text(su, R.id.leibie_text));
        su.findViewById(R.id.paixu).performClick();
        // Order popup item 2 reverses the two, with use counts 2 and 0.
        popupItem(2).performClick();
        waitUntil(() -> texts(list, R.id.sucai_item_text_tongyi).toString().equals("[城东学区房精选, 地铁口两居急售]"));
        assertEquals("[2, 0]", texts(list, R.id.sucai_item_shiyong_num).toString());

        // The second row, not yet used, opens its page with the id as the string "4".
        rows(list, R.id.sucai_item_relative).get(1).findViewById(R.id.sucai_item_relative).performClick();
        TuoKeH5Activity page = (TuoKeH5Activity) next(dm).get();
        assertEquals("4", page.getIntent().getStringExtra("id"));
        assertEquals("http://www.sales-portal.example/user/index.html?tokenid=m4&uid=1",
                shadowOf((WebView) page.findViewById(R.id.sucai_shiyong)).getLastLoadedUrl());

        spinnerClosed(su, R.id.sucai_refresh);
        // Using a material through the share sheet raises its count from 0 to 1, marks it 已使用, and
        // stores a dmSheets record for material 4 and uid 1.
        rows(list, R.id.sucai_item_shiyong).get(1).findViewById(R.id.sucai_item_shiyong).performClick();
        shareToWeibo();
        waitUntil(() -> texts(list, R.id.sucai_item_shiyong_num).toString().equals("[2, 1]"));
        assertEquals("已使用", texts(list, R.id.sucai_item_shiyong).get(1));
        assertEquals(4, last("dmSheets").get("materialId").getAsInt());
        assertEquals(1, last("dmSheets").get("uid").getAsInt());
    }

    /** Taps the 素材 tab; returns the material page once its five rows and its categories are in. */
    private static View materials(DMActivity dm) {
        // Index 1 is the materials tab.
        tab(dm, 1);
        View su = fragment(dm, SuCaiFragment.class).getView();
        waitUntil(() -> texts(su.findViewById(R.id.sucai_listview), R.id.sucai_item_text_tongyi).size() == 5);
        // Beyond the five rows, lets the category reply land too before the category popup is
        // used.
        settleReplies();
        return su;
    }

    /** The row of the popup list that is up, by position. */
    private static View popupItem(int position) {
        // Lets the popup show before the latest one is read.
        runMainLooper();
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.text_pop_leibie);
        return rows(items, R.id.beibie_pop_item_text).get(position).findViewById(R.id.beibie_pop_item_text);
    }

    @Test
    public void statisticsCountDispatchesAndReadsOfTheLastSevenDays() throws Exception {
        DMActivity dm = dm();
        tab(dm, 2);
        View stats = fragment(dm, SJTJFragment.class).getView();
        // The dispatch view: a total of 4 and yesterday 1.
        waitUntil(() -> text(stats, R.id.paifa_num_totle).equals("4"));
        assertEquals("1", text(stats, R.id.zuori_num));
        // Seven daily points from oldest to today, so yesterday is the second-to-last: 1.0 here.
        // The total is not the chart's sum (3 against 4).
        assertEquals("[0.0, 0.0, 0.0, 1.0, 1.0, 1.0, 0.0]", chart(stats));
        stats.findViewById(R.id.linear_totle_yuedu).performClick();
        // Switching to reads changes the label and values: a total of 6, and yesterday 2, which
        // matches the second-to-last point 2.0.
        waitUntil(() -> text(stats, R.id.paifa_num_totle).equals("6"));
        assertEquals("阅读总数", text(stats, R.id.paifa_totle));
        assertEquals("2", text(stats, R.id.zuori_num));
        assertEquals("[0.0, 0.0, 0.0, 1.0, 1.0, 2.0, 1.0]", chart(stats));
    }

    private static String chart(View stats) {
        List<Float> values = new ArrayList<>();
        // The y values of the chart's first data set, in entry order, printed as floats, e.g.
        // "[0.0, 1.0]".
        for (Entry entry : ((LineChart) stats.findViewById(R.id.chart)).getData().getDataSetByIndex(0).getValues()) {
            values.add(entry.getY());
        }
        return values.toString();
    }

    @Test
    public void rankingByStoreAndCityForDispatchesAndReads() throws Exception {
        DMActivity dm = dm();
        tab(dm, 3);
        View rank = fragment(dm, PHBFragment.class).getView();
        ListView list = rank.findViewById(R.id.phb_listview);
        // Store ranking: three colleagues, and the agent's own dispatch count of 4.
        waitUntil(() -> texts(list, R.id.phb_name).size() == 3 && text(rank, R.id.paidan_num).equals("4"));
        assertEquals("[孙丽, 张伟, 吴磊]", texts(list, R.id.phb_name).toString());
        // Ordered by count from high to low; the agent ranks 2 in the store and 3 in the city.
        assertEquals("[5派单, 4派单, 1派单]", texts(list, R.id.phb_num).toString());
        assertEquals("2", text(rank, R.id.mendian_paiming));
        assertEquals("3", text(rank, R.id.quanshi_paiming));
        // The city button widens the list to five people.
        rank.findViewById(R.id.button_quanshi_paiming).performClick();
        waitUntil(() -> texts(list, R.id.phb_name).size() == 5);
        assertEquals("[陈刚, 孙丽, 张伟, 李娜, 吴磊]", texts(list, R.id.phb_name).toString());
        rank.findViewById(R.id.linear_yuedu_totle).performClick();
        // Switching to reads re-sorts by read count: the top row shows 6阅读, the agent's own count
        // is 6, and the agent ranks 1 in the city.
        waitUntil(() -> texts(list, R.id.phb_num).get(0).equals("6阅读") && text(rank, R.id.paidan_num).equals("6"));
        assertEquals("[张伟, 陈刚, 孙丽, 李娜, 吴磊]", texts(list, R.id.phb_name).toString());
        assertEquals("1", text(rank, R.id.quanshi_paiming));
    }

    // ---- rules and error paths ----

    @Test
    public void aCategoryWithoutMaterialEmptiesTheList() throws Exception {
        DMActivity dm = dm();
        View su = materials(dm);
        ListView list = su.findViewById(R.id.sucai_listview);
        su.findViewById(R.id.leibie).performClick();
        // Category item 3 has no material, so the adapter is left with no rows at all.
        popupItem(3).performClick();
        waitUntil(() -> list.getAdapter().getCount() == 0);
        // The label still takes the chosen category's name.
        assertEquals("楼盘活动", text(su, R.id.leibie_text));
    }

    @Test
    public void anUnreachableServerShowsTheNetworkError() throws Exception {
        FragmentActivity home = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        // The server stops after sign-in, so only the requests that follow fail.
        server.stop();
        ((ViewGroup) home.findViewById(R.id.bottomNavigatorView)).getChildAt(3).performClick();
        runMainLooper();
        fragment(home, MyFragment.class).getView().findViewById(R.id.dm).performClick();
        DMActivity dm = (DMActivity) next(home).get();
        // A failed request shows the network error toast and the DM fragment's empty view.
        waitForToast("网络错误");
        assertEquals(View.VISIBLE, fragment(dm, DMFragment.class).getView()
                .findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void aPlanRefusedByTheServerShowsItsMessage() throws Exception {
        ActivityController<? extends Activity> screen = plans();
        WaichujihuaActivity plans = (WaichujihuaActivity) screen.get();
        chooseKind(plans, 6);
        DaikanActivity other = (DaikanActivity) next(plans).get();
        type(other, R.id.waichushijian, "拜访业主");
        // Drops the token saved in the "referee" preferences, so the server refuses the request
        // the form sends next.
        server.dropToken(RuntimeEnvironment.getApplication().getSharedPreferences("referee", Context.MODE_PRIVATE)
                .getString("token", ""));
        other.findViewById(R.id.sure).performClick();
        // The server's message is shown as a toast, and the form stays open with its remark.
        waitForToast("请重新登录");
        assertTrue(!other.isFinishing());
    }
}
