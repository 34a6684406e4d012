/*
 * Shows a paged list of follow-up records for one house and decides whether the on-site inspection
 * action may start, using flags from the latest list response. The house id comes from the
 * arguments bundle, or from the private constructor when there is none. getList fetches one page
 * and fills the adapter, and also keeps the whole response in mEntity, which onClick reads. Later
 * pages come through onLoadMoreItems from the stored page number, while two event-bus subscribers
 * restart from page one. They are registered from onCreateView to onDestroyView.
 */
package com.taldebex.fragment.ershoufang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.ershoufang.AddGenjinActivity;
import com.taldebex.activity.ershoufang.ErshoufangKanfangActivity;
import com.taldebex.adapter.ErshoufangGenjinAdapter;
import com.taldebex.entity.ErshoufangGenjinListEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.utils.paginte.PagingListView;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The lint check is suppressed because the house id also arrives through a constructor argument
 * besides the usual no-argument fragment constructor.
 */
@SuppressLint("ValidFragment")
public class ErshoufangGenjinFragment extends Fragment implements PagingListView.Pagingable, View.OnClickListener {
    private LayoutInflater mLayoutInflater;
    private View mView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private LinearLayout mBottomLinear;
    private TextView mAddGenjin;
    private TextView mKanfangPlan;

    private TextView mKancha;

    private PagingListView mGenjinListView;
    private ErshoufangGenjinAdapter mAdapter;
    /**
     * House id sent with every list request and passed as the "id" extra to both launched
     * activities; it stays 0 if neither the constructor nor the arguments set it.
     */
    private int id;
    /**
     * Last page that loaded successfully. It is set only on success, so a failed load-more asks
     * for the same page again: with page at 2, load-more requests 3, and if that fails the next
     * attempt requests 3 again.
     */
    private int page;

    /**
     * Response from the most recent successful request; while it is null the inspection click does
     * nothing.
     */
    private ErshoufangGenjinListEntity mEntity;

    /**
     * The id goes into both the field and the arguments bundle; the bundle copy is what remains
     * when the system recreates the fragment through the public no-argument constructor.
     */
    public static ErshoufangGenjinFragment newInstance(int id) {
        ErshoufangGenjinFragment fragment = new ErshoufangGenjinFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    public ErshoufangGenjinFragment() {
    }

    private ErshoufangGenjinFragment(int id) {
        this.id = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so both refresh subscribers stay active
        // while the fragment's view exists.
        EventBus.getDefault().register(this);
        // The arguments win over the field; the field value is only the fallback when the "id" key
        // is absent.
        if (getArguments() != null) {
            id = getArguments().getInt("id", id);
        }
        mLayoutInflater = LayoutInflater.from(getContext());
        mView = inflater.inflate(R.layout.fragment_ershoufang_genjin, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mKancha = (TextView) view.findViewById(R.id.kancha);
        mKancha.setOnClickListener(this);
        mGenjinListView = (PagingListView) view.findViewById(R.id.genjin__listView);
        mEmptyView = (RelativeLayout) view.findViewById(R.id.empty_view);
        mErrorTip = (TextView) view.findViewById(R.id.error_tip);
        mBottomLinear = (LinearLayout) view.findViewById(R.id.bottom_linear);
        mAddGenjin = (TextView) view.findViewById(R.id.add_genjin);
        mAddGenjin.setOnClickListener(this);
        mKanfangPlan = (TextView) view.findViewById(R.id.kanfang_plan);
        mKanfangPlan.setOnClickListener(this);

        // A new adapter is built each time the view is created, and the first page is requested
        // right after it is attached.
        mGenjinListView.setAdapter(mAdapter = new ErshoufangGenjinAdapter(mLayoutInflater, getActivity()));
        mGenjinListView.setPagingableListener(this);
        getList(id, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_genjin://添加跟进变化
                Intent intent = new Intent(getActivity(), AddGenjinActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.kancha://卖家实勘
                if (mEntity == null) {
                    break;
                }
                // Checks run in order: isLive must be 0, then isDay must be 1, then isOk must be
                // 1. Only when all three pass does the inspection screen open; otherwise the first
                // failing check chooses the toast, e.g. isLive 0, isDay 1, isOk 0 shows the isOk
                // message.
                if (mEntity.getIsLive() == 0) {
                    if (mEntity.getIsDay() == 1) {

                        if (mEntity.getIsOk() == 1) {
                            Intent mintent = new Intent(getActivity(), ErshoufangKanfangActivity.class);
                            mintent.putExtra("id", id);
                            startActivity(mintent);
                        } else {
                            Toast.shortToast(getActivity(), "该房源是独家房源，无法堪房");
                        }

                    } else {
                        Toast.shortToast(getActivity(), "该房源未过24小时保护期，无法堪房");
                    }
                } else {
                    Toast.shortToast(getActivity(), "该房源已堪房，无法堪房");
                }

                break;
        }
    }

    private void getList(final int houseId, final int pageIndex) {

        HttpUtil.ershoufangGenjinList(houseId, pageIndex, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mEntity = response.model(ErshoufangGenjinListEntity.class);
                    List<ErshoufangGenjinListEntity.DatasEntity> list = response.listData(ErshoufangGenjinListEntity.DatasEntity.class);
                    // A full page of at least 10 items tells the list that more may follow: 10
                    // items on page 2 keeps paging on, 7 items does not. The adapter's second
                    // argument is true only for page one.
                    page = pageIndex;
                    mGenjinListView.onFinishLoading(list.size() >= 10);
                    mAdapter.notifyDataSetChanged(list, pageIndex == 1);
                    // The empty view is attached only when the page just returned has no items.
                    if (list.size() == 0) {
                        mGenjinListView.setEmptyView(mEmptyView);
                    }
                } else {
                    // On an unsuccessful response, loading ends with false, the same value a short
                    // page gives, and the adapter only redraws its current data.
                    mGenjinListView.onFinishLoading(false);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response) {
                // Keeps the base class's error handling, then ends the list's loading state.
                super.onError(response);
                mGenjinListView.onFinishLoading(false);
            }
        });
    }

    /**
     * Both subscribers reload page one for the same id and differ only in the tag they listen on;
     * the event's contents are not read.
     */
    @Subscriber(tag = "AddGenjinActivity")
    private void refresh(EventBusEntity e) {
        //跟进变化添加成功后刷新
        getList(id, 1);
    }

    @Subscriber(tag = "ErshoufangGenjinFragment")
    private void refresh1(EventBusEntity e) {
        getList(id, 1);
    }

    @Override
    public void onLoadMoreItems() {
        // Requests the page after the last one that loaded successfully.
        getList(id, page + 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each view lifetime registers and
        // unregisters exactly once.
        EventBus.getDefault().unregister(this);
    }
}
