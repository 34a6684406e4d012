/*
 * Loads one estate's detail record over HTTP and fills a map, a set of attribute text fields and
 * two image grids from it. newInstance stores the id in the arguments, and onCreateView reads it
 * back, initializes the Baidu map SDK, binds the views and starts the detail request through
 * initView. The response callback keeps the parsed record in model, centers the map on its
 * coordinates and copies the two image lists into fields that the toggle buttons later hand to the
 * grid adapters. The maintain and exclusive buttons read model, so they do nothing until a request
 * has succeeded. A confirmed maintain request posts an event and closes the host activity.
 */
package com.taldebex.fragment.zufang;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.taldebex.activity.ershoufang.FangYuanJiucuoActivity;
import com.taldebex.activity.zufang.ZufangDujiafangyuanActivity;
import com.taldebex.adapter.ErshoufangLoupanHuxingImageAdapter;
import com.taldebex.adapter.ErshoufangLoupanXiaoQuImageAdapter;
import com.taldebex.entity.LoupanzidianDetialEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

/**
 * Shows the building details for one listing: its location on a Baidu map, estate attributes and
 * two collapsible image grids. The lint check is silenced because a private constructor still sets
 * the id; the id is also kept in the fragment arguments.
 */
@SuppressLint("ValidFragment")
public class ZufangLouPanFragment extends Fragment implements View.OnClickListener {
    private TextView mChang;
    private TextView mKanfang;
    private TextView mDujia;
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
    private ErshoufangLoupanXiaoQuImageAdapter mXiaoquAdapter;
    private ErshoufangLoupanHuxingImageAdapter mHuxingAdapter;
    /**
     * Each list holds the fragment's own copy of the last loaded images, because the toggle
     * handlers pass it to the adapter again long after the response is gone. The lists are cleared
     * and refilled on every successful load.
     */
    private List<String> mXiaoquList = new ArrayList<>();
    private List<String> mHuxingList = new ArrayList<>();
    /**
     * Stays 0 when the framework rebuilds the fragment through the public constructor, until
     * onCreateView restores it from the arguments.
     */
    private int id;
    private LayoutInflater mLayoutInflater;
    private View mView;
    private BaiduMap mBaiduMap;
    /**
     * Null until the first successful detail response, and it keeps its previous value if a later
     * request fails. onClick checks it before reading the maintain and exclusive flags.
     */
    LoupanzidianDetialEntity model;

    /**
     * Used when the framework recreates the fragment. The id then comes only from the "id"
     * argument that newInstance stored.
     */
    public ZufangLouPanFragment() {
    }

    /**
     * The id is kept in this field and in the arguments. It is used for the detail request and is
     * passed on as the "id" extra.
     */
    private ZufangLouPanFragment(int id) {
        this.id = id;
    }

