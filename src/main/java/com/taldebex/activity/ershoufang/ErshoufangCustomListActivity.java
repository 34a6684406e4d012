/*
 * Shows a paged, pull-to-refresh list of customers that either returns the tapped customer to the
 * caller or opens its detail screen, depending on the "style" extra. initView wires the views and
 * listeners, then initPtr installs the refresh handler and schedules an automatic refresh 200 ms
 * later, which loads page 1 through getList. getList fetches one page, resets the accumulated rows
 * when that page is 1, appends the new rows to ALllist, records the page number and tells the
 * paging list whether more pages may follow. onLoadMoreItems asks for the next page, and an event
 * tagged "AddHouseCustom3Activity" reruns initPtr so the list reloads from page 1. The activity
 * stays registered with EventBus from onCreate until onDestroy.
 */
package com.taldebex.activity.ershoufang;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.ErshoufangCustomAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.ErshoufangCustomListEntity;
import com.taldebex.entity.EventBusEntity;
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

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 二手房客户列表界面
 */
public class ErshoufangCustomListActivity extends BaseActivity implements PagingListView.Pagingable, View.OnClickListener {

    /**
     * Paging list view: it calls onLoadMoreItems when the user reaches its end, and
     * onFinishLoading after each response sets whether it may ask again.
     */
    private PagingListView mErshoufangListCustomListView;
    /**
     * Rows of the most recent successful response only; replaced on each successful getList.
     */
    List<ErshoufangCustomListEntity.DatasEntity> list;
    /**
     * Last page number that loaded successfully; onLoadMoreItems requests page + 1, so after a
     * failed request the same page is requested again.
     */
    private int page;
    private ErshoufangCustomAdapter mErshoufangCustomAdapter;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mActivityErshoufangCustomList;
    private PtrClassicFrameLayout mErshoufangCustomListPtr;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private TextView mAddCustom;
    private RelativeLayout mTitRelative;
    private TextView mTitBack;
    /**
     * Mode from the launching intent: 1 means pick and return, any other value (default 0) opens
     * the detail screen on tap.
     */
    private int style;
    /**
     * Every row loaded since the last page-1 load, in load order; item clicks read it by list
     * position, so its order must match the rows the adapter shows.
     */
    List<ErshoufangCustomListEntity.DatasEntity> ALllist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the tagged refresh subscriber below; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_ershoufang_custom_list);
        // The item click handler reads style at click time to choose between returning a result
        // and opening details.
        style = getIntent().getIntExtra("style", 0);
        initView();
    }

    private void initView() {
        mActivityErshoufangCustomList = (LinearLayout) findViewById(R.id.activity_ershoufang_custom_list);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mAddCustom = (TextView) findViewById(R.id.add_custom);
        mAddCustom.setOnClickListener(this);
        mErshoufangCustomListPtr = (PtrClassicFrameLayout) findViewById(R.id.ershoufang_custom_list_ptr);
        mErshoufangListCustomListView = (PagingListView) findViewById(R.id.ershoufang_list_custom_listView);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mErrorTip = (TextView) findViewById(R.id.error_tip);
        mErshoufangListCustomListView.setEmptyView(mEmptyView);
        mLayoutInflater = LayoutInflater.from(this);
        // The adapter keeps its own rows, fed through notifyDataSetChanged(list, isFirstPage) in
        // getList.
        mErshoufangListCustomListView.setAdapter(mErshoufangCustomAdapter = new ErshoufangCustomAdapter(mLayoutInflater, this));
        mErshoufangListCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picker mode example: tapping the row at position 3 puts the name and id of
                // ALllist.get(3) into the result and closes this screen.
                if (style == 1) {
                    Intent mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", ALllist.get(position).getName());
                    bundle.putInt("customId", ALllist.get(position).getId());
                    mIntent.putExtras(bundle);
                    // The caller must check for result code 14 to read "name" and "customId".
                    setResult(14, mIntent);
                    finish();
                } else {
                    // Detail mode passes only the customer id, under "id", which the detail screen
                    // reads with a default of 0.
                    Intent intent = new Intent(ErshoufangCustomListActivity.this, ErshoufangCustomListDetialActivity.class);
                    intent.putExtra("id", ALllist.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        mErshoufangListCustomListView.setPagingableListener(this);
        // Runs last because it schedules the first load, which uses the list view and adapter set
        // up above.
        initPtr();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.add_custom:
                // Starts the add flow; when the "AddHouseCustom3Activity" event is posted, refresh
                // reloads this list.
                Intent intent = new Intent(this, AddHouseCustom1Activity.class);
                startActivity(intent);
                break;
        }
    }

    private void initPtr() {
        mErshoufangCustomListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list view itself is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mErshoufangListCustomListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The accumulated rows are cleared when page 1 arrives, so reloaded rows
                // are not appended after the old ones.
                getList(1);
            }
        });
        // Horizontal drags do not trigger the pull-to-refresh header.
        mErshoufangCustomListPtr.disableWhenHorizontalMove(true);
        mErshoufangCustomListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh shows the header and calls onRefreshBegin, so the first page is
                // loaded through getList(1).
                mErshoufangCustomListPtr.autoRefresh();
            }
        }, 200);
    }

    /**
     * p is the page to load, starting at 1; it is final because the callback reads it to decide
     * whether to reset.
     */
    private void getList(final int p) {
        HttpUtil.getErshoufangCustomList(p, new NetTask(this) {

            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    // The refresh header is closed on success, failure and error alike.
                    mErshoufangCustomListPtr.refreshComplete();
                    list = response.listData(ErshoufangCustomListEntity.DatasEntity.class);
                    if (p == 1) {
                        ALllist.clear();
                    }
                    if (!ALllist.contains(list)) {
                        ALllist.addAll(list);
                    }
                    // page advances only here, after a successful response.
                    page = p;
                    // A page of 10 or more rows keeps load-more enabled; a short page, for example
                    // 7 rows, tells the list no further page exists.
                    mErshoufangListCustomListView.onFinishLoading(list.size() >= 10);
                    // The second argument is true only for page 1, matching the reset of ALllist
                    // above.
                    mErshoufangCustomAdapter.notifyDataSetChanged(list, p == 1);
                    if (list.size() == 0) {
                        mErshoufangListCustomListView.setEmptyView(mEmptyView);
                    }
                } else {
                    // On an unsuccessful response the rows already loaded stay, and load-more is
                    // turned off.
                    mErshoufangCustomListPtr.refreshComplete();
                    mErshoufangListCustomListView.onFinishLoading(false);
                    mErshoufangCustomAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(Response e) {
                // Base error handling runs first, then the same cleanup as an unsuccessful
                // response.
                super.onError(e);
                mErshoufangCustomListPtr.refreshComplete();
                mErshoufangListCustomListView.onFinishLoading(false);
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        getList(page + 1);
    }

    /**
     * Calling initPtr again reinstalls the handler and schedules another autoRefresh, so the list
     * is reloaded from page 1.
     */
    @Subscriber(tag = "AddHouseCustom3Activity")
    private void refresh(EventBusEntity entity) {
        initPtr();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
