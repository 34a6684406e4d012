/*
 * Shows a paged, pull-to-refresh list of rental listings for the kind given by the "type" extra,
 * and opens a detail screen for a tapped row. Every request goes through getList with zero
 * filters, an empty search and status 1, so only the page number changes. A refresh loads page 1
 * and reaching the end loads the next page; rows from successful pages are appended to mAllList,
 * which the item click reads by position to build the detail intent.
 */
package com.taldebex.activity.zufang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.ZufangListAdapter;
import com.taldebex.entity.ZufangListEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class ZufangWeihuActivity extends Activity implements PagingListView.Pagingable {

    private TextView mTitBack;
    private TextView mTitle;
    private PagingListView mListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private LayoutInflater mLayoutInflater;
    private ZufangListAdapter mZufangListAdapter;
    /**
     * Rows of the most recent response only.
     */
    List<ZufangListEntity.DatasEntity> mList;
    /**
     * Last page number that loaded successfully.
     */
    private int page;
    /**
     * Listing kind from the "type" extra, 0 when absent, sent with every request.
     */
    private int type;
    /**
     * Rows of all loaded pages in load order, so a list position maps to its row here.
     */
    List<ZufangListEntity.DatasEntity> mAllList = new ArrayList<>();
    private PtrClassicFrameLayout mListPtr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_zufang_weihu);
        initView();
    }

    private void initView() {
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZufangWeihuActivity.this.onBackPressed();
            }
        });
        mTitle = (TextView) findViewById(R.id.title);
        mListPtr = (PtrClassicFrameLayout) findViewById(R.id.list_ptr);
        mListView = (PagingListView) findViewById(R.id.listView);
        // Assigns the empty view and hands it to the list in one step.
        mListView.setEmptyView(mEmptyView = (RelativeLayout) findViewById(R.id.empty_view));
        mListView.setAdapter(mZufangListAdapter = new ZufangListAdapter(this, mLayoutInflater));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ZufangWeihuActivity.this, ZufangListDetialActivity.class);
                // The detail screen gets the row's id, collect flag and plot name.
                intent.putExtra("id", mAllList.get(position).getId());
                intent.putExtra("isCollect", mAllList.get(position).getIsCollect());
                intent.putExtra("name", mAllList.get(position).getPlotName());
                startActivity(intent);
            }
        });
        mListView.setPagingableListener(this);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mErrorTip = (TextView) findViewById(R.id.error_tip);
        initPtr();//下拉分页初始化

    }

    private void initPtr() {
        mListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Page 1 with zero filters, no search text and status 1.
                getList(1, type, 0, 0, 0, 0, "", 1);
            }
        });
        mListPtr.disableWhenHorizontalMove(true);
        // The first load comes from this delayed autoRefresh, which calls onRefreshBegin.
        mListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListPtr.autoRefresh();
            }
        }, 200);

    }

    private void getList(final int page, int type, int districtId, int priceId, int mianjiId, int shiId, String search, int status) {
        HttpUtil.findSecondHouse(page, type, districtId, priceId, mianjiId, shiId, search, status, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mListPtr.refreshComplete();
                    // Updated only on success, so a failed load-more retries the same page.
                    ZufangWeihuActivity.this.page = page;
                    mList = response.listData(ZufangListEntity.DatasEntity.class);
                    // Cleared on a successful page 1 so refreshed rows are not appended to the old ones.
                    if (page == 1) {
                        mAllList.clear();
                    }
                    if (!mAllList.contains(mList)) {
                        mAllList.addAll(mList);
                    }
                    // At least 10 rows means more may follow; fewer ends paging.
                    mListView.onFinishLoading(mList.size() >= 10);
                    // The flag is true only for page 1.
                    mZufangListAdapter.notifyDataSetChanged(mList, page == 1);
                    if (mList.size() == 0) {
                        mListView.setEmptyView(mEmptyView);
                    }
                } else {
                    // A failed response stops both the spinner and paging.
                    mListView.onFinishLoading(false);
                    mListPtr.refreshComplete();
                    // A failed page 1 resets the adapter's rows; a failed load-more keeps them.
                    if (page == 1) {
                        mZufangListAdapter.notifyDataSetChanged(null, true);
                    }

                }
            }


            @Override
            public void onError(Response response) {
                // A network error redraws the list without changing its rows or the page number.
                super.onError(response);
                mListPtr.refreshComplete();
                mListView.onFinishLoading(false);
                mZufangListAdapter.notifyDataSetChanged();
            }


        });
    }

    @Override
    public void onLoadMoreItems() {
        // Next page with the same fixed filters as the refresh.
        getList(page + 1, type, 0, 0, 0, 0, "", 1);


    }
}
