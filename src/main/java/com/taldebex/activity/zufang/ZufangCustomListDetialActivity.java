/*
 * Shows one rental customer's record as three swipeable tabs, each a fragment built for the
 * customer id taken from the launching intent (0 when the extra is absent). The title bar's height
 * is measured after the first layout and is reused when bus events ask to slide the content
 * container down or up. Registration with the event bus happens in onCreate and is undone in
 * onDestroy. While registered, the activity also closes itself when an event tagged for the
 * add-customer step is posted.
 */
package com.taldebex.activity.zufang;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.MyEventTypeAll;
import com.taldebex.entity.OneDownEvent;
import com.taldebex.entity.OneUpEvent;
import com.taldebex.fragment.zufang.ZufangCustomDetialFragment;
import com.taldebex.fragment.zufang.ZufangCustomGenjinFragment;
import com.taldebex.fragment.zufang.ZufangCustomPeifangFragment;
import com.taldebex.utils.HideViewUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ZufangCustomListDetialActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitle;
    private TextView mTitBack;
    private RelativeLayout mTitRelative;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RecommendAdapter mPagerAdapter;
    private LinearLayout mActivityErshoufangCustomListDetial;

    /**
     * Title bar height in pixels, set by the one-shot layout listener. It stays 0 until the first
     * layout pass, so a slide event that arrives before then passes 0.
     */
    private int height;
    private int id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        id=getIntent().getIntExtra("id",0);
        setContentView(R.layout.activity_zfang_custom_list_detial);
        initView();

    }

    private void initView() {
        mActivityErshoufangCustomListDetial = (LinearLayout) findViewById(R.id.activity_ershoufang_custom_list_detial);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mPagerAdapter = new RecommendAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTitRelative.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the height is read once and not on every
                // later layout change.
                mTitRelative.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = mTitRelative.getHeight();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
        }
    }

    class RecommendAdapter extends FragmentPagerAdapter {

        private String[] tabTitles = new String[]{"详情", "配房","跟进"};

        public RecommendAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 pick the first two fragments, and any other position gets the
            // third; with three titles that can only be 2. Every fragment receives the same
            // customer id.
            return  position==0?ZufangCustomDetialFragment.newInstance(id):
                    (position==1)?ZufangCustomPeifangFragment.newInstance(id):
                            ZufangCustomGenjinFragment.newInstance(id);
        }

        @Override
        public int getCount() {
            // The page count comes from the title array, so adding a page means adding a title
            // here and a branch in getItem.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * These two flags make repeated events of one direction do nothing. Both start true. A down
     * event runs DOWN and re-arms only up, so a second down is ignored until an up event runs UP
     * and re-arms down.
     */
    private boolean isDown = true;
    private boolean isUp = true;
    @Subscriber
    public void onEventMainThread(MyEventTypeAll event) {
        if (event instanceof OneDownEvent) {
            if (isDown) {
                isDown = false;
                isUp = true;
                HideViewUtils.startHideOrShow(this, "DOWN", mActivityErshoufangCustomListDetial, height);
            }
        } else if (event instanceof OneUpEvent) {
            if (isUp) {
                isUp = false;
                isDown = true;
                HideViewUtils.startHideOrShow(this, "UP", mActivityErshoufangCustomListDetial, height);
            }
        }
    }

    @Subscriber(tag = "ZufangAddHouseCustom3Activity")
    private void finish1(EventBusEntity entity){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so the bus stops delivering events to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
