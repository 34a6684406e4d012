/*
 * Robolectric tests that sign an agent in, open the home and function-grid tabs of the main
 * screen, and check their figures, ring, rows, banner and the screens their controls start against
 * the records the test server holds. tabOf taps a bottom tab and returns the fragment's view once
 * it exists. opens and eachOpens tap a control and read the intent it started from Robolectric's
 * shadow of the activity. shown and the waitFor helpers read rows through the list's adapter,
 * polling until they match. Tests that change records do so before signIn, so the screens load the
 * changed data.
 */
package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.taldebex.activity.ershoufang.ErShouFangListActivity;
import com.taldebex.activity.ershoufang.ErShouFangXingzengListActivity;
import com.taldebex.activity.ershoufang.ErshoufangCustomListActivity;
import com.taldebex.activity.ershoufang.ErshoufangListDetialActivity;
import com.taldebex.activity.ershoufang.ErshoufangWeihuActivity;
import com.taldebex.activity.ershoufang.YouzhiErshoufangActivity;
import com.taldebex.activity.jinrong.JinrongListActivity;
import com.taldebex.activity.loupanzidian.LoupanzidianListActivity;
import com.taldebex.activity.newHouse.MapFindHouseActivity;
import com.taldebex.activity.newHouse.NewHouseCustomActivity;
import com.taldebex.activity.newHouse.NewHouseListActivity;
import com.taldebex.activity.newHouse.NewHouseListDetialActivity;
import com.taldebex.activity.newHouse.NewHouseCustomWeiHuDetialActivity;
import com.taldebex.activity.other.FangDaiJiSuanQiActivity;
import com.taldebex.activity.other.ShouYeBaobeiActivity;
import com.taldebex.activity.zufang.YouzhiZufangActivity;
import com.taldebex.activity.zufang.ZuFangXingzengListActivity;
import com.taldebex.activity.zufang.ZufangCustomListActivity;
import com.taldebex.activity.zufang.ZufangListActivity;
import com.taldebex.activity.zufang.ZufangListDetialActivity;
import com.taldebex.activity.zufang.ZufangWeihuActivity;
import com.taldebex.fragment.other.GongNengFragment;
import com.taldebex.fragment.other.HomeFragment;
import com.taldebex.http.HttpUrl;
import com.telveza.salehelper.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/** The agent's home tab (figures, rows, the screens they open), the function grid and the reports by status. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends StandInTestSupport {

    /** Signs the agent in and taps the bottom tab; returns the view of the tab's fragment once it is there. */
    private static View tabOf(FragmentActivity main, int tab, Class<? extends Fragment> type) {
        ((ViewGroup) main.findViewById(R.id.bottomNavigatorView)).getChildAt(tab).performClick();
        // A one-element array lets the lambda hand back the view, since a local captured by a
        // lambda must be effectively final.
        View[] view = new View[1];
        waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A fragment can be in the manager before its view is created, and getView stays
                // null until then. If several fragments match, the last one listed wins.
                if (type.isInstance(f) && f.getView() != null) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    /** Taps the control; it opens the screen, whose intent is returned. */
    private static Intent opens(Activity screen, View control, Class<?> target) {
        control.performClick();
        // getNextStartedActivity takes the intent off the shadow's queue, so each start is read
        // once. A later call sees only starts made after it.
        Intent next = shadowOf(screen).getNextStartedActivity();
        // When nothing was started, next is null and the assertion fails comparing the class name
        // with null, instead of throwing a NullPointerException.
        assertEquals(target.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Taps each control {id, screen} of the view: each opens its screen, with no extras. */
    private static void eachOpens(Activity screen, View view, Object[][] targets) {
        for (Object[] target : targets) {
            // Each row mixes an Integer id and a Class, hence the casts. A null getExtras means
            // the intent carries no extras at all.
            assertNull(opens(screen, view.findViewById((Integer) target[0]), (Class<?>) target[1]).getExtras());
        }
    }

    /** The projects of the agent's reports in progress, newest first. */
    private static final String[] IN_PROGRESS = {"江北壹号", "北滨印象", "观音桥天地", "北城广场", "江北壹号", "观音桥天地"};
    /** The same, with the eight added by addReports after them. */
    private static final String[] IN_PROGRESS_WITH_ADDED = {"江北壹号", "北滨印象", "观音桥天地", "北城广场", "江北壹号",
            "观音桥天地", "江北壹号", "江北壹号", "江北壹号", "江北壹号", "江北壹号", "江北壹号", "江北壹号", "江北壹号"};

    /** The agent's reports run to new customers: copies of report 2 (in progress), added at the stand-in. */
    private void addReports(int count) {
        // Ids run from 901 to 900 + count. Copy i is dated 47 - i days back, so with 8 copies they
        // fall 46 to 39 days ago. They are older than the six existing reports and sort after
        // them, with copy 8 first among the copies.
        for (int i = 1; i <= count; i++) {
            // deepCopy keeps the id and name changes off report 2 itself.
            JsonObject report = server.find("reports", "id", "2").deepCopy();
            report.addProperty("id", 900 + i);
            report.addProperty("propertyUserName", "新客户" + i);
            report.addProperty("addtime", LocalDate.now().minusDays(47 - i) + " 09:00:00");
            server.records("reports").add(report);
        }
    }

    /** The list of one status tab of the reports screen, once its tab is tapped. */
    private static ListView statusTab(AppCompatActivity reports, int index) {
        ((ViewGroup) ((TabLayout) reports.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(index).performClick();
        // Running the looper lets the tab switch attach the page's fragment before it is looked
        // up.
        runMainLooper();
        // FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>", so
        // this finds the page for the tapped tab. It is null if that page was never created.
        return (ListView) reports.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index).getView().findViewById(R.id.baobei_listView);
    }

    /** What the list's rows show in one view, as the list's adapter draws them, top to bottom. */
    private static List<String> shown(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A ListView with footers wraps its adapter, and the wrapper's count includes the footers,
        // so they are subtracted. A null adapter yields an empty list. A null convertView makes
        // the adapter inflate a fresh row, so rows scrolled out of sight are read too.
        for (int i = 0; adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Waits, with the clock moving, until the list's rows show these texts in the view. */
    private static void waitForRows(ListView list, int id, String... texts) {
        waitFor(() -> shown(list, id), texts);
    }

    /** Waits, with the clock moving, until the screen shows these texts. */
    private static void waitFor(Supplier<List<String>> shown, String... texts) {
        // The second supplier gives the failure message, showing the rows as they stood when the
        // wait gave up.
        waitUntil(() -> shown.get().equals(Arrays.asList(texts)), () -> "shown: " + shown.get());
    }

    /** Waits until the views of the screen show these texts, one a view. */
    private static void waitForTexts(View screen, int[] ids, String... texts) {
        // Reads one text per id in the order the ids are given, so the expected texts must follow
        // that order.
        waitFor(() -> Arrays.stream(ids).mapToObj(id -> text(screen, id)).collect(Collectors.toList()), texts);
    }

    /** Types the text in the search box and presses Enter, once the lists have settled. */
    private static void search(Activity reports, String text) {
        // Pending replies are settled first, so the rows checked afterwards come from the search
        // and not from an earlier load.
        settleReplies();
        EditText box = (EditText) reports.findViewById(R.id.et_search);
        box.setText(text);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void reportTilesOpenTheReportsByStatusWithSearchPagingAndDetail() throws Exception {
        // The eight copies raise the in-progress count to 14: a first page of 10 and a second of
        // 4.
        addReports(8);
        FragmentActivity main = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        View home = tabOf(main, 0, HomeFragment.class);
        // Both tiles start ShouYeBaobeiActivity with no extras. opens consumes each start, so
        // nextStarted below gets the in-progress tile's start.
        eachOpens(main, home, new Object[][]{{R.id.baobei_kuaiguoqi, ShouYeBaobeiActivity.class},
                {R.id.baobei_yiguoqi, ShouYeBaobeiActivity.class}});
        home.findViewById(R.id.baobei_jinxingzhong).performClick();
        AppCompatActivity reports = (AppCompatActivity) nextStarted(main);

        // 14 reports in progress: page 1 holds 10, and the list, scrolled to its end, loads page 2.
        ListView running = statusTab(reports, 0);
        waitForRows(running, R.id.name, IN_PROGRESS_WITH_ADDED);
        // Each row shows the same text in its name and address views.
        assertEquals(shown(running, R.id.name), shown(running, R.id.adress));
        String yesterday = LocalDate.now().minusDays(1).toString();
        // The newest three are dated yesterday at 20:30, 19:10 and 18:10, descending, which
        // confirms the newest-first order.
        assertEquals(Arrays.asList(yesterday + " 20:30:00", yesterday + " 19:10:00", yesterday + " 18:10:00"),
                shown(running, R.id.time).subList(0, 3));
        assertEquals(Arrays.asList("待报备", "待报备", "已报备", "已到访", "申请签约"), shown(running, R.id.jinxingzhong).subList(0, 5));
        // The remaining-time view is empty for the first two rows. The third shows report 9's
        // limittime as stored.
        assertEquals(Arrays.asList("", "", server.find("reports", "id", "9").get("limittime").getAsString()),
                shown(running, R.id.shengyu_time).subList(0, 3));

        // Due within a week, and past due.
        waitForRows(statusTab(reports, 1), R.id.name, "北滨江府", "江北壹号");
        ListView expired = statusTab(reports, 2);
        waitForRows(expired, R.id.name, "解放碑一期", "渝中云城");
        assertEquals(Arrays.asList("已到访", "申请签约"), shown(expired, R.id.jinxingzhong));

        // Going back to tab 0 shows all 14 again before the search narrows them.
        running = statusTab(reports, 0);
        waitForRows(running, R.id.name, IN_PROGRESS_WITH_ADDED);
        search(reports, "北城");
        waitForRows(running, R.id.name, "北城广场");
        // The one row left after the search opens the detail screen with that report's id, 14.
        assertEquals(14, opens(reports, running.getChildAt(0), NewHouseCustomWeiHuDetialActivity.class).getIntExtra("id", 0));

        search(reports, "没有这个楼盘");
        waitForRows(running, R.id.name);
        // The empty view sits two levels above the list, beside its pull-to-refresh parent.
        assertEquals(View.VISIBLE, ((View) running.getParent().getParent()).findViewById(R.id.empty_view).getVisibility());
        // Enter on an emptied box is no mistake the screen checks: it shows every report again.
        search(reports, "");
        waitForRows(running, R.id.name, IN_PROGRESS_WITH_ADDED);

        // Turning the device keeps each tab's status: the past-due tab still lists its two.
        statusTab(reports, 2);
        // rotated gives the recreated activity, and its tab 2 is looked up afresh.
        waitForRows(statusTab((AppCompatActivity) rotated(reports), 2), R.id.name, "解放碑一期", "渝中云城");
    }

    /**
     * Assumes the id names a TextView in the given view. Any other view type throws
     * ClassCastException.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The colour and sweep of each arc the ring draws. */
    private static List<String> ring(View ring) {
        List<String> arcs = new ArrayList<>();
        // createBitmap rejects a zero width or height, so an unmeasured ring still gets a 1×1
        // bitmap. Only arcs reach the list; anything drawn by other Canvas calls is dropped.
        ring.draw(new Canvas(Bitmap.createBitmap(Math.max(1, ring.getWidth()), Math.max(1, ring.getHeight()), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawArc(RectF oval, float start, float sweep, boolean useCenter, Paint paint) {
                // The mask drops the alpha byte, leaving six hex digits of RGB. The sweep is
                // rounded to whole degrees.
                arcs.add(String.format("#%06X %.0f", paint.getColor() & 0xFFFFFF, sweep));
            }
        });
        return arcs;
    }

    /** The house names on the cards of a home row. */
    private static List<String> cards(View home, int row) {
        RecyclerView cards = (RecyclerView) home.findViewById(row);
        List<String> names = new ArrayList<>();
        // getChildCount counts only laid-out children, so cards the RecyclerView has not bound are
        // not listed.
        for (int i = 0; i < cards.getChildCount(); i++) {
            names.add(text(cards.getChildAt(i), R.id.text_house_name));
        }
        return names;
    }

    @Test
    public void homeShowsTheAgentsFiguresRowsAndBanner() throws Exception {
        FragmentActivity main = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        View home = tabOf(main, 0, HomeFragment.class);
        // Reports of the agent still running: in progress, due within a week, past due.
        waitForTexts(home, new int[]{R.id.baobei_num, R.id.baobei_kuaiguoqi_num, R.id.baobei_yiguoqi_num}, "6", "2", "2");
        // The sweeps are the 6, 2 and 2 reports as shares of 10 over 360 degrees: 6/10 × 360 =
        // 216, and 2/10 × 360 = 72 for each of the other two.
        assertEquals(Arrays.asList("#3C6DFF 216", "#FFDE3C 72", "#FF3C3C 72"), ring(home.findViewById(R.id.circleview)));
        // The projects on sale.
        waitForTexts(home, new int[]{R.id.newhouse_num}, "新房楼盘12套");
        assertEquals(Arrays.asList("江北壹号", "观音桥天地", "北滨印象"), cards(home, R.id.recyclerView));
        // Sale and rental houses: all, quality, added today; the quality rows, newest first.
        waitForTexts(home, new int[]{R.id.ershoufang_totel_num, R.id.ershoufang_youzhi_num, R.id.eshoufang_yikan_num,
                R.id.zufang_totel_num, R.id.zufang_youzhi_num, R.id.zufang_yikan_num}, "13套", "3套", "2套", "5套", "2套", "1套");
        waitForTexts(home, new int[]{R.id.ershoufang_num, R.id.zufang_num}, "优质二手房3套", "优质租房2套");
        // Lists compare in order, so the repeated name must appear twice in those positions.
        waitFor(() -> cards(home, R.id.recyclerView_ershoufang), "南坪新城", "阳光花园", "阳光花园");
        waitFor(() -> cards(home, R.id.recyclerView_zufang), "阳光花园", "解放碑壹号");
        // The agent's customers: new-house, buyers, renters, loans.
        waitForTexts(home, new int[]{R.id.newhouse_custom_num, R.id.ershoufang_custom_num, R.id.zufang_custom_num,
                R.id.jinrong_custom_num}, "12", "12", "12", "14");
        // Houses the agent maintains, and those without the agent's follow-up for a week.
        waitForTexts(home, new int[]{R.id.ershoufang_weihu, R.id.ershoufang_guoqi, R.id.zufang_weihu, R.id.zufang_guoqi},
                "2", "1", "1", "0");
        // The banner: the ads that are up, by their order, each image fetched from the image host.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.rollPagerView)).getChildAt(0);
        // Three ads give three pages.
        assertEquals(3, banner.getAdapter().getCount());
        ImageView first = (ImageView) banner.getChildAt(0);
        // The wait ends only once a bitmap 1 pixel wide replaces whatever the first page's
        // ImageView held.
        waitUntil(() -> first.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 1);
    }

    @Test
    public void eachNewHousesFigureCountsTheRowsOfTheListItOpens() throws Exception {
        FragmentActivity main = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        View home = tabOf(main, 0, HomeFragment.class);
        // Each pair is {control to tap, figure it sits beside}: added-today sale houses, then
        // added-today rentals.
        for (int[] tile : new int[][]{{R.id.linear_xinzeng_ershoufang_num, R.id.eshoufang_yikan_num},
                {R.id.linear_zufang_xingzeng_num, R.id.zufang_yikan_num}}) {
            // The figure must be loaded first, or the comparison below would check an empty text.
            waitUntil(() -> !text(home, tile[1]).isEmpty());
            home.findViewById(tile[0]).performClick();
            ListView rows = (ListView) nextStarted(main).findViewById(R.id.ershoufang_list__listView);
            waitUntil(() -> !shown(rows, R.id.name).isEmpty());
            // Settling lets any further pages land, so the count covers every row the list loads.
            settleReplies();
            // A figure of "N套" must equal the N rows the opened list shows.
            assertEquals(text(home, tile[1]), shown(rows, R.id.name).size() + "套");
        }
    }

    @Test
    public void eachHomeFigureAndCardOpensItsScreen() throws Exception {
        FragmentActivity main = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        View home = tabOf(main, 0, HomeFragment.class);
        Object[][] figures = {{R.id.ershoufang_num, YouzhiErshoufangActivity.class},
                {R.id.linear_youzhi_ershoufang_num, YouzhiErshoufangActivity.class},
                {R.id.linear_ershoufang_totle_num, ErShouFangListActivity.class},
                {R.id.linear_xinzeng_ershoufang_num, ErShouFangXingzengListActivity.class},
                {R.id.zufang_num, YouzhiZufangActivity.class}, {R.id.linear_zufang_youzhi_num, YouzhiZufangActivity.class},
                {R.id.linear_zufang_totel_num, ZufangListActivity.class},
                {R.id.linear_zufang_xingzeng_num, ZuFangXingzengListActivity.class},
                {R.id.linear_newhouse_custom_num, NewHouseCustomActivity.class},
                {R.id.linear_ershoufang_custom_num, ErshoufangCustomListActivity.class},
                {R.id.linear_zufang_custom_num, ZufangCustomListActivity.class},
                {R.id.linear_jinrong_custom_num, JinrongListActivity.class}};
        eachOpens(main, home, figures);
        // The project figure sends type "1" as a String. The two maintenance tiles send type as an
        // int, 3.
        assertEquals("1", opens(main, home.findViewById(R.id.newhouse_num), NewHouseListActivity.class).getStringExtra("type"));
        assertEquals(3, opens(main, home.findViewById(R.id.linear_ershoufang_weihu), ErshoufangWeihuActivity.class)
                .getIntExtra("type", 0));
        assertEquals(3, opens(main, home.findViewById(R.id.linear_zufang_weihu), ZufangWeihuActivity.class).getIntExtra("type", 0));

        // A card of each row opens that project or house.
        waitUntil(() -> cards(home, R.id.recyclerView_ershoufang).size() == 3 && cards(home, R.id.recyclerView_zufang).size() == 2
                && !cards(home, R.id.recyclerView).isEmpty());
        // The second project card carries id 2 and that project's title.
        Intent project = opens(main, ((RecyclerView) home.findViewById(R.id.recyclerView)).getChildAt(1), NewHouseListDetialActivity.class);
        assertEquals(Arrays.asList(2, "观音桥天地"), Arrays.asList(project.getIntExtra("id", 0), project.getStringExtra("title")));
        Intent sale = opens(main, ((RecyclerView) home.findViewById(R.id.recyclerView_ershoufang)).getChildAt(0),
                ErshoufangListDetialActivity.class);
        // isCollect defaults to -1 here, so a missing extra differs from a stored 0.
        assertEquals(Arrays.asList(7, 0, "南坪新城"),
                Arrays.asList(sale.getIntExtra("id", 0), sale.getIntExtra("isCollect", -1), sale.getStringExtra("name")));
        Intent rental = opens(main, ((RecyclerView) home.findViewById(R.id.recyclerView_zufang)).getChildAt(1),
                ZufangListDetialActivity.class);
        assertEquals(Arrays.asList(104, 1, "解放碑壹号"),
                Arrays.asList(rental.getIntExtra("id", 0), rental.getIntExtra("isCollect", -1), rental.getStringExtra("name")));
    }

    @Test
    public void withoutRunningReportsTheRingTakesItsAllZeroColourAndAnAddedHouseCounts() throws Exception {
        // Every report is moved to user 31. The zero figures below show that none of them then
        // counts for the agent.
        server.records("reports").forEach(r -> r.getAsJsonObject().addProperty("userId", 31));
        // The copy of house 1 under id 99 raises the total from 13 to 14 and the quality figure
        // from 3 to 4.
        JsonObject house = server.find("houses", "id", "1").deepCopy();
        house.addProperty("id", 99);
        server.records("houses").add(house);
        FragmentActivity main = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        View home = tabOf(main, 0, HomeFragment.class);
        // Waits for both the new total and a drawn ring, so neither check below runs before its
        // data is shown.
        waitUntil(() -> text(home, R.id.ershoufang_totel_num).equals("14套") && !ring(home.findViewById(R.id.circleview)).isEmpty());
        assertEquals("4套", text(home, R.id.ershoufang_youzhi_num));
        assertEquals(Arrays.asList("0", "0", "0"), Arrays.asList(text(home, R.id.baobei_num),
                text(home, R.id.baobei_kuaiguoqi_num), text(home, R.id.baobei_yiguoqi_num)));
        // With no reports the ring draws one full 360-degree arc in its grey, in place of the
        // three coloured ones.
        assertEquals(Arrays.asList("#EDEFF5 360"), ring(home.findViewById(R.id.circleview)));
    }

    @Test
    public void aSearchTheServerCannotAnswerLeavesTheReportsShown() throws Exception {
        FragmentActivity main = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        tabOf(main, 0, HomeFragment.class).findViewById(R.id.baobei_jinxingzhong).performClick();
        AppCompatActivity reports = (AppCompatActivity) nextStarted(main);
        ListView running = statusTab(reports, 0);
        waitForRows(running, R.id.name, IN_PROGRESS);
        // After stop, the search below can get no reply from the server.
        server.stop();
        search(reports, "北城");
        settleReplies();
        // The failed search leaves the six rows it started with, unfiltered.
        assertEquals(Arrays.asList(IN_PROGRESS), shown(running, R.id.name));
        // A pull the server cannot answer closes its header.
        PtrFrameLayout pull = (PtrFrameLayout) ((View) running.getParent()).findViewById(R.id.baobei_list_ptr);
        // autoRefresh starts a pull as if by hand. After the failed reply settles, the header must
        // no longer be refreshing.
        pull.autoRefresh();
        settleReplies();
        assertFalse(pull.isRefreshing());
    }

    @Test
    public void functionGridOpensEachModuleAndTheCalculatorPage() throws Exception {
        FragmentActivity main = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        // Tab 1 of the bottom bar holds the function grid.
        View grid = tabOf(main, 1, GongNengFragment.class);
        Object[][] modules = {{R.id.ershoufang_list, ErShouFangListActivity.class}, {R.id.chuzufang, ZufangListActivity.class},
                {R.id.new_house_custom, NewHouseCustomActivity.class}, {R.id.ershoufang_resouse, ErshoufangCustomListActivity.class},
                {R.id.zufang_custom, ZufangCustomListActivity.class}, {R.id.jinrong, JinrongListActivity.class},
                {R.id.loupanzidian, LoupanzidianListActivity.class}};
        eachOpens(main, grid, modules);
        assertEquals("1", opens(main, grid.findViewById(R.id.new_house_list), NewHouseListActivity.class).getStringExtra("type"));
        // The map tile asks for sale houses through its houseType extra.
        assertEquals("ershoufang", opens(main, grid.findViewById(R.id.map_find_house), MapFindHouseActivity.class)
                .getStringExtra("houseType"));

        Intent calculator = opens(main, grid.findViewById(R.id.jisuanqi), FangDaiJiSuanQiActivity.class);
        // The calculator page is built from the intent the grid sent, so it starts with that
        // intent's extras.
        Activity page = setUp(Robolectric.buildActivity(FangDaiJiSuanQiActivity.class, calculator)).get();
        WebView web = (WebView) page.findViewById(R.id.jisuanqi_webview);
        // The page loads the calculator address from HttpUrl into its WebView, with JavaScript on.
        assertEquals(HttpUrl.FANGDAIJISUANQI, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
