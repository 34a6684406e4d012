/*
 * Shows a paged, pull-to-refresh list of houses matched to one customer id. Long-pressing a row
 * deletes it after confirmation, and a button opens PeifangActivity for the same id. initView
 * binds the views, wires the button, adapter, long press and paging, and calls initPtr. initPtr
 * sets the refresh handler and schedules an auto refresh, and that refresh loads page 1 through
 * getList. Each page goes to the adapter and is also kept in AllList, which the long press uses to
 * find a row's id. A successful delete runs initPtr again.
 */
package com.taldebex.fragment.ershoufang;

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
import com.taldebex.activity.ershoufang.PeifangActivity;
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
 * Lint's constructor check is silenced. The id arrives through the constructor and is kept in the arguments.
 */
@SuppressLint("ValidFragment")
public class ErshoufangCustomPeifangFragment extends Fragment implements PagingListView.Pagingable {
    private View mView;
    private PtrClassicFrameLayout mPeifangListPtr;
    private PagingListView mPeifangListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private LinearLayout mBottomLinear;
    private TextView mPeifang;
    private LayoutInflater mLayoutInflater;
    private ErshoufangCustomPeifangAdapter mErshoufangCustomAdapter;
    /**
     * Rows of the most recent response only.
     */
    List<ErshoufangPeifangListEntity.DatasEntity> list;
    /**
     * Rows of every loaded page in order, so a list position maps to its item for deletion. It is
     * cleared when page 1 arrives.
     */
    List<ErshoufangPeifangListEntity.DatasEntity> AllList = new ArrayList<>();
    /**
     * Last page loaded successfully. onLoadMoreItems requests page + 1.
     */
    private int page;
    private int id;

    public static ErshoufangCustomPeifangFragment newInstance(int id) {
        ErshoufangCustomPeifangFragment errshoufangCustomPeifangFragment = new ErshoufangCustomPeifangFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        errshoufangCustomPeifangFragment.setArguments(args);
        return errshoufangCustomPeifangFragment;
    }

    public ErshoufangCustomPeifangFragment(int id) {
        this.id = id;
    }

    public ErshoufangCustomPeifangFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The argument wins over the constructor value. A missing key keeps the current field.
            id = getArguments().getInt("id", id);
        }
        // Registering here lets the tagged finish method receive events. onDestroyView unregisters
        // it.
        EventBus.getDefault().register(this);
        mView = inflater.inflate(R.layout.fragment_ershoufang_custom_peifang, container, false);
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
        mPeifang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PeifangActivity.class);
                // Passes the customer id as the "id" extra.
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        // The empty view is set before any load and again in getList when a page comes back empty.
        mPeifangListView.setEmptyView(mEmptyView);
        mLayoutInflater = LayoutInflater.from(getActivity());
        mPeifangListView.setAdapter(mErshoufangCustomAdapter = new ErshoufangCustomPeifangAdapter(mLayoutInflater, getActivity()));

        mPeifangListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Shows a confirm dialog. Only the positive button deletes, using the row's id and
                // this customer's id.
                AlertDialog builder = new AlertDialog.Builder(getContext()).setTitle("确认删除该条内容").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // position indexes AllList, which is replaced when page 1 arrives.
                        deleteItem(AllList.get(position).getId(), id);
                    }
                }).create();

                builder.show();

                // Reports the long press as not consumed to the list.
                return false;
            }
        });
        mPeifangListView.setPagingableListener(this);
        initPtr();


    }

    private void initPtr() {

        mPeifangListPtr.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull can start only when the library helper finds the list scrolled to its
                // top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mPeifangListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The accumulated rows start over when page 1 arrives.
                getList(id, 1);
            }
        });

        // Horizontal drags do not start a pull.
        mPeifangListPtr.disableWhenHorizontalMove(true);
        // The first load is an auto refresh fired 200 ms after setup. It runs onRefreshBegin and
        // so loads page 1.
        mPeifangListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPeifangListPtr.autoRefresh();
            }
        }, 200);
    }

    /**
     * Every outcome ends with refreshComplete, so the pull header does not stay open. Paging is
     * turned off on failure or error.
     */
    private void getList(int buyUserId, final int p) {
        HttpUtil.getErshoufangPeifangList(buyUserId, p, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    mPeifangListPtr.refreshComplete();

                    list = response.listData(ErshoufangPeifangListEntity.DatasEntity.class);
                    // Page 1 replaces the kept rows and later pages append. For example, 10 rows
                    // on page 1 and 4 on page 2 give 14 entries, matching list positions 0 to 13.
                    if (p == 1) {
                        AllList.clear();
                    }
                    if (!AllList.contains(list)) {
                        AllList.addAll(list);
                    }
                    // The page advances only here, on success.
                    page = p;
                    // Paging stays on only for a full page of at least 10 rows.
                    mPeifangListView.onFinishLoading(list.size() >= 10);
                    // The adapter gets just this page, with p == 1 as its second argument.
                    mErshoufangCustomAdapter.notifyDataSetChanged(list, p == 1);
                    if (list.size() == 0) {
                        mPeifangListView.setEmptyView(mEmptyView);
                    }
                } else {
                    mPeifangListPtr.refreshComplete();
                    mPeifangListView.onFinishLoading(false);
                    // On an unsuccessful response the adapter is only redrawn and keeps its rows.
                    mErshoufangCustomAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                mPeifangListPtr.refreshComplete();

                mPeifangListView.onFinishLoading(false);
            }
        });
    }

    /**
     * Removes the house with id houseIds from this customer's list on the server. On success it
     * shows a toast and calls initPtr, whose delayed auto refresh reloads page 1 and rebuilds
     * AllList. On failure it only shows a toast.
     */
    private void deleteItem(int houseIds, int buyUserId) {
        HttpUtil.getErshoufangPeifangShoucangCancel(houseIds, buyUserId, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {

                    Toast.shortToast(getContext(), "删除成功");
                    initPtr();
                } else {
                    Toast.shortToast(getContext(), "删除失败");

                }
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        // Asks for the page after the last successful one.
        getList(id, page + 1);
    }


    /**
     * Fired under the "PeifangListActivity" tag. The list is reloaded from page 1, as the pull
     * refresh does.
     */
    @Subscriber(tag = "PeifangListActivity")
    private void finish(EventBusEntity entity) {
        getList(id, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unregister pairs with the register in onCreateView, so events stop once the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }
}
