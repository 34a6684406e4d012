/*
 * Shows the detail page of one house's estate: a map centred on its coordinates, a set of text
 * fields, and two collapsible image grids for neighbourhood and floor-plan pictures. It also
 * offers three actions. One request in getLoupanDetial fills all of these and stores the result in
 * model. The maintain and exclusive actions read model before acting and do nothing until it has
 * arrived. The map view gets the fragment's resume, pause and destroy-view callbacks, and the map
 * SDK is initialised before the layout holding it is inflated. Marking the house as maintained
 * posts an event tagged with this class's name and then finishes the host activity.
 */
package com.taldebex.fragment.ershoufang;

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
import com.taldebex.activity.ershoufang.DujiafangyuanActivity;
import com.taldebex.activity.ershoufang.FangYuanJiucuoActivity;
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
 * The lint check is suppressed because the house id also arrives through a constructor argument
 * besides the usual no-argument fragment constructor.
 */
@SuppressLint("ValidFragment")
public class ErshoufangLouPanFragment extends Fragment implements View.OnClickListener {
    private LayoutInflater mLayoutInflater;
    private View mView;
    /**
     * 百度地图
     */
    private MapView mBmapView;
    /**
     * Map controller taken from the map view only when detail data arrives in toXLocation; it is
     * null before then.
     */
    private BaiduMap mBaiduMap;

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
    private ErshoufangLoupanXiaoQuImageAdapter mXiaoquAdapter;
    /**
     * Images for the expanded neighborhood grid, refilled each time the detail request
     * succeeds.
     */
    private List<String> mXiaoquList = new ArrayList<>();

    private TextView mHuxingXiangce;
    private TextView mHuxingZhang;
    private TextView mHuxingZhankai;
    private GridViewForScrollView mHuxingGrid;
    private ErshoufangLoupanHuxingImageAdapter mHuxingAdapter;
    /**
     * Floor-plan images used when the grid is toggled; it keeps its earlier contents if a later
     * response has no floor-plan list.
     */
    private List<String> mHuxingList = new ArrayList<>();

    private TextView mChang;
    private TextView mKanfang;
    private TextView mDujia;

    /**
     * House id used as the request parameter and as the "id" extra for the correction and
     * exclusive screens.
     */
    private int id;

    //楼盘详情对象
    LoupanzidianDetialEntity model;

    public ErshoufangLouPanFragment() {
    }

    private ErshoufangLouPanFragment(int id) {
        this.id = id;
    }

