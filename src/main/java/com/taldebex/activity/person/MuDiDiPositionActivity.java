/*
 * Shows one destination on a Baidu map. The coordinates arrive as strings in the Intent. If both
 * are present, the map is centred on them at zoom 17 and a marker is placed there; otherwise a
 * toast says there is no destination. The MapView's lifecycle is forwarded from onResume, onPause
 * and onDestroy, as the map SDK expects of its MapView.
 */
package com.taldebex.activity.person;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.taldebex.base.BaseActivity;
import com.taldebex.utils.Toast;

/**
 * 外出计划目的地位置。extras "x"（纬度）和 "y"（经度）是外出计划的 hx、hy。
 */
public class MuDiDiPositionActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitBack;
    private MapView mBmapView;
    private BaiduMap mBaiduMap;
    private String x;
    private String y;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either extra may be null when it is not passed. The TextUtils.isEmpty check covers both
        // null and "".
        x = getIntent().getStringExtra("x");
        y = getIntent().getStringExtra("y");
        // Must run before setContentView, because the layout inflates a MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_mu_di_di_position);
        initView();
    }

    private void initView() {
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mBmapView = (MapView) findViewById(R.id.bmapView);
        // The BaiduMap is taken from the inflated view and is what toXLocation moves and draws on.
        mBaiduMap = mBmapView.getMap();
        mBmapView.showZoomControls(true);
        // A plan of kind "其他" has no house, so its coordinates may be empty.
        if (TextUtils.isEmpty(x) || TextUtils.isEmpty(y)) {
            Toast.shortToast(this, "暂无目的地位置");
            // Returning here leaves the map at its default view, with no marker.
            return;
        }
        toXLocation(Double.parseDouble(x), Double.parseDouble(y));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
        }
    }

    /**
     * x is the latitude and y the longitude. LatLng takes latitude first, so the order of the
     * arguments matters.
     */
    private void toXLocation(double x, double y) {
        //根据给定的经纬度构造LatLng类
        LatLng point = new LatLng(x, y);
        // The target and the zoom level 17 are applied in one update, with no animation.
        MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(17).build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        mBaiduMap.setMapStatus(mMapStatusUpdate);

        // The marker icon comes from the app's mipmap "marker" resource.
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.marker);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // This method runs at most once per onCreate, so the map carries a single marker.
        mBaiduMap.addOverlay(option);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The MapView must get the activity's resume and pause calls to start and stop its
        // rendering.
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
        // Lets the MapView release its resources when the screen goes away.
        mBmapView.onDestroy();
    }
}
