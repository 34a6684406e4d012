/*
 * Shows housing listings on a map for one of three listing kinds, held in type as "newhouse",
 * "ershoufang" or "zufang". The kind comes first from the "houseType" intent extra and later from
 * the tabs. Whenever the map settles, onMapStatusChangeFinish maps the zoom level to a display
 * state in mStatus and calls the matching HttpUtil request. That request's callback redraws the
 * markers: whole-area counts below zoom 15, counts inside the visible bounds from 15 up to 17, and
 * single communities at 17 or more. Each marker carries a "type" code that onMarkerClick uses to
 * zoom in one level or open details. Filter popups change the shared filter ids and rerun the
 * request for the current mStatus, using the bounds saved at the last settle.
 */
package com.taldebex.activity.newHouse;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.google.gson.Gson;
import com.telveza.salehelper.R;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.Distinct2Entity;
import com.taldebex.entity.DistinctEntity;
import com.taldebex.entity.ErshoufangFilterEntity;
import com.taldebex.entity.MapFindHouseEntity;
import com.taldebex.entity.NewHouseListSearchConditionEntity;
import com.taldebex.entity.SearchConditionEntity;
import com.taldebex.fragment.xinfang.NewHouseDongTaiFragment;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.ScreenUtils;
import com.taldebex.utils.Toast;
import com.taldebex.view.BottomSheetDialog;
import com.taldebex.view.poptabwindow.PopTwoListView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * The activity is its own click, marker-click and map-status listener, so every map event and
 * button press goes through the same shared fields below; the two map listeners are registered at
 * the end of initView.
 */
