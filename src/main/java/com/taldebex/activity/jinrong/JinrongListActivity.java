/*
 * Lists customers page by page. Pull-to-refresh reloads page 1, and the PagingListView asks for
 * page + 1 when the user reaches the end. Both paths go through getList, whose callback stops the
 * refresh header and the paging footer and stores the page number only on success. It then hands
 * the rows to JinrongCustomAdapter. The first load is an automatic refresh scheduled by initPtr,
 * which runs again when an EventBusEntity tagged "JinrongCustom3Activity" is posted, so the list
 * reloads from page 1.
 */
package com.taldebex.activity.jinrong;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.JinrongCustomAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.JinrongCustomListEntity;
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
import org.simple.eventbus.Subscriber;

public class JinrongListActivity extends BaseActivity implements PagingListView.Pagingable, View.OnClickListener {

    private LinearLayout mActivityErshoufangCustomList;
    private RelativeLayout mTitRelative;
    private TextView mTitBack;
    private TextView mAddCustom;
    private PtrClassicFrameLayout mJinrongListPtr;
    private PagingListView mJinrongListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    /**
     * Number of the last page that loaded successfully; failures leave it unchanged, so the next
     * load-more asks for the same page again.
     */
    private int page;
    private JinrongCustomAdapter mJinrongCustomAdapter;
    private LayoutInflater mLayoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_jinrong_list);
        initView();

    }

    private void initView() {
        mActivityErshoufangCustomList = (LinearLayout) findViewById(R.id.activity_ershoufang_custom_list);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mAddCustom = (TextView) findViewById(R.id.add_custom);
        mAddCustom.setOnClickListener(this);
        mJinrongListPtr = (PtrClassicFrameLayout) findViewById(R.id.jinrong_list_ptr);
        mJinrongListView = (PagingListView) findViewById(R.id.jinrong_listView);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mErrorTip = (TextView) findViewById(R.id.error_tip);
        // The ListView shows this view whenever the adapter has no rows.
        mJinrongListView.setEmptyView(mEmptyView);
        mLayoutInflater = LayoutInflater.from(this);
        mJinrongListView.setAdapter(mJinrongCustomAdapter = new JinrongCustomAdapter(mLayoutInflater, this));
        mJinrongListView.setPagingableListener(this);

        initPtr();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.add_custom:
                Intent intent = new Intent(this, JinrongCustom1Activity.class);
                startActivity(intent);
                break;
        }
    }

    private void initPtr() {
        mJinrongListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list itself cannot scroll further up, so the
                // gesture scrolls the list until its top is reached.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mJinrongListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getList(1);
            }
        });

        // Horizontal drags are not taken as a pull, so sideways swipes do not start a refresh.
        mJinrongListPtr.disableWhenHorizontalMove(true);
        // The refresh is triggered 200 ms after setup and goes through onRefreshBegin. The first
        // load therefore uses the same page-1 path as a manual pull and shows the header while it
        // loads.
        mJinrongListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mJinrongListPtr.autoRefresh();
            }
        }, 200);
    }

    private void getList(final int pageIndex) {
        HttpUtil.getJinrongCustomList(pageIndex, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mJinrongListPtr.refreshComplete();
                    List<JinrongCustomListEntity.DatasEntity> list = response.listData(JinrongCustomListEntity.DatasEntity.class);
                    page = pageIndex;
                    // A page of at least 10 rows is taken to mean more may follow: 10 rows keeps
                    // paging on, while 7 rows ends it.
                    mJinrongListView.onFinishLoading(list.size() >= 10);
                    // The flag is true only for page 1, which is the refresh case; every later
                    // page passes false.
                    mJinrongCustomAdapter.notifyDataSetChanged(list, pageIndex == 1 ? true : false);
                    if (list.size() == 0) {
                        mJinrongListView.setEmptyView(mEmptyView);
                    }
                } else {
                    // On an unsuccessful response the header and footer still stop and paging is
                    // switched off. The adapter redraws the rows it already holds.
                    mJinrongListPtr.refreshComplete();
                    mJinrongListView.onFinishLoading(false);
                    mJinrongCustomAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                // Network errors end both indicators the same way as an unsuccessful response,
                // without touching the adapter or the page number.
                mJinrongListPtr.refreshComplete();
                mJinrongListView.onFinishLoading(false);

            }
        });
    }


    @Override
    public void onLoadMoreItems() {
        // Called by PagingListView at the end of the list and based on the last successful page,
        // so after page 1 it requests page 2.
        getList(page + 1);
    }

    @Subscriber(tag = "JinrongCustom3Activity")
    private void finish(EventBusEntity entity) {
        // Installs the handler again and schedules another auto refresh, which reloads page 1.
        initPtr();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
