/*
 * Lists the houses matched to one rental customer, with pull-to-refresh, paging, long-press
 * deletion and a button that opens the matching screen. initView wires the views and calls
 * initPtr, whose delayed autoRefresh makes the first page-1 load through the pull handler. getList
 * serves the pull handler, load-more and an event-bus refresh. Each successful reply updates
 * AllList, the page counter, the paging state and the adapter, and every outcome closes the pull
 * header. Long-press deletion indexes into AllList, so AllList has to track the rows the adapter
 * shows; a successful delete runs initPtr again, which reloads page 1.
 */
package com.taldebex.fragment.zufang;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.zufang.ZufangPeifangActivity;
import com.taldebex.adapter.ErshoufangCustomPeifangAdapter;
import com.taldebex.entity.ErshoufangPeifangListEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.utils.paginte.PagingListView;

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
 * 配房
 */
@SuppressLint("ValidFragment")
public class ZufangCustomPeifangFragment extends Fragment implements PagingListView.Pagingable {

    /**
     * Every row loaded since the last page-1 reply, in load order; deletion reads the pressed
     * row's house id from it by list position.
     */
    List<ErshoufangPeifangListEntity.DatasEntity> AllList=new ArrayList<>();
    /**
     * Rows from the most recent successful reply only.
     */
    List<ErshoufangPeifangListEntity.DatasEntity> list;
    private View mView;
    private TextView mPeifang;
    private LinearLayout mBottomLinear;
    private ErshoufangCustomPeifangAdapter mErshoufangCustomAdapter;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private LayoutInflater mLayoutInflater;
    private PtrClassicFrameLayout mPeifangListPtr;
    private PagingListView mPeifangListView;
    /**
     * Last page that loaded successfully; failures leave it unchanged, so the next load-more
     * repeats the same page.
     */
    private int page;
    /**
     * Customer id used for the list request and the delete request, and passed to the matching
     * screen.
     */
    private int id;

    public static ZufangCustomPeifangFragment newInstance(int id) {
        ZufangCustomPeifangFragment fragment = new ZufangCustomPeifangFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The id comes through this constructor and is kept in a field; newInstance also keeps it in
     * the arguments.
     */
    public ZufangCustomPeifangFragment(int id) {
        this.id = id;
    }

    /**
     * The system recreates fragments through this no-argument constructor, and the id then comes
     * from the arguments.
     */
    public ZufangCustomPeifangFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The field is the default, so an id given to the constructor is kept when the
            // arguments lack the key.
            id = getArguments().getInt("id", id);
        }
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.fragment_zufang_custom_peifang, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mPeifangListPtr = view.findViewById(R.id.peifang_list_ptr);
        mPeifangListView = view.findViewById(R.id.peifang__listView);
        mEmptyView = view.findViewById(R.id.empty_view);
        mErrorTip = view.findViewById(R.id.error_tip);
        mBottomLinear = view.findViewById(R.id.bottom_linear);
        mPeifang = view.findViewById(R.id.peifang);
        //配房点击事件
        mPeifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ZufangPeifangActivity.class);
                // The matching screen receives the same customer id this list is loaded for.
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });
        // Set up front, so the empty view applies before the first reply; getList sets it again
        // whenever a page comes back empty.
        mPeifangListView.setEmptyView(mEmptyView);
        mLayoutInflater = LayoutInflater.from(getActivity());
        mPeifangListView.setAdapter(mErshoufangCustomAdapter = new ErshoufangCustomPeifangAdapter(mLayoutInflater, getActivity()));
        mPeifangListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long ids) {
                // Deletion waits for confirmation; cancel only closes the dialog.
                new AlertDialog.Builder(getContext())
                        .setTitle("确认删除该条内容")
                        .setNegativeButton("取消",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton("确定",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // position indexes AllList, so the right house is deleted
                                        // only while AllList holds rows in the order the adapter
                                        // shows them. The second argument is this fragment's
                                        // customer id.
                                        deleteItem(AllList.get(position).getId(), id);
                                    }
                                }).create().show();
                // Returning false leaves the long press unconsumed, so the list may still treat it
                // as a click.
                return false;
            }
        });
        mPeifangListView.setPagingableListener(this);
        initPtr();
    }

    /**
     * 下拉刷新
     */
    private void initPtr() {
        mPeifangListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mPeifangListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull, manual or automatic, reloads from page 1.
                getList(id, 1);
            }
        });
        // Horizontal drags are not taken as pulls, so sideways swipes do not start a refresh.
        mPeifangListPtr.disableWhenHorizontalMove(true);
        mPeifangListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh goes through onRefreshBegin, which fetches page 1. It runs 200 ms
                // after initPtr is called.
                mPeifangListPtr.autoRefresh();
            }
        }, 200);
    }

    /**
     * 获取租房配房列表
     *
     * @param hireUserId
     * @param p
     */
    private void getList(int hireUserId, final int p) {
        HttpUtil.getZufangPeifangList(hireUserId, p, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    // The pull header is closed here on success, on failure and in onError.
                    mPeifangListPtr.refreshComplete();
                    list = response.listData(ErshoufangPeifangListEntity.DatasEntity.class);
                    //第一页替换列表内容，与适配器保持一致
                    if (p == 1) {
                        AllList.clear();
                    }
                    if (!AllList.contains(list)) {
                        // Later pages append, so after two 10-row pages AllList holds 20 rows and
                        // position 15 is the sixth row of page 2.
                        AllList.addAll(list);
                    }
                    page = p;
                    // Ten rows count as a full page: 10 or more keeps load-more on, while fewer,
                    // such as 4, ends paging.
                    mPeifangListView.onFinishLoading(list.size() >= 10);
                    // The flag is true only for page 1, matching the clear of AllList above.
                    mErshoufangCustomAdapter.notifyDataSetChanged(list, p == 1);
                    if (list.size() == 0) {
                        mPeifangListView.setEmptyView(mEmptyView);
                    }
                } else {
                    mPeifangListPtr.refreshComplete();
                    // On a failed reply paging stops and AllList is left as it was.
                    mPeifangListView.onFinishLoading(false);
                    mErshoufangCustomAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                mPeifangListPtr.refreshComplete();
                // The header and paging are reset here too, so an error does not leave the pull
                // spinner running.
                mPeifangListView.onFinishLoading(false);
            }
        });
    }

    /**
     * 用户点击长按删除该配房
     *
     * @param houseIds
     * @param hireUserId
     */
    private void deleteItem(int houseIds, int hireUserId) {
        // Cancels the saved match between house houseIds and customer hireUserId on the server,
        // and reports the result in a short toast.
        HttpUtil.getZufangPeifangShoucangCancel(houseIds, hireUserId, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(getContext(), "删除成功");
                    // initPtr installs the handler again and schedules another autoRefresh, so
                    // page 1 is reloaded and the list shows what the server returns after the
                    // delete.
                    initPtr();
                } else {
                    Toast.shortToast(getContext(), "删除失败");
                }
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        // Asks for the page after the last successful one; after page 2 loaded, this requests page
        // 3.
        getList(id, page + 1);
    }

    //刷新
    @Subscriber(tag = "ZufangPeifangListActivity")
    private void finish(EventBusEntity entity){
        // This refresh calls getList directly, so no pull header is shown while page 1 reloads.
        getList(id, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here pairs with the registration in onCreateView, so a recreated view
        // registers again without a duplicate.
        EventBus.getDefault().unregister(this);
    }
}
