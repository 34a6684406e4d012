/*
 * Shows a paged list of second-hand home entries from HttpUtil.getShouyeXinzengErshoufang, always
 * requested with status 0. A pull-to-refresh gesture, started automatically 200 ms after setup,
 * loads page 1. The PagingListView's load-more callback asks for the page after the last one
 * loaded. Each response stops the refresh and loading indicators. It also tells the list whether
 * more pages may follow and either replaces or extends the adapter's rows.
 */
package com.taldebex.activity.ershoufang;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.ErshoufangListAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.ErshoufangListEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

public class ErShouFangXingzengListActivity extends BaseActivity implements PagingListView.Pagingable {
    private LinearLayout mLlHeadLeft;
    private PtrClassicFrameLayout mErshoufangListPtr;
    private PagingListView mErshoufangListListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private ErshoufangListAdapter mErshoufangListAdapter;
    private LayoutInflater mLayoutInflater;
    /**
     * Last page that loaded successfully; it is 0 before the first success, and only getDate's
     * success branch changes it.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_er_shou_fang_youzhi_list);
        initView();
    }

    private void initView() {
        mLlHeadLeft = (LinearLayout) findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mErshoufangListPtr = (PtrClassicFrameLayout) findViewById(R.id.ershoufang_list_ptr);
        mErshoufangListListView = (PagingListView) findViewById(R.id.ershoufang_list__listView);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mErrorTip = (TextView) findViewById(R.id.error_tip);
        mErshoufangListPtr = (PtrClassicFrameLayout) findViewById(R.id.ershoufang_list_ptr);
        mErshoufangListListView = (PagingListView) findViewById(R.id.ershoufang_list__listView);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mErrorTip = (TextView) findViewById(R.id.error_tip);
        // The empty view is shown by the list whenever the adapter has no rows.
        mErshoufangListListView.setEmptyView(mEmptyView);
        mErshoufangListListView.setAdapter(mErshoufangListAdapter = new ErshoufangListAdapter(this,mLayoutInflater));
        mErshoufangListListView.setPagingableListener(this);
        initPtr();
    }

    private void initPtr() {
        mErshoufangListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mErshoufangListListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDate(0,1);
            }
        });
        // Horizontal drags do not start a pull-to-refresh.
        mErshoufangListPtr.disableWhenHorizontalMove(true);
        // Delayed by 200 ms so the automatic refresh runs after this setup returns; it starts
        // onRefreshBegin and so loads page 1.
        mErshoufangListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mErshoufangListPtr.autoRefresh();
            }
        }, 200);
    }

    /**
     * p is the 1-based page to load and is final so the callback can read it.
     */
    private void getDate(int status, final int p){
        HttpUtil.getShouyeXinzengErshoufang(status, p, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()){
                    mErshoufangListPtr.refreshComplete();
                    // Recorded only on success, so after a failed load-more the next attempt asks
                    // for the same page again.
                    page = p;
                    List<ErshoufangListEntity.DatasEntity> mList = response.listData(ErshoufangListEntity.DatasEntity.class);
                    // A full page of at least 10 rows allows another load-more; for example 10
                    // rows keeps paging on, while 7 rows ends it.
                    mErshoufangListListView.onFinishLoading(mList.size() >= 10);
                    // Page 1 passes true so the adapter starts over with these rows; later pages
                    // pass false.
                    mErshoufangListAdapter.notifyDataSetChanged(mList, p == 1);
                    if (mList.size() == 0) {
                        mErshoufangListListView.setEmptyView(mEmptyView);
                    }
                }else {
                    mErshoufangListListView.onFinishLoading(false);
                    mErshoufangListPtr.refreshComplete();
                    // A non-success page 1 empties the list; a failed load-more keeps the rows
                    // already shown.
                    if (p == 1) {
                        mErshoufangListAdapter.notifyDataSetChanged(null, true);
                    }
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                // A network error stops both indicators and disables further paging, and the
                // adapter keeps the rows it already holds.
                mErshoufangListPtr.refreshComplete();
                mErshoufangListListView.onFinishLoading(false);
                mErshoufangListAdapter.notifyDataSetChanged();
            }
        } );
    }

    @Override
    public void onLoadMoreItems() {
        // For example, after page 2 has loaded this asks for page 3.
        getDate(0,page + 1);
    }
}