    /**
     * The id goes into both the field and the arguments bundle; the bundle copy is what remains
     * when the system recreates the fragment through the public no-argument constructor.
     */
    public static ErshoufangLouPanFragment newInstance(int id) {
        ErshoufangLouPanFragment fragment = new ErshoufangLouPanFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The map SDK must be initialised, with the application context, before inflating a layout
        // that contains a MapView; this runs on every view creation.
        SDKInitializer.initialize(getActivity().getApplicationContext());
        if (getArguments() != null) {
            // The arguments win over the field; the field value is only the fallback when the "id"
            // key is absent.
            id = getArguments().getInt("id", id);
        }
        mLayoutInflater = LayoutInflater.from(getActivity());
        mView = inflater.inflate(R.layout.fragment_ershoufang_lou_pan, container, false);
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

        // Both grid adapters start empty; the detail request at the end of initView fills them.
        mXiaoquGrid.setAdapter(mXiaoquAdapter = new ErshoufangLoupanXiaoQuImageAdapter(mLayoutInflater, getActivity()));
        mHuxingGrid.setAdapter(mHuxingAdapter = new ErshoufangLoupanHuxingImageAdapter(mLayoutInflater, getActivity()));

        getLoupanDetial(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xiaoqu_zhankai://小区图片展开，展开后集合内的所有图片都出来
                // The expanded or collapsed state lives only in the button's text. If it shows the
                // expand label, the button switches to the collapse label and icon, and the grid
                // gets the full list with true; otherwise the reverse happens with false.
                if (mXiaoquZhankai.getText().equals("展开")) {
                    mXiaoquZhankai.setText("收起");
                    Drawable drawable = getResources()
                            .getDrawable(R.mipmap.shouqi);
                    // setBounds is required because setCompoundDrawables draws a drawable only
                    // within its bounds, and a freshly loaded drawable has none.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mXiaoquZhankai.setCompoundDrawables(null, null, drawable,
                            null);
                    mXiaoquAdapter.notifyDataSetChanged(mXiaoquList, true);
                } else {
                    mXiaoquZhankai.setText("展开");
                    Drawable drawable = getResources()
                            .getDrawable(R.mipmap.zhankai);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mXiaoquZhankai.setCompoundDrawables(null, null, drawable,
                            null);
                    mXiaoquAdapter.notifyDataSetChanged(mXiaoquList, false);
                }
                break;

            case R.id.huxing_zhankai://户型图片展开，展开后集合内的所有图片都出来
                // Same toggle as the neighbourhood grid, applied to the floor-plan label, icon and
                // list.
                if (mHuxingZhankai.getText().equals("展开")) {
                    mHuxingZhankai.setText("收起");
                    Drawable drawable = getResources()
                            .getDrawable(R.mipmap.shouqi);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mHuxingZhankai.setCompoundDrawables(null, null, drawable,
                            null);
                    mHuxingAdapter.notifyDataSetChanged(mHuxingList, true);
                } else {
                    mHuxingZhankai.setText("展开");
                    Drawable drawable = getResources()
                            .getDrawable(R.mipmap.zhankai);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mHuxingZhankai.setCompoundDrawables(null, null, drawable,
                            null);
                    mHuxingAdapter.notifyDataSetChanged(mHuxingList, false);
                }

                break;
            case R.id.chang://纠错
                // Correction needs no loaded data, so it opens at once with the house id.
                Intent intent = new Intent(getActivity(), FangYuanJiucuoActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.kanfang://维护
                // Needs the loaded detail. If isMaintain is 1, only a toast appears; otherwise a
                // confirmation dialog opens, where the negative button just dismisses it and the
                // positive button sends the maintain request.
                if (model == null) {
                    break;
                }
                if (model.getDatas().getIsMaintain() == 1) {
                    Toast.shortToast(getActivity(), "该房源已经被维护，不能再进行维护");
                } else {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    };
                    DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //设为维护房源
                            setWeihu(id);
                        }
                    };
                    // Uses the support AlertDialog, which closes itself after either button is
                    // pressed.
                    AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle("确认要维护该房源")
                            .setNegativeButton("取消", listener)
                            .setPositiveButton("确定", listener2)
                            .create();
                    dialog.show();
                }
                break;
            case R.id.dujia://独家
                // Needs the loaded detail. If isExclusive is 1, only a toast appears; any other
                // value opens the exclusive screen with the house id.
                if (model == null) {
                    break;
                }
                if (model.getDatas().getIsExclusive() == 1) {
                    Toast.shortToast(getActivity(), "该房源已是独家房源，不能再设为独家房源");
                } else {
                    Intent intent2 = new Intent(getActivity(), DujiafangyuanActivity.class);
                    intent2.putExtra("id", id);
                    startActivity(intent2);
                }
                break;
        }
    }

    /**
     * 楼盘详情
     */
    private void getLoupanDetial(final int houseId) {
        // doInUI does nothing when the response is unsuccessful, so model and every field keep
        // their previous values.
        HttpUtil.ershoufangLoupanDetial(houseId, new NetTask(getContext()) {

            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    // model is stored before anything else, so the click handlers can use it once
                    // this request completes; the map is positioned before the text fields are
                    // filled.
                    model = response.model(LoupanzidianDetialEntity.class);
                    toXLocation(model);
                    mPosition.setText(model.getDatas().getAddress());
                    mLoupanName.setText(model.getDatas().getName());
                    mBianhao.setText(model.getDatas().getNumber());
                    mWuyelexing.setText(model.getDatas().getPropertyStr());
                    mWuyefei.setText(model.getDatas().getPropertyFee());
                    mCheweibi.setText(model.getDatas().getCarport());
                    mTingchefei.setText(model.getDatas().getCarportMoneyStr());
                    // Appending "" turns the value into a String, so setText shows it as text
                    // rather than treating a number as a resource id.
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

                    //小区
                    if (model.getPlotImgs() != null) {
                        // The backing list is refilled for later toggles, and the label shows its
                        // size, e.g. 3 images gives "(3张)". When the response list is null, the
                        // label shows zero and mXiaoquList keeps what an earlier response put
                        // there.
                        mXiaoquList.clear();
                        mXiaoquList.addAll(model.getPlotImgs());
                        mXiaoquZhang.setText("(" + model.getPlotImgs().size() + "张" + ")");
                    } else {
                        mXiaoquZhang.setText("(0张)");
                    }
                    // The grid is redrawn with false, the value the collapse branch in onClick
                    // uses, and with the response's own list, which may be null.
                    mXiaoquAdapter.notifyDataSetChanged(model.getPlotImgs(), false);

                    //户型
                    if (model.getModelImgs() != null) {
                        // Same refill, count label and redraw as the neighbourhood grid, for the
                        // floor-plan images.
                        mHuxingList.clear();
                        mHuxingList.addAll(model.getModelImgs());
                        mHuxingZhang.setText("(" + model.getModelImgs().size() + "张" + ")");
                    } else {
                        mHuxingZhang.setText("(0张)");
                    }
                    mHuxingAdapter.notifyDataSetChanged(model.getModelImgs(), false);

                }
            }
        });
    }

    /**
     * 定位到相应的经纬度
     */
    private void toXLocation(LoupanzidianDetialEntity model) {
        // The map controller is fetched here rather than in initView, so it is available only
        // after a successful detail response.
        mBaiduMap = mBmapView.getMap();
        //地图缩放功能
        mBmapView.showZoomControls(true);
        // LatLng takes latitude first, so getX is used as latitude and getY as longitude.
        LatLng point = new LatLng(model.getDatas().getX(),
                model.getDatas().getY());
        // Centres the camera on the house at a fixed zoom level of 17, then marks that same point
        // with one marker icon.
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(17).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.marker);
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        mBaiduMap.addOverlay(option);
    }

    /**
     * 设置维护房源
     */
    private void setWeihu(int houseId) {
        // The reply may arrive after the fragment has left its activity, so the toast and finish
        // are guarded by getActivity checks. On success, an event tagged with this class's name
        // goes out to any subscriber on that tag before the host activity finishes. A failed reply
        // does nothing here.
        HttpUtil.ershoufangSWeihu(houseId, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    if (getActivity() != null) {
                        Toast.shortToast(getContext(), "设置维护房源成功");
                    }
                    //维护房源成功后通知刷新
                    EventBus.getDefault().post(new EventBusEntity(), "ErshoufangLouPanFragment");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A MapView needs its own lifecycle calls; resume and pause are forwarded here alongside
        // the fragment's.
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
        // The map view is destroyed along with the fragment's view, matching its creation in each
        // onCreateView.
        mBmapView.onDestroy();
    }

}
