package com.taldebex.activity.other;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.fragment.other.ZhuchangFragment;
import com.taldebex.view.ClearEditText;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Home of the on-site manager (jobLevel other than 1): one ZhuchangFragment per report step 1-5,
 * a search box whose text the fragments receive on the tag "ZhuchangBaobeiActivity", and the
 * batch report screen.
 */
public class ZhuchangActivity extends AppCompatActivity implements View.OnClickListener {
    private ClearEditText mEtSearch;
    private TextView mPiliangBaobei;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhuchang);
        EventBus.getDefault().register(this);
        mEtSearch = (ClearEditText) findViewById(R.id.et_search);
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    EventBus.getDefault().post(mEtSearch.getText() + "", "ZhuchangBaobeiActivity");
                }
                return false;
            }
        });
        mPiliangBaobei = (TextView) findViewById(R.id.piliang_baobei);
        mPiliangBaobei.setOnClickListener(this);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(new ZhuchangAdapter(getSupportFragmentManager()));
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.piliang_baobei:
                Intent intent = new Intent(this, PiliangBaobeiActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posted after a report (1), a re-report (0), a signing (4), a refused signing (2) and a batch
     * report (1): the number is the index of the tab the report moved to. That tab is shown and
     * the lists reload with the current search.
     */
    @Subscriber(tag = "PiliangBaobeiActivity")
    private void refresh(Integer position) {
        mViewPager.setCurrentItem(position);
        EventBus.getDefault().post(mEtSearch.getText() + "", "ZhuchangBaobeiActivity");
    }

    class ZhuchangAdapter extends FragmentPagerAdapter {
        private String[] tabTitles = new String[]{"待报备", "已报备", "已到访", "申请签约", "已签约"};

        public ZhuchangAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Tab 0 shows step 1, ..., tab 4 shows step 5.
            return new ZhuchangFragment(position + 1);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
