/*
 * Shows a paged list of DMEntity data items inside a BGARefreshLayout. Pull-down refresh calls
 * getDate(1) and load-more calls getDate(page + 1). On success the adapter gets that page's items
 * with a flag that is true only for page 1, and page moves to the loaded page. Each pull indicator
 * is closed by an AsyncTask after a fixed one-second sleep, whether or not the reply has come. An
 * EventBus event tagged "DMFragment" starts the refresh again.
 */
package com.taldebex.fragment.person;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.telveza.salehelper.R;
import com.taldebex.adapter.DMAdapter;
import com.taldebex.entity.DMEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.view.ListViewForScrollView;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

@SuppressLint("ValidFragment")
public class DMFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout mDmRefresh;
    private ListViewForScrollView mDmListview;
    private DMAdapter mDMAdapter;
    private LayoutInflater mLayoutInflater;
    private DMEntity mDMEntity;
    /**
     * Last page that loaded successfully; it changes only on success, so a failed load-more keeps
     * it.
     */
    private int page = 1;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;


    public static DMFragment newInstance() {
        DMFragment fragment = new DMFragment();
        return fragment;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Built from the activity and handed to the adapter in initDate.
        mLayoutInflater = LayoutInflater.from(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration happens per view creation, while the unregister happens in onDestroy.
        EventBus.getDefault().register(this);
        View mView = inflater.inflate(R.layout.fragment_dm, container, false);
        mDmRefresh = mView.findViewById(R.id.dm_refresh);
        mDmListview = mView.findViewById(R.id.dm_listview);
        mEmptyView = mView.findViewById(R.id.empty_view);
        mErrorTip = mView.findViewById(R.id.error_tip);

        mDmRefresh.setDelegate(this);
        // The true argument turns on the holder's load-more footer, and setIsShowLoadingMoreView
        // below shows it.
        BGARefreshViewHolder mSpecialBgaRefreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mDmRefresh.setRefreshViewHolder(mSpecialBgaRefreshViewHolder);
        mDmRefresh.setIsShowLoadingMoreView(true);

        mDmRefresh.setPullDownRefreshEnable(true);
        mDmRefresh.setBackgroundColor(Color.parseColor("#f9f9f9"));
        // Starts the first load at page 1 through the delegate; the reply is handled in doInUI,
        // after initDate has set the adapter.
        mDmRefresh.beginRefreshing();

        initDate();

        return mView;
    }

    private void initDate(){
        mDmListview.setAdapter(mDMAdapter = new DMAdapter(mLayoutInflater, getContext()));

    }

    public void getDate(final int p){
        HttpUtil.myDmDan(p, new NetTask(getContext()) {

            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    page = p;
                    mDMEntity = response.model(DMEntity.class);
                    // Passing p == 1 lets the adapter tell a first page from an appended one.
                    mDMAdapter.notifyDataSetChanged(mDMEntity.getDatas(), p == 1);
                }else {
                    // The check uses the last successful page, not p: after only page 1 has
                    // loaded, a failed page 2 shows no toast, but after page 2 has loaded, a
                    // failed page 3 does.
                    if (page != 1){
                        if (getContext() != null) {
                            Toast.makeText(getContext(),"没有更多数据了", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onError(Response r) {
                // The empty view is attached only on a network error, not when a page comes back
                // empty.
                mDmListview.setEmptyView(mEmptyView);
                if (getContext() != null) {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
                super.onError(r);
            }

        });
    }

    @Subscriber(tag = "DMFragment")
    private void refreshBangHui(String bean){
        mDmRefresh.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getDate(1);
        // The sleep runs off the UI thread, and endRefreshing runs on it one second later.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                mDmRefresh.endRefreshing();
            }
        }.execute();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        getDate(page + 1);

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                mDmRefresh.endLoadingMore();
            }
        }.execute();
        // Returning true keeps the layout in its loading-more state until endLoadingMore runs.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
