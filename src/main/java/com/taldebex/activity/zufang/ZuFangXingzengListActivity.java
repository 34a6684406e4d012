/*
 * Shows a list titled "新增租房" with pull-to-refresh and paging, filled by
 * HttpUtil.getShouyeXinzengErshoufang. A pull, or the automatic refresh 200 ms after setup, loads
 * page 1. PagingListView calls onLoadMoreItems at the end of the list to load page + 1. getDate
 * handles three kinds of outcome: a successful reply, a non-success reply, and a transport error
 * in onError. Each closes the refresh header and sets the paging state. The activity also
 * registers with the default EventBus when it is created.
 */
package com.taldebex.activity.zufang;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.XinzengErshoufangListAdapter;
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

public class ZuFangXingzengListActivity extends BaseActivity implements PagingListView.Pagingable {

    private LinearLayout mLlHeadLeft;
    private PtrClassicFrameLayout mErshoufangListPtr;
    private PagingListView mErshoufangListListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private LayoutInflater mLayoutInflater;
    /**
     * Last page loaded with success. Failures leave it unchanged, so load-more retries the same
     * page number.
     */
    private int page;
    private XinzengErshoufangListAdapter mXinzengErshoufangListAdapter;
    private TextView mTvHeadTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before the layout is set, so the activity is a subscriber from the
        // start of onCreate.
        EventBus.getDefault().register(this);
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_er_shou_fang_youzhi_list);
        initView();
    }

    private void initView() {
        mTvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvHeadTitle.setText("新增租房");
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
        // The empty view shows whenever the adapter has no rows.
        mErshoufangListListView.setEmptyView(mEmptyView);
        mErshoufangListListView.setAdapter(mXinzengErshoufangListAdapter = new XinzengErshoufangListAdapter(this, mLayoutInflater));
        mErshoufangListListView.setPagingableListener(this);
        initPtr();
    }

    private void initPtr() {
        mErshoufangListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is accepted only when the list itself is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mErshoufangListListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The arguments are (type, page): type 1 and page 1.
                getDate(1,1);
            }
        });
        mErshoufangListPtr.disableWhenHorizontalMove(true);

        // Posting the call runs the first refresh after onCreate returns, with no pull needed.
        mErshoufangListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mErshoufangListPtr.autoRefresh();
            }
        }, 200);
    }

    /**
     * The type comes first and the page second, the reverse of the order in YouzhiZufangActivity.
     * Both callers pass type 1.
     */
    private void getDate(int type ,final int p) {
        HttpUtil.getShouyeXinzengErshoufang(type,p, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {

                if (response.isSuccess()) {
                    mErshoufangListPtr.refreshComplete();
                    // Set before the rows are parsed, and only on success.
                    page = p;
                    List<ErshoufangListEntity.DatasEntity> mList = response.listData(ErshoufangListEntity.DatasEntity.class);
                    // Ten rows count as a full page. Fewer than 10, such as 4, ends paging.
                    mErshoufangListListView.onFinishLoading(mList.size() >= 10);
                    mXinzengErshoufangListAdapter.notifyDataSetChanged(mList, (p == 1));
                    if (mList.size() == 0) {
                        mErshoufangListListView.setEmptyView(mEmptyView);
                    }
                } else {
                    // A non-success reply stops paging and closes the refresh header. A failed
                    // page 1 empties the list; a failed load-more keeps the rows already shown.
                    mErshoufangListListView.onFinishLoading(false);
                    mErshoufangListPtr.refreshComplete();
                    if (p == 1) {
                        // A null list with the first-page flag asks the adapter to show no rows.
                        mXinzengErshoufangListAdapter.notifyDataSetChanged(null, true);
                    }
                }

            }

            // Called for transport errors rather than a non-success reply. Unlike that path, it
            // leaves the rows as they are even for page 1 and only redraws.
            @Override
            public void onError(Response response) {
                super.onError(response);
                mErshoufangListPtr.refreshComplete();
                mErshoufangListListView.onFinishLoading(false);
                mXinzengErshoufangListAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onLoadMoreItems() {
        // Requests the page after the last one that loaded, with the same type as a refresh.
        getDate(1,page + 1);
    }
}
