/*
 * Robolectric tests that drive the loan-customer screens and the building-dictionary screens end
 * to end, as the signed-in agent would. Each test reaches a screen through the home screen's
 * tiles, taps and types into the real views, and then checks two things: what the views display,
 * and what the inherited `server` object recorded. The helpers at the top locate list rows,
 * fragments, popup choices and bottom-sheet choices. The "ways in" helpers chain these steps: sign
 * in, then the function tab, then the list, then the detail. Most screens fill from network
 * answers, so every read that depends on one runs behind `waitUntil` before anything is asserted.
 */
package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taldebex.activity.jinrong.JinrongCustom1Activity;
import com.taldebex.activity.jinrong.JinrongCustomListDetialActivity;
import com.taldebex.activity.jinrong.JinrongListActivity;
import com.taldebex.fragment.jinrong.JinrongCustomDetialFragment;
import com.taldebex.fragment.jinrong.JinrongCustomGenjinFragment;
import com.telveza.salehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Robolectric runs the Android views, dialogs, popups and toasts on the JVM. `shadowOf`,
 * `ShadowDialog` and `ShadowToast` then let the tests read what the app showed or started.
 */
@RunWith(RobolectricTestRunner.class)
public class LoanAndDictionaryJobsTest extends StandInTestSupport {

    // ---- generic helpers ----

    private static String text(View root, int id) {
        // The cast to `TextView` also accepts `EditText` fields. The cast fails if the id belongs
        // to a non-text view, and `findViewById` returns null if the id is absent under `root`.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Number of data rows (the paging footer aside). */
    private static int rows(ListView list) {
        // `getCount` includes footer views but not the adapter's rows alone. For example, 14
        // customers plus one paging footer give 15 − 1 = 14. Header views are not subtracted, so
        // this assumes the list has none.
        return list.getCount() - list.getFooterViewsCount();
    }

    /** The row at this position, scrolled into view. */
    private static View row(ListView list, int position) {
        // `setSelection` only asks for a scroll; the child views appear after layout. That is why
        // the next line waits.
        list.setSelection(position);
        // Only visible rows have child views, so the child index is position minus the first
        // visible position. For example, position 13 with row 5 at the top is child 8.
        waitUntil(() -> list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Returns the first fragment of the type whose view already exists, or null. Fragments still
     * creating their view are skipped, so callers never read from a missing view.
     */
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** Taps the trigger until its bottom sheet lists the item (its options come over the network), then taps that row. */
    private static void pick(View trigger, String item) {
        // A one-element array lets the lambda hand out the sheet it found, since a captured local
        // must be effectively final.
        ListView[] sheet = new ListView[1];
        waitUntil(() -> {
            // Each attempt taps the trigger again, which opens a fresh sheet. Options that had not
            // loaded on an earlier try can then appear.
            trigger.performClick();
            runMainLooper();
            // Assumes every trigger's sheet holds its options in `list_rent_out_type`.
            sheet[0] = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_rent_out_type);
            if (withText(sheet[0], item) == null) {
                // A sheet without the item is dismissed, so that the next attempt's latest dialog
                // is the new sheet.
                ShadowDialog.getLatestDialog().dismiss();
                return false;
            }
            return true;
        });
        // Only laid-out children are searched, and `i` is passed as both position and id. This
        // assumes the item is on screen with the first row at the top. If no visible child
        // matches, the method returns without clicking.
        for (int i = 0; i < sheet[0].getChildCount(); i++) {
            if (withText(sheet[0].getChildAt(i), item) != null) {
                sheet[0].performItemClick(sheet[0].getChildAt(i), i, i);
                return;
            }
        }
    }

    /** The texts of this view in every row, scrolling each into view. */
    private static List<String> column(ListView list, int id) {
        // The result holds one entry per data row, in list order.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows(list); i++) {
            list.setSelection(i);
            runMainLooper();
            // For example, `i` = 7 with row 3 at the top reads child 4. A row still not laid out
            // adds null, which makes any comparison against expected names fail, so callers keep
            // waiting.
            View row = list.getChildAt(i - list.getFirstVisiblePosition());
            out.add(row == null ? null : text(row, id));
        }
        return out;
    }

    /** Taps a filter tab, then the popup's row for each choice: one row, or district then business area. */
    private static void filter(Activity screen, int tab, String... choices) {
        // The tab must open a `PopupWindow`; the next line reads the most recently shown one.
        screen.findViewById(tab).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < choices.length; i++) {
            // A single choice is searched anywhere in the popup. With two or more, the first goes
            // to `listView` and every later one goes to `listView2`.
            View scope = choices.length == 1 ? popup : popup.findViewById(i == 0 ? R.id.listView : R.id.listView2);
            // Copied into a local so the lambda below captures an effectively final value.
            String choice = choices[i];
            // The second list fills only after the first choice is tapped, so each row is waited
            // for before the click.
            waitUntil(() -> withText(scope, choice) != null);
            withText(scope, choice).performClick();
        }
    }

