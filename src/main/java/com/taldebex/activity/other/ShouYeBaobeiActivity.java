/*
 * Hosts three BaobeiFragment tabs under a search box and a back button. The TabLayout takes its
 * tabs and titles from the pager's adapter through setupWithViewPager, so titles and pages line up
 * by index. Pressing Enter in the box posts its text on the default EventBus. The activity
 * registers for no events itself and keeps no state beyond its views.
 */
package com.taldebex.activity.other;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.telveza.salehelper.R;
import com.taldebex.fragment.other.BaobeiFragment;
import com.taldebex.view.ClearEditText;

import org.simple.eventbus.EventBus;

/**
 * The home page's reports: one BaobeiFragment per status (进行中 1, 快过期 2, 已过期 3, in the order
 * of the home tiles), with a search box whose text the fragments receive on the tag
 * "ShouYeBaobeiActivity".
 */
public class ShouYeBaobeiActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView mTitBack;
    private ClearEditText mEtSearch;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shou_ye_baobei);
        mTitBack = (ImageView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mEtSearch = (ClearEditText) findViewById(R.id.et_search);
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is checked, so one Enter press posts once and not again on the
                // key-up.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Appending "" turns the Editable into a String, which matches subscribers
                    // that take a String. An empty box posts "".
                    EventBus.getDefault().post(mEtSearch.getText() + "", "ShouYeBaobeiActivity");
                }
                // Returning false leaves the key event to the EditText's own handling.
                return false;
            }
        });
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mViewPager.setAdapter(new BaobeiPagerAdapter(getSupportFragmentManager()));
        // The tabs are built from the adapter's getCount and getPageTitle, so this must follow
        // setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title-bar back icon acts like the system back key.
            case R.id.tit_back:
                onBackPressed();
                break;
        }
    }

    /**
     * The tab count comes from tabTitles, so a new title adds a tab, and getItem then receives
     * that new index as well.
     */
    class BaobeiPagerAdapter extends FragmentPagerAdapter {
        private String[] tabTitles = new String[]{"进行中", "快过期", "已过期"};

        public BaobeiPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
         * position, so each tab's fragment is built once and then reused.
         */
        @Override
        public Fragment getItem(int position) {
            // Tab 0 asks for status 1, tab 1 for 2, tab 2 for 3.
            return new BaobeiFragment(position + 1);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position ranges over 0..2, the indexes of tabTitles.
            return tabTitles[position];
        }
    }
}
