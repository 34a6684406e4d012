/*
 * Shows rental customers page by page, with pull-to-refresh and load-more. With style 1 a tapped
 * row returns its name and id to the caller as a result; otherwise it opens the detail screen.
 * Every loaded row is kept in Alllist, which the click handler indexes by position, while the
 * adapter receives each page along with a flag telling whether it is page 1. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy; an event tagged
 * "ZufangAddHouseCustom3Activity" makes it reload from page 1.
 */
package com.taldebex.activity.zufang;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.ZufangCustomAdapter;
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

public class ZufangCustomListActivity extends BaseActivity implements PagingListView.Pagingable,
        View.OnClickListener {

    private PagingListView mErshoufangListCustomListView;
    private TextView mErrorTip;
    private RelativeLayout mEmptyView;
    private PtrClassicFrameLayout mErshoufangCustomListPtr;

    private LinearLayout mActivityErshoufangCustomList;
    private RelativeLayout mTitRelative;
    private TextView mAddCustom;
    private ZufangCustomAdapter mZufangCustomAdapter;
    private TextView mTitBack;
    private LayoutInflater mLayoutInflater;
    List<ErshoufangCustomListEntity.DatasEntity> list;

    /**
     * Rows of every page loaded so far, in display order; list positions index into it, so it must
     * hold the same rows as the adapter.
     */
    List<ErshoufangCustomListEntity.DatasEntity> Alllist=new ArrayList<>();
    /**
     * Last page loaded successfully; load-more asks for page + 1.
     */
    private int page;
   /**
    * 1 means picker mode, and any other value, including the default 0, means browse mode.
    */
   private int style;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering before content is set means a save event is not missed while the screen
        // builds; onDestroy undoes it.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_zufang_custom_list);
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

        mEmptyView = (RelativeLayout) findViewById( R.id.empty_view );
        mErrorTip = (TextView) findViewById( R.id.error_tip );
        mErshoufangListCustomListView.setEmptyView( mEmptyView );

        mLayoutInflater = LayoutInflater.from(this);

        mErshoufangListCustomListView.setAdapter(mZufangCustomAdapter = new ZufangCustomAdapter(mLayoutInflater,this));
        mErshoufangListCustomListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(style==1)
                {
                    Intent mIntent = new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putString("name", Alllist.get(position).getName());
                    bundle.putInt("customId", Alllist.get(position).getId());
                    mIntent.putExtras(bundle);
                    // Result code 16 carries "name" and "customId", and the calling activity must
                    // check for that code.
                    setResult(16, mIntent);
                    ZufangCustomListActivity.this.finish();
                }
                else
                {
                    Intent intent = new Intent(ZufangCustomListActivity.this, ZufangCustomListDetialActivity.class);
                    intent.putExtra("id", Alllist.get(position).getId());
                    startActivity(intent);
                }
            }
        });
        // PagingListView calls onLoadMoreItems when the user scrolls to the end, which requests
        // the next page.
        mErshoufangListCustomListView.setPagingableListener(this);
        initPtr();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;

            case R.id.add_custom:

                Intent intent = new Intent(this, ZufangAddHouseCustom1Activity.class);
                startActivity(intent);
                break;
        }
    }

    private void initPtr() {
        mErshoufangCustomListPtr.setPtrHandler( new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                             View header) {
                // Pull-to-refresh starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mErshoufangListCustomListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh starts again from page 1, which replaces the loaded rows once it
                // arrives.
                getList(1);
            }
        } );
        // A mostly horizontal drag does not start a refresh.
        mErshoufangCustomListPtr.disableWhenHorizontalMove( true );

        // After 200 ms autoRefresh fires onRefreshBegin, which loads page 1 for the first display.
        mErshoufangCustomListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mErshoufangCustomListPtr.autoRefresh();
            }
        }, 200);
    }

    private void getList(final int p){
        HttpUtil.getZufangCustomList(p, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfers) {
                if (response.isSuccess()) {
                    mErshoufangCustomListPtr.refreshComplete();
                    list = response.listData(ErshoufangCustomListEntity.DatasEntity.class);
                    // Page 1 clears the stored rows and later pages append to them; for example,
                    // pages 1 and 2 of 10 rows each leave 20 rows in Alllist.
                    if (p == 1)
                    {
                        Alllist.clear();
                    }
                    if (!Alllist.contains(list))
                    {
                        Alllist.addAll(list);
                    }

                    page=p;
                    // Only a page of 10 or more rows keeps load-more enabled; a shorter page, for
                    // example 7 rows, marks the end.
                    mErshoufangListCustomListView.onFinishLoading(list.size() >= 10 );
                    // The flag is true only for page 1, so the adapter can tell a reload from an
                    // appended page.
                    mZufangCustomAdapter.notifyDataSetChanged(list,p==1?true:false);

                    if (list.size()==0)
                    {
                        mErshoufangListCustomListView.setEmptyView( mEmptyView );
                    }

                } else {
                    // page is left unchanged, so the next load-more requests the same page again.
                    mErshoufangCustomListPtr.refreshComplete();
                    mErshoufangListCustomListView.onFinishLoading( false );
                    mZufangCustomAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                mErshoufangCustomListPtr.refreshComplete();
                mErshoufangListCustomListView.onFinishLoading( false);
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        getList(page + 1);
    }

    /**
     * Triggered by the event with this tag. Calling initPtr sets the handler again and schedules
     * another autoRefresh, so the list reloads from page 1.
     */
    @Subscriber(tag = "ZufangAddHouseCustom3Activity")
    private void finish(EventBusEntity entity) {
        initPtr();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
