/*
 * Shows a detail screen for one item, whose id comes from the "id" intent extra, with three tabbed
 * pages that each receive that id. After the first layout pass, the title bar's height is measured
 * once. That height is then passed to HideViewUtils.startHideOrShow when a OneDownEvent or
 * OneUpEvent arrives over the simple EventBus. The activity registers with the bus in onCreate and
 * unregisters in onDestroy, so events are handled only between those two calls. Two flags make
 * each direction act once, then wait until the opposite event arrives.
 */
package com.taldebex.activity.newHouse;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.MyEventTypeAll;
import com.taldebex.entity.OneDownEvent;
import com.taldebex.entity.OneUpEvent;
import com.taldebex.fragment.xinfang.NewHouseDongTaiFragment;
import com.taldebex.fragment.xinfang.NewHouseTuKuFragment;
import com.taldebex.fragment.xinfang.NewHouseXinXiFragment;
import com.taldebex.utils.HideViewUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class NewHouseListDetialActivity extends AppCompatActivity{

    private TextView mTitle;
    private TextView mTitBack;
    private LinearLayout mActivityNewHouseListDetial;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private int id;
    private String title;
    private RelativeLayout mTitRelative;
    /**
     * Stays 0 until the global layout listener has run, so an event that arrives before the first
     * layout passes 0 as the height.
     */
    private int height;
    private RecommendAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration has to happen before any event can reach onEventMainThread; the matching
        // unregister is in onDestroy.
        EventBus.getDefault().register(this);
        // Falls back to 1 when the launching intent carries no "id" extra.
        id = getIntent().getIntExtra("id", 1);
        title = getIntent().getStringExtra("title");
        setContentView(R.layout.activity_new_house_list_detial);
        initview();
    }

    private void initview() {
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(title);
        mActivityNewHouseListDetial = (LinearLayout) findViewById(R.id.activity_new_house_list_detial);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mPagerAdapter = new RecommendAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTitRelative.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before reading the height, so only the first layout
                // pass sets height and later relayouts leave it unchanged.
                mTitRelative.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = mTitRelative.getHeight();
            }
        });
    }

    class RecommendAdapter extends FragmentPagerAdapter {
        private String[] tabTitles = new String[]{"信息", "图库", "动态"};
        public RecommendAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the XinXi page, 1 the TuKu page, and anything else the DongTai
            // page; getCount returns 3, so the last branch is reached only for position 2.
            return position==0?NewHouseXinXiFragment.newInstance(id):position==1?NewHouseTuKuFragment.newInstance(id):NewHouseDongTaiFragment.newInstance(id);
        }
        @Override
        public int getCount() {
            return tabTitles.length;
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Both flags start true. A first OneDownEvent clears isDown and sets isUp, so repeated down
     * events do nothing until an up event runs and sets isDown again.
     */
    private boolean isDown = true;
    private boolean isUp = true;
    @Subscriber
    public void onEventMainThread(MyEventTypeAll event) {
        if (event instanceof OneDownEvent) {
            if (isDown) {
                isDown = false;
                isUp = true;
                HideViewUtils.startHideOrShow(this, "DOWN", mActivityNewHouseListDetial, height);
            }
        } else if (event instanceof OneUpEvent) {
            if (isUp) {
                isUp = false;
                isDown = true;
                HideViewUtils.startHideOrShow(this, "UP", mActivityNewHouseListDetial, height);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
