/*
 * Shows a paged list of news items for one new-house project, loaded from the server page by page.
 * inintview attaches the adapter and the paging listener and requests page 1. Each successful
 * response records its page number in page, and onLoadMoreItems asks for the page after it. Paging
 * stops when a response has fewer than ten items or a request fails.
 */
package com.taldebex.fragment.xinfang;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.DongTaiAdapter;
import com.taldebex.entity.NewHouseDongTaiEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 新房动态
 */
@SuppressLint("ValidFragment")
public class NewHouseDongTaiFragment extends Fragment implements PagingListView.Pagingable {
    private PagingListView mDongtaiListView;
    private DongTaiAdapter mDongTaiAdapter;
    private LayoutInflater mLayoutInflater;
    private View mView;
    /**
     * Last page that loaded successfully; it is 0 until the first response, so a load-more before
     * then asks for page 1.
     */
    private int page;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private PtrClassicFrameLayout mDongtaiListPtr;

    private int id;

    public NewHouseDongTaiFragment(int id) {
        this.id = id;
    }

    public NewHouseDongTaiFragment() {
    }

    public static NewHouseDongTaiFragment newInstance(int id) {
        NewHouseDongTaiFragment newHouseDongTaiFragment = new NewHouseDongTaiFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        newHouseDongTaiFragment.setArguments(args);
        return newHouseDongTaiFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // After the system recreates the fragment through the no-argument constructor, the
            // arguments are the only place the id survives.
            id = getArguments().getInt("id", id);
        }
        mLayoutInflater = LayoutInflater.from(getContext());
        mView = inflater.inflate(R.layout.fragment_dong_tai, container, false);
        inintview(mView);

        return mView;
    }

    private void inintview(View view) {
        mDongtaiListView = (PagingListView) view.findViewById(R.id.dongtai__listView);
        mEmptyView = (RelativeLayout) view.findViewById(R.id.empty_view);
        mErrorTip = (TextView) view.findViewById(R.id.error_tip);
        mDongtaiListView.setAdapter(mDongTaiAdapter = new DongTaiAdapter(mLayoutInflater, getActivity()));
        mDongtaiListView.setPagingableListener(this);
        getList(id, 1);
    }

    private void getList(int id, final int p) {
        HttpUtil.getNewHosueDongTai(id, p, new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // page changes only here, so after a failed request the next load-more asks for
                // the same page again.
                if (response.success) {
                    List<NewHouseDongTaiEntity.DatasEntity> list = response.listData(NewHouseDongTaiEntity.DatasEntity.class);
                    page = p;
                    // Ten items count as a full page. For example, if page 2 returns 10 items
                    // paging stays on, but if it returns 7 the list is told there is nothing more.
                    mDongtaiListView.onFinishLoading(list.size() >= 10);
                    // The flag is true only for page 1, the request made on first display; later
                    // pages pass false.
                    mDongTaiAdapter.notifyDataSetChanged(list, p == 1 ? true : false);
                    // The empty view is attached when a response has no items; the ListView shows
                    // it only while its adapter is empty.
                    if (list.size() == 0) {
                        mDongtaiListView.setEmptyView(mEmptyView);
                    }
                } else {
                    mDongtaiListView.onFinishLoading(false);
                    mDongTaiAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response response) {
                super.onError(response);
                mDongtaiListView.onFinishLoading(false);
            }
        });
    }

    @Override
    public void onLoadMoreItems() {
        // With page at 2, this requests page 3.
        getList(id, page + 1);
    }

}
