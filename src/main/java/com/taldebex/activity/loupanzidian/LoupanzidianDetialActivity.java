/*
 * Shows a building entry fetched by the "id" intent extra. The screen has a Baidu map centred on
 * its coordinates with a marker, a set of text fields, and two image grids with expand/collapse
 * toggles. onCreate initialises the map SDK and inflates the layout, and initView then starts the
 * single request. The request callback fills the text views, positions the map and fills both
 * grids. onResume, onPause and onDestroy are forwarded to the map view so it follows the
 * activity's lifecycle.
 */
package com.taldebex.activity.loupanzidian;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.telveza.salehelper.R;
import com.taldebex.adapter.ErshoufangLoupanHuxingImageAdapter;
import com.taldebex.adapter.ErshoufangLoupanXiaoQuImageAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.LoupanzidianDetialEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class LoupanzidianDetialActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitBack;
    private MapView mBmapView;
    private TextView mPosition;
    private TextView mLoupanName;
    private TextView mBianhao;
    private TextView mWuyelexing;
    private TextView mWuyefei;
    private TextView mCheweibi;
    private TextView mTingchefei;
    private TextView mRongjilv;
    private TextView mLvhualv;
    private TextView mJiegou;
    private TextView mNiandai;
    private TextView mMinaji;
    private TextView mHushu;
    private TextView mDongshu;
    private TextView mWuye;
    private TextView mKaifashang;
    private TextView mShangquan;
    private TextView mXiaoquXiangce;
    private TextView mXiaoquZhang;
    private TextView mXiaoquZhankai;
    private GridViewForScrollView mXiaoquGrid;
    private TextView mHuxingXiangce;
    private TextView mHuxingZhang;
    private TextView mHuxingZhankai;
    private GridViewForScrollView mHuxingGrid;
    private TextView mJujia;
    /**
     * Backing lists for the two grids. They are filled from the response and handed to the
     * adapters again whenever a toggle is pressed.
     */
    private List<String> mXiaoquList = new ArrayList<>();
    private List<String> mHuxingList = new ArrayList<>();
    private ErshoufangLoupanXiaoQuImageAdapter mXiaoquAdapter;
    private ErshoufangLoupanHuxingImageAdapter mHuxingAdapter;
    private LayoutInflater mLayoutInflater;
    private BaiduMap mBaiduMap;
    /**
     * Last successful detail response; it stays null until the request succeeds.
     */
    LoupanzidianDetialEntity model;

    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which is still sent to the server.
        id = getIntent().getIntExtra("id", 0);
        // The Baidu map SDK has to be initialised before the layout containing the MapView is
        // inflated, so this call must stay before setContentView.
        SDKInitializer.initialize(getApplicationContext());
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_loupanzidian_detial);
        initView();
    }

    private void initView() {
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mBmapView = (MapView) findViewById(R.id.bmapView);
        mPosition = (TextView) findViewById(R.id.position);
        mLoupanName = (TextView) findViewById(R.id.loupan_name);
        mBianhao = (TextView) findViewById(R.id.bianhao);
        mWuyelexing = (TextView) findViewById(R.id.wuyelexing);
        mWuyefei = (TextView) findViewById(R.id.wuyefei);
        mCheweibi = (TextView) findViewById(R.id.cheweibi);
        mTingchefei = (TextView) findViewById(R.id.tingchefei);
        mRongjilv = (TextView) findViewById(R.id.rongjilv);
        mLvhualv = (TextView) findViewById(R.id.lvhualv);
        mJiegou = (TextView) findViewById(R.id.jiegou);
        mNiandai = (TextView) findViewById(R.id.niandai);
        mMinaji = (TextView) findViewById(R.id.minaji);
        mHushu = (TextView) findViewById(R.id.hushu);
        mDongshu = (TextView) findViewById(R.id.dongshu);
        mWuye = (TextView) findViewById(R.id.wuye);
        mKaifashang = (TextView) findViewById(R.id.kaifashang);
        mShangquan = (TextView) findViewById(R.id.shangquan);
        mXiaoquXiangce = (TextView) findViewById(R.id.xiaoqu_xiangce);
        mXiaoquZhang = (TextView) findViewById(R.id.xiaoqu_zhang);
        mXiaoquZhankai = (TextView) findViewById(R.id.xiaoqu_zhankai);
        mXiaoquZhankai.setOnClickListener(this);
        mXiaoquGrid = (GridViewForScrollView) findViewById(R.id.xiaoqu_grid);
        mHuxingXiangce = (TextView) findViewById(R.id.huxing_xiangce);
        mHuxingZhang = (TextView) findViewById(R.id.huxing_zhang);
        mHuxingZhankai = (TextView) findViewById(R.id.huxing_zhankai);
        mHuxingZhankai.setOnClickListener(this);
        mHuxingGrid = (GridViewForScrollView) findViewById(R.id.huxing_grid);
        mJujia = (TextView) findViewById(R.id.jujia);

        mXiaoquGrid.setAdapter(mXiaoquAdapter = new ErshoufangLoupanXiaoQuImageAdapter(mLayoutInflater, this));
        mHuxingGrid.setAdapter(mHuxingAdapter = new ErshoufangLoupanHuxingImageAdapter(mLayoutInflater, this));

        // The request starts only after both adapters are attached, so the callback always finds
        // them in place.
        getLoupanDetial(id);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.xiaoqu_zhankai:
                // The label text itself is the toggle state: what it reads decides which branch
                // runs. Changing one label string without the matching comparison text would leave
                // the toggle stuck in one branch.
                if (mXiaoquZhankai.getText().equals("展开")) {
                    mXiaoquZhankai.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.shouqi);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so bounds
                    // are set to its minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mXiaoquZhankai.setCompoundDrawables(null, null, drawable, null);
                    // true is passed when the grid is expanded and false when it is collapsed,
                    // with the same backing list in both cases.
                    mXiaoquAdapter.notifyDataSetChanged(mXiaoquList, true);
                } else {
                    mXiaoquZhankai.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.mipmap.zhankai);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mXiaoquZhankai.setCompoundDrawables(null, null, drawable, null);
                    mXiaoquAdapter.notifyDataSetChanged(mXiaoquList, false);
                }
                break;
            case R.id.huxing_zhankai:
                // Same toggle as the plot grid above, applied to the floor plan grid with its own
                // list and label.
                if (mHuxingZhankai.getText().equals("展开")) {
                    mHuxingZhankai.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.shouqi);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mHuxingZhankai.setCompoundDrawables(null, null, drawable, null);
                    mHuxingAdapter.notifyDataSetChanged(mHuxingList, true);
                } else {
                    mHuxingZhankai.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.mipmap.zhankai);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mHuxingZhankai.setCompoundDrawables(null, null, drawable, null);
                    mHuxingAdapter.notifyDataSetChanged(mHuxingList, false);
                }
                break;
        }
    }

    private void getLoupanDetial(int id) {
        HttpUtil.loupanzidianDetial(id, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    model = response.model(LoupanzidianDetialEntity.class);
                    // The map is positioned before any text field is filled.
                    toXLocation(model);
                    mPosition.setText(model.getDatas().getAddress());
                    mLoupanName.setText(model.getDatas().getName());
                    mBianhao.setText(model.getDatas().getNumber());
                    mWuyelexing.setText(model.getDatas().getPropertyStr());
                    mWuyefei.setText(model.getDatas().getPropertyFee());
                    mCheweibi.setText(model.getDatas().getCarport());
                    mTingchefei.setText(model.getDatas().getCarportMoneyStr());
                    // Appending "" turns the numeric value into a String, so setText shows it as
                    // text rather than taking it as a number.
                    mRongjilv.setText(model.getDatas().getVolumeRate() + "");
                    mLvhualv.setText(model.getDatas().getAfforest() + "");
                    mJiegou.setText(model.getDatas().getBuildTypeStr());
                    mNiandai.setText(model.getDatas().getBuildYearStr());
                    mMinaji.setText(model.getDatas().getBuildAreaStr());
                    mHushu.setText(model.getDatas().getFamilyNumStr());
                    mDongshu.setText(model.getDatas().getBuildingNumStr());
                    mWuye.setText(model.getDatas().getPropertyCompany());
                    mKaifashang.setText(model.getDatas().getDevelopers());
                    mShangquan.setText(model.getDatas().getCircleStr());
                    mJujia.setText(model.getDatas().getAveragePriceStr());


                    // A null image list shows a count of 0; otherwise the count is the list size,
                    // so three plot images give "(3张)".
                    if (model.getPlotImgs() != null){
                        mXiaoquList.addAll(model.getPlotImgs());
                        mXiaoquZhang.setText("(" + model.getPlotImgs().size() + "张)");
                    }else {
                        mXiaoquZhang.setText("(" + 0 + "张)");
                    }
                    // The grid starts collapsed, matching the false flag used by the toggle's
                    // collapse branch.
                    mXiaoquAdapter.notifyDataSetChanged(model.getPlotImgs(), false);

                    if (model.getModelImgs() != null){
                        mHuxingList.addAll(model.getModelImgs());
                        mHuxingZhang.setText("(" + model.getModelImgs().size() + "张)");
                    }else {
                        mHuxingZhang.setText("(" + 0 + "张)");
                    }
                    mHuxingAdapter.notifyDataSetChanged(model.getModelImgs(), false);


                } else {
                    // On failure the server message appears as a short toast and every field keeps
                    // its layout default.
                    Toast.shortToast(LoupanzidianDetialActivity.this, response.getMsg());
                }
            }
        });
    }

    private void toXLocation(LoupanzidianDetialEntity model) {

        // Centres the map on the entry's coordinates at zoom level 17 and adds one marker there. X
        // goes in as latitude and Y as longitude, because LatLng takes latitude first.
        mBaiduMap = mBmapView.getMap();


        // 开启地图自带缩放控件显示
        mBmapView.showZoomControls(true);
        //根据给定的经纬度构造LatLng类
        LatLng point = new LatLng(model.getDatas().getX(), model.getDatas().getY());
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(17).build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        // The marker uses the marker mipmap and sits at the same point the map was centred on.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.marker);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView must receive the activity's lifecycle calls so it can pause and resume its
        // rendering and release its resources in onDestroy.
        mBmapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBmapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBmapView.onDestroy();
    }

}
