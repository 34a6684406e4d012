/*
 * Shows a paged list of GongGaoEntity.DatasEntity rows with pull-to-refresh: a pull, or the
 * automatic refresh 200 ms after setup, fetches page 1, and the list's load-more callback fetches
 * page + 1. getDate serves both paths; its NetTask reply ends the refresh header, tells the
 * PagingListView whether more pages may follow, and passes the rows to the adapter with a flag
 * that is true only for page 1. The page field holds the last page that loaded successfully.
 */
package com.taldebex.activity.person;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.GongGaoAdapter;
import com.taldebex.entity.GongGaoEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class GongGaoActivity extends Activity implements PagingListView.Pagingable {

    private PtrClassicFrameLayout mGonggaoListPtr;
    private PagingListView mGonggaoListListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    /**
     * Starts at 0 and changes only in getDate's success branch.
     */
    private int page;
    private GongGaoAdapter mGongGaoAdapter;
    private LayoutInflater mLayoutInflater;
    private TextView mBack;
    private View mView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView, because the adapter built there takes the inflater.
        mLayoutInflater = LayoutInflater.from(GongGaoActivity.this);
        setContentView(R.layout.activity_gong_gao);
        initView();
    }

    private void initView() {
        // The back button id comes from the io.rong.callkit R class, not this app's R.
        mBack = (TextView) findViewById(io.rong.callkit.R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mView = (View) findViewById(R.id.view);
        mGonggaoListPtr = (PtrClassicFrameLayout) findViewById(R.id.gonggao_list_ptr);
        mGonggaoListListView = (PagingListView) findViewById(R.id.gonggao_list__listView);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mErrorTip = (TextView) findViewById(R.id.error_tip);
        mGonggaoListListView.setEmptyView(mEmptyView);
        mGonggaoListListView.setAdapter(mGongGaoAdapter = new GongGaoAdapter(mLayoutInflater, GongGaoActivity.this));

        mGonggaoListListView.setPagingableListener(this);
        initPtr();
    }

    private void initPtr() {
        mGonggaoListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top, so dragging down
                // mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGonggaoListListView, header);

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDate(1);
            }
        });
        mGonggaoListPtr.disableWhenHorizontalMove(true);
        // The first load of page 1 goes through the same onRefreshBegin path as a manual pull,
        // posted 200 ms after setup.
        mGonggaoListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mGonggaoListPtr.autoRefresh();
            }
        }, 200);
    }

    private void getDate(final int pageIndex) {
        HttpUtil.getGonggaoList(pageIndex, new NetTask(GongGaoActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                System.out.println("--------dsadasdfasdf-------" + response.result);
                if (response.isSuccess()) {
                    mGonggaoListPtr.refreshComplete();
                    // Recorded only after a successful reply, so onLoadMoreItems always builds on
                    // a page that actually loaded.
                    page = pageIndex;
                    List<GongGaoEntity.DatasEntity> mList = response.listData(GongGaoEntity.DatasEntity.class);
                    // At least 5 rows counts as a full page: with 5 rows the list may ask for page
                    // + 1 on scroll, while 3 rows stops further loading.
                    mGonggaoListListView.onFinishLoading(mList.size() >= 5);
                    // The second argument is true only for page 1; later pages pass false along
                    // with their rows.
                    mGongGaoAdapter.notifyDataSetChanged(mList, pageIndex == 1 ? true : false);
                    if (mList.size() == 0) {
                        mGonggaoListListView.setEmptyView(mEmptyView);
                    }
                } else {
                    mGonggaoListListView.onFinishLoading(false);
                    mGonggaoListPtr.refreshComplete();
                    // A non-success reply for page 1 passes null with true; a later page keeps what is shown.
                    if (pageIndex == 1) {
                        mGongGaoAdapter.notifyDataSetChanged(null, true);
                    }
                }

            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                mGonggaoListPtr.refreshComplete();
                mGonggaoListListView.onFinishLoading(false);
                mGongGaoAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        // Example: after pages 1 and 2 loaded, page is 2 and this asks for page 3.
        getDate(page + 1);
    }
}
