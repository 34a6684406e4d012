/*
 * Shows a paged, pull-to-refresh list of listings that the user can narrow with search text and
 * four dropdown filters, and either open in detail or hand back to the calling activity.
 * onCreateView reads type and style from the arguments, registers with EventBus, starts the
 * filter-options request (queryItems fills mEntity), builds the views and calls initPtr. initPtr
 * schedules an auto refresh that loads page 1 through getList, and paging asks for page + 1
 * through onLoadMoreItems; getList merges each page into mAllList and the list adapter. Choosing a
 * filter entry, pressing Enter in the search box or receiving either EventBus event calls initPtr
 * again, so every change restarts from page 1 with the current filter ids.
 */
package com.taldebex.fragment.ershoufang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.ershoufang.AddHouseResouse1Activity;
import com.taldebex.activity.ershoufang.ErshoufangListDetialActivity;
import com.taldebex.activity.newHouse.MapFindHouseActivity;
import com.taldebex.adapter.ErshoufangListAdapter;
import com.taldebex.base.BaseFragment;
import com.taldebex.entity.ErshoufangFilterEntity;
import com.taldebex.entity.ErshoufangListEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.ScreenUtils;
import com.taldebex.utils.Toast;
import com.taldebex.utils.paginte.PagingListView;
import com.taldebex.view.ClearEditText;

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

/**
 * The fragment takes its settings through the constructor, which also keeps them in the arguments,
 * so this lint check is silenced.
 */
@SuppressLint("ValidFragment")
public class ErShouFangListFragment extends BaseFragment implements PagingListView.Pagingable, View.OnClickListener {
    private PagingListView mErshoufangListListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;

    private ErshoufangListAdapter mErshoufangListAdapter;
    private PtrClassicFrameLayout mErshoufangListPtr;
    /**
     * Holds only the rows of the most recent successful response, replaced on every load.
     */
    List<ErshoufangListEntity.DatasEntity> mList;
    private ClearEditText mEtSearch;
    private int type;
    /**
     * With 1 or 2 a row click returns the chosen row to the caller with result code 13 or 19; any
     * other value opens the detail screen.
     */
    private int style;//跳转样式
    /**
     * Accumulates every loaded page in display order; it is cleared only when a page 1 response
     * succeeds.
     */
    List<ErshoufangListEntity.DatasEntity> mAllList = new ArrayList<ErshoufangListEntity.DatasEntity>();
    private LayoutInflater mLayoutInflater;
    private LinearLayout mLlHeadLeft;
    private ImageView mMap;
    private ImageView mAddCustom;
    /**
     * The four filter ids start at 0 and keep the last choice made in the popup; every getList
     * call sends all four.
     */
    private int districtId;
    private int shiId;
    private int mianjiId;
    private int priceId;
    private TextView mQuyu;
    private TextView mJiage;
    private TextView mJushi;
    private TextView mMianji;
    private View mView;
    /**
     * Stays null until queryItems gets a successful response; the filter tabs check it before
     * opening a popup.
     */
    ErshoufangFilterEntity mEntity;
    /**
     * Holds the popup most recently shown, so a row click in SearchAdatper1 can dismiss it.
     */
    PopupWindow mPopupWindow;
    /**
     * Last page number loaded successfully; onLoadMoreItems requests page + 1.
     */
    private int page;
    private SearchAdatper1 adapter;
    private View view11;

    /**
     * Copies type and style into the arguments as well as the fields, so a fragment rebuilt
     * through the no-argument constructor gets them back in onCreateView.
     */
    public ErShouFangListFragment(int type, int style) {
        this.type = type;
        this.style = style;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("style", style);
        setArguments(args);
    }

