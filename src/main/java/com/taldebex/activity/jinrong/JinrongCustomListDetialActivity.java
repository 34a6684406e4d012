/*
 * Shows one customer record, picked by the "id" intent extra, as two tabs. One tab holds a detail
 * fragment and the other a follow-up fragment, and both are built with that same id. The activity
 * listens on the default EventBus from onCreate until onDestroy. OneDownEvent and OneUpEvent move
 * the root layout through HideViewUtils, using the title bar height measured after the first
 * layout. An EventBusEntity posted with the tag "JinrongCustom3Activity" closes the screen.
 */
package com.taldebex.activity.jinrong;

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
import com.taldebex.fragment.jinrong.JinrongCustomDetialFragment;
import com.taldebex.fragment.jinrong.JinrongCustomGenjinFragment;
import com.taldebex.utils.HideViewUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class JinrongCustomListDetialActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mActivityErshoufangCustomListDetial;
    private RelativeLayout mTitRelative;
    private TextView mTitBack;
    private TextView mTitle;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RecommendAdapter mPagerAdapter;
    /**
     * Title bar height in pixels, set once by the layout listener in initView; it stays 0 if a
     * scroll event arrives before the first layout pass.
     */
    private int height;
    private int id;
    /**
     * After any event is handled, isDown and isUp hold opposite values, so each direction runs
     * once until the other one arrives. For example, two OneDownEvent posts in a row make one
     * "DOWN" call, and the next OneUpEvent makes one "UP" call. Both start true so whichever event
     * comes first is honoured.
     */
    private boolean isDown = true;
    private boolean isUp = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // A missing extra gives 0, which is still passed to both fragments.
        id = getIntent().getIntExtra("id", 0);
        setContentView(R.layout.activity_jinrong_custom_list_detial);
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
                // Removing the listener first makes this a one-time measurement; without it the
                // height would be read again on every layout pass of the tree.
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

    /**
     * Receives every MyEventTypeAll post; subtypes other than the two checked here are ignored.
     */
    @Subscriber
    public void onEventMainThread(MyEventTypeAll event) {
        if (event instanceof OneDownEvent) {
            if (isDown){
                isDown = false;
                isUp = true;
                HideViewUtils.startHideOrShow(this, "DOWN", mActivityErshoufangCustomListDetial, height);
            }

        } else if (event instanceof OneUpEvent) {
            if (isUp){
                isUp = false;
                isDown = true;
                HideViewUtils.startHideOrShow(this, "UP", mActivityErshoufangCustomListDetial, height);
            }
        }
    }

    /**
     * Runs only for EventBusEntity posts carrying this tag. The list screen listens on the same
     * tag to reload, so one post both closes this screen and refreshes the list.
     */
    @Subscriber(tag = "JinrongCustom3Activity")
    private void finish1(EventBusEntity entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * FragmentPagerAdapter asks getItem only for pages whose fragment it does not already hold.
     * The tab count and tab titles both come from tabTitles, so a title added without a matching
     * branch in getItem would show JinrongCustomGenjinFragment.
     */
    class RecommendAdapter extends FragmentPagerAdapter {
        private String[] tabTitles = new String[]{"详情", "跟进"};

        public RecommendAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 maps to the follow-up fragment.
            return position == 0 ? JinrongCustomDetialFragment.newInstance(id) : JinrongCustomGenjinFragment.newInstance(id);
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
}
