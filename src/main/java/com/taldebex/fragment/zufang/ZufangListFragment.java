/*
 * Shows a paged, pull-to-refresh list of rental listings and lets the user narrow it with a search
 * box and four filters picked from popup lists. The filter options come from one request made when
 * the view is created and are kept in mEntity. The list rows come from HttpUtil.findSecondHouse,
 * which is sent the current filter ids and search text. Filter picks, search submits and two
 * EventBus events all call initPtr, which schedules an auto refresh that reloads from page 1.
 * Scrolling to the end asks for page + 1 with the same filters. Tapping a row either hands the
 * listing back to the calling activity or opens its detail screen, depending on style.
 */
package com.taldebex.fragment.zufang;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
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
import com.taldebex.activity.newHouse.MapFindHouseActivity;
import com.taldebex.activity.zufang.ZufangAddHouseResouse1Activity;
import com.taldebex.activity.zufang.ZufangListDetialActivity;
import com.taldebex.adapter.ZufangListAdapter;
import com.taldebex.entity.ErshoufangFilterEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.ZufangListEntity;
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
 * Instances are built with arguments instead of an empty constructor; type and style live in
 * fields and are also put in the fragment's arguments Bundle, so a re-created fragment has them.
 */
@SuppressLint("ValidFragment")
public class ZufangListFragment extends Fragment implements View.OnClickListener, PagingListView.Pagingable {
    /**
     * Kept so that onClick can look up the popup anchor and the tapped filter button later.
     */
    private View mView;
    private LayoutInflater mLayoutInflater;
    private LinearLayout mTitLinear;
    private LinearLayout mLlHeadLeft;
    private TextView mTvHeadLeft;
    private ClearEditText mEtSearch;
    private RelativeLayout mLlHeadRight;
    private ImageView mMap;
    private ImageView mAddCustom;
    private TextView mQuyu;
    private TextView mJiage;
    private TextView mMianji;
    private TextView mJushi;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private PagingListView mZufangListListView;
    private PtrClassicFrameLayout mZufangListPtr;
    private ZufangListAdapter mZufangListAdapter;
    /**
     * Holds only the most recently received page, while mAllList accumulates every page since the
     * last page 1; item clicks index mAllList by list position, so rows must be appended to both
     * the adapter and mAllList in the same order.
     */
    List<ZufangListEntity.DatasEntity> mList;
    List<ZufangListEntity.DatasEntity> mAllList = new ArrayList<>();
    /**
     * Sent unchanged with every list request.
     */
    private int type;
    /**
     * 1 and 2 make a row tap return the listing as an activity result (codes 15 and 20); any other
     * value, including 0, opens the detail screen instead.
     */
    private int style;

    public ZufangListFragment(int type, int style) {
        this.type = type;
        this.style = style;
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("style", style);
        setArguments(args);
    }

