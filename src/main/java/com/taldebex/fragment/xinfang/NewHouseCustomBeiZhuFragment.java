/*
 * Shows a customer's remarks as a paged list and offers a menu for turning the customer into a
 * second-hand, rental or finance customer. onCreateView registers with EventBus, and initView
 * starts two independent requests: one for the customer's details, kept in model, and one for page
 * 1 of the remarks. The conversion menu is a popup whose three entries open the matching
 * add-customer screen with the name and phone from model. Those entries therefore do nothing until
 * the details request has succeeded. Adding a remark opens another screen, whose tagged event
 * reloads page 1.
 */
package com.taldebex.fragment.xinfang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.ershoufang.AddHouseCustom1Activity;
import com.taldebex.activity.jinrong.JinrongCustom1Activity;
import com.taldebex.activity.newHouse.AddRemarksActivity;
import com.taldebex.activity.zufang.ZufangAddHouseCustom1Activity;
import com.taldebex.adapter.BeiZhuAdapter;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.NewHouseBeiZhuEntity;
import com.taldebex.entity.NewHouseCustomDetialEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.AnimtorUtils;
import com.taldebex.utils.paginte.PagingListView;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Like the other customer tab, the id comes through the constructor and is kept in the arguments,
 * and the annotation silences the fragment-constructor lint check.
 */
@SuppressLint("ValidFragment")
public class NewHouseCustomBeiZhuFragment extends Fragment implements View.OnClickListener, PagingListView.Pagingable {
    private View mView;
    private LayoutInflater mInflater;
    private PagingListView mBeizhuListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private BeiZhuAdapter mAdapter;
    /**
     * Last page index that loaded successfully; onLoadMoreItems builds on it.
     */
    private int page;
    private TextView mKanfangjihua;
    private TextView mKehuzhuanhua;
    private TextView mAddBeizhu;
    private FrameLayout mMenuContainer;
    private RelativeLayout mRelative;
    private int id;
    /**
     * Customer details used only by the conversion menu. They stay null until getDetialDate
     * succeeds.
     */
    NewHouseCustomDetialEntity.DatasEntity model;

