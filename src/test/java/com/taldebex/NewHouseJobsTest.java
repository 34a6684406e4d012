/*
 * Drives the new-house jobs of the sales app end to end under Robolectric, as a user would: each
 * test signs in as the agent, opens a tile of the 功能 tab, reads the texts a screen shows and taps
 * them. The tests check what each screen shows and also the records the test server holds after a
 * save. The helpers at the top find views by their text, force layout on popups and dialogs so
 * their rows exist, and take the activity one screen started as the next screen to drive. The
 * counts and orders asserted come from the server's seed data and from what the same test has
 * already written, so a change to the seed moves these numbers.
 */
package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Dialog;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.taldebex.activity.ershoufang.ErshoufangListDetialActivity;
import com.taldebex.activity.newHouse.MapFindHouseActivity;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taldebex.activity.ershoufang.AddHouseCustom1Activity;
import com.taldebex.activity.jinrong.JinrongCustom1Activity;
import com.taldebex.activity.newHouse.NewHouseCustomActivity;
import com.taldebex.activity.newHouse.NewHouseCustomDetialActivity;
import com.taldebex.activity.other.PhotoViewActivity;
import com.taldebex.activity.zufang.ZufangAddHouseCustom1Activity;
import com.taldebex.activity.zufang.ZufangListDetialActivity;
import com.taldebex.entity.NewHouseCustomEntity;
import com.taldebex.fragment.xinfang.NewHouseCustomBaoBeiFragment;
import com.taldebex.fragment.xinfang.NewHouseCustomBeiZhuFragment;
import com.taldebex.fragment.xinfang.NewHouseCustomDetialFragment;
import com.taldebex.fragment.xinfang.NewHouseDongTaiFragment;
import com.taldebex.fragment.xinfang.NewHouseTuKuFragment;
import com.taldebex.fragment.xinfang.NewHouseXinXiFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldebex.activity.newHouse.NewHouseListActivity;
import com.taldebex.activity.newHouse.NewHouseListDetialActivity;
import com.telveza.salehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A tall screen, so that the lists show all their rows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class NewHouseJobsTest extends StandInTestSupport {

    // ---- generic helpers: reach a screen, read and tap what it shows ----

    /** Signs in as the agent and opens the 功能 tab. */
    private static FragmentActivity functionTab() throws Exception {
        // The bottom navigator's child at index 1 is the 功能 tab, and the click on the next line
        // only switches to it.
        FragmentActivity home = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        ((ViewGroup) home.findViewById(R.id.bottomNavigatorView)).getChildAt(1).performClick();
        // findViewById returns null until the tab's fragment has inflated its tile grid, so this
        // polls until it has. A tile clicked before then would not be found.
        waitUntil(() -> home.findViewById(R.id.new_house_list) != null);
        return home;
    }

    /** Taps one of the 功能 tiles; returns the screen it opens. */
    private static Activity openFunction(int tile) throws Exception {
        FragmentActivity home = functionTab();
        home.findViewById(tile).performClick();
        // nextStarted is given the home screen and yields the activity that the tile's click
        // started.
        return nextStarted(home);
    }

    /** The texts of one view id in the rows a list shows. */
    private static List<String> texts(ListView list, int id) {
        List<String> out = new ArrayList<>();
        // Only the rows currently attached as children are read, not the adapter's whole data,
        // which is why the screen is configured 2000dp tall. A row without the id, or with a
        // non-TextView under it, is skipped, so the result can be shorter than getChildCount.
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(id);
            if (t instanceof TextView) {
                out.add(((TextView) t).getText().toString());
            }
        }
        return out;
    }

    /** Taps the shown text: its nearest clickable view, or its row in a list. */
    private static void tap(View root, String text) {
        // The root is laid out first because a ListView inside a popup or dialog creates its row
        // views only during layout. The assert fails with the missing text in its message when
        // withText finds nothing.
        View v = withText(laidOut(root), text);
        assertNotNull("not shown: " + text, v);
        // Walks up from the matched view through its parents. It stops at the first view that
        // either has a click listener or sits directly in an AdapterView. A label inside a list
        // row usually has no listener, so the row itself is tapped through performItemClick, which
        // runs the list's item-click listener.
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                // getPositionForView counts any header rows, and getItemIdAtPosition uses the same
                // position, so the listener receives the position it would get from a real tap.
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        // Reached only when the walk passes the root without meeting either kind of target.
        fail("nothing to tap at " + text);
    }

    /** The window manager's layout of a popup or sheet that has not been laid out yet. */
    private static View laidOut(View root) {
        // A width of zero is taken to mean the view has never been laid out. It is then measured
        // exactly 480px wide and at most 1600px tall and placed at the origin. A view that is
        // already laid out is returned untouched.
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        return root;
    }

    /**
     * Robolectric's application shadow records the popup shown most recently anywhere in the app,
     * so callers read it right after the click that opens it.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Types and presses Enter once the list has settled (a refresh asked while its header still closes is dropped). */
    private static void typeAndEnter(EditText box, String text) {
        settleReplies();
        // setText replaces the whole text, so an empty string clears the search, as the project
        // test does before applying its filters.
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** Waits until the list shows exactly these texts under the id and its pull header has closed. */
    private static void waitForRows(ListView list, int id, String... rows) {
        // The lists are compared with equals, so order and count must both match. Calling this
        // with no rows waits for an empty list.
        waitUntil(() -> texts(list, id).equals(Arrays.asList(rows)));
        settleReplies();
    }

    /**
     * The next screen, once the pull-to-refresh headers of the screens below have closed (setting up a
     * screen idles the looper, which would wait forever on a header still scrolling).
     */
    private static Activity next(Activity from) throws Exception {
        settleReplies();
        return nextStarted(from);
    }

    /** Every text shown under a view (a screen, a popup, a sheet). */
    private static List<String> allTexts(View root) {
        // Works depth-first in child order, so the texts come out in the order the views were
        // added. A Button or EditText is a TextView and counts as a leaf. Views that are neither
        // contribute nothing.
        List<String> out = new ArrayList<>();
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(allTexts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Both text helpers cast without checking, so an id that names a non-TextView throws
     * ClassCastException, and an id missing from the screen throws NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * The text is set directly, so text watchers fire but no key event is sent.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps a control that opens a sheet and picks a row of the sheet. */
    private static void pick(Activity a, int control, String row) {
        // sheet() reads the newest dialog, so this relies on the click having shown its dialog
        // synchronously. Otherwise an older dialog would be searched.
        a.findViewById(control).performClick();
        tap(sheet(), row);
    }

    /** Taps a control that opens a popup list and picks an item of it. */
    private static void choose(Activity a, int control, String item) {
        // Like pick, this relies on the click having just shown the popup, because popup() returns
        // whichever popup was shown last.
        a.findViewById(control).performClick();
        tap(popup().getContentView(), item);
    }

    /** The screen started last from a screen, checked to be of the type. */
    private static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so a second call
        // returns the next started screen or null. A null here fails with a NullPointerException
        // rather than an assertion.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * The decor view of the newest dialog, forced through layout so that its list rows exist when
     * they are searched.
     */
    private static View sheet() {
        return laidOut(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** The view of the shown fragment of a type in a screen, once it exists. */
    private static View fragmentView(FragmentActivity a, Class<? extends Fragment> type) {
        // The one-element array carries the found view out of the lambda, which can only capture
        // effectively final locals. If several fragments of the type have views, the last one in
        // the manager's list wins. A fragment with no view yet keeps the wait going.
        View[] v = new View[1];
        waitUntil(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    v[0] = f.getView();
                }
            }
            return v[0] != null;
        });
        return v[0];
    }

    /**
     * The tab's own view is clicked, so the TabLayout's click handling selects the tab.
     * runMainLooper is then called so the fragment switch is done before the caller looks for the
     * fragment.
     */
    private static void tapTab(Activity a, int position) {
        ((View) ((TabLayout) a.findViewById(R.id.tab_layout)).getTabAt(position).view).performClick();
        runMainLooper();
    }

    /** Runs the project picker the form started for a result: taps the row and hands the picker's result back. */
    private static Activity pickProject(Activity form, String project) {
        // The picker is built from exactly the intent the form started for a result, so any extras
        // the form set reach it. receiveResult then delivers the picker's result code and data to
        // the form's onActivityResult, as the framework would after the picker finishes.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        NewHouseListActivity picker = setUp(Robolectric.buildActivity(NewHouseListActivity.class, pick.intent)).get();
        ListView rows = (ListView) picker.findViewById(R.id.new_house_list__listView);
        // The project must appear among the rows shown before it is tapped, or tap would fail.
        waitUntil(() -> texts(rows, R.id.house_name).contains(project));
        tap(rows, project);
        // The row tap is expected to set the result and finish the picker, so this check comes
        // before the result is read.
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    /** The new-house customer list from 功能, with its first page shown. */
    private static NewHouseCustomActivity customers() throws Exception {
        NewHouseCustomActivity customers = (NewHouseCustomActivity) openFunction(R.id.new_house_custom);
        ListView rows = (ListView) customers.findViewById(R.id.new_house_list_custom_listView);
        // The screen counts as ready once one customer name shows. Later pages may still be
        // loading, and the paging test waits for those separately.
        waitUntil(() -> !texts(rows, R.id.new_house_custom_item_name).isEmpty());
        return customers;
    }

    /** Opens the seed customer 朱琳 (id 12, the newest of the agent's) from the customer list. */
    private static NewHouseCustomDetialActivity customerZhuLin() throws Exception {
        NewHouseCustomActivity customers = customers();
        tap(customers.findViewById(R.id.new_house_list_custom_listView), "朱琳");
        return (NewHouseCustomDetialActivity) next(customers);
    }

    // ---- job 1: browse projects ----

    @Test
    public void projectsAreSearchedFilteredPagedAndOpened() throws Exception {
        NewHouseListActivity projects = (NewHouseListActivity) openFunction(R.id.new_house_list);
        ListView rows = (ListView) projects.findViewById(R.id.new_house_list__listView);
        // The whole first page shows, so the list at once asks for page 2 (two more, the last page).
        waitUntil(() -> rows.getAdapter().getCount() == 12 && rows.getFooterViewsCount() == 0);
        assertEquals("江北壹号", texts(rows, R.id.house_name).get(0));
        assertEquals("江北区 观音桥", texts(rows, R.id.position).get(0));
        assertEquals("均价18500元/㎡ 120", texts(rows, R.id.price_size).get(0));

        // The keyword 滨江 leaves one project. The keyword is then cleared before the price and use
        // filters, so the later row sets come from those filters and then the area alone.
        typeAndEnter((EditText) projects.findViewById(R.id.et_search), "滨江");
        waitForRows(rows, R.id.house_name, "北滨江府");
        typeAndEnter((EditText) projects.findViewById(R.id.et_search), "");
        choose(projects, R.id.jiage, "2万以上");
        waitForRows(rows, R.id.house_name, "观音桥天地", "北城广场", "大坪公馆", "北滨江府");
        choose(projects, R.id.yongtu, "住宅");
        waitForRows(rows, R.id.house_name, "大坪公馆", "北滨江府");
        // The area popup has two levels: tapping a district shows its business areas in the same
        // popup, and tapping one of those chooses it and labels the quyu control with it.
        projects.findViewById(R.id.quyu).performClick();
        View areas = popup().getContentView();
        tap(areas, "江北区");
        tap(areas, "北滨路");
        waitForRows(rows, R.id.house_name, "北滨江府");
        assertEquals("北滨路", text(projects, R.id.quyu));

        tap(rows, "北滨江府");
        Intent opened = started(projects, NewHouseListDetialActivity.class);
        // The project is passed to the detail screen as the int extra "id". The tapped project is
        // id 12 in the seed data.
        assertEquals(12, opened.getIntExtra("id", 0));
    }

    // ---- job 2: project detail, layouts and news ----

    @Test
    public void projectDetailShowsInformationLayoutsAndNews() throws Exception {
        NewHouseListActivity projects = (NewHouseListActivity) openFunction(R.id.new_house_list);
        ListView rows = (ListView) projects.findViewById(R.id.new_house_list__listView);
        waitUntil(() -> texts(rows, R.id.house_name).contains("江北壹号"));
        tap(rows, "江北壹号");
        NewHouseListDetialActivity detail = (NewHouseListDetialActivity) next(projects);

        // The information tab loads its own data, so waiting for the name shows its reply has
        // arrived before the other fields are read.
        View info = fragmentView(detail, NewHouseXinXiFragment.class);
        waitUntil(() -> text(info, R.id.name).equals("江北壹号"));
        assertEquals("18500", text(info, R.id.average_price));
        assertEquals("龙湖地产", text(info, R.id.kaifashang));
        assertEquals("13800000002", text(info, R.id.phone));
        assertEquals("佣金： 成交价2.0%", text(info, R.id.yongjin));
        // The tag strip is a horizontal list whose cells exist only after layout, hence laidOut
        // before collecting the labels.
        List<String> labels = allTexts(laidOut(info.findViewById(R.id.horizontallistView)));
        assertTrue(labels.toString(), labels.containsAll(Arrays.asList("地铁", "学区")));
        info.findViewById(R.id.xiangqing).performClick();
        Activity rules = next(detail);
        assertEquals("报备有效期：2026-01-01-2026-12-31", text(rules, R.id.youxiaoqi));
        assertEquals("提前24小时报备，带看有效期15天", text(rules, R.id.baobeiguize));

        tapTab(detail, 1);
        View gallery = fragmentView(detail, NewHouseTuKuFragment.class);
        // The bracketed counts are the number of pictures (3) and of layout types (2).
        waitUntil(() -> text(gallery, R.id.zhang).equals("(3张)"));
        assertEquals("(2种)", text(gallery, R.id.zhong));
        ListView layouts = (ListView) gallery.findViewById(R.id.tuku_list);
        assertEquals(Arrays.asList("A户型-", "B户型-"), texts((ListView) laidOut(layouts), R.id.huxing));
        ViewGroup pictures = (ViewGroup) laidOut(gallery.findViewById(R.id.tuke_grid));
        // Tapping the second picture (index 1) opens the photo viewer with all three picture
        // addresses in "imgList" and 1 as its "position".
        pictures.getChildAt(1).performClick();
        Activity photo = next(detail);
        assertEquals(PhotoViewActivity.class, photo.getClass());
        assertEquals(3, photo.getIntent().getStringArrayListExtra("imgList").size());
        assertEquals(1, photo.getIntent().getIntExtra("position", 0));

        tapTab(detail, 2);
        ListView news = (ListView) fragmentView(detail, NewHouseDongTaiFragment.class).findViewById(R.id.dongtai__listView);
        // The news tab pages the same way the project list does, settling at 12 items with no
        // footer.
        waitUntil(() -> news.getAdapter().getCount() == 12 && news.getFooterViewsCount() == 0);
        assertEquals("江北壹号优惠", texts(news, R.id.title).get(0));
        assertEquals("2026-12-06 10:00:00", texts(news, R.id.time).get(0));

        // Turning the device makes the news tab again for the same project.
        NewHouseListDetialActivity turned = (NewHouseListDetialActivity) rotated(detail);
        // rotated returns the recreated activity, so the news list is looked up again in the new
        // screen rather than reused from the old one.
        ListView again = (ListView) fragmentView(turned, NewHouseDongTaiFragment.class).findViewById(R.id.dongtai__listView);
        waitUntil(() -> again.getAdapter().getCount() == 12 && again.getFooterViewsCount() == 0);
    }

    // ---- job 3: map search ----

    /** Moves the map as a pinch would: the map stand-in reports the new zoom and bounds to the screen. */
    private static void zoomMap(MapView map, float zoom) {
        // The map status carries only the zoom. settleReplies then lets the screen finish its
        // fetch for the new level before the markers are read.
        map.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(zoom).build()));
        settleReplies();
    }

    /** The names and counts on the map's markers. */
    private static List<String> markers(MapView map) {
        // The marker labels are ordinary views inside the MapView. Collecting them gives a name
        // and then a count for each district or business area, and only a name for each project.
        return allTexts(laidOut(map));
    }

    /**
     * Opened from the project list's map button, the map first shows districts with project
     * counts. Tapping a district shows its business areas, and tapping an area shows its projects.
     * The price and use filters then narrow the projects, and an empty result brings a toast.
     */
    @Test
    public void mapFindsProjectsByDistrictBusinessAreaAndBounds() throws Exception {
        NewHouseListActivity projects = (NewHouseListActivity) openFunction(R.id.new_house_list);
        projects.findViewById(R.id.map).performClick();
        MapFindHouseActivity map = (MapFindHouseActivity) next(projects);
        MapView mapView = (MapView) map.findViewById(R.id.map);
        waitUntil(() -> markers(mapView).equals(Arrays.asList("江北区", "5", "渝中区", "4", "南岸区", "3")));
        tap(mapView, "江北区");
        waitUntil(() -> markers(mapView).equals(Arrays.asList("观音桥", "2", "北滨路", "3")));
        tap(mapView, "北滨路");
        waitUntil(() -> markers(mapView).equals(Arrays.asList("北滨印象", "北城广场", "北滨江府")));
        choose(map, R.id.tv_price, "2万以上");
        waitUntil(() -> markers(mapView).equals(Arrays.asList("北城广场", "北滨江府")));
        choose(map, R.id.tv_yongtu, "商铺");
        waitUntil(() -> markers(mapView).isEmpty());
        waitForToast("该区域暂无匹配条件的新房");
        choose(map, R.id.tv_yongtu, "住宅");
        waitUntil(() -> markers(mapView).equals(Arrays.asList("北滨江府")));
        tap(mapView, "北滨江府");
        Intent opened = started(map, NewHouseListDetialActivity.class);
        assertEquals(12, opened.getIntExtra("id", 0));
        // Zooming out to level 12 brings the district markers back with counts of 1, 1 and 0
        // instead of 5, 4 and 3, so the filters chosen earlier still apply at the new level.
        zoomMap(mapView, 12);
        waitUntil(() -> markers(mapView).equals(Arrays.asList("江北区", "1", "渝中区", "1", "南岸区", "0")));
    }

    @Test
    public void mapFindsSaleAndRentalHousesAndListsACommunity() throws Exception {
        // Opened from its own tile, the map shows the same district counts (6, 3, 2, 2) that the
        // sale list's map button leads to.
        MapFindHouseActivity map = (MapFindHouseActivity) openFunction(R.id.map_find_house);
        MapView mapView = (MapView) map.findViewById(R.id.map);
        waitUntil(() -> markers(mapView).equals(Arrays.asList("江北区", "6", "渝中区", "3", "南岸区", "2", "沙坪坝区", "2")));
        tap(mapView, "江北区");
        waitUntil(() -> markers(mapView).equals(Arrays.asList("观音桥", "4", "北滨路", "2")));
        choose(map, R.id.jiage, "100-200万");
        // The price range leaves 3 houses in one business area and none in the other, and the
        // empty area still gets a marker showing 0.
        waitUntil(() -> markers(mapView).equals(Arrays.asList("观音桥", "3", "北滨路", "0")));
        tap(mapView, "观音桥");
        waitUntil(() -> markers(mapView).equals(Arrays.asList("阳光花园")));
        tap(mapView, "阳光花园");
        // Tapping a community marker opens a dialog listing its houses, with the count in brackets
        // in the title.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("阳光花园(3)", ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        ListView houses = (ListView) sheet.findViewById(R.id.listView);
        waitUntil(() -> houses.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("3室2厅 98.0㎡ 156.0万", "3室2厅 102.0㎡ 165.0万", "2室1厅 76.0㎡ 118.0万"),
                texts((ListView) laidOut(houses), R.id.name));
        tap(houses, "3室2厅 98.0㎡ 156.0万");
        Intent opened = started(map, ErshoufangListDetialActivity.class);
        assertEquals(1, opened.getIntExtra("id", 0));
        sheet.dismiss();

        // At zoom 15 a single business-area marker is expected, still with the count of 3 from the
        // price filter above.
        zoomMap(mapView, 15);
        waitUntil(() -> markers(mapView).equals(Arrays.asList("观音桥", "3")));
        ((View) ((TabLayout) map.findViewById(R.id.tab_layout)).getTabAt(2).view).performClick();
        // On the rental tab (index 2) the price control offers monthly rents. Picking one labels
        // the control and reloads the markers.
        choose(map, R.id.jiage, "2000-4000元");
        assertEquals("2000-4000元", text(map, R.id.jiage));
        waitUntil(() -> markers(mapView).equals(Arrays.asList("观音桥", "1")));
        tap(mapView, "观音桥");
        waitUntil(() -> markers(mapView).equals(Arrays.asList("阳光花园")));
        tap(mapView, "阳光花园");
        Dialog rentals = ShadowDialog.getLatestDialog();
        assertEquals("阳光花园(1)", ((TextView) rentals.findViewById(R.id.title)).getText().toString());
        ListView rentalRows = (ListView) rentals.findViewById(R.id.listView);
        waitUntil(() -> rentalRows.getAdapter().getCount() == 1);
        assertEquals(Arrays.asList("2室1厅 76.0㎡ 3200.0元/月"), texts((ListView) laidOut(rentalRows), R.id.name));
        tap(rentalRows, "2室1厅 76.0㎡ 3200.0元/月");
        Intent rental = started(map, ZufangListDetialActivity.class);
        // The rental detail receives the house id through the same "id" extra, here 101.
        assertEquals(101, rental.getIntExtra("id", 0));
    }

    @Test
    public void theSaleAndRentalListsOpenTheMapOnTheirTab() throws Exception {
        FragmentActivity home = functionTab();
        // Each row holds a tile id, the tab index the map must open on, and four pairs of district
        // name and count. subList(2, 10) takes those eight texts from the row.
        Object[][] lists = {{R.id.ershoufang_list, 1, "江北区", "6", "渝中区", "3", "南岸区", "2", "沙坪坝区", "2"},
                {R.id.chuzufang, 2, "江北区", "2", "渝中区", "2", "南岸区", "0", "沙坪坝区", "1"}};
        for (Object[] list : lists) {
            home.findViewById((Integer) list[0]).performClick();
            Activity houses = next(home);
            View[] button = new View[1];
            // The assignment inside the lambda keeps the map button once the list screen has it,
            // so the click below uses the same view the wait found.
            waitUntil(() -> (button[0] = houses.findViewById(R.id.map)) != null);
            button[0].performClick();
            Activity map = next(houses);
            // assertEquals(Object, Object) compares the boxed Integer from the table with the
            // boxed selected position.
            assertEquals(list[1], ((TabLayout) map.findViewById(R.id.tab_layout)).getSelectedTabPosition());
            waitUntil(() -> markers((MapView) map.findViewById(R.id.map)).equals(Arrays.asList(list).subList(2, 10)));
        }
    }

    // ---- job 4: new-house customers: list, paging, add in three steps ----

    @Test
    public void customersArePagedAndAddedInThreeSteps() throws Exception {
        NewHouseCustomActivity customers = customers();
        ListView rows = (ListView) customers.findViewById(R.id.new_house_list_custom_listView);
        // The newest customer comes first. Its price line joins the price range and the area, and
        // baobei_num counts its reports (2, as the report tab later shows).
        assertEquals("朱琳", texts(rows, R.id.new_house_custom_item_name).get(0));
        assertEquals("A级", texts(rows, R.id.new_house_custom_item_yixiang).get(0));
        assertEquals("200-270万 江北区", texts(rows, R.id.new_house_custom_item_price).get(0));
        assertEquals("2", texts(rows, R.id.baobei_num).get(0));
        waitUntil(() -> rows.getAdapter().getCount() == 12 && rows.getFooterViewsCount() == 0);

        customers.findViewById(R.id.add_custom).performClick();
        Activity step1 = next(customers);
        // Each step validates before it moves on: an incomplete step shows 请完善信息 and stays open,
        // which the toast check right after the click relies on.
        step1.findViewById(R.id.next).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        settleReplies();
        type(step1, R.id.name, "林小姐");
        type(step1, R.id.phone, "13911112222");
        pick(step1, R.id.linear_sex, "女");
        pick(step1, R.id.linear_jibie, "B级");
        step1.findViewById(R.id.next).performClick();

        Activity step2 = next(step1);
        step2.findViewById(R.id.next).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        pick(step2, R.id.laiyuan, "到店");
        step2.findViewById(R.id.quyu).performClick();
        // The area sheet allows several choices, confirmed with 确定. The control then shows them
        // joined by a comma in tap order.
        View areas = sheet();
        tap(areas, "江北区");
        tap(areas, "渝中区");
        tap(areas, "确定");
        assertEquals("江北区,渝中区", text(step2, R.id.arear));
        type(step2, R.id.edit_mianji1, "90");
        type(step2, R.id.edit_mianji2, "130");
        type(step2, R.id.edit_louceng1, "5");
        type(step2, R.id.edit_louceng2, "18");
        type(step2, R.id.edit_zongjia1, "150");
        type(step2, R.id.edit_zongjia2, "260");
        pick(step2, R.id.linear_fangxing, "三室");
        pick(step2, R.id.fukuanfangshi, "按揭");
        step2.findViewById(R.id.next).performClick();

        Activity step3 = next(step2);
        step3.findViewById(R.id.sure_save).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        pick(step3, R.id.linear_status, "有效");
        type(step3, R.id.remarks, "周末看房");
        step3.findViewById(R.id.sure_save).performClick();
        waitForToast("添加客户成功");
        // Saving on the last step finishes all three step screens.
        assertTrue(step3.isFinishing() && step2.isFinishing() && step1.isFinishing());

        // The form's choices reach the server as codes: 女 as sex "2", B级 as level 2, and the two
        // areas as ids "1,2".
        JsonObject added = last("propertyUsers");
        assertEquals("林小姐", added.get("name").getAsString());
        assertEquals("2", added.get("sex").getAsString());
        assertEquals(2, added.get("level").getAsInt());
        assertEquals("1,2", added.get("areas").getAsString());
        assertEquals(150, added.get("minprice").getAsInt());
        assertEquals("周末看房", added.get("remarks").getAsString());
        // The list refreshes on return and puts the new customer first, with a price line built
        // from the minimum and maximum totals (150-260万) and the chosen areas.
        waitUntil(() -> texts(rows, R.id.new_house_custom_item_name).get(0).equals("林小姐"));
        assertEquals("150-260万 江北区,渝中区", texts(rows, R.id.new_house_custom_item_price).get(0));
    }

    @Test
    public void customersAreDeletedOneAfterAnother() throws Exception {
        ListView rows = (ListView) customers().findViewById(R.id.new_house_list_custom_listView);
        // settleReplies before each delete lets the refresh set off by the previous one finish
        // before the next row is looked up.
        for (String name : new String[]{"马超", "孙鹏"}) {
            settleReplies();
            rowShowing(rows, name).findViewById(R.id.delete).performClick();
            waitUntil(() -> !texts(rows, R.id.new_house_custom_item_name).contains(name));
            // server.find returning null shows the record is gone from the server and not only
            // hidden in the list.
            assertNull(server.find("propertyUsers", "name", name));
        }
        settleReplies();
        List<String> left = new ArrayList<>();
        // Names are read from the adapter items rather than the row views, stopping before the
        // footer rows, whose items are not customer entities and would fail the cast.
        for (int i = 0; i < rows.getCount() - rows.getFooterViewsCount(); i++) {
            left.add(((NewHouseCustomEntity.DatasEntity) rows.getItemAtPosition(i)).getName());
        }
        assertEquals(Arrays.asList("朱琳", "徐丽", "吴昊", "周婷", "黄强", "赵敏", "杨磊", "陈静", "刘洋", "王芳"), left);
        // Ten names are loaded while twelve records remain, so only a first page of ten is loaded
        // again after the deletes.
        assertEquals(12, server.records("propertyUsers").size());
    }

    // ---- job 4: the customer detail, its edit, call and SMS ----

    @Test
    public void customerDetailIsEditedCalledAndTexted() throws Exception {
        NewHouseCustomDetialActivity shown = customerZhuLin();
        // The job runs on a turned device: the three tabs are made again for the same customer.
        tapTab(shown, 2);
        tapTab(shown, 0);
        // Every view and tab read below comes from the recreated instance that rotated returns.
        NewHouseCustomDetialActivity detail = (NewHouseCustomDetialActivity) rotated(shown);
        View info = fragmentView(detail, NewHouseCustomDetialFragment.class);
        waitUntil(() -> text(info, R.id.name).equals("朱琳"));
        assertEquals("13900000012", text(info, R.id.phone));
        assertEquals("120-160㎡", text(info, R.id.mianji));
        assertEquals("江北区", text(info, R.id.quyu));
        assertEquals("意向学区房，预算220万左右", text(info, R.id.beizhu));

        // The call and SMS permissions are granted through Robolectric, so the screen's permission
        // checks find them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.SEND_SMS);
        info.findViewById(R.id.image1).performClick();
        // The phone icon opens a sheet whose 拨打 row starts the call. The SMS icon starts its
        // intent directly with no sms_body extra, hence the "|null" in the joined string.
        tap(sheet(), "拨打");
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000012", call.getDataString());
        info.findViewById(R.id.image2).performClick();
        Intent sms = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000012|null", sms.getDataString() + "|" + sms.getStringExtra("sms_body"));

        info.findViewById(R.id.bianjixinxi).performClick();
        Activity step1 = next(detail);
        assertEquals("朱琳", text(step1, R.id.name));
        assertEquals("A级", text(step1, R.id.jibie));
        type(step1, R.id.name, "朱琳琳");
        type(step1, R.id.phone, "13911113333");
        settleReplies();
        step1.findViewById(R.id.next).performClick();
        Activity step2 = next(step1);
        // Each step arrives filled from the customer. Only the name, the phone and the maximum
        // total change.
        assertEquals("江北区", text(step2, R.id.arear));
        type(step2, R.id.edit_zongjia2, "300");
        step2.findViewById(R.id.next).performClick();
        Activity step3 = next(step2);
        assertEquals("有效", text(step3, R.id.status));
        step3.findViewById(R.id.sure_save).performClick();
        waitForToast("修改客户成功");
        // Saving finishes the detail screen as well. The stored record with id 12 then holds all
        // three changes, and the record count stays at 14.
        assertTrue(detail.isFinishing());
        JsonObject edited = server.find("propertyUsers", "id", "12");
        assertEquals("朱琳琳", edited.get("name").getAsString());
        assertEquals("13911113333", edited.get("phone").getAsString());
        assertEquals(300, edited.get("maxprice").getAsInt());
        assertEquals(14, server.records("propertyUsers").size());
    }

    // ---- job 5: report a customer to a project ----

    @Test
    public void customerIsReportedToAPickedProject() throws Exception {
        NewHouseCustomDetialActivity detail = customerZhuLin();
        tapTab(detail, 1);
        View tab = fragmentView(detail, NewHouseCustomBaoBeiFragment.class);
        ListView reports = (ListView) tab.findViewById(R.id.dongtai__listView);
        // The report tab lists this customer's reports newest first, each with its progress. A
        // second list under R.id.listview holds one name.
        waitForRows(reports, R.id.weihuzu, "解放碑一期", "江北壹号");
        assertEquals(Arrays.asList("已到访", "已报备"), texts(reports, R.id.process));
        assertEquals(Arrays.asList("李娜"), texts((ListView) laidOut(tab.findViewById(R.id.listview)), R.id.name));

        tab.findViewById(R.id.kebubaobei).performClick();
        Activity form = next(detail);
        form.findViewById(R.id.add_baobei).performClick();
        // Submitting with no project chosen is refused with the usual toast.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.select_loupan).performClick();
        // The project picker is the project list, started with the string extra type "2".
        // pickProject returns it so that the extra can be checked.
        assertEquals("2", pickProject(form, "北滨印象").getIntent().getStringExtra("type"));
        assertEquals("北滨印象", text(form, R.id.loupan));
        pick(form, R.id.yuji_time, "确定");
        Calendar today = Calendar.getInstance();
        // Confirming the date sheet without moving it keeps today. The date is shown as
        // year年month月day日 without zero padding, and Calendar.MONTH counts from 0, hence the +1.
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月" + today.get(Calendar.DAY_OF_MONTH) + "日",
                text(form, R.id.time));
        form.findViewById(R.id.add_baobei).performClick();
        waitUntil(form::isFinishing);

        // The new report is stored with customer id 12, project id 3 for the picked project,
        // status 1, and today as yyyy-MM-dd.
        JsonObject report = last("reports");
        assertEquals(12, report.get("propertyUserId").getAsInt());
        assertEquals(3, report.get("propertyId").getAsInt());
        assertEquals(1, report.get("status").getAsInt());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(today.getTime()), report.get("time").getAsString());
        waitForRows(reports, R.id.weihuzu, "北滨印象", "解放碑一期", "江北壹号");
        assertEquals(3, reports.getAdapter().getCount());
        // Status 1 shows as 待报备 at the top of the refreshed list, which now has three rows.
        assertEquals("待报备", texts(reports, R.id.process).get(0));
    }

    // ---- job 6: report detail, progress and notes ----

    @Test
    public void reportProgressIsChangedAndANoteAdded() throws Exception {
        NewHouseCustomDetialActivity detail = customerZhuLin();
        tapTab(detail, 1);
        ListView reports = (ListView) fragmentView(detail, NewHouseCustomBaoBeiFragment.class).findViewById(R.id.dongtai__listView);
        waitForRows(reports, R.id.weihuzu, "解放碑一期", "江北壹号");
        tap(reports, "江北壹号");
        Activity report = next(detail);
        // The validity line is computed from today plus six days, printed by LocalDate.toString as
        // yyyy-MM-dd.
        waitUntil(() -> text(report, R.id.tishi).equals("报备有效期至" + LocalDate.now().plusDays(6)));
        View strip = report.findViewById(R.id.horizontallistView);
        assertTrue(allTexts(laidOut(strip)).containsAll(Arrays.asList("待报备", "已报备")));
        ListView notes = (ListView) report.findViewById(R.id.weihu_list_listView);
        waitForRows(notes, R.id.content, "已联系客户确认到访时间", "客户约周末看样板间");

        // The title image opens a popup menu, and its 修改进度 item opens a second popup with the
        // progress steps, which popup() then returns.
        choose(report, R.id.tit_img, "修改进度");
        View steps = popup().getContentView();
        tap(steps, "确定");
        // Confirming with no step selected is refused with a toast and changes nothing.
        assertEquals("请选中报备进度", ShadowToast.getTextOfLatestToast());
        tap(steps, "已到访");
        tap(steps, "确定");
        waitForToast("报备进度修改成功");
        // Choosing 已到访 stores status 3 on report 50, and the progress strip shows it after the
        // reload.
        assertEquals(3, server.find("reports", "id", "50").get("status").getAsInt());
        waitUntil(() -> allTexts(laidOut(strip)).contains("已到访"));

        choose(report, R.id.tit_img, "添加跟进");
        Activity note = next(report);
        note.findViewById(R.id.sure).performClick();
        // The note form validates like the other forms: an empty title or content gives 请完善信息.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        type(note, R.id.title, "到访反馈");
        type(note, R.id.content, "客户很满意样板间");
        note.findViewById(R.id.sure).performClick();
        waitForToast("添加跟进成功");
        assertTrue(note.isFinishing());
        assertEquals("客户很满意样板间", last("reportRemarks").get("content").getAsString());

        tap(reports, "江北壹号");
        Activity again = next(detail);
        ListView notesAgain = (ListView) again.findViewById(R.id.weihu_list_listView);
        // Reopening the same report lists the new note first, under the signed-in agent's name.
        waitForRows(notesAgain, R.id.content, "客户很满意样板间", "已联系客户确认到访时间", "客户约周末看样板间");
        assertEquals("张伟", texts(notesAgain, R.id.name).get(0));
    }

    // ---- job 7: remarks and the customer conversion popup ----

    @Test
    public void remarkIsAddedAndTheCustomerConverted() throws Exception {
        NewHouseCustomDetialActivity detail = customerZhuLin();
        tapTab(detail, 2);
        View tab = fragmentView(detail, NewHouseCustomBeiZhuFragment.class);
        ListView remarks = (ListView) tab.findViewById(R.id.beizhu__listView);
        waitForRows(remarks, R.id.title, "二次回访", "首次沟通");

        tab.findViewById(R.id.add_beizhu).performClick();
        Activity add = next(detail);
        add.findViewById(R.id.sure).performClick();
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        type(add, R.id.title, "三次回访");
        type(add, R.id.content, "客户想看样板间");
        add.findViewById(R.id.sure).performClick();
        waitForToast("添加备注成功");
        assertTrue(add.isFinishing());
        JsonObject remark = last("remarks");
        // The remark is stored with the customer id 12 and the content under the field "remark".
        assertEquals(12, remark.get("propertyUserId").getAsInt());
        assertEquals("客户想看样板间", remark.get("remark").getAsString());
        waitForRows(remarks, R.id.title, "三次回访", "二次回访", "首次沟通");
        assertEquals("客户想看样板间", texts(remarks, R.id.content).get(0));

        // Each row holds the popup item, the prefix of the extra names, and the form class. The
        // customer's name and phone are passed as prefix_custom_name and prefix_custom_phone.
        String[][] forms = {{"二手房", "ershoufang", AddHouseCustom1Activity.class.getName()},
                {"租房", "zufang", ZufangAddHouseCustom1Activity.class.getName()},
                {"金融", "jinrong", JinrongCustom1Activity.class.getName()}};
        for (String[] form : forms) {
            tab.findViewById(R.id.kehuzhuanhua).performClick();
            tap(popup().getContentView(), form[0]);
            Intent opened = shadowOf(detail).getNextStartedActivity();
            assertEquals(form[2], opened.getComponent().getClassName());
            assertEquals("朱琳", opened.getStringExtra(form[1] + "_custom_name"));
            assertEquals("13900000012", opened.getStringExtra(form[1] + "_custom_phone"));
            // The popup is dismissed so that the next round opens a fresh one and popup() returns
            // that one.
            popup().dismiss();
        }
    }

    // ---- rules and error paths ----

    @Test
    public void aSearchWithNoMatchShowsTheEmptyViewAndTheSameReportIsRefused() throws Exception {
        NewHouseListActivity projects = (NewHouseListActivity) openFunction(R.id.new_house_list);
        ListView rows = (ListView) projects.findViewById(R.id.new_house_list__listView);
        waitUntil(() -> !texts(rows, R.id.house_name).isEmpty());
        typeAndEnter((EditText) projects.findViewById(R.id.et_search), "不存在的楼盘");
        // With no rows given, waitForRows waits for an empty list, after which the empty view must
        // be visible.
        waitForRows(rows, R.id.house_name);
        assertEquals(View.VISIBLE, projects.findViewById(R.id.empty_view).getVisibility());

        NewHouseCustomDetialActivity detail = customerZhuLin();
        tapTab(detail, 1);
        View tab = fragmentView(detail, NewHouseCustomBaoBeiFragment.class);
        tab.findViewById(R.id.kebubaobei).performClick();
        Activity form = next(detail);
        form.findViewById(R.id.select_loupan).performClick();
        pickProject(form, "江北壹号");
        pick(form, R.id.yuji_time, "确定");
        // A seed report already links this customer and this project, so submitting again is
        // refused with a toast. The count taken just before the submit shows that no record was
        // added.
        int before = server.records("reports").size();
        form.findViewById(R.id.add_baobei).performClick();
        waitForToast("该客户已报备此楼盘");
        assertEquals(before, server.records("reports").size());
    }

    @Test
    public void withTheServerDownFiltersAndSheetsAskForTheNetwork() throws Exception {
        FragmentActivity home = functionTab();
        home.findViewById(R.id.new_house_list).performClick();
        Activity listed = next(home);
        ListView rows = (ListView) listed.findViewById(R.id.new_house_list__listView);
        waitUntil(() -> texts(rows, R.id.house_name).contains("江北壹号"));
        // Stopping the server after the list has loaded makes every later request fail.
        server.stop();
        // A gallery that failed to load leaves 展开 as it is.
        tap(rows, "江北壹号");
        NewHouseListDetialActivity project = (NewHouseListDetialActivity) next(listed);
        tapTab(project, 1);
        View gallery = fragmentView(project, NewHouseTuKuFragment.class);
        settleReplies();
        gallery.findViewById(R.id.zhankai).performClick();
        assertEquals("展开", text(gallery, R.id.zhankai));
        // The home screen is still alive below the opened screens, so its tiles are clicked
        // directly without signing in again.
        home.findViewById(R.id.new_house_custom).performClick();
        Activity customers = next(home);
        customers.findViewById(R.id.add_custom).performClick();
        Activity step1 = next(customers);
        step1.findViewById(R.id.linear_jibie).performClick();
        // The grade sheet needs data from the server. Without it the step shows a network toast
        // and no sheet.
        assertEquals("未获取到数据，请查看网络", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.new_house_list).performClick();
        Activity projects = next(home);
        projects.findViewById(R.id.jiage).performClick();
        // The project list's price filter reports the same failure with a longer message.
        assertEquals("未获取到数据，请查看网络是否连接", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The newest record of a kind is the last element of the server's array. An empty array gives
     * index -1, and the get throws.
     */
    private JsonObject last(String kind) {
        JsonArray records = server.records(kind);
        return records.get(records.size() - 1).getAsJsonObject();
    }
}
