/*
 * Shows the user's system messages in a pull-to-refresh list that loads further pages as the user
 * scrolls. A pull-down, or the automatic refresh 200 ms after start, loads page 1 and resets the
 * accumulated rows. Reaching the end calls onLoadMoreItems, which asks for the page after the last
 * one loaded. Tapping a row opens a new-house, second-hand or rental detail screen chosen by push
 * type and extra type, then reports the message as read and reloads from page 1.
 */
package com.taldebex.activity.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.ershoufang.ErshoufangListDetialActivity;
import com.taldebex.activity.newHouse.NewHouseCustomWeiHuDetialActivity;
import com.taldebex.activity.zufang.ZufangListDetialActivity;
import com.taldebex.adapter.SystemMessageListAdapter;
import com.taldebex.entity.SystemmessageEntity;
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

public class SystemMessageListActivity extends Activity implements PagingListView.Pagingable {
    private PtrClassicFrameLayout mSystemMessageListPtr;
    private PagingListView mSystemMessageListView;
    private TextView mBack;
    private TextView mTitle;
    private LayoutInflater mLayoutInflater;
    private SystemMessageListAdapter mAdapter;
    /**
     * Last page number that loaded successfully; onLoadMoreItems requests page + 1, so it changes
     * only after a successful response.
     */
    private int page;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    /**
     * Rows of the most recent response only.
     */
    List<SystemmessageEntity.DatasEntity> list;
    /**
     * All rows loaded since the last page-1 refresh, in load order; item clicks index into it by
     * position, so it has to stay in step with the rows the list shows.
     */
    List<SystemmessageEntity.DatasEntity> AllList = new ArrayList<SystemmessageEntity.DatasEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_list);
        initView();
    }

    private void initView() {
        mBack = (TextView) findViewById(io.rong.callkit.R.id.back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitle = (TextView) findViewById(R.id.title);
        mSystemMessageListPtr = (PtrClassicFrameLayout) findViewById(R.id.system_message_list_ptr);
        mSystemMessageListView = (PagingListView) findViewById(R.id.system_message_listView);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mErrorTip = (TextView) findViewById(R.id.error_tip);
        mSystemMessageListView.setEmptyView(mEmptyView);
        mLayoutInflater = LayoutInflater.from(this);
        mAdapter = new SystemMessageListAdapter(this, mLayoutInflater);
        mSystemMessageListView.setAdapter(mAdapter);
        mSystemMessageListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Push type "101" always opens the new-house detail; any other push type opens
                // second-hand when extraType is 1 and rental for every other value. Every branch
                // passes the message's extraId as "id".
                if (AllList.get(position).getPushType().equals("101")) {
                    Intent intent = new Intent(SystemMessageListActivity.this, NewHouseCustomWeiHuDetialActivity.class);
                    intent.putExtra("id", AllList.get(position).getExtraId());
                    startActivity(intent);
                } else {
                    if (AllList.get(position).getExtraType() == 1) {
                        Intent intent = new Intent(SystemMessageListActivity.this, ErshoufangListDetialActivity.class);
                        intent.putExtra("id", AllList.get(position).getExtraId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(SystemMessageListActivity.this, ZufangListDetialActivity.class);
                        intent.putExtra("id", AllList.get(position).getExtraId());
                        startActivity(intent);
                    }
                }
                // Marking as read happens after the detail screen is started, whichever branch
                // ran.
                setRead(AllList.get(position).getId());
            }
        });
        mSystemMessageListView.setPagingableListener(this);
        initPtr();
    }

    private void initPtr() {
        mSystemMessageListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top, so a downward
                // pull in the middle of the list scrolls instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mSystemMessageListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getList(1);
            }
        });
        // Horizontal drags are ignored so sideways gestures do not start a refresh.
        mSystemMessageListPtr.disableWhenHorizontalMove(true);
        // The first load is not requested directly: 200 ms after setup, autoRefresh shows the
        // header and fires onRefreshBegin, which loads page 1.
        mSystemMessageListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSystemMessageListPtr.autoRefresh();
            }
        }, 200);
    }

    private void getList(final int pageIndex) {
        HttpUtil.getSystemmessageList(pageIndex, new NetTask(SystemMessageListActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mSystemMessageListPtr.refreshComplete();
                    list = response.listData(SystemmessageEntity.DatasEntity.class);
                    // Page 1 replaces the accumulated rows; later pages append to them.
                    if (pageIndex == 1) {
                        AllList.clear();
                    }
                    if(!AllList.contains(list)){
                        AllList.addAll(list);
                    }
                    page = pageIndex;
                    // A page of at least 10 rows tells the list more may follow. For example, 10
                    // rows keeps paging on, while 7 rows ends it.
                    mSystemMessageListView.onFinishLoading(list.size() >= 10);
                    // The second argument is true only for page 1.
                    mAdapter.notifyDataSetChanged(list, pageIndex == 1);
                    if (list.size() == 0) {
                        mSystemMessageListView.setEmptyView(mEmptyView);
                    }
                } else {
                    // On an unsuccessful response the refresh header closes and paging is switched
                    // off until the next refresh; page and AllList keep their values.
                    mSystemMessageListPtr.refreshComplete();
                    mSystemMessageListView.onFinishLoading(false);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                mSystemMessageListPtr.refreshComplete();
                mSystemMessageListView.onFinishLoading(false);
            }
        });
    }

    /**
     * Reports the message as read; whatever the response, initPtr runs again, which reinstalls the
     * refresh handler and triggers a new automatic refresh of page 1 after 200 ms.
     */
    private void setRead(final int pushId){
        HttpUtil.setSystemmessageRead(pushId, new NetTask(SystemMessageListActivity.this){
            @Override
            public void doInUI(Response response, Integer transfer) {
                initPtr();
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        getList(page + 1);
    }
}
