/*
 * Shows a paged list of follow-up records for one customer id and opens screens to add a record or
 * show a popup menu. onCreateView reads the id, registers with EventBus, inflates the layout and
 * calls initView. initView binds the views, attaches the adapter and loads page 1. PagingListView
 * calls onLoadMoreItems to fetch the next page. An event tagged "AddGenjinCustomActivity" reloads
 * from page 1. The page field is shared across these calls and moves only when a response
 * succeeds.
 */
package com.taldebex.fragment.ershoufang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.ershoufang.AddGenjinCustomActivity;
import com.taldebex.adapter.ErshoufangCustomGenjinAdapter;
import com.taldebex.entity.ErshoufangGenjinListEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.AnimtorUtils;
import com.taldebex.utils.paginte.PagingListView;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Lint's constructor check is silenced. The id is given through the constructor and kept in the arguments.
 */
@SuppressLint("ValidFragment")
public class ErshoufangCustomGenjinFragment extends Fragment implements View.OnClickListener, PagingListView.Pagingable {
    private View mView;
    private FrameLayout mMenuContainer;
    private RelativeLayout mRelative;
    private PagingListView mGenjinListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private LinearLayout mLinear;
    private TextView mKehuzhuanhua;
    private TextView mAddGenjin;
    private int id;
    private ErshoufangCustomGenjinAdapter mAdapter;
    /**
     * Last page loaded successfully. onLoadMoreItems requests page + 1, so a failed request does
     * not skip a page.
     */
    private int page;

    /**
     * Inflater from the activity, shared by the adapter and the popup layout.
     */
    private LayoutInflater mInflater;

    public static ErshoufangCustomGenjinFragment newInstance(int id) {
        ErshoufangCustomGenjinFragment errshoufangCustomGenjinFragment = new ErshoufangCustomGenjinFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        errshoufangCustomGenjinFragment.setArguments(args);
        return errshoufangCustomGenjinFragment;
    }

    public ErshoufangCustomGenjinFragment(int id) {
        this.id = id;
    }

    public ErshoufangCustomGenjinFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The argument wins over the constructor value. A missing key keeps the current field.
            id = getArguments().getInt("id", id);
        }
        // Registering here lets refresh receive tagged events. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.fragment_ershoufang_custom_genjin, container, false);
        mInflater = LayoutInflater.from(getActivity());
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mMenuContainer = view.findViewById(R.id.menu_container);
        mRelative = view.findViewById(R.id.relative);
        mGenjinListView = view.findViewById(R.id.genjin__listView);
        // This fragment is the Pagingable, so reaching the end of the list calls onLoadMoreItems.
        mGenjinListView.setPagingableListener(this);
        mEmptyView = view.findViewById(R.id.empty_view);
        mErrorTip = view.findViewById(R.id.error_tip);
        mLinear = view.findViewById(R.id.linear);
        mKehuzhuanhua = view.findViewById(R.id.kehuzhuanhua);
        mKehuzhuanhua.setOnClickListener(this);
        mAddGenjin = view.findViewById(R.id.add_genjin);
        mAddGenjin.setOnClickListener(this);

        // The adapter keeps the rows, and getList feeds it each page.
        mGenjinListView.setAdapter(mAdapter = new ErshoufangCustomGenjinAdapter(getActivity(), mInflater));
        getList(id, 1);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kehuzhuanhua:
                showPopwindow();
                break;

            case R.id.add_genjin:
                Intent intent = new Intent(getActivity(), AddGenjinCustomActivity.class);
                // The customer id goes to the add screen as the "id" extra.
                intent.putExtra("id",id);
                startActivity(intent);
                break;
        }
    }
    /**
     * On success the page becomes p and the rows go to the adapter, with p == 1 as its second
     * argument. On failure or error, paging is turned off and the page stays as it was.
     */
    private void getList(int buyUserId, final int p) {
        HttpUtil.getErshoufangGenjinList(buyUserId, p, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    List<ErshoufangGenjinListEntity.DatasEntity> list ;
                    list = response.listData(ErshoufangGenjinListEntity.DatasEntity.class);
                    page = p;
                    // Paging stays on only for a full page. For example, 10 rows keeps loading
                    // enabled and 7 rows ends it.
                    mGenjinListView.onFinishLoading(list.size() >= 10);
                    mAdapter.notifyDataSetChanged(list, p == 1);
                    if (list.size() == 0) {
                        // The empty view is attached only when the returned page has no rows.
                        mGenjinListView.setEmptyView(mEmptyView);
                    }
                } else {
                    mGenjinListView.onFinishLoading(false);
                    // On an unsuccessful response the adapter is only redrawn and keeps its rows.
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                mGenjinListView.onFinishLoading(false);
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void showPopwindow() {
        AnimtorUtils.color(mMenuContainer, 0xffffff, 0xffffff);
        View view = mInflater.inflate(
                R.layout.kehuzhuanhua, null);
        // The popup is sized to its content.
        PopupWindow popupWindow = new PopupWindow(view,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focus plus a background drawable let the popup take touches and close when the user taps
        // outside it or presses back.
        popupWindow.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);

        // Measuring with UNSPECIFIED specs before the popup is shown gives the content's natural
        // height, which the offset below needs.
        view.measure(w, h);

        int popupHeight = view.getMeasuredHeight(); //  获取测量后的高度


        // The drop-down position sits under mRelative's bottom-left corner; the offsets move it 32
        // px right and up by its height plus 140. For a 200 px popup, the y offset is -340.
        popupWindow.showAsDropDown(mRelative, 32, -popupHeight - 140);


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                AnimtorUtils.color(mMenuContainer, 0xffffff, 0xffffff);

            }
        });

    }

    @Override
    public void onLoadMoreItems() {
        // Asks for the page after the last successful one.
        getList(id, page + 1);
    }

    @Subscriber(tag = "AddGenjinCustomActivity")
    private void refresh(EventBusEntity entity) {
        getList(id,1);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
}
