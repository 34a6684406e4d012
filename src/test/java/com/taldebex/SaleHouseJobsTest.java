package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldebex.activity.ershoufang.ErShouFangListActivity;
import com.taldebex.activity.ershoufang.ErshoufangListDetialActivity;
import com.taldebex.activity.person.DaikanActivity;
import com.telveza.salehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SaleHouseJobsTest extends StandInTestSupport {

    // ---- generic helpers ----

    /**
     * waitUntil, moving the clock on as well between looks, so that delayed posts come due (each list
     * starts its pull-to-refresh 200 ms after it opens).
     */
    private static void await(BooleanSupplier condition) {
        waitUntil(() -> {
            SystemClock.sleep(50);
            return condition.getAsBoolean();
        });
    }

    private static void tapTab(Activity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.bottomNavigatorView)).getChildAt(index).performClick();
        runMainLooper();
    }

    /** The view of the shown fragment of the screen that holds the id. */
    private static View shownFragmentView(FragmentActivity activity, int id) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getView() != null && fragment.getView().findViewById(id) != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no shown fragment holds the view");
    }

    /** The texts of one view in each row the list knows of (its count, as the view was told). */
    private static List<String> rowTexts(ListView list, int id) {
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static void waitForRows(ListView list, int id, String... texts) {
        List<String> want = Arrays.asList(texts);
        await(() -> rowTexts(list, id).equals(want));
    }

    private static void waitForToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the row of the latest drop-down list (PopupWindow) that shows the text. */
    private static void pickInPopup(String text) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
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

    private static JsonObject record(JsonElement e) {
        return e.getAsJsonObject();
    }

    // ---- reaching the screens ----

    private ErShouFangListActivity openSaleList() throws Exception {
        Activity home = signIn(AGENT, AGENT_PWD);
        tapTab(home, 1);
        home.findViewById(R.id.ershoufang_list).performClick();
        return (ErShouFangListActivity) nextStarted(home);
    }

    private static ListView houseList(FragmentActivity screen) {
        return (ListView) shownFragmentView(screen, R.id.ershoufang_list__listView).findViewById(R.id.ershoufang_list__listView);
    }

    // ---- job 1: the sale-house lists ----

    @Test
    public void saleHouseTabsSearchFiltersPagingAndDetail() throws Exception {
        ErShouFangListActivity screen = openSaleList();
        ListView pool = houseList(screen);
        await(() -> pool.getCount() - pool.getFooterViewsCount() == 10);
        assertEquals("南坪新城", rowTexts(pool, R.id.name).get(0));
        await(() -> {
            pool.scrollListBy(300);
            return pool.getCount() - pool.getFooterViewsCount() == 13;
        });
        assertEquals(Arrays.asList("阳光花园", "解放碑壹号", "阳光花园"), rowTexts(pool, R.id.name).subList(10, 13));

        tapTab(screen, 1);
        ListView mine = houseList(screen);
        waitForRows(mine, R.id.name, "南坪新城", "三峡家园", "阳光花园");
        assertEquals("110㎡ 精装 5/11", rowTexts(mine, R.id.tingshi).get(0).substring(7));
        assertEquals("185万", rowTexts(mine, R.id.price).get(0));
        tapTab(screen, 2);
        ListView collected = houseList(screen);
        waitForRows(collected, R.id.name, "阳光花园", "解放碑壹号");

        tapTab(screen, 0);
        View poolView = shownFragmentView(screen, R.id.et_search);
        EditText search = (EditText) poolView.findViewById(R.id.et_search);
        search.setText("滨江");
        search.requestFocus();
        // Robolectric's activity reports the focused view only as told; the tap into the box focuses it.
        shadowOf(screen).setCurrentFocus(search);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitForRows(pool, R.id.name, "滨江名苑", "滨江名苑");

        search.setText("");
        poolView.findViewById(R.id.quyu).performClick();
        pickInPopup("沙坪坝区");
        waitForRows(pool, R.id.name, "三峡家园", "三峡家园");
        poolView.findViewById(R.id.jiage).performClick();
        pickInPopup("100万以下");
        await(() -> rowTexts(pool, R.id.price).equals(Arrays.asList("55万", "72万")));
        poolView.findViewById(R.id.mianji).performClick();
        pickInPopup("60㎡以下");
        waitForRows(pool, R.id.price, "55万");
        poolView.findViewById(R.id.jushi).performClick();
        pickInPopup("二室");
        await(() -> pool.getCount() == 0);
        assertEquals(View.VISIBLE, poolView.findViewById(R.id.empty_view).getVisibility());

        pickInPopupAfter(poolView, R.id.jushi, "一室");
        waitForRows(pool, R.id.price, "55万");
        pool.performItemClick(pool.getChildAt(0), 0, 0);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ErshoufangListDetialActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(11, detail.getIntExtra("id", 0));
        assertEquals("三峡家园", detail.getStringExtra("name"));
    }

    private static void pickInPopupAfter(View fragmentView, int filter, String text) {
        fragmentView.findViewById(filter).performClick();
        pickInPopup(text);
    }

    @Test
    public void saleListAsPickerReturnsTheHouseForBothStyles() throws Exception {
        signIn(AGENT, AGENT_PWD);
        for (int kind : new int[]{1, 4}) {
            DaikanActivity plan = Robolectric.buildActivity(DaikanActivity.class,
                    new Intent().putExtra("id", kind)).setup().get();
            plan.findViewById(kind == 1 ? R.id.linear1 : R.id.linear3).performClick();
            Intent pick = shadowOf(plan).getNextStartedActivityForResult().intent;
            ErShouFangListActivity picker = Robolectric.buildActivity(ErShouFangListActivity.class, pick).setup().get();
            ListView rows = houseList(picker);
            await(() -> rows.getCount() - rows.getFooterViewsCount() == 10);
            rows.performItemClick(rows.getChildAt(1), 1, 1);
            assertTrue(picker.isFinishing());
            assertEquals(kind == 1 ? 13 : 19, shadowOf(picker).getResultCode());
            assertEquals(5, shadowOf(picker).getResultIntent().getIntExtra("houseId", 0));
            shadowOf(plan).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertEquals("南坪新城", ((TextView) plan.findViewById(kind == 1 ? R.id.daikan_house : R.id.zikan_house)).getText().toString());
        }
    }
}
