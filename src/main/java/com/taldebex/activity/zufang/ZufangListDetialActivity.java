/*
 * Shows a rental listing's detail as three swipeable tabs, each fragment built from the listing id
 * in the launching intent, with the name extra as the header title. A header icon toggles the
 * listing's collected state through a network call. The local flag and the icon change only after
 * a successful response. The header height is measured once after layout and is passed along when
 * bus events slide the content container down or up. The activity registers with the event bus in
 * onCreate, unregisters in onDestroy, and closes when an event with a listing-related tag arrives.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.MyEventTypeAll;
import com.taldebex.entity.OneDownEvent;
import com.taldebex.entity.OneUpEvent;
import com.taldebex.fragment.zufang.ZufangGenjinFragment;
import com.taldebex.fragment.zufang.ZufangLouPanFragment;
import com.taldebex.fragment.zufang.ZufangResouseFragment;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.HideViewUtils;
import com.taldebex.utils.Toast;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ZufangListDetialActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvHeadLeft;
    private LinearLayout mLlHeadLeft;
    private RecommendAdapter mPagerAdapter;
    private LinearLayout mLlHeadTitle;
    private TextView mTvHeadTitle;
    private LinearLayout mLlHeadRight;
    private TextView mTvHeadRight;
    private RelativeLayout mTitLinear;
    private ImageView mIvMenuShare;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private int height;
    private int id;
    /**
     * Collected flag from the intent. Only 1 means collected; any other value, including the 0
     * default and the 2 written after a cancel, shows the not-collected icon.
     */
    private int isCollect;
    private LinearLayout mActivityErshoufangListDetial;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        id = getIntent().getIntExtra("id", 0);
        isCollect = getIntent().getIntExtra("isCollect", 0);
        name = getIntent().getStringExtra("name");
        setContentView(R.layout.activity_zufang_list_detial);
        initView();

    }

    private void initView() {
        mActivityErshoufangListDetial = (LinearLayout) findViewById(R.id.activity_ershoufang_list_detial);
        mTitLinear = (RelativeLayout) findViewById(R.id.tit_linear);
        mLlHeadLeft = (LinearLayout) findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(this);
        mTvHeadLeft = (TextView) findViewById(R.id.tv_head_left);
        mLlHeadTitle = (LinearLayout) findViewById(R.id.ll_head_title);
        mTvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvHeadTitle.setText(name);
        mLlHeadRight = (LinearLayout) findViewById(R.id.ll_head_right);
        // The right header area is shown so the icon inside it can be tapped as the collect
        // toggle.
        mLlHeadRight.setVisibility(View.VISIBLE);
        mIvMenuShare = (ImageView) findViewById(R.id.iv_menu_share);
        // The icon starts from the intent flag. For example, isCollect 0 shows shoucang_no, and
        // the first tap will then send type 1.
        if (isCollect == 1) {
            mIvMenuShare.setImageResource(R.mipmap.shoucang);
        } else {
            mIvMenuShare.setImageResource(R.mipmap.shoucang_no);
        }
        mIvMenuShare.setOnClickListener(this);
        mTvHeadRight = (TextView) findViewById(R.id.tv_head_right);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mPagerAdapter = new RecommendAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTitLinear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed before reading, so the height is captured once.
                mTitLinear.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = mTitLinear.getHeight();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head_left:
                onBackPressed();
                break;
            case R.id.iv_menu_share:
                // The flag and the icon change only in the success callback. type 2 asks to
                // cancel and 1 asks to collect, matching the new flag value.
                if (isCollect == 1) {
                    shoucang_cancel(id, 2);
                } else {
                    shoucang_cancel(id, 1);
                }
                break;
        }
    }

    private void shoucang_cancel(int id, final int type) {
        // Called with the listing id field, which the parameter of the same name shadows inside.
        // type is final because the callback reads it after this method has returned.
        HttpUtil.ershoufangshoucang_cancel(id, type,new NetTask(ZufangListDetialActivity.this) {

            @Override
            public void doInUI(Response response, Integer transfer) {
                // A non-success response leaves the flag and the icon as they were.
                if (response.isSuccess()) {
                    // Worked through: isCollect 0, a tap sends 1, and success stores 1 and shows
                    // the collected icon. The next tap sends 2, success stores 2 and shows the
                    // other icon, and the tap after that sends 1 again.
                    isCollect = type;
                    if (type == 2) {
                        mIvMenuShare.setImageResource(R.mipmap.shoucang_no);
                        Toast.shortToast(ZufangListDetialActivity.this, "取消收藏成功");
                    } else {
                        mIvMenuShare.setImageResource(R.mipmap.shoucang);
                        Toast.shortToast(ZufangListDetialActivity.this, "收藏成功");
                    }
                }
            }
        });
    }


    class RecommendAdapter extends FragmentPagerAdapter {

        private String[] tabTitles = new String[]{"房源", "楼盘", "跟进"};

        public RecommendAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 choose the first two fragments and anything else gets the third.
            // All three receive the same listing id.
            return position == 0 ? ZufangResouseFragment.newInstance(id) :
                    (position == 1) ? ZufangLouPanFragment.newInstance(id) :
                            ZufangGenjinFragment.newInstance(id);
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
     * These flags drop repeated events of one direction. Both start true, a down event runs DOWN
     * and re-arms only up, and an up event runs UP and re-arms only down.
     */
    private boolean isDown = true;
    private boolean isUp = true;

    @Subscriber
    public void onEventMainThread(MyEventTypeAll event) {
        if (event instanceof OneDownEvent) {
            if (isDown) {
                isDown = false;
                isUp = true;
                HideViewUtils.startHideOrShow(this, "DOWN", mActivityErshoufangListDetial, height);
            }
        } else if (event instanceof OneUpEvent) {
            if (isUp) {
                isUp = false;
                isDown = true;
                HideViewUtils.startHideOrShow(this, "UP", mActivityErshoufangListDetial, height);
            }
        }
    }

    @Subscriber(tag = "ZufangDujiafangyuanActivity")
    public void finish(EventBusEntity activityName) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops delivering events here.
        EventBus.getDefault().unregister(this);
    }
}