    public static NewHouseCustomBeiZhuFragment newInstance(int id) {
        NewHouseCustomBeiZhuFragment fragment = new NewHouseCustomBeiZhuFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    public NewHouseCustomBeiZhuFragment(int id) {
        this.id = id;
    }

    public NewHouseCustomBeiZhuFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Arguments override the constructor value, so a fragment rebuilt through the
            // no-argument constructor keeps its id.
            id = getArguments().getInt("id", id);
        }
        // Paired with the unregister in onDestroy so the refresh subscriber receives events.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.fragment_new_house_bei_zhu, container, false);
        mInflater = LayoutInflater.from(getActivity());
        initView(mView);
        return mView;
    }

    private void initView(View mView) {
        mRelative = (RelativeLayout) mView.findViewById(R.id.relative);
        mMenuContainer = (FrameLayout) mView.findViewById(R.id.menu_container);
        mKanfangjihua = (TextView) mView.findViewById(R.id.kanfangjihua);
        mKanfangjihua.setOnClickListener(this);
        mKehuzhuanhua = (TextView) mView.findViewById(R.id.kehuzhuanhua);
        mKehuzhuanhua.setOnClickListener(this);
        mAddBeizhu = (TextView) mView.findViewById(R.id.add_beizhu);
        mAddBeizhu.setOnClickListener(this);
        mBeizhuListView = (PagingListView) mView.findViewById(R.id.beizhu__listView);
        mBeizhuListView.setPagingableListener(this);
        mEmptyView = (RelativeLayout) mView.findViewById(R.id.empty_view);
        mErrorTip = (TextView) mView.findViewById(R.id.error_tip);
        mBeizhuListView.setAdapter(mAdapter = new BeiZhuAdapter(getActivity(), mInflater));
        // The two requests run independently, and the list does not wait for the details.
        getDetialDate(id);
        getDate(id, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.kehuzhuanhua:
                showPopwindow();
                break;
            case R.id.add_beizhu:
                Intent intent = new Intent(getActivity(), AddRemarksActivity.class);
                // Passes the customer id to the add-remark screen under the key id.
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }

    /**
     * 列表数据
     */
    private void getDate(int id, final int pageIndex) {
        HttpUtil.searchBeiZhuList(id, pageIndex, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    // The response body is read as a list of remark entries.
                    List<NewHouseBeiZhuEntity.DatasEntity> mList = response.listData(NewHouseBeiZhuEntity.DatasEntity.class);
                    page = pageIndex;
                    // 10 or more entries means another page may follow: a page of 10 keeps paging
                    // on, while a page of 4 stops it.
                    mBeizhuListView.onFinishLoading(mList.size()>=10);
                    // Page 1 replaces the adapter's rows, and later pages append to them.
                    mAdapter.notifyDataSetChanged(mList,pageIndex == 1);
                }
            }
        });
    }

    private void showPopwindow() {
        AnimtorUtils.color(mMenuContainer, 0x00ffffff, 0x00ffffff);
        // Inflated without a parent because the popup window supplies its own container.
        View view = mInflater.inflate(R.layout.newhouse_kehuzhuanhua, null);
        TextView mErshoufang = (TextView) view.findViewById(R.id.ershoufang);
        mErshoufang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before the details have loaded are ignored.
                if (model != null) {
                    Intent intent = new Intent(getActivity(), AddHouseCustom1Activity.class);
                    Bundle bundle = new Bundle();
                    // Each target screen gets its own key prefix for name and phone, plus userType
                    // 2 and the customer id under id.
                    bundle.putString("ershoufang_custom_name", model.getName());
                    bundle.putString("ershoufang_custom_phone", model.getPhone());
                    bundle.putSerializable("userType",2);
                    bundle.putInt("id", id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        TextView mZufang = (TextView) view.findViewById(R.id.zufang);
        mZufang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model != null) {
                    Intent intent = new Intent(getActivity(), ZufangAddHouseCustom1Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("zufang_custom_name", model.getName());
                    bundle.putString("zufang_custom_phone", model.getPhone());
                    bundle.putSerializable("userType",2);
                    bundle.putInt("id", id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        TextView mJinrong = (TextView) view.findViewById(R.id.jinrong);
        mJinrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (model != null) {
                    Intent intent = new Intent(getActivity(), JinrongCustom1Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("jinrong_custom_name", model.getName());
                    bundle.putString("jinrong_custom_phone", model.getPhone());
                    bundle.putSerializable("userType",2);
                    bundle.putInt("id", id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        // Sized to the menu's content.
        PopupWindow window = new PopupWindow(view,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup takes input focus, including the back key.
        window.setFocusable(true);
        // A transparent background drawable is set so that touches outside the popup can dismiss
        // it.
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Measured by hand because the window has no size before it is shown, and the height is
        // needed for the offset below.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        // showAsDropDown places the popup under the anchor's bottom edge. The negative y moves it
        // up by its own height plus 140 pixels, so a 300-pixel menu gets an offset of -440, and x
        // shifts it 32 pixels right.
        window.showAsDropDown(mRelative, 32, -height - 140);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AnimtorUtils.color(mMenuContainer, 0x00ffffff, 0x00ffffff);
            }
        });


    }

    /**
     * 客户详情
     */
    private void getDetialDate(int id) {

        // Only a successful response stores model; on failure the menu entries stay inert.
        HttpUtil.searchCustomDetial(id, new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    model = response.modelData(NewHouseCustomDetialEntity.DatasEntity.class);
                }
            }
        });
    }

    /**
     * 继续加载
     **/
    @Override
    public void onLoadMoreItems() {
        // Continues from the last page that loaded successfully.
        getDate(id, page + 1);
    }

    /**
     * Runs when an event tagged with the add-remark screen is posted. Reloading page 1 replaces
     * the list, so it is fetched again from the start.
     */
    @Subscriber(tag = "AddRemarksActivity")
    private void refresh(EventBusEntity eventBusEntity) {
        getDate(id, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