    /**
     * Leaves type and style at 0 unless onCreateView finds them in the arguments Bundle.
     */
    public ZufangListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Values from the arguments win; the field value is only the fallback when a key is
            // absent.
            type = getArguments().getInt("type", type);
            style = getArguments().getInt("style", style);
        }
        // Registration here is paired with unregister in onDestroy; the subscriber methods below
        // only work while registered.
        EventBus.getDefault().register(this);
        mLayoutInflater = LayoutInflater.from(getActivity());
        mView = inflater.inflate(R.layout.fragment_zufang_list, container, false);
        // The filter-options request runs asynchronously; until it succeeds, mEntity stays null
        // and every filter tap shows the toast instead of a popup.
        queryItems();
        initView(mView);
        // Besides installing the refresh handler, this schedules the first automatic refresh, so
        // page 1 is loaded without any user action.
        initPtr();
        return mView;
    }

    /**
     * The last page that loaded successfully; onLoadMoreItems asks for page + 1, and a failed
     * request leaves it unchanged.
     */
    private int page;

    private void initView(View view) {
        mTitLinear = (LinearLayout) view.findViewById(R.id.tit_linear);
        mLlHeadLeft = (LinearLayout) view.findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(this);
        mTvHeadLeft = (TextView) view.findViewById(R.id.tv_head_left);
        mEtSearch = (ClearEditText) view.findViewById(R.id.et_search);
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter reacts, so one press does not trigger two reloads
                // from the down and up events.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
//                    按enter键后女键盘隐藏
                    InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // Reloads from page 1 with the text now in the search box.
                    initPtr();
                }
                // Returning false lets the key event continue to the edit text's normal handling.
                return false;
            }
        });
        mLlHeadRight = (RelativeLayout) view.findViewById(R.id.ll_head_right);
        mMap = (ImageView) view.findViewById(R.id.map);
        mMap.setOnClickListener(this);
        mAddCustom = (ImageView) view.findViewById(R.id.add_custom);
        mAddCustom.setOnClickListener(this);
        mQuyu = (TextView) view.findViewById(R.id.quyu);
        mQuyu.setOnClickListener(this);
        mJiage = (TextView) view.findViewById(R.id.jiage);
        mJiage.setOnClickListener(this);
        mMianji = (TextView) view.findViewById(R.id.mianji);
        mMianji.setOnClickListener(this);
        mJushi = (TextView) view.findViewById(R.id.jushi);
        mJushi.setOnClickListener(this);
        mZufangListPtr = (PtrClassicFrameLayout) view.findViewById(R.id.zufang_list_ptr);
        mZufangListListView = (PagingListView) view.findViewById(R.id.zufang_list__listView);
        mEmptyView = (RelativeLayout) view.findViewById(R.id.empty_view);
        mErrorTip = (TextView) view.findViewById(R.id.error_tip);
        // The ListView shows mEmptyView by itself whenever the adapter reports zero rows.
        mZufangListListView.setEmptyView(mEmptyView);
        mZufangListListView.setAdapter(mZufangListAdapter = new ZufangListAdapter(getActivity(), mLayoutInflater));
        // position is used straight as an index into mAllList, which assumes the list has no
        // header rows.
        mZufangListListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Styles 1 and 2 differ only in the result code; both pass houseId and name back
                // and close the activity.
                if (style == 1) {
                    Intent mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("houseId", mAllList.get(position).getId());
                    bundle.putString("name", mAllList.get(position).getPlotName());
                    mIntent.putExtras(bundle);
                    getActivity().setResult(15, mIntent);
                    getActivity().finish();
                } else if (style == 2) {
                    Intent mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putInt("houseId", mAllList.get(position).getId());
                    bundle.putString("name", mAllList.get(position).getPlotName());
                    mIntent.putExtras(bundle);
                    getActivity().setResult(20, mIntent);
                    getActivity().finish();
                } else {
                    // The detail screen gets id, isCollect and name as individual extras, not as a
                    // Bundle.
                    Intent intent = new Intent(getActivity(), ZufangListDetialActivity.class);
                    intent.putExtra("id", mAllList.get(position).getId());
                    intent.putExtra("isCollect", mAllList.get(position).getIsCollect());
                    intent.putExtra("name", mAllList.get(position).getPlotName());
                    getActivity().startActivity(intent);
                }
            }
        });
        // The paging list calls onLoadMoreItems when the user scrolls near the end.
        mZufangListListView.setPagingableListener(this);
    }

    private void initPtr() {
        // Each call installs a new handler; it reads the filter fields and search text when the
        // refresh begins, so values changed just before initPtr are the ones sent.
        mZufangListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down only starts a refresh when the list is already scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mZufangListListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always starts again from page 1; the accumulated rows are dropped when
                // page 1 arrives.
                getList(1, type, districtId, priceId, mianjiId, shiId, mEtSearch.getText() + "", 1);
            }
        });
        // Keeps horizontal swipes from being taken as a pull-to-refresh gesture.
        mZufangListPtr.disableWhenHorizontalMove(true);
        // autoRefresh runs 200 ms later on the UI thread; it shows the refresh header and calls
        // onRefreshBegin, which requests page 1.
        mZufangListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mZufangListPtr.autoRefresh();
            }
        }, 200);
    }

    /**
     * Both callers in this file pass status 1; p is the page number to fetch, starting at 1.
     */
    private void getList(int p, int type, int districtId, int priceId, int mianjiId, int shiId, String search, int status) {
        HttpUtil.findSecondHouse(p, type, districtId, priceId, mianjiId,
                shiId, search, status, new NetTask(getActivity()) {
                    @Override
                    public void doInUI(Response response, Integer transfer) {
                        if (response.isSuccess()) {
                            mZufangListPtr.refreshComplete();
                            // page only advances on success, so after a failure the next load-more
                            // asks for the same page again.
                            page = p;
                            mList = response.listData(ZufangListEntity.DatasEntity.class);
                            if (p == 1) {
                                // A page 1 response replaces all earlier rows instead of adding to
                                // them.
                                mAllList.clear();
                            }
                            mAllList.addAll(mList);
                            // More pages are assumed only when this page had at least 10 rows: 10
                            // rows leaves paging on, while 7 rows marks the end.
                            mZufangListListView.onFinishLoading(mList.size() >= 10);
                            // The boolean tells the adapter to replace its rows on page 1 and to
                            // append to them otherwise.
                            mZufangListAdapter.notifyDataSetChanged(mList, (p == 1));
                            if (mList.size() == 0) {
                                mZufangListListView.setEmptyView(mEmptyView);
                            }
                        } else {
                            mZufangListListView.onFinishLoading(false);
                            mZufangListPtr.refreshComplete();
                            // After a failed page 1, the list is cleared; a failed load-more keeps
                            // the rows shown. Paging stays off until the next refresh.
                            if (p == 1) {
                                mZufangListAdapter.notifyDataSetChanged(null, true);
                            } else {
                                mZufangListAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Response response) {
                        // Unlike the unsuccessful-response branch, this path leaves the rows in
                        // place for both page 1 and later pages.
                        super.onError(response);
                        mZufangListPtr.refreshComplete();
                        mZufangListListView.onFinishLoading(false);
                        mZufangListAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void queryItems() {
        HttpUtil.queryItems(new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    // Only a successful response sets mEntity; nothing in this class retries the
                    // request after a failure.
                    mEntity = response.model(ErshoufangFilterEntity.class);
                }
            }
        });
    }

    /**
     * Holds the most recently shown popup so that rows in SearchAdatper1 can dismiss it after a
     * pick.
     */
    PopupWindow mPopupWindow;

    @Override
    public void onClick(View v) {
        // The four filter buttons share the same rule: no popup until the filter options have
        // arrived.
        switch (v.getId()) {
            case R.id.mianji:
                if (null == mEntity) {
                    Toast.shortToast(getActivity(), "未获取到数据，请查看网络是否连接");
                } else {
                    // The popup hangs below the view with id view and takes its width; the second
                    // argument picks which option list to show.
                    popWindow(mView.findViewById(R.id.view), mView.findViewById(R.id.mianji));
                }
                break;
            case R.id.quyu:
                if (null == mEntity) {
                    Toast.shortToast(getActivity(), "未获取到数据，请查看网络是否连接");
                } else {
                    popWindow(mView.findViewById(R.id.view), mView.findViewById(R.id.quyu));
                }
                break;
            case R.id.ll_head_left:
                // The header's left button acts like the system back key.
                getActivity().onBackPressed();
                break;
            case R.id.add_custom:
                Intent intent = new Intent(getActivity(), ZufangAddHouseResouse1Activity.class);
                startActivity(intent);
                break;
            case R.id.map:
                Intent intent1 = new Intent(getActivity(), MapFindHouseActivity.class);
                // The extra tells the map screen to search rental listings.
                intent1.putExtra("houseType", "zufang");
                startActivity(intent1);
                break;
            case R.id.jiage:
                if (null == mEntity) {
                    Toast.shortToast(getActivity(), "未获取到数据，请查看网络是否连接");
                } else {
                    popWindow(mView.findViewById(R.id.view), mView.findViewById(R.id.jiage));
                }
                break;
            case R.id.jushi:
                if (null == mEntity) {
                    Toast.shortToast(getActivity(), "未获取到数据，请查看网络是否连接");
                } else {
                    popWindow(mView.findViewById(R.id.view), mView.findViewById(R.id.jushi));
                }
                break;
        }
    }

    /**
     * The tapped button's id picks the option list: quyu uses code "1", jiage "2", mianji "3" and
     * jushi "4"; a new adapter is built on each open.
     */
    private void popWindow(View anchor, View v) {
        switch (v.getId()) {
            case R.id.quyu://区域
                adapter = new SearchAdatper1(mEntity, "1");
                break;
            case R.id.mianji://面积
                adapter = new SearchAdatper1(mEntity, "3");
                break;
            case R.id.jushi://居室
                adapter = new SearchAdatper1(mEntity, "4");
                break;
            case R.id.jiage://价格
                adapter = new SearchAdatper1(mEntity, "2");
                break;
        }
        ListView listView = new ListView(getActivity());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView.setAdapter(adapter);
        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.WHITE);
        final RelativeLayout r = new RelativeLayout(getActivity());
        // The option list is capped at half the screen height; on a 1920 px tall screen that is
        // 960 px.
        final int maxHeight = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.5);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        r.addView(listView, rl);
        // After the first layout the listener removes itself and shrinks the list to maxHeight
        // only if its measured height is larger, so short lists keep their natural height.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (listView.getHeight() > maxHeight) {
                    listView.getLayoutParams().height = maxHeight;
                    listView.requestLayout();
                }
            }
        });

        // The popup is as wide as the anchor and only as tall as its content.
        mPopupWindow = new PopupWindow(r, anchor.getWidth(), WindowManager.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        mPopupWindow.setAnimationStyle(R.style.popupWindowAnim);
        // Focusable and outside-touchable together let a touch outside the popup or the back key
        // close it.
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(anchor);
        // Taps on the container outside any option row close the popup without changing a filter.
        r.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        // Asks for the page after the last successful one, with the same filters and the search
        // text as it is now.
        getList(page + 1, type, districtId, priceId, mianjiId, shiId, mEtSearch.getText() + "", 1);
    }

    /**
     * Null until queryItems succeeds; the filter popups read their options from it.
     */
    ErshoufangFilterEntity mEntity;
    /**
     * All four filter ids start at 0 and are sent as 0 until the user picks a value in that
     * filter.
     */
    private int districtId;//二手房区域描述对应的id
    private int priceId;//价格
    private int mianjiId;//面积
    private int shiId;//室

    /**
     * Lists the options of one filter; the style code chooses which list of the filter entity is
     * read for the count, the row text and the tap.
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
            // Code "1" reads getDd, "2" getRentPrice, "3" getMianji, and any other code falls
            // through to getShi.
            return style.equals("1") ? mEntity.getDd().size() :
                    style.equals("2") ? mEntity.getRentPrice().size() :
                            style.equals("3") ? mEntity.getMianji().size() : mEntity.getShi().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; rows read their data straight from the entity lists
            // rather than through getItem.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows are inflated once and reused through the ViewHolder kept in the view's tag.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.search_item, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (style.equals("1")) {
                holder.text.setText(this.mEntity.getDd().get(position).getName());
            } else if (style.equals("2")) {
                holder.text.setText(this.mEntity.getRentPrice().get(position).getName());
            } else if (style.equals("3")) {
                holder.text.setText(this.mEntity.getMianji().get(position).getName());
            } else if (style.equals("4")) {
                holder.text.setText(this.mEntity.getShi().get(position).getName());
            }

            // The click listener sits on the row text, not the list item, so a tap sets the
            // matching filter id in the fragment, shows the choice on its button, reloads from
            // page 1 and closes the popup.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (style.equals("1")) {
                        // Inside the adapter, mEntity is the adapter's own field, while districtId
                        // and mQuyu belong to the fragment.
                        districtId = mEntity.getDd().get(position).getId();
                        mQuyu.setText(mEntity.getDd().get(position).getName());
                        initPtr();
                        mPopupWindow.dismiss();
                    } else if (style.equals("2")) {
                        priceId = mEntity.getRentPrice().get(position).getId();
                        mJiage.setText(mEntity.getRentPrice().get(position).getName());
                        // page is also set again when the page 1 response arrives, so this only
                        // matters until the refresh completes.
                        page = 1;
                        initPtr();
                        mPopupWindow.dismiss();
                    } else if (style.equals("3")) {
                        mianjiId = mEntity.getMianji().get(position).getId();
                        mMianji.setText(mEntity.getMianji().get(position).getName());
                        page = 1;
                        initPtr();
                        mPopupWindow.dismiss();
                    } else if (style.equals("4")) {
                        shiId = mEntity.getShi().get(position).getId();
                        mJushi.setText(mEntity.getShi().get(position).getName());
                        page = 1;
                        initPtr();
                        mPopupWindow.dismiss();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView text;
        }
    }
    private SearchAdatper1 adapter;
    /**
     * An event posted with this tag reloads the list from page 1.
     */
    @Subscriber(tag = "ZufangDujiafangyuanActivity")
    public void refresh(EventBusEntity event) {
        initPtr();
    }
    /**
     * An event posted with this tag also reloads the list from page 1 with the current filters.
     */
    @Subscriber(tag = "ZufangAddHouseResouse3Activity")
    public void refresh3(EventBusEntity event) {
        initPtr();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView so the destroyed fragment stops receiving
        // refresh events.
        EventBus.getDefault().unregister(this);
    }
}
