/*
 * Shows a pull-to-refresh, paged list of entries that can be filtered by a two-level area choice,
 * by price, year and build type, and by a free-text search. On creation it requests the filter
 * options once through queryItems, which fills mEntity and mDistinctList. It then fires an
 * automatic refresh that loads page 1. Pressing Enter, pulling down or picking any filter calls
 * getList for page 1 with the current filter fields, and reaching the end of the list calls
 * onLoadMoreItems for the next page. Each page-1 request advances mListSeq, so replies to requests
 * it replaced are dropped. The filter popups are built each time they open, and their item clicks
 * write the chosen id back into the activity's fields before reloading.
 */
package com.taldebex.activity.loupanzidian;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telveza.salehelper.R;
import com.taldebex.adapter.LoupanzidianAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.Distinct2Entity;
import com.taldebex.entity.DistinctEntity;
import com.taldebex.entity.LPZDConditionEntity;
import com.taldebex.entity.LPZDListEntity;
import com.taldebex.entity.SearchConditionEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.ScreenUtils;
import com.taldebex.utils.Toast;
import com.taldebex.utils.paginte.PagingListView;
import com.taldebex.view.ClearEditText;
import com.taldebex.view.poptabwindow.PopTwoListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * Registered as the PagingListView's paging listener, so the list calls onLoadMoreItems, and as
 * the click listener for the four filter tabs.
 */