    /**
     * Replaces the whole field content. The cast fails if the id is not an `EditText`.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // ---- ways in ----

    /** Signs in as the agent and taps a tile of the 功能 tab. */
    private static Activity fromFunctionTab(int tile) throws Exception {
        // Every test entering through a tile signs in afresh with the shared agent account.
        return functionTile((FragmentActivity) signIn(AGENT, AGENT_PWD), tile);
    }

    private static Activity functionTile(FragmentActivity home, int tile) throws Exception {
        ((ViewGroup) home.findViewById(R.id.bottomNavigatorView)).getChildAt(1).performClick();
        // Tiles only exist once the tab's content is built, so the lookup waits before tapping.
        waitUntil(() -> home.findViewById(tile) != null);
        home.findViewById(tile).performClick();
        // Returns the activity `nextStarted` yields for the home screen after the tile tap.
        return nextStarted(home);
    }

    private static ListView loanList(Activity list) {
        // Waits for at least one data row, so callers never see the list before its first page has
        // arrived.
        ListView rows = (ListView) list.findViewById(R.id.jinrong_listView);
        waitUntil(() -> rows(rows) > 0);
        return rows;
    }

    private JinrongCustomListDetialActivity openLoanCustomer(Activity list, int position) throws Exception {
        // `row` scrolls the customer into view first, so positions beyond the screen can be opened
        // too.
        row(loanList(list), position).performClick();
        return (JinrongCustomListDetialActivity) nextStarted(list);
    }

    private static View detailTab(JinrongCustomListDetialActivity detail) {
        // The fragment's view exists before the record arrives. A non-empty number (`bianhao`)
        // marks the loaded record. `&&` stops at a null fragment, so the second lookup never
        // touches a missing view.
        waitUntil(() -> fragment(detail, JinrongCustomDetialFragment.class) != null
                && !text(fragment(detail, JinrongCustomDetialFragment.class).getView(), R.id.bianhao).isEmpty());
        return fragment(detail, JinrongCustomDetialFragment.class).getView();
    }

    // ---- job 1: the loan customer list ----

    @Test
    public void loanCustomersListPagesAndOpensTheDetail() throws Exception {
        // The home count tile and the function-tab tile are both checked to open the same list
        // activity, from the same signed-in home screen.
        FragmentActivity home = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        waitUntil(() -> home.findViewById(R.id.linear_jinrong_custom_num) != null);
        home.findViewById(R.id.linear_jinrong_custom_num).performClick();
        assertTrue(nextStarted(home) instanceof JinrongListActivity);
        Activity list = functionTile(home, R.id.jinrong);
        assertTrue(list instanceof JinrongListActivity);
        ListView rows = loanList(list);
        // the ten rows of page 1 fit on the screen, so the list asks for page 2 at once
        waitUntil(() -> rows(rows) == 14);
        // Row 0 is the customer whose id extra is asserted as 14 further down.
        View first = row(rows, 0);
        assertEquals("杨帆", text(first, R.id.ershoufang_custom_item_name));
        assertEquals("C级", text(first, R.id.ershoufang_custom_item_yixiang));
        // The price column joins loan type, amount with the 万 suffix, and job, separated by two
        // spaces.
        assertEquals("车辆抵押贷  90万  个体经营", text(first, R.id.ershoufang_custom_item_price));

        // Row 13 is the last of the 14 rows, so it comes from page 2, which contributes 14 − 10 =
        // 4 rows.
        assertEquals("王强", text(row(rows, 13), R.id.ershoufang_custom_item_name));

        row(rows, 0).performClick();
        // `peek` leaves the intent queued, so the later `nextStarted` can still take it. The
        // default of 0 tells a missing id extra apart from 14.
        Intent opened = shadowOf(list).peekNextStartedActivity();
        assertEquals(14, opened.getIntExtra("id", 0));
        View detail = detailTab((JinrongCustomListDetialActivity) nextStarted(list));
        assertEquals("杨帆", text(detail, R.id.name));
    }

