/*
 * Shows a house's follow-up records as a paged list, with a button to add a record and a button to
 * start a survey. initView asks for page 1, and getList handles that load, load-more and two
 * event-bus refreshes. Each success stores the whole reply in mEntity and also updates the page,
 * the paging state and the adapter. The survey button reads three flags from mEntity, so it does
 * nothing until a first reply has arrived.
 */
package com.taldebex.fragment.zufang;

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
 * 跟进记录
 */
@SuppressLint("ValidFragment")
public class ZufangGenjinFragment extends Fragment implements PagingListView.Pagingable, View.OnClickListener {

    private View mView;
    private PagingListView mGenjinListView;
    private RelativeLayout mEmptyView;
    /**
     * Whole reply of the latest successful load, or null before one arrives; every page's reply
     * replaces it, so the survey flags come from the most recent load.
     */
    private ErshoufangGenjinListEntity mEntity;

    private TextView mErrorTip;
    private LinearLayout mBottomLinear;
    private TextView mKanfangPlan;
    private TextView mAddGenjin;
    private ErshoufangGenjinAdapter mAdapter;
    private LayoutInflater mLayoutInflater;
    private TextView mKancha;
    /**
     * House id used for the list request and passed to the add and survey screens.
     */
    private int id;
    /**
     * Last page that loaded successfully; failures leave it unchanged, so load-more repeats that
     * page.
     */
    private int page;

    public static ZufangGenjinFragment newInstance(int id) {
        ZufangGenjinFragment fragment = new ZufangGenjinFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Instances come from newInstance, or from the system on recreation. The id is held in a
     * field and also in fragment arguments.
     */
    private ZufangGenjinFragment(int id) {
        this.id = id;
    }

    /**
     * The system recreates fragments through this no-argument constructor, and onCreateView then
     * restores the id from the arguments.
     */
    public ZufangGenjinFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and released in onDestroyView.
        EventBus.getDefault().register(this);
        mLayoutInflater = LayoutInflater.from(getContext());
        mView = inflater.inflate(R.layout.fragment_zufang_genjin, container, false);
        if (getArguments() != null) {
            // The field is the default, so a constructor-set id survives when the arguments lack
            // the key.
            id = getArguments().getInt("id", id);
        }
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mKancha = view.findViewById(R.id.kancha);
        mKancha.setOnClickListener(this);
        mGenjinListView = view.findViewById(R.id.genjin__listView);
        mEmptyView = view.findViewById(R.id.empty_view);
        mErrorTip = view.findViewById(R.id.error_tip);
        mBottomLinear = view.findViewById(R.id.bottom_linear);
        mAddGenjin = view.findViewById(R.id.add_genjin);
        mAddGenjin.setOnClickListener(this);
        mKanfangPlan = view.findViewById(R.id.kanfang_plan);
        mKanfangPlan.setOnClickListener(this);
        //加载适配器
        mGenjinListView.setAdapter(mAdapter = new ErshoufangGenjinAdapter(mLayoutInflater, getActivity()));
        // Load-more calls onLoadMoreItems, which requests the page after the last successful one.
        mGenjinListView.setPagingableListener(this);
        //获取二手房跟进记录列表
        getList(id, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //添加跟进界面
            case R.id.add_genjin:
                Intent intent = new Intent(getActivity(), AddGenjinActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.kancha:
                //列表数据尚未加载
                if (mEntity == null) {
                    break;
                }
                // The flags are checked in order: isLive must be 0, then isDay must be 1, then
                // isOk must be 1. For example, isLive 0, isDay 1, isOk 0 stops at the
                // exclusive-listing toast, and any non-zero isLive goes straight to the
                // already-surveyed toast.
                if (mEntity.getIsLive() == 0) {
                    if (mEntity.getIsDay() == 1) {
                        if (mEntity.getIsOk() == 1) {
                            //跳转到看房界面
                            Intent intent1 = new Intent(getActivity(), ErshoufangKanfangActivity.class);
                            intent1.putExtra("id", id);
                            startActivity(intent1);
                        } else {
                            //独家房源是不能堪房的
                            Toast.shortToast(getActivity(), "该房源是独家房源，无法堪房");
                        }
                    } else {
                        //24h内的房源是不能堪房的
                        Toast.shortToast(getActivity(), "该房源未过24小时保护期，无法堪房");
                    }
                } else {
                    //已堪房的房源无法再堪房
                    Toast.shortToast(getActivity(), "该房源已堪房，无法堪房");
                }
                break;
        }
    }

    private void getList(int houseId, final int p) {
        HttpUtil.ershoufangGenjinList(houseId, p, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    // The full model is stored before the rows are read, so the survey flags
                    // update even when the page has no rows.
                    mEntity=response.model(ErshoufangGenjinListEntity.class);
                    List<ErshoufangGenjinListEntity.DatasEntity> list = response.listData(ErshoufangGenjinListEntity.DatasEntity.class);
                    page = p;
                    // Ten rows count as a full page: 10 or more keeps load-more on, while fewer
                    // ends paging.
                    mGenjinListView.onFinishLoading(list.size() >= 10);
                    // The flag is true only for page 1, so the first load and both event refreshes
                    // are marked as fresh loads.
                    mAdapter.notifyDataSetChanged(list, p == 1);
                    if (list.size() == 0) {
                        mGenjinListView.setEmptyView(mEmptyView);
                    }
                } else {
                    // A failed reply stops paging and keeps the previous mEntity, so the survey
                    // button still uses the older flags.
                    mGenjinListView.onFinishLoading(false);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                // After the base class's own error handling, paging is stopped; the rows and
                // mEntity stay as they were.
                mGenjinListView.onFinishLoading(false);
            }
        });
    }

    //添加跟进记录后刷新
    @Subscriber(tag = "AddGenjinActivity")
    private void refresh(EventBusEntity entity) {
        getList(id, 1);
    }

    // A survey (ErshoufangKanfangActivity) posts this tag.
    @Subscriber(tag = "ErshoufangGenjinFragment")
    private void refresh1(EventBusEntity entity) {
        // Both tagged refreshes reload from page 1, which also refreshes mEntity's survey flags.
        getList(id, 1);
    }

    @Override
    public void onLoadMoreItems() {
        getList(id, page + 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView, so each new view
        // registers once.
        EventBus.getDefault().unregister(this);
    }
}
