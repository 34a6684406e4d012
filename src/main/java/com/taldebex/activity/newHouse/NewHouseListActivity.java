/*
 * Shows a paged, pull-to-refresh list of new-house entries, filtered by search text and by ids
 * picked from dropdown popups. onCreate reads the "type" and "style" extras, then initview wires
 * the views, asks for the filter options (getCondition) and starts the first refresh (initPtr).
 * Each refresh or page load goes through getList, which reads the search box and the shared fields
 * priceId, tageId, businessId and areaId; successful pages accumulate in AllList, which row clicks
 * index by position. A row click either returns the chosen house to the caller with a result code
 * or opens a detail screen, depending on those two extras. The filter labels open popups built
 * from the options response, so they only show a toast until that response has arrived.
 */
package com.taldebex.activity.newHouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telveza.salehelper.R;
import com.taldebex.adapter.NewHouseListAdapter;
import com.taldebex.entity.Distinct2Entity;
import com.taldebex.entity.DistinctEntity;
import com.taldebex.entity.NewHouseListEntity;
import com.taldebex.entity.NewHouseListSearchConditionEntity;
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
 * 新房列表界面
 */
public class NewHouseListActivity extends AppCompatActivity implements View.OnClickListener, PagingListView.Pagingable {


    private ImageView mTitBack;
    private PtrClassicFrameLayout mNewHouseListPtr;
    private PagingListView mNewHouseListListView;
    private NewHouseListAdapter mAdapter;
    private LayoutInflater mLayoutInflater;
    private ClearEditText mEtSearch;
    private TableLayout mTable;
    private TableRow mTableRow1;
    private TextView mJiage;
    private TextView mYongtu;
    private TextView mQuyu;
    /**
     * Holds the popup built by popWindow so that row clicks inside the three search adapters can
     * dismiss it; popWindow2 keeps its popup in a final local of the same name and leaves this
     * field untouched.
     */
    PopupWindow mPopupWindow;
    private View mView;
    private ImageView mMap;