    /**
     * Used when the framework recreates the fragment; type and style then come only from the
     * arguments.
     */
    public ErShouFangListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The current field values serve as defaults, so a fragment without arguments keeps type
        // and style at 0.
        if (getArguments() != null) {
            type = getArguments().getInt("type", type);
            style = getArguments().getInt("style", style);
        }
        // Registration here is paired with unregister in onDestroy, so the subscribers below stay
        // active until the fragment is destroyed.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.fragment_er_shou_fang_list, container, false);
        mLayoutInflater = LayoutInflater.from(getActivity());
        // The request runs asynchronously; mEntity is filled later on the UI thread, and until
        // then the filter tabs only show a toast.
        queryItems();
        initView(mView);
        // Must run after initView, because the refresh handler reads mErshoufangListPtr,
        // mErshoufangListListView and mEtSearch.
        initPtr();
        return mView;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        view11 = view.findViewById(R.id.view);
        mEtSearch = (ClearEditText) view.findViewById(R.id.et_search);
        // On the Enter key-down the keyboard is hidden and initPtr reloads page 1 with the current
        // search text; returning false lets the edit text still receive the event.
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    initPtr();
                }
                return false;
            }
        });
        mErshoufangListPtr = (PtrClassicFrameLayout) view.findViewById(R.id.ershoufang_list_ptr);
        mErshoufangListListView = (PagingListView) view.findViewById(R.id.ershoufang_list__listView);
        mEmptyView = (RelativeLayout) view.findViewById(R.id.empty_view);
        mErrorTip = (TextView) view.findViewById(R.id.error_tip);

        // The empty view appears whenever the adapter reports no rows.
        mErshoufangListListView.setEmptyView(mEmptyView);
        mErshoufangListAdapter = new ErshoufangListAdapter(getActivity(), mLayoutInflater);
        mErshoufangListListView.setAdapter(mErshoufangListAdapter);
        mErshoufangListListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes mAllList directly; styles 1 and 2 differ only in
                // the result code handed back before the host activity finishes.
                if (style == 1) {
                    Intent mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("houseId", mAllList.get(position).getId());
                    bundle.putString("name", mAllList.get(position).getPlotName());
                    mIntent.putExtras(bundle);
                    getActivity().setResult(13, mIntent);
                    getActivity().finish();
                } else if (style == 2) {
                    Intent mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("houseId", mAllList.get(position).getId());
                    bundle.putString("name", mAllList.get(position).getPlotName());
                    mIntent.putExtras(bundle);
                    getActivity().setResult(19, mIntent);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), ErshoufangListDetialActivity.class);
                    intent.putExtra("id", mAllList.get(position).getId());
                    intent.putExtra("isCollect", mAllList.get(position).getIsCollect());
                    intent.putExtra("name", mAllList.get(position).getPlotName());
                    getActivity().startActivity(intent);
                }
            }
        });
        // The list calls onLoadMoreItems when the user reaches its end while paging is still
        // enabled.
        mErshoufangListListView.setPagingableListener(this);

        mMap = (ImageView) view.findViewById(R.id.map);
        mMap.setOnClickListener(this);
        mAddCustom = (ImageView) view.findViewById(R.id.add_custom);
        mAddCustom.setOnClickListener(this);

        mLlHeadLeft = (LinearLayout) view.findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(this);

        mQuyu = (TextView) view.findViewById(R.id.quyu);
        mQuyu.setOnClickListener(this);

        mJiage = (TextView) view.findViewById(R.id.jiage);
        mJiage.setOnClickListener(this);

        mMianji = (TextView) view.findViewById(R.id.mianji);
        mMianji.setOnClickListener(this);

        mJushi = (TextView) view.findViewById(R.id.jushi);
        mJushi.setOnClickListener(this);
    }

    /**
     * Each call installs a fresh handler and schedules a new auto refresh, so calling it again is
     * how filter changes, searches and EventBus events reload the list from page 1.
     */
    private void initPtr() {
        mErshoufangListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull starts a refresh only when the list cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mErshoufangListListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Item clicks read mAllList by position, so it is emptied when page 1 arrives,
                // keeping it aligned with the rows the adapter shows.
                getList(1, type, districtId, priceId, mianjiId, shiId, mEtSearch.getText() + "",0);
            }
        });
        // Horizontal drags are not treated as pulls, so sideways gestures do not start a refresh.
        mErshoufangListPtr.disableWhenHorizontalMove(true);
        // The auto refresh runs 200 ms later from the view's message queue, not inside the current
        // call.
        mErshoufangListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mErshoufangListPtr.autoRefresh();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        // Map and add buttons open their screens, the header's left area acts as back, and the
        // four filter tabs open a dropdown.
        switch (v.getId()) {
            case R.id.map:
                Intent intent1=new Intent(getActivity(),MapFindHouseActivity.class);
                intent1.putExtra("houseType","ershoufang");
                startActivity(intent1);
                break;
            case R.id.add_custom:
                Intent intent = new Intent(getActivity(), AddHouseResouse1Activity.class);
                startActivity(intent);
                break;
            case R.id.ll_head_left:
                getActivity().onBackPressed();
                break;
            case R.id.quyu:
                // The filter tabs need the options from queryItems; without them the user gets a
                // toast asking them to check the network instead of a popup.
                if(mEntity==null){
                    Toast.shortToast(getActivity(),"未获取到数据，请查看网络是否连接");
                }else{
                    // The first argument is the anchor the popup drops below and takes its width
                    // from; the second only chooses which option list is shown.
                    popWindow(mView.findViewById(R.id.view), mView.findViewById(R.id.quyu));
                }
                break;
            case R.id.jiage:
                if(mEntity==null){
                    Toast.shortToast(getActivity(),"未获取到数据，请查看网络是否连接");
                }else{
                    popWindow(mView.findViewById(R.id.view), mView.findViewById(R.id.jiage));
                }

                break;
            case R.id.mianji:
                if(mEntity==null){
                    Toast.shortToast(getActivity(),"未获取到数据，请查看网络是否连接");
                }else{
                    popWindow(mView.findViewById(R.id.view), mView.findViewById(R.id.mianji));
                }

                break;
            case R.id.jushi:
                if(mEntity==null){
                    Toast.shortToast(getActivity(),"未获取到数据，请查看网络是否连接");
                }else{
                    popWindow(mView.findViewById(R.id.view), mView.findViewById(R.id.jushi));
                }

                break;
        }
    }

    /**
     * Only a successful response sets mEntity; a failed one leaves it null, and nothing here asks
     * again.
     */
    private void queryItems() {
        HttpUtil.queryItems(new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mEntity = response.model(ErshoufangFilterEntity.class);
                }
            }
        });
    }

    /**
     * pageNum is final so the callback can tell a first page from a later one; every caller in
     * this class passes 0 for status.
     */
    private void getList(final int pageNum, int type, int districtId, int priceId, int mianjiId, int shiId, String search,int status) {
        HttpUtil.findSecondHouse(pageNum, type, districtId, priceId, mianjiId, shiId, search,status,new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mErshoufangListPtr.refreshComplete();
                    // page advances only on success, so a failed load-more asks for the same page
                    // on the next attempt.
                    page = pageNum;
                    mList = response.listData(ErshoufangListEntity.DatasEntity.class);
                    if (pageNum == 1) {
                        mAllList.clear();
                    }
                    mAllList.addAll(mList);
                    // Paging stays on only when the page brought at least 10 rows; for example, a
                    // page of 7 rows turns further loading off.
                    mErshoufangListListView.onFinishLoading(mList.size() >= 10);
                    // The second argument tells the adapter whether these rows start a new list
                    // (page 1) or follow the earlier pages.
                    mErshoufangListAdapter.notifyDataSetChanged(mList, pageNum == 1);
                    if (mList.size() == 0) {
                        mErshoufangListListView.setEmptyView(mEmptyView);
                    }
                } else {
                    // On an unsuccessful response paging is turned off; page 1 clears the adapter
                    // with null, while later pages keep the rows already shown.
                    mErshoufangListListView.onFinishLoading(false);
                    mErshoufangListPtr.refreshComplete();
                    if (pageNum == 1) {
                        mErshoufangListAdapter.notifyDataSetChanged(null, true);
                    } else {
                        mErshoufangListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                mErshoufangListPtr.refreshComplete();
                mErshoufangListListView.onFinishLoading(false);
                mErshoufangListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Filter codes: quyu uses "1", jiage "2", mianji "3", jushi "4"; SearchAdatper1 picks its
     * option list from that code.
     */
    private void popWindow(View view, View v) {
        switch (v.getId()) {
            case R.id.quyu:
                adapter = new SearchAdatper1(mEntity, "1");
                break;
            case R.id.jiage:
                adapter = new SearchAdatper1(mEntity, "2");
                break;
            case R.id.mianji:
                adapter = new SearchAdatper1(mEntity, "3");
                break;
            case R.id.jushi:
                adapter = new SearchAdatper1(mEntity, "4");
                break;
        }
        // The dropdown is built in code: a white ListView with 1-pixel dividers inside a
        // RelativeLayout that fills the popup.
        final ListView listView = new ListView(getActivity());
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.WHITE);
        RelativeLayout layout = new RelativeLayout(getActivity());

        // On a 1920-pixel-high screen, for example, the list is limited to 960 pixels.
        final int maxHeight = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.5);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layout.addView(listView, layoutParams);
        // Cap the dropdown list at half the screen height
        listView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself first, so the height check runs only after
                        // the first layout pass.
                        listView.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        if (listView.getHeight() > maxHeight) {
                            listView.getLayoutParams().height = maxHeight;
                            listView.requestLayout();
                        }
                    }
                });
        // The popup is as wide as the anchor view and as tall as its content.
        mPopupWindow = new PopupWindow(layout, view.getWidth(),
                LinearLayout.LayoutParams.WRAP_CONTENT, false);
        // The translucent dark background, together with outside touch, lets a tap outside the
        // popup close it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        mPopupWindow.setAnimationStyle(R.style.popupWindowAnim);
        // Focusable lets the popup take key events, so the back key closes it before reaching the
        // activity.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(view);
        // A tap on the container area not covered by the list closes the popup.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        getList(page + 1, type, districtId, priceId, mianjiId, shiId, mEtSearch.getText() + "",0);
    }

    /**
     * Both subscribers react to events posted with their tag by restarting the list from page 1;
     * the event content is not read.
     */
    @Subscriber(tag = "DujiafangyuanActivity")
    public void refresh(EventBusEntity event) {
        initPtr();
    }

    @Subscriber(tag = "AddHouseResouse3Activity")
    public void refresh3(EventBusEntity event) {
        initPtr();
    }

    /**
     * Adapter for the filter popup; its code string picks which of mEntity's four option lists it
     * shows and which filter field a click sets.
     */
    class SearchAdatper1 extends BaseAdapter {
        private ErshoufangFilterEntity mEntity;
        private String style;

        public SearchAdatper1(ErshoufangFilterEntity mEntity, String type) {
            this.mEntity = mEntity;
            this.style = type;
        }

        @Override
        public int getCount() {
            // "1" counts getDd, "2" getPrice, "3" getMianji, and any other code counts getShi.
            return  style.equals("1")?mEntity.getDd().size():style.equals("2")?mEntity.getPrice().size():style.equals("3")?mEntity.getMianji().size():mEntity.getShi().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than an option; rows are read from mEntity by
            // position instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the holder stored as the row's tag, so findViewById runs only when a new row
            // is inflated.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.search_item, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(io.rong.callkit.R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Sets the row text from the option list that matches the code, at the same position
            // getCount counted.
            if(style.equals("1")){
                holder.text.setText(mEntity.getDd().get(position).getName());
            }
            else  if(style.equals("2")){
                holder.text.setText(mEntity.getPrice().get(position).getName());
            }
           else if(style.equals("3")){
                holder.text.setText(mEntity.getMianji().get(position).getName());
            }
            else if(style.equals("4")){
                holder.text.setText(mEntity.getShi().get(position).getName());
            }
            // A new listener is set on every bind, so it always captures the position the reused
            // row currently shows.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each branch stores the chosen option's id in its filter field, shows the
                    // option name on its tab, reloads through initPtr and closes the popup.
                    if(style.equals("1")) {
                        districtId = mEntity.getDd().get(position).getId();
                        mQuyu.setText(mEntity.getDd().get(position).getName());
                        initPtr();
                        mPopupWindow.dismiss();
                    }
                    else if(style.equals("2")) {
                        priceId = mEntity.getPrice().get(position).getId();
                        mJiage.setText(mEntity.getPrice().get(position).getName());
                        page=1;
                        initPtr();
                        mPopupWindow.dismiss();
                    }
                   else if(style.equals("3")) {
                        mianjiId = mEntity.getMianji().get(position).getId();
                        mMianji.setText(mEntity.getMianji().get(position).getName());
                        page=1;
                        initPtr();
                        mPopupWindow.dismiss();
                    }
                   else if(style.equals("4")) {
                        shiId = mEntity.getShi().get(position).getId();
                        mJushi.setText(mEntity.getShi().get(position).getName());
                        page=1;
                        initPtr();
                        mPopupWindow.dismiss();
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches the row's text view between binds.
         */
        class ViewHolder {
            public TextView text;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView, so EventBus stops calling the refresh
        // subscribers once the fragment is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
