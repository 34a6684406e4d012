/*
 * Gives a conversation-list fragment its own layout: two header icons routed to onClick, plus a
 * pull-to-refresh, pageable list backed by MessageAdapter with an empty view. onCreateView finds
 * every view first and only then calls initView, which wires the list and then the refresh frame.
 * The frame auto-refreshes 200 ms after setup.
 */
package com.taldebex.fragment.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.im.adapter.MessageAdapter;
import com.taldebex.utils.paginte.PagingListView_cehua;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.rong.imkit.fragment.ConversationListFragment;

@SuppressLint("ValidFragment")
public class MessageFragment extends ConversationListFragment implements View.OnClickListener, PagingListView_cehua.Pagingable {
    private LayoutInflater mLayoutInflater;
    private MessageAdapter mMessageAdapter;
    private PagingListView_cehua mMessageListView;
    private PtrClassicFrameLayout mMessagePtr;
    private TextView mErrorTip;
    private RelativeLayout mEmptyView;
    private ImageView mMessageZuzhijigou;
    private ImageView mMessageQunliao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The parent's onCreateView is not called; this inflated layout is the view the fragment
        // shows.
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        mMessageZuzhijigou = (ImageView) view.findViewById(R.id.message_zuzhijigou);
        mMessageQunliao = (ImageView) view.findViewById(R.id.message_qunliao);
        mMessageZuzhijigou.setOnClickListener(this);
        mMessageQunliao.setOnClickListener(this);
        mMessagePtr = (PtrClassicFrameLayout) view.findViewById(R.id.message_ptr);
        mMessageListView = (PagingListView_cehua) view.findViewById(R.id.message_listView);
        mEmptyView = (RelativeLayout) view.findViewById(R.id.empty_view);
        mErrorTip = (TextView) view.findViewById(R.id.error_tip);
        // Must come after the lookups above, since initView uses the list, the empty view and the
        // refresh frame.
        initView();
        return view;
    }

    private void initView() {
        mMessageListView.setEmptyView(mEmptyView);

        mLayoutInflater = LayoutInflater.from(getActivity());
        // The adapter is built from the activity's inflater and kept in mMessageAdapter.
        mMessageListView.setAdapter(mMessageAdapter = new MessageAdapter(mLayoutInflater, getActivity()));
        // Reaching the end of the list calls onLoadMoreItems on this fragment.
        mMessageListView.setPagingableListener(MessageFragment.this);
        initPtr();
    }

    private void initPtr() {
        mMessagePtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the list can't scroll up any further.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mMessageListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });

        // Horizontal drags don't start a pull.
        mMessagePtr.disableWhenHorizontalMove(true);
        // Runs 200 ms after setup and triggers onRefreshBegin through autoRefresh.
        mMessagePtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mMessagePtr.autoRefresh();
            }
        }, 200);
    }

    @Override
    public void onLoadMoreItems() {
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }

    }
}
