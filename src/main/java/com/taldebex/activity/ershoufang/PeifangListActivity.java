/*
 * Lists entries matched to one buyer and lets the user tick some and save them for that buyer. The
 * buyer id and a list of terms arrive as intent extras, and the terms become a query fragment sent
 * with every page request. Pull-to-refresh and scroll paging both go through getList, which keeps
 * allList as a running copy of loaded rows so a checkbox position can be turned into an entry id.
 * Ticked ids collect in mIdList, and the confirm button joins them and passes them to save, which
 * closes the screen on success.
 */
package com.taldebex.activity.ershoufang;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.PeifangListAdapter;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.PeifanglistEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.utils.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

public class PeifangListActivity extends Activity implements View.OnClickListener, PagingListView.Pagingable {

    private TextView mTitBack;
    private TextView mNum;
    private PtrClassicFrameLayout mPeifangListPtr;
    private PagingListView mPeifangListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private LayoutInflater mLayoutInflater;
    private PeifangListAdapter mAdapter;
    private LinearLayout mLinear;
    private TextView mSelectNum;
    private TextView mSure;
    /**
     * Buyer id from the "id" extra, 0 when absent; it is sent with every list request and with the
     * save.
     */
    private int buyUserID;
    private ArrayList<String> mWeiduList = new ArrayList<>();
    /**
     * Query fragment built once in onCreate and reused unchanged by every page request.
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Last page that loaded successfully; a failed request leaves it unchanged, so the next scroll
     * asks for the same page again.
     */
    private int page;
    /**
     * Ids of ticked rows as strings, in tick order; nothing clears it when the list reloads, so
     * ticks made before a refresh are still saved.
     */
    private ArrayList<String> mIdList = new ArrayList<>();
    private StringBuilder mIdStringBuilder = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before initView, whose delayed auto-refresh sends buyUserID and the
        // fragment with the first request.
        buyUserID = getIntent().getIntExtra("id", 0);
        mWeiduList = getIntent().getStringArrayListExtra("peifang");
        // Each term becomes "&term:1", so terms x and y give "&x:1&y:1", and an empty list gives
        // an empty fragment.
        for (int i = 0; i < mWeiduList.size(); i++) {
            mStringBuilder.append("&" + mWeiduList.get(i).toString() + ":1");
        }
        setContentView(R.layout.activity_peifang_list);
        initView();
    }

    private void initView() {
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mNum = (TextView) findViewById(R.id.num);
        mPeifangListPtr = (PtrClassicFrameLayout) findViewById(R.id.peifang_list_ptr);
        mPeifangListView = (PagingListView) findViewById(R.id.peifang_listView);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mErrorTip = (TextView) findViewById(R.id.error_tip);
        mLinear = (LinearLayout) findViewById(R.id.linear);
        mSelectNum = (TextView) findViewById(R.id.select_num);
        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(this);
        mPeifangListView.setEmptyView(mEmptyView);
        mLayoutInflater = LayoutInflater.from(this);
        mPeifangListView.setAdapter(mAdapter = new PeifangListAdapter(this, mLayoutInflater));
        mAdapter.setOnItemCheckClickListener(new PeifangListAdapter.onItemCheckListener() {
            @Override
            public void onCheckClick(int position, boolean check) {
                if (check) {
                    // The position indexes allList, so allList must hold rows in the order the
                    // adapter shows them. Ids are stored as strings, so remove(Object) drops the
                    // matching entry instead of treating the value as an index.
                    mIdList.add("" + allList.get(position).getId());
                } else {
                    mIdList.remove("" + allList.get(position).getId());
                }
                // The count comes from mIdList, e.g. ticking two rows and unticking one shows 1.
                mSelectNum.setText("已选择：" + mIdList.size() + "套房源");
            }
        });
        mPeifangListView.setPagingableListener(this);
        initPtr();
    }

    private void initPtr() {
        mPeifangListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top; a downward
                // drag further down just scrolls the list.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mPeifangListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A successful page 1 reload clears allList so it does not hold the old pages
                // twice. allList is what maps checkbox positions to ids.
                getList(1, buyUserID, mStringBuilder.toString());
            }
        });
        mPeifangListPtr.disableWhenHorizontalMove(true);
        // The first load comes from this automatic refresh 200 ms after setup, which runs
        // onRefreshBegin just as a manual pull does.
        mPeifangListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPeifangListPtr.autoRefresh();
            }
        }, 200);
    }

    private void getList(final int pageNum, int buyUserID, String weidu) {
        HttpUtil.getErshoufangPeifangList(pageNum, buyUserID, weidu, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mPeifangListPtr.refreshComplete();
                    list = response.listData(PeifanglistEntity.DatasEntity.class);
                    if (pageNum == 1) {
                        allList.clear();
                    }
                    if (!allList.contains(list)) {
                        allList.addAll(list);
                    }
                    PeifanglistEntity model = response.model(PeifanglistEntity.class);
                    page = pageNum;
                    // True is passed only for a page of at least 10 rows, e.g. 12 rows pass true
                    // and 7 rows pass false.
                    mPeifangListView.onFinishLoading(list.size() >= 10);
                    // The flag is true only for page 1, telling the adapter this data starts a
                    // fresh list.
                    mAdapter.notifyDataSetChanged(list, pageNum == 1);
                    if (list.size() == 0) {
                        mPeifangListView.setEmptyView(mEmptyView);
                    }
                    // The total comes from the response model, not from the number of rows loaded
                    // so far.
                    mNum.setText("根据客户信息为客户匹配" + model.getCount() + "套客源");
                } else {
                    // On failure the server message is shown, both indicators stop, false goes to
                    // onFinishLoading, and page keeps its value.
                    Toast.shortToast(PeifangListActivity.this, response.getMsg());
                    mPeifangListPtr.refreshComplete();
                    mPeifangListView.onFinishLoading(false);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response) {
                // After the base handling both indicators stop; list, allList and page keep their
                // previous values.
                super.onError(response);
                mPeifangListPtr.refreshComplete();
                mPeifangListView.onFinishLoading(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.sure:
                if (mIdList.size() == 0) {
                    Toast.shortToast(PeifangListActivity.this, "请选择配房房源");
                } else {
                    // Clears the string joined on an earlier tap, e.g. when a previous save did
                    // not succeed.
                    mIdStringBuilder.setLength(0);
                    for (int i = 0; i < mIdList.size(); i++) {
                        mIdStringBuilder.append(mIdList.get(i) + ",");
                    }
                    // Drops the trailing comma, so ids 12 and 30 give "12,30". The size check
                    // above ensures there is at least one character to remove.
                    mIdStringBuilder.deleteCharAt(mIdStringBuilder.length() - 1);
                    save(mIdStringBuilder.toString(), buyUserID);
                }
                break;
        }
    }

    private void save(String houseIds, int buyUserId) {
        HttpUtil.getErshoufangPeifangShoucang(houseIds, buyUserId, new NetTask(PeifangListActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(PeifangListActivity.this, "保存成功");
                    // Notifies subscribers registered under the tag "PeifangListActivity" before
                    // closing; on failure this handler does nothing and the screen stays open.
                    EventBus.getDefault().post(new EventBusEntity(), "PeifangListActivity");
                    finish();
                }
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        getList(page + 1, buyUserID, mStringBuilder.toString());
    }

    /**
     * Rows of the latest successful page only, replaced on each successful response.
     */
    List<PeifanglistEntity.DatasEntity> list;
    /**
     * Every row loaded since the last page 1 load, in load order; the checkbox listener reads ids
     * from it by position.
     */
    private List<PeifanglistEntity.DatasEntity> allList = new ArrayList<>();
}
