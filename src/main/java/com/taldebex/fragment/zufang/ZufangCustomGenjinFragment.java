/*
 * Shows one rental customer's follow-up records as a paged list, with a customer-conversion popup
 * and a button that opens the add-record screen. onCreateView takes the id from the arguments,
 * registers on the event bus and builds the views, and initView then asks for page 1. The first
 * load, the list's load-more callback and the event-bus refresh all go through getList. Its reply
 * updates the shared page counter, the list's paging state and the adapter. Event-bus registration
 * starts in onCreateView and ends in onDestroy.
 */
package com.taldebex.fragment.zufang;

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
import com.taldebex.activity.zufang.ZufangAddGenjinCustomActivity;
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
 * 跟进记录的碎片
 */
@SuppressLint("ValidFragment")
public class ZufangCustomGenjinFragment extends Fragment implements View.OnClickListener, PagingListView.Pagingable {

    private View mView;
    private TextView mErrorTip;
    private LinearLayout mLinear;
    private RelativeLayout mRelative;
    private RelativeLayout mEmptyView;
    private PagingListView mGenjinListView;
    private ErshoufangCustomGenjinAdapter mAdapter;
    private LayoutInflater mInflater;
    private FrameLayout mMenuContainer;
    private TextView mKehuzhuanhua;
    private TextView mAddGenjin;
    /**
     * Customer id used for the list request and passed to the add screen; it stays 0 if neither
     * the constructor nor the arguments supplied one.
     */
    private int id;
    /**
     * Last page that loaded successfully; a failed or erroring request leaves it alone, so the
     * next load-more asks for the same page again.
     */
    private int page;

    public static ZufangCustomGenjinFragment newInstance(int id) {
        ZufangCustomGenjinFragment fragment = new ZufangCustomGenjinFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The customer id comes through this constructor and is kept in a field; newInstance also keeps it
     * in the arguments. The lint check on fragment constructors is suppressed on the class.
     */
    public ZufangCustomGenjinFragment(int id) {
        this.id = id;
    }

    /**
     * The system recreates fragments through this no-argument constructor, and the id is then
     * restored from the arguments in onCreateView.
     */
    public ZufangCustomGenjinFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The field is the default, so an id set by the constructor survives when the
            // arguments lack the key.
            id = getArguments().getInt("id", id);
        }

        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.fragment_zufang_custom_genjin, container, false);
        mInflater = LayoutInflater.from(getActivity());
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mMenuContainer = view.findViewById(R.id.menu_container);
        mRelative = view.findViewById(R.id.relative);
        mGenjinListView = view.findViewById(R.id.genjin__listView);
        //监听分页加载事件
        mGenjinListView.setPagingableListener(this);
        mEmptyView = view.findViewById(R.id.empty_view);
        mErrorTip = view.findViewById(R.id.error_tip);
        mLinear = view.findViewById(R.id.linear);
        mKehuzhuanhua = view.findViewById(R.id.kehuzhuanhua);
        mKehuzhuanhua.setOnClickListener(this);
        mAddGenjin = view.findViewById(R.id.add_genjin);
        mAddGenjin.setOnClickListener(this);
        // The adapter must exist before getList runs, because the reply writes straight into it.
        mGenjinListView.setAdapter(mAdapter = new ErshoufangCustomGenjinAdapter(getActivity(), mInflater));
        /**
         * 获取二手房客户/租房跟进记录列表
         */
        getList(id, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kehuzhuanhua:
                //客户转化
                showPopwindow();
                break;
            case R.id.add_genjin:
                Intent intent = new Intent(getActivity(), ZufangAddGenjinCustomActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }


    private void getList(int hireUserId, final int p) {
        HttpUtil.zufangGenjinList(hireUserId, p, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    List<ErshoufangGenjinListEntity.DatasEntity> list = response.listData(ErshoufangGenjinListEntity.DatasEntity.class);
                    // The page counter only moves here, after a successful reply.
                    page = p;
                    // Ten rows count as a full page: a 10-row page 2 keeps load-more on, so
                    // scrolling asks for page 3, while a 7-row page ends paging.
                    mGenjinListView.onFinishLoading(list.size() >= 10);
                    // The flag is true only for page 1, so the first load and an event refresh are
                    // marked as fresh loads and later pages are not.
                    mAdapter.notifyDataSetChanged(list, p == 1);
                    if (list.size() == 0) {
                        // The empty view is attached only when a reply comes back with no rows, so
                        // until then the list shows nothing extra.
                        mGenjinListView.setEmptyView(mEmptyView);
                    }
                } else {
                    // A failed reply stops paging, and the adapter redraws with the rows it
                    // already holds.
                    mGenjinListView.onFinishLoading(false);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                // After the base class's own error handling, only paging is stopped here; the
                // adapter is not touched.
                mGenjinListView.onFinishLoading(false);
            }
        });
    }

    /**
     * 点击客户转化，出现PopWindow
     */
    private void showPopwindow() {
        AnimtorUtils.color(mMenuContainer, 0xffffff, 0xffffff);


        View view = mInflater.inflate(R.layout.kehuzhuanhua, null);
        // The popup sizes itself to its content, which is inflated without a parent.
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // The color 0xffffff has a zero alpha byte, so the background is transparent. Setting a
        // background lets the focusable popup close on an outside touch or the back key.
        ColorDrawable dw = new ColorDrawable(0xffffff);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Measuring with UNSPECIFIED gives the content its natural size before it is shown, so its
        // height can be used for the offset below.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // showAsDropDown starts at the anchor's lower-left corner. The offsets move the popup 32
        // px right and up by its own height plus 140 px, so a 200 px tall popup is shifted 340 px
        // up above mRelative's bottom edge.
        popupWindow.showAsDropDown(mRelative, 32, -height - 140);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AnimtorUtils.color(mMenuContainer, 0xffffff, 0xffffff);
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        // This asks for the page after the last one that loaded successfully; for example, after
        // pages 1 and 2 loaded, it requests page 3.
        getList(id, page + 1);
    }

    /**
     * 添加完跟进记录回到该界面刷新
     *
     * @param entity
     */
    @Subscriber(tag = "ZufangAddGenjinCustomActivity")
    private void refresh(EventBusEntity entity) {
        // Reloads from page 1 when an event with this tag is posted, so the list is marked as a
        // fresh load.
        getList(id, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
