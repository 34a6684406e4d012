/*
 * Hosts three list fragments of rental listings behind a bottom navigation bar, swapping them into
 * one content frame through a fragment navigator. Each fragment is created from its tab position
 * and the style extra, and the tab labels serve as fragment tags. Saved state is restored first to
 * choose the starting tab, and then type 1 forces the second tab. Event-bus subscribers keyed by
 * other screens' tags switch the visible tab: three of them go to the second tab and the
 * add-listing step goes to the first. The bus is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.taldebex.activity.zufang;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.telveza.salehelper.R;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.fragment.zufang.ZufangListFragment;
import com.taldebex.utils.FragmentNavigator;
import com.taldebex.utils.FragmentNavigatorAdapter;
import com.taldebex.view.BottomNavigatorView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ZufangListActivity extends BaseActivity implements BottomNavigatorView.OnBottomNavigatorViewItemClickListener {

    /**
     * Launch mode from the intent. Only the value 1 is acted on, moving the starting tab to
     * position 1; a missing extra gives 0.
     */
    private int type;
    private FragmentNavigator mNavigator;
    private BottomNavigatorView mBottomNavigatorView;
    private FrameLayout mFlContent;
    /**
     * Passed unchanged into every list fragment the adapter creates.
     */
    private int style;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);
        style= getIntent().getIntExtra("style", 0);
        setContentView(R.layout.activity_zufang_list);
        initView(savedInstanceState);
    }

    private void initView(Bundle savedInstanceState) {
        mFlContent = (FrameLayout) findViewById(R.id.fl_content);
        mBottomNavigatorView = (BottomNavigatorView) findViewById(R.id.bottomNavigatorView);
        mFlContent = (FrameLayout) findViewById(R.id.fl_content);
        mBottomNavigatorView = (BottomNavigatorView) findViewById(R.id.bottomNavigatorView);
        mNavigator = new FragmentNavigator(getSupportFragmentManager(), new FragmentUserAdapter(), R.id.fl_content);
        mNavigator.setDefaultPosition(0);

        // Restoration runs after the default position is set. The bar is then synced to whatever
        // position the navigator reports, and that fragment is shown.
        mNavigator.onRestoreInstanceState(savedInstanceState);
        mBottomNavigatorView = (BottomNavigatorView) findViewById(R.id.bottomNavigatorView);
        mBottomNavigatorView.select(mNavigator.getCurrentPosition());
        mBottomNavigatorView.setOnBottomNavigatorViewItemClickListener(this);
        setCurrentTab(mNavigator.getCurrentPosition());
        // This check runs after restoration, so type 1 overrides any restored tab.
        if(type==1){
            mNavigator.setDefaultPosition(1);
            mBottomNavigatorView.select(mNavigator.getCurrentPosition());
            setCurrentTab(1);
        }
    }
    @Override
    public void onBottomNavigatorViewItemClick(int position, View view) {
        setCurrentTab(position);
    }

    /**
     * Tapping the tab that is already selected does nothing.
     */
    @Override
    public void onBottomNavigatorViewItemReClick(int position, View view) {

    }

    /**
     * 设置选中第几个Tab
     */
    private void setCurrentTab(int position) {
        mNavigator.showFragment(position);
    }
    @Subscriber(tag = "ZufangDujiafangyuanActivity")
    public void refresh(EventBusEntity activityName) {
        // Uses the same three steps as the type 1 path: move the navigator, sync the bar, and show
        // the second fragment.
        mNavigator.setDefaultPosition(1);
        mBottomNavigatorView.select(mNavigator.getCurrentPosition());
        setCurrentTab(1);
    }

    @Subscriber(tag = "ZufangResouseFragment")
    public void refresh1(EventBusEntity activityName) {
        mNavigator.setDefaultPosition(1);
        mBottomNavigatorView.select(mNavigator.getCurrentPosition());
        setCurrentTab(1);
    }
    @Subscriber(tag = "ZufangLoupanFragment")
    public void refresh2(EventBusEntity activityName) {
        mNavigator.setDefaultPosition(1);
        mBottomNavigatorView.select(mNavigator.getCurrentPosition());
        setCurrentTab(1);
    }
    @Subscriber(tag = "ZufangAddHouseResouse3Activity")
    public void refresh3(EventBusEntity activityName) {
        // Unlike the other three subscribers, this one returns to the first tab.
        mNavigator.setDefaultPosition(0);
        mBottomNavigatorView.select(mNavigator.getCurrentPosition());
        setCurrentTab(0);
    }

    class FragmentUserAdapter implements FragmentNavigatorAdapter {

        private final String[] TABS = {"房源池", "我的房源", "收藏房源"};

        @Override
        public Fragment onCreateFragment(int position) {
            // Positions outside 0 to 2 fall through the switch and return null; getCount keeps
            // requests within that range.
            Fragment fragment =null;
            switch (position) {
                case 0:
                    fragment =  new ZufangListFragment(0,style);
                    break;
                case 1:
                    fragment = new ZufangListFragment(1,style);
                    break;
                case 2:
                    fragment =  new ZufangListFragment(2,style);
                    break;
            }
            return fragment;
        }

        @Override
        public String getTag(int position) {
            // The tab label is returned as this position's fragment tag.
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
        EventBus.getDefault().unregister(this);
    }
}
