/*
 * Shows a paged, pull-to-refresh list from HttpUtil.getZhuchangPiliangBaobeiList, filtered by the
 * search text, where the user selects at most one row. The send view then submits that row's id
 * through getZhuchangPiliangBaobei. On success it posts an EventBus event tagged
 * "PiliangBaobeiActivity" and finishes. Page 1 loads from the auto refresh 200 ms after setup,
 * from a pull refresh, or from enter in the search field. Later pages come from PagingListView
 * calling onLoadMoreItems, which asks for page + 1. AllBean collects every row loaded since page
 * 1, so click positions can be mapped to entities. The CALL_PHONE permission is also requested
 * when the screen opens.
 */
package com.taldebex.activity.other;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telveza.salehelper.R;
import com.taldebex.adapter.ZhuchangPiliangBaobeiAdapter;
import com.taldebex.entity.PiLiangBaobeiEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.utils.paginte.PagingListView;
import com.taldebex.view.ClearEditText;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

public class PiliangBaobeiActivity extends Activity implements View.OnClickListener, PagingListView.Pagingable {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHONE = 1;
    private ClearEditText mEtSearch;
    private TextView mFasong;
    private LayoutInflater mLayoutInflater;
    private ImageView mTitBack;
    private PtrClassicFrameLayout mBaobeiListPtr;
    private PagingListView mBaobeiListView;
    private ZhuchangPiliangBaobeiAdapter mZhuchangBaobeiAdapter;
    /**
     * Page number of the last successful reply. It is set only on success, so after a failed load
     * the next onLoadMoreItems asks for the same page again.
     */
    int page;
    PiLiangBaobeiEntity myHomeBean;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private Gson gson = new Gson();
    private String mPhone;
    /**
     * Rows of the most recently received page only.
     */
    ArrayList<PiLiangBaobeiEntity.DataqsEntity> bean;
    /**
     * Id of the selected row, or -1 when none is selected; the send view refuses to submit while
     * it is -1.
     */
    private int propertyId = -1;
    /**
     * Every row loaded since the last page-1 reply, in arrival order; list click positions index
     * into it.
     */
    ArrayList<PiLiangBaobeiEntity.DataqsEntity> AllBean = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_piliang_baobei);

        mLayoutInflater = LayoutInflater.from(this);
        initView();
        getPermission();
    }

    private void initView() {
        mTitBack = (ImageView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mEtSearch = (ClearEditText) findViewById(R.id.et_search);
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // A search starts again from page 1 with the current text. An empty field
                    // sends "". AllBean is emptied when page 1 arrives, as for the pull refresh, so positions restart at 0.
                    getDate(1, mEtSearch.getText() + "");
                }
                return false;
            }
        });
        mFasong = (TextView) findViewById(R.id.fasong);
        mFasong.setOnClickListener(this);
        mBaobeiListPtr = (PtrClassicFrameLayout) findViewById(R.id.baobei_list_ptr);
        mBaobeiListView = (PagingListView) findViewById(R.id.baobei_listView);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mErrorTip = (TextView) findViewById(R.id.error_tip);
        mBaobeiListView.setEmptyView(mEmptyView);
        mBaobeiListView.setAdapter(mZhuchangBaobeiAdapter = new ZhuchangPiliangBaobeiAdapter(mLayoutInflater, this));
        mBaobeiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All rows are unchecked first, so at most one row is ever checked.
                for (PiLiangBaobeiEntity.DataqsEntity entity : AllBean) {
                    entity.setCheck(false);
                }
                // Clicking the selected row again clears the selection. Example: with id 7
                // selected, a click on row id 7 sets propertyId to -1 and nothing is checked,
                // while a click on row id 9 sets it to 9 and checks only that row.
                if (propertyId == AllBean.get(position).getId()) {
                    propertyId = -1;
                    AllBean.get(position).setCheck(false);
                } else {
                    propertyId = AllBean.get(position).getId();
                    AllBean.get(position).setCheck(true);
                }

                // The adapter gets the whole AllBean with true, the same flag used for a page-1
                // reply, so that all check states are redrawn.
                mZhuchangBaobeiAdapter.notifyDataSetChanged(AllBean, true);
            }
        });
        mBaobeiListView.setPagingableListener(this);
        initPtr();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.fasong:
                if (propertyId == -1) {
                    Toast.shortToast(this, "请选择报备楼盘");
                } else {
                    // The single selected id is sent, with an empty string passed for propertyIds.
                    piliangbaobei("", propertyId);
                }

                break;
        }
    }

    private void initPtr() {
        mBaobeiListPtr.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull refresh may start only when PtrDefaultHandler finds the list view can be
                // pulled down.
                return (PtrDefaultHandler.checkContentCanBePulledDown(frame, mBaobeiListView, header));
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // AllBean is emptied when page 1 arrives, so positions restart at 0 together
                // with the adapter.
                getDate(1, mEtSearch.getText() + "");
            }
        });
        mBaobeiListPtr.disableWhenHorizontalMove(true);//解决横向滑动冲突
        // After 200 ms autoRefresh triggers onRefreshBegin, which loads page 1; this is the first
        // load, since onCreate makes no list request.
        mBaobeiListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBaobeiListPtr.autoRefresh();
            }
        }, 200);
    }

    private void getDate(final int p, String search) {
        HttpUtil.getZhuchangPiliangBaobeiList(p, search, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {

                    // The refresh indicator is stopped in both the success branch and the failure
                    // branch.
                    mBaobeiListPtr.refreshComplete();
                    myHomeBean = gson.fromJson(response.result, PiLiangBaobeiEntity.class);
                    bean = (ArrayList<PiLiangBaobeiEntity.DataqsEntity>) myHomeBean.getDataqs();
                    if (p == 1) {
                        AllBean.clear();
                    }
                    if (!AllBean.contains(bean)) {
                        AllBean.addAll(bean);
                    }
                    page = p;
                    // A page of 10 or more rows passes true and a shorter page, such as 7 rows,
                    // passes false; the failure branch also passes false.
                    mBaobeiListView.onFinishLoading(bean.size() >= 10);
                    // The adapter receives only the new page, with true for page 1 and false for
                    // later pages.
                    mZhuchangBaobeiAdapter.notifyDataSetChanged(bean, p == 1 ? true : false);
                    if (bean.size() == 0)
                        mBaobeiListView.setEmptyView(mEmptyView);
                } else {
                    // On failure, page and AllBean are left unchanged.
                    mBaobeiListPtr.refreshComplete();
                    mBaobeiListView.onFinishLoading(false);
                }
            }
        });
    }

    private void piliangbaobei(String propertyIds, int propertyId) {
        HttpUtil.getZhuchangPiliangBaobei(propertyIds, propertyId, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(PiliangBaobeiActivity.this, "批量报备成功");
                    // Posts the int 1 under the tag "PiliangBaobeiActivity" before the screen
                    // finishes.
                    EventBus.getDefault().post(1, "PiliangBaobeiActivity");
                    finish();
                } else {
                    // On failure the server message is shown and the screen stays open, so the
                    // user can send again.
                    Toast.shortToast(PiliangBaobeiActivity.this, response.getMsg());
                }
            }
        });
    }

    public void getPermission() {
        // The permission is requested only when it is not already granted; the answer arrives in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_TAKE_PHONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_TAKE_PHONE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A denial only shows a toast; the list and sending keep working.
                    Toast.shortToast(this, "拒绝相关权限");
                }
                break;
            default:
                // Other request codes are passed to the superclass.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onLoadMoreItems() {
        // Requests the page after the last loaded one, for example page 3 after page 2 succeeded,
        // using the current search text.
        getDate(page + 1, mEtSearch.getText() + "");
    }


}
