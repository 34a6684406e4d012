/*
 * Shows a paged list of follow-up records for one customer id. It also offers buttons to open a
 * popup menu or to add a follow-up. onCreateView reads the id, registers with EventBus and builds
 * the views, and initView wires the paging list and loads page 1. Each response updates the page
 * counter and tells the list whether more pages may follow. Scrolling requests the next page, and
 * an EventBus post with the add-screen tag reloads page 1. The registration made in onCreateView
 * is released in onDestroy.
 */
package com.taldebex.fragment.jinrong;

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
import com.taldebex.activity.jinrong.JinrongAddGenjinCustomActivity;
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
 * The id is passed through the constructor and kept in the arguments; the lint check on fragment
 * constructors is suppressed.
 */
@SuppressLint("ValidFragment")
public class JinrongCustomGenjinFragment extends Fragment implements View.OnClickListener, PagingListView.Pagingable {

    private View mView;
    private PagingListView mGenjinListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private LinearLayout mLinear;
    private TextView mKehuzhuanhua;
    private TextView mAddGenjin;
    /**
     * Comes from the constructor and is replaced by the "id" argument in onCreateView.
     */
    private int id;
    private RelativeLayout mRelative;
    private FrameLayout mMenuContainer;
    private LayoutInflater mInflater;
    private ErshoufangCustomGenjinAdapter mAdapter;
    /**
     * The last page that loaded successfully. It is 0 before the first success, so an early
     * load-more asks for page 1.
     */
    private int page;

    public static JinrongCustomGenjinFragment newInstance(int id) {
        JinrongCustomGenjinFragment fragment = new JinrongCustomGenjinFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    public JinrongCustomGenjinFragment(int id) {
        this.id = id;
    }

    public JinrongCustomGenjinFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            id = getArguments().getInt("id", id);
        }
        // Needed so the refresh method receives posts; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.fragment_jinrong_custom_genjin, container, false);
        mInflater = LayoutInflater.from(getActivity());
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mMenuContainer = (FrameLayout) view.findViewById(R.id.menu_container);
        mRelative = (RelativeLayout) view.findViewById(R.id.relative);
        mGenjinListView = (PagingListView) view.findViewById(R.id.genjin__listView);
        // The list calls onLoadMoreItems when it wants the next page.
        mGenjinListView.setPagingableListener(this);
        mEmptyView = (RelativeLayout) view.findViewById(R.id.empty_view);
        mErrorTip = (TextView) view.findViewById(R.id.error_tip);
        mLinear = (LinearLayout) view.findViewById(R.id.linear);
        mKehuzhuanhua = (TextView) view.findViewById(R.id.kehuzhuanhua);
        mKehuzhuanhua.setOnClickListener(this);
        mAddGenjin = (TextView) view.findViewById(R.id.add_genjin);
        mAddGenjin.setOnClickListener(this);
        // The adapter is set before the first getList, because the response callback uses it.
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
                Intent intent = new Intent(getActivity(), JinrongAddGenjinCustomActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }


    private void getList(int id, final int pageNum) {
        HttpUtil.getJinrongGenjinList(id, pageNum, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfers) {
                if (response.isSuccess()) {
                    List<ErshoufangGenjinListEntity.DatasEntity> errorlist = response.listData(ErshoufangGenjinListEntity.DatasEntity.class);
                    // page changes only on success, so a failed page is asked for again with the
                    // same number.
                    page = pageNum;
                    // Ten rows count as a full page. For example, 10 rows leave paging on, and 7
                    // rows end it.
                    mGenjinListView.onFinishLoading(errorlist.size() >= 10);
                    // The flag is true only for page 1.
                    mAdapter.notifyDataSetChanged(errorlist, pageNum == 1);
                    // A page with zero rows attaches the empty view, for example when the customer
                    // has no follow-ups yet.
                    if (errorlist.size() == 0) {
                        mGenjinListView.setEmptyView(mEmptyView);
                    }
                } else {
                    // A failed response stops paging and refreshes the adapter without new rows.
                    mGenjinListView.onFinishLoading(false);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                // Network errors also stop the loading state, so the list does not wait forever.
                mGenjinListView.onFinishLoading(false);

            }
        });

    }

    private void showPopwindow() {
        AnimtorUtils.color(mMenuContainer, 0x00FFFFFF, 0x00FFFFFF);
        View popContent = mInflater.inflate(R.layout.kehuzhuanhua, null);
        PopupWindow mPaoPao = new PopupWindow(popContent, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with a background drawable, so touches outside the popup and the back key
        // dismiss it.
        mPaoPao.setFocusable(true);

        ColorDrawable dw = new ColorDrawable(0x00FFFFFF);
        mPaoPao.setBackgroundDrawable(dw);
        mPaoPao.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The popup is measured before it is shown so its height can set the offset. A height of
        // 200 gives y = -200 - 140 = -340, which places it above the anchor.
        popContent.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupWidth = popContent.getMeasuredWidth();
        int popupHeight = popContent.getMeasuredHeight();
        //位置显示在按钮的左上角。
        mPaoPao.showAsDropDown(mRelative, 32, -popupHeight - 140);
        mPaoPao.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                AnimtorUtils.color(mMenuContainer, 0x00FFFFFF, 0x00FFFFFF);
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        // Asks for the page after the last one that loaded.
        getList(id, page + 1);
    }

    /**
     * Any post with this tag reloads page 1, passing the first-page flag to the adapter.
     */
    @Subscriber(tag = "JinrongAddGenjinCustomActivity")
    private void refresh(EventBusEntity entity) {
        getList(id, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus holds no reference after the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