    // ---- job 2: the detail, call and SMS ----

    @Test
    public void loanCustomerDetailShowsTheRecordAndCallsAndTexts() throws Exception {
        // Position 1 is the second customer in the list.
        JinrongCustomListDetialActivity detail = openLoanCustomer(fromFunctionTab(R.id.jinrong), 1);
        View tab = detailTab(detail);
        assertEquals("韩冰", text(tab, R.id.name));
        assertEquals("13900000023", text(tab, R.id.phone));
        assertEquals("JR0013", text(tab, R.id.bianhao));
        assertEquals("B级", text(tab, R.id.dengji));
        assertEquals("网络", text(tab, R.id.laiyuan));
        assertEquals("女", text(tab, R.id.sex));
        assertEquals("38", text(tab, R.id.age));
        assertEquals("经营贷", text(tab, R.id.leixing));
        assertEquals("85万", text(tab, R.id.money));
        assertEquals("需要85万周转", text(tab, R.id.beizhu));

        // Both permissions are granted before the taps below, which start the call and SMS
        // intents.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.SEND_SMS);
        tab.findViewById(R.id.image1).performClick();
        // The latest dialog is the confirmation opened by the phone icon. The decor view is
        // searched so both the number and the button can be found by their text.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(withText(confirm.getWindow().getDecorView(), "13900000023"));
        withText(confirm.getWindow().getDecorView(), "拨打").performClick();
        // `getNextStartedActivity` removes the intent it returns, so the SMS check below sees the
        // SMS intent rather than this call.
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000023", call.getDataString());

        tab.findViewById(R.id.image2).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Data and body are joined with `|` so one assertion covers both. A missing body prints as
        // "null".
        assertEquals("smsto:13900000023|null", sms.getDataString() + "|" + sms.getStringExtra("sms_body"));

        // Turning the device makes the detail again for the same customer.
        assertEquals("韩冰", text(detailTab((JinrongCustomListDetialActivity) rotated(detail)), R.id.name));
    }

    // ---- job 3: add in three steps, edit ----

    @Test
    public void loanCustomerIsAddedInThreeStepsAndListed() throws Exception {
        Activity list = fromFunctionTab(R.id.jinrong);
        loanList(list);
        // Waiting for the list first makes sure the list screen is ready when the add button is
        // tapped.
        list.findViewById(R.id.add_custom).performClick();
        Activity step1 = nextStarted(list);
        // Tapping next with empty fields must stay on step 1 and show the prompt toast.
        step1.findViewById(R.id.next).performClick();
        assertEquals("请完善客户信息", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.name, "林晓");
        type(step1, R.id.phone, "13712345678");
        pick(step1.findViewById(R.id.linear_sourse), "朋友介绍");
        pick(step1.findViewById(R.id.linear_jibie), "A级");
        step1.findViewById(R.id.next).performClick();

        Activity step2 = nextStarted(step1);
        step2.findViewById(R.id.next).performClick();
        assertEquals("请完善客源信息", ShadowToast.getTextOfLatestToast());
        pick(step2.findViewById(R.id.linear_xingbie), "女");
        pick(step2.findViewById(R.id.linear_zhiye), "公务员");
        pick(step2.findViewById(R.id.linear_leixing), "信用贷");
        type(step2, R.id.age, "41");
        type(step2, R.id.zhuzhi, "城西路8号");
        type(step2, R.id.money, "60");
        step2.findViewById(R.id.next).performClick();

        Activity step3 = nextStarted(step2);
        step3.findViewById(R.id.sure_save).performClick();
        // Step 3 uses the same prompt text as step 2 when its required choice is missing.
        assertEquals("请完善客源信息", ShadowToast.getTextOfLatestToast());
        pick(step3.findViewById(R.id.linear_status), "有效");
        type(step3, R.id.remarks, "首套房贷款");
        step3.findViewById(R.id.sure_save).performClick();
        waitForToast("添加客源成功");
        // A successful save closes all three steps, leaving the list screen in front.
        assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing());

