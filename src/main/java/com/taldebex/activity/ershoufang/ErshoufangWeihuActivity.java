/*
 * Shows a pull-to-refresh, paged list of second-hand house entries loaded through
 * HttpUtil.findSecondHouse, with the listing type taken from the launching Intent. initPtr sets a
 * refresh handler that loads page 1, then starts an automatic refresh 200 ms later. Reaching the
 * end of the list calls onLoadMoreItems, which asks for page + 1. Each successful response updates
 * the page counter and the accumulated mAllList used for row clicks, then gives the adapter the
 * new rows and a flag that is true only for page 1.
 */
package com.taldebex.activity.ershoufang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.ErshoufangListAdapter;
import com.taldebex.entity.ErshoufangListEntity;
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

public class ErshoufangWeihuActivity extends Activity implements PagingListView.Pagingable {

    //title
    private TextView mTitBack;
    private TextView mTitle;
    private PtrClassicFrameLayout mListPtr;
    private PagingListView mListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    /**
     * Read from the "type" extra, 0 if absent, and passed unchanged to every request this screen
     * makes.
     */
    private int type;
    private LayoutInflater mLayoutInflater;
    private ErshoufangListAdapter mErshoufangListAdapter;
    List<ErshoufangListEntity.DatasEntity> mList;
    /**
     * Rows from every page loaded since the last page-1 response. Row clicks index into it by the
     * clicked position, so it must stay in the same order as the adapter's rows.
     */
    List<ErshoufangListEntity.DatasEntity> mAllList = new ArrayList<>();
    /**
     * Last page number that loaded successfully, 0 before the first response. It changes only on
     * success, so a failed load-more asks for the same page again next time.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type",0);
        mLayoutInflater = LayoutInflater.from(this);
        setContentView(R.layout.activity_ershoufang_weihu);
        initView();
    }


    private void initView() {
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitle = (TextView) findViewById(R.id.title);
        mListPtr = (PtrClassicFrameLayout) findViewById(R.id.list_ptr);
        mListView = (PagingListView) findViewById(R.id.listView);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        // When the adapter has no rows, the list shows this layout instead.
        mListView.setEmptyView(mEmptyView);
        mListView.setAdapter(mErshoufangListAdapter = new ErshoufangListAdapter(this, mLayoutInflater));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ErshoufangWeihuActivity.this, ErshoufangListDetialActivity.class);
                // The clicked position is used directly as an index into mAllList. The detail
                // screen receives that row's id, collect flag and plot name.
                intent.putExtra("id", mAllList.get(position).getId());
                intent.putExtra("isCollect",mAllList.get(position).getIsCollect());
                intent.putExtra("name",mAllList.get(position).getPlotName());
                startActivity(intent);
            }
        });
        mListView.setPagingableListener(this);
        mErrorTip = (TextView) findViewById(R.id.error_tip);
        initPtr();
    }
    private void initPtr() {
        mListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list's content can be pulled down, meaning
                // it is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // mAllList is cleared when page 1 arrives, so rows from the previous load do not
                // sit in front of the new first page.
                getList(1, type, 0, 0, 0,0, "", 0);

            }
        });
        // Horizontal drags do not start a pull-to-refresh.
        mListPtr.disableWhenHorizontalMove(true);
        // autoRefresh makes the frame call onRefreshBegin, so the first page load goes through the
        // same path as a manual pull.
        mListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mListPtr.autoRefresh();
            }
        }, 200);
    }

    /**
     * p is final because the callback reads it after the request returns. Every caller here passes
     * 0 for the district, price, area, room and status ids and an empty search string.
     */
    private void getList(final int p,int type, int districtId, int priceId, int mianjiId, int shiId, String search, int status){
        HttpUtil.findSecondHouse(p,type,districtId,priceId,mianjiId,shiId,search,status,new NetTask(this){
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mListPtr.refreshComplete();
                    // Recording p here, and not when the request is sent, keeps page at the last
                    // page that actually arrived.
                    page = p;
                    mList = response.listData(ErshoufangListEntity.DatasEntity.class);
                    // A page-1 response replaces the accumulated rows, both after a pull and after
                    // the first automatic refresh.
                    if (p == 1) {
                        mAllList.clear();
                    }
                    if(!mAllList.contains(mList)){
                        mAllList.addAll(mList);
                    }
                    // Paging continues only while a full page comes back. For example, a page of
                    // 10 rows lets the next scroll to the bottom request p + 1, while a page of 7
                    // tells the list that no more items follow.
                    mListView.onFinishLoading(mList.size() >= 10);
                    mErshoufangListAdapter.notifyDataSetChanged(mList,p==1);
                    if(mList.size()==0){
                        mListView.setEmptyView(mEmptyView);
                    }

                } else {
                    mListView.onFinishLoading(false);
                    mListPtr.refreshComplete();
                    // A failed page-1 load gives the adapter null with the page-1 flag set. Failed
                    // later pages leave the rows already on screen in place.
                    if (p == 1) {
                        mErshoufangListAdapter.notifyDataSetChanged(null,true);
                    }
                }
            }

            @Override
            public void onError(Response re) {
                // Network errors stop both the refresh spinner and the paging footer, so the user
                // can pull or scroll again.
                super.onError(re);
                mListPtr.refreshComplete();
                mListView.onFinishLoading(false);
                mErshoufangListAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        // For example, after page 2 has loaded this requests page 3 with the same type and empty
        // filters.
        getList(page+1,type,0,0,0,0,"",0);
    }
}