public class MapFindHouseActivity extends BaseActivity implements View.OnClickListener, BaiduMap.OnMarkerClickListener ,BaiduMap.OnMapStatusChangeListener{
    /**
     * Bundle keys for the coordinates of aggregate markers; both values are stored as strings and
     * parsed back with Double.parseDouble in onMarkerClick.
     */
    private static final String latitude = "latitude";
    private static final String longitude = "longitude";
    private MapView mMap;
    /**
     * Set once, to the position of the first aggregate marker ever drawn, and never replaced
     * afterwards, because addMarkerForDistinct assigns it only while it is null; the "all regions"
     * choice in popWindow2 flies back to it at zoom 13.
     */
    private LatLng mCenterPoint;
    private BaiduMap mBaiduMap;
    private TextView mQuyu;
    private TextView mYongtu;
    private TextView mPrice;
    private TextView mErshoufangQuyu;
    private TextView mJiage;
    private TextView mMianji;
    private TextView mJushi;
    private LinearLayout mLlHeadLeft;
    private RelativeLayout mLocation;
    private String type;
    /**
     * Left-column selection of the region popup; 0 is treated as "all regions" in popWindow2, and
     * the value is handed back to PopTwoListView so reopening shows the previous choice.
     */
    private int districtId ;
    /**
     * Right-column selection of the region popup; 0 inside a chosen district means the district
     * itself was picked rather than one of its sub-areas.
     */
    private int distinct;
    /**
     * New-house price and tag filter ids; both start at 0 and are sent with every new-house
     * request, whichever zoom state is active.
     */
    private int priceId = 0;
    private int tageId = 0;
    /**
     * Filter ids for the second-hand and rental requests; as int fields they start at 0 and are
     * sent as-is until a popup item replaces them.
     */
    private int ershoufangmianjiId ;
    private int ershoufangshiId ;
    private int ershoufangpriceId ;
    /**
     * Holds the latest aggregate result; each aggregate request clears it and refills it before
     * drawing, so it never mixes two responses.
     */
    private List<MapFindHouseEntity.DatasEntity> mAllDistincList = new ArrayList<>();
    private SearchAdatper1 adapter1;
    private SearchAdatper2 adapter2;
    /**
     * Shared by popWindow and ershoufangPopWindow; the adapter click handlers dismiss whatever
     * this field points to, so it must be the popup currently on screen. popWindow2 keeps its own
     * local popup instead.
     */
    PopupWindow mPopupWindow;
    /**
     * Last settled map status; it stays null until onMapStatusChangeFinish first runs, and until
     * then a tab change only swaps the filter bar without sending a request.
     */
    private MapStatus mMapStatus;
    /**
     * Southwest and northeast corners of the visible area, saved only when zoom is 15 or more; the
     * filter adapters reuse them for the SHOW_BOUND and SHOW_ALL_QUAN requests instead of reading
     * the map again.
     */
    private LatLng minLatLng;
    private LatLng maxLatLng;
    /**
     * Starts at SHOW_ALL, so zooming out below 15 before ever reaching 15 does not trigger a
     * reload; the filter adapters branch on this value to pick which request to repeat.
     */
    private int mStatus = SHOW_ALL;//地图当前状态 1:单独小区 4:单独商圈/商区   3:全局
    private static final int SHOW_BOUND = 1;
    private static final int SHOW_ALL = 3;
    private static final int SHOW_ALL_QUAN = 4;
    /**
     * Stays null until initBaiduOption runs, which needs the location permissions, hence the null
     * checks in onClick and onDestroy.
     */
    LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * New-house filter options from getCondition; null until that request succeeds, and the tag,
     * price and region buttons refuse to open a popup while it is null.
     */
    NewHouseListSearchConditionEntity mEntity;
    /**
     * Region tree for popWindow2, appended to by getCondition on success; it is passed to
     * PopTwoListView as-is.
     */
    private List<DistinctEntity> mDistinctList = new ArrayList<>();
    /**
     * One-shot flags that carry popWindow's choice of adapter from its switch to the setAdapter
     * step; each is reset to 0 as soon as it is read.
     */
    private int jg = 0;
    private int yt = 0;
    /**
     * Second-hand and rental filter options from queryItems; null until that request succeeds,
     * which keeps the four filters of that bar closed.
     */
    ErshoufangFilterEntity mErshoufangFilterEntity;
    private ErshoufangSearchAdatper1 ershoufangAdapter;
    private TableLayout mTable;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private RecommendAdapter mPagerAdapter;
    private LinearLayout mNewhouseLinear;
    /**
     * The same request code is matched in onRequestPermissionsResult to route the answer back to
     * initBaiduOption.
     */
    private static final int BAIDU_READ_PHONE_STATE = 100;//定位权限请求

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views; type is read first because
        // initView branches on it, and a missing extra leaves type null so no tab is selected and
        // no markers load.
        setContentView(R.layout.activity_map_find_house);
        type =  getIntent().getStringExtra("houseType");
        initView();

    }

    /**
     * Looks up views and attaches click listeners, starts the map SDK and the location permission
     * check, and builds the three-tab pager. It then fires both filter-option requests and loads
     * the first markers for the intent's kind. The tab listener is attached last.
     */
    private void initView() {
        mNewhouseLinear = (LinearLayout) findViewById(R.id.newhouse_linear);
        mTable = (TableLayout) findViewById(R.id.table);
        mErshoufangQuyu = (TextView) findViewById(R.id.quyu);
        mErshoufangQuyu.setOnClickListener(this);
        mJiage = (TextView) findViewById(R.id.jiage);
        mJiage.setOnClickListener(this);
        mMianji = (TextView) findViewById(R.id.mianji);
        mMianji.setOnClickListener(this);
        mJushi = (TextView) findViewById(R.id.jushi);
        mJushi.setOnClickListener(this);
        mLlHeadLeft = (LinearLayout)findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(this);
        mQuyu = (TextView) findViewById(R.id.tv_quyu);
        mQuyu.setOnClickListener(this);
        mYongtu = (TextView) findViewById(R.id.tv_yongtu);
        mYongtu.setOnClickListener(this);
        mPrice = (TextView)findViewById(R.id.tv_price);
        mPrice.setOnClickListener(this);
        mMap = (MapView)findViewById(R.id.map);
        mBaiduMap = mMap.getMap();
        mLocation = (RelativeLayout)findViewById(R.id.location);
        mLocation.setOnClickListener(this);
        // The SDK is initialized with the application context; getPermission right after may
        // create the LocationClient at once if every permission is already held.
        SDKInitializer.initialize(getApplicationContext());
        // Either starts location immediately or asks for permissions, in which case location
        // starts later from onRequestPermissionsResult.
        getPermission();

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        // setupWithViewPager builds the tabs from RecommendAdapter's page titles, so the tab texts
        // compared in onTabSelected are exactly its tabTitles entries.
        mPagerAdapter = new RecommendAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        
        // Both requests are asynchronous; until their callbacks fill mEntity and
        // mErshoufangFilterEntity, the filter buttons only show the network toast.
        getCondition();
        queryItems();
        // The first load always uses the whole-area aggregate request, since no map status is
        // known yet; tab indexes 0, 1 and 2 follow the tabTitles order.
        if ("newhouse".equals(type)) {
            getHouseListByAll(priceId,tageId);
            // The listener is attached only further down, so this programmatic selection does not
            // fire onTabSelected; data for the starting kind is loaded directly instead.
            mTabLayout.getTabAt(0).select();
            mNewhouseLinear.setVisibility(View.VISIBLE);
            mTable.setVisibility(View.GONE);
        } else if ("ershoufang".equals(type)) {
            mTabLayout.getTabAt(1).select();
            // The last argument is the rent flag: 0 is passed for "ershoufang" and 1 for "zufang"
            // everywhere in this class, with an empty key string.
            getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0);
            mNewhouseLinear.setVisibility(View.GONE);
            mTable.setVisibility(View.VISIBLE);
        } else if ("zufang".equals(type)) {
            mTabLayout.getTabAt(2).select();
            getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1);
            mNewhouseLinear.setVisibility(View.GONE);
            mTable.setVisibility(View.VISIBLE);
        }
        // Maps a tab's text to a listing kind, swaps the visible filter bar (mNewhouseLinear for
        // new houses, mTable otherwise) and, once the map has settled at least once, reloads with
        // the same zoom thresholds as onMapStatusChangeFinish. Unlike that method, the below-15
        // branch reloads unconditionally, because the kind itself changed.
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                System.out.println("----tab-----"+tab.getText());
                // Compared against tabTitles[0]; changing a title in RecommendAdapter without
                // changing it here would leave the tab without any effect.
                if (tab.getText().toString().equals("新房")) {
                    type = "newhouse";
                    mNewhouseLinear.setVisibility(View.VISIBLE);
                    mTable.setVisibility(View.GONE);
                    // With no settled status yet there are no bounds to query, so only the filter
                    // bar changes.
                    if (mMapStatus != null) {
                        System.out.println("-------------000-----------");
                        // Example: zoom 17.2 takes this branch and loads single communities inside
                        // the bounds; zoom 16.4 falls to the next branch; zoom 14 reloads the
                        // whole-area counts.
                        if (mMapStatus.zoom >= 17) {
                            System.out.println("-------------111-----------");
                            mStatus = SHOW_BOUND;
                            // The bounds are refreshed here as well, so later filter clicks query
                            // the area shown at the moment the tab changed.
                            minLatLng = mMapStatus.bound.southwest;
                            maxLatLng = mMapStatus.bound.northeast;
                            if("newhouse".equals(type)){
                                getHouseListByLatLngBound(priceId,tageId,minLatLng,maxLatLng,null);
                            }else if("ershoufang".equals(type)){
                                getErshouHouseListByLatLngBound(ershoufangpriceId,ershoufangmianjiId,ershoufangshiId,"",0,minLatLng,maxLatLng,null);
                            }else if("zufang".equals(type)){
                                getErshouHouseListByLatLngBound(ershoufangpriceId,ershoufangmianjiId,ershoufangshiId,"",1,minLatLng,maxLatLng,null);
                            }

                        } else if (mMapStatus.zoom >= 15) {
                            System.out.println("-------------222-----------");
                            mStatus = SHOW_ALL_QUAN;
                            minLatLng = mMapStatus.bound.southwest;
                            maxLatLng = mMapStatus.bound.northeast;
                            if("newhouse".equals(type)){
                                getShangquanList(priceId, tageId, minLatLng, maxLatLng);
                            }else if("ershoufang".equals(type)){
                                getErshoufangShangQuanList(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0, minLatLng, maxLatLng);
                            }else if("zufang".equals(type)){
                                getErshoufangShangQuanList(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1, minLatLng, maxLatLng);
                            }
                        } else {
                            System.out.println("-------------333-----------");
                            // Switching kind below zoom 15 always refetches, even though mStatus
                            // may already be SHOW_ALL.
                            mStatus = SHOW_ALL;
                            if("newhouse".equals(type)){
                                getHouseListByAll(priceId,tageId);
                            }else if("ershoufang".equals(type)){
                                getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0);
                            }else if("zufang".equals(type)){
                                getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1);
                            }
                        }
                    }
                } else if (tab.getText().toString().equals("二手房")) {
                    // Same steps as the first tab, with type set to "ershoufang" so each request
                    // uses rent flag 0 and the mTable filter bar is shown.
                    type = "ershoufang";
                    mNewhouseLinear.setVisibility(View.GONE);
                    mTable.setVisibility(View.VISIBLE);
                    // Reuses the status stored by the last map settle rather than reading the map,
                    // so a tab change during an animation uses the previous frame's bounds.
                    if (mMapStatus != null) {
                        if (mMapStatus.zoom >= 17) {
                            mStatus = SHOW_BOUND;
                            minLatLng = mMapStatus.bound.southwest;
                            maxLatLng = mMapStatus.bound.northeast;
                            if("newhouse".equals(type)){
                                getHouseListByLatLngBound(priceId,tageId,minLatLng,maxLatLng,null);
                            }else if("ershoufang".equals(type)){
                                getErshouHouseListByLatLngBound(ershoufangpriceId,ershoufangmianjiId,ershoufangshiId,"",0,minLatLng,maxLatLng,null);
                            }else if("zufang".equals(type)){
                                getErshouHouseListByLatLngBound(ershoufangpriceId,ershoufangmianjiId,ershoufangshiId,"",1,minLatLng,maxLatLng,null);
                            }

                        } else if (mMapStatus.zoom >= 15) {
                            mStatus = SHOW_ALL_QUAN;
                            minLatLng = mMapStatus.bound.southwest;
                            maxLatLng = mMapStatus.bound.northeast;
                            if("newhouse".equals(type)){
                                getShangquanList(priceId, tageId, minLatLng, maxLatLng);
                            }else if("ershoufang".equals(type)){
                                getErshoufangShangQuanList(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0, minLatLng, maxLatLng);
                            }else if("zufang".equals(type)){
                                getErshoufangShangQuanList(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1, minLatLng, maxLatLng);
                            }
                        } else {
                            mStatus = SHOW_ALL;
                            if("newhouse".equals(type)){
                                getHouseListByAll(priceId,tageId);
                            }else if("ershoufang".equals(type)){
                                getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0);
                            }else if("zufang".equals(type)){
                                getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1);
                            }
                        }
                    }
                } else if (tab.getText().toString().equals("租房")) {
                    // Same steps again, with type "zufang", so each second-hand request goes out
                    // with rent flag 1.
                    type = "zufang";
                    mNewhouseLinear.setVisibility(View.GONE);
                    mTable.setVisibility(View.VISIBLE);
                    if (mMapStatus != null) {
                        if (mMapStatus.zoom >= 17) {
                            mStatus = SHOW_BOUND;
                            minLatLng = mMapStatus.bound.southwest;
                            maxLatLng = mMapStatus.bound.northeast;
                            if("newhouse".equals(type)){
                                getHouseListByLatLngBound(priceId,tageId,minLatLng,maxLatLng,null);
                            }else if("ershoufang".equals(type)){
                                getErshouHouseListByLatLngBound(ershoufangpriceId,ershoufangmianjiId,ershoufangshiId,"",0,minLatLng,maxLatLng,null);
                            }else if("zufang".equals(type)){
                                getErshouHouseListByLatLngBound(ershoufangpriceId,ershoufangmianjiId,ershoufangshiId,"",1,minLatLng,maxLatLng,null);
                            }

                        } else if (mMapStatus.zoom >= 15) {
                            mStatus = SHOW_ALL_QUAN;
                            minLatLng = mMapStatus.bound.southwest;
                            maxLatLng = mMapStatus.bound.northeast;
                            if("newhouse".equals(type)){
                                getShangquanList(priceId, tageId, minLatLng, maxLatLng);
                            }else if("ershoufang".equals(type)){
                                getErshoufangShangQuanList(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0, minLatLng, maxLatLng);
                            }else if("zufang".equals(type)){
                                getErshoufangShangQuanList(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1, minLatLng, maxLatLng);
                            }
                        } else {
                            mStatus = SHOW_ALL;
                            if("newhouse".equals(type)){
                                getHouseListByAll(priceId,tageId);
                            }else if("ershoufang".equals(type)){
                                getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0);
                            }else if("zufang".equals(type)){
                                getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1);
                            }
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Registered after the first load, so the first settle of the map, including the one after
        // an animated move, reaches onMapStatusChangeFinish.
        mBaiduMap.setOnMapStatusChangeListener(this);
        mBaiduMap.setOnMarkerClickListener(this);
    }

    /**
     * Routes every button tap by view id; each filter button first checks that its option data has
     * arrived and otherwise shows a toast asking the user to check the network.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mianji: {
                if (mErshoufangFilterEntity == null) {
                    Toast.shortToast(this, "未获取到数据，请查看网络是否连接");
                }else {

                    // The popup drops below the shared R.id.view anchor and takes its width; the
                    // second view only tells ershoufangPopWindow which option list to show.
                    ershoufangPopWindow(findViewById(R.id.view),findViewById(R.id.mianji));
                }

                break;
            }
            case R.id.quyu: {
                if (mErshoufangFilterEntity == null) {
                    Toast.shortToast(this, "未获取到数据，请查看网络是否连接");
                }else {

                    ershoufangPopWindow(findViewById(R.id.view),findViewById(R.id.quyu));
                }

                break;
            }
            case R.id.ll_head_left: {
                onBackPressed();
                break;
            }
            // Asks for a fresh position fix; the listener then recentres at zoom 17, which in turn
            // loads nearby communities. Nothing happens when location was never initialized.
            case R.id.location: {
                if (mLocClient != null) {
                    mLocClient.requestLocation();
                }
                break;
            }
            case R.id.tv_quyu:{
                if (mEntity == null) {
                    Toast.shortToast(this, "未获取到数据，请查看网络是否连接");
                }else {
                    // The current selection ids are passed so the two-level list can open with
                    // them highlighted.
                    popWindow2(findViewById(R.id.view),findViewById(R.id.quyu),districtId ,distinct);
                }

                break;
            }
            case R.id.tv_yongtu:{
                if (mEntity == null) {
                    Toast.shortToast(this, "未获取到数据，请查看网络是否连接");
                }else {
                    popWindow(findViewById(R.id.view),findViewById(R.id.tv_yongtu));
                }

                break;
            }
            case R.id.tv_price:{
                if (mEntity == null) {
                    Toast.shortToast(this, "未获取到数据，请查看网络是否连接");
                }else {
                    popWindow(findViewById(R.id.view),findViewById(R.id.tv_price));
                }

                break;
            }
            case R.id.jiage:{
                if (mErshoufangFilterEntity == null) {
                    Toast.shortToast(this, "未获取到数据，请查看网络是否连接");
                }else {

                    ershoufangPopWindow(findViewById(R.id.view),findViewById(R.id.jiage));
                }

                break;
            }
            case R.id.jushi:{
                if (mErshoufangFilterEntity == null) {
                    Toast.shortToast(this, "未获取到数据，请查看网络是否连接");
                }else {

                    ershoufangPopWindow(findViewById(R.id.view),findViewById(R.id.jushi));
                }

                break;
            }
        }
    }

    /**
     * 获取新房所有房源聚合图
     */
    private void getHouseListByAll(int priceId ,int tades){
        // Whole-area aggregate for new houses: on success it replaces mAllDistincList and redraws
        // with isQuan false, so each marker gets type 3 and a click zooms to 15. On failure the
        // existing markers stay on the map.
        HttpUtil.getHouseResouseAreaNum(priceId, tades, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    List<MapFindHouseEntity.DatasEntity> list = response.listData(MapFindHouseEntity.DatasEntity.class);
                    mAllDistincList.clear();
                    mAllDistincList.addAll(list);
                    addMarkerForDistinct(mAllDistincList,false);
                }
            }
        });
    }

    /**
     * 获取新房商圈列表
     */
    private void getShangquanList(int priceId , int tades , LatLng minLatLng , LatLng maxLatLng){
        // Bound-level aggregate for new houses; the coordinates go out as strings in the order min
        // latitude, max latitude, min longitude, max longitude, taken from the southwest and
        // northeast corners. Drawing uses isQuan true, so each marker's type is -1 and a click
        // zooms to 17.
        HttpUtil.getHouseResouseXingZhengNum(priceId, tades, ""+minLatLng.latitude, ""+maxLatLng.latitude,
                ""+minLatLng.longitude, ""+maxLatLng.longitude, new NetTask(this) {
                    @Override
                    public void doInUI(Response response, Integer transfer) {
                        if (response.success) {
                            List<MapFindHouseEntity.DatasEntity> list = response.listData(MapFindHouseEntity.DatasEntity.class);
                            mAllDistincList.clear();
                            mAllDistincList.addAll(list);
                            addMarkerForDistinct(mAllDistincList,true);
                        }
                    }
                });
    }

    /**
     * 获取新房小区列表，polyList 为 null 时显示全部
     */
    private void getHouseListByLatLngBound(int priceId, int tades,LatLng minLatLng , LatLng maxLatLng ,final List<LatLng> polyList){
        // Community-level request for new houses; results go to addMarkerForCommunity with the
        // given polygon. Every call in this class passes null, so the map is cleared and every
        // returned point is drawn. An empty list or a failed response both end in the same toast.
        HttpUtil.getHouseResouseDetial(priceId, tades, ""+minLatLng.latitude, ""+maxLatLng.latitude,
                ""+minLatLng.longitude, ""+maxLatLng.longitude, new NetTask(this) {
                    @Override
                    public void doInUI(Response response, Integer transfer) {
                        if (response.success) {
                            List<MapFindHouseEntity.DatasEntity> list = response.listData(MapFindHouseEntity.DatasEntity.class);
                            addMarkerForCommunity(list,polyList);
                            if (list == null || list.size() == 0) {
                                Toast.shortToast(MapFindHouseActivity.this, "该区域暂无匹配条件的新房");
                            }


                        }else {
                            Toast.shortToast(MapFindHouseActivity.this, "该区域暂无匹配条件的新房");
                        }

                    }
                });
    }

    /**
     * 二手房-获取聚合图
     */
    private void getErshouHouseListByAll(int ershoufangpriceId, int ershoufangmianjiId, int ershoufangshiId, String s, int i) {
        // Whole-area aggregate for second-hand or rental listings, chosen by the rent flag i (0 or
        // 1 at every call here); the redraw works as in getHouseListByAll, with type 3 markers.
        HttpUtil.getErshouHouseResouseAreaNum(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, s, i, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    List<MapFindHouseEntity.DatasEntity> list = response.listData(MapFindHouseEntity.DatasEntity.class);
                    mAllDistincList.clear();
                    mAllDistincList.addAll(list);
                    addMarkerForDistinct(mAllDistincList,false);
                }
            }
        });
    }

    /**
     * 获取商圈二手房列表
     */
    private void getErshoufangShangQuanList(int ershoufangpriceId , int ershoufangmianjiId , int ershoufangshiId ,String key,int rent,  LatLng minLatLng , LatLng maxLatLng){
        // Bound-level aggregate for second-hand or rental listings; key and rent are forwarded
        // with the four bound strings, and the markers get type -1.
        HttpUtil.getErshouHouseShangquanNum(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, key, rent, ""+minLatLng.latitude, ""+maxLatLng.latitude,
                ""+minLatLng.longitude, ""+maxLatLng.longitude, new NetTask(this) {
                    @Override
                    public void doInUI(Response response, Integer transfer) {
                        if (response.success) {
                            List<MapFindHouseEntity.DatasEntity> list = response.listData(MapFindHouseEntity.DatasEntity.class);
                            mAllDistincList.clear();
                            mAllDistincList.addAll(list);
                            addMarkerForDistinct(mAllDistincList,true);
                        }
                    }
                });
    }

    /**
     * 获取二手房小区列表，polyList 为 null 时显示全部
     */
    private void getErshouHouseListByLatLngBound(int ershoufangpriceId, int ershoufangmianjiId , int ershoufangshiId, String key , int rent , LatLng minLatLng , LatLng maxLatLng ,final List<LatLng> polyList){
        // Community-level request for second-hand or rental listings; like the new-house version
        // it clears the map when polyList is null and shows a toast on an empty or failed result.
        HttpUtil.getErshouHouseXiaoquNum(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, key, rent,
                ""+minLatLng.latitude, ""+maxLatLng.latitude,
                ""+minLatLng.longitude, ""+maxLatLng.longitude, new NetTask(this) {
                    @Override
                    public void doInUI(Response response, Integer transfer) {
                        if (response.success) {
                            List<MapFindHouseEntity.DatasEntity> list = response.listData(MapFindHouseEntity.DatasEntity.class);
                            addMarkerForCommunity(list,polyList);
                            if (list == null || list.size() == 0) {
                                Toast.shortToast(MapFindHouseActivity.this, "该区域暂无匹配条件的房源");
                            }


                        }else {
                            Toast.shortToast(MapFindHouseActivity.this, "该区域暂无匹配条件的房源");
                        }
                    }
                });
    }


    /**
     * 添加覆盖物到地图 （商圈 ）
     */
    private void addMarkerForDistinct(List<MapFindHouseEntity.DatasEntity> list, boolean isQuan) {
        // Removes every overlay first, so markers from the previous zoom level disappear before
        // the new set is drawn. Each house becomes a marker whose icon is an inflated layout
        // showing its name and count. The marker's extras hold the click code and the coordinates
        // as strings.
        mBaiduMap.clear();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                MapFindHouseEntity.DatasEntity house = list.get(i);
                //经纬度不为空才添加

                if (!TextUtils.isEmpty(""+house.getX()) && !TextUtils.isEmpty(""+house.getY())) {
                    // getX is used as latitude and getY as longitude, and the bundle below stores
                    // them in the same roles, so onMarkerClick rebuilds the same point.
                    LatLng point = new LatLng(house.getX(), house.getY());
                    View view = View.inflate(this, R.layout.include_resold_map_circle, null);
                    TextView name = (TextView) view.findViewById(io.rong.callkit.R.id.name);
                    TextView count = (TextView) view.findViewById(R.id.count);
                    name.setText(house.getName());
                    count.setText(""+house.getNum());
                    Bundle bundle = new Bundle();
                    // Type -1 marks bound-level aggregates (a click zooms to 17) and type 3 marks
                    // whole-area aggregates (a click zooms to 15).
                    if (isQuan) {
                        bundle.putInt("type", -1);
                    } else {
                        bundle.putInt("type", 3);
                    }
                    bundle.putString(longitude, ""+house.getY());
                    bundle.putString(latitude, ""+house.getX());
                    // fromView renders the view into a bitmap now, so changing the TextViews
                    // afterwards would not change the marker.
                    BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
                    MarkerOptions option = new MarkerOptions().position(point).extraInfo(bundle).icon(bitmap);
                    mBaiduMap.addOverlay(option);
                    // Only the very first drawn marker moves the camera: for example, the first
                    // whole-area load animates to its first point at zoom 13. When that animation
                    // settles, zoom 13 is below 15 while mStatus is still SHOW_ALL, so no second
                    // request follows.
                    if (mCenterPoint == null ) {
                        mCenterPoint = point;
                        updateMapStatus(point, 13);
                    }
                }

            }
        }
    }

    /**
     * 添加覆盖物到地图 （小区）
     */
    private void addMarkerForCommunity(List<MapFindHouseEntity.DatasEntity> list, List<LatLng> polyList) {

        // With polyList null the map is cleared and every returned point is drawn; with a polygon,
        // only points inside it are added and existing overlays stay. A null list leaves the map
        // untouched. Each marker is a white-text TextView on the map_marker background, with
        // extras type 1, "_id", and "_name" formatted as name plus count in parentheses, e.g. name
        // "A" with num 12 gives "A(12)".
        if (list != null) {
            if (polyList == null) {
                mBaiduMap.clear();
            }
            for (int i = 0; i < list.size(); i++) {
                MapFindHouseEntity.DatasEntity house = list.get(i);
                //经纬度不为空才添加
                if (!TextUtils.isEmpty(""+house.getX()) && !TextUtils.isEmpty(""+house.getY())) {
                    LatLng point = new LatLng(house.getX(), house.getY());
                    if (polyList != null) {
                        // Keeps only points that lie inside the polygon given by polyList.
                        if (SpatialRelationUtil.isPolygonContainsPoint(polyList, point)) {
                            TextView textView = new TextView(this);
                            textView.setText(house.getName());
                            textView.setGravity(Gravity.CENTER);
                            textView.setTextColor(0xffffffff);
                            textView.setClickable(true);
                            textView.setBackgroundResource(R.drawable.map_marker);
                            Bundle bundle = new Bundle();
                            bundle.putInt("type", 1);
                            bundle.putInt("_id", house.getId());
                            bundle.putString("_name", house.getName()+"("+house.getNum()+")");
                            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(textView);
                            MarkerOptions option = new MarkerOptions().position(point).extraInfo(bundle).icon(bitmap);
                            mBaiduMap.addOverlay(option);
                        }

                    } else {

                        TextView textView = new TextView(this);
                        textView.setText(house.getName());
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(0xffffffff);
                        textView.setClickable(true);
                        textView.setBackgroundResource(R.drawable.map_marker);
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 1);
                        bundle.putInt("_id", house.getId());
                        bundle.putString("_name", house.getName()+"("+house.getNum()+")");
                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(textView);
                        MarkerOptions option = new MarkerOptions().position(point).extraInfo(bundle).icon(bitmap);
                        mBaiduMap.addOverlay(option);

                    }

                }
            }
        }
    }

    /**
     * Runs only once all location permissions are held. It turns on the my-location layer,
     * registers myListener and starts a client set to use GPS and to report coordinates of type
     * "bd09ll", so the fixes can be placed on this map directly.
     */
    private void initBaiduOption() {
        mBaiduMap = mMap.getMap();
        mMap.showZoomControls(true);

        //开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        mLocClient = new LocationClient(this); //声明LocationClient类
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A scan span of 0 requests a single fix per start or requestLocation call rather than
        // periodic updates, which is why the location button asks again explicitly.
        option.setScanSpan(0);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Reads the click code set by the marker builders; bundle.getInt returns 0 for a missing
        // key, and 0 matches no case, so such a marker does nothing beyond consuming the click.
        Bundle bundle = marker.getExtraInfo();
        int state = bundle.getInt("type");
        switch (state) {
            case 3://区域：放大至商圈级别
                // Zoom 15 lands in the SHOW_ALL_QUAN range, so when the animation settles
                // onMapStatusChangeFinish loads the bound-level aggregates around this point.
                LatLng targetLatLng = new LatLng(Double.parseDouble(bundle.getString(latitude)), Double.parseDouble(bundle.getString(longitude)));
                updateMapStatus(targetLatLng, 15);
                break;
            case 1://进入小区详情
                // New houses open NewHouseListDetialActivity with the community id; the other
                // kinds show a BottomSheetDialog carrying the current filters and the rent flag.
                if ("newhouse".equals(type)) {
                    Intent intent4 = new Intent(MapFindHouseActivity.this,NewHouseListDetialActivity.class);
                    intent4.putExtra("id",bundle.getInt("_id"));
                    startActivity(intent4);
                }else if ("ershoufang".equals(type)){
                    int id = bundle.getInt("_id");
                    String name = bundle.getString("_name");
                    final BottomSheetDialog dialog = new BottomSheetDialog(MapFindHouseActivity.this);
                    dialog.setData(id,name,ershoufangpriceId,ershoufangmianjiId,ershoufangshiId,0);
                    dialog.show();
                }else{
                    int id = bundle.getInt("_id");
                    String name = bundle.getString("_name");
                    final BottomSheetDialog dialog = new BottomSheetDialog(MapFindHouseActivity.this);
                    dialog.setData(id,name,ershoufangpriceId,ershoufangmianjiId,ershoufangshiId,1);
                    dialog.show();
                }

                break;
            case -1://商圈/商区：放大至小区级别
                LatLng targetLatLng2 = new LatLng(Double.parseDouble(bundle.getString(latitude)), Double.parseDouble(bundle.getString(longitude)));
                // Zoom 17 reaches SHOW_BOUND, so after the animation the single communities in the
                // new bounds are loaded.
                updateMapStatus(targetLatLng2, 17);
                break;

        }
        // Returning true marks the click as handled by this listener.
        return true;
    }


    /**
     * Required by OnMapStatusChangeListener; only the finish callback does any work.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    /**
     * Reloads markers after every pan, zoom or animated move. From zoom 17 up, it saves the bounds
     * and loads single communities. From 15 up to 17, it saves the bounds and loads bound-level
     * aggregates. Below 15 it reloads the whole-area aggregate only when coming from one of the
     * other two states. For example, zooming from 16 to 14 triggers one reload, and panning again
     * at 14 triggers none.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Stored so a later tab change can reuse the same zoom and bounds without waiting for
        // another map event.
        mMapStatus = mapStatus;
        if (mapStatus.zoom >= 17) {
            mStatus = SHOW_BOUND;
            minLatLng = mapStatus.bound.southwest;
            maxLatLng = mapStatus.bound.northeast;
            if("newhouse".equals(type)){
                getHouseListByLatLngBound(priceId,tageId,minLatLng,maxLatLng,null);
            }else if("ershoufang".equals(type)){
                getErshouHouseListByLatLngBound(ershoufangpriceId,ershoufangmianjiId,ershoufangshiId,"",0,minLatLng,maxLatLng,null);
            }else if("zufang".equals(type)){
                getErshouHouseListByLatLngBound(ershoufangpriceId,ershoufangmianjiId,ershoufangshiId,"",1,minLatLng,maxLatLng,null);
            }

        } else if (mapStatus.zoom >= 15) {
            mStatus = SHOW_ALL_QUAN;
            minLatLng = mapStatus.bound.southwest;
            maxLatLng = mapStatus.bound.northeast;
            if("newhouse".equals(type)){
                getShangquanList(priceId, tageId, minLatLng, maxLatLng);
            }else if("ershoufang".equals(type)){
                getErshoufangShangQuanList(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0, minLatLng, maxLatLng);
            }else if("zufang".equals(type)){
                getErshoufangShangQuanList(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1, minLatLng, maxLatLng);
            }
        } else {
            // The whole-area aggregate does not depend on the visible bounds, so panning at low
            // zoom keeps the markers already drawn.
            if (mStatus == SHOW_BOUND || mStatus == SHOW_ALL_QUAN) {
                mStatus = SHOW_ALL;
                if("newhouse".equals(type)){
                    getHouseListByAll(priceId,tageId);
                }else if("ershoufang".equals(type)){
                    getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0);
                }else if("zufang".equals(type)){
                    getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1);
                }
            }
        }
    }

    /**
     * Builds a map status from an optional target and zoom: a null target keeps the current centre
     * and a zoom of -1 keeps the current zoom. It then animates there, and the settle that follows
     * runs onMapStatusChangeFinish, which loads data for the new level. The local status variable
     * shadows the field, so mMapStatus is not updated here.
     */
    private void updateMapStatus(LatLng targetLatLng, int zoom) {
        MapStatus.Builder builder = new MapStatus.Builder();
        if (targetLatLng != null) {
            builder.target(targetLatLng);
        }
        if (zoom != -1) {
            builder.zoom(zoom);
        }
        MapStatus mMapStatus = builder.build();
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

        mBaiduMap.animateMapStatus(mMapStatusUpdate);
    }

    /**
     * @方法 获取所有二手房属性
     */
    private void queryItems(){
        // Loads the second-hand and rental filter options once; on failure the field stays null
        // and the four buttons of that bar keep showing the network toast.
        HttpUtil.queryItems(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mErshoufangFilterEntity = response.model(ErshoufangFilterEntity.class);
                }
            }
        });
    }

    /**
     * 获取新房查询条件及区域列表
     */
    private void getCondition() {
        // The same response is read twice: once into NewHouseListSearchConditionEntity for the tag
        // and price lists, and once, from the raw response.result JSON, through Gson into
        // SearchConditionEntity for its districtList, which is appended to mDistinctList.
        HttpUtil.NewHouseSearchTiaojian(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mEntity = response.model(NewHouseListSearchConditionEntity.class);
                    SearchConditionEntity entity = new Gson().fromJson(response.result, SearchConditionEntity.class);
                    mDistinctList.addAll(entity.districtList);

                }
            }
        });
    }

    /**
     * Builds a dropdown list for either the tag or the price filter. The switch only creates the
     * adapter and raises a flag, and the flag decides which adapter the new ListView gets. The
     * list height is capped at half the screen; for example, on a 1920-pixel-tall screen the cap
     * is 960 pixels.
     */
    private void popWindow(View anchor, View v) {
        switch (v.getId()) {
            case R.id.tv_yongtu:
                yt = 1;
                adapter1 = new SearchAdatper1((ArrayList<NewHouseListSearchConditionEntity.TagesEntity>) mEntity.getTages(), MapFindHouseActivity.this);
                break;
            case R.id.tv_price:
                jg = 1;
                adapter2 = new SearchAdatper2((ArrayList<NewHouseListSearchConditionEntity.PricesEntity>) mEntity.getPrices(), MapFindHouseActivity.this);
                break;
        }


        final ListView listView = new ListView(MapFindHouseActivity.this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        if (yt == 1) {
            listView.setAdapter(adapter1);
            yt = 0;
        } else if (jg == 1) {
            listView.setAdapter(adapter2);
            jg = 0;
        }
        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.WHITE);
        RelativeLayout r = new RelativeLayout(MapFindHouseActivity.this);
        final int maxHeight = (int) (ScreenUtils.getScreenHeight(MapFindHouseActivity.this) * 0.5);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        r.addView(listView, rl);
        // The listener removes itself on the first layout pass, so the cap is measured and applied
        // once; a list no taller than maxHeight keeps its wrap-content height.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (listView.getHeight() > maxHeight) {
                    ViewGroup.LayoutParams lp = listView.getLayoutParams();
                    lp.height = maxHeight;
                    listView.requestLayout();
                }


            }
        });
        // The popup is as wide as the anchor. It is focusable and outside-touchable so a tap
        // outside or the back key closes it. The background drawable is 0x88000000, a
        // half-transparent black, and PopupWindow on older platform versions needs a background
        // set before outside touches can dismiss it.
        mPopupWindow = new PopupWindow(r, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        mPopupWindow.setAnimationStyle(R.style.popupWindowAnim);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(anchor);


        // Taps on the container itself, outside the rows, also close the popup.
        r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 区域
     */
    private void popWindow2(View anchor,View view,int leftId,int rightId) {
        // Shows the two-level region list, capped at 60% of the screen height, opened with the
        // stored districtId and distinct highlighted. A choice moves the map rather than sending a
        // request, and the request follows from onMapStatusChangeFinish once the animation
        // settles.
        final PopTwoListView listView = new PopTwoListView(MapFindHouseActivity.this, mDistinctList);
        listView.updateShowId(districtId, distinct);
        RelativeLayout r = new RelativeLayout(MapFindHouseActivity.this);
        final int maxHeight = (int) (ScreenUtils.getScreenHeight(MapFindHouseActivity.this) * 0.6);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        r.addView(listView, rl);
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (listView.getHeight() > maxHeight) {
                    ViewGroup.LayoutParams lp = listView.getLayoutParams();
                    lp.height = maxHeight;
                    listView.requestLayout();
                }


            }
        });
        // A local popup, separate from the mPopupWindow field, so only the select listener below
        // and the container click can dismiss it.
        final PopupWindow mPopupWindow = new PopupWindow(r, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popupWindowAnim);
            mPopupWindow.showAsDropDown(anchor);
        listView.setOnSelectListener(new PopTwoListView.OnSelectListener<DistinctEntity, Distinct2Entity>() {
            @Override
            public void getValue(int leftId, String leftText, int id, String showText, DistinctEntity entity1, Distinct2Entity entity, int areaId) {
                // Handles three cases: leftId 0 means all regions, a district with id 0 means the
                // district itself, and anything else is a sub-area. The ids are stored first so
                // the next popup opens with this choice.
                mPopupWindow.dismiss();
                distinct = id;

                districtId = leftId;
                if (districtId == 0) {
                    //全部区域
                    mQuyu.setText("区域");
                    // Returns to the first aggregate point at zoom 13, which is below 15, so
                    // whole-area counts are reloaded if a closer state was active.
                    if (mCenterPoint != null) {
                        updateMapStatus(mCenterPoint, 13);
                        return;
                    }

                } else {
                    // A district chosen as a whole zooms to 15, inside the SHOW_ALL_QUAN range, so
                    // bound-level aggregates load around it.
                    if (id == 0) {
                        mQuyu.setText(leftText);
                        //定位至区域

                        if (!TextUtils.isEmpty(entity.latitude) && !TextUtils.isEmpty(entity.longitude)) {
                            LatLng latLng = new LatLng(Double.parseDouble(entity.latitude), Double.parseDouble(entity.longitude));
                            updateMapStatus(latLng, 15);
                        } else {
                            Toast.shortToast(getApplicationContext(), "管理员正在紧张的录入地理坐标中，给您造成的不便我们深感抱歉。");
                        }
                        return;

                    } else {
                        // The sub-area's own label replaces the region button text before the map
                        // moves to zoom 16 below.
                        mQuyu.setText(showText);//商圈

                    }
                }

                //定位至商圈
                if (!TextUtils.isEmpty(entity.latitude) && !TextUtils.isEmpty(entity.longitude)) {
                    LatLng latLng = new LatLng(Double.parseDouble(entity.latitude), Double.parseDouble(entity.longitude));
                    // Zoom 16 also falls in the 15 to 17 range, so the sub-area view shows
                    // bound-level aggregates rather than single communities.
                    updateMapStatus(latLng, 16);
                } else {
                    Toast.shortToast(getApplicationContext(), "管理员正在紧张的录入地理坐标中，给您造成的不便我们深感抱歉。");
                }
            }
        });

        r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * 二手房类型
     */
    private void ershoufangPopWindow(View anchor,View v) {
        // Maps the tapped view to a style code that the adapter uses to pick its option list: "1"
        // for quyu, "2" for jiage, "3" for mianji and "4" for jushi. A fresh adapter is built on
        // every open, so the lists reflect the current type.
        switch (v.getId()) {
            case R.id.quyu:
                ershoufangAdapter = new ErshoufangSearchAdatper1(mErshoufangFilterEntity,"1");
                break;
            case R.id.jiage:
                ershoufangAdapter = new ErshoufangSearchAdatper1(mErshoufangFilterEntity,"2");
                break;
            case R.id.mianji:
                ershoufangAdapter = new ErshoufangSearchAdatper1(mErshoufangFilterEntity,"3");
                break;
            case R.id.jushi:
                ershoufangAdapter = new ErshoufangSearchAdatper1(mErshoufangFilterEntity,"4");
                break;
        }


        final ListView listView = new ListView(MapFindHouseActivity.this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            listView.setAdapter(ershoufangAdapter);


        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.WHITE);
        RelativeLayout r = new RelativeLayout(MapFindHouseActivity.this);
        // Same half-screen cap and one-shot layout listener as in popWindow.
        final int maxHeight = (int) (ScreenUtils.getScreenHeight(MapFindHouseActivity.this) * 0.5);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        r.addView(listView, rl);
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (listView.getHeight() > maxHeight) {
                    ViewGroup.LayoutParams lp = listView.getLayoutParams();
                    lp.height = maxHeight;
                    listView.requestLayout();
                }


            }
        });
        // Assigned to the shared field so the adapter rows can dismiss this popup after a
        // selection.
        mPopupWindow = new PopupWindow(r, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        mPopupWindow.setAnimationStyle(R.style.popupWindowAnim);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(anchor);


        r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
        mMap.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
        mMap.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Tears down in a fixed order: stop the location client if it exists, turn off the location
     * layer, destroy the map view, and clear the field before the superclass call.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        if (mLocClient != null)
            mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMap.onDestroy();
        // Clearing the field makes late location callbacks return early in onReceiveLocation
        // instead of updating a destroyed map.
        mMap = null;
        super.onDestroy();
    }

    //查询条件的适配器
    class SearchAdatper1 extends BaseAdapter {

        /**
         * Tag options for new houses. A row tap stores the tag id and shows its name on the
         * button. It then repeats the new-house request that matches mStatus and dismisses the
         * shared popup.
         */
        private ArrayList<NewHouseListSearchConditionEntity.TagesEntity> mList;
        private Context context;

        public SearchAdatper1(ArrayList<NewHouseListSearchConditionEntity.TagesEntity> mList, Context context) {
            this.mList = mList;

            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            // Rows are recycled through the ViewHolder stored in the tag, so the layout is
            // inflated only for new rows.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) view.findViewById(io.rong.callkit.R.id.text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.text.setText(mList.get(position).getName());
            // The listener is set again on every bind and captures the current position, so a
            // recycled row always acts on the item it currently shows.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tageId = mList.get(position).getId();
                    mYongtu.setText(mList.get(position).getName());
                    // The bound-based states reuse minLatLng and maxLatLng from the last settle,
                    // so the filtered result covers the same area the markers were drawn for.
                    if (mStatus == SHOW_ALL) {
                        getHouseListByAll(priceId,tageId);
                    } else if (mStatus == SHOW_BOUND) {
                        getHouseListByLatLngBound(priceId, tageId, minLatLng, maxLatLng, null);
                    } else if (mStatus == SHOW_ALL_QUAN) {
                        getShangquanList(priceId, tageId, minLatLng, maxLatLng);
                    }
                    // Closes the popup held in the shared field, the one popWindow just showed.
                    mPopupWindow.dismiss();

                }
            });

            return view;
        }

        class ViewHolder {
            public TextView text;
        }
    }

    //查询条件的适配器
    private class SearchAdatper2 extends BaseAdapter {

        /**
         * Price options for new houses; it works like SearchAdatper1 but stores priceId and
         * updates the price button.
         */
        private ArrayList<NewHouseListSearchConditionEntity.PricesEntity> mList;
        private Context context;

        public SearchAdatper2(ArrayList<NewHouseListSearchConditionEntity.PricesEntity> mList, Context context) {
            this.mList = mList;

            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            // Rows are reused through the stored ViewHolder in the same way as in SearchAdatper1.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) view.findViewById(io.rong.callkit.R.id.text);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.text.setText(mList.get(position).getName());
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new price id is combined with the current tageId in whichever request
                    // follows, so both filters apply together.
                    priceId = mList.get(position).getId();
                    mPrice.setText(mList.get(position).getName());
                    if (mStatus == SHOW_ALL) {
                        getHouseListByAll(priceId,tageId);
                    } else if (mStatus == SHOW_BOUND) {
                        getHouseListByLatLngBound(priceId, tageId, minLatLng, maxLatLng, null);
                    } else if (mStatus == SHOW_ALL_QUAN) {
                        getShangquanList(priceId, tageId, minLatLng, maxLatLng);
                    }
                    mPopupWindow.dismiss();
                }
            });

            return view;
        }

        class ViewHolder {
            public TextView text;
        }
    }

    /**
     * 二手房房源查询的适配器
     */
    class ErshoufangSearchAdatper1 extends BaseAdapter {

        /**
         * Shows one option list of the second-hand filter entity, chosen by style. The
         * constructor's type argument is stored as style, while getCount, getView and the clicks
         * read the activity's type field to choose between sale and rental prices.
         */
        private  ErshoufangFilterEntity mEntity;
        private String style;

        public ErshoufangSearchAdatper1( ErshoufangFilterEntity  mEntity,String type) {
            this.mEntity = mEntity;

            this.style = type;
        }

        @Override
        public int getCount() {
            // Picks the list size for the style; for style "2" it is the sale price list when type
            // is "ershoufang" and the rental list otherwise. For example, style "2" with type
            // "zufang" counts getRentPrice(), and any style other than "1" to "3" counts getShi().
            return style.equals("1")?mEntity.getDd().size():style.equals("2")? ("ershoufang".equals(type)?mEntity.getPrice().size():mEntity.getRentPrice().size()):style.equals("3")?mEntity.getMianji().size():mEntity.getShi().size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ViewHolder holder;
            if (convertView == null) {
                view = LayoutInflater.from(MapFindHouseActivity.this).inflate(R.layout.search_item, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) view.findViewById(io.rong.callkit.R.id.text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The label lookup mirrors getCount's choice of list, so every position shown has a
            // matching entry.
            if (style.equals("1")){
                holder.text.setText(mEntity.getDd().get(position).getName());
            }else if (style.equals("2")){
                if ("ershoufang".equals(type)) {
                    holder.text.setText(mEntity.getPrice().get(position).getName());
                }else{
                    holder.text.setText(mEntity.getRentPrice().get(position).getName());
                }
            }else if (style.equals("3")){
                holder.text.setText(mEntity.getMianji().get(position).getName());
            }else if (style.equals("4")) {
                holder.text.setText(mEntity.getShi().get(position).getName());
            }
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (style.equals("1")){
                        mErshoufangQuyu.setText(mEntity.getDd().get(position).getName());
                        mPopupWindow.dismiss();
                    }else if (style.equals("2")){
                        // The id comes from the same sale-or-rental list that getView used, so the
                        // stored id matches the label copied to the button on the next line.
                        ershoufangpriceId = "ershoufang".equals(type) ? mEntity.getPrice().get(position).getId() : mEntity.getRentPrice().get(position).getId();
                        mJiage.setText(holder.text.getText());
                        //根据所选条件,获取房源列表
                        if (mStatus == SHOW_ALL) {
                            if ("ershoufang".equals(type)) {
                                getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "",0);
                            }else if ("zufang".equals(type)) {
                                getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "",1);
                            }
                        } else if (mStatus == SHOW_BOUND) {
                            if ("ershoufang".equals(type)) {
                                getErshouHouseListByLatLngBound(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0, minLatLng, maxLatLng , null);
                            }else if ("zufang".equals(type)) {
                                getErshouHouseListByLatLngBound(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1, minLatLng, maxLatLng , null);
                            }
                        } else if (mStatus == SHOW_ALL_QUAN) {
                            if ("ershoufang".equals(type)) {
                                getErshoufangShangQuanList(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0,minLatLng,maxLatLng);
                            }else if ("zufang".equals(type)) {
                                getErshoufangShangQuanList(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1,minLatLng,maxLatLng);
                            }

                        }
                        mPopupWindow.dismiss();
                    }else if (style.equals("3")){
                        // The area filter id is sent together with the current price and room ids,
                        // so all three filters combine in the request.
                        ershoufangmianjiId = mEntity.getMianji().get(position).getId();
                        mMianji.setText(mEntity.getMianji().get(position).getName());
                        //根据所选条件,获取房源列表
                        if (mStatus == SHOW_ALL) {
                            if ("ershoufang".equals(type)) {
                                getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "",0);
                            }else if ("zufang".equals(type)) {
                                getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "",1);
                            }
                        } else if (mStatus == SHOW_BOUND) {
                            if ("ershoufang".equals(type)) {
                                getErshouHouseListByLatLngBound(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0, minLatLng, maxLatLng , null);
                            }else if ("zufang".equals(type)) {
                                getErshouHouseListByLatLngBound(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1, minLatLng, maxLatLng , null);
                            }
                        } else if (mStatus == SHOW_ALL_QUAN) {
                            if ("ershoufang".equals(type)) {
                                getErshoufangShangQuanList(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0,minLatLng,maxLatLng);
                            }else if ("zufang".equals(type)) {
                                getErshoufangShangQuanList(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1,minLatLng,maxLatLng);
                            }

                        }
                        mPopupWindow.dismiss();
                    }else if (style.equals("4")){
                        // Likewise for the room-count filter; the request for the current mStatus
                        // is repeated with all three ids.
                        ershoufangshiId = mEntity.getShi().get(position).getId();
                        mJushi.setText(mEntity.getShi().get(position).getName());
                        //根据所选条件,获取房源列表
                        if (mStatus == SHOW_ALL) {
                            if ("ershoufang".equals(type)) {
                                getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "",0);
                            }else if ("zufang".equals(type)) {
                                getErshouHouseListByAll(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "",1);
                            }
                        } else if (mStatus == SHOW_BOUND) {
                            if ("ershoufang".equals(type)) {
                                getErshouHouseListByLatLngBound(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0, minLatLng, maxLatLng, null);
                            }else if ("zufang".equals(type)) {
                                getErshouHouseListByLatLngBound(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1, minLatLng, maxLatLng , null);
                            }
                        } else if (mStatus == SHOW_ALL_QUAN) {
                            if ("ershoufang".equals(type)) {
                                getErshoufangShangQuanList(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 0,minLatLng,maxLatLng);
                            }else if ("zufang".equals(type)) {
                                getErshoufangShangQuanList(ershoufangpriceId, ershoufangmianjiId, ershoufangshiId, "", 1,minLatLng,maxLatLng);
                            }

                        }
                        mPopupWindow.dismiss();
                    }
                }
            });
            return view;
        }

        class ViewHolder {
            public TextView text;
        }

    }

    /**
     * 根据Fragment的标题进行适配
     */
    class RecommendAdapter extends FragmentPagerAdapter {

        /**
         * Supplies the three tabs; their titles are the strings onTabSelected compares, and the
         * tab order matches the indexes initView selects.
         */
        public RecommendAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * tab标题集合
         */
        private String[] tabTitles = {"新房", "二手房", "租房"};

        /**
         * 获取某个位置的fragment
         * @param i
         * @return
         */
        @Override
        public Fragment getItem(int i) {
            //每次都创建相同的fragment
            return NewHouseDongTaiFragment.newInstance(android.R.attr.id);
        }

        /**
         * tab的个数
         * @return
         */
        @Override
        public int getCount() {
            // The count follows the title array, so adding a title also adds a tab and a page.
            return tabTitles.length;
        }

        /**
         * 获取模块title
         * @param position
         * @return
         */
        @Override
        public CharSequence getPageTitle(int position) {
            // These titles become the tab texts through setupWithViewPager.
            return tabTitles[position];
        }
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Called with each position fix. It ignores a null fix or a map already destroyed, updates
         * the my-location layer with the fix's accuracy radius and a fixed direction of 100, and
         * then animates to zoom 17. That zoom is in the SHOW_BOUND range, so single communities
         * around the user load after the move.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMap == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            LatLng ll = new LatLng(location.getLatitude(),
                    location.getLongitude());
            updateMapStatus(ll, 17);
        }

    }


    /**
     * 获取定位权限 并 初始化百度定位
     */
    public void getPermission() {
        // Starts location only when all three permissions are held; if any one is missing, all
        // three are requested together under BAIDU_READ_PHONE_STATE.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            initBaiduOption();
        } else ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE}, BAIDU_READ_PHONE_STATE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The superclass call comes first so BaseActivity can see the result before the request
        // code is checked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {

            case BAIDU_READ_PHONE_STATE:
                // Only the first entry, ACCESS_COARSE_LOCATION in the requested order, decides; an
                // empty array, as when the request is cancelled, leads to the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initBaiduOption();
                } else {
                    android.widget.Toast.makeText(getApplicationContext(), "获取位置权限失败，请手动开启", android.widget.Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
