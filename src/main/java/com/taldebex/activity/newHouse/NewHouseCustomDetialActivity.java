/*
 * Shows one customer in three tabs, each a fragment built for the customer id passed in the
 * intent. The "id", "title" and "baobei" extras are read before the layout is set, and a "baobei"
 * value of 1 opens the second tab. The title bar's height is measured after the first layout pass,
 * then handed to HideViewUtils whenever OneDownEvent or OneUpEvent arrives through EventBus. The
 * isUp and isDown flags alternate so each direction's animation runs once until the opposite event
 * comes. Two tagged EventBus messages close the screen, and registration is undone in onDestroy.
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
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.MyEventTypeAll;
import com.taldebex.entity.OneDownEvent;
import com.taldebex.entity.OneUpEvent;
import com.taldebex.fragment.xinfang.NewHouseCustomBaoBeiFragment;
import com.taldebex.fragment.xinfang.NewHouseCustomBeiZhuFragment;
import com.taldebex.fragment.xinfang.NewHouseCustomDetialFragment;
import com.taldebex.utils.HideViewUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class NewHouseCustomDetialActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayout mActivityNewHouseCustomDetial;
    private RelativeLayout mTitRelative;
    private TextView mTitBack;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RecommendAdapter mPagerAdapter;
    /**
     * Stays 0 until the first layout pass, so a scroll event arriving before that animates with a
     * height of 0.
     */
    private int height;
    /**
     * Both flags start true so the first event of either direction is acted on.
     */
    private boolean isUp = true;
    private boolean isDown = true;
    private int id;
    private TextView mTitle;
    private String title;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Falls back to 0 when the extra is missing, and that value is passed to all three
        // fragments unchanged.
        id = getIntent().getIntExtra("id",0);
        title = getIntent().getStringExtra("title");
        position = getIntent().getIntExtra("baobei",0);
        setContentView(R.layout.activity_new_house_custom_detial);
        initview();
    }

    private void initview() {
        mActivityNewHouseCustomDetial = (LinearLayout) findViewById(R.id.activity_new_house_custom_detial);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);

        mTabLayout = (TabLayout)findViewById(R.id.tab_layout);
        mViewPager = (ViewPager)findViewById(R.id.viewPager);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(title);
        mPagerAdapter = new RecommendAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // The tabs take their labels from getPageTitle and stay in step with the pager's page.
        mTabLayout.setupWithViewPager(mViewPager);
        // Only the value 1 is checked; any other value leaves the first tab selected.
        if (position == 1){
            mTabLayout.getTabAt(1).select();
        }
        mTitRelative.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the height is captured just
                // once.
                mTitRelative.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = mTitRelative.getHeight();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tit_back:
                onBackPressed();
                break;
        }
    }


    /**
     * Declared as an inner class so getItem can read the activity's id field.
     */
    class RecommendAdapter extends FragmentPagerAdapter {
        private String [] tabTitles = new String[]{"详情", "报备", "备注"};

        public RecommendAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Page 0 gets NewHouseCustomDetialFragment, page 1 NewHouseCustomBaoBeiFragment, and
            // every other position, in practice 2, NewHouseCustomBeiZhuFragment.
            if (position == 0){
                fragment = NewHouseCustomDetialFragment.newInstance(id);
            }else if (position == 1){
                fragment = NewHouseCustomBaoBeiFragment.newInstance(id);
            }else {
                fragment = NewHouseCustomBeiZhuFragment.newInstance(id);
            }
            return fragment;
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

    @Subscriber
    public void onEventMainThread(MyEventTypeAll myEventTypeAll) {
        // For example, two OneDownEvents in a row animate only once, and a OneUpEvent in between
        // re-arms the down direction.
        if (myEventTypeAll instanceof OneDownEvent) {
            if (isDown) {
                isDown = false;
                isUp = true;
                HideViewUtils.startHideOrShow(this, "DOWN", mActivityNewHouseCustomDetial, height);
            }
        } else if (myEventTypeAll instanceof OneUpEvent) {
            if (isUp) {
                isUp = false;
                isDown = true;
                HideViewUtils.startHideOrShow(this, "UP", mActivityNewHouseCustomDetial, height);
            }
        }
    }

    /**
     * Either of the two tags closes the screen, each through the no-argument Activity.finish.
     */
    @Subscriber(tag = "AddCustomResources3Activity")
    private void finish(EventBusEntity eventBusEntity){
        finish();
    }
    @Subscriber(tag = "AddHouseCustom3Activity")
    private void finish1(EventBusEntity eventBusEntity){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
