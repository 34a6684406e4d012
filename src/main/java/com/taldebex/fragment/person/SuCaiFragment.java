/*
 * Shows a pull-to-refresh list of items fetched page by page through HttpUtil.getSuCai, filtered
 * by a category id (type) and a sort code (order). The user picks these from two drop-down popups.
 * onCreateView starts a refresh at once and also requests the category list; a successful category
 * response starts another refresh. Each refresh loads page 1 with the current type and order, and
 * loading more asks for page + 1. Both popup adapters write type or order and reload page 1. An
 * EventBus message tagged "SuCaiFragment" also triggers a refresh, with registration in
 * onCreateView and unregistration in onDestroy.
 */
package com.taldebex.fragment.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.telveza.salehelper.R;
import com.taldebex.adapter.SuCaiAdapter;
import com.taldebex.entity.DMLiebieentity;
import com.taldebex.entity.DMSucaiEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 素材
 */

@SuppressLint("ValidFragment")
public class SuCaiFragment extends Fragment implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    /**
     * Its delegate is this fragment, so beginRefreshing and the user's gestures lead to the two
     * onBGARefreshLayout callbacks below.
     */
    private BGARefreshLayout mSucaiRefresh;
    View mView;
    private ListViewForScrollView mSucaiListview;
    private SuCaiAdapter mSuCaiAdapter;
    private LayoutInflater mLayoutInflater;
    private RelativeLayout mEmptyView;

    private LinearLayout mLeibie;
    private LinearLayout mPaixu;
    private TextView mLeibieText;
    private TextView mPaixuText;
    /**
     * Anchor view for both popups, which drop down below it.
     */
    private View mView1;
    private PopupWindow popupWindow;
    private PopupWindow popupWindow1;
    private View popView;
    private View popView1;
    private TextView mErrorTip;
    private int type = 0;//素材所属分类ID
    private int order = 0;// 排序方式
    /**
     * Last page number that loaded successfully. Load-more asks for page + 1, and getDate writes
     * this field only on success, so a failed request does not skip a page.
     */
    private int page = 1;
    /**
     * Latest successful response. On an unsuccessful reply, its list is handed to the adapter
     * again when page is 1.
     */
    private DMSucaiEntity mDMSucaiEntity;
    private ListView lv_group;
    private ListView lv_group1;
    private List<String> groups1;
    String share_id;

    public static SuCaiFragment newInstance() {
        SuCaiFragment fragment = new SuCaiFragment();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflater built from the activity and later passed to SuCaiAdapter in initDate.
        mLayoutInflater = LayoutInflater.from(getActivity());

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy, so refreshBangHui can receive tagged events
        // while the fragment exists.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.fragment_su_cai, container, false);
        mSucaiRefresh = (BGARefreshLayout) mView.findViewById(R.id.sucai_refresh);
        mSucaiListview = (ListViewForScrollView) mView.findViewById(R.id.sucai_listview);
        mEmptyView = (RelativeLayout) mView.findViewById(R.id.empty_view);
        mErrorTip = (TextView) mView.findViewById(R.id.error_tip);

        mLeibie = (LinearLayout) mView.findViewById(R.id.leibie);
        mPaixu = (LinearLayout) mView.findViewById(R.id.paixu);
        mLeibieText = (TextView) mView.findViewById(R.id.leibie_text);
        mPaixuText = (TextView) mView.findViewById(R.id.paixu_text);
        mView1 = mView.findViewById(R.id.view);
        mPaixu.setOnClickListener(this);
        mLeibie.setOnClickListener(this);
        // Routes pull-down and load-more gestures to this fragment's delegate methods.
        mSucaiRefresh.setDelegate(this);
        BGARefreshViewHolder mSpecialBgaRefreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mSucaiRefresh.setRefreshViewHolder(mSpecialBgaRefreshViewHolder);
        mSucaiRefresh.setIsShowLoadingMoreView(true);
        mSucaiRefresh.setPullDownRefreshEnable(true);
        mSucaiRefresh.setBackgroundColor(Color.parseColor("#f9f9f9"));

        // Starts a first refresh at once; getFenlieNum starts another when the category list loads
        // successfully.
        mSucaiRefresh.beginRefreshing();


        initDate();
        return mView;
    }

    /**
     * Requests the categories, then attaches a new SuCaiAdapter. getDate callbacks write into
     * whichever adapter mSuCaiAdapter holds when they arrive.
     */
    private void initDate() {

        getFenlieNum();


        mSucaiListview.setAdapter(mSuCaiAdapter = new SuCaiAdapter(mLayoutInflater, getContext()));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leibie:
                // The category popup needs the list from getFenlieNum. Until a successful response
                // has set it, a tap only shows a toast.
                if (mDMLiebieentity != null) {
                    showLeiBiepop(mView1, mDMLiebieentity);
                } else {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.paixu:
                showPaixupop(mView1);
                break;
        }
    }

    /**
     * Loads page p for the given filters. On success it records p as page and passes the items to
     * the adapter, with the flag true only for page 1. For example, load-more after page 2 calls
     * getDate(3, ...) and passes false. On an unsuccessful reply it re-passes the saved list with
     * true, but only when an earlier response exists and page is 1; it then shows a toast. On a
     * network error it sets the empty view. The type and order parameters shadow the fields, so
     * callers pass the field values explicitly.
     */
    public void getDate(final int p, int type, int order) {
        HttpUtil.getSuCai(p, type, order, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {

                if (response.success) {
                    page = p;
                    // Replaces the previous response, so this field holds only the latest page's
                    // entity, not the accumulated items.
                    mDMSucaiEntity = response.model(DMSucaiEntity.class);
                    mSuCaiAdapter.notifyDataSetChanged(mDMSucaiEntity.getDatas(), p == 1);
                } else {
                    // no data loaded yet, nothing to re-show
                    if (mDMSucaiEntity != null && page == 1) {
                        mSuCaiAdapter.notifyDataSetChanged(mDMSucaiEntity.getDatas(), true);
                    }
                    // The callback can arrive after the fragment has detached, when getContext()
                    // returns null and a toast cannot be built.
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Response response) {
                // The list shows mEmptyView only while its adapter has no items.
                mSucaiListview.setEmptyView(mEmptyView);
                if (getContext() != null) {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
                // The NetTask default handling runs after the fragment's own.
                super.onError(response);
            }
        });

    }

    /**
     * Category list from getFenlieNum. It is null until the first successful response, and onClick
     * reads it to decide whether the category popup can open.
     */
    DMLiebieentity mDMLiebieentity;

    /**
     * Fetches the categories. On success it stores them and starts a refresh, so the list reloads
     * with the current type and order. An unsuccessful reply or an error only shows a toast and
     * leaves mDMLiebieentity as it was.
     */
    public void getFenlieNum() {
        HttpUtil.getleibie(new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    mDMLiebieentity = response.model(DMLiebieentity.class);
                    mSucaiRefresh.beginRefreshing();
                } else {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(Response response) {
                if (getContext() != null) {
                    Toast.makeText(getContext(), "网络错误", Toast.LENGTH_SHORT).show();
                }
                super.onError(response);
            }
        });
    }

    /**
     * The popup and its GroupAdapter are built on the first call only. Later calls reuse them with
     * the category list given at that time and only reapply the flags before showing.
     */
    private void showLeiBiepop(View parent, DMLiebieentity mDMLiebieentity) {
        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 布局文件
            popView = inflater.inflate(R.layout.liebie_pop_list, null);
            lv_group = (ListView) popView.findViewById(R.id.text_pop_leibie);
            GroupAdapter groupAdapter = new GroupAdapter(getContext(),mDMLiebieentity.getDatas());
            lv_group.setAdapter(groupAdapter);

            // The FILL_PARENT width makes getWidth() negative below, which the xPos expression
            // handles.
            popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }

        // 使其聚集
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        // Together with outside-touchable, a background drawable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 获取屏幕宽度
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // getWidth() returns the width given to the constructor, FILL_PARENT (-1), so the display
        // width is used in its place.
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2
                - (popupWindow.getWidth() < 0 ? windowManager.getDefaultDisplay().getWidth() : popupWindow.getWidth()) / 2;
        // Worked example: with a display width of 1080 and getWidth() returning -1, xPos is 540 -
        // 1080/2 = 0. The popup therefore drops directly below the anchor with no horizontal
        // shift.
        popupWindow.showAsDropDown(parent, xPos, 0);
    }

    /**
     * Builds its popup lazily, like showLeiBiepop. It holds three fixed sort labels, whose
     * positions 0, 1 and 2 map to order values 0, 1 and 2 in GroupAdapter1.
     */
    private void showPaixupop(View parent) {

        if (popupWindow1 == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 布局文件
            popView1 = inflater.inflate(R.layout.liebie_pop_list, null);
            lv_group1 = (ListView) popView1.findViewById(R.id.text_pop_leibie);
            groups1 = new ArrayList<String>();
            groups1.add("不限");
            groups1.add("阅读数排序");
            groups1.add("使用数排序");
            GroupAdapter1 groupAdapter1 = new GroupAdapter1(getContext(), groups1);
            lv_group1.setAdapter(groupAdapter1);


            // 创建一个PopuWidow对象
            popupWindow1 = new PopupWindow(popView1, ViewGroup.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        }

        // 使其聚集
        popupWindow1.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow1.setOutsideTouchable(true);

        popupWindow1.setBackgroundDrawable(new BitmapDrawable());
        // 获取屏幕宽度
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Same arithmetic as in showLeiBiepop: FILL_PARENT is replaced by the display width.
        int xPos = windowManager.getDefaultDisplay().getWidth() / 2
                - (popupWindow1.getWidth() < 0 ? windowManager.getDefaultDisplay().getWidth() : popupWindow1.getWidth()) / 2;
        popupWindow1.showAsDropDown(parent, xPos, 0);
    }


    /**
     * Any String posted with the tag "SuCaiFragment" triggers a refresh; the payload itself is
     * ignored.
     */
    @Subscriber(tag = "SuCaiFragment")
    private void refreshBangHui(String bean) {
        mSucaiRefresh.beginRefreshing();

    }


    /**
     * 下拉刷新
     *
     * @param refreshLayout
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {

        // Reloads page 1 with the current filters; page resets to 1 only when that response
        // succeeds.
        getDate(1, type, order);
        // The spinner closes after a fixed one-second sleep rather than when the request finishes.
        // It can therefore end before or after the list updates.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // onPostExecute runs on the main thread, where the layout can be changed.
                mSucaiRefresh.endRefreshing();

            }
        }.execute();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Asks for the page after the last successful one, e.g. page 2 right after a successful
        // refresh.
        getDate(page + 1, type, order);
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                mSucaiRefresh.endLoadingMore();

            }
        }.execute();

        // Returning true tells the layout that loading is under way, so its loading view stays
        // until endLoadingMore.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateView, so the bus stops delivering tagged events to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rows of the category popup. Tapping one stores that entry's value as type, reloads page 1,
     * shows the entry text in the header and dismisses the popup.
     */
    public class GroupAdapter extends BaseAdapter {

        private Context context;
        private List<DMLiebieentity.DatasEntity> list1;

        public GroupAdapter(Context context, List<DMLiebieentity.DatasEntity> list1) {
            this.context = context;
            this.list1 = list1;
        }

        @Override
        public int getCount() {
            return list1.size();
        }

        @Override
        public Object getItem(int position) {
            return list1.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A row view is inflated only when there is none to recycle, and its TextView is
            // cached in the tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.leibie_pop_item, null);
                holder.groupItem = (TextView) convertView.findViewById(R.id.beibie_pop_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.groupItem.setTextColor(Color.BLACK);

            holder.groupItem.setText(list1.get(position).getText());

            // A fresh listener is set on every bind, so the captured position matches the row
            // being shown after recycling.
            holder.groupItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writing the field keeps the chosen category for later refreshes and
                    // load-more requests.
                    type = list1.get(position).getValue();
                    getDate(1, type, order);
                    mLeibieText.setText(list1.get(position).getText());
                    popupWindow.dismiss();

                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView groupItem;
        }
    }

    /**
     * Rows of the sort popup, built from the three fixed labels in groups1.
     */
    public class GroupAdapter1 extends BaseAdapter {

        private Context context;
        private List<String> list;

        public GroupAdapter1(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.leibie_pop_item, null);
                holder.groupItem = (TextView) convertView.findViewById(R.id.beibie_pop_item_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.groupItem.setTextColor(Color.BLACK);
            holder.groupItem.setText(list.get(position));
            holder.groupItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only positions 0 to 2 exist in groups1, so every tap sets both the label and
                    // the order code.
                    if (position == 0) {
                        mPaixuText.setText("不限");
                        order = 0;
                    } else if (position == 1) {
                        mPaixuText.setText("阅读数排序");
                        order = 1;
                    } else
                    if (position == 2) {
                        mPaixuText.setText("使用数排序");
                        order = 2;
                    }
                    // Reloads page 1 using the current type with the new order.
                    getDate(1, type, order);
                    popupWindow1.dismiss();
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView groupItem;
        }
    }
}
