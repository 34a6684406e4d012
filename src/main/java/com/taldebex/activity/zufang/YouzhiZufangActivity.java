/*
 * Shows a list titled "优质租房" with pull-to-refresh and paging, filled by
 * HttpUtil.getShouyeYouzhiErshoufang. A pull, or the automatic refresh posted 200 ms after setup,
 * requests page 1. When PagingListView reaches the end it calls onLoadMoreItems, which requests
 * page + 1. Both paths go through getYouzhiErshoufang, which updates the shared page counter and
 * the adapter in the network callback.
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
import com.taldebex.adapter.YouzhiZufangListAdapter;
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

public class YouzhiZufangActivity extends Activity implements PagingListView.Pagingable {

    private LinearLayout mActivityYouzhiErshoufang;
    private TextView mTitBack;
    private TextView mTitle;
    private PtrClassicFrameLayout mYouzhiListPtr;
    private PagingListView mYouzhiListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;

    private YouzhiZufangListAdapter mYouzhiZufangListAdapter;
    private LayoutInflater mLayoutInflater;
    /**
     * Number of the last page loaded with success. A failed request leaves it unchanged, so the
     * next load-more asks for the same page again.
     */
    private int page;
    /**
     * Holds only the rows of the latest reply, not all the rows shown.
     */
    List<ShouyeYouzhiErshoufangEntity.DatasEntity> ershoufangList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_youzhi_ershoufang);
        initView();
    }

    private void initView() {

        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText("优质租房");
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
        mYouzhiListView.setEmptyView(mEmptyView);
        // The adapter is created and assigned in the same statement, because the network callback
        // uses it later.
        mYouzhiListView.setAdapter(mYouzhiZufangListAdapter = new YouzhiZufangListAdapter(this, mLayoutInflater));
        mYouzhiListView.setPagingableListener(this);
        initPtr();
    }

    private void initPtr() {
        mYouzhiListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The list view is checked in place of the content argument. A pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mYouzhiListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always reloads from page 1, with status 1.
                getYouzhiErshoufang(1, 1);
            }
        });
        mYouzhiListPtr.disableWhenHorizontalMove(true);

        // Posting the call delays autoRefresh until after onCreate returns and the views are
        // attached, so the first load runs without a pull.
        mYouzhiListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mYouzhiListPtr.autoRefresh();
            }
        }, 200);
    }

    private void getYouzhiErshoufang(final int p,int status) {
        HttpUtil.getShouyeYouzhiErshoufang(p, status, new NetTask(this) {

            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    mYouzhiListPtr.refreshComplete();

                    ershoufangList = response.
                            listData(ShouyeYouzhiErshoufangEntity.DatasEntity.class);
                    // Ten rows count as a full page. A reply with 10 rows keeps paging on, and one
                    // with 7 turns it off.
                    mYouzhiListView.
                            onFinishLoading(ershoufangList.size() >= 10);
                    // The page is recorded only after a successful reply, so onLoadMoreItems
                    // counts from the last page that arrived.
                    page = p;
                    // The p == 1 flag marks the rows as a first page, from a refresh, rather than
                    // a later page.
                    mYouzhiZufangListAdapter.notifyDataSetChanged(ershoufangList, (p == 1));
                    if (ershoufangList.size() == 0) {
                        mYouzhiListView.setEmptyView(mEmptyView);
                    }
                } else {
                    // On failure the header closes and paging stops. The adapter is only redrawn,
                    // so rows already shown stay.
                    mYouzhiListPtr.refreshComplete();
                    mYouzhiListView.onFinishLoading(false);
                    mYouzhiZufangListAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        // Status 1 matches the refresh call, so every page comes from the same query.
        getYouzhiErshoufang(page + 1,1);

    }
}
