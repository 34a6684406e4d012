/*
 * Shows a paged, pull-to-refresh list of rental listings matched to one client, and lets the user
 * tick some of them and save the choice. onCreate reads the client id and a list of criteria from
 * the intent and builds one query string that every list request reuses. A refresh asks for page 1
 * and scrolling to the end asks for the next page; rows from successful responses are appended to
 * allList. Ticked rows are tracked by id, looked up in allList by position. Confirm joins the ids
 * with commas and sends them; on success it posts an EventBus event tagged with this class name
 * and closes.
 */
package com.taldebex.activity.zufang;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.ZufangPeifangListAdapter;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.PeifanglistEntity;
import com.taldebex.entity.ZufangPeifangListEntity;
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

/**
 * 租房配房列表页面
 */
public class ZufangPeifangListActivity extends Activity implements View.OnClickListener, PagingListView.Pagingable {

    private TextView mTitBack;
    private TextView mNum;
    private PtrClassicFrameLayout mPeifangListPtr;
    private PagingListView mPeifangListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private LinearLayout mLinear;
    private TextView mSelectNum;
    private TextView mSure;
    /**
     * Last page number that loaded successfully; onLoadMoreItems asks for the page after it.
     */
    private int page;
    private ZufangPeifangListAdapter mAdapter;

    private ArrayList<String> mWeiduList = new ArrayList<>();

    private LayoutInflater mLayoutInflater;
    /**
     * Holds only the rows of the most recent response, not the accumulated ones.
     */
    List<ZufangPeifangListEntity.DatasEntity> list;
    /**
     * Criteria query built once in onCreate; for criteria a and b it reads "&a:1&b:1".
     */
    private StringBuilder mStringBuilder = new StringBuilder();
    /**
     * Ids of ticked rows as strings, in the order they were ticked.
     */
    private ArrayList<String> mIdList = new ArrayList<>();
    /**
     * Reused buffer for the comma-joined ids, emptied before each join.
     */
    private StringBuilder mIdStringBuilder = new StringBuilder();
    /**
     * Client id from the "id" extra, 0 when absent, sent with every list and save request.
     */
    private int buyUserID;
    /**
     * Rows of all loaded pages in load order, so an adapter position maps straight to its row
     * here.
     */
    private List<ZufangPeifangListEntity.DatasEntity> allList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        buyUserID = getIntent().getIntExtra("id", 0);
        mWeiduList = getIntent().getStringArrayListExtra("peifang");
        // Each criterion gets a "&" prefix and a ":1" suffix; an empty list leaves the query
        // empty.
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
        mPeifangListView.setAdapter(mAdapter = new ZufangPeifangListAdapter(this, mLayoutInflater));
        mAdapter.setOnItemCheckClickListener(new ZufangPeifangListAdapter.onItemCheckListener() {

            @Override
            public void onCheckClick(int position, boolean isChecked) {
                if (isChecked) {
                    // Ids are kept as strings so that remove(Object) below drops the matching id
                    // by equality instead of treating it as an index.
                    mIdList.add("" + allList.get(position).getId());
                } else {
                    mIdList.remove("" + allList.get(position).getId());
                }
                // The label always shows the current size of mIdList after the toggle.
                mSelectNum.setText("已选择：" + mIdList.size() + "套房源");
            }
        });
        mPeifangListView.setPagingableListener(this);
        initPtr();//下拉分页初始化
    }

    private void initPtr() {
        mPeifangListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only while the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mPeifangListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getList(1, buyUserID, mStringBuilder.toString());
            }
        });
        // Horizontal swipes do not start a pull.
        mPeifangListPtr.disableWhenHorizontalMove(true);
        // The first load comes from this delayed autoRefresh, which fires onRefreshBegin and so
        // requests page 1.
        mPeifangListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPeifangListPtr.autoRefresh();
            }
        }, 200);

    }

    private void getList(final int page, int hireUserId, String weidu) {
        HttpUtil.getZufangPeifangList(page, hireUserId, weidu, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mPeifangListPtr.refreshComplete();
                    list = response.listData(ZufangPeifangListEntity.DatasEntity.class);
                    // Cleared once page 1 has arrived, so refreshed results replace the old ones
                    // instead of being appended to them.
                    if (page == 1) {
                        allList.clear();
                    }
                    if (!allList.contains(list)) {
                        allList.addAll(list);
                    }
                    PeifanglistEntity model = response.model(PeifanglistEntity.class);
                    // The page number changes only on success, so a failed load-more retries the
                    // same page next time.
                    ZufangPeifangListActivity.this.page = page;
                    // A page with at least 10 rows tells the list more may follow; a shorter page
                    // ends paging.
                    mPeifangListView.onFinishLoading(list.size() >= 10);
                    // The adapter gets only this response's rows, with a flag that is true just
                    // for page 1.
                    mAdapter.notifyDataSetChanged(list, page == 1);
                    if (list.size() == 0) {
                        mPeifangListView.setEmptyView(mEmptyView);
                    }
                    // The header count comes from the response model, not from the number of rows
                    // loaded.
                    mNum.setText("根据客户信息为客户匹配" + model.getCount() + "套客源");
                } else {
                    // On a failed response the spinner stops and paging is turned off, but loaded
                    // rows stay.
                    mPeifangListPtr.refreshComplete();
                    mPeifangListView.onFinishLoading(false);
                    mAdapter.notifyDataSetChanged();
                }
            }


            @Override
            public void onError(Response response) {
                // Network errors stop the spinner and paging in the same way.
                super.onError(response);
                mPeifangListPtr.refreshComplete();
                mPeifangListView.onFinishLoading(false);
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tit_back:
                this.onBackPressed();
                break;

            //配房点击事件
            case R.id.sure:
                // Nothing is sent when no row is ticked.
                if (mIdList.size() == 0) {
                    Toast.shortToast(this, "请选择配房房源");
                    return;
                }else {
                    mIdStringBuilder.setLength(0);
                    for (int i = 0; i < mIdList.size(); i++) {
                        mIdStringBuilder.append(mIdList.get(i) + ",");
                    }
                    // Drops the trailing comma; the list is known to be non-empty here, so for ids
                    // 12 and 15 the result is "12,15".
                    mIdStringBuilder.deleteCharAt(mIdStringBuilder.length() - 1);
                    save(mIdStringBuilder.toString(), buyUserID);
                }
                break;
        }
    }

    private void save(String houseIds, int hireUserId) {
        HttpUtil.getZufangPeifangShoucang(houseIds, hireUserId, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(ZufangPeifangListActivity.this, "保存成功");
                    // Other screens subscribed to this tag are notified before the page closes.
                    EventBus.getDefault().post(new EventBusEntity(), "ZufangPeifangListActivity");
                    // The page closes only on success; on failure the selection is kept.
                    ZufangPeifangListActivity.this.finish();

                }
            }
        });
    }


    @Override
    public void onLoadMoreItems() {
        // Next page with the same client id and criteria as the refresh.
        getList(page + 1, buyUserID, mStringBuilder.toString());
    }


}
