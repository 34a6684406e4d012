/*
 * Shows one status's items in a pull-to-refresh, paged list and reloads them when a search address
 * arrives over EventBus. A pull, or the auto-refresh posted 200 ms after setup, calls getDate for
 * page 1. Reaching the list end calls onLoadMoreItems, which asks for the page after the last one
 * loaded. Each reply hands its rows to BaobeiAdapter and tells the list whether paging may go on.
 * The fields step, search and page hold the request state, and registering with EventBus in
 * onCreateView is paired with unregistering in onDestroyView.
 */
package com.taldebex.fragment.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.BaobeiAdapter;
import com.taldebex.entity.BaobeiFragmentEntity;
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

@SuppressLint("ValidFragment")
public class BaobeiFragment extends Fragment implements PagingListView.Pagingable {
    private View mView;
    private LayoutInflater mLayoutInflater;
    private PtrClassicFrameLayout mBaobeiListPtr;
    private PagingListView mBaobeiListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private List<BaobeiFragmentEntity.DatasEntity> mBaobeiFragmentDate;
    private BaobeiAdapter mBaobeiAdapter;
    /**
     * Restored from the arguments in onCreateView.
     */
    private int step;
    private String search = "";
    /**
     * The last page that loaded successfully. It is 0 until the first reply and is set only on
     * success, so onLoadMoreItems counts from a page that actually arrived.
     */
    int page;

    public BaobeiFragment() {
    }

    /**
     * step is sent as the status of every request. It is kept in the arguments, so a fragment the
     * framework recreates through the no-arg constructor has it too.
     */
    public BaobeiFragment(int step) {
        this.step = step;
        Bundle args = new Bundle();
        args.putInt("step", step);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The stored argument wins; the field's current value is used only when the key is
            // absent.
            step = getArguments().getInt("step", step);
        }
        mView = inflater.inflate(R.layout.fragment_baobei, container, false);
        mLayoutInflater = LayoutInflater.from(getActivity());
        EventBus.getDefault().register(this);
        initView(mView);
        return mView;
    }


    private void initView(View view) {
        mBaobeiListPtr = (PtrClassicFrameLayout) view.findViewById(R.id.baobei_list_ptr);
        mBaobeiListView = (PagingListView) view.findViewById(R.id.baobei_listView);
        mEmptyView = (RelativeLayout) view.findViewById(R.id.empty_view);
        mErrorTip = (TextView) view.findViewById(R.id.error_tip);
        mBaobeiListView.setEmptyView(mEmptyView);
        mBaobeiListView.setAdapter(mBaobeiAdapter = new BaobeiAdapter(mLayoutInflater, getActivity()));
        mBaobeiListView.setPagingableListener(BaobeiFragment.this);
        initPtr(search);
    }

    /**
     * The search string is captured as a final parameter, so a handler keeps the value it was
     * built with. A new search needs a new handler, which is why refresh calls this method again.
     */
    private void initPtr(final String search) {
        mBaobeiListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the list itself can't scroll up any further.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mBaobeiListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getDate(step, search, 1);
            }
        });
        // Horizontal drags don't start a pull.
        mBaobeiListPtr.disableWhenHorizontalMove(true);
        // Runs 200 ms after setup. autoRefresh leads to onRefreshBegin and so to a page-1 request.
        mBaobeiListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBaobeiListPtr.autoRefresh();
            }
        }, 200);
    }

    /**
     * On failure the rows stay; the pull header closes and paging stops.
     */
    private void getDate(final int status, final String address, final int page) {
        HttpUtil.getShouyeBaobeiDate(status, address, page, new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mBaobeiListPtr.refreshComplete();
                    mBaobeiFragmentDate = response.listData(BaobeiFragmentEntity.DatasEntity.class);
                    BaobeiFragment.this.page = page;
                    // True when the reply held at least 10 rows: 10 rows lets paging continue, 7
                    // rows doesn't.
                    mBaobeiListView.onFinishLoading(mBaobeiFragmentDate.size() >= 10);
                    BaobeiFragment.this.page = page;
                    // The flag is true only for page 1, so the adapter can tell a first page from
                    // a further one.
                    mBaobeiAdapter.notifyDataSetChanged(mBaobeiFragmentDate, page == 1 ? true : false);
                    // An empty reply sets the empty view on the list again.
                    if (mBaobeiFragmentDate.size() == 0) {
                        mBaobeiListView.setEmptyView(mEmptyView);
                    }
                } else {
                    mBaobeiListPtr.refreshComplete();
                    mBaobeiListView.onFinishLoading(false);
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                mBaobeiListPtr.refreshComplete();
                mBaobeiListView.onFinishLoading(false);
            }
        });
    }


    @Override
    public void onLoadMoreItems() {
        // Reads the search field rather than a captured copy, so paging follows the latest
        // address. After page 2 has loaded, this asks for page 3.
        getDate(step, search, page + 1);
    }

    /**
     * Runs for posts with this tag. It stores the address for paging and rebuilds the handler so
     * that both the auto-refresh and later pulls use it.
     */
    @Subscriber(tag = "ShouYeBaobeiActivity")
    private void refresh(String address) {
        this.search = address;
        initPtr(search);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }
}
