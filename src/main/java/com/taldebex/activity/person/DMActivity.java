/*
 * Four-tab screen: a ViewPager fed by DMPagerAdapter, with a TabLayout that mirrors it, plus a
 * header area that acts as back. Each tab's fragment comes from its class's newInstance factory,
 * chosen by position. The tab titles and the fragment choice are both indexed by the same
 * position.
 */
package com.taldebex.activity.person;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.telveza.salehelper.R;
import com.taldebex.base.BaseActivity;
import com.taldebex.fragment.person.DMFragment;
import com.taldebex.fragment.person.PHBFragment;
import com.taldebex.fragment.person.SJTJFragment;
import com.taldebex.fragment.person.SuCaiFragment;

/**
 * DM单：我的DM、素材、数据统计、排行榜四个标签页
 */
public class DMActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLlHeadLeft;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private DMPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dm);
        initView();
    }

    private void initView() {
        mLlHeadLeft = (LinearLayout) findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(this);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter is kept in a field, though this class only hands it to the pager.
        mPagerAdapter = new DMPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // The tabs and their titles come from the adapter already set on the pager, so this call
        // must come after setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head_left:
                onBackPressed();
                break;
        }
    }

    class DMPagerAdapter extends FragmentPagerAdapter {
        private String[] tabTitles = {"我的DM", "素材", "数据统计", "排行榜"};

        public DMPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // 0 gives DMFragment, 1 SuCaiFragment, 2 SJTJFragment, and any other position (3 here)
            // PHBFragment. A fifth title would therefore also get a PHBFragment.
            return position == 0 ? DMFragment.newInstance()
                    : position == 1 ? SuCaiFragment.newInstance()
                    : position == 2 ? SJTJFragment.newInstance()
                    : PHBFragment.newInstance();
        }

        @Override
        public int getCount() {
            // The number of pages equals the number of titles, which keeps getPageTitle within the
            // array.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }
}