        // The record is looked up by the typed phone number.
        JsonObject saved = server.find("loanUsers", "phone", "13712345678");
        assertEquals("林晓", saved.get("name").getAsString());
        // Stored fields are compared as one joined string, so a mismatch shows every value at
        // once. The picker fields hold numbers rather than the labels that were tapped.
        assertEquals("1 43 51 2 41 60 11 22 城西路8号 首套房贷款 31", String.join(" ", saved.get("userId").getAsString(),
                saved.get("source").getAsString(), saved.get("level").getAsString(), saved.get("sex").getAsString(),
                saved.get("age").getAsString(), saved.get("price").getAsString(), saved.get("job").getAsString(),
                saved.get("type").getAsString(), saved.get("address").getAsString(), saved.get("remark").getAsString(),
                saved.get("status").getAsString()));
        ListView rows = (ListView) list.findViewById(R.id.jinrong_listView);
        // The list reloads after the save, and the new customer is expected at position 0.
        waitUntil(() -> "林晓".equals(text(row(rows, 0), R.id.ershoufang_custom_item_name)));
        assertEquals("A级", text(row(rows, 0), R.id.ershoufang_custom_item_yixiang));
        assertEquals("信用贷  60万  公务员", text(row(rows, 0), R.id.ershoufang_custom_item_price));
    }

    @Test
    public void newHouseCustomerIsConvertedToALoanCustomer() throws Exception {
        // Starts from the new-house customer 朱琳 converted to the 金融 kind. Step 1 opens with her
        // name and phone already filled in.
        Activity step1 = convertNewHouseCustomerZhuLin("金融");
        assertTrue(step1 instanceof JinrongCustom1Activity);
        assertEquals("朱琳 13900000012", text(step1.getWindow().getDecorView(), R.id.name) + " "
                + text(step1.getWindow().getDecorView(), R.id.phone));
        pick(step1.findViewById(R.id.linear_sourse), "朋友介绍");
        pick(step1.findViewById(R.id.linear_jibie), "A级");
        step1.findViewById(R.id.next).performClick();
        Activity step2 = nextStarted(step1);
        pick(step2.findViewById(R.id.linear_xingbie), "女");
        pick(step2.findViewById(R.id.linear_zhiye), "公务员");
        pick(step2.findViewById(R.id.linear_leixing), "信用贷");
        type(step2, R.id.age, "35");
        type(step2, R.id.zhuzhi, "江北区北城天街");
        type(step2, R.id.money, "80");
        step2.findViewById(R.id.next).performClick();
        Activity step3 = nextStarted(step2);
        pick(step3.findViewById(R.id.linear_status), "有效");
        // No remarks are typed here, so saving on step 3 needs only the status choice.
        step3.findViewById(R.id.sure_save).performClick();
        waitForToast("添加客源成功");

        JsonArray loans = server.records("loanUsers");
        // Takes the last record in the array as the newly added one, then checks it kept her name
        // and phone under the agent's `userId` 1.
        JsonObject saved = loans.get(loans.size() - 1).getAsJsonObject();
        assertEquals("朱琳 13900000012 1", saved.get("name").getAsString() + " " + saved.get("phone").getAsString()
                + " " + saved.get("userId").getAsString());
    }

    @Test
    public void loanCustomerIsEditedFromTheDetailTab() throws Exception {
        Activity list = fromFunctionTab(R.id.jinrong);
        JinrongCustomListDetialActivity detail = openLoanCustomer(list, 0);
        // The edit button sits on the detail tab, so the tab must have loaded before it can be
        // tapped.
        detailTab(detail).findViewById(R.id.bianjixinxi).performClick();
        Activity step1 = nextStarted(detail);
        // The edit flow opens step 1 prefilled with the current record: the name as editable text
        // and the level as a label.
        assertEquals("杨帆", ((EditText) step1.findViewById(R.id.name)).getText().toString());
        assertEquals("C级", text(step1.getWindow().getDecorView(), R.id.jibie));
        type(step1, R.id.name, "杨帆远");
        pick(step1.findViewById(R.id.linear_jibie), "B级");
        step1.findViewById(R.id.next).performClick();
        Activity step2 = nextStarted(step1);
        // The amount field holds the bare number, without the 万 unit shown in the list.
        assertEquals("90", ((EditText) step2.findViewById(R.id.money)).getText().toString());
        type(step2, R.id.money, "120");
        pick(step2.findViewById(R.id.linear_leixing), "经营贷");
        step2.findViewById(R.id.next).performClick();
        Activity step3 = nextStarted(step2);
        type(step3, R.id.remarks, "追加到120万");
        step3.findViewById(R.id.sure_save).performClick();
        waitForToast("编辑客源成功");
        // Saving an edit also finishes the detail screen it was started from.
        assertTrue(detail.isFinishing());

        // Id 14 is the customer at row 0, as shown by the list test.
        JsonObject saved = server.find("loanUsers", "id", "14");
        assertEquals("杨帆远 52 120 23 追加到120万", String.join(" ", saved.get("name").getAsString(),
                saved.get("level").getAsString(), saved.get("price").getAsString(), saved.get("type").getAsString(),
                saved.get("remark").getAsString()));
        ListView rows = (ListView) list.findViewById(R.id.jinrong_listView);
        // Waits for the reloaded list before reopening, so the detail below is built from the
        // edited record.
        waitUntil(() -> "杨帆远".equals(text(row(rows, 0), R.id.ershoufang_custom_item_name)));
        View tab = detailTab(openLoanCustomer(list, 0));
        assertEquals("杨帆远", text(tab, R.id.name));
        assertEquals("B级", text(tab, R.id.dengji));
        assertEquals("经营贷", text(tab, R.id.leixing));
        assertEquals("120万", text(tab, R.id.money));
        assertEquals("追加到120万", text(tab, R.id.beizhu));
    }

    // ---- job 4: follow-ups ----

    @Test
    public void followUpIsRecordedAndListedOnTheFollowTab() throws Exception {
        JinrongCustomListDetialActivity detail = openLoanCustomer(fromFunctionTab(R.id.jinrong), 0);
        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        waitUntil(() -> fragment(detail, JinrongCustomGenjinFragment.class) != null);
        View tab = fragment(detail, JinrongCustomGenjinFragment.class).getView();
        ListView follows = (ListView) tab.findViewById(R.id.genjin__listView);
        // The customer at row 0 starts with two follow-ups, the newest listed first.
        waitUntil(() -> rows(follows) == 2);
        assertEquals("约周五面谈签约", text(row(follows, 0), R.id.content));

        tab.findViewById(R.id.add_genjin).performClick();
        Activity add = nextStarted(detail);
        // Saving with no content must keep the screen open and show the prompt.
        add.findViewById(R.id.sure).performClick();
        assertEquals("请输入跟进内容", ShadowToast.getTextOfLatestToast());
        GridView types = (GridView) add.findViewById(R.id.listview);
        // Waits for the type grid to load. The tap below then picks the third cell by position.
        waitUntil(() -> withText(types, "资料收取") != null);
        types.performItemClick(types.getChildAt(2), 2, 2);
        type(add, R.id.content, "已收齐银行流水");
        add.findViewById(R.id.sure).performClick();
        // The add screen finishes only once the save has succeeded.
        waitUntil(add::isFinishing);

        JsonObject saved = server.find("loanFollows", "content", "已收齐银行流水");
        // `JsonElement.toString` quotes strings, so this string matches only if the three ids are
        // stored as JSON numbers.
        assertEquals("14 1 63", saved.get("loanUserId") + " " + saved.get("userId") + " " + saved.get("type"));
        // The list refreshes to three rows with the new entry on top. It shows the agent's name
        // and the server's `addtime`.
        waitUntil(() -> rows(follows) == 3);
        View first = row(follows, 0);
        assertEquals("已收齐银行流水", text(first, R.id.content));
        assertEquals("张伟", text(first, R.id.title));
        assertEquals(saved.get("addtime").getAsString(), text(first, R.id.time));
    }

    // ---- rules and error paths ----

    @Test
    public void withTheServerDownTheListStaysEmptyAndThePickersSaySo() throws Exception {
        FragmentActivity home = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        // The server is stopped after signing in, so only the list and picker requests fail.
        server.stop();
        Activity list = functionTile(home, R.id.jinrong);
        ListView rows = (ListView) list.findViewById(R.id.jinrong_listView);
        list.findViewById(R.id.add_custom).performClick();
        Activity step1 = nextStarted(list);
        // Each attempt taps the source picker again until the no-data toast is the latest one.
        waitUntil(() -> {
            step1.findViewById(R.id.linear_sourse).performClick();
            return "未获取到数据，请查看网络".equals(ShadowToast.getTextOfLatestToast());
        });
        assertEquals(0, rows(rows));
        // With no rows loaded, the list shows its empty view.
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void followUpOnACustomerGoneFromTheServerShowsItsMessage() throws Exception {
        JinrongCustomListDetialActivity detail = openLoanCustomer(fromFunctionTab(R.id.jinrong), 0);
        ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(1).performClick();
        waitUntil(() -> fragment(detail, JinrongCustomGenjinFragment.class) != null);
        // Deleting from the array `records` returns removes the customer after the follow-up tab
        // has opened.
        server.records("loanUsers").remove(server.find("loanUsers", "id", "14"));
        fragment(detail, JinrongCustomGenjinFragment.class).getView().findViewById(R.id.add_genjin).performClick();
        Activity add = nextStarted(detail);
        type(add, R.id.content, "电话无人接听");
        add.findViewById(R.id.sure).performClick();
        waitForToast("未找到该客户");
        // A failed save keeps the add screen open and stores no follow-up.
        assertFalse(add.isFinishing());
        assertNull(server.find("loanFollows", "content", "电话无人接听"));
    }

    // ---- job 5: the building dictionary ----

    private static ListView estates(Activity list, String... names) {
        ListView rows = (ListView) list.findViewById(R.id.loupanzidian_listView);
        // Waits until the name column equals the given names in order. With no names, it waits for
        // an empty list.
        waitUntil(() -> Arrays.asList(names).equals(column(rows, R.id.lpzd_name)));
        return rows;
    }

    private static void search(Activity list, String text) {
        EditText box = (EditText) list.findViewById(R.id.et_search);
        box.setText(text);
        // Only the key-down half of Enter is sent to the search box.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void dictionaryListsEstatesWithHouseCountsAndOpensTheDetail() throws Exception {
        Activity list = fromFunctionTab(R.id.loupanzidian);
        ListView rows = estates(list, "阳光花园", "滨江名苑", "解放碑壹号", "南坪新城", "三峡家园");
        // Counts are read in the same row order as the names above.
        assertEquals(Arrays.asList("在售 4", "在售 2", "在售 3", "在售 2", "在售 2"), column(rows, R.id.lpzd_zaishou));
        assertEquals(Arrays.asList("在租 1", "在租 1", "在租 2", "在租 0", "在租 1"), column(rows, R.id.lpzd_zaizu));
        // Index 2 is 解放碑壹号. Its area text joins district, address and building count.
        assertEquals("渝中区 渝中区民权路18号 2栋", column(rows, R.id.lpzd_area).get(2));

        search(list, "花园");
        estates(list, "阳光花园");
        // Clearing the search first means only the structure filter narrows the list below.
        search(list, "");
        filter(list, R.id.leixing, "钢混");
        estates(list, "三峡家园");
        // The tab label changes to the chosen value.
        assertEquals("钢混", text(list.getWindow().getDecorView(), R.id.leixing));

        // After filtering, row 0 is the only row, 三峡家园.
        row(rows, 0).performClick();
        Activity detail = nextStarted(list);
        View screen = detail.getWindow().getDecorView();
        waitUntil(() -> "三峡家园".equals(text(screen, R.id.loupan_name)));
        // the map stand-in keeps the status it was set to (it has no getter: the app reads none)
        Field status = BaiduMap.class.getDeclaredField("mStatus");
        status.setAccessible(true);
        MapStatus centred = (MapStatus) status.get(((MapView) detail.findViewById(R.id.bmapView)).getMap());
        LatLng centre = centred.target;
        // A tolerance of 0 requires exactly the zoom the screen set.
        assertEquals(17f, centred.zoom, 0f);
        assertEquals(29.5566, centre.latitude, 1e-9);
        assertEquals(106.456, centre.longitude, 1e-9);
        // The map view is expected to hold exactly one child view.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.bmapView)).getChildCount());
        assertEquals("沙坪坝区小龙坎正街9号 P0005 10583元/㎡ 钢混 1998年 10栋 三峡广场",
                String.join(" ", text(screen, R.id.position), text(screen, R.id.bianhao), text(screen, R.id.jujia),
                        text(screen, R.id.jiegou), text(screen, R.id.niandai), text(screen, R.id.dongshu),
                        text(screen, R.id.shangquan)));
        // Each photo section shows its count in brackets, matching the size of its grid.
        assertEquals("(3张) (2张)", text(screen, R.id.xiaoqu_zhang) + " " + text(screen, R.id.huxing_zhang));
        assertEquals(3, ((GridView) detail.findViewById(R.id.xiaoqu_grid)).getCount());
        assertEquals(2, ((GridView) detail.findViewById(R.id.huxing_grid)).getCount());
        detail.findViewById(R.id.xiaoqu_zhankai).performClick();
        // One tap expands the section and relabels the button 收起. A second tap, as on the
        // floor-plan section below, restores 展开.
        assertEquals("收起", text(screen, R.id.xiaoqu_zhankai));
        detail.findViewById(R.id.huxing_zhankai).performClick();
        detail.findViewById(R.id.huxing_zhankai).performClick();
        assertEquals("展开", text(screen, R.id.huxing_zhankai));
    }

    @Test
    public void dictionaryFiltersByDistrictAreaYearAndPrice() throws Exception {
        Activity list = fromFunctionTab(R.id.loupanzidian);
        estates(list, "阳光花园", "滨江名苑", "解放碑壹号", "南坪新城", "三峡家园");
        // A district with 不限 as its area keeps every estate in that district, and the tab label
        // shows the district.
        filter(list, R.id.quyu, "江北区", "不限");
        estates(list, "阳光花园", "滨江名苑");
        assertEquals("江北区", text(list.getWindow().getDecorView(), R.id.quyu));
        // Choosing an area inside the district narrows the list further.
        filter(list, R.id.quyu, "江北区", "北滨路");
        estates(list, "滨江名苑");
        // 不限 at both levels brings back all five estates and resets the tab label to 区域.
        filter(list, R.id.quyu, "不限", "不限");
        estates(list, "阳光花园", "滨江名苑", "解放碑壹号", "南坪新城", "三峡家园");
        assertEquals("区域", text(list.getWindow().getDecorView(), R.id.quyu));

        filter(list, R.id.niandai, "2010年以后");
        estates(list, "滨江名苑", "解放碑壹号");
        // Adding a price range to the year filter leaves no estate, so the empty view shows.
        filter(list, R.id.jiage, "1.5-2万");
        estates(list);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
        // Picking another year range replaces the earlier one; the list then shows 阳光花园 and 南坪新城.
        filter(list, R.id.niandai, "2000-2010年");
        estates(list, "阳光花园", "南坪新城");
    }
}
