/*
 * Robolectric tests that drive the sale-house screens end to end. Each test signs in as an agent,
 * taps through real activities and fragments, and waits for replies from the test `server`. It
 * then checks both what the screens show and the records the server stores. Static helpers find
 * views inside shown fragments, dialogs and popups, render list rows through their adapters, type
 * into text boxes, pick photos through the picker screen and hand results back to callers. The
 * tests expect fixed starting data on the server. Some of them keep the home and list screens in
 * fields so later steps can check that those screens reload after a change.
 */
package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taldebex.activity.ershoufang.AddGenjinActivity;
import com.taldebex.activity.ershoufang.AddHosueZhuZhaiActivity;
import com.taldebex.activity.ershoufang.AddHouseResouse1Activity;
import com.taldebex.activity.ershoufang.AddHouseResouse2Activity;
import com.taldebex.activity.ershoufang.AddHouseResouse3Activity;
import com.taldebex.activity.ershoufang.DujiafangyuanActivity;
import com.taldebex.activity.ershoufang.ErShouFangListActivity;
import com.taldebex.activity.ershoufang.ErshoufangKanfangActivity;
import com.taldebex.activity.ershoufang.ErshoufangListDetialActivity;
import com.taldebex.activity.ershoufang.ErshoufangSelectWeihurenActivity;
import com.taldebex.activity.ershoufang.FangYuanJiucuoActivity;
import com.taldebex.activity.ershoufang.KanfangJiucuoActivity;
import com.taldebex.activity.ershoufang.ShiJingKanfangActivity;
import com.taldebex.activity.other.PhotoViewActivity;
import com.taldebex.activity.person.DaikanActivity;
import com.taldebex.fragment.ershoufang.ErshoufangGenjinFragment;
import com.taldebex.fragment.ershoufang.ErshoufangLouPanFragment;
import com.taldebex.fragment.ershoufang.ErshoufangResouseFragment;
import com.telveza.salehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class SaleHouseJobsTest extends StandInTestSupport {

    // ---- generic helpers ----

    private static void tapTab(Activity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.bottomNavigatorView)).getChildAt(index).performClick();
        // Runs queued main-thread work so the switch has taken effect before the caller looks for
        // views. The index counts children of the bottom navigator. On the sale list the tests use
        // 0, 1 and 2 for the pool, own and collected tabs.
        runMainLooper();
    }

    /** The view of the shown fragment of the screen that holds the id. */
    private static View shownFragmentView(FragmentActivity activity, int id) {
        // Walks fragments in the manager's order and returns the first one that is visible, has a
        // view, and holds the id. Tabs that are hidden but still attached are skipped, so the same
        // id in several tab fragments resolves to the tab on screen.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getView() != null && fragment.getView().findViewById(id) != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no shown fragment holds the view");
    }

    /** The texts of one view in each row the list knows of (its count, as the view was told). */
    private static List<String> rowTexts(ListView list, int id) {
        // Each row is rendered fresh through the adapter with no recycled view, so the texts
        // reflect the adapter's data even for rows scrolled out of view. With ten rows and one
        // loading footer, getCount() is 11 and the loop reads positions 0 to 9.
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * The rows must match the texts exactly and in order. Any extra, missing or reordered row
     * keeps the wait going, so this also proves that a reload has replaced the old rows.
     */
    private static void waitForRows(ListView list, int id, String... texts) {
        List<String> want = Arrays.asList(texts);
        waitUntil(() -> rowTexts(list, id).equals(want));
    }

    /** Taps the row of the latest drop-down list (PopupWindow) that shows the text. */
    private static void pickInPopup(String text) {
        // Replies are settled first so the popup exists and its list is filled. The list is taken
        // to be the first child of the popup's content view. The label inside the row gets the
        // click rather than the row, and the looper runs so the filter request is sent before the
        // caller waits.
        settleReplies();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        ListView list = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView label = (TextView) row.findViewById(io.rong.callkit.R.id.text);
            if (label.getText().toString().equals(text)) {
                label.performClick();
                runMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Settles pending replies before taking the activity started from the given one, so a start
     * that happens in a reply callback has already been issued.
     */
    private static Activity open(Activity from) throws Exception {
        settleReplies();
        return nextStarted(from);
    }

    /**
     * Settles replies, then builds the activity with the given intent and brings it up through
     * setUp, as if Android had launched it from that intent.
     */
    private static <T extends Activity> T build(Class<T> type, Intent intent) {
        settleReplies();
        return setUp(Robolectric.buildActivity(type, intent)).get();
    }

    /** Taps a row of a list or grid, rendered as the list renders it. */
    private static void tapRow(AbsListView list, int position) {
        // Passes the freshly rendered view, the position and the adapter's item id to
        // performItemClick, which calls the list's item-click listener just as a touch would. The
        // looper then runs any work that the listener posted.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        runMainLooper();
    }

    /** A view of the bottom sheet (or other dialog) shown last. */
    private static <T extends View> T inDialog(int id) {
        // Finds the view in the dialog shown last, so it must be called after the sheet or dialog
        // has opened. An older sheet that is still open is ignored.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** Taps the row that opens a bottom-sheet list until the sheet shows its options (they load on open). */
    private static void openSheet(View row) {
        // Each pass taps the row again and checks whether the sheet's list has an adapter. A tap
        // made before the options have arrived yields a sheet with no adapter, and the wait keeps
        // retrying until one has loaded.
        waitUntil(() -> {
            row.performClick();
            return ((ListView) inDialog(R.id.list_rent_out_type)).getAdapter() != null;
        });
    }

    /** The first view under root that passes the test (a grid row may carry a text box's id on a label). */
    private static View find(View root, Predicate<View> test) {
        // Searches depth first, testing each parent before its children and children in index
        // order, and returns null when nothing under root matches.
        if (test.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The view with the id must be a TextView, or a subclass such as EditText or Button, or the
     * cast fails.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window, so a dialog's or popup's views are not reached from here.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /**
     * Goes through the window's decor view so ids inside any fragment of the screen are reached.
     */
    private static void type(Activity screen, int id, String text) {
        type(screen.getWindow().getDecorView(), id, text);
    }

    /**
     * Only an EditText with the id is filled. When no such box exists, find returns null and the
     * cast call throws.
     */
    private static void type(View root, int id, String text) {
        ((EditText) find(root, v -> v instanceof EditText && v.getId() == id)).setText(text);
    }

    /**
     * Matches on the fragment's class rather than visibility, so a tab's fragment is found even
     * while another tab is shown. The fragment must already have created its view.
     */
    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Hands a picker's result back to the screen that opened it for a result, as Android does. */
    private static void returnResult(Activity caller, Intent request, Activity picker) {
        // The request must be the intent that the caller started for a result, so the caller's
        // onActivityResult receives the picker's code and data. The looper then runs the work that
        // the result triggers.
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        runMainLooper();
    }

    /**
     * Counts the server's records of the kind whose field equals the value as a number. Every
     * record of that kind must carry the field, or get() returns null and the count throws.
     */
    private int count(String kind, String field, int value) {
        int n = 0;
        for (JsonElement e : server.records(kind)) {
            n += e.getAsJsonObject().get(field).getAsInt() == value ? 1 : 0;
        }
        return n;
    }

    /**
     * The Application that Robolectric runs the tests in. Its shadow keeps the latest popup and
     * the granted permissions.
     */
    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The server's house record whose id field matches. For example, house(14) is the house that
     * the three-step add stores.
     */
    private JsonObject house(int id) {
        return server.find("houses", "id", String.valueOf(id));
    }

    /** Puts photos on the device (as files the media store lists) and grants the camera and storage. */
    private static void photosOnDevice(int count) throws Exception {
        // The external storage state is set to mounted before any file is written under the
        // gallery's folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gallery.dcim().mkdirs();
        for (int i = 1; i <= count; i++) {
            // Each photo gets a different width, 121, 122, 123 and so on for i = 1, 2, 3, so the
            // files differ. Every one is saved as a JPEG at quality 80 named photo1.jpg,
            // photo2.jpg and onward.
            Bitmap bitmap = Bitmap.createBitmap(120 + i, 90, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(new File(Gallery.dcim(), "photo" + i + ".jpg"))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
        }
        // The gallery provider is registered under the "media" authority only after the files
        // exist. The camera and both storage permissions are then granted so picking needs no
        // permission prompt.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Taps the photo button, picks the photos at the positions in the picker screen it opened, confirms
     * and hands the result back; then waits for the upload's toast.
     */
    private static void pickPhotos(Activity screen, View button, int... positions) throws Exception {
        // The toast record is cleared so the wait below only sees the toast of this upload, not an
        // earlier one with the same text.
        ShadowToast.reset();
        button.performClick();
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker's class is read from the started request, so the same helper serves whichever
        // picker screen the button opens.
        Activity picker = build(Class.forName(request.getComponent().getClassName()).asSubclass(Activity.class), request);
        View page = picker.getWindow().getDecorView();
        GridView grid = (GridView) find(page, v -> v instanceof GridView);
        for (int position : positions) {
            tapRow(grid, position);
        }
        // Tapping a grid cell may finish a single-choice picker by itself; only when it is still
        // open is its first Button tapped to confirm.
        if (!picker.isFinishing()) {
            find(page, v -> v instanceof Button).performClick();
        }
        returnResult(screen, request, picker);
        waitForToast("上传成功");
    }

    /** Drags a picker wheel up by the distance, as a finger would. */
    private static void drag(View wheel, float distance) {
        // Builds a gesture of three events at x = 10: down at y = 200, then a move and an up at y
        // = 200 minus the distance, 10 ms apart. A distance of 400 ends at y = -200.
        long now = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 10, 200 - distance, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 10, 200 - distance, 0));
    }

    // ---- reaching the screens ----

    private Activity home;
    /**
     * Set only by openHouse. It lets tests check after a detail action that the list screen behind
     * it has reloaded. It is null in tests that never call openHouse.
     */
    private ErShouFangListActivity listScreen;

    /**
     * Signs in, switches home to its second tab, where the sale-list entry lives, and returns the
     * list screen that tap starts.
     */
    private ErShouFangListActivity openSaleList() throws Exception {
        home = signIn(AGENT, AGENT_PWD);
        tapTab(home, 1);
        home.findViewById(R.id.ershoufang_list).performClick();
        return (ErShouFangListActivity) open(home);
    }

    /**
     * Replies are settled first so the shown pool fragment and its search box exist. The search
     * runs on the Enter key event, not on the text change alone.
     */
    private static void search(FragmentActivity screen, String text) {
        settleReplies();
        EditText search = (EditText) shownFragmentView(screen, R.id.et_search).findViewById(R.id.et_search);
        search.setText(text);
        search.requestFocus();
        // Robolectric's activity reports the focused view only as told; the tap into the box focuses it.
        shadowOf(screen).setCurrentFocus(search);
        // The ENTER down event goes to the box itself, which passes it to whatever key listener
        // the screen set on it.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Opens the sale list, searches the text and opens the row's detail. */
    private ErshoufangListDetialActivity openHouse(String text, int row, String price) throws Exception {
        // Keeps the list screen in listScreen for the checks later in the test. Waiting for more
        // than one row makes sure the first page has loaded, so it is not mistaken for the search
        // results.
        ErShouFangListActivity screen = listScreen = openSaleList();
        ListView pool = houseList(screen);
        waitUntil(() -> pool.getCount() > 1);
        search(screen, text);
        // Both conditions must hold: the price sits at the wanted row, and every row's name
        // contains the text. That rules out the unfiltered first page, where the same price could
        // appear at another row.
        waitUntil(() -> rowTexts(pool, R.id.price).indexOf(price) == row && rowTexts(pool, R.id.name).stream().allMatch(n -> n.contains(text)));
        tapRow(pool, row);
        return (ErshoufangListDetialActivity) open(screen);
    }

    /** Taps the detail's 跟进 tab and returns its view. */
    private static View followTab(ErshoufangListDetialActivity detail) {
        ((TabLayout) detail.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Tab index 2 is the follow-up tab. After the looper runs, its fragment view exists and is
        // returned by class.
        runMainLooper();
        return fragmentView(detail, ErshoufangGenjinFragment.class);
    }

    /** Waits for the house tab's labels, taps the first (owner or agent) and returns the card it shows. */
    private static View contactCard(View house, String label) {
        // The labels fill in once the house reply arrives. The first label reads "业主信息" for the
        // owner or "经纪人信息" for an exclusive house's agent, and the card opens as the latest popup.
        ViewGroup labels = (ViewGroup) house.findViewById(R.id.labels);
        waitUntil(() -> labels.getChildCount() > 0);
        assertEquals(label, ((TextView) labels.getChildAt(0)).getText().toString());
        labels.getChildAt(0).performClick();
        return shadowOf(app()).getLatestPopupWindow().getContentView();
    }

    /**
     * Resolves the list inside the tab fragment shown now. Call it again after each tab switch,
     * because each tab holds its own list.
     */
    private static ListView houseList(FragmentActivity screen) {
        return (ListView) shownFragmentView(screen, R.id.ershoufang_list__listView).findViewById(R.id.ershoufang_list__listView);
    }

    // ---- job 1: the sale-house lists ----

    @Test
    public void saleHouseTabsSearchFiltersPagingAndDetail() throws Exception {
        // The pool tab shows ten rows first. Scrolling, repeated inside the wait, loads the next
        // page and brings the row count to 13, so positions 10 to 12 are the second page.
        ErShouFangListActivity screen = openSaleList();
        ListView pool = houseList(screen);
        waitUntil(() -> pool.getCount() - pool.getFooterViewsCount() == 10);
        assertEquals("南坪新城", rowTexts(pool, R.id.name).get(0));
        waitUntil(() -> {
            pool.scrollListBy(300);
            return pool.getCount() - pool.getFooterViewsCount() == 13;
        });
        assertEquals(Arrays.asList("阳光花园", "解放碑壹号", "阳光花园"), rowTexts(pool, R.id.name).subList(10, 13));

        // The own tab lists three houses. Its first row's layout text is compared only after the
        // first seven characters, for example "3室2厅2卫 " is six characters and a space.
        tapTab(screen, 1);
        ListView mine = houseList(screen);
        waitForRows(mine, R.id.name, "南坪新城", "三峡家园", "阳光花园");
        assertEquals("110㎡ 精装 5/11", rowTexts(mine, R.id.tingshi).get(0).substring(7));
        assertEquals("185万", rowTexts(mine, R.id.price).get(0));
        tapTab(screen, 2);
        ListView collected = houseList(screen);
        waitForRows(collected, R.id.name, "阳光花园", "解放碑壹号");

        // Back on the pool, a search for "滨江" gives two rows.
        tapTab(screen, 0);
        View poolView = shownFragmentView(screen, R.id.et_search);
        search(screen, "滨江");
        waitForRows(pool, R.id.name, "滨江名苑", "滨江名苑");

        // The search text is cleared before the drop-downs. Each filter then narrows the prices:
        // the district leaves six, the price band three, and the area two. A room count with no
        // match empties the list and shows the empty view.
        type(poolView, R.id.et_search, "");
        poolView.findViewById(R.id.quyu).performClick();
        pickInPopup("江北区");
        waitForRows(pool, R.id.price, "420万", "118万", "328万", "98万", "156万", "165万");
        poolView.findViewById(R.id.jiage).performClick();
        pickInPopup("100-200万");
        waitForRows(pool, R.id.price, "118万", "156万", "165万");
        poolView.findViewById(R.id.mianji).performClick();
        pickInPopup("90-120㎡");
        waitForRows(pool, R.id.price, "156万", "165万");
        poolView.findViewById(R.id.jushi).performClick();
        pickInPopup("二室");
        waitUntil(() -> pool.getCount() == 0);
        assertEquals(View.VISIBLE, poolView.findViewById(R.id.empty_view).getVisibility());

        // Picking "三室" instead brings the same two houses back. The detail intent is then checked
        // without opening it: it carries id 1 and the name as extras.
        poolView.findViewById(R.id.jushi).performClick();
        pickInPopup("三室");
        waitForRows(pool, R.id.price, "156万", "165万");
        tapRow(pool, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ErshoufangListDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("id", 0));
        assertEquals("阳光花园", detail.getStringExtra("name"));

        // Turning the device keeps each tab's kind: the collected tab still lists the two.
        tapTab(screen, 2);
        // rotated returns the rebuilt activity. The bottom tab is tapped again on it before its
        // list is read.
        ErShouFangListActivity turned = (ErShouFangListActivity) rotated(screen);
        tapTab(turned, 2);
        waitForRows(houseList(turned), R.id.name, "阳光花园", "解放碑壹号");
    }

    /**
     * The plan screen opens the sale list as a picker from two rows: linear1 for kind 1 and
     * linear3 for kind 4. Tapping row 1 finishes the picker with result code 13 or 19, and houseId
     * 5 as an extra. Once handed back, the picker fills daikan_house or zikan_house with that
     * house's name.
     */
    @Test
    public void saleListAsPickerReturnsTheHouseForBothStyles() throws Exception {
        signIn(AGENT, AGENT_PWD);
        for (int kind : new int[]{1, 4}) {
            DaikanActivity plan = setUp(Robolectric.buildActivity(DaikanActivity.class,
                    new Intent().putExtra("id", kind))).get();
            plan.findViewById(kind == 1 ? R.id.linear1 : R.id.linear3).performClick();
            Intent pick = shadowOf(plan).getNextStartedActivityForResult().intent;
            ErShouFangListActivity picker = build(ErShouFangListActivity.class, pick);
            ListView rows = houseList(picker);
            waitUntil(() -> rows.getCount() - rows.getFooterViewsCount() == 10);
            tapRow(rows, 1);
            assertTrue(picker.isFinishing());
            assertEquals(kind == 1 ? 13 : 19, shadowOf(picker).getResultCode());
            assertEquals(5, shadowOf(picker).getResultIntent().getIntExtra("houseId", 0));
            shadowOf(plan).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertEquals("南坪新城", ((TextView) plan.findViewById(kind == 1 ? R.id.daikan_house : R.id.zikan_house)).getText().toString());
        }
    }

    // ---- job 2: today's new, quality and maintained sale houses from the home tiles ----

    @Test
    public void homeTilesListTodaysQualityAndMaintainedHouses() throws Exception {
        // Each home tile opens its own list screen. The tiles for today, quality and maintained
        // houses give two, three and two rows.
        home = signIn(AGENT, AGENT_PWD);
        home.findViewById(R.id.linear_xinzeng_ershoufang_num).performClick();
        Activity today = open(home);
        waitForRows((ListView) today.findViewById(R.id.ershoufang_list__listView), R.id.price, "215万", "185万");

        home.findViewById(R.id.linear_youzhi_ershoufang_num).performClick();
        Activity quality = open(home);
        ListView qualityRows = (ListView) quality.findViewById(R.id.youzhi_listView);
        waitForRows(qualityRows, R.id.price, "215万", "98万", "156万");
        // Here the rendered row view is clicked directly rather than through performItemClick. The
        // quality row at position 1 starts the detail with id 2 and isCollect 1.
        qualityRows.getAdapter().getView(1, null, qualityRows).performClick();
        Intent detail = shadowOf(quality).getNextStartedActivity();
        assertEquals(2, detail.getIntExtra("id", 0));
        assertEquals(1, detail.getIntExtra("isCollect", 0));

        home.findViewById(R.id.linear_ershoufang_weihu).performClick();
        Activity maintained = open(home);
        ListView rows = (ListView) maintained.findViewById(R.id.listView);
        waitForRows(rows, R.id.name, "三峡家园", "阳光花园");
        tapRow(rows, 1);
        assertEquals(1, shadowOf(maintained).getNextStartedActivity().getIntExtra("id", 0));
    }

    // ---- job 3: the house detail ----

    @Test
    public void detailTabsShowHouseEstateAndFollowUpsAndTheStarCollects() throws Exception {
        // The detail of the first "解放碑" row shows its fields once the house reply has arrived. The
        // estate fragment and the follow-up tab load on their own requests, so each of them is
        // waited for separately.
        ErshoufangListDetialActivity detail = openHouse("解放碑", 0, "85万");
        assertEquals("解放碑壹号", text(detail, R.id.tv_head_title));
        View house = fragmentView(detail, ErshoufangResouseFragment.class);
        waitUntil(() -> text(house, R.id.name).equals("李娜"));
        assertEquals("85万", text(house, R.id.zongjia));
        assertEquals("23/40", text(house, R.id.louceng));
        assertEquals("ES0004", text(house, R.id.bianhao));
        assertEquals("渝中区民权路18号", text(house, R.id.weizhi));
        View estate = fragmentView(detail, ErshoufangLouPanFragment.class);
        waitUntil(() -> text(estate, R.id.loupan_name).equals("解放碑壹号"));
        assertEquals("解放碑", text(estate, R.id.shangquan));
        assertEquals("600户", text(estate, R.id.hushu));
        assertEquals("(3张)", text(estate, R.id.xiaoqu_zhang));
        ListView follows = (ListView) followTab(detail).findViewById(R.id.genjin__listView);
        waitForRows(follows, R.id.content, "业主下周出差");

        // The star toggles the collection. The first tap stores one collect record for house 4,
        // and the collected tab of the list behind it then shows 85万 first. The second tap removes
        // the record.
        detail.findViewById(R.id.iv_menu_share).performClick();
        waitForToast("收藏成功");
        assertEquals(1, count("houseCollects", "houseId", 4));
        tapTab(listScreen, 2);
        waitForRows(houseList(listScreen), R.id.price, "85万", "98万", "260万");
        detail.findViewById(R.id.iv_menu_share).performClick();
        waitForToast("取消收藏成功");
        assertEquals(0, count("houseCollects", "houseId", 4));
    }

    /**
     * Opening the owner card also makes the server hold two view-log records for house 4.
     */
    @Test
    public void ownerIsShownCalledAndAgentChattedThenTheAgentMaintainsTheHouse() throws Exception {
        ErshoufangListDetialActivity detail = openHouse("解放碑", 0, "85万");
        View house = fragmentView(detail, ErshoufangResouseFragment.class);
        View card = contactCard(house, "业主信息");
        assertEquals("李先生", text(card, R.id.name));
        assertEquals("13900000004", text(card, R.id.phone));
        waitUntil(() -> count("houseEyeLogs", "houseId", 4) == 2);

        // The call goes through a confirmation dialog. Its "拨打" text view is found by its text and
        // tapped, and the started intent is ACTION_CALL with a tel: URI of the shown number.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.cell_phone).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof TextView && ((TextView) v).getText().toString().equals("拨打")).performClick();
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000004", call.getData().toString());

        // The chat button starts a conversation URI. Its path is /conversation/private, and the
        // query carries target id 2 and the maintainer's name as title.
        house.findViewById(R.id.im).performClick();
        Uri chat = shadowOf(detail).getNextStartedActivity().getData();
        assertEquals("/conversation/private", chat.getPath());
        assertEquals("2", chat.getQueryParameter("targetId"));
        assertEquals("李娜", chat.getQueryParameter("title"));

        // The maintain button asks for confirmation, and the positive button sets the signed-in
        // agent, uid 1, as maintainer. The detail then finishes, and both the list behind it and
        // the home's maintained list include 85万.
        house.findViewById(R.id.kanfang).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast("设置维护房源成功");
        assertTrue(detail.isFinishing());
        assertEquals(1, house(4).get("maintainUid").getAsInt());
        waitForRows(houseList(listScreen), R.id.price, "185万", "72万", "85万", "156万");
        tapTab(home, 0);
        home.findViewById(R.id.linear_ershoufang_weihu).performClick();
        waitForRows((ListView) open(home).findViewById(R.id.listView), R.id.price, "72万", "85万", "156万");
    }

    @Test
    public void exclusiveHouseShowsItsAgentOffersSmsAndIsNotMaintainedAgain() throws Exception {
        // The "滨江" house at row 1, priced 328万, is exclusive. Its card shows the agent, and the
        // chat button is hidden.
        ErshoufangListDetialActivity detail = openHouse("滨江", 1, "328万");
        View house = fragmentView(detail, ErshoufangResouseFragment.class);
        View card = contactCard(house, "经纪人信息");
        assertEquals("王强", text(card, R.id.name));
        assertEquals("13800000021", text(card, R.id.phone));
        assertEquals(View.GONE, house.findViewById(R.id.im).getVisibility());

        shadowOf(app()).grantPermissions(Manifest.permission.SEND_SMS);
        house.findViewById(R.id.msg).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The SMS intent goes to the agent's number. Joining the data string with the body extra
        // shows that no sms_body is set, because a missing extra is printed as "null".
        assertEquals("smsto:13800000021|null", sms.getDataString() + "|" + sms.getStringExtra("sms_body"));
        // Both maintain and exclusive are refused with a toast. Checking the whole view-log store
        // at two records afterwards shows these refused taps store no view log.
        house.findViewById(R.id.kanfang).performClick();
        assertEquals("该房源已经被维护，不能再进行维护", ShadowToast.getTextOfLatestToast());
        house.findViewById(R.id.dujia).performClick();
        assertEquals("该房源已是独家房源，不能再设为独家房源", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.records("houseEyeLogs").size());
    }

    // ---- job 4: adding a sale house in three steps ----

    @Test
    public void saleHouseIsAddedInThreeStepsWithTheRoomAndMaintainerPicked() throws Exception {
        // The add button lives in the pool fragment. The step-one screen is tapped only after its
        // grid has an adapter, and "next" without a position is refused with a toast.
        ErShouFangListActivity screen = openSaleList();
        shownFragmentView(screen, R.id.add_custom).findViewById(R.id.add_custom).performClick();
        AddHouseResouse1Activity step1 = (AddHouseResouse1Activity) open(screen);
        waitUntil(() -> ((GridView) step1.findViewById(R.id.gridview)).getAdapter() != null);
        step1.findViewById(R.id.next).performClick();
        assertEquals("请选择房屋位置", ShadowToast.getTextOfLatestToast());

        // The position picker filters estates, buildings, units and rooms by typed text. After the
        // first estate's room is picked, switching to another estate leaves the form incomplete,
        // so "sure" shows "请完善信息" until building, unit and room are picked again.
        step1.findViewById(R.id.select_house_position).performClick();
        Intent request = shadowOf(step1).getNextStartedActivityForResult().intent;
        AddHosueZhuZhaiActivity place = build(AddHosueZhuZhaiActivity.class, request);
        type(place, R.id.xiaoqu_name, "滨江");
        ListView plots = (ListView) place.findViewById(R.id.xiaoqu_list);
        waitForRows(plots, R.id.text, "滨江名苑");
        tapRow(plots, 0);
        type(place, R.id.dong, "A");
        ListView buildings = (ListView) place.findViewById(R.id.dong_list);
        waitForRows(buildings, R.id.text, "A座");
        tapRow(buildings, 0);
        place.findViewById(R.id.fangjian).performClick();
        waitForRows((ListView) place.findViewById(R.id.fangjian_list), R.id.text, "0801", "1601");
        tapRow((ListView) place.findViewById(R.id.fangjian_list), 0);
        type(place, R.id.xiaoqu_name, "阳光");
        waitForRows(plots, R.id.text, "阳光花园");
        tapRow(plots, 0);
        place.findViewById(R.id.sure).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        type(place, R.id.dong, "1");
        waitForRows(buildings, R.id.text, "1栋");
        tapRow(buildings, 0);
        place.findViewById(R.id.danyuan).performClick();
        ListView units = (ListView) place.findViewById(R.id.danyuan_list);
        waitForRows(units, R.id.text, "1单元", "2单元");
        tapRow(units, 0);
        place.findViewById(R.id.fangjian).performClick();
        ListView rooms = (ListView) place.findViewById(R.id.fangjian_list);
        waitForRows(rooms, R.id.text, "1201", "1202");
        tapRow(rooms, 0);
        place.findViewById(R.id.sure).performClick();
        // The picker's result goes back to step one, which fills the title, room, floor and area
        // of house 1201 from it.
        returnResult(step1, request, place);
        waitUntil(() -> text(step1, R.id.house_detial_title).equals("阳光花园"));
        assertEquals("1栋1单元1201室", text(step1, R.id.house_detial_fangjian));
        assertEquals("12/18", text(step1, R.id.fangwulouceng));
        assertEquals("98", text(step1, R.id.jianzhumianji));

        type(step1, R.id.fangwuzongjia, "168");
        type(step1, R.id.name, "马先生");
        type(step1, R.id.phone, "13911112222");
        // The layout sheet is confirmed without moving its wheels. The source sheet's row 1 sets
        // "电话", which is stored as source 2.
        step1.findViewById(R.id.select_huxing).performClick();
        inDialog(R.id.rent_out_sure).performClick();
        step1.findViewById(R.id.select_laiyuan).performClick();
        tapRow(inDialog(R.id.list_rent_out_type), 1);
        assertEquals("电话", text(step1, R.id.laiyuan));
        step1.findViewById(R.id.next).performClick();

        AddHouseResouse2Activity step2 = (AddHouseResouse2Activity) open(step1);
        // Step two refuses to go on until orientation, build year and style are set. The
        // orientation sheet is opened with openSheet, because its options load on open.
        step2.findViewById(R.id.next).performClick();
        assertEquals("房屋朝向，建筑年代，装修风格是必填", ShadowToast.getTextOfLatestToast());
        openSheet(step2.findViewById(R.id.select_chaoxiang));
        tapRow(inDialog(R.id.list_rent_out_type), 0);
        step2.findViewById(R.id.select_niandai).performClick();
        tapRow(inDialog(R.id.my_grid), 2);
        step2.findViewById(R.id.select_fengge).performClick();
        tapRow(inDialog(R.id.list_rent_out_type), 2);
        type(step2, R.id.tihubi, "2梯4户");
        type(step2, R.id.beizhu, "急售");
        step2.findViewById(R.id.next).performClick();

        AddHouseResouse3Activity step3 = (AddHouseResouse3Activity) open(step2);
        // Step three needs the state and the maintainer. The maintainer picker is started with
        // areaId 1, and its first person is stored as maintainUid 21.
        step3.findViewById(R.id.sure).performClick();
        assertEquals("请完善房源信息", ShadowToast.getTextOfLatestToast());
        openSheet(step3.findViewById(R.id.select_zhuangtai));
        tapRow(inDialog(R.id.list_rent_out_type), 0);
        step3.findViewById(R.id.select_weihuren).performClick();
        Intent pickMaintainer = shadowOf(step3).getNextStartedActivityForResult().intent;
        assertEquals(1, pickMaintainer.getIntExtra("areaId", 0));
        ErshoufangSelectWeihurenActivity maintainers = build(ErshoufangSelectWeihurenActivity.class, pickMaintainer);
        ListView people = (ListView) maintainers.findViewById(R.id.weihuren_listview);
        waitForRows(people, R.id.zuzhijiagou_text, "王强", "刘洋");
        tapRow(people, 0);
        returnResult(step3, pickMaintainer, maintainers);
        step3.findViewById(R.id.sure).performClick();
        waitForToast("保存房源成功");

        // The new house is stored as id 14. Its floor and total floor come from the picked room's
        // "12/18", and its price from the typed 168.
        JsonObject added = house(14);
        assertEquals(12, added.get("floor").getAsInt());
        assertEquals(18, added.get("totalFloor").getAsInt());
        assertEquals(168.0, added.get("totalPrice").getAsDouble(), 0);
        assertEquals("马先生", added.get("owner").getAsString());
        assertEquals(21, added.get("maintainUid").getAsInt());
        assertEquals(2, added.get("source").getAsInt());
        assertEquals("1201室", added.get("roomName").getAsString());
        assertEquals("急售", added.get("content").getAsString());
        tapTab(screen, 1);
        ListView mine = houseList(screen);
        // The own tab puts the new house first, with layout, area, decoration and floors joined in
        // its layout text.
        waitUntil(() -> rowTexts(mine, R.id.price).indexOf("168万") == 0);
        assertEquals("3室2厅2卫 98㎡ 精装 12/18", rowTexts(mine, R.id.tingshi).get(0));
    }

    // ---- job 5: a follow-up ----

    @Test
    public void followUpIsAddedFromTheFollowUpTabAndShownAfterItReloads() throws Exception {
        // The "阳光" house at row 2, priced 156万, is house 1, which is the id that the add-follow-up
        // screen receives.
        ErshoufangListDetialActivity detail = openHouse("阳光", 2, "156万");
        View tab = followTab(detail);
        ListView follows = (ListView) tab.findViewById(R.id.genjin__listView);
        waitForRows(follows, R.id.content, "带客户看房一次", "业主同意周末看房");
        tab.findViewById(R.id.add_genjin).performClick();
        AddGenjinActivity add = (AddGenjinActivity) open(detail);
        assertEquals(1, add.getIntent().getIntExtra("id", 0));
        GridView kinds = (GridView) add.findViewById(R.id.listview);
        // The kind grid has four kinds. Saving with no content is refused, and picking position 2
        // is stored as type 3.
        waitUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 4);
        add.findViewById(R.id.sure).performClick();
        assertEquals("请输入跟进内容", ShadowToast.getTextOfLatestToast());
        tapRow(kinds, 2);
        type(add, R.id.content, "业主同意降价5万");
        add.findViewById(R.id.sure).performClick();
        waitForToast("添加跟进成功");
        assertTrue(add.isFinishing());
        // After saving, the follow-up tab reloads with the new entry first. The last stored record
        // carries the signed-in agent's uid 1.
        waitForRows(follows, R.id.content, "业主同意降价5万", "带客户看房一次", "业主同意周末看房");
        JsonObject stored = server.records("houseFollows").get(server.records("houseFollows").size() - 1).getAsJsonObject();
        assertEquals(3, stored.get("type").getAsInt());
        assertEquals(1, stored.get("uid").getAsInt());
    }

    /**
     * The "南坪" house at row 1, priced 185万, is house 5. It has no follow-ups, and surveying it is
     * refused within its protection period.
     */
    @Test
    public void followUpIsNotSavedWhenTheServerIsDownAndSurveyRulesHold() throws Exception {
        ErshoufangListDetialActivity detail = openHouse("南坪", 1, "185万");
        View tab = followTab(detail);
        waitUntil(() -> ((ListView) tab.findViewById(R.id.genjin__listView)).getEmptyView() != null);
        tab.findViewById(R.id.kancha).performClick();
        assertEquals("该房源未过24小时保护期，无法堪房", ShadowToast.getTextOfLatestToast());
        tab.findViewById(R.id.add_genjin).performClick();
        AddGenjinActivity add = (AddGenjinActivity) open(detail);
        waitUntil(() -> ((GridView) add.findViewById(R.id.listview)).getAdapter() != null);
        // The server stops after the form has loaded but before saving. The loop then gives the
        // failed request about one second: twenty passes of 50 ms, each running the looper.
        server.stop();
        type(add, R.id.content, "电话未接通");
        add.findViewById(R.id.sure).performClick();
        for (int i = 0; i < 20; i++) {
            SystemClock.sleep(50);
            runMainLooper();
        }
        assertFalse(add.isFinishing());
        assertEquals(0, count("houseFollows", "houseId", 5));
    }

    // ---- job 6: surveying a house, viewing a survey, correcting it ----

    @Test
    public void houseIsSurveyedWithPointsAndThreeKindsOfPhotos() throws Exception {
        // Four photos are placed so the survey can pick positions 0 to 3. Saving with no selling
        // point is refused.
        photosOnDevice(4);
        ErshoufangListDetialActivity detail = openHouse("阳光", 2, "156万");
        View tab = followTab(detail);
        waitForRows((ListView) tab.findViewById(R.id.genjin__listView), R.id.content, "带客户看房一次", "业主同意周末看房");
        tab.findViewById(R.id.kancha).performClick();
        ErshoufangKanfangActivity survey = (ErshoufangKanfangActivity) open(detail);
        survey.findViewById(R.id.sure).performClick();
        assertEquals("请至少添加一个房屋卖点", ShadowToast.getTextOfLatestToast());
        String[][] points = {{"交通便利", "距轻轨站200米"}, {"学区房", "对口实验小学"}};
        ViewGroup rows = (ViewGroup) survey.findViewById(R.id.linear3);
        for (int i = 0; i < points.length; i++) {
            // Each loop opens the selling-point sheet until its options load. It picks option 0
            // for the first point and 1 for the second, then types the description into the row
            // that was added at index i.
            waitUntil(() -> {
                survey.findViewById(R.id.add).performClick();
                return ((ListView) inDialog(R.id.list_rent_out_type)).getAdapter() != null;
            });
            tapRow(inDialog(R.id.list_rent_out_type), i == 0 ? 0 : 1);
            View row = rows.getChildAt(i);
            assertEquals(points[i][0], text(row, R.id.text_tese));
            type(row, R.id.content, points[i][1]);
        }
        survey.findViewById(R.id.sure).performClick();
        assertEquals("请添加户型图", ShadowToast.getTextOfLatestToast());

        // Uploads are numbered in order: the model photo is 1, the indoor ones 2 and 3, and the
        // environment one 4. Tapping the first environment cell's img_marke leaves no environment
        // photo, as the next toast shows, and the replacement becomes upload 5.
        pickPhotos(survey, survey.findViewById(R.id.huxing_img), 0);
        pickPhotos(survey, survey.findViewById(R.id.shinei_img), 1, 2);
        pickPhotos(survey, survey.findViewById(R.id.huanjing_img), 3);
        GridView outdoor = (GridView) survey.findViewById(R.id.gv_show);
        outdoor.getAdapter().getView(0, null, outdoor).findViewById(R.id.img_marke).performClick();
        survey.findViewById(R.id.sure).performClick();
        assertEquals("请至少添加一张环境图", ShadowToast.getTextOfLatestToast());
        pickPhotos(survey, outdoor.getAdapter().getView(0, null, outdoor).findViewById(R.id.add_img_item), 0);
        survey.findViewById(R.id.sure).performClick();
        waitForToast("堪房成功");

        // The survey stores each point's description in a JSON object keyed by the point's title.
        // It also stores comma-joined indoor paths, two here.
        JsonObject stored = server.find("surveys", "houseId", "1");
        assertEquals(5, server.uploads.size());
        assertTrue(stored.get("modelPath").getAsString().endsWith("/uploads/files/1.jpg"));
        assertEquals(2, stored.get("indoorPath").getAsString().split(",").length);
        assertTrue(stored.get("enviromentPath").getAsString().endsWith("/uploads/files/5.jpg"));
        JsonObject content = JsonParser.parseString(stored.get("content").getAsString()).getAsJsonObject();
        assertEquals("对口实验小学", content.get("学区房").getAsString());
        // The follow-up tab learns of the survey only after a reload, so surveying is retried
        // until it is refused as already surveyed.
        waitUntil(() -> {
            tab.findViewById(R.id.kancha).performClick();
            return "该房源已堪房，无法堪房".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /**
     * The "阳光" house at row 1, priced 98万, has a survey. It shows a second label that opens the
     * live-view screen with its points and photo grids.
     */
    @Test
    public void surveyIsViewedWithItsPhotosAndCorrected() throws Exception {
        ErshoufangListDetialActivity detail = openHouse("阳光", 1, "98万");
        View house = fragmentView(detail, ErshoufangResouseFragment.class);
        ViewGroup labels = (ViewGroup) house.findViewById(R.id.labels);
        waitUntil(() -> labels.getChildCount() == 2);
        assertEquals("实景看房", ((TextView) labels.getChildAt(1)).getText().toString());
        labels.getChildAt(1).performClick();
        ShiJingKanfangActivity live = (ShiJingKanfangActivity) open(detail);
        ListView points = (ListView) live.findViewById(R.id.maidian_list);
        waitForRows(points, R.id.title, "交通便利", "采光好");
        assertEquals("距轻轨站300米", rowTexts(points, R.id.content).get(0));
        assertEquals(2, ((GridView) live.findViewById(R.id.shinei_grid)).getAdapter().getCount());
        assertEquals(1, ((GridView) live.findViewById(R.id.huanjing_grid)).getAdapter().getCount());
        // Tapping the model photo starts the photo viewer with a one-item image list. Building
        // that viewer checks that it starts from the intent.
        live.findViewById(R.id.huxing_img).performClick();
        Intent photo = shadowOf(live).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(Arrays.asList("http://server.example/live/2_model.jpg"), photo.getStringArrayListExtra("imgList"));
        build(PhotoViewActivity.class, photo);

        // The correction is refused while empty. Once it is saved, it is the second surveyErrors
        // record and carries live id 2.
        live.findViewById(R.id.jubao).performClick();
        KanfangJiucuoActivity report = (KanfangJiucuoActivity) open(live);
        report.findViewById(R.id.sure).performClick();
        assertEquals("请输入纠错内容", ShadowToast.getTextOfLatestToast());
        type(report, R.id.edittext, "环境图与实际不符");
        report.findViewById(R.id.sure).performClick();
        waitForToast("纠错成功");
        assertTrue(report.isFinishing());
        JsonObject stored = server.records("surveyErrors").get(1).getAsJsonObject();
        assertEquals(2, stored.get("liveId").getAsInt());
        assertEquals("环境图与实际不符", stored.get("content").getAsString());
    }

    // ---- job 7: correcting a listing; registering it as exclusive ----

    @Test
    public void listingIsCorrectedAndRegisteredAsExclusiveWithPhotosAndDates() throws Exception {
        // Three photos serve the three exclusive uploads. The listing correction is stored as the
        // second houseErrors record.
        photosOnDevice(3);
        ErshoufangListDetialActivity detail = openHouse("解放碑", 0, "85万");
        View house = fragmentView(detail, ErshoufangResouseFragment.class);
        waitUntil(() -> text(house, R.id.name).equals("李娜"));
        house.findViewById(R.id.chang).performClick();
        FangYuanJiucuoActivity report = (FangYuanJiucuoActivity) open(detail);
        report.findViewById(R.id.sure).performClick();
        assertEquals("请输入纠错内容", ShadowToast.getTextOfLatestToast());
        type(report, R.id.edittext, "面积应为46㎡");
        report.findViewById(R.id.sure).performClick();
        waitForToast("纠错成功");
        assertEquals("面积应为46㎡", server.records("houseErrors").get(1).getAsJsonObject().get("content").getAsString());

        house.findViewById(R.id.dujia).performClick();
        DujiafangyuanActivity exclusive = (DujiafangyuanActivity) open(detail);
        exclusive.findViewById(R.id.sure).performClick();
        assertEquals("请选择开始时间或结束时间", ShadowToast.getTextOfLatestToast());
        // The start date is confirmed as shown. The end date's year wheel is dragged up by 400
        // before confirming, so the stored end time is later than the start.
        exclusive.findViewById(R.id.start_time).performClick();
        inDialog(R.id.rent_out_sure).performClick();
        exclusive.findViewById(R.id.end_time).performClick();
        drag(inDialog(R.id.nian), 400);
        inDialog(R.id.rent_out_sure).performClick();
        exclusive.findViewById(R.id.sure).performClick();
        assertEquals("请传入房产证照片", ShadowToast.getTextOfLatestToast());
        // The three uploads are numbered in order, so the agreement photo is upload 3 and ends up
        // in imgEntrust. Registering finishes both the exclusive screen and the detail.
        pickPhotos(exclusive, exclusive.findViewById(R.id.fangchanzheng_img), 0);
        pickPhotos(exclusive, exclusive.findViewById(R.id.shenfenzheng_img), 1);
        pickPhotos(exclusive, exclusive.findViewById(R.id.xieyi_img), 2);
        exclusive.findViewById(R.id.sure).performClick();
        waitUntil(exclusive::isFinishing);
        assertTrue(detail.isFinishing());

        JsonObject stored = house(4);
        assertEquals(1, stored.get("isExclusive").getAsInt());
        assertEquals(1, stored.get("exclusiveUid").getAsInt());
        assertTrue(stored.get("endtime").getAsLong() > stored.get("starttime").getAsLong());
        assertTrue(stored.get("imgEntrust").getAsString().endsWith("/uploads/files/3.jpg"));
        // The own list of the list screen then shows the 85万 row with its exclusive mark.
        // Reopening that row shows 张伟 and refuses a second exclusive registration.
        settleReplies();
        ListView mine = houseList(listScreen);
        waitUntil(() -> rowTexts(mine, R.id.price).contains("85万"));
        int row = rowTexts(mine, R.id.price).indexOf("85万");
        assertEquals(View.VISIBLE, mine.getAdapter().getView(row, null, mine).findViewById(R.id.style_du).getVisibility());
        tapRow(mine, row);
        ErshoufangListDetialActivity again = (ErshoufangListDetialActivity) open(listScreen);
        View shown = fragmentView(again, ErshoufangResouseFragment.class);
        waitUntil(() -> text(shown, R.id.name).equals("张伟"));
        shown.findViewById(R.id.dujia).performClick();
        assertEquals("该房源已是独家房源，不能再设为独家房源", ShadowToast.getTextOfLatestToast());
    }
}
