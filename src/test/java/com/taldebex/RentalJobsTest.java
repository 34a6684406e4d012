/*
 * Drives the agent's rental screens under Robolectric and checks both the screens and the records
 * the test server stores. It covers the rental lists with their tabs, search and filters; a
 * rental's detail tabs; adding a rental in three steps; and rental customers with their
 * follow-ups, edits and matched rentals. Rows are read by asking the adapter to draw a fresh view
 * for each position, so rows off screen are read too, and a row's visible texts are joined with
 * "|". Bottom sheets are reached as the latest dialog and drop-downs as the latest popup window.
 * Screens started for a result are built from the captured request, and their result is handed
 * back with receiveResult.
 */
package com.taldebex;

import android.Manifest;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.MotionEvent;
import android.widget.Button;
import com.taldebex.activity.zufang.ZufangDujiafangyuanActivity;
import com.taldebex.activity.ershoufang.ErshoufangKanfangActivity;
import com.taldebex.fragment.zufang.ZufangLouPanFragment;
import org.robolectric.shadows.ShadowEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taldebex.fragment.zufang.ZufangCustomDetialFragment;
import com.taldebex.fragment.zufang.ZufangCustomGenjinFragment;
import com.taldebex.fragment.zufang.ZufangCustomPeifangFragment;
import com.taldebex.fragment.zufang.ZufangGenjinFragment;
import com.taldebex.fragment.zufang.ZufangResouseFragment;
import com.taldebex.activity.person.DaikanActivity;
import com.taldebex.activity.zufang.ZufangAddHouseCustom1Activity;
import com.taldebex.activity.zufang.ZufangCustomListActivity;
import com.taldebex.activity.zufang.ZufangListActivity;
import com.taldebex.activity.zufang.ZufangListDetialActivity;
import com.taldebex.activity.zufang.ZufangCustomListDetialActivity;
import com.telveza.salehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RentalJobsTest extends StandInTestSupport {

    // ---- generic helpers ----

    /** Signs in as the agent, taps a bottom tab (0 home, 1 functions) and then the control with the id. */
    private static Activity open(int tab, int control) throws Exception {
        // Signs in and switches the bottom navigator to the tab. It then waits until that tab's
        // control exists before tapping it, because the control may not be in place the moment the
        // click returns.
        Activity home = signIn(AGENT, AGENT_PWD);
        ((ViewGroup) home.findViewById(R.id.bottomNavigatorView)).getChildAt(tab).performClick();
        waitUntil(() -> home.findViewById(control) != null);
        home.findViewById(control).performClick();
        return next(home);
    }

    /**
     * nextStarted, after letting running pull-to-refresh scrolls finish: the screen's setup idles the
     * looper, which on a standing clock spins while a list's scroll checker keeps reposting itself.
     */
    private static Activity next(Activity from) throws Exception {
        settleReplies();
        return nextStarted(from);
    }

    /** All texts a view shows, joined by "|". */
    private static String texts(View view) {
        // For a row showing a name and a price this gives "name|price". Views that are hidden or
        // empty add nothing.
        List<String> out = new ArrayList<>();
        collect(view, out);
        return String.join("|", out);
    }

    private static void collect(View view, List<String> out) {
        // Only VISIBLE text with at least one character is kept, so INVISIBLE and GONE labels do
        // not shift the joined string.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        // Children are visited depth-first in child order, so the joined texts follow the layout's
        // order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The row the list shows at a position, as the adapter draws it. */
    private static String row(ListView list, int position) {
        // A null convertView makes the adapter inflate a new row on each call, so any position can
        // be read, whatever the list has laid out.
        return texts(list.getAdapter().getView(position, null, list));
    }

    private static int rows(ListView list) {
        // A list with no adapter yet counts as empty, so waits can begin before the first reply
        // binds it. Footer rows are subtracted: 11 items with 1 footer give 10.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static void tapRow(AdapterView<?> list, int position) {
        // Hands the item click listener the same position and id a real tap would, with a freshly
        // drawn row as the view.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
    }

    /** Types into the EditTexts: pairs of an id and its text. */
    private static void type(Activity activity, Object... idsAndTexts) {
        // Arguments alternate id then text, as in type(a, R.id.name, "x", R.id.phone, "y"); an odd
        // count throws on the missing text. The box is found by both type and id from the decor
        // view, so a non-EditText carrying the same id is passed over.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) first(activity.getWindow().getDecorView(), EditText.class, (Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Taps the control until the bottom sheet it opens lists the stand-in's rows, then taps the row with the text. */
    private static void pick(Activity activity, int control, String text) {
        // Taps again on each poll until the latest sheet's list has rows, since those rows arrive
        // with a reply. Only the newest dialog is looked at.
        waitUntil(() -> {
            activity.findViewById(control).performClick();
            return rows(ShadowDialog.getLatestDialog().findViewById(R.id.list_rent_out_type)) > 0;
        });
        pickInSheet(R.id.list_rent_out_type, text);
    }

    /** Taps the row with the text in the list of the bottom sheet that is showing. */
    private static void pickInSheet(int listId, String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView list = sheet.findViewById(listId);
        waitUntil(() -> rows(list) > 0);
        for (int i = 0; i < rows(list); i++) {
            // Matches the row's whole joined text, so a row with two labels must be given as
            // "a|b". The first match is tapped, and no match fails the test.
            if (row(list, i).equals(text)) {
                tapRow(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** The fragment of that type the screen holds (a tab of its ViewPager). */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Skips fragments with no view and returns the first match in the fragment manager's
        // order, or null.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void tapTab(Activity activity, int position) {
        // The TabLayout's first child is the strip of tab views; tapping the strip's child at the
        // position selects that tab.
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
    }

    private static String text(View root, int id) {
        // Throws if the id is missing or does not name a TextView, so a wrong id fails at once.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the cells with these texts in the grid of the bottom sheet that is showing, then its confirm button. */
    private static void pickInGrid(String... cells) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView grid = sheet.findViewById(R.id.my_grid);
        // Each wanted cell is matched by its whole text and tapped through its tv_show label.
        // Every matching cell is tapped, and a missing cell is passed over silently; the sheet's
        // confirm button is tapped after all cells.
        for (String cell : cells) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                View view = grid.getAdapter().getView(i, null, grid);
                if (texts(view).equals(cell)) {
                    view.findViewById(R.id.tv_show).performClick();
                }
            }
        }
        sheet.findViewById(R.id.buy_house_queding).performClick();
    }

    private static JsonObject last(StandInServer server, String kind) {
        // The newest record of a kind is taken as the last in the server's array; an empty kind
        // throws.
        JsonArray records = server.records(kind);
        return records.get(records.size() - 1).getAsJsonObject();
    }

    // ---- jobs 1 and 2: rental house lists ----

    /** The view of the shown tab fragment of the screen that holds the id. */
    private static View shownTab(Activity screen, int id) {
        // Several tab fragments can hold the same id, as the rental list does in each bottom tab,
        // so isVisible picks the one in front.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(id) != null) {
                return f.getView();
            }
        }
        throw new AssertionError("no shown fragment holds the view");
    }

    /** One view's text in each row of the list. */
    private static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // Uses rows(), so footer views are not read.
        for (int i = 0; i < rows(list); i++) {
            out.add(text(list.getAdapter().getView(i, null, list), id));
        }
        return out;
    }

    private static void waitForColumn(ListView list, int id, String... texts) {
        // If the wait runs out, the comparison is repeated as an assertEquals, so the failure
        // shows the expected and shown lists side by side.
        try {
            waitUntil(() -> column(list, id).equals(Arrays.asList(texts)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(texts), column(list, id));
        }
    }

    /** Taps the filter and then the row with the text in its drop-down. */
    private static void filter(View tab, int control, String text) {
        // Lets pending replies finish before opening the drop-down, so a late reply does not
        // refill the list after the filter applies.
        settleReplies();
        tab.findViewById(control).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The drop-down's content view holds the list as its first child. Each row's label uses an
        // id from the callkit library's R class.
        ListView list = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView label = list.getAdapter().getView(i, null, list).findViewById(io.rong.callkit.R.id.text);
            if (label.getText().toString().equals(text)) {
                // The label itself is clicked, so its own click listener applies the filter.
                label.performClick();
                return;
            }
        }
        throw new AssertionError("no filter row " + text);
    }

    private static ListView rentals(Activity screen) {
        // Reads the list from the tab fragment now in front.
        return shownTab(screen, R.id.zufang_list__listView).findViewById(R.id.zufang_list__listView);
    }

    /**
     * The pool tab lists five rentals, and the second and third bottom tabs narrow it to two and
     * one. Search and filters then apply in turn: the area filter leaves two rentals, the
     * over-4000 price leaves none and shows the empty view, 2000-4000 brings back two, and 60-90㎡
     * leaves one. That row opens the detail of rental 104, marked collected, with its name.
     */
    @Test
    public void rentalHousesByTabSearchAndFilterOpenTheirDetail() throws Exception {
        Activity screen = open(1, R.id.chuzufang);
        ListView pool = rentals(screen);
        waitForColumn(pool, R.id.name, "滨江名苑", "三峡家园", "解放碑壹号", "阳光花园", "解放碑壹号");
        assertEquals(Arrays.asList("5800元/月", "1800元/月", "2600元/月", "3200元/月", "2900元/月"), column(pool, R.id.price));
        ViewGroup tabs = screen.findViewById(R.id.bottomNavigatorView);
        tabs.getChildAt(1).performClick();
        runMainLooper();
        waitForColumn(rentals(screen), R.id.name, "阳光花园", "解放碑壹号");
        tabs.getChildAt(2).performClick();
        runMainLooper();
        waitForColumn(rentals(screen), R.id.name, "解放碑壹号");
        assertEquals("2900元/月", column(rentals(screen), R.id.price).get(0));
        tabs.getChildAt(0).performClick();
        runMainLooper();
        View tab = shownTab(screen, R.id.et_search);
        EditText search = tab.findViewById(R.id.et_search);
        search.setText("滨江");
        // Replies settle before focusing. Focus is also recorded on the activity shadow before
        // Enter is sent, so the key arrives as from a focused keyboard.
        settleReplies();
        search.requestFocus();
        shadowOf(screen).setCurrentFocus(search);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForColumn(pool, R.id.name, "滨江名苑");
        // The search box is cleared so the filters that follow work on the whole pool instead of
        // the single search match.
        search.setText("");
        filter(tab, R.id.quyu, "渝中区");
        waitForColumn(pool, R.id.price, "2600元/月", "2900元/月");
        filter(tab, R.id.jiage, "4000元以上");
        // Giving no texts waits for a list with no rows.
        waitForColumn(pool, R.id.price);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_view).getVisibility());
        filter(tab, R.id.jiage, "2000-4000元");
        waitForColumn(pool, R.id.price, "2600元/月", "2900元/月");
        filter(tab, R.id.mianji, "60-90㎡");
        waitForColumn(pool, R.id.price, "2900元/月");
        tapRow(pool, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ZufangListDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("104|1|解放碑壹号", detail.getIntExtra("id", 0) + "|" + detail.getIntExtra("isCollect", 0) + "|" + detail.getStringExtra("name"));

        // Turning the device keeps each tab's kind: the third tab still lists its one rental.
        tabs.getChildAt(2).performClick();
        // The third tab is shown before the device turns. After the turn, the new screen's third
        // tab is tapped and must still list the same rental.
        Activity turned = rotated(screen);
        ((ViewGroup) turned.findViewById(R.id.bottomNavigatorView)).getChildAt(2).performClick();
        runMainLooper();
        waitForColumn(rentals(turned), R.id.name, "解放碑壹号");
    }

    /**
     * For each outing kind, the plan screen starts the rental list for a result. Tapping row 1
     * finishes the picker with result code 15 for kind 2 or 20 for kind 5, and with houseId 105.
     * Handing that back fills daikan_house or zikan_house with the house name.
     */
    @Test
    public void rentalListPicksAHouseForAnOutingPlan() throws Exception {
        // DaikanActivity as 外出计划 opens it: 带看出租 (id 2) and 自看出租 (id 5).
        Activity home = signIn(AGENT, AGENT_PWD);
        for (int kind : new int[]{2, 5}) {
            Activity plan = setUp(Robolectric.buildActivity(DaikanActivity.class, new Intent(home, DaikanActivity.class).putExtra("id", kind))).get();
            plan.findViewById(kind == 2 ? R.id.linear1 : R.id.linear3).performClick();
            // The plan's request is captured and the picker built from it, so the picker sees the
            // extras the plan sent.
            Intent request = shadowOf(plan).getNextStartedActivityForResult().intent;
            Activity picker = setUp(Robolectric.buildActivity(ZufangListActivity.class, request)).get();
            ListView rows = rentals(picker);
            waitUntil(() -> rows(rows) == 5);
            tapRow(rows, 1);
            assertTrue(picker.isFinishing());
            assertEquals(kind == 2 ? 15 : 20, shadowOf(picker).getResultCode());
            assertEquals(105, shadowOf(picker).getResultIntent().getIntExtra("houseId", 0));
            shadowOf(plan).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertEquals("三峡家园", ((TextView) plan.findViewById(kind == 2 ? R.id.daikan_house : R.id.zikan_house)).getText().toString());
        }
    }

    @Test
    public void homeTilesShowNewQualityAndMaintainedRentalsWithRents() throws Exception {
        Activity home = signIn(AGENT, AGENT_PWD);
        int[][] tiles = {{R.id.linear_zufang_xingzeng_num, R.id.ershoufang_list__listView},
                {R.id.linear_zufang_youzhi_num, R.id.youzhi_listView}, {R.id.linear_zufang_weihu, R.id.listView}};
        String[] expected = {"滨江名苑 5800元/月", "阳光花园 3200元/月,解放碑壹号 2900元/月", "阳光花园 3200元/月"};
        for (int t = 0; t < tiles.length; t++) {
            int list = tiles[t][1];
            // Waits for the first tile on every pass, so the home tiles are in place again after
            // the previous list was opened.
            waitUntil(() -> home.findViewById(tiles[0][0]) != null);
            home.findViewById(tiles[t][0]).performClick();
            Activity screen = next(home);
            ListView rows = screen.findViewById(list);
            String want = expected[t];
            waitUntil(() -> {
                List<String> shown = new ArrayList<>();
                for (int i = 0; i < rows(rows); i++) {
                    shown.add(column(rows, R.id.name).get(i) + " " + column(rows, R.id.price).get(i));
                }
                return String.join(",", shown).equals(want);
            });
            // Rows of the first two lists take the tap themselves, the third list's rows go to its item listener.
            if (!rows.getAdapter().getView(0, null, rows).performClick()) {
                tapRow(rows, 0);
            }
            Intent detail = shadowOf(screen).getNextStartedActivity();
            assertEquals(ZufangListDetialActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals(want.substring(0, want.indexOf(' ')), detail.getStringExtra("name"));
        }
    }

    // ---- jobs 3 and 5: one rental ----

    /** The rental list from the function tab, and the detail of its row at the position, with that title. */
    private Activity rentalList;

    /**
     * Opens the rental list from the function tab and keeps it in rentalList for later checks. It
     * waits for the five pool rows, taps the row at the position, and checks that the detail's
     * title matches.
     */
    private Activity rentalDetail(int position, String title) throws Exception {
        Activity screen = open(1, R.id.chuzufang);
        rentalList = screen;
        ListView pool = rentals(screen);
        waitUntil(() -> rows(pool) == 5);
        tapRow(pool, position);
        Activity detail = next(screen);
        assertTrue(detail instanceof ZufangListDetialActivity);
        assertEquals(title, ((TextView) detail.findViewById(R.id.tv_head_title)).getText().toString());
        return detail;
    }

    private static View tab(Activity detail, int position, Class<? extends Fragment> type) {
        // Waits for a fragment of the type that has a view, then returns that view. Callers fetch
        // it again after switching tabs instead of keeping an old one.
        tapTab(detail, position);
        waitUntil(() -> fragment(detail, type) != null);
        return fragment(detail, type).getView();
    }

    /**
     * Collecting stores a houseCollects record for house 103 with uid 1, and a second tap removes
     * it. A follow-up with no content is refused; with type cell 1 and content it is saved for
     * house 103 and listed. Taking the rental to maintain asks for confirmation, then finishes the
     * detail and sets maintainUid 1 on house 103.
     */
    @Test
    public void rentalDetailCollectsFollowsUpAndTakesAMaintainer() throws Exception {
        Activity detail = rentalDetail(2, "解放碑壹号");
        View house = tab(detail, 0, ZufangResouseFragment.class);
        waitUntil(() -> text(house, R.id.zujin).equals("2600元/月"));
        assertEquals("李娜|45㎡|23/40|渝中区", String.join("|", text(house, R.id.name), text(house, R.id.mianji),
                text(house, R.id.louceng), text(house, R.id.quwei)));
        detail.findViewById(R.id.iv_menu_share).performClick();
        waitForToast("收藏成功");
        assertTrue(server.find("houseCollects", "houseId", "103").get("uid").getAsInt() == 1);
        detail.findViewById(R.id.iv_menu_share).performClick();
        waitForToast("取消收藏成功");
        assertTrue(server.find("houseCollects", "houseId", "103") == null);

        View follow = tab(detail, 2, ZufangGenjinFragment.class);
        follow.findViewById(R.id.add_genjin).performClick();
        Activity add = next(detail);
        GridView types = add.findViewById(R.id.listview);
        waitUntil(() -> types.getAdapter() != null);
        add.findViewById(R.id.sure).performClick();
        assertEquals("请输入跟进内容", ShadowToast.getTextOfLatestToast());
        tapRow(types, 1);
        type(add, R.id.content, "租客要求更换热水器");
        add.findViewById(R.id.sure).performClick();
        waitForToast("添加跟进成功");
        ListView follows = follow.findViewById(R.id.genjin__listView);
        waitForColumn(follows, R.id.content, "租客要求更换热水器");
        assertEquals(103, last(server, "houseFollows").get("houseId").getAsInt());

        // The house tab's view is fetched again after visiting the follow-up tab, and its rent is
        // waited for before tapping kanfang.
        View house2 = tab(detail, 0, ZufangResouseFragment.class);
        waitUntil(() -> text(house2, R.id.zujin).equals("2600元/月"));
        house2.findViewById(R.id.kanfang).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("设置维护房源成功");
        assertTrue(detail.isFinishing());
        assertEquals(1, server.find("houses", "id", "103").get("maintainUid").getAsInt());
    }

    /** Puts three photos where the device's media store (Gallery) lists them; grants camera and storage. */
    private static void photosOnDevice() throws Exception {
        // Mounted external storage lets the media paths be used. The photos are 101, 102 and 103
        // pixels wide by 80 high, so the three files differ.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dcim = Gallery.dcim();
        dcim.mkdirs();
        for (int i = 1; i <= 3; i++) {
            try (FileOutputStream out = new FileOutputStream(new File(dcim, "rental" + i + ".jpg"))) {
                Bitmap.createBitmap(100 + i, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        }
        // Registers the Gallery provider under the authority "media", so the picker's media store
        // queries reach it.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps the photo button, taps the photo at the position in the picker it opens, hands the pick back and waits for the upload. */
    @SuppressWarnings("unchecked")
    private static void pickPhoto(Activity screen, int button, int position) throws Exception {
        // Earlier toasts are forgotten so the wait below sees this upload's toast.
        ShadowToast.reset();
        screen.findViewById(button).performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker's class is loaded from the request's component, so whichever picker the
        // screen starts is built with the same extras.
        Activity picker = setUp(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(request.getComponent().getClassName()),
                request)).get();
        GridView grid = (GridView) first(picker.getWindow().getDecorView(), GridView.class);
        tapRow(grid, position);
        // If tapping the photo did not finish the picker, its first Button confirms the pick.
        if (!picker.isFinishing()) {
            first(picker.getWindow().getDecorView(), Button.class).performClick();
        }
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForToast("上传成功");
    }

    private static View first(View root, Class<?> type) {
        return first(root, type, View.NO_ID);
    }

    /** The first view of the type (with the id, unless NO_ID) under root: a grid cell may carry a box's id on a label. */
    private static View first(View root, Class<?> type, int id) {
        // View.NO_ID accepts any id. The root is tested before its children, and children are
        // searched depth-first in order, so the first match in layout order is returned, or null.
        if (type.isInstance(root) && (id == View.NO_ID || root.getId() == id)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = first(((ViewGroup) root).getChildAt(i), type, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * This rental hides im and shows msg. With SEND_SMS granted, msg starts ACTION_SENDTO to the
     * owner's number with no body extra, which reads as "null" in the joined string.
     */
    @Test
    public void aSystemRentalTextsItsOwner() throws Exception {
        Activity detail = rentalDetail(0, "滨江名苑");
        View house = tab(detail, 0, ZufangResouseFragment.class);
        waitUntil(() -> house.findViewById(R.id.im).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, house.findViewById(R.id.msg).getVisibility());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        house.findViewById(R.id.msg).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + "|smsto:13900000102|null", sms.getAction() + "|" + sms.getDataString()
                + "|" + sms.getStringExtra("sms_body"));
    }

    /**
     * The first label opens the owner card, and viewing it is logged as a houseEyeLogs record for
     * house 103. Calling from the card goes through a dialog whose 拨打 touchable starts
     * ACTION_CALL. This rental shows im instead of msg, and its chat targets user 2 with the house
     * tab's name as title. An empty error report is refused; a typed one is stored for house 103.
     */
    @Test
    public void rentalOwnerIsShownCalledAndChattedAndAnErrorIsReported() throws Exception {
        Activity detail = rentalDetail(2, "解放碑壹号");
        View house = tab(detail, 0, ZufangResouseFragment.class);
        ViewGroup labels = house.findViewById(R.id.labels);
        waitUntil(() -> labels.getChildCount() > 0);
        assertEquals("业主信息", ((TextView) labels.getChildAt(0)).getText().toString());
        labels.getChildAt(0).performClick();
        View card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("朱先生|13900000103", text(card, R.id.name) + "|" + text(card, R.id.phone));
        waitUntil(() -> server.find("houseEyeLogs", "houseId", "103") != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS);
        card.findViewById(R.id.cell_phone).performClick();
        // Scans the dialog's touchables for the one labeled 拨打 and taps each match.
        for (View button : ShadowDialog.getLatestDialog().getWindow().getDecorView().getTouchables()) {
            if (button instanceof TextView && ((TextView) button).getText().toString().equals("拨打")) {
                button.performClick();
            }
        }
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + "|tel:13900000103", call.getAction() + "|" + call.getData());
        assertEquals(View.GONE + "|" + View.VISIBLE, house.findViewById(R.id.msg).getVisibility() + "|"
                + house.findViewById(R.id.im).getVisibility());
        house.findViewById(R.id.im).performClick();
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals("2|李娜", chat.getData().getQueryParameter("targetId") + "|" + chat.getData().getQueryParameter("title"));
        house.findViewById(R.id.chang).performClick();
        Activity report = next(detail);
        report.findViewById(R.id.sure).performClick();
        assertEquals("请输入纠错内容", ShadowToast.getTextOfLatestToast());
        type(report, R.id.edittext, "租金已涨到2800元");
        report.findViewById(R.id.sure).performClick();
        waitForToast("纠错成功");
        assertEquals("103|租金已涨到2800元", last(server, "houseErrors").get("houseId").getAsString() + "|"
                + last(server, "houseErrors").get("content").getAsString());
    }

    /**
     * The house tab's dujia is only checked for the screen it starts; the estate tab's dujia is
     * followed, for house 105. Missing times, then missing photos, are refused. With both times
     * and three uploaded photos, the save finishes the exclusive screen and the detail and marks
     * house 105 exclusive for uid 1, with its end after its start. The pool then shows the
     * exclusive mark on row 1.
     */
    @Test
    public void rentalIsRegisteredExclusiveFromItsEstateTab() throws Exception {
        photosOnDevice();
        Activity detail = rentalDetail(1, "三峡家园");
        View house = tab(detail, 0, ZufangResouseFragment.class);
        waitUntil(() -> text(house, R.id.zujin).equals("1800元/月"));
        house.findViewById(R.id.dujia).performClick();
        assertEquals(ZufangDujiafangyuanActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        View estate = tab(detail, 1, ZufangLouPanFragment.class);
        waitUntil(() -> text(estate, R.id.loupan_name).equals("三峡家园"));
        estate.findViewById(R.id.dujia).performClick();
        Activity exclusive = next(detail);
        assertTrue(exclusive instanceof ZufangDujiafangyuanActivity);
        assertEquals(105, exclusive.getIntent().getIntExtra("id", 0));
        exclusive.findViewById(R.id.sure).performClick();
        assertEquals("请选择开始时间或结束时间", ShadowToast.getTextOfLatestToast());
        exclusive.findViewById(R.id.start_time).performClick();
        // Confirms the start-time dialog with its preset value.
        ShadowDialog.getLatestDialog().findViewById(R.id.rent_out_sure).performClick();
        exclusive.findViewById(R.id.end_time).performClick();
        View years = ShadowDialog.getLatestDialog().findViewById(R.id.nian);
        long now = SystemClock.uptimeMillis();
        // Drags the year wheel from y 200 to y -200, a 400-pixel upward drag, so the end time
        // moves off the preset and lies after the start, as the endtime check below requires.
        for (int[] move : new int[][]{{MotionEvent.ACTION_DOWN, 200}, {MotionEvent.ACTION_MOVE, -200}, {MotionEvent.ACTION_UP, -200}}) {
            years.dispatchTouchEvent(MotionEvent.obtain(now, now, move[0], 10, move[1], 0));
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.rent_out_sure).performClick();
        exclusive.findViewById(R.id.sure).performClick();
        assertEquals("请传入房产证照片", ShadowToast.getTextOfLatestToast());
        pickPhoto(exclusive, R.id.fangchanzheng_img, 0);
        pickPhoto(exclusive, R.id.shenfenzheng_img, 1);
        pickPhoto(exclusive, R.id.xieyi_img, 2);
        exclusive.findViewById(R.id.sure).performClick();
        waitUntil(exclusive::isFinishing);
        assertTrue(detail.isFinishing());
        JsonObject stored = server.find("houses", "id", "105");
        assertEquals("1|1", stored.get("isExclusive").getAsString() + "|" + stored.get("exclusiveUid").getAsString());
        assertTrue(stored.get("endtime").getAsLong() > stored.get("starttime").getAsLong());
        assertEquals(3, server.uploads.size());
        // The list screen kept by rentalDetail is read after the detail closes: its shown tab
        // lists three rentals, with house 105 first.
        waitForColumn(rentals(rentalList), R.id.name, "三峡家园", "阳光花园", "解放碑壹号");
        ((ViewGroup) rentalList.findViewById(R.id.bottomNavigatorView)).getChildAt(0).performClick();
        runMainLooper();
        ListView pool = rentals(rentalList);
        waitUntil(() -> rows(pool) == 5);
        // Row 1 is house 105, now exclusive, so its style_du mark shows while row 0's stays
        // hidden.
        assertEquals(View.VISIBLE, pool.getAdapter().getView(1, null, pool).findViewById(R.id.style_du).getVisibility());
        assertEquals(View.GONE, pool.getAdapter().getView(0, null, pool).findViewById(R.id.style_du).getVisibility());
    }

    /**
     * Rental 101's follow-up tab already lists one entry. The survey screen refuses an empty form,
     * then takes one selling point from the sheet's first row, with its text, plus three photos.
     * The saved survey has houseId 101, and kancha then refuses a second survey with a toast.
     */
    @Test
    public void surveyedRentalShowsAsSurveyedOnItsFollowUpTab() throws Exception {
        photosOnDevice();
        Activity detail = rentalDetail(3, "阳光花园");
        View follow = tab(detail, 2, ZufangGenjinFragment.class);
        waitForColumn(follow.findViewById(R.id.genjin__listView), R.id.content, "租客已看房");
        follow.findViewById(R.id.kancha).performClick();
        Activity survey = next(detail);
        assertTrue(survey instanceof ErshoufangKanfangActivity);
        survey.findViewById(R.id.sure).performClick();
        assertEquals("请至少添加一个房屋卖点", ShadowToast.getTextOfLatestToast());
        // Taps add on each poll until the latest sheet lists rows. The tapped row adds a selling
        // point as the first child of linear3, whose EditText takes the text.
        waitUntil(() -> {
            survey.findViewById(R.id.add).performClick();
            return rows(ShadowDialog.getLatestDialog().findViewById(R.id.list_rent_out_type)) > 0;
        });
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.list_rent_out_type), 0);
        View point = ((ViewGroup) survey.findViewById(R.id.linear3)).getChildAt(0);
        ((EditText) first(point, EditText.class)).setText("距轻轨站500米");
        pickPhoto(survey, R.id.huxing_img, 0);
        pickPhoto(survey, R.id.shinei_img, 1);
        pickPhoto(survey, R.id.huanjing_img, 2);
        survey.findViewById(R.id.sure).performClick();
        waitForToast("堪房成功");
        assertEquals(101, server.find("surveys", "houseId", "101").get("houseId").getAsInt());
        waitUntil(() -> {
            // The refusal may need a reply before it shows, so kancha is tapped again until the
            // toast appears.
            follow.findViewById(R.id.kancha).performClick();
            return "该房源已堪房，无法堪房".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    // ---- job 4: adding a rental ----

    /** Taps the control, then the row at the position in the bottom sheet it opens (once its rows have loaded). */
    private static void pickRow(Activity screen, int control, int position) {
        // Like pick(), but chooses by position: it taps until the sheet's list has rows, then taps
        // the row at that position in the newest dialog.
        waitUntil(() -> {
            screen.findViewById(control).performClick();
            return rows(ShadowDialog.getLatestDialog().findViewById(R.id.list_rent_out_type)) > 0;
        });
        tapRow(ShadowDialog.getLatestDialog().findViewById(R.id.list_rent_out_type), position);
    }

    /** Starts the picker the control opens for a result, lets the step run on it, and hands its result back. */
    private static void pickFrom(Activity caller, int control, PickerSteps steps) throws Exception {
        // Order matters. The tap records the request, the picker is built from it, the steps run
        // on it, and its result code and intent go back to the caller. The looper then runs so the
        // caller applies the result before the next assertion.
        caller.findViewById(control).performClick();
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        @SuppressWarnings("unchecked")
        Activity picker = setUp(Robolectric.buildActivity((Class<? extends Activity>) Class.forName(request.getComponent().getClassName()),
                request)).get();
        steps.run(picker);
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        runMainLooper();
    }

    /**
     * A one-method type for picker steps, so the lambdas given to pickFrom may throw checked
     * exceptions.
     */
    private interface PickerSteps {
        void run(Activity picker) throws Exception;
    }

    private static void tapListRow(Activity screen, int list, String text) {
        ListView rows = screen.findViewById(list);
        // Waits until the first row's whole text equals the wanted one, since the list fills from
        // a reply to the typed query, then taps that first row only.
        waitUntil(() -> rows(rows) > 0 && texts(rows.getAdapter().getView(0, null, rows)).equals(text));
        tapRow(rows, 0);
    }

    /**
     * Step 1 refuses a missing position, then fills community, building, unit and room through the
     * place picker, and the floor shown becomes 12/18. Missing sheet choices are refused, then
     * type, layout, lease and source are picked. Step 2 needs orientation and style, and takes the
     * first two amenity cells and a note. Step 3 needs a status and a maintainer. Saving finishes
     * all three steps and stores house 106, which the second bottom tab then lists first at
     * 3600元/月.
     */
    @Test
    public void rentalIsAddedInThreeStepsWithAmenitiesAndShowsInMine() throws Exception {
        Activity screen = open(1, R.id.chuzufang);
        waitUntil(() -> rows(rentals(screen)) == 5);
        shownTab(screen, R.id.add_custom).findViewById(R.id.add_custom).performClick();
        Activity step1 = next(screen);
        waitUntil(() -> ((GridView) step1.findViewById(R.id.gridview)).getAdapter() != null);
        step1.findViewById(R.id.next).performClick();
        assertEquals("请选择房屋位置", ShadowToast.getTextOfLatestToast());
        pickFrom(step1, R.id.select_house_position, place -> {
            type(place, R.id.xiaoqu_name, "阳光");
            tapListRow(place, R.id.xiaoqu_list, "阳光花园");
            type(place, R.id.dong, "1");
            tapListRow(place, R.id.dong_list, "1栋");
            place.findViewById(R.id.danyuan).performClick();
            tapListRow(place, R.id.danyuan_list, "1单元");
            place.findViewById(R.id.fangjian).performClick();
            tapListRow(place, R.id.fangjian_list, "1201");
            place.findViewById(R.id.sure).performClick();
        });
        waitUntil(() -> text(step1.getWindow().getDecorView(), R.id.fangwulouceng).equals("12/18"));
        assertEquals("阳光花园|1栋1单元1201室", text(step1.getWindow().getDecorView(), R.id.house_detial_title) + "|"
                + text(step1.getWindow().getDecorView(), R.id.house_detial_fangjian));
        type(step1, R.id.fangwuzujin, "3600", R.id.fangwumianji, "98", R.id.name, "周女士", R.id.phone, "13922223333");
        step1.findViewById(R.id.next).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        pickRow(step1, R.id.select_chuzuleixing, 0);
        step1.findViewById(R.id.select_huxing).performClick();
        // The layout dialog is confirmed with its preset value.
        ShadowDialog.getLatestDialog().findViewById(R.id.rent_out_sure).performClick();
        pickRow(step1, R.id.select_zulinfangshi, 1);
        pickRow(step1, R.id.select_laiyuan, 1);
        step1.findViewById(R.id.next).performClick();

        Activity step2 = next(step1);
        step2.findViewById(R.id.next).performClick();
        assertEquals("房屋朝向，装修风格为必填", ShadowToast.getTextOfLatestToast());
        pickRow(step2, R.id.select_chaoxiang, 0);
        pickRow(step2, R.id.select_fengge, 2);
        pickFrom(step2, R.id.select_peitao, amenities -> {
            GridView grid = amenities.findViewById(R.id.gridview);
            waitUntil(() -> grid.getAdapter() != null);
            for (int i : new int[]{0, 1}) {
                grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_show).performClick();
            }
            amenities.findViewById(R.id.sure).performClick();
        });
        // The two amenity cells tapped, at positions 0 and 1, are shown joined with a comma.
        assertEquals("空调,热水器", ((TextView) step2.findViewById(R.id.peitao)).getText().toString());
        type(step2, R.id.beizhu, "拎包入住");
        step2.findViewById(R.id.next).performClick();

        Activity step3 = next(step2);
        step3.findViewById(R.id.sure).performClick();
        assertEquals("请完善房源信息", ShadowToast.getTextOfLatestToast());
        pickRow(step3, R.id.select_zhuangtai, 0);
        pickFrom(step3, R.id.select_weihuren, people -> {
            ListView list = people.findViewById(R.id.weihuren_listview);
            waitUntil(() -> rows(list) > 0);
            tapRow(list, 0);
        });
        step3.findViewById(R.id.sure).performClick();
        waitForToast("保存房源成功");
        assertTrue(step1.isFinishing() && step2.isFinishing() && step3.isFinishing());
        JsonObject added = server.find("houses", "id", "106");
        // The stored fields are joined with "|" and compared at once, so a mismatch shows every
        // field. Rent and area are read through intValue, so a stored 3600.0 still reads as 3600.
        assertEquals("1|3600|98|1,2|1|2|12/18|周女士|拎包入住|21", String.join("|", added.get("status").getAsString(),
                added.get("rentPrice").getAsNumber().intValue() + "", added.get("buildArea").getAsNumber().intValue() + "",
                added.get("charms").getAsString(), added.get("rentType").getAsString(), added.get("deposit").getAsString(),
                added.get("floor").getAsString() + "/" + added.get("totalFloor").getAsString(), added.get("owner").getAsString(),
                added.get("content").getAsString(), added.get("maintainUid").getAsString()));
        ((ViewGroup) screen.findViewById(R.id.bottomNavigatorView)).getChildAt(1).performClick();
        runMainLooper();
        ListView mine = rentals(screen);
        waitUntil(() -> rows(mine) > 0 && column(mine, R.id.price).get(0).equals("3600元/月"));
        assertEquals("阳光花园", column(mine, R.id.name).get(0));
    }

    // ---- job 6: rental customers ----

    /** The agent's rental customers, opened from the tab and control given, once the first page shows. */
    private static ListView customers(int tab, int control) throws Exception {
        // Opens the list and waits for ten rows, the first page.
        Activity list = open(tab, control);
        assertTrue(list instanceof ZufangCustomListActivity);
        ListView rows = list.findViewById(R.id.ershoufang_list_custom_listView);
        waitUntil(() -> rows(rows) == 10);
        return rows;
    }

    /** Taps a customer row and waits for the detail's 详情 tab to show that name. */
    private static Activity customerDetail(ListView rows, int position, String name) throws Exception {
        // The row's list belongs to the list screen, so its context is that activity. The detail
        // counts as open once its detail tab shows the name.
        tapRow(rows, position);
        Activity detail = next((Activity) rows.getContext());
        assertTrue(detail instanceof ZufangCustomListDetialActivity);
        waitUntil(() -> fragment(detail, ZufangCustomDetialFragment.class) != null
                && text(fragment(detail, ZufangCustomDetialFragment.class).getView(), R.id.name).equals(name));
        return detail;
    }

    /**
     * Selecting row 9, the last of the first ten, brings the next page for twelve rows. The first
     * customer's detail sends an SMS with no body, shows the stored fields, and lists two
     * follow-ups. Adding one refuses empty content; with type cell 2 it saves a record of type 3
     * for customer 12 and lists it first. Rotating rebuilds the tabs for the same customer.
     */
    @Test
    public void rentalCustomersPageAndShowDetailAndFollowUps() throws Exception {
        ListView rows = customers(1, R.id.zufang_custom);
        assertEquals("朱琳|A级|2500-4500元/月  江北区,渝中区  1-12层|带看|1", row(rows, 0));
        rows.setSelection(9);
        waitUntil(() -> rows(rows) == 12);
        assertEquals("王强|B级|2000-4000元/月  渝中区  2-11层|带看|0", row(rows, 11));
        Activity detail = customerDetail(rows, 0, "朱琳");
        View info = fragment(detail, ZufangCustomDetialFragment.class).getView();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        info.findViewById(R.id.image2).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals("smsto:13900000112|null", sms.getDataString() + "|" + sms.getStringExtra("sms_body"));
        assertEquals("13900000112|ZK0012|A级|门店来访|40-80m²|2500-4500元/月|1-12层|1至2室|毛坯|江北区,渝中区|需要带家具",
                String.join("|", text(info, R.id.phone), text(info, R.id.bianhao), text(info, R.id.dengji),
                        text(info, R.id.laiyuan), text(info, R.id.mianji), text(info, R.id.jiage), text(info, R.id.louceng),
                        text(info, R.id.fangxing), text(info, R.id.zhuangxiu), text(info, R.id.quyu), text(info, R.id.beizhu)));

        tapTab(detail, 2);
        waitUntil(() -> fragment(detail, ZufangCustomGenjinFragment.class) != null);
        View follow = fragment(detail, ZufangCustomGenjinFragment.class).getView();
        ListView follows = follow.findViewById(R.id.genjin__listView);
        waitUntil(() -> rows(follows) == 2);
        // A follow-up row reads as the agent · the type, then the time, then the content.
        assertEquals("张伟 · 带看|2026-12-14 15:00:00|带看两套，偏好南向", row(follows, 0));
        follow.findViewById(R.id.add_genjin).performClick();
        Activity add = next(detail);
        // The add screen receives customer 12's id as its id extra.
        assertEquals(12, add.getIntent().getIntExtra("id", 0));
        GridView types = add.findViewById(R.id.listview);
        waitUntil(() -> types.getAdapter() != null);
        add.findViewById(R.id.sure).performClick();
        assertEquals("请输入跟进内容", ShadowToast.getTextOfLatestToast());
        tapRow(types, 2);
        type(add, R.id.content, "约周六面谈签约");
        add.findViewById(R.id.sure).performClick();
        waitUntil(() -> add.isFinishing());
        waitUntil(() -> rows(follows) == 3 && row(follows, 0).startsWith("张伟 · 面谈|"));
        assertTrue(row(follows, 0).endsWith("|约周六面谈签约"));
        JsonObject stored = last(server, "hireUserFollows");
        assertEquals("12|3|约周六面谈签约", stored.get("hireUserId").getAsString() + "|" + stored.get("type").getAsString()
                + "|" + stored.get("content").getAsString());

        // Turning the device makes the tabs again for the same customer.
        Activity turned = rotated(detail);
        // Waits until the rebuilt follow-up tab shows its three rows before visiting the other
        // tabs.
        waitUntil(() -> fragment(turned, ZufangCustomGenjinFragment.class) != null
                && rows(fragment(turned, ZufangCustomGenjinFragment.class).getView().findViewById(R.id.genjin__listView)) == 3);
        tapTab(turned, 1);
        waitUntil(() -> fragment(turned, ZufangCustomPeifangFragment.class) != null);
        tapTab(turned, 0);
        waitUntil(() -> fragment(turned, ZufangCustomDetialFragment.class) != null
                && text(fragment(turned, ZufangCustomDetialFragment.class).getView(), R.id.phone).equals("13900000112"));
    }

    /** From step 1 of the customer form: the empty-field toasts of steps 2 and 3, then their inputs, and save. */
    private static void saveStepsTwoAndThree(Activity step1) throws Exception {
        // Steps 2 and 3 each refuse an empty form first. The layout dialog confirmed unchanged
        // reads "3至3室", and the use and area grids take two cells each, shown joined with a comma.
        step1.findViewById(R.id.next).performClick();
        Activity step2 = next(step1);
        step2.findViewById(R.id.next).performClick();
        assertEquals("请完善客源信息", ShadowToast.getTextOfLatestToast());
        type(step2, R.id.edit_mianji1, "60", R.id.edit_mianji2, "90", R.id.edit_louceng1, "3", R.id.edit_louceng2, "18",
                R.id.edit_zongjia1, "2000", R.id.edit_zongjia2, "3500");
        step2.findViewById(R.id.linear_fangxing).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rent_out_sure).performClick();
        pick(step2, R.id.linear_fengge, "精装");
        step2.findViewById(R.id.linear_yongtu).performClick();
        pickInGrid("住宅", "公寓");
        step2.findViewById(R.id.linear_quyu).performClick();
        pickInGrid("南岸区", "沙坪坝区");
        assertEquals("3至3室|精装|住宅,公寓|南岸区,沙坪坝区", String.join("|", ((TextView) step2.findViewById(R.id.fangxing)).getText(),
                ((TextView) step2.findViewById(R.id.fengge)).getText(), ((TextView) step2.findViewById(R.id.yongtu)).getText(),
                ((TextView) step2.findViewById(R.id.quyu)).getText()));
        step2.findViewById(R.id.next).performClick();
        Activity step3 = next(step2);
        step3.findViewById(R.id.sure_save).performClick();
        assertEquals("请完善客源信息", ShadowToast.getTextOfLatestToast());
        pick(step3, R.id.linear_status, "求租中");
        type(step3, R.id.remarks, "两人合租");
        step3.findViewById(R.id.sure_save).performClick();
        waitForToast("添加客源成功");
    }

    /**
     * The agent adds a customer from the home tab's customer tile. The new customer lists first
     * with price 2000-3500, the two areas and floors 3-18. The stored record holds the typed and
     * picked values, with areas and purpose stored as comma-joined numbers, 3,4 and 1,2.
     */
    @Test
    public void agentAddsARentalCustomerInThreeSteps() throws Exception {
        ListView rows = customers(0, R.id.linear_zufang_custom_num);
        Activity list = (Activity) rows.getContext();
        list.findViewById(R.id.add_custom).performClick();
        Activity step1 = next(list);
        step1.findViewById(R.id.next).performClick();
        assertEquals("请完善客户信息", ShadowToast.getTextOfLatestToast());
        type(step1, R.id.name, "林小雨", R.id.phone, "13912345678");
        pick(step1, R.id.linear_sourse, "网络推广");
        pick(step1, R.id.linear_jibie, "B级");
        assertEquals("网络推广|B级", text(step1.getWindow().getDecorView(), R.id.sourse) + "|" + text(step1.getWindow().getDecorView(), R.id.jibie));
        saveStepsTwoAndThree(step1);
        assertTrue(step1.isFinishing());
        waitUntil(() -> row(rows, 0).startsWith("林小雨|B级|2000-3500元/月  南岸区,沙坪坝区  3-18层"));
        JsonObject stored = last(server, "hireUsers");
        assertEquals("1|13912345678|3|2|60|90|3|3|3,4|1,2|两人合租|1", String.join("|", stored.get("uid").getAsString(),
                stored.get("phone").getAsString(), stored.get("source").getAsString(), stored.get("level").getAsString(),
                stored.get("minArea").getAsString(), stored.get("maxArea").getAsString(), stored.get("minShi").getAsString(),
                stored.get("fitment").getAsString(), stored.get("areas").getAsString(), stored.get("purpose").getAsString(),
                stored.get("remark").getAsString(), stored.get("status").getAsString()));
    }

    /**
     * Editing customer 11 from the detail fills the form with the stored name, phone, price range,
     * rooms and area. Changing the phone, the maximum price and the note saves to record 11,
     * keeping rooms 2 to 3. The list row then shows 2000-4800, and the toast is the same one
     * adding gives.
     */
    @Test
    public void agentEditsARentalCustomerFromTheDetail() throws Exception {
        ListView rows = customers(1, R.id.zufang_custom);
        Activity detail = customerDetail(rows, 1, "马超");
        fragment(detail, ZufangCustomDetialFragment.class).getView().findViewById(R.id.bianjixinxi).performClick();
        Activity step1 = next(detail);
        assertEquals("马超|13900000111", ((EditText) step1.findViewById(R.id.name)).getText() + "|"
                + ((EditText) step1.findViewById(R.id.phone)).getText());
        type(step1, R.id.phone, "13911112222");
        step1.findViewById(R.id.next).performClick();
        Activity step2 = next(step1);
        assertEquals("2000|4000|2至3室|沙坪坝区", String.join("|", ((EditText) step2.findViewById(R.id.edit_zongjia1)).getText(),
                ((EditText) step2.findViewById(R.id.edit_zongjia2)).getText(), ((TextView) step2.findViewById(R.id.fangxing)).getText(),
                ((TextView) step2.findViewById(R.id.quyu)).getText()));
        type(step2, R.id.edit_zongjia2, "4800");
        step2.findViewById(R.id.next).performClick();
        Activity step3 = next(step2);
        assertEquals("求租中", ((TextView) step3.findViewById(R.id.status)).getText().toString());
        type(step3, R.id.remarks, "可接受无电梯");
        step3.findViewById(R.id.sure_save).performClick();
        waitForToast("添加客源成功");
        assertTrue(detail.isFinishing());
        JsonObject stored = server.find("hireUsers", "id", "11");
        assertEquals("13911112222|4800|4|可接受无电梯|2|3", String.join("|", stored.get("phone").getAsString(),
                stored.get("maxTotal").getAsString(), stored.get("areas").getAsString(), stored.get("remark").getAsString(),
                stored.get("minShi").getAsString(), stored.get("maxShi").getAsString()));
        waitUntil(() -> row(rows, 1).startsWith("马超|C级|2000-4800元/月"));
    }

    /**
     * Converting a new-home customer with the 租房 choice opens rental step 1 with name and phone
     * filled in. The saved rental customer keeps both and gets uid 1, with the source and level
     * picked.
     */
    @Test
    public void newHouseCustomerConvertsToARentalCustomer() throws Exception {
        Activity step1 = convertNewHouseCustomerZhuLin("租房");
        assertTrue(step1 instanceof ZufangAddHouseCustom1Activity);
        assertEquals("朱琳|13900000012", ((EditText) step1.findViewById(R.id.name)).getText() + "|"
                + ((EditText) step1.findViewById(R.id.phone)).getText());
        pick(step1, R.id.linear_sourse, "老客户介绍");
        pick(step1, R.id.linear_jibie, "A级");
        saveStepsTwoAndThree(step1);
        JsonObject stored = last(server, "hireUsers");
        assertEquals("朱琳|13900000012|4|1|1", String.join("|", stored.get("name").getAsString(), stored.get("phone").getAsString(),
                stored.get("source").getAsString(), stored.get("level").getAsString(), stored.get("uid").getAsString()));
    }

    /**
     * The plan's rental-viewing customer entry opens the customer list for a result. Tapping row 2
     * finishes it with code 16 and customId 10, and handing that back fills daikan_kehu.
     */
    @Test
    public void rentalCustomerPickerReturnsTheTappedCustomer() throws Exception {
        // DaikanActivity as 外出计划's 带看出租 entry opens it (extra id 2).
        Activity home = signIn(AGENT, AGENT_PWD);
        Activity plan = setUp(Robolectric.buildActivity(DaikanActivity.class,
                new Intent(home, DaikanActivity.class).putExtra("id", 2))).get();
        plan.findViewById(R.id.linear2).performClick();
        Intent request = shadowOf(plan).getNextStartedActivityForResult().intent;
        Activity picker = setUp(Robolectric.buildActivity(ZufangCustomListActivity.class, request)).get();
        ListView rows = picker.findViewById(R.id.ershoufang_list_custom_listView);
        waitUntil(() -> rows(rows) == 10);
        tapRow(rows, 2);
        assertTrue(picker.isFinishing());
        assertEquals(16, shadowOf(picker).getResultCode());
        assertEquals(10, shadowOf(picker).getResultIntent().getIntExtra("customId", 0));
        shadowOf(plan).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("孙鹏", ((TextView) plan.findViewById(R.id.daikan_kehu)).getText().toString());
    }

    /**
     * The server is stopped after the function tab shows, so only the customer list's first load
     * fails.
     */
    @Test
    public void rentalCustomersStayEmptyWhenTheServerIsDown() throws Exception {
        Activity home = signIn(AGENT, AGENT_PWD);
        ((ViewGroup) home.findViewById(R.id.bottomNavigatorView)).getChildAt(1).performClick();
        runMainLooper();
        server.stop();
        home.findViewById(R.id.zufang_custom).performClick();
        Activity list = next(home);
        PtrFrameLayout ptr = list.findViewById(R.id.ershoufang_custom_list_ptr);
        long opened = SystemClock.uptimeMillis();
        // Requires a second of clock time as well as a stopped refresh, so the wait cannot pass
        // before the refresh has begun.
        waitUntil(() -> SystemClock.uptimeMillis() > opened + 1000 && !ptr.isRefreshing());
        assertEquals(0, rows(list.findViewById(R.id.ershoufang_list_custom_listView)));
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_view).getVisibility());
    }

    /**
     * Customer 12's matches tab lists two saved rentals. Matching refuses no dimensions; with the
     * first two dimensions it finds one rental, refuses saving with none checked, then saves
     * rental 104, which lists first among three. Deleting the second row after a press and hold
     * removes house 103's match, leaving two records.
     */
    @Test
    public void rentalsAreMatchedToACustomerSavedAndRemoved() throws Exception {
        Activity detail = customerDetail(customers(1, R.id.zufang_custom), 0, "朱琳");
        tapTab(detail, 1);
        View tab = fragment(detail, ZufangCustomPeifangFragment.class).getView();
        ListView saved = tab.findViewById(R.id.peifang__listView);
        waitUntil(() -> rows(saved) == 2);
        assertEquals("解放碑壹号|1室1厅1卫 45m² 简装 23/40|渝中区民权路18号|2600元/月|58元/㎡·月", row(saved, 0));
        tab.findViewById(R.id.peifang).performClick();
        Activity dims = next(detail);
        dims.findViewById(R.id.peifang).performClick();
        assertEquals("请选择配房维度", ShadowToast.getTextOfLatestToast());
        GridView grid = dims.findViewById(R.id.gridview);
        waitUntil(() -> grid.getAdapter() != null);
        for (int i : new int[]{0, 1}) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_show).performClick();
        }
        dims.findViewById(R.id.peifang).performClick();
        Activity matches = next(dims);
        ListView found = matches.findViewById(R.id.peifang_listView);
        waitUntil(() -> rows(found) == 1);
        assertEquals("根据客户信息为客户匹配1套客源", ((TextView) matches.findViewById(R.id.num)).getText().toString());
        assertTrue(row(found, 0).startsWith("解放碑壹号|2室1厅1卫 72m²"));
        matches.findViewById(R.id.sure).performClick();
        assertEquals("请选择配房房源", ShadowToast.getTextOfLatestToast());
        found.getAdapter().getView(0, null, found).findViewById(R.id.checkbox).performClick();
        assertEquals("已选择：1套房源", ((TextView) matches.findViewById(R.id.select_num)).getText().toString());
        matches.findViewById(R.id.sure).performClick();
        waitForToast("保存成功");
        assertTrue(matches.isFinishing() && dims.isFinishing());
        waitUntil(() -> rows(saved) == 3 && row(saved, 0).contains("2900元/月"));
        assertEquals("12|104", last(server, "hireUserMatches").get("hireUserId").getAsString() + "|"
                + last(server, "hireUserMatches").get("houseId").getAsString());

        // pressAndHold needs a laid-out child, so the wait counts child views rather than adapter
        // rows.
        waitUntil(() -> saved.getChildCount() >= 2);
        pressAndHold(saved.getChildAt(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("删除成功");
        waitUntil(() -> rows(saved) == 2);
        assertEquals(2, server.records("hireUserMatches").size());
        assertTrue(server.find("hireUserMatches", "houseId", "103") == null);
    }
}
