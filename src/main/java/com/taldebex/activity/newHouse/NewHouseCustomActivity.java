/*
 * Shows a paged, pull-to-refresh list of customers from HttpUtil.searchCustom, fed page by page
 * into NewHouseCustomAdapter. onCreate registers with EventBus, reads the "style" extra and builds
 * the views. initPtr schedules an automatic refresh that loads page 1, and onLoadMoreItems, called
 * by PagingListView, asks for the page after the last one loaded. The field page holds that last
 * successfully loaded page number. EventBus messages from other screens trigger a reload, a
 * server-side delete followed by a reload, or closing the screen; registration is undone in
 * onDestroy.
 */
package com.taldebex.activity.newHouse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.NewHouseCustomAdapter;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.NewHouseCustomEntity;
import com.taldebex.entity.SearchHouseCustomEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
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

public class NewHouseCustomActivity extends Activity implements PagingListView.Pagingable, View.OnClickListener {

    private LinearLayout mActivityNewHouseCustom;
    private RelativeLayout mTitRelative;
    private TextView mTitBack;
    private PtrClassicFrameLayout mNewHouseCustomListPtr;
    private PagingListView mNewHouseListCustomListView;
    private LayoutInflater mLayoutInflater;
    private NewHouseCustomAdapter mNewHouseCustomAdapter;
    /**
     * Taken from the "style" extra (0 when absent) and passed to the adapter once at construction;
     * nothing here changes it afterwards.
     */
    private int style;
    private TextView mAddCustom;
    /**
     * Set only in a successful getList response, so a failed load-more leaves it unchanged and the
     * next attempt asks for the same page again.
     */
    private int page;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration must happen before any tagged message can arrive, and it is paired with the
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_new_house_custom);
        style = getIntent().getIntExtra("style", 0);
        initview();
    }

    private void initview() {
        mActivityNewHouseCustom = (LinearLayout) findViewById(R.id.activity_new_house_custom);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);

        mAddCustom = (TextView) findViewById(R.id.add_custom);
        mAddCustom.setOnClickListener(this);

        mNewHouseCustomListPtr = (PtrClassicFrameLayout) findViewById(R.id.new_house_custom_list_ptr);
        mNewHouseListCustomListView = (PagingListView) findViewById(R.id.new_house_list_custom_listView);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mErrorTip = (TextView) findViewById(R.id.error_tip);
        mNewHouseListCustomListView.setEmptyView(mEmptyView);
        mLayoutInflater = LayoutInflater.from(this);
        mNewHouseCustomAdapter = new NewHouseCustomAdapter(mLayoutInflater,this,style);
        mNewHouseListCustomListView.setAdapter(mNewHouseCustomAdapter);
        // Routes PagingListView's load-more requests to onLoadMoreItems below.
        mNewHouseListCustomListView.setPagingableListener(this);
        initPtr();
        getDate();
    }

    private void initPtr(){
        mNewHouseCustomListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame,
                                             final View content, final View header) {
                // The pull only starts when the list itself can no longer scroll up, so pulling
                // down mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mNewHouseListCustomListView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A refresh always asks for page 1 with an empty search and status 0, which tells
                // the adapter to start a fresh list.
                getList("",0,1);
            }
        });
        mNewHouseCustomListPtr.disableWhenHorizontalMove(true);
        // autoRefresh runs onRefreshBegin, so this delayed call is what loads the first page.
        // Because refresh and deleteCustom call initPtr again, each of those calls installs a new
        // handler and schedules another page-1 reload.
        mNewHouseCustomListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNewHouseCustomListPtr.autoRefresh();
            }
        }, 200);
    }

    private void getDate(){
        HttpUtil.searchCustomCondition(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()){
                    response.listData(SearchHouseCustomEntity.StatusEntity.class);
                }
            }
        });
    }

    private void getList(String search, int status, int pageNo){
        HttpUtil.searchCustom(search, status, pageNo, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()){
                    // Called on both outcomes so the pull header never stays stuck in its
                    // refreshing state.
                    mNewHouseCustomListPtr.refreshComplete();
                    list = response.listData(NewHouseCustomEntity.DatasEntity.class);
                    page = pageNo;
                    // More pages are assumed while a response is full: 10 items keeps paging on,
                    // while 7 items marks the last page.
                    mNewHouseListCustomListView.onFinishLoading(list.size()>=10);
                    // The second argument is true only for page 1, letting the adapter tell a
                    // fresh first page from an appended one.
                    mNewHouseCustomAdapter.notifyDataSetChanged(list,pageNo == 1);
                    if (list.size() == 0){
                        mNewHouseListCustomListView.setEmptyView(mEmptyView);
                    }
                }else {
                    mNewHouseCustomListPtr.refreshComplete();
                    // A failed response turns paging off until a later successful load turns it
                    // back on.
                    mNewHouseListCustomListView.onFinishLoading(false);
                    mNewHouseCustomAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response r) {
                super.onError(r);
                // Network failures get the same cleanup as a failed response, without touching the
                // adapter.
                mNewHouseCustomListPtr.refreshComplete();
                mNewHouseListCustomListView.onFinishLoading(false);
            }
        });
    }

    /**
     * Holds only the most recent page, assigned from the anonymous callback in getList.
     */
    List<NewHouseCustomEntity.DatasEntity> list;
    @Override
    public void onLoadMoreItems() {
        // For example, after page 2 loads, the next scroll to the end requests page 3.
        getList("",0,page+1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.add_custom:
                Intent intent = new Intent(this,AddCustomResources1Activity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Any message with this tag reloads the list from page 1 through initPtr.
     */
    @Subscriber(tag = "AddCustomResources3Activity")
    private void refresh(EventBusEntity eventBusEntity){
        initPtr();
    }

    /**
     * Delete requests carry the customer id posted by the adapter under this tag.
     */
    @Subscriber(tag = "NewHouseCustomAdapter")
    private void delete(int id){
        deleteCustom(id);
    }

    @Subscriber(tag = "AddHouseCustom3Activity")
    private void finish(EventBusEntity eventBusEntity){
        // This is the no-argument Activity.finish, a different overload, so it closes the screen
        // rather than recursing.
        finish();
    }

    private void deleteCustom(int id){
        HttpUtil.newHouseDeleteCustom(id, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()){
                    // After a successful delete the list is reloaded from page 1; on failure the
                    // server's message is shown instead.
                    initPtr();
                }else {
                    Toast.shortToast(NewHouseCustomActivity.this,response.getMsg());
                }
            }

            @Override
            public void onError(Response r) {
                Toast.shortToast(NewHouseCustomActivity.this,r.getMsg());
                super.onError(r);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
