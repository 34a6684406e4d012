package com.taldebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taldebex.activity.ershoufang.ErShouFangListActivity;
import com.taldebex.activity.ershoufang.ErshoufangCustomListActivity;
import com.taldebex.activity.jinrong.JinrongListActivity;
import com.taldebex.activity.loupanzidian.LoupanzidianListActivity;
import com.taldebex.activity.newHouse.MapFindHouseActivity;
import com.taldebex.activity.newHouse.NewHouseCustomActivity;
import com.taldebex.activity.newHouse.NewHouseListActivity;
import com.taldebex.activity.other.FangDaiJiSuanQiActivity;
import com.taldebex.activity.zufang.ZufangCustomListActivity;
import com.taldebex.activity.zufang.ZufangListActivity;
import com.taldebex.fragment.other.GongNengFragment;
import com.taldebex.http.HttpUrl;
import com.telveza.salehelper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The agent's home tab (figures, rows, the screens they open), the function grid and the reports by status. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest extends StandInTestSupport {

    /** Signs the agent in and taps the bottom tab; returns the view of the tab's fragment once it is there. */
    private static View tabOf(FragmentActivity main, int tab, Class<? extends Fragment> type) {
        ((ViewGroup) main.findViewById(R.id.bottomNavigatorView)).getChildAt(tab).performClick();
        View[] view = new View[1];
        waitUntil(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    /** Taps the control and returns the screen it starts. */
    private static Intent opens(Activity screen, View control) {
        control.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertTrue("nothing opened", next != null);
        return next;
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void functionGridOpensEachModuleAndTheCalculatorPage() throws Exception {
        FragmentActivity main = (FragmentActivity) signIn(AGENT, AGENT_PWD);
        View grid = tabOf(main, 1, GongNengFragment.class);
        Object[][] modules = {{R.id.ershoufang_list, ErShouFangListActivity.class}, {R.id.chuzufang, ZufangListActivity.class},
                {R.id.new_house_custom, NewHouseCustomActivity.class}, {R.id.ershoufang_resouse, ErshoufangCustomListActivity.class},
                {R.id.zufang_custom, ZufangCustomListActivity.class}, {R.id.jinrong, JinrongListActivity.class},
                {R.id.loupanzidian, LoupanzidianListActivity.class}};
        for (Object[] module : modules) {
            Intent intent = opens(main, grid.findViewById((Integer) module[0]));
            assertOpens((Class<?>) module[1], intent);
            assertNull(intent.getExtras());
        }
        Intent newHouses = opens(main, grid.findViewById(R.id.new_house_list));
        assertOpens(NewHouseListActivity.class, newHouses);
        assertEquals("1", newHouses.getStringExtra("type"));
        Intent map = opens(main, grid.findViewById(R.id.map_find_house));
        assertOpens(MapFindHouseActivity.class, map);
        assertEquals("ershoufang", map.getStringExtra("houseType"));

        Intent calculator = opens(main, grid.findViewById(R.id.jisuanqi));
        assertOpens(FangDaiJiSuanQiActivity.class, calculator);
        Activity page = Robolectric.buildActivity(FangDaiJiSuanQiActivity.class, calculator).setup().get();
        WebView web = (WebView) page.findViewById(R.id.jisuanqi_webview);
        assertEquals(HttpUrl.FANGDAIJISUANQI, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
