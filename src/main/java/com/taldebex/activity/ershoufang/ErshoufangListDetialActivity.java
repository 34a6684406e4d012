/*
 * Shows one item, chosen by the "id" extra, with its title from the "name" extra, three tabs of
 * fragments built from that id, and a collect toggle in the header. Tapping the toggle sends a
 * request whose type depends on the current isCollect; only a successful response stores the new
 * state and swaps the icon. OneDownEvent and OneUpEvent from EventBus move the root layout through
 * HideViewUtils using the title bar height measured after the first layout, with isDown and isUp
 * letting each direction run once until the other arrives. An event tagged "DujiafangyuanActivity"
 * closes the screen.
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
import com.taldebex.fragment.ershoufang.ErshoufangGenjinFragment;
import com.taldebex.fragment.ershoufang.ErshoufangLouPanFragment;
import com.taldebex.fragment.ershoufang.ErshoufangResouseFragment;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.HideViewUtils;
import com.taldebex.utils.Toast;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 房源详情界面
 */
public class ErshoufangListDetialActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout mActivityErshoufangListDetial;
    private RelativeLayout mTitLinear;
    private LinearLayout mLlHeadLeft;
    private TextView mTvHeadLeft;
    private LinearLayout mLlHeadTitle;
    private TextView mTvHeadTitle;
    private LinearLayout mLlHeadRight;
    private TextView mTvHeadRight;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private RecommendAdapter mPagerAdapter;
    /**
     * Item id from the "id" extra, 0 when absent; sent with collect requests and given to each tab
     * fragment.
     */
    private int id;
    private int height;
    private boolean isDown = true;
    private boolean isUp = true;
    /**
     * 1 means collected and any other value is shown as not collected; after a successful request
     * it holds the sent type, 1 or 2.
     */
    private int isCollect;
    private ImageView mIvMenuShare;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        id = getIntent().getIntExtra("id", 0);
        // Read before initView because initView picks the header icon from it.
        isCollect = getIntent().getIntExtra("isCollect", 0);
        name = getIntent().getStringExtra("name");
        setContentView(R.layout.activity_ershoufang_list_detial);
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
        // The right header area is made visible so the collect icon can be tapped.
        mLlHeadRight.setVisibility(View.VISIBLE);
        mIvMenuShare = (ImageView) findViewById(R.id.iv_menu_share);
        // Initial icon: 1 shows the collected icon, anything else, including the default 0, shows
        // the not-collected icon.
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
        // Measures the title bar height once after the first layout; getHeight is 0 before that.
        mTitLinear.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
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
                // isCollect and the icon change only after a successful response.
                // The request sends type 2 to cancel and 1 to collect.
                if (isCollect == 1) {
                    shoucang_cancel(id, 2);
                } else {
                    shoucang_cancel(id, 1);
                }
                break;
        }
    }

    /**
     * type 1 asks to collect and 2 to cancel; if the response is not successful, isCollect and the
     * icon stay as they were.
     */
    private void shoucang_cancel(int id, final int type) {
        HttpUtil.ershoufangshoucang_cancel(id, type, new NetTask(ErshoufangListDetialActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    // Storing the sent type keeps the toggle working: from 0 a tap sends 1,
                    // success stores 1, the next tap sends 2, success stores 2, and since 2 is not
                    // 1 the next tap sends 1 again.
                    isCollect = type;
                    if (type == 2) {
                        mIvMenuShare.setImageResource(R.mipmap.shoucang_no);
                        Toast.shortToast(ErshoufangListDetialActivity.this, "取消收藏成功");
                    } else {
                        mIvMenuShare.setImageResource(R.mipmap.shoucang);
                        Toast.shortToast(ErshoufangListDetialActivity.this, "收藏成功");
                    }
                }
            }
        });
    }

    @Subscriber
    public void onEventMainThread(MyEventTypeAll event) {
        // Same alternating rule as the customer detail screen: repeated events in one direction
        // run the animation only once.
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

    /**
     * This public finish(EventBusEntity) overloads Activity.finish(); the argument-free call
     * inside resolves to Activity.finish(), so it closes the screen rather than calling itself.
     */
    @Subscriber(tag = "DujiafangyuanActivity")
    public void finish(EventBusEntity entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Three fixed tabs; getCount follows the title array length, so a new tab needs both a title
     * and a getItem branch.
     */
    class RecommendAdapter extends FragmentPagerAdapter {
        private String[] tabTitles = {"房源", "楼盘", "跟进"};

        public RecommendAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 pick the first two fragments; any other position gets the third.
            return position == 0 ? ErshoufangResouseFragment.newInstance(id)
                    : position == 1 ? ErshoufangLouPanFragment.newInstance(id)
                    : ErshoufangGenjinFragment.newInstance(id);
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
