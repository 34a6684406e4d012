/*
 * Robolectric tests for the second-hand-house buyer screens. They cover the paged buyer list, the
 * detail with its three tabs (record, matched houses, follow-ups), picking a buyer for another
 * screen, the three-step add and edit forms, converting a new-house customer, follow-ups, house
 * matching and failure paths. The private helpers find views by their visible text, tap list rows
 * through their AdapterView, reopen option sheets until their background data arrives and drag the
 * wheel pickers. Saved results are checked both on screen and in the records the test server
 * keeps.
 */
package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taldebex.activity.ershoufang.AddGenjinCustomActivity;
import com.taldebex.activity.ershoufang.AddHouseCustom1Activity;
import com.taldebex.activity.ershoufang.AddHouseCustom2Activity;
import com.taldebex.activity.ershoufang.AddHouseCustom3Activity;
import com.taldebex.activity.ershoufang.ErshoufangCustomListActivity;
import com.taldebex.activity.ershoufang.ErshoufangCustomListDetialActivity;
import com.taldebex.activity.ershoufang.PeifangActivity;
import com.taldebex.activity.ershoufang.PeifangListActivity;
import com.taldebex.activity.person.DaikanActivity;
import com.taldebex.fragment.ershoufang.ErshoufangCustomDetialFragment;
import com.taldebex.fragment.ershoufang.ErshoufangCustomGenjinFragment;
import com.taldebex.fragment.ershoufang.ErshoufangCustomPeifangFragment;
import com.telveza.salehelper.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BuyerCustomerJobsTest extends StandInTestSupport {

    // ---- generic helpers ----

    /** Every text shown in a view tree, joined with "|". */
    private static String texts(View view) {
        // Invisible subtrees add nothing. Each TextView adds its text plus "|", so a row with a
        // name and a level yields "name|level|".
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        // Buttons, EditTexts and CheckBoxes are TextViews too, so their texts are included.
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The texts of the list's rows on screen. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // Only rows currently laid out are read. Off-screen rows are missing, which is why tests
        // call setSelection before reading the end of the list.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /** The rows the list's adapter holds, its footer aside. */
    private static int count(ListView list) {
        // The adapter's count includes footer views such as a load-more row, so those are
        // subtracted. A list without an adapter counts 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** Waits until the list holds at least this many rows, laid out. */
    private static ListView listed(ListView list, int count) {
        // Requiring laid-out children as well as adapter rows makes sure rows() returns something
        // afterwards.
        waitUntil(() -> count(list) >= count && list.getChildCount() > 0);
        return list;
    }

    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the first fragment of the type that has a view, or null while none has one.
        // Callers test for null inside waitUntil.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        return null;
    }

    private static void tab(Activity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(position).select();
        // Running the looper lets the tab change and any fragment work it posts take effect before
        // the caller looks.
        runMainLooper();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static View dialogView() {
        // The decor view of the newest dialog is where option texts are searched.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Taps a view: a row of a list or grid through its AdapterView, anything else directly. */
    private static void tap(View view) {
        // Walks from a non-clickable view up to the row directly under an AdapterView. A clickable
        // view such as a row's checkbox keeps its own click.
        View row = view;
        while (!view.isClickable() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        // performItemClick with the row's position and id reaches the list's item listener the way
        // a real tap would; performClick on the row would not.
        if (!view.isClickable() && row.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) row.getParent();
            int position = list.getPositionForView(row);
            list.performItemClick(row, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        runMainLooper();
    }

    /** Taps the control that opens a sheet until the sheet lists the options (they load in the background), then taps each. */
    private static void choose(Activity activity, int control, String... options) {
        // The sheet can open before its options load. Then it is dismissed and reopened, so sheets
        // do not pile up and dialogView always finds the latest one.
        waitUntil(() -> {
            activity.findViewById(control).performClick();
            runMainLooper();
            if (withText(dialogView(), options[0]) == null) {
                ShadowDialog.getLatestDialog().dismiss();
                return false;
            }
            return true;
        });
        // Options are tapped in order; multi-choice sheets get several taps in one call.
        for (String option : options) {
            tap(withText(dialogView(), option));
        }
    }

    /** Drags a wheel picker by some rows (negative: towards smaller values). */
    private static void drag(View picker, int rows) {
        // 36 dp is the wheel's row height. With density 2 and rows -1, dy is +72 px: the finger
        // moves down one full row and the picker steps to the previous entry.
        float dy = -rows * 36 * picker.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        // One DOWN, one large MOVE and an UP: the picker's loop handles a whole-row jump in a
        // single move.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
    }

    /**
     * Lets running pull-to-refresh scrolls finish (the clock moving), then starts the next screen: its set-up idles
     * the looper, which would never return while a scroll checker reposts itself on a standing clock.
     */
    private static Activity open(Activity from) throws Exception {
        settleReplies();
        return nextStarted(from);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // ---- paths ----

    /** Signs in as the agent and opens 功能 → 二手房客源. */
    private ErshoufangCustomListActivity buyerList() throws Exception {
        Activity home = signIn(AGENT, AGENT_PWD);
        ((ViewGroup) home.findViewById(R.id.bottomNavigatorView)).getChildAt(1).performClick();
        runMainLooper();
        home.findViewById(R.id.ershoufang_resouse).performClick();
        // The list activity is the one the home screen started.
        return (ErshoufangCustomListActivity) open(home);
    }

    private static ListView listView(Activity list) {
        return (ListView) list.findViewById(R.id.ershoufang_list_custom_listView);
    }

    /** Opens the detail of the row showing this name. */
    private static ErshoufangCustomListDetialActivity openBuyer(ErshoufangCustomListActivity list, String name) throws Exception {
        ListView view = listed(listView(list), 1);
        // A missing row fails with the rows on screen in the message.
        if (withText(view, name) != null) {
            tap(withText(view, name));
            return (ErshoufangCustomListDetialActivity) open(list);
        }
        throw new AssertionError("no row " + name + " in " + rows(view));
    }

    // ---- job 1 ----

    @Test
    public void buyersAreListedPagedAndOpened() throws Exception {
        Activity home = signIn(AGENT, AGENT_PWD);
        runMainLooper();
        // The home-screen counter opens the same buyer list.
        home.findViewById(R.id.linear_ershoufang_custom_num).performClick();
        ErshoufangCustomListActivity list = (ErshoufangCustomListActivity) open(home);
        ListView view = listed(listView(list), 10);
        assertEquals(10, count(view));
        String newest = rows(view).get(0);
        // Rows read name, level and the wanted price, area and floor ranges; the last text field
        // is checked separately.
        assertTrue(newest, newest.startsWith("林晓|B级|300-480万  110-160㎡  8-28层|"));
        assertTrue(newest, newest.endsWith("|2|"));
        // Selecting the last row scrolls to the end, where the test expects the next page to load.
        // A total of 12 means that page held 2 rows.
        view.setSelection(count(view) - 1);
        listed(view, 12);
        assertEquals(12, count(view));

        view.setSelection(count(view) - 1);
        // Scrolling to the end again brings the oldest buyer into view as the last laid-out row.
        waitUntil(() -> rows(view).get(view.getChildCount() - 1).startsWith("王建国|A级|150-300万  80-120㎡  3-18层|带看|1|"));
        ErshoufangCustomListDetialActivity detail = openBuyer(list, "王建国");
        assertEquals(1, detail.getIntent().getIntExtra("id", 0));
    }

    // ---- job 2 ----

    @Test
    public void detailShowsTheRecordAndCallsOrTextsTheBuyer() throws Exception {
        ErshoufangCustomListDetialActivity detail = openBuyer(buyerList(), "林晓");
        // The record arrives in the background, so the test waits for the phone text itself.
        waitUntil(() -> fragmentView(detail, ErshoufangCustomDetialFragment.class) != null
                && texts(fragmentView(detail, ErshoufangCustomDetialFragment.class)).contains("13900000012"));
        String shown = texts(fragmentView(detail, ErshoufangCustomDetialFragment.class));
        assertTrue(shown, shown.contains("林晓|13900000012|"));
        assertTrue(shown, shown.contains("KY00012"));
        assertTrue(shown, shown.contains("B级|电话咨询|110-160㎡|300-480万|8-28层|3至4室|精装|2010年以后|九龙坡区|"));

        // Permissions are granted before the buttons are pressed so the app starts intents instead
        // of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.SEND_SMS);
        View info = fragmentView(detail, ErshoufangCustomDetialFragment.class);
        info.findViewById(R.id.image1).performClick();
        // Calling goes through a confirmation dialog; texting (image2) starts its intent directly.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打").performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000012", call.getDataString());
        info.findViewById(R.id.image2).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Action and body are joined so one assert covers both; the body is null because none is
        // set.
        assertEquals("smsto:13900000012|null", sms.getDataString() + "|" + sms.getStringExtra("sms_body"));
        // Tab 1 holds one matched house and tab 2 two follow-ups.
        tab(detail, 1);
        waitUntil(() -> count(matchedList(detail)) == 1 && matchedList(detail).getChildCount() == 1);
        assertEquals("解放碑壹号|3室2厅2卫 130m² 豪装 10/40|渝中区民权路18号|310万|23846元/㎡|", rows(matchedList(detail)).get(0));
        tab(detail, 2);
        waitUntil(() -> count(genjinList(detail)) == 2);

        // Turning the device makes the three tabs again for the same buyer.
        ErshoufangCustomListDetialActivity turned = (ErshoufangCustomListDetialActivity) rotated(detail);
        waitUntil(() -> fragmentView(turned, ErshoufangCustomGenjinFragment.class) != null && count(genjinList(turned)) == 2);
        tab(turned, 0);
        waitUntil(() -> fragmentView(turned, ErshoufangCustomDetialFragment.class) != null
                && texts(fragmentView(turned, ErshoufangCustomDetialFragment.class)).contains("林晓|13900000012|"));
        waitUntil(() -> count(matchedList(turned)) == 1);
    }

    // ---- job 1, as a picker ----

    @Test
    public void pickerReturnsTheTappedBuyer() throws Exception {
        signIn(AGENT, AGENT_PWD);
        settleReplies();
        // The viewing-plan screen is started with id 1 in its intent.
        DaikanActivity plan = setUp(Robolectric.buildActivity(DaikanActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DaikanActivity.class).putExtra("id", 1))).get();
        plan.findViewById(R.id.linear2).performClick();
        // The screen asks for a buyer with request code 14.
        ShadowActivity.IntentForResult asked = shadowOf(plan).getNextStartedActivityForResult();
        assertEquals(14, asked.requestCode);
        settleReplies();
        // The picker is built from the very intent the plan screen sent, so it runs in picking
        // mode.
        ErshoufangCustomListActivity picker = setUp(Robolectric.buildActivity(ErshoufangCustomListActivity.class, asked.intent)).get();
        ListView view = listed(listView(picker), 10);
        tap(withText(view, "马超"));
        // In picking mode a tap finishes with a result instead of opening the detail.
        assertTrue(picker.isFinishing());
        assertEquals("马超", shadowOf(picker).getResultIntent().getStringExtra("name"));
        // Handing the result back lets the plan screen show the chosen name.
        shadowOf(plan).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("马超", ((TextView) plan.findViewById(R.id.daikan_kehu)).getText().toString());
        // Buyer id 11 is also the buyerUserId of the matches checked in the house-matching test.
        assertEquals(11, shadowOf(picker).getResultIntent().getIntExtra("customId", 0));
    }

    // ---- job 3 ----

    @Test
    public void buyerIsAddedInThreeSteps() throws Exception {
        ErshoufangCustomListActivity list = buyerList();
        listed(listView(list), 10);
        list.findViewById(R.id.add_custom).performClick();
        AddHouseCustom1Activity step1 = (AddHouseCustom1Activity) open(list);
        // An empty first step is refused with a toast and nothing opens.
        step1.findViewById(R.id.next).performClick();
        assertEquals("请完善客户信息", toast());
        type(step1, R.id.name, "钱进");
        type(step1, R.id.phone, "13912345678");
        choose(step1, R.id.linear_sourse, "网络");
        choose(step1, R.id.linear_jibie, "A级");
        step1.findViewById(R.id.next).performClick();

        AddHouseCustom2Activity step2 = (AddHouseCustom2Activity) open(step1);
        step2.findViewById(R.id.next).performClick();
        assertEquals("请完善客源信息", toast());
        type(step2, R.id.edit_mianji1, "90");
        type(step2, R.id.edit_mianji2, "130");
        type(step2, R.id.edit_louceng1, "5");
        type(step2, R.id.edit_louceng2, "20");
        type(step2, R.id.edit_zongjia1, "200");
        type(step2, R.id.edit_zongjia2, "350");
        choose(step2, R.id.linear_niandai, "2010年以后");
        choose(step2, R.id.linear_fengge, "精装");
        // The fourth purpose is refused with a toast, so three stay selected. The districts below
        // follow the same limit.
        choose(step2, R.id.linear_yongtu, "住宅", "商铺", "写字楼", "别墅");
        assertEquals("最多只能选择三个用途", toast());
        // The multi-choice sheet needs its confirm button.
        tap(withText(dialogView(), "确定"));
        choose(step2, R.id.linear_quyu, "江北区", "渝中区", "南岸区", "沙坪坝区");
        assertEquals("最多只能选择三个区域", toast());
        tap(withText(dialogView(), "确定"));
        step2.findViewById(R.id.linear_fangxing).performClick();
        // The room wheel goes one entry earlier and the other wheel one entry later, giving the
        // range asserted below.
        drag(dialogView().findViewById(R.id.shi), -1);
        drag(dialogView().findViewById(R.id.wei), 1);
        tap(withText(dialogView(), "确定"));
        assertEquals("住宅,商铺,写字楼|江北区,渝中区,南岸区|2至4室", text(step2, R.id.yongtu) + "|" + text(step2, R.id.quyu)
                + "|" + text(step2, R.id.fangxing));
        // The cancelled drag must not change the range; the saved minShi 2 and maxShi 4 confirm
        // it.
        step2.findViewById(R.id.linear_fangxing).performClick();
        drag(dialogView().findViewById(R.id.shi), 1);
        tap(withText(dialogView(), "取消"));
        // A lone "." is not a valid area and blocks the step.
        type(step2, R.id.edit_mianji1, ".");
        step2.findViewById(R.id.next).performClick();
        assertEquals("请完善客源信息", toast());
        type(step2, R.id.edit_mianji1, "90");
        step2.findViewById(R.id.next).performClick();

        AddHouseCustom3Activity step3 = (AddHouseCustom3Activity) open(step2);
        step3.findViewById(R.id.sure_save).performClick();
        assertEquals("请完善客源信息", toast());
        choose(step3, R.id.linear_status, "有效");
        type(step3, R.id.remarks, "周末看房");
        step3.findViewById(R.id.sure_save).performClick();
        waitUntil(() -> "添加客源成功".equals(toast()));
        // A successful save closes all three steps.
        assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing());

        JsonObject saved = server.find("buyUsers", "name", "钱进");
        // Every field of the saved record is checked, in the order listed; multi-choice fields are
        // stored as comma-separated id lists.
        assertEquals("13912345678|2|1|90|130|5|20|200|350|3|3|1,2,3|2|4|1,2,3|周末看房|1|1", join(saved, "phone", "source",
                "level", "minArea", "maxArea", "minFloor", "maxFloor", "minTotal", "maxTotal", "builtYear", "fitment",
                "purpose", "minShi", "maxShi", "areas", "remark", "status", "uid"));
        // The new buyer appears at the top of the list screen still open underneath.
        waitUntil(() -> rows(listView(list)).get(0).startsWith("钱进|A级|200-350万  90-130㎡  5-20层|"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * record.get returns null for a field that is absent, so getAsString then throws and the test
     * fails on any missing field.
     */
    private static String join(JsonObject record, String... fields) {
        StringBuilder out = new StringBuilder();
        for (String field : fields) {
            // Separators go only between values.
            out.append(out.length() == 0 ? "" : "|").append(record.get(field).getAsString());
        }
        return out.toString();
    }

    @Test
    public void buyerIsEditedFromTheDetail() throws Exception {
        ErshoufangCustomListActivity list = buyerList();
        ErshoufangCustomListDetialActivity detail = openBuyer(list, "林晓");
        waitUntil(() -> texts(fragmentView(detail, ErshoufangCustomDetialFragment.class)).contains("13900000012"));
        fragmentView(detail, ErshoufangCustomDetialFragment.class).findViewById(R.id.bianjixinxi).performClick();
        AddHouseCustom1Activity step1 = (AddHouseCustom1Activity) open(detail);
        // Editing fills step 1 from the existing record.
        assertEquals("林晓|B级", text(step1, R.id.name) + "|" + text(step1, R.id.jibie));
        type(step1, R.id.phone, "13911112222");
        choose(step1, R.id.linear_jibie, "A级");
        step1.findViewById(R.id.next).performClick();
        AddHouseCustom2Activity step2 = (AddHouseCustom2Activity) open(step1);
        // Step 2 is also filled from the record.
        assertEquals("300", text(step2, R.id.edit_zongjia1));
        type(step2, R.id.edit_zongjia2, "500");
        step2.findViewById(R.id.next).performClick();
        AddHouseCustom3Activity step3 = (AddHouseCustom3Activity) open(step2);
        type(step3, R.id.remarks, "要南北通透");
        step3.findViewById(R.id.sure_save).performClick();
        // After an edit the detail closes; reopening it from the list shows the new values.
        waitUntil(() -> detail.isFinishing());

        ErshoufangCustomListDetialActivity again = openBuyer(list, "林晓");
        waitUntil(() -> texts(fragmentView(again, ErshoufangCustomDetialFragment.class)).contains("13911112222"));
        String shown = texts(fragmentView(again, ErshoufangCustomDetialFragment.class));
        // The new phone number, level, price ceiling and remark must all appear.
        assertTrue(shown, shown.contains("|A级|电话咨询|110-160㎡|300-500万|8-28层|3至4室|精装|2010年以后|九龙坡区|要南北通透|"));
    }

    @Test
    public void newHouseCustomerIsConvertedToABuyer() throws Exception {
        // The inherited helper returns step 1 of the conversion, already filled with the new-house
        // customer's name and phone.
        AddHouseCustom1Activity step1 = (AddHouseCustom1Activity) convertNewHouseCustomerZhuLin("二手房");
        assertEquals("朱琳|13900000012", text(step1, R.id.name) + "|" + text(step1, R.id.phone));
        choose(step1, R.id.linear_sourse, "老客户介绍");
        choose(step1, R.id.linear_jibie, "C级");
        step1.findViewById(R.id.next).performClick();
        AddHouseCustom2Activity step2 = (AddHouseCustom2Activity) open(step1);
        type(step2, R.id.edit_mianji1, "60");
        type(step2, R.id.edit_mianji2, "80");
        type(step2, R.id.edit_zongjia1, "100");
        type(step2, R.id.edit_zongjia2, "150");
        step2.findViewById(R.id.linear_fangxing).performClick();
        // Confirming the room wheels without dragging keeps their defaults, stored as minShi 3 and
        // maxShi 3.
        tap(withText(dialogView(), "确定"));
        choose(step2, R.id.linear_quyu, "九龙坡区");
        tap(withText(dialogView(), "确定"));
        step2.findViewById(R.id.next).performClick();
        AddHouseCustom3Activity step3 = (AddHouseCustom3Activity) open(step2);
        choose(step3, R.id.linear_status, "暂缓");
        step3.findViewById(R.id.sure_save).performClick();
        // After a conversion the save leads to the buyer list screen.
        assertTrue(open(step3) instanceof ErshoufangCustomListActivity);

        JsonObject saved = server.find("buyUsers", "name", "朱琳");
        // userId and userType link the new buyer record back to the new-house customer.
        assertEquals("13900000012|12|2|4|3|5|3|3|1", join(saved, "phone", "userId", "userType", "source", "level",
                "areas", "minShi", "maxShi", "uid"));
    }

    // ---- job 4 ----

    @Test
    public void followUpIsRecordedAndListed() throws Exception {
        ErshoufangCustomListDetialActivity detail = openBuyer(buyerList(), "林晓");
        tab(detail, 2);
        waitUntil(() -> fragmentView(detail, ErshoufangCustomGenjinFragment.class) != null
                && rows(genjinList(detail)).size() == 2);
        // Follow-ups are listed newest first.
        assertEquals("[张伟|2026-12-06 16:00:00|复看，谈价格|, 张伟|2026-12-04 14:00:00|带看九龙坡大三房|]", rows(genjinList(detail)).toString());
        fragmentView(detail, ErshoufangCustomGenjinFragment.class).findViewById(R.id.add_genjin).performClick();
        AddGenjinCustomActivity add = (AddGenjinCustomActivity) open(detail);
        add.findViewById(R.id.sure).performClick();
        // Saving with no content is refused locally.
        assertEquals("请输入跟进内容", toast());
        GridView types = (GridView) add.findViewById(R.id.listview);
        // The follow-up types load in the background.
        waitUntil(() -> withText(types, "面谈") != null);
        tap(withText(types, "面谈"));
        type(add, R.id.content, "约周六面谈首付");
        add.findViewById(R.id.sure).performClick();
        waitUntil(() -> add.isFinishing());

        // The newest buyFollows record is the one just saved.
        JsonObject saved = server.records("buyFollows").get(server.records("buyFollows").size() - 1).getAsJsonObject();
        assertEquals("12|3|约周六面谈首付|1", join(saved, "buyUserId", "type", "content", "uid"));
        // The follow-up tab refreshes with the new entry on top.
        waitUntil(() -> count(genjinList(detail)) == 3 && rows(genjinList(detail)).get(0).endsWith("|约周六面谈首付|"));
    }

    private static ListView genjinList(FragmentActivity detail) {
        return (ListView) fragmentView(detail, ErshoufangCustomGenjinFragment.class).findViewById(R.id.genjin__listView);
    }

    // ---- job 5 ----

    @Test
    public void housesAreMatchedSavedAndDropped() throws Exception {
        ErshoufangCustomListDetialActivity detail = openBuyer(buyerList(), "马超");
        PeifangActivity dimensions = dimensions(detail);
        assertEquals(1, count(matchedList(detail)));
        dimensions.findViewById(R.id.peifang).performClick();
        // Matching with no dimension chosen is refused.
        assertEquals("请选择配房维度", toast());
        PeifangListActivity matches = matchBy(dimensions, "总价", "区域");
        // The chosen dimensions travel as keys in the order tapped.
        assertEquals("[total, district]", matches.getIntent().getStringArrayListExtra("peifang").toString());
        ListView found = listed((ListView) matches.findViewById(R.id.peifang_listView), 2);
        assertEquals("根据客户信息为客户匹配2套客源", text(matches, R.id.num));
        // Each row starts and ends with empty fields, which are visible TextViews with no text.
        assertEquals("[|阳光花园|3室2厅1卫 81m² 精装 12/18|江北区建新北路88号|156万元||, "
                + "|阳光花园|3室2厅1卫 85m² 精装 3/18|江北区建新北路88号|165万元||]", rows(found).toString());
        matches.findViewById(R.id.sure).performClick();
        assertEquals("请选择配房房源", toast());
        // The checkboxes are clickable, so tap clicks them directly rather than clicking the row.
        tap(found.getChildAt(0).findViewById(R.id.checkbox));
        tap(found.getChildAt(1).findViewById(R.id.checkbox));
        assertEquals("已选择：2套房源", text(matches, R.id.select_num));
        matches.findViewById(R.id.sure).performClick();
        // Saving closes both the match list and the dimension screen.
        waitUntil(() -> "保存成功".equals(toast()) && matches.isFinishing() && dimensions.isFinishing());

        ListView matched = matchedList(detail);
        // One house was matched before and two are added. At least two laid-out rows are needed
        // for getChildAt(1).
        waitUntil(() -> count(matched) == 3 && matched.getChildCount() >= 2);
        assertTrue(rows(matched).get(1), rows(matched).get(1).contains("|3室2厅1卫 98m² 精装 12/18|"));
        // A long press on the row asks for deletion, and the positive button confirms it.
        pressAndHold(matched.getChildAt(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "删除成功".equals(toast()));
        List<String> kept = new ArrayList<>();
        server.records("buyMatches").forEach(m -> kept.add(join(m.getAsJsonObject(), "buyUserId", "houseId")));
        // Houses 5 and 9 stay matched and house 1 is gone, so the long-pressed row was house 1.
        assertTrue(kept.toString(), kept.contains("11|5") && kept.contains("11|9") && !kept.contains("11|1"));
        waitUntil(() -> count(matched) == 2);
    }

    /** Opens 配房 from the detail's 配房 tab once the tab has loaded its matched houses. */
    private static PeifangActivity dimensions(ErshoufangCustomListDetialActivity detail) throws Exception {
        tab(detail, 1);
        // Waiting for the matched list keeps the button press from racing the tab's first load.
        waitUntil(() -> fragmentView(detail, ErshoufangCustomPeifangFragment.class) != null && count(matchedList(detail)) > 0);
        fragmentView(detail, ErshoufangCustomPeifangFragment.class).findViewById(R.id.peifang).performClick();
        return (PeifangActivity) open(detail);
    }

    /** Taps the named dimensions and 配房. */
    private static PeifangListActivity matchBy(PeifangActivity dimensions, String... names) throws Exception {
        GridView grid = (GridView) dimensions.findViewById(R.id.gridview);
        // The dimension grid fills in the background.
        waitUntil(() -> withText(grid, names[0]) != null);
        for (String name : names) {
            tap(withText(grid, name));
        }
        dimensions.findViewById(R.id.peifang).performClick();
        return (PeifangListActivity) open(dimensions);
    }

    private static ListView matchedList(FragmentActivity detail) {
        return (ListView) fragmentView(detail, ErshoufangCustomPeifangFragment.class).findViewById(R.id.peifang__listView);
    }

    // ---- rules and error paths ----

    @Test
    public void noHouseFitsAWishForAnotherDistrict() throws Exception {
        // Matching this buyer by district alone must find no house.
        PeifangListActivity matches = matchBy(dimensions(openBuyer(buyerList(), "林晓")), "区域");
        waitUntil(() -> "根据客户信息为客户匹配0套客源".equals(text(matches, R.id.num)));
        assertEquals(0, count((ListView) matches.findViewById(R.id.peifang_listView)));
    }

    @Test
    public void aRefusedFollowUpShowsTheServersMessage() throws Exception {
        ErshoufangCustomListDetialActivity detail = openBuyer(buyerList(), "林晓");
        tab(detail, 2);
        waitUntil(() -> fragmentView(detail, ErshoufangCustomGenjinFragment.class) != null);
        fragmentView(detail, ErshoufangCustomGenjinFragment.class).findViewById(R.id.add_genjin).performClick();
        AddGenjinCustomActivity add = (AddGenjinCustomActivity) open(detail);
        // Removing the buyer's record makes the server refuse the follow-up; its message is shown
        // and the screen stays open.
        server.records("buyUsers").remove(server.find("buyUsers", "id", "12"));
        type(add, R.id.content, "再约看房");
        add.findViewById(R.id.sure).performClick();
        waitUntil(() -> "客户不存在".equals(toast()));
        assertFalse(add.isFinishing());
    }

    @Test
    public void buyersShownStayOpenableWhenARefreshFails() throws Exception {
        ErshoufangCustomListActivity list = buyerList();
        listed(listView(list), 10);
        // Pending replies finish before the server stops, so only the refresh fails.
        settleReplies();
        server.stop();
        PtrFrameLayout ptr = (PtrFrameLayout) list.findViewById(R.id.ershoufang_custom_list_ptr);
        // autoRefresh starts the refresh at once. After it fails, the rows already shown stay and
        // still open.
        ptr.autoRefresh();
        assertTrue(ptr.isRefreshing());
        settleReplies();
        waitUntil(() -> !ptr.isRefreshing());
        assertEquals(12, openBuyer(list, "林晓").getIntent().getIntExtra("id", 0));
    }

    @Test
    public void listStaysEmptyWhenTheServerIsDown() throws Exception {
        Activity home = signIn(AGENT, AGENT_PWD);
        ((ViewGroup) home.findViewById(R.id.bottomNavigatorView)).getChildAt(1).performClick();
        runMainLooper();
        // With the server stopped before the list opens, no rows arrive and the empty view is
        // shown.
        server.stop();
        home.findViewById(R.id.ershoufang_resouse).performClick();
        ErshoufangCustomListActivity list = (ErshoufangCustomListActivity) open(home);
        PtrFrameLayout ptr = (PtrFrameLayout) list.findViewById(R.id.ershoufang_custom_list_ptr);
        settleReplies();
        waitUntil(() -> !ptr.isRefreshing());
        assertEquals(0, count(listView(list)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
    }
}