    public static ZufangLouPanFragment newInstance(int id) {
        // The private constructor sets the field at once, and the Bundle below makes the same id
        // survive recreation.
        ZufangLouPanFragment fragment = new ZufangLouPanFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before the inflate, because the layout holds a MapView, and the Baidu SDK has to be
        // initialized before one is created.
        SDKInitializer.initialize(getActivity().getApplicationContext());
        mLayoutInflater = LayoutInflater.from(getActivity());
        mView = inflater.inflate(R.layout.fragment_zufang_lou_pan, container, false);
        if (getArguments() != null) {
            // The field value is the fallback, so a missing key keeps whatever the constructor set
            // (0 after a restore through the public constructor).
            id = getArguments().getInt("id", id);
        }
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        mChang = (TextView) mView.findViewById(R.id.chang);
        mChang.setOnClickListener(this);
        mKanfang = (TextView) mView.findViewById(R.id.kanfang);
        mKanfang.setOnClickListener(this);
        mDujia = (TextView) mView.findViewById(R.id.dujia);
        mDujia.setOnClickListener(this);
        mBmapView = (MapView) mView.findViewById(R.id.bmapView);
        mPosition = (TextView) mView.findViewById(R.id.position);
        mLoupanName = (TextView) mView.findViewById(R.id.loupan_name);
        mBianhao = (TextView) mView.findViewById(R.id.bianhao);
        mWuyelexing = (TextView) mView.findViewById(R.id.wuyelexing);
        mWuyefei = (TextView) mView.findViewById(R.id.wuyefei);
        mCheweibi = (TextView) mView.findViewById(R.id.cheweibi);
        mTingchefei = (TextView) mView.findViewById(R.id.tingchefei);
        mRongjilv = (TextView) mView.findViewById(R.id.rongjilv);
        mLvhualv = (TextView) mView.findViewById(R.id.lvhualv);
        mJiegou = (TextView) mView.findViewById(R.id.jiegou);
        mNiandai = (TextView) mView.findViewById(R.id.niandai);
        mMinaji = (TextView) mView.findViewById(R.id.minaji);
        mHushu = (TextView) mView.findViewById(R.id.hushu);
        mDongshu = (TextView) mView.findViewById(R.id.dongshu);
        mWuye = (TextView) mView.findViewById(R.id.wuye);
        mKaifashang = (TextView) mView.findViewById(R.id.kaifashang);
        mShangquan = (TextView) mView.findViewById(R.id.shangquan);
        mXiaoquXiangce = (TextView) mView.findViewById(R.id.xiaoqu_xiangce);
        mXiaoquZhang = (TextView) mView.findViewById(R.id.xiaoqu_zhang);
        mXiaoquZhankai = (TextView) mView.findViewById(R.id.xiaoqu_zhankai);
        mXiaoquZhankai.setOnClickListener(this);
        mXiaoquGrid = (GridViewForScrollView) mView.findViewById(R.id.xiaoqu_grid);
        mHuxingXiangce = (TextView) mView.findViewById(R.id.huxing_xiangce);
        mHuxingZhang = (TextView) mView.findViewById(R.id.huxing_zhang);
        mHuxingZhankai = (TextView) mView.findViewById(R.id.huxing_zhankai);
        mHuxingZhankai.setOnClickListener(this);
        mHuxingGrid = (GridViewForScrollView) mView.findViewById(R.id.huxing_grid);
        // Both adapters are created here, before the request starts, so the response callback can
        // always call notifyDataSetChanged on them.
        mXiaoquGrid.setAdapter(mXiaoquAdapter = new ErshoufangLoupanXiaoQuImageAdapter(mLayoutInflater, getActivity()));
        mHuxingGrid.setAdapter(mHuxingAdapter = new ErshoufangLoupanHuxingImageAdapter(mLayoutInflater, getActivity()));
        // A new request goes out every time the view is created, for example after the fragment
        // comes back from the back stack.
        getLoupanDetial(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiaoqu_zhankai:
                // The current label is the only record of whether the grid is open. Text equal to
                // "展开" switches to "收起" and passes true to the adapter, and any other text
                // switches back and passes false.
                if (mXiaoquZhankai.getText().equals("展开")) {
                    mXiaoquZhankai.setText("收起");
                    Drawable drawableTop = getResources().getDrawable(R.mipmap.shouqi);
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // bounds are set to its intrinsic minimum size first. The icon goes in the
                    // right slot despite the variable name.
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                    mXiaoquZhankai.setCompoundDrawables(null, null, drawableTop, null);
                    // Passes the stored copy rather than model's list, which may be null or not
                    // loaded yet. Before the first response the list is simply empty.
                    mXiaoquAdapter.notifyDataSetChanged(mXiaoquList, true);
                } else {
                    mXiaoquZhankai.setText("展开");
                    Drawable drawableTop = getResources().getDrawable(R.mipmap.zhankai);
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                    mXiaoquZhankai.setCompoundDrawables(null, null, drawableTop, null);
                    mXiaoquAdapter.notifyDataSetChanged(mXiaoquList, false);
                }
                break;
            case R.id.huxing_zhankai:
                // Same toggle as the first grid, kept separately for the second grid's label, icon
                // and list.
                if (mHuxingZhankai.getText().equals("展开")) {
                    mHuxingZhankai.setText("收起");
                    Drawable drawableTop = getResources().getDrawable(R.mipmap.shouqi);
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                    mHuxingZhankai.setCompoundDrawables(null, null, drawableTop, null);
                    mHuxingAdapter.notifyDataSetChanged(mHuxingList, true);
                } else {
                    mHuxingZhankai.setText("展开");
                    Drawable drawableTop = getResources().getDrawable(R.mipmap.zhankai);
                    drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
                    mHuxingZhankai.setCompoundDrawables(null, null, drawableTop, null);
                    mHuxingAdapter.notifyDataSetChanged(mHuxingList, false);
                }
                break;
            case R.id.chang:
                //房源纠错
                Intent intent1 = new Intent(getActivity(), FangYuanJiucuoActivity.class);
                // This button does not depend on model, so it works even before the detail request
                // returns.
                intent1.putExtra("id",id);
                startActivity(intent1);

                break;
            case R.id.kanfang:
                //设置维护
                if (model == null) break;
                // A flag of 1 blocks the action with a toast. Any other value opens the
                // confirmation dialog.
                if (model.getDatas().getIsMaintain() == 1) {
                    Toast.shortToast(getActivity(), "该房源已经被维护，不能再进行维护");
                    return;
                }
                new AlertDialog.Builder(getContext())
                        .setTitle("确认要维护该房源")
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button sends the request, and the negative
                                // button just closes the dialog.
                                setWeihu(id);
                            }
                        }).create().show();
                break;
            case R.id.dujia:
                //设置独家房源
                if (model == null) break;
                // Same guard as the maintain button, but on the exclusive flag. The exclusive
                // setting itself happens in the started activity, not here.
                if (model.getDatas().getIsExclusive() == 1) {
                    Toast.shortToast(getActivity(), "该房源已是独家房源，不能再设为独家房源");
                    return;
                }

                Intent intent2 = new Intent(getActivity(), ZufangDujiafangyuanActivity.class);
                intent2.putExtra("id",id);
                startActivity(intent2);
                break;
        }
    }


    private void getLoupanDetial(int id) {
        // The NetTask callback runs doInUI on the UI thread, so the views can be written directly.
        // A failed response leaves every field and model unchanged.
        HttpUtil.ershoufangLoupanDetial(id, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    model = response.model(LoupanzidianDetialEntity.class);
                    // The map is positioned before the text fields are filled. If the record has
                    // no usable coordinates, that shows up first on the map.
                    toXLocation(model);
                    mPosition.setText(model.getDatas().getAddress());
                    mLoupanName.setText(model.getDatas().getName());
                    mBianhao.setText(model.getDatas().getNumber());
                    mWuyelexing.setText(model.getDatas().getPropertyStr());
                    mWuyefei.setText(model.getDatas().getPropertyFee());
                    mCheweibi.setText(model.getDatas().getCarport());
                    mTingchefei.setText(model.getDatas().getCarportMoneyStr());
                    // Appending "" always hands setText a String. A bare int would otherwise be
                    // taken as a string resource id.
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
                    //小区大图
                    mXiaoquList.clear();
                    if (model.getPlotImgs() != null) {
                        mXiaoquList.addAll(model.getPlotImgs());
                        // The count label shows the list size, for example three plot images give
                        // "(3张)". A null list gives "(0张)" and an empty list.
                        mXiaoquZhang.setText("(" + model.getPlotImgs().size() + "张)");
                    } else {
                        mXiaoquZhang.setText("(0张)");
                    }
                    // The grid is reset to the closed state (false), but the toggle label is not
                    // touched. The model's own list is passed here, which can be null, unlike the
                    // stored copy.
                    mXiaoquAdapter.notifyDataSetChanged(model.getPlotImgs(), false);
                    mHuxingList.clear();
                    if (model.getModelImgs() != null) {
                        mHuxingList.addAll(model.getModelImgs());
                        mHuxingZhang.setText("(" + model.getModelImgs().size() + "张)");
                    } else {
                        mHuxingZhang.setText("(0张)");
                    }
                    // Same reset for the second grid, again with the possibly null list straight
                    // from the model.
                    mHuxingAdapter.notifyDataSetChanged(model.getModelImgs(), false);


                }
            }
        });

    }

    private void setWeihu(int id) {
        HttpUtil.ershoufangSWeihu(id, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    // The callback can arrive after the fragment has left its activity, so each
                    // use of the activity is guarded. The event is posted either way.
                    if (getActivity() != null) {
                        Toast.shortToast(getContext(), "设置维护房源成功");
                    }
                    // The event carries no data. Its tag "ZufangLoupanFragment" is what
                    // subscribers match on.
                    EventBus.getDefault().post(new EventBusEntity(), "ZufangLoupanFragment");
                    if (getActivity() != null) {
                        // A successful maintain request closes the whole host activity, not only
                        // this fragment.
                        getActivity().finish();
                    }
                }
            }
        });
    }

    private void toXLocation(LoupanzidianDetialEntity model) {
        mBaiduMap = mBmapView.getMap();
        mBmapView.showZoomControls(true);
        // X is passed as latitude and Y as longitude, in that order, to LatLng.
        LatLng point = new LatLng(model.getDatas().getX(), model.getDatas().getY());
        // Zoom level 17 centers the camera closely on the single estate point.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(point)
                .zoom(17)
                .build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        mBaiduMap.setMapStatus(mMapStatusUpdate);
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
        // The MapView needs these lifecycle calls forwarded from the fragment, because it does not
        // observe the fragment on its own.
        mBmapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mBmapView.onPause();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MapView belongs to the view hierarchy, so it is destroyed together with the view and
        // not in onDestroy. A later onCreateView builds a new one.
        mBmapView.onDestroy();
    }
}
