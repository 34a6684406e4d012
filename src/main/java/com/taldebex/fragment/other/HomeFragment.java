/*
 * Shows a sales home dashboard: onCreateView inflates the layout, and initView binds every widget
 * and then starts nine independent HTTP requests through HttpUtil. Each request carries a NetTask
 * callback whose doInUI parses the Response into an entity, stores it in a field and writes counts
 * into TextViews or hands lists to the carousel and to three horizontal RecyclerView adapters. The
 * responses can arrive in any order, because no callback reads state set by another. Clicks on the
 * count labels and panels all go to one onClick switch, which maps each view id to the list screen
 * it opens.
 */
package com.taldebex.fragment.other;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.ershoufang.ErShouFangListActivity;
import com.taldebex.activity.ershoufang.ErShouFangXingzengListActivity;
import com.taldebex.activity.ershoufang.ErshoufangCustomListActivity;
import com.taldebex.activity.ershoufang.ErshoufangWeihuActivity;
import com.taldebex.activity.ershoufang.YouzhiErshoufangActivity;
import com.taldebex.activity.jinrong.JinrongListActivity;
import com.taldebex.activity.newHouse.NewHouseCustomActivity;
import com.taldebex.activity.newHouse.NewHouseListActivity;
import com.taldebex.activity.other.ShouYeBaobeiActivity;
import com.taldebex.activity.zufang.YouzhiZufangActivity;
import com.taldebex.activity.zufang.ZuFangXingzengListActivity;
import com.taldebex.activity.zufang.ZufangCustomListActivity;
import com.taldebex.activity.zufang.ZufangListActivity;
import com.taldebex.activity.zufang.ZufangWeihuActivity;
import com.taldebex.adapter.HomeLooperAdapter;
import com.taldebex.adapter.NewHouseAdapter;
import com.taldebex.adapter.ShouyeErshoufangAdapter;
import com.taldebex.adapter.ZufangAdapter;
import com.taldebex.entity.HomefragmentBaobeiEntity;
import com.taldebex.entity.NewHouseListEntity;
import com.taldebex.entity.ShouyeCustomDateEntity;
import com.taldebex.entity.ShouyeErshoufanDateEntity;
import com.taldebex.entity.ShouyeLunboEntity;
import com.taldebex.entity.ShouyeWeihuDateEntity;
import com.taldebex.entity.ShouyeYouzhiErshoufangEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Environments;
import com.taldebex.utils.rollviewpager.RollPagerView;
import com.taldebex.utils.rollviewpager.hintview.ColorPointHintView;
import com.taldebex.view.CircleView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * A simple {@link Fragment} subclass.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initView receives it as a parameter of the same name and
     * looks up every widget in it.
     */
    private View mView;

    //轮播图
    private RollPagerView mRollPagerView;

    /**
     * Carousel items from the last successful getAD response; the same list is passed on to the
     * banner adapter.
     */
    private List<ShouyeLunboEntity.DatasEntity> lbEntity;

    //new house adapter
    private RecyclerView mRecyclerView;
    /**
     * Adapter for the horizontal new-house strip. It is created in initView before any request
     * starts, so the callbacks can always refresh it.
     */
    private NewHouseAdapter mNewHouseAdapter;
    /**
     * Model of the new-house response, used only for its total count in the header label.
     */
    NewHouseListEntity newHouseModel;
    List<NewHouseListEntity.DatasEntity> newHouseist;

    //二手房
    private RecyclerView mRecyclerViewErshoufang;
    /**
     * Adapter for the high-quality second-hand strip, refreshed by getYouzhiErshoufang.
     */
    private ShouyeErshoufangAdapter mShouyeErshoufangAdapter;
    List<ShouyeYouzhiErshoufangEntity.DatasEntity> ershoufangList;
    ShouyeYouzhiErshoufangEntity ershoufangModel;
    /**
     * Three second-hand counts from getErshoufangDate, shown with the 套 suffix.
     */
    ShouyeErshoufanDateEntity ershoufangDate;


    //租房
    private RecyclerView mRecyclerViewZufang;
    /**
     * Adapter for the rental strip. It is fed by the same entity type as the second-hand strip,
     * because both lists come from one endpoint.
     */
    private ZufangAdapter mZufangAdapter;
    List<ShouyeYouzhiErshoufangEntity.DatasEntity> zufangList;
    ShouyeYouzhiErshoufangEntity zufangModel;
    /**
     * Rental counts; this reuses the second-hand count entity because the response has the same
     * three-number shape.
     */
    ShouyeErshoufanDateEntity zufangDate;

    //自定义控件
    private CircleView mCircleview;
    /*
     设置颜色
      */
    private String[] colors = {"#3c6dff", "#FFDE3C", "#FF3C3C"};
    /**
     * Single background colour for the ring when there are no reports, so the ring still draws one
     * full grey slice.
     */
    private String[] colors1 = {"#EDEFF5"};
    //报备总数
    private TextView mBaobeiNum;
    //快过期报备
    private TextView mBaobeiKuaiguoqiNum;
    //已过期报备
    private TextView mBaobeiYiguoqiNum;
    //跳转报备页面
    private LinearLayout mBaobeiJinxingzhong;
    /**
     * Panel for reports about to expire; its click opens the same screen as the other two report
     * panels.
     */
    private LinearLayout mBaobeiKuaiguoqi;
    private LinearLayout mBaobeiYiguoqi;

    //编号分栏
    //优质二手房
    private TextView mErshoufangNum;
    //优质租房
    private TextView mZufangNum;
    //新房楼盘
    private TextView mNewhouseNum;

    //二手房总数
    private TextView mErshoufangTotelNum;
    //二手房优质数
    private TextView mErshoufangYouzhiNum;
    //二手房已带看数
    private TextView mEshoufangYikanNum;
    /**
     * Maintenance and overdue counts; getWeuhuDate reads its four numbers in a non-sequential
     * order, listed there.
     */
    ShouyeWeihuDateEntity mShouyeWeihuDateEntity;

    //租房总数
    private TextView mZufangTotelNum;
    //租房优质数
    private TextView mZufangYouzhiNum;
    //租房已带看数
    private TextView mZufangYikanNum;
    /**
     * Customer counts per business line (new house, second-hand, rental, finance), filled by
     * getCustomDate.
     */
    ShouyeCustomDateEntity mShouyeCustomDateEntity;
    private TextView mNewhouseCustomNum;
    private TextView mErshoufangCustomNum;
    private TextView mZufangCustomNum;
    private TextView mJinrongCustomNum;
    private TextView mErshoufangWeihu;
    private TextView mZufangWeihu;
    private TextView mErshoufangGuoqi;
    private TextView mZufangGuoqi;
    /**
     * Report counts behind the three report labels and the ring chart.
     */
    HomefragmentBaobeiEntity mBaobeiEntity;

    /**
     * 二手房数字连接
     */
    private LinearLayout mLinearErshoufangTotleNum;
    /**
     * Panels around the second-hand count numbers; unlike the TextViews inside them, these are the
     * click targets.
     */
    private LinearLayout mLinearYouzhiErshoufangNum;
    private LinearLayout mLinearXinzengErshoufangNum;

    /**
     * 租房数字联接
     */
    private LinearLayout mLinearZufangTotelNum;
    /**
     * Rental count panels, handled in onClick like the second-hand ones.
     */
    private LinearLayout mLinearZufangYouzhiNum;
    private LinearLayout mLinearZufangXingzengNum;

    /**
     * 新房客户数字跳转
     */
    private LinearLayout mLinearNewhouseCustomNum;
    /**
     * 二手房客户数字跳转
     */
    private LinearLayout mLinearErshoufangCustomNum;
    /**
     * 租房客户数字跳转
     */
    private LinearLayout mLinearZufangCustomNum;
    /**
     * 金融客户数字跳转
     */
    private LinearLayout mLinearJinrongCustomNum;
    /**
     * 二手房维护数字跳转
     */
    private LinearLayout mLinearErshoufangWeihu;

    /**
     * 租房维护数字跳转
     */
    private LinearLayout mLinearZufangWeihu;


    /**
     * Inflates without attaching (attachToRoot false), as a fragment must, since the framework
     * adds the returned view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must exist before initView, because every findViewById and the report
        // callback's ring lookup depend on it.
        mView = inflater.inflate(R.layout.fragment_home, container, false);
        // All data loading starts here, so a recreated view triggers a full new round of requests.
        initView(mView);
        return mView;
    }

    /**
     * Binds widgets and registers this fragment as click listener, then starts the requests last
     * so that every TextView and adapter used by a callback is already assigned.
     */
    private void initView(View mView) {
        mLinearErshoufangTotleNum = (LinearLayout) mView.findViewById(R.id.linear_ershoufang_totle_num);
        // Every view given this listener must have a matching case in onClick; an unmatched id is
        // silently ignored.
        mLinearErshoufangTotleNum.setOnClickListener(this);
        mLinearYouzhiErshoufangNum = (LinearLayout) mView.findViewById(R.id.linear_youzhi_ershoufang_num);
        mLinearYouzhiErshoufangNum.setOnClickListener(this);
        mLinearXinzengErshoufangNum = (LinearLayout) mView.findViewById(R.id.linear_xinzeng_ershoufang_num);
        mLinearXinzengErshoufangNum.setOnClickListener(this);

        //轮播
        mRollPagerView = (RollPagerView) mView.findViewById(R.id.rollPagerView);

        //new house
        mNewhouseNum = (TextView) mView.findViewById(R.id.newhouse_num);
        // The count label itself is clickable here, not a surrounding panel as with the
        // second-hand and rental numbers.
        mNewhouseNum.setOnClickListener(this);

        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        // The adapter is assigned inline so the field and the RecyclerView share one instance that
        // the callbacks later update.
        mRecyclerView.setAdapter(mNewHouseAdapter = new NewHouseAdapter(getActivity()));
        // Horizontal, non-reversed layout makes each strip scroll sideways.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        //报备
        mBaobeiNum = (TextView) mView.findViewById(R.id.baobei_num);
        // These report labels get no listener; taps reach the enclosing panels bound below.
        mBaobeiKuaiguoqiNum = (TextView) mView.findViewById(R.id.baobei_kuaiguoqi_num);
        mBaobeiYiguoqiNum = (TextView) mView.findViewById(R.id.baobei_yiguoqi_num);

        mErshoufangNum = (TextView) mView.findViewById(R.id.ershoufang_num);
        mErshoufangNum.setOnClickListener(this);
        mRecyclerViewErshoufang = (RecyclerView) mView.findViewById(R.id.recyclerView_ershoufang);
        mRecyclerViewErshoufang.setAdapter(mShouyeErshoufangAdapter = new ShouyeErshoufangAdapter(getActivity()));
        mRecyclerViewErshoufang.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewErshoufang.setItemAnimator(new DefaultItemAnimator());

        mErshoufangTotelNum = (TextView) mView.findViewById(R.id.ershoufang_totel_num);
        mErshoufangYouzhiNum = (TextView) mView.findViewById(R.id.ershoufang_youzhi_num);
        mEshoufangYikanNum = (TextView) mView.findViewById(R.id.eshoufang_yikan_num);

        // Same setup as the second-hand strip, with the rental adapter.
        mZufangNum = (TextView) mView.findViewById(R.id.zufang_num);
        mZufangNum.setOnClickListener(this);
        mRecyclerViewZufang = (RecyclerView) mView.findViewById(R.id.recyclerView_zufang);
        mRecyclerViewZufang.setAdapter(mZufangAdapter = new ZufangAdapter(getActivity()));
        mRecyclerViewZufang.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerViewZufang.setItemAnimator(new DefaultItemAnimator());

        mZufangTotelNum = (TextView) mView.findViewById(R.id.zufang_totel_num);
        mZufangYouzhiNum = (TextView) mView.findViewById(R.id.zufang_youzhi_num);
        mZufangYikanNum = (TextView) mView.findViewById(R.id.zufang_yikan_num);

        mNewhouseCustomNum = (TextView) mView.findViewById(R.id.newhouse_custom_num);
        mErshoufangCustomNum = (TextView) mView.findViewById(R.id.ershoufang_custom_num);
        mZufangCustomNum = (TextView) mView.findViewById(R.id.zufang_custom_num);
        mJinrongCustomNum = (TextView) mView.findViewById(R.id.jinrong_custom_num);

        mErshoufangWeihu = (TextView) mView.findViewById(R.id.ershoufang_weihu);
        mZufangWeihu = (TextView) mView.findViewById(R.id.zufang_weihu);
        mErshoufangGuoqi = (TextView) mView.findViewById(R.id.ershoufang_guoqi);
        mZufangGuoqi = (TextView) mView.findViewById(R.id.zufang_guoqi);

        // Despite the shared target screen, the three report panels are bound separately, so each
        // can later be told apart by id.
        mBaobeiJinxingzhong = (LinearLayout) mView.findViewById(R.id.baobei_jinxingzhong);
        mBaobeiJinxingzhong.setOnClickListener(this);
        mBaobeiKuaiguoqi = (LinearLayout) mView.findViewById(R.id.baobei_kuaiguoqi);
        mBaobeiKuaiguoqi.setOnClickListener(this);
        mBaobeiYiguoqi = (LinearLayout) mView.findViewById(R.id.baobei_yiguoqi);
        mBaobeiYiguoqi.setOnClickListener(this);

        mLinearZufangTotelNum = (LinearLayout) mView.findViewById(R.id.linear_zufang_totel_num);
        mLinearZufangTotelNum.setOnClickListener(this);
        mLinearZufangYouzhiNum = (LinearLayout) mView.findViewById(R.id.linear_zufang_youzhi_num);
        mLinearZufangYouzhiNum.setOnClickListener(this);
        mLinearZufangXingzengNum = (LinearLayout) mView.findViewById(R.id.linear_zufang_xingzeng_num);
        mLinearZufangXingzengNum.setOnClickListener(this);

        mLinearNewhouseCustomNum = (LinearLayout) mView.findViewById(R.id.linear_newhouse_custom_num);
        mLinearNewhouseCustomNum.setOnClickListener(this);
        mLinearErshoufangCustomNum = (LinearLayout) mView.findViewById(R.id.linear_ershoufang_custom_num);
        mLinearErshoufangCustomNum.setOnClickListener(this);
        mLinearZufangCustomNum = (LinearLayout) mView.findViewById(R.id.linear_zufang_custom_num);
        mLinearZufangCustomNum.setOnClickListener(this);
        mLinearJinrongCustomNum = (LinearLayout) mView.findViewById(R.id.linear_jinrong_custom_num);
        mLinearJinrongCustomNum.setOnClickListener(this);

        mLinearErshoufangWeihu = (LinearLayout) mView.findViewById(R.id.linear_ershoufang_weihu);
        mLinearErshoufangWeihu.setOnClickListener(this);
        mLinearZufangWeihu = (LinearLayout) mView.findViewById(R.id.linear_zufang_weihu);
        mLinearZufangWeihu.setOnClickListener(this);

        // Page 1 is the first page of the new-house list; only this first page is ever requested
        // from this fragment.
        getAD();
        getList(1);
        // The root view is passed so the report callback can find the ring chart when the data
        // arrives.
        getBaobeiDate(mView);
        // Second-hand and rental lists use the same request; status 0 here and 1 below is the only
        // difference between them.
        getYouzhiErshoufang(1, 0);
        getErshoufangDate();
        getYouzhiZufang(1, 1);
        getZufangDate();
        getCustomDate();
        getWeuhuDate();
    }

    /**
     * Dispatches on view id only, so each case is one destination screen; most open with no
     * extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.newhouse_num://新房楼盘的编号
                Intent intent1 = new Intent(getActivity(), NewHouseListActivity.class);
                // The target reads "type" as the string "1" here, unlike the maintenance screens
                // below, which get an int.
                intent1.putExtra("type", "1");
                startActivity(intent1);
                break;
            case R.id.baobei_jinxingzhong://进行中的报备
                // All three report panels open the same screen with identical empty intents, so
                // that screen cannot tell which panel was tapped.
                Intent intent3 = new Intent(getActivity(), ShouYeBaobeiActivity.class);
                startActivity(intent3);
                break;
            case R.id.baobei_kuaiguoqi://快过期的报备
                Intent intent4 = new Intent(getActivity(), ShouYeBaobeiActivity.class);
                startActivity(intent4);
                break;
            case R.id.baobei_yiguoqi://已过期的报备
                Intent intent5 = new Intent(getActivity(), ShouYeBaobeiActivity.class);
                startActivity(intent5);
                break;
            case R.id.ershoufang_num://优质二手房的编号
                Intent intent6 = new Intent(getActivity(), YouzhiErshoufangActivity.class);
                startActivity(intent6);
                break;
            case R.id.linear_ershoufang_totle_num://二手房总数
                Intent intent7 = new Intent(getActivity(), ErShouFangListActivity.class);
                startActivity(intent7);
                break;
            case R.id.linear_youzhi_ershoufang_num://二手房优质数
                Intent intent8 = new Intent(getActivity(), YouzhiErshoufangActivity.class);
                startActivity(intent8);
                break;
            case R.id.linear_xinzeng_ershoufang_num://二手房新增数
                Intent intent9 = new Intent(getActivity(), ErShouFangXingzengListActivity.class);
                startActivity(intent9);
                break;
            case R.id.zufang_num://优质租房的编号
                Intent intent10 = new Intent(getActivity(), YouzhiZufangActivity.class);
                startActivity(intent10);
                break;
            case R.id.linear_zufang_totel_num://租房总数
                Intent intent11 = new Intent(getActivity(), ZufangListActivity.class);
                startActivity(intent11);
                break;
            case R.id.linear_zufang_youzhi_num://租房优质数的编号
                Intent intent12 = new Intent(getActivity(), YouzhiZufangActivity.class);
                startActivity(intent12);
                break;
            case R.id.linear_zufang_xingzeng_num://租房新增的编号
                Intent intent13 = new Intent(getActivity(), ZuFangXingzengListActivity.class);
                startActivity(intent13);
                break;

            case R.id.linear_newhouse_custom_num://新房客户数字的跳转
                Intent intent14 = new Intent(getActivity(), NewHouseCustomActivity.class);
                startActivity(intent14);
                break;
            case R.id.linear_ershoufang_custom_num://二手房客户数字的跳转
                Intent intent15 = new Intent(getActivity(), ErshoufangCustomListActivity.class);
                startActivity(intent15);
                break;
            case R.id.linear_zufang_custom_num://租房客户数字的跳转
                Intent intent16 = new Intent(getActivity(), ZufangCustomListActivity.class);
                startActivity(intent16);
                break;
            case R.id.linear_jinrong_custom_num://金融客户数字的跳转
                Intent intent17 = new Intent(getActivity(), JinrongListActivity.class);
                startActivity(intent17);
                break;
            case R.id.linear_ershoufang_weihu://二手房维护数字的跳转
                Intent intent18 = new Intent(getActivity(), ErshoufangWeihuActivity.class);
                // Sent as an int; a receiver reading it with getStringExtra would get null rather
                // than "3".
                intent18.putExtra("type", 3);
                startActivity(intent18);

                break;
            case R.id.linear_zufang_weihu://租房维护数字的跳转
                Intent intent19 = new Intent(getActivity(), ZufangWeihuActivity.class);
                // Same int extra 3 as the second-hand maintenance screen.
                intent19.putExtra("type", 3);
                startActivity(intent19);

                break;
        }
    }

    //初始化轮播图
    private void getAD() {
        // The callback does not check response.success, unlike getList, and parses the list
        // directly.
        HttpUtil.getShouyeLunbotu(new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // The list is stored in a field before the banner is built from it.
                lbEntity = response.listData(ShouyeLunboEntity.DatasEntity.class);
                initBannerBar(lbEntity);
            }
        });

    }

    /**
     * Sizes the carousel to the screen width, then sets timing, indicator colours and the adapter
     * over the given list.
     */
    private void initBannerBar(List<ShouyeLunboEntity.DatasEntity> bannerList) {
        ViewGroup.LayoutParams lp = mRollPagerView.getLayoutParams();
        // Multiplying before dividing keeps precision in integer math: a 1080-pixel-wide screen
        // gives 1080 * 378 = 408240, / 640 = 637 pixels high.
        lp.height = Environments.getScreenWidth(getContext()) * 378 / 640;//这里根据您当前设计的图片的实际宽高设置，这么写为了自适应各个手机屏幕
        // The modified params must be set back for the new height to take effect.
        mRollPagerView.setLayoutParams(lp);
        //setPlayDelay设置播放的延时 setAnimationDurtion设置动画的持续时间
        mRollPagerView.setPlayDelay(5000);//Play interval 轮播间隔时间
        mRollPagerView.setAnimationDurtion(1500);
        //设置正在轮播时Hintview的样式
        mRollPagerView.setHintView(new ColorPointHintView(getContext(), Color.rgb(0x00, 0xaf, 0xf0), Color.WHITE));
        //设置轮播的适配器
        mRollPagerView.setAdapter(new HomeLooperAdapter(mRollPagerView, bannerList, getContext()));
    }

    /**
     * 获取首页新房楼盘列表
     */
    private void getList(int page) {

        // Fills the new-house strip and its header count; on failure or error it refreshes the
        // adapter without new data, keeping whatever it already showed.
        NetTask task = new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // Only a successful response reaches the model; a failed one never touches
                // newHouseModel.
                if (response.success) {
                    newHouseist = response.listData(NewHouseListEntity.DatasEntity.class);
                    newHouseModel = response.model(NewHouseListEntity.class);
                    // Passes the freshly parsed list to the adapter's overload, which takes the
                    // list as an argument.
                    mNewHouseAdapter.notifyDataSetChanged(newHouseist);
                    // Header reads 新房楼盘 + count + 套, so a count of 12 shows 新房楼盘12套.
                    mNewhouseNum.setText("新房楼盘" + newHouseModel.getCount() + "套");
                } else {
                    mNewHouseAdapter.notifyDataSetChanged();
                }
            }

            // This is the only task here that overrides onError; the other tasks rely on NetTask's
            // default handling.
            @Override
            public void onError(Response r) {
                // Calls the base handling first, then redraws the strip.
                super.onError(r);
                mNewHouseAdapter.notifyDataSetChanged();
            }
        };
        HttpUtil.getNewHouseFilter_home(page, task);
    }

    //首页报备数据
    private void getBaobeiDate(View view) {

        // Fills the three report labels and draws the ring from the same three numbers, with no
        // success check.
        NetTask task = new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                mBaobeiEntity = response.model(HomefragmentBaobeiEntity.class);
                mBaobeiNum.setText(mBaobeiEntity.getNum1() + "");
                mBaobeiKuaiguoqiNum.setText(mBaobeiEntity.getNum2() + "");
                mBaobeiYiguoqiNum.setText(mBaobeiEntity.getNum3() + "");
                // Looked up inside the callback from the captured root view, so it refers to the
                // current layout when data arrives.
                mCircleview = (CircleView) view.findViewById(R.id.circleview);
                // Sum of the three counts is the denominator for each slice.
                int totel = mBaobeiEntity.getNum1() + mBaobeiEntity.getNum2() + mBaobeiEntity.getNum3();
                // A zero total would make every slice 0/0 (NaN), so this branch draws a single
                // full slice instead.
                if (totel == 0) {
                    ArrayList<Float> list = new ArrayList<Float>();
                    // One slice of 1.0 covers the whole ring; it pairs with the one-entry colors1
                    // array.
                    list.add(1f / 1f);
                    mCircleview.setPercents(list);
                    mCircleview.setIsHaveAnim(false);
                    mCircleview.setColors(colors1);
                } else {
                    ArrayList<Float> list = new ArrayList<Float>();
                    // Casting before dividing avoids integer division: counts 2, 1, 1 give a total
                    // of 4 and slices 0.5, 0.25, 0.25, summing to 1.
                    list.add((float) mBaobeiEntity.getNum1() / totel);
                    list.add((float) mBaobeiEntity.getNum2() / totel);
                    list.add((float) mBaobeiEntity.getNum3() / totel);
                    mCircleview.setPercents(list);
                    mCircleview.setIsHaveAnim(false);
                    // Three percents pair with the three entries in colors, in the order num1,
                    // num2, num3.
                    mCircleview.setColors(colors);
                }

            }
        };
        HttpUtil.getShouyeNewhouseBaibei(task);
    }

    //shouye youzhi  ershoufang
    private void getYouzhiErshoufang(int page, final int status) {

        // Same shape as getList: success fills the strip and header, failure only redraws. There
        // is no onError override here.
        NetTask task = new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    ershoufangList = response.listData(ShouyeYouzhiErshoufangEntity.DatasEntity.class);
                    ershoufangModel = response.model(ShouyeYouzhiErshoufangEntity.class);
                    mShouyeErshoufangAdapter.notifyDataSetChanged(ershoufangList);
                    // Header becomes 优质二手房 + count + 套, from the model's count rather than the
                    // list size.
                    mErshoufangNum.setText("优质二手房" + ershoufangModel.getCount() + "套");
                } else {
                    mShouyeErshoufangAdapter.notifyDataSetChanged();
                }
            }
        };
        // The page and status come from the caller; initView passes page 1 and status 0.
        HttpUtil.getShouyeYouzhiErshoufang(page, status, task);
    }

    //shouyeershoufangDate
    private void getErshoufangDate() {

        NetTask task = new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // Each number gets the 套 suffix, so a num1 of 30 displays 30套.
                ershoufangDate = response.model(ShouyeErshoufanDateEntity.class);
                mErshoufangTotelNum.setText(ershoufangDate.getNum1() + "套");
                mErshoufangYouzhiNum.setText(ershoufangDate.getNum2() + "套");
                mEshoufangYikanNum.setText(ershoufangDate.getNum3() + "套");
            }
        };
        HttpUtil.getShouyeErshoufangDate(task);
    }

    //shouye youzhi  zufang
    private void getYouzhiZufang(int page, final int status) {

        // Mirrors getYouzhiErshoufang but writes to the rental adapter and label.
        NetTask task = new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    zufangList = response.listData(ShouyeYouzhiErshoufangEntity.DatasEntity.class);
                    zufangModel = response.model(ShouyeYouzhiErshoufangEntity.class);
                    mZufangAdapter.notifyDataSetChanged(zufangList);
                    mZufangNum.setText("优质租房" + zufangModel.getCount() + "套");
                } else {
                    mZufangAdapter.notifyDataSetChanged();
                }
            }
        };
        // Same endpoint as the second-hand list; initView passes status 1, which selects the
        // rental list.
        HttpUtil.getShouyeYouzhiErshoufang(page, status, task);
    }

    //shouyezufangDate
    private void getZufangDate() {

        NetTask task = new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // Parsed with the second-hand count entity type; num1 to num3 fill total,
                // high-quality and viewed rental counts.
                zufangDate = response.model(ShouyeErshoufanDateEntity.class);
                mZufangTotelNum.setText(zufangDate.getNum1() + "套");
                mZufangYouzhiNum.setText(zufangDate.getNum2() + "套");
                mZufangYikanNum.setText(zufangDate.getNum3() + "套");
            }
        };
        HttpUtil.getShouyeZufangDate(task);
    }

    //shouyecustomDate
    private void getCustomDate() {

        // Four customer counts; appending "" turns each number into text, since setText with an
        // int would be read as a resource id.
        NetTask task = new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                mShouyeCustomDateEntity = response.model(ShouyeCustomDateEntity.class);
                mNewhouseCustomNum.setText(mShouyeCustomDateEntity.getNum1() + "");
                mErshoufangCustomNum.setText(mShouyeCustomDateEntity.getNum2() + "");
                mZufangCustomNum.setText(mShouyeCustomDateEntity.getNum3() + "");
                // num4 is the only fourth field among these entities and feeds the finance count.
                mJinrongCustomNum.setText(mShouyeCustomDateEntity.getNum4() + "");
            }
        };
        HttpUtil.getShouyeCustomDate(task);
    }

    //shouyeweihuDate
    private void getWeuhuDate() {

        // Fills maintenance and overdue counts without a success check.
        NetTask task = new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                mShouyeWeihuDateEntity = response.model(ShouyeWeihuDateEntity.class);
                // The fields are read out of order: num1 and num2 are second-hand maintenance and
                // overdue, num3 and num4 the rental ones.
                mErshoufangWeihu.setText(mShouyeWeihuDateEntity.getNum1() + "");
                mZufangWeihu.setText(mShouyeWeihuDateEntity.getNum3() + "");
                mErshoufangGuoqi.setText(mShouyeWeihuDateEntity.getNum2() + "");
                // Like the other counts, "" is appended so setText gets a string, not a resource
                // id.
                mZufangGuoqi.setText(mShouyeWeihuDateEntity.getNum4() + "");
            }
        };
        // Last request started by initView; its callback, like the others, depends on no other
        // response.
        HttpUtil.getShouyeWeihuDate(task);
    }

}
