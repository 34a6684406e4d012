/*
 * Switches between three ErShouFangListFragment tabs (positions 0, 1 and 2, each given the style
 * extra) through a FragmentNavigator driven by a bottom navigator bar. It registers with EventBus
 * in onCreate and unregisters in onDestroy. In between, events posted by other screens under
 * specific tags move it to a given tab. Each tab change updates both the navigator's position and
 * the bar's selection, then shows that tab's fragment.
 */
package com.taldebex.activity.ershoufang;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.telveza.salehelper.R;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.fragment.ershoufang.ErShouFangListFragment;
import com.taldebex.utils.FragmentNavigator;
import com.taldebex.utils.FragmentNavigatorAdapter;
import com.taldebex.view.BottomNavigatorView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ErShouFangListActivity extends BaseActivity implements BottomNavigatorView.OnBottomNavigatorViewItemClickListener {

    private FrameLayout mFlContent;
    private FragmentNavigator mNavigator;
    private BottomNavigatorView mBottomNavigatorView;
    /**
     * An extra value of 1 opens the screen on tab 1; any other value keeps the position the
     * navigator starts on.
     */
    private int type;
    private int style;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);
        style = getIntent().getIntExtra("style", 0);
        setContentView(R.layout.activity_er_shou_fang_list);
        mFlContent = (FrameLayout) findViewById(R.id.fl_content);
        mBottomNavigatorView = (BottomNavigatorView) findViewById(R.id.bottomNavigatorView);
        mNavigator = new FragmentNavigator(getSupportFragmentManager(),
                new FragmentUserAdapter(), R.id.fl_content);
        mNavigator.setDefaultPosition(0);
        // From here on the bar selection and the shown fragment both come from
        // getCurrentPosition(), so they match whatever position the navigator reports after
        // restoring.
        mNavigator.onRestoreInstanceState(savedInstanceState);
        mBottomNavigatorView = (BottomNavigatorView) findViewById(R.id.bottomNavigatorView);
        mBottomNavigatorView.select(mNavigator.getCurrentPosition());
        mBottomNavigatorView.setOnBottomNavigatorViewItemClickListener(this);

        setCurrentTab(mNavigator.getCurrentPosition());
        // This runs after the first tab is already shown and then switches to tab 1 on top of it.
        if (type == 1) {
            mNavigator.setDefaultPosition(1);
            mBottomNavigatorView.select(mNavigator.getCurrentPosition());
            setCurrentTab(1);
        }
    }

    @Override
    public void onBottomNavigatorViewItemClick(int position, View itemView) {
        setCurrentTab(position);

    }

    @Override
    public void onBottomNavigatorViewItemReClick(int position, View itemView) {

    }

    private void setCurrentTab(int position) {
        mNavigator.showFragment(position);
    }

    /**
     * Events on this tag and the next two tags move to tab 1; the "AddHouseResouse3Activity" tag,
     * posted after a successful save, moves to tab 0.
     */
    @Subscriber(tag = "DujiafangyuanActivity")
    public void refresh(EventBusEntity eventBusEntity) {
        mNavigator.setDefaultPosition(1);
        mBottomNavigatorView.select(mNavigator.getCurrentPosition());
        setCurrentTab(1);
    }

    @Subscriber(tag = "ErshoufangResouseFragment")
    public void refresh1(EventBusEntity eventBusEntity) {
        mNavigator.setDefaultPosition(1);
        mBottomNavigatorView.select(mNavigator.getCurrentPosition());
        setCurrentTab(1);
    }

    @Subscriber(tag = "ErshoufangLouPanFragment")
    public void refresh2(EventBusEntity eventBusEntity) {
        mNavigator.setDefaultPosition(1);
        mBottomNavigatorView.select(mNavigator.getCurrentPosition());
        setCurrentTab(1);
    }

    @Subscriber(tag = "AddHouseResouse3Activity")
    public void refresh3(EventBusEntity eventBusEntity) {
        mNavigator.setDefaultPosition(0);
        mBottomNavigatorView.select(mNavigator.getCurrentPosition());
        setCurrentTab(0);
    }

    /**
     * The three TABS entries set the tab count and serve as fragment tags; positions outside 0 to
     * 2 yield a null fragment.
     */
    class FragmentUserAdapter implements FragmentNavigatorAdapter {
        private final String[] TABS = new String[]{"房源池", "我的房源", "收藏房源"};

        @Override
        public Fragment onCreateFragment(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new ErShouFangListFragment(0, style);
                    break;
                case 1:
                    fragment = new ErShouFangListFragment(1, style);
                    break;
                case 2:
                    fragment = new ErShouFangListFragment(2, style);
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public String getTag(int position) {
            return TABS[position];
        }

        @Override
        public int getCount() {
            return TABS.length;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here balances the register in onCreate, so tab-switch events stop reaching
        // this screen once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
