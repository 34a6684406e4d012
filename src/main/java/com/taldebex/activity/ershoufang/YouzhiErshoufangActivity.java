/*
 * Shows a paginated list of entries requested with type 0. The first load comes from an automatic
 * pull-to-refresh, and later pages load as the list scrolls. Both paths call getYouzhiErshoufang,
 * which parses one page, hands it to the adapter with a flag that marks page 1, and records the
 * page number so the next scroll asks for the page after it.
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
import com.taldebex.adapter.YouzhiErshoufangListAdapter;
import com.taldebex.entity.ShouyeYouzhiErshoufangEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class YouzhiErshoufangActivity extends Activity implements PagingListView.Pagingable {

    private LinearLayout mActivityYouzhiErshoufang;
    private TextView mTitBack;
    private PtrClassicFrameLayout mYouzhiListPtr;
    private PagingListView mYouzhiListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private LayoutInflater mLayoutInflater;
    private YouzhiErshoufangListAdapter mYouzhiErshoufangListAdapter;
    /**
     * Rows of the latest successful page only, replaced on each successful response.
     */
    List<ShouyeYouzhiErshoufangEntity.DatasEntity> ershoufangList;
    /**
     * Last page loaded successfully; a failed request leaves it unchanged, so the next scroll asks
     * for the same page again.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_youzhi_ershoufang);
        initView();
    }

    private void initView() {
        mActivityYouzhiErshoufang = (LinearLayout) findViewById(R.id.activity_youzhi_ershoufang);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mYouzhiListPtr = (PtrClassicFrameLayout) findViewById(R.id.youzhi_list_ptr);
        mYouzhiListView = (PagingListView) findViewById(R.id.youzhi_listView);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mErrorTip = (TextView) findViewById(R.id.error_tip);
        // The list shows this view whenever its adapter has no rows.
        mYouzhiListView.setEmptyView(mEmptyView);
        mYouzhiListView.setAdapter(mYouzhiErshoufangListAdapter = new YouzhiErshoufangListAdapter(this, mLayoutInflater));

        mYouzhiListView.setPagingableListener(this);

        initPtr();
    }

    private void initPtr() {
        mYouzhiListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is at its top; further down the drag
                // scrolls the list instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mYouzhiListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts at page 1 with type 0.
                getYouzhiErshoufang(1, 0);
            }
        });
        mYouzhiListPtr.disableWhenHorizontalMove(true);
        // The first load comes from this automatic refresh 200 ms after setup, which runs
        // onRefreshBegin as a manual pull does.
        mYouzhiListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mYouzhiListPtr.autoRefresh();
            }
        }, 200);
    }

    private void getYouzhiErshoufang(final int pageNum, int type) {
        HttpUtil.getShouyeYouzhiErshoufang(pageNum, type, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    mYouzhiListPtr.refreshComplete();
                    ershoufangList = response.listData(ShouyeYouzhiErshoufangEntity.DatasEntity.class);
                    // True is passed only for a page of at least 10 rows, e.g. 10 rows pass true
                    // and 9 rows pass false.
                    mYouzhiListView.onFinishLoading(ershoufangList.size() >= 10);
                    page = pageNum;
                    // The flag is true only for page 1, marking data that starts a fresh list.
                    mYouzhiErshoufangListAdapter.notifyDataSetChanged(ershoufangList, pageNum == 1);
                    if (ershoufangList.size() == 0) {
                        mYouzhiListView.setEmptyView(mEmptyView);
                    }
                } else {
                    // On failure only the refresh indicator stops and the adapter redraws its
                    // current data; page and ershoufangList keep their values.
                    mYouzhiListPtr.refreshComplete();
                    mYouzhiErshoufangListAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        // Asks for the page after the last successful one, again with type 0.
        getYouzhiErshoufang(page+1,0);
    }
}