    /**
     * These four ids start at 0 and go unchanged into every getList request until a popup
     * selection overwrites one of them.
     */
    private int priceId = 0;
    private int tageId = 0;
    private int areaId = 0;
    private int businessId = 0;
    /**
     * Rebuilt from mEntity each time popWindow runs for the matching label.
     */
    private SearchAdatper3 adapter3;
    private SearchAdatper2 adapter2;
    private SearchAdatper1 adapter1;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private LinearLayout mActivityNewHouseList;
    /**
     * Value of the "type" extra; only "1" sends row clicks to the detail screen, and it is also
     * handed to the adapter with each page.
     */
    private String type;
    /**
     * Null until getCondition succeeds; onClick checks it before opening any filter popup.
     */
    NewHouseListSearchConditionEntity mEntity;
    /**
     * Only the rows of the most recent successful response.
     */
    List<NewHouseListEntity.DatasEntity> list;
    /**
     * Every row loaded since the last page-1 response, in list order; row clicks read ids and
     * names from here.
     */
    List<NewHouseListEntity.DatasEntity> AllList = new ArrayList<>();
    /**
     * Last page number that loaded successfully; onLoadMoreItems asks for page + 1.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getStringExtra("type");
        setContentView(R.layout.activity_new_house_list);
        // Defaults to 0 when the extra is absent; 1 turns row clicks into a pick-and-return.
        style = getIntent().getIntExtra("style",0);
        mLayoutInflater = LayoutInflater.from(this);
        initview();
    }

    private void initview() {
        mTitBack = (ImageView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mActivityNewHouseList = (LinearLayout) findViewById(R.id.activity_new_house_list);

        mNewHouseListPtr = (PtrClassicFrameLayout) findViewById(R.id.new_house_list_ptr);
        mNewHouseListListView = (PagingListView) findViewById(R.id.new_house_list__listView);

        mEmptyView = (RelativeLayout) findViewById(R.id.empty_view);
        mErrorTip = (TextView) findViewById(R.id.error_tip);

        mMap = (ImageView) findViewById(R.id.map);
        mMap.setOnClickListener(this);

        mNewHouseListListView.setEmptyView(mEmptyView);
        mLayoutInflater = LayoutInflater.from(this);
        // The adapter starts empty, so the list shows mEmptyView until the first page arrives.
        mNewHouseListListView.setAdapter(mAdapter = new NewHouseListAdapter(mLayoutInflater,this));
        mNewHouseListListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Pick mode: the chosen house's id and name go back to the caller under result
                // code 13 and the screen closes. For example, tapping row 2 returns
                // AllList.get(2).getId() as "houseId".
                if (style == 1) {
                    Intent mIntent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("houseId", AllList.get(position).getId());
                    mBundle.putString("name", AllList.get(position).getName());
                    mIntent.putExtras(mBundle);
                    setResult(13, mIntent);
                    NewHouseListActivity.this.finish();
                }else {
                    // "1".equals(type) is false when the extra is null, so a missing type takes
                    // the result-101 path below.
                    if ("1".equals(type)) {
                        Intent intent = new Intent(NewHouseListActivity.this, NewHouseListDetialActivity.class);
                        intent.putExtra("id", AllList.get(position).getId());
                        intent.putExtra("title", AllList.get(position).getName());
                        startActivity(intent);
                    } else {
                        // This intent is only passed to setResult as result data with "id" and
                        // "name"; it is never started from here.
                        Intent intent = new Intent(NewHouseListActivity.this, CustomRemarksActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", AllList.get(position).getId());
                        bundle.putString("name", AllList.get(position).getName());
                        intent.putExtras(bundle);
                        setResult(101, intent);
                        finish();
                    }
                }
            }
        });
        // Registers this activity so the list calls onLoadMoreItems when it needs the next page.
        mNewHouseListListView.setPagingableListener(this);
        mEtSearch = (ClearEditText) findViewById(R.id.et_search);
        mEtSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down half of Enter starts a refresh, so one press gives one
                // request; returning false leaves the event to default handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {//修改回车键功能
                    initPtr();
                }
                return false;
            }
        });

        mTable = (TableLayout) findViewById(R.id.table);
        mTableRow1 = (TableRow) findViewById(R.id.tableRow1);
        mJiage = (TextView) findViewById(R.id.jiage);
        mYongtu = (TextView) findViewById(R.id.yongtu);
        mQuyu = (TextView) findViewById(R.id.quyu);

        mJiage.setOnClickListener(this);
        mYongtu.setOnClickListener(this);
        mQuyu.setOnClickListener(this);

        // getCondition and initPtr are both asynchronous and independent, so the list can load
        // before or without the filter options.
        getCondition();
        initPtr();
    }

    /**
     * Installs a fresh handler and schedules an automatic refresh; called on start, on Enter in
     * the search box and after any filter choice. Each refresh ends in getList for page 1.
     */
    private void initPtr() {
        mNewHouseListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list's content can be pulled down, as
                // judged by the library helper for the list view.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mNewHouseListListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // AllList is cleared when the page 1 response arrives, keeping it in the same order
                // as the list rows, because item clicks look rows up in AllList by position.
                // The search text and filter ids are read when the refresh starts, so a filter
                // changed before initPtr() takes effect on this request.
                getList(mEtSearch.getText().toString(), priceId, tageId, businessId, areaId, 1);

            }
        });

        // Horizontal drags are ignored by the pull-to-refresh frame.
        mNewHouseListPtr.disableWhenHorizontalMove(true);
        // Posted to the frame's message queue, so the refresh begins after the current click or
        // key handling has returned.
        mNewHouseListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mNewHouseListPtr.autoRefresh();
            }
        }, 200);
    }

    /**
     * Right-hand and left-hand ids last chosen in the two-level area popup; they are handed back
     * to PopTwoListView so the next popup opens on that selection.
     */
    private int distinct;
    private int districtId;
    /**
     * Filled by getCondition with addAll; initview calls getCondition once, so this is filled once
     * per activity.
     */
    private List<DistinctEntity> mDistinctList = new ArrayList<>();
    private int style;
    /**
     * Parses the same success body twice: into NewHouseListSearchConditionEntity for the price,
     * tag and district lists used by popWindow, and with Gson into SearchConditionEntity for the
     * district tree used by popWindow2. On failure mEntity stays null and the filter popups stay
     * blocked.
     */
    private void getCondition() {
        HttpUtil.NewHouseSearchTiaojian(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mEntity = response.model(NewHouseListSearchConditionEntity.class);
                    SearchConditionEntity entity = new Gson().fromJson(response.result, SearchConditionEntity.class);
                    mDistinctList.addAll(entity.districtList);
                }
            }
        });

    }

    /**
     * The int parameters shadow the fields of the same names; page is final so the callback can
     * read it, and the field is written through NewHouseListActivity.this only on success.
     */
    private void getList(String search, int priceId, int tageId, int business, int area, final int page) {

        HttpUtil.getNewHouseFilter(search, priceId, tageId, business, area, page, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {

                    // refreshComplete is called on success, failure and error alike, so the pull
                    // header collapses on every path.
                    mNewHouseListPtr.refreshComplete();
                    list = response.listData(NewHouseListEntity.DatasEntity.class);

                    // A page-1 response starts a new result set, discarding rows from earlier
                    // searches or filters.
                    if (page == 1) {
                        AllList.clear();
                    }
                    if (!AllList.contains(list)) {
                        AllList.addAll(list);
                    }

                    // Recording the page only on success means a failed load-more is retried for
                    // the same number: if page 2 fails, page stays 1 and the next onLoadMoreItems
                    // asks for 2 again.
                    NewHouseListActivity.this.page = page;

                    // A page with at least 10 rows is taken to mean more may follow: 10 rows
                    // passes true, 7 rows passes false.
                    mNewHouseListListView.onFinishLoading(list.size() >= 10);

                    // The boolean is true only for page 1, the same case in which AllList was
                    // cleared above.
                    mAdapter.notifyDataSetChanged(list, page == 1, NewHouseListActivity.this.type);
                    if (list.size() == 0) {
                        mNewHouseListListView.setEmptyView(mEmptyView);
                    }
                } else {

                    // Reports loading finished with false, the same value a short last page gives.
                    mNewHouseListListView.onFinishLoading(false);
                    mNewHouseListPtr.refreshComplete();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                mNewHouseListPtr.refreshComplete();
                mNewHouseListListView.onFinishLoading(false);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The three filter labels need the options from getCondition, so each one stops with a
        // toast while mEntity is null.
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.quyu:
                if (mEntity == null) {
                    Toast.shortToast(this, "未获取到数据，请查看网络是否连接");
                    return;
                }
                // The area label opens the two-level popup built from mDistinctList, preselected
                // with the last choice.
                popWindow2(findViewById(R.id.view), findViewById(R.id.quyu), districtId, distinct);
                break;
            case R.id.yongtu:
                if (mEntity == null) {
                    Toast.shortToast(this, "未获取到数据，请查看网络是否连接");
                    return;
                }
                // Both one-level popups drop down under the view with id view; the clicked label
                // decides which list fills it.
                popWindow(findViewById(R.id.view), findViewById(R.id.yongtu));
                break;
            case R.id.map:
                // Opens the map screen with houseType "newhouse".
                Intent intent = new Intent(this, MapFindHouseActivity.class);
                intent.putExtra("houseType", "newhouse");
                startActivity(intent);
                break;
            case R.id.jiage:
                if (mEntity == null) {
                    Toast.shortToast(this, "未获取到数据，请查看网络是否连接");
                    return;
                }
                popWindow(findViewById(R.id.view), findViewById(R.id.jiage));
                break;
            default:
                break;
        }
    }

    /**
     * Flags set in popWindow's switch and cleared once the matching adapter is attached; they
     * choose which adapter fills the list.
     */
    private int jg = 0;
    private int yt = 0;

    /**
     * Puts a ListView inside a RelativeLayout, caps its height at half the screen and shows it as
     * a dropdown under anchor, as wide as anchor. Taps on the container outside the rows dismiss
     * it.
     */
    private void popWindow(View anchor, View view) {

        switch (view.getId()) {
            case R.id.yongtu:

                yt = 1;
                adapter2 = new SearchAdatper2((ArrayList<NewHouseListSearchConditionEntity.TagesEntity>) mEntity.getTages(), this);
                break;
            case R.id.quyu:

                adapter3 = new SearchAdatper3((ArrayList<NewHouseListSearchConditionEntity.DistrictEntity>) mEntity.getDistrict(), this);
                break;
            case R.id.jiage:

                jg = 1;
                adapter1 = new SearchAdatper1((ArrayList<NewHouseListSearchConditionEntity.PricesEntity>) mEntity.getPrices(), this);
                break;

            default:
                break;
        }
        final ListView listView = new ListView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -2);
        listView.setLayoutParams(layoutParams);

        // jg is checked first and adapter3 is the fallback. For example, tapping the label with id
        // yongtu sets yt to 1 with jg still 0, so adapter2 is attached and yt is reset.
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
        // On a 1920 px tall screen the cap is 960 px.
        final int maxHeight = (int) (ScreenUtils.getScreenHeight(this) * 0.5);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(-1, -2);
        r.addView(listView, rl);

        // The real height is known only after the first layout pass; the listener removes itself,
        // so the cap is applied once. Twenty rows of 80 px measure 1600 px, above 960, so the list
        // is cut to 960 and scrolls.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int listHeight = listView.getHeight();
                if (listHeight > maxHeight) {
                    ViewGroup.LayoutParams lp = listView.getLayoutParams();
                    lp.height = maxHeight;
                    listView.requestLayout();
                }

            }
        });


        // The semi-transparent background drawable, together with focusable and outside-touchable,
        // lets a tap outside the popup or the Back key dismiss it.
        mPopupWindow = new PopupWindow(r, anchor.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));

        mPopupWindow.setAnimationStyle(R.style.popupWindowAnim);/*进出场动画*/
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.showAsDropDown(anchor);

        r.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Same container, height cap and dismiss pattern as popWindow, but with a two-level
     * PopTwoListView over mDistinctList and a cap of 60% of the screen. A selection stores the
     * chosen ids, relabels the area label and refreshes the list.
     */
    private void popWindow2(View anchor, View view, int defaultId, int showId) {

        final PopTwoListView listView = new PopTwoListView(this, mDistinctList);
        // Restores the left id and right id chosen last time.
        listView.updateShowId(districtId, distinct);

        RelativeLayout r = new RelativeLayout(this);
        final int maxHeight = (int) (ScreenUtils.getScreenHeight(this) * 0.6);
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(-1, -2);
        r.addView(listView, rl);

        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                int listHeight = listView.getHeight();
                if (listHeight > maxHeight) {
                    ViewGroup.LayoutParams lp = listView.getLayoutParams();
                    lp.height = maxHeight;
                    listView.requestLayout();
                }

            }
        });


        // Declared final so both listeners below can dismiss this popup.
        final PopupWindow mPopupWindow = new PopupWindow(r, anchor.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, false);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x88000000));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setAnimationStyle(R.style.popupWindowAnim);/*进出场动画*/

        mPopupWindow.showAsDropDown(anchor);
        // Labels the area text by depth: leftId 0 restores the default text; leftId 3 with id 0
        // shows the left entry's text; a nonzero id shows the right entry's text.
        listView.setOnSelectListener(new PopTwoListView.OnSelectListener<DistinctEntity, Distinct2Entity>() {
            @Override
            public void getValue(int leftId, String showText, int id, String selectText, DistinctEntity showBean, Distinct2Entity selectedBean, int quyu_id) {
                mPopupWindow.dismiss();


                distinct = id;
                districtId = leftId;

                if (districtId == 0) {
                    mQuyu.setText("区域");
                } else if (id == 0) {
                    mQuyu.setText(showText);
                } else {
                    mQuyu.setText(selectText);
                }

                // id becomes businessId and quyu_id becomes areaId, and initPtr then refreshes
                // with them from page 1.
                businessId = id;
                //商圈
                areaId = quyu_id;
                //板块

                initPtr();
            }

        });
        r.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

    }

    /**
     * Called by the paging list at its end; uses the current search text and filters with the next
     * page, so after page 1 it requests page 2.
     */
    @Override
    public void onLoadMoreItems() {
        getList(mEtSearch.getText().toString(), priceId, tageId, businessId, areaId, page + 1);

    }

    /**
     * Rows of price options from mEntity. getItem returns the position, not the entry. Each row
     * click stores that option's id in priceId, shows its name on the price label, refreshes the
     * list and closes the popup held in the field.
     */
    class SearchAdatper1 extends BaseAdapter {

        private ArrayList<NewHouseListSearchConditionEntity.PricesEntity> mList;
        private Context context;

        public SearchAdatper1(ArrayList<NewHouseListSearchConditionEntity.PricesEntity> mList, Context context) {
            this.mList = mList;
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

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.text.setText(mList.get(position).getName());


            // The listener goes on the text view and is rebuilt on every getView call, so a
            // recycled row always acts on its current position.
            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    priceId = mList.get(position).getId();
                    mJiage.setText(mList.get(position).getName());
                    page = 1;
                    initPtr();
                    mPopupWindow.dismiss();
                }
            });
            return convertView;
        }

        class ViewHolder {

            public TextView text;
        }
    }

    /**
     * Rows of tag options from mEntity; a row click stores the tag id in tageId, shows its name on
     * the label with id yongtu, refreshes the list and closes the popup held in the field.
     */
    private class SearchAdatper2 extends BaseAdapter {
        private ArrayList<NewHouseListSearchConditionEntity.TagesEntity> mList;
        private Context context;

        public SearchAdatper2(ArrayList<NewHouseListSearchConditionEntity.TagesEntity> mList, Context context) {
            this.mList = mList;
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

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.text.setText(mList.get(position).getName());


            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tageId = mList.get(position).getId();
                    mYongtu.setText(mList.get(position).getName());

                    page = 1;
                    initPtr();
                    mPopupWindow.dismiss();
                }
            });
            return convertView;
        }

        class ViewHolder {

            public TextView text;
        }
    }

    /**
     * Rows of district entries from mEntity; a row click stores the entry's id in businessId,
     * shows its name on the area label, refreshes the list and closes the popup held in the field.
     */
    private class SearchAdatper3 extends BaseAdapter {
        private ArrayList<NewHouseListSearchConditionEntity.DistrictEntity> mList;
        private Context context;

        public SearchAdatper3(ArrayList<NewHouseListSearchConditionEntity.DistrictEntity> mList, Context context) {
            this.mList = mList;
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

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.text.setText(mList.get(position).getName());

            holder.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    businessId = mList.get(position).getId();
                    mQuyu.setText(mList.get(position).getName());
                    page = 1;
                    initPtr();
                    mPopupWindow.dismiss();

                }
            });
            return convertView;
        }

        class ViewHolder {

            public TextView text;
        }
    }
}