public class LoupanzidianListActivity extends BaseActivity
        implements PagingListView.Pagingable, View.OnClickListener {
    private PtrClassicFrameLayout mLoupanzidianListPtr;
    private PagingListView mLoupanzidianListView;
    /**
     * Filter options from queryItems. They stay null until that request succeeds, and onClick
     * checks this before opening any popup.
     */
    LPZDConditionEntity mEntity;
    /**
     * Rows of the most recent successful page only, not the whole list shown.
     */
    List<LPZDListEntity.DatasEntity> list;
    private RelativeLayout mEmptyView;
    /**
     * Last page number that loaded successfully; onLoadMoreItems asks for page + 1.
     */
    private int page;
    /**
     * Generation counter, raised only by page-1 requests. Each request keeps the value current
     * when it was sent. Example: the auto refresh sends with seq 1, then the user picks a price
     * before it returns, so seq becomes 2 and the seq-1 reply is ignored.
     */
    private int mListSeq;
    private LoupanzidianAdapter mLoupanzidianAdapter;
    private LayoutInflater mLayoutInflater;
    private TextView mQuyu;
    private TextView mJiage;
    private TextView mNiandai;
    private TextView mLeixing;
    /**
     * Area and business ids sent with every list request; both start at 0 and are set only by the
     * two-level area popup.
     */
    private int areaId, businessId;
    private int priceId;
    private int yearId;
    private int buildId;
    private ImageView mTitBack;
    private ClearEditText mEtSearch;
    /**
     * Left and right ids last chosen in the area popup, passed back into it so it can show the
     * current selection.
     */
    private int districtId;
    private int distinct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loupanzidian_list);
        initView();
    }


    private void initView() {
        mEtSearch = (ClearEditText) findViewById(R.id.et_search);
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only to the key-down half of Enter, so one press sends one request, not
                // two.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    getList(1, areaId, businessId, priceId, yearId, buildId, mEtSearch.getText().toString());
                }
                // Returning false leaves the key event unconsumed, so the edit text still handles
                // Enter itself.
                return false;
            }
        });
        mQuyu = (TextView) findViewById(R.id.quyu);
        mQuyu.setOnClickListener(this);
        mJiage = (TextView) findViewById(R.id.jiage);
        mJiage.setOnClickListener(this);
        mNiandai = (TextView) findViewById(R.id.niandai);
        mNiandai.setOnClickListener(this);
        mLeixing = (TextView) findViewById(R.id.leixing);
        mLeixing.setOnClickListener(this);
        mTitBack = (ImageView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mLoupanzidianListPtr = (PtrClassicFrameLayout) findViewById(R.id.loupanzidian_list_ptr);

        mLoupanzidianListView = (PagingListView) findViewById(R.id.loupanzidian_listView);
        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mErrorTip = (TextView) findViewById(R.id.error_tip);

        // Lets the ListView show mEmptyView whenever the adapter has no rows.
        mLoupanzidianListView.setEmptyView(mEmptyView);

        mLayoutInflater = LayoutInflater.from(this);
        mLoupanzidianListView.setAdapter(mLoupanzidianAdapter = new LoupanzidianAdapter(mLayoutInflater, this));
        mLoupanzidianListView.setPagingableListener(this);

        // Filter options are requested alongside the first list load; the two replies do not
        // depend on each other.
        queryItems();
        initPtr();

    }

    private void initPtr() {
        mLoupanzidianListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the list cannot scroll further up, so
                // dragging down in mid-list scrolls instead of refreshing.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mLoupanzidianListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getList(1, areaId, businessId, priceId, yearId, buildId, mEtSearch.getText().toString());
            }

        });
        // Ignores mostly horizontal drags, so they do not start a refresh.
        mLoupanzidianListPtr.disableWhenHorizontalMove(true);
        // Page 1 is not requested directly. autoRefresh runs the handler's onRefreshBegin, which
        // calls getList(1, …) and also shows the refresh header.
        mLoupanzidianListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLoupanzidianListPtr.autoRefresh();
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        // All four tabs need mEntity; while it is null a toast asks the user to check the network.
        // The area tab opens the two-level popup with its saved selection, and the other three
        // share popWindow, which chooses its adapter by the tapped view's id.
        switch (v.getId()) {
            case R.id.quyu:
                if (mEntity == null) {
                    Toast.shortToast(LoupanzidianListActivity.this, "未获取到数据，请查看网络是否连接");
                } else {
                    popWindow2(findViewById(R.id.view), findViewById(R.id.quyu), districtId, distinct);
                }
                break;
            case R.id.niandai:
                if (mEntity == null) {
                    Toast.shortToast(LoupanzidianListActivity.this, "未获取到数据，请查看网络是否连接");
                } else {
                    popWindow(findViewById(R.id.view), findViewById(R.id.niandai));
                }
                break;
            case R.id.leixing:
                if (mEntity == null) {
                    Toast.shortToast(LoupanzidianListActivity.this, "未获取到数据，请查看网络是否连接");
                } else {
                    popWindow(findViewById(R.id.view), findViewById(R.id.leixing));
                }
                break;
            case R.id.jiage:
                if (mEntity == null) {
                    Toast.shortToast(LoupanzidianListActivity.this, "未获取到数据，请查看网络是否连接");
                } else {
                    popWindow(findViewById(R.id.view), findViewById(R.id.jiage));
                }
                break;
        }
    }

    private void queryItems() {
        // On failure nothing is stored, so mEntity stays null and the tabs keep showing the toast.
        HttpUtil.getLPZDCondition(new NetTask(LoupanzidianListActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mEntity = response.model(LPZDConditionEntity.class);

                    // The same reply is parsed twice: once into mEntity for the price, year and
                    // build lists, and once with Gson to get the area tree in ddList.
                    SearchConditionEntity entity = new Gson().fromJson(response.result, SearchConditionEntity.class);
                    // addAll appends rather than replaces, so the list holds each area once only
                    // because queryItems runs once, from initView.
                    mDistinctList.addAll(entity.ddList);
                }
            }
        });
    }

    /**
     * Loads page p with the given filter ids and search text. Only a page-1 request advances
     * mListSeq, so a newer filter or refresh also cancels any load-more still in flight, but a
     * load-more never cancels a refresh.
     */
    private void getList(int p, int areaId, int businessId, int priceId, int yearId, int buildId, String search) {
        if (p == 1) {
            mListSeq++;
        }
        final int seq = mListSeq;
        HttpUtil.getLPZDList(p,areaId,businessId,priceId, yearId, buildId,search,new NetTask(LoupanzidianListActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // Reply to a request that a newer page-1 request replaced; it is dropped so it
                // cannot overwrite newer rows.
                if (seq != mListSeq) {
                    return;
                }
                if (response.success) {
                    // The header is closed on every path that is not stale, so the refresh spinner
                    // does not stay up.
                    mLoupanzidianListPtr.refreshComplete();
                    list = response.listData(LPZDListEntity.DatasEntity.class);
                    // page changes only on success, so after a failed load-more the next attempt
                    // asks for the same page again.
                    page=p;
                    // Fewer than 10 rows is taken as the last page. Example: 10 rows keep paging
                    // on, and 7 rows turn it off.
                    mLoupanzidianListView.onFinishLoading(list.size() >= 10);
                    // The second argument is true only for page 1, which lets the adapter tell a
                    // fresh first page from a further page.
                    mLoupanzidianAdapter.notifyDataSetChanged(list, p == 1);

                    if (list.size() == 0) {
                        mLoupanzidianListView.setEmptyView(mEmptyView);
                    }
                } else {
                    // On a failed reply, paging stops and the adapter redraws with the rows it
                    // already has.
                    mLoupanzidianListView.onFinishLoading(false);
                    mLoupanzidianListPtr.refreshComplete();
                    mLoupanzidianAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response r) {
                // The base handling runs first, even for a stale request; only the list updates
                // are skipped.
                super.onError(r);
                if (seq != mListSeq) {
                    return;
                }
                mLoupanzidianListPtr.refreshComplete();
                mLoupanzidianListView.onFinishLoading(false);
                mLoupanzidianAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Popup opened by popWindow. The three option adapters call dismiss on it from their item
     * clicks, so it must refer to the popup currently shown.
     */
    PopupWindow mPopupWindow;

    // 中间3组下拉菜单
    private SearchAdatper1 adapter1;

    private SearchAdatper2 adapter2;

    private SearchAdatper3 adapter3;

    /**
     * One-shot flags set in popWindow's switch, read once to pick the adapter, then reset to 0.
     * When neither is set, as for the build-type tab, adapter3 is used.
     */
    private int jg = 0;

    private int yt = 0;

    /**
     * Opens a single-list dropdown under anchor, as wide as the anchor, for the tab v. Each call
     * builds a new adapter from mEntity, so the options reflect the last successful queryItems.
     */
    private void popWindow(View anchor, View v) {
        switch (v.getId()) {
            case R.id.jiage:
                jg = 1;
                adapter1 = new SearchAdatper1((ArrayList<LPZDConditionEntity.PriceEntity>) mEntity.getPrice(), this);
                break;
            case R.id.niandai:
                yt = 1;
                adapter2 = new SearchAdatper2((ArrayList<LPZDConditionEntity.YearEntity>) mEntity.getYear(), this);
                break;
            case R.id.leixing:
                adapter3 = new SearchAdatper3((ArrayList<LPZDConditionEntity.BuildEntity>) mEntity.getBuild(), this);
                break;
        }

        final int maxHeight;
        final ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        if (jg == 1) {
            listView.setAdapter(adapter1);
            jg = 0;
        } else if (yt == 1) {
            listView.setAdapter(adapter2);
            yt = 0;
        } else {
            listView.setAdapter(adapter3);
        }

        listView.setDividerHeight(1);
        listView.setBackgroundColor(Color.WHITE);
        RelativeLayout r = new RelativeLayout(this);
        // Caps the list at half the screen height; for example, a 1920 px screen gives 960 px.
        maxHeight = (int) (ScreenUtils.getScreenHeight(this) * 0.5);

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        r.addView(listView, rl);

        // After the first layout, clips the list to maxHeight if it grew taller. The listener
        // removes itself first, so the requestLayout it issues does not run it again.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (listView.getHeight() > maxHeight) {
                    listView.getLayoutParams().height = maxHeight;
                    listView.requestLayout();
                }
            }
        });

        mPopupWindow = new PopupWindow(r, anchor.getWidth(),
                RelativeLayout.LayoutParams.WRAP_CONTENT, false);
        // A semi-transparent black backdrop fills the popup area the list does not cover.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        mPopupWindow.setAnimationStyle(R.style.popupWindowAnim);
        mPopupWindow.setFocusable(true);
        // Focusable plus outside-touchable means a tap outside the popup closes it.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAsDropDown(anchor);
        // A tap on the container outside the list also closes the popup.
        r.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }


    /**
     * Build-type options. getItem returns the position rather than the entity, and the click
     * handler reads the entity from mList directly.
     */
    private class SearchAdatper3 extends BaseAdapter {

        private ArrayList<LPZDConditionEntity.BuildEntity> mList;

        private Context context;

        public SearchAdatper3(ArrayList<LPZDConditionEntity.BuildEntity> list, Context context) {
            this.mList = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.text.setText(mList.get(position).getName());
            // The listener is set again on each bind, so a recycled row always acts on its current
            // position.
            holder.text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Stores the choice, shows its name on the tab and reloads page 1 with all the
                    // other filters unchanged.
                    buildId = mList.get(position).getId();
                    mLeixing.setText(mList.get(position).getName());
                    page = 1;
                    getList(1,areaId,businessId,priceId,yearId,buildId,mEtSearch.getText().toString());
                    mPopupWindow.dismiss();
                }
            });
            return view;
        }

        class ViewHolder {

            public TextView text;
        }

    }

    /**
     * Year options, built the same way as SearchAdatper3, but a click sets yearId and the year tab
     * label.
     */
    private class SearchAdatper2 extends BaseAdapter {

        private ArrayList<LPZDConditionEntity.YearEntity> mList;

        private Context context;

        public SearchAdatper2(ArrayList<LPZDConditionEntity.YearEntity> list, Context context) {
            this.mList = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.text.setText(mList.get(position).getName());
            holder.text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    yearId = mList.get(position).getId();
                    mNiandai.setText(mList.get(position).getName());
                    page = 1;
                    getList(1,areaId,businessId,priceId,yearId,buildId,mEtSearch.getText().toString());
                    mPopupWindow.dismiss();
                }
            });
            return view;
        }

        class ViewHolder {

            public TextView text;
        }

    }

    /**
     * Price options, built the same way as SearchAdatper3. A click sets priceId and the price tab
     * label and leaves page to be set by getList when page 1 arrives.
     */
    private class SearchAdatper1 extends BaseAdapter {

        private ArrayList<LPZDConditionEntity.PriceEntity> mList;

        private Context context;

        public SearchAdatper1(ArrayList<LPZDConditionEntity.PriceEntity> list, Context context) {
            this.mList = list;
            this.context = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View view = convertView;
            ViewHolder holder = null;
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.text.setText(mList.get(position).getName());
            holder.text.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    priceId = mList.get(position).getId();
                    mJiage.setText(mList.get(position).getName());
                    getList(1,areaId,businessId,priceId,yearId,buildId,mEtSearch.getText().toString());
                    mPopupWindow.dismiss();
                }
            });
            return view;
        }

        class ViewHolder {

            public TextView text;
        }

    }



    /**
     * Area tree for the two-level popup, filled by queryItems in the same success branch that sets
     * mEntity, so it has data whenever the area tab can open.
     */
    private List<DistinctEntity> mDistinctList = new ArrayList<DistinctEntity>();

    private TextView mErrorTip;

    /**
     * Opens the two-level area popup, preselected with districtId and distinct, and caps its
     * height at 60% of the screen using the same one-shot layout check as popWindow.
     */
    private void popWindow2(View anchor, View view, int leftId, int rightId) {

        final PopTwoListView listView = new PopTwoListView(this, mDistinctList);
        listView.updateShowId(districtId, distinct);

        RelativeLayout r = new RelativeLayout(this);
        final int maxHeight = (int) (ScreenUtils.getScreenHeight(this) * 0.6);

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        r.addView(listView, rl);

        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (listView.getHeight() > maxHeight) {
                    listView.getLayoutParams().height = maxHeight;
                    listView.requestLayout();
                }
            }
        });

        // A local popup, not the mPopupWindow field, so opening the area popup leaves the field
        // used by the option adapters unchanged.
        final PopupWindow mPopupWindow = new PopupWindow(r, anchor.getWidth(),
                RelativeLayout.LayoutParams.MATCH_PARENT, false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popupWindowAnim);
        mPopupWindow.showAsDropDown(anchor);

        listView.setOnSelectListener(new PopTwoListView.OnSelectListener<DistinctEntity, Distinct2Entity>() {

            @Override
            public void getValue(int leftId, String showLeftText, int rightId, String showRightText,
                                 DistinctEntity distinctEntity, Distinct2Entity distinct2Entity,int distinc) {

                mPopupWindow.dismiss();
                // rightId is saved both as distinct, to restore the selection later, and as
                // businessId, for the request; the last argument, distinc, becomes areaId.
                distinct = rightId;
                districtId = leftId;
                // Tab label: the default text when the left id is 0, the left text when only a
                // left item is picked, and otherwise the right text. Example: leftId 3 and rightId
                // 0 show the left text and send businessId 0.
                if (districtId == 0) {
                    mQuyu.setText("区域");
                } else {
                    if (rightId == 0) {
                        mQuyu.setText(showLeftText);
                    }else {
                        mQuyu.setText(showRightText);
                    }
                }
                businessId=rightId;
                areaId=distinc;
                getList(1,areaId,businessId,priceId,yearId,buildId,mEtSearch.getText().toString());
            }
        });



        r.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Called by PagingListView at the end of the list. It keeps every current filter and the
     * search text, and it does not advance mListSeq.
     */
    @Override
    public void onLoadMoreItems() {
        getList(page +1,areaId,businessId,priceId,yearId,buildId,mEtSearch.getText().toString());
    }
}
