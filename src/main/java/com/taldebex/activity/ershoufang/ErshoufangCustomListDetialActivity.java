/*
 * Shows one customer, chosen by the "id" extra, in three swipeable tabs whose fragments are all
 * created with that id. The title bar height is measured once after the first layout and is passed
 * to HideViewUtils when OneDownEvent or OneUpEvent arrives over EventBus, which moves the root
 * layout down or up. The isDown and isUp flags alternate so each direction runs once until the
 * opposite event arrives. An event tagged "AddHouseCustom3Activity" closes this screen.
 */
package com.taldebex.activity.ershoufang;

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
import com.taldebex.fragment.ershoufang.ErshoufangCustomDetialFragment;
import com.taldebex.fragment.ershoufang.ErshoufangCustomGenjinFragment;
import com.taldebex.fragment.ershoufang.ErshoufangCustomPeifangFragment;
import com.taldebex.utils.HideViewUtils;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 二手房 客户详情界面
 */
public class ErshoufangCustomListDetialActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout mActivityErshoufangCustomListDetial;
    private RelativeLayout mTitRelative;
    private TextView mTitBack;
    private TextView mTitle;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Customer id from the "id" extra, 0 when absent; every tab fragment is created with it.
     */
    private int id;
    /**
     * Title bar height in pixels; stays 0 until the first layout pass has measured it.
     */
    private int height;
    private RecommendAdapter mPagerAdapter;
    /**
     * isDown and isUp both start true, so the first event of either direction runs its animation.
     */
    private boolean isDown = true;
    private boolean isUp = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration serves both subscriber methods below and is removed in onDestroy.
        EventBus.getDefault().register(this);
        id = getIntent().getIntExtra("id", 0);
        setContentView(R.layout.activity_ershoufang_custom_list_detial);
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
        // The height is read in a global-layout callback because getHeight returns 0 before the
        // view is laid out.
        mTitRelative.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the height is measured only
                // once.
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

    @Subscriber
    public void onEventMainThread(MyEventTypeAll event) {
        // Example: Down, Down, Up runs DOWN once, ignores the second Down, then runs UP and
        // re-arms Down.
        if (event instanceof OneDownEvent) {
            if (isDown) {
                isDown = false;
                isUp = true;
                // height is still 0 if an event arrives before the first layout pass.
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

    /**
     * Closes this screen when the event with this tag is posted; the tag must match the posting
     * code exactly.
     */
    @Subscriber(tag = "AddHouseCustom3Activity")
    private void finish1(EventBusEntity entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Three fixed tabs; getCount uses the title array length, so a new tab needs both a title and
     * a branch in getItem.
     */
    class RecommendAdapter extends FragmentPagerAdapter {
        private String[] tabTitles = {"详情", "配房", "跟进"};

        public RecommendAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 pick the first two fragments; any other position gets the third.
            return position == 0 ? ErshoufangCustomDetialFragment.newInstance(id)
                    : position == 1 ? ErshoufangCustomPeifangFragment.newInstance(id)
                    : ErshoufangCustomGenjinFragment.newInstance(id);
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
