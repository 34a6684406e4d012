/*
 * Shows a pull-to-refresh, paged list of ZhuchangBaobeiEntity.DatasEntity rows for one step value,
 * and lets the user act on each row: phone the listed number, run the baobei or chongxinbaobei
 * request, or run qianyue with a type. getDate loads the list. Pull-to-refresh fetches page 1, and
 * the paging list view's load-more callback fetches page + 1; the adapter is told which case it
 * is. A search string posted on EventBus under "ZhuchangBaobeiActivity" is stored and starts a
 * fresh auto-refresh. Each row request that succeeds posts an integer on EventBus under
 * "PiliangBaobeiActivity". Calling needs CALL_PHONE, which is requested on demand.
 */
package com.taldebex.fragment.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.ZhuchangBaobeiAdapter;
import com.taldebex.entity.ZhuchangBaobeiEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.utils.paginte.PagingListView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The one-argument constructor is allowed because it also copies step into the arguments, so an
 * instance rebuilt through the no-argument constructor still gets it back in onCreateView.
 */
@SuppressLint("ValidFragment")
public class ZhuchangFragment extends Fragment implements PagingListView.Pagingable{
    /**
     * Request code sent with the CALL_PHONE request and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHONE = 1;
    private PtrClassicFrameLayout mBaobeiListPtr;
    private PagingListView mBaobeiListView;
    private RelativeLayout mEmptyView;
    private View mView;
    private LayoutInflater mLayoutInflater;
    /**
     * Holds only the rows of the most recent successful page, not the whole list shown.
     */
    private List<ZhuchangBaobeiEntity.DatasEntity> mBaobeiFragmentDate;
    private ZhuchangBaobeiAdapter mZhuchangBaobeiAdapter;
    /**
     * Status value sent as the first argument of the list request and given to the adapter when it
     * is built.
     */
    private int step;
    private TextView mErrorTip;
    /**
     * Empty until a search event arrives; it is reused for load-more requests.
     */
    private String search = "";
    /**
     * Kept because the permission result callback does not carry the number, so call() reads it
     * from here after a grant.
     */
    private String mPhone;
    /**
     * Last page that loaded successfully; it starts at 0, so a load-more before any success would
     * ask for page 1.
     */
    int page;

    /**
     * Stores step in both the field and the arguments; onCreateView prefers the arguments copy.
     */
    public ZhuchangFragment(int para) {
        step = para;
        Bundle args = new Bundle();
        args.putInt("step", step);
        setArguments(args);
    }

    /**
     * Used when the system recreates the fragment; step then comes only from the arguments.
     */
    public ZhuchangFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the key is missing, the current field value is the fallback, which is 0 for an
        // instance built with no arguments.
        if (getArguments() != null) {
            step = getArguments().getInt("step", step);
        }
        mView = inflater.inflate(R.layout.fragment_zhuchang, container, false);
        // Paired with the unregister in onDestroyView, so each created view registers once.
        EventBus.getDefault().register(this);
        mLayoutInflater = LayoutInflater.from(getActivity());
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mBaobeiListPtr = view.findViewById(R.id.baobei_list_ptr);
        mBaobeiListView = view.findViewById(R.id.baobei_listView);
        mEmptyView = view.findViewById(R.id.empty_view);
        mErrorTip = view.findViewById(R.id.error_tip);

        mBaobeiListView.setEmptyView(mEmptyView);
        // The adapter needs step, which is why onCreateView reads the arguments before calling
        // initView.
        mBaobeiListView.setAdapter(mZhuchangBaobeiAdapter = new ZhuchangBaobeiAdapter(mLayoutInflater, getActivity(),step));

        //联系TA
        mZhuchangBaobeiAdapter.setOnItemCheckClickListener(new ZhuchangBaobeiAdapter.onItemCheckListener() {
            @Override
            public void onCheckClick(String phone) {
                // The number is saved before callPhone so the permission-result path can still
                // dial it.
                mPhone = phone;
                callPhone(mPhone);
            }
        });

        //点击
        mZhuchangBaobeiAdapter.setOnItemBaobeiClickListener(new ZhuchangBaobeiAdapter.onItemBaobeiListener() {
            @Override
            public void onCheckClick(String type, int id) {
                // Only the exact string "baobei" runs baobei; any other value, null included, runs
                // chongxinbaobei.
                if ("baobei".equals(type)){
                    baobei(id);
                }else {
                    chongxinbaobei(id);
                }
            }
        });

        //签约
        mZhuchangBaobeiAdapter.setOnItemQianyueClickListener(new ZhuchangBaobeiAdapter.onItemQianyueListener() {
            @Override
            public void onCheckClick(int type, int id) {
                // The listener gives (type, id) but qianyue takes (id, type), so the order is
                // swapped here.
                qianyue(id, type);
            }
        });

        mBaobeiListView.setPagingableListener(this);
        initPtr(search);
    }

    /**
     * Each call installs a new handler that captures this search value and schedules an
     * auto-refresh. refresh() calls it again so later pulls use the new search.
     */
    private void initPtr(final String search){
        mBaobeiListPtr.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                getDate(step,1, search);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mBaobeiListView, header);
            }
        });
        mBaobeiListPtr.disableWhenHorizontalMove(true);
        // After 200 ms autoRefresh runs, which calls onRefreshBegin and so getDate(step, 1,
        // search).
        mBaobeiListPtr.postDelayed(new Runnable() {
            @Override
            public void run() {
                mBaobeiListPtr.autoRefresh();
            }
        }, 200);
    }

    /**
     * status receives step and p is the page to request; p == 1 marks a refresh rather than an
     * append.
     */
    private void getDate(final int status, final int p, String search){
        HttpUtil.getZhuchangBaobeiList(status, p, search,new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.isSuccess()){
                    // refreshComplete runs on success, on server failure and on network error, so
                    // the pull header is closed in each outcome.
                    mBaobeiListPtr.refreshComplete();
                    mBaobeiFragmentDate = response.listData(ZhuchangBaobeiEntity.DatasEntity.class);
                    // page moves only on success, so a failed load-more leaves it unchanged and
                    // ends paging until the next refresh. With page at 3, page 4 is requested, and
                    // if that fails page stays 3.
                    page = p;
                    // A page with at least 10 rows keeps paging on: 10 rows allow another
                    // load-more, while 7 rows end it.
                    mBaobeiListView.onFinishLoading(mBaobeiFragmentDate.size() >= 10);
                    mZhuchangBaobeiAdapter.notifyDataSetChanged(mBaobeiFragmentDate, p == 1);
                    // The empty view is attached again when a page has no rows.
                    if (mBaobeiFragmentDate.size() == 0){
                        mBaobeiListView.setEmptyView(mEmptyView);
                    }
                }else {
                    // On a server failure the server's message is shown and paging is stopped.
                    Toast.shortToast(getContext(),response.getMsg());
                    mBaobeiListPtr.refreshComplete();
                    mBaobeiListView.onFinishLoading(false);
                }
            }

            @Override
            public void onError(Response r) {
                super.onError(r);
                mBaobeiListPtr.refreshComplete();
                mBaobeiListView.onFinishLoading(false);
                Toast.shortToast(getContext(), "网络出错 请查看网络");
            }
        });
    }

    /**
     * On success it posts 1 under "PiliangBaobeiActivity"; the list here is not reloaded by this
     * method.
     */
    private void baobei(int reportId){
        HttpUtil.zhuchangBaobei(reportId, new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.isSuccess()){
                    EventBus.getDefault().post(1,"PiliangBaobeiActivity");
                    Toast.shortToast(getActivity(),"报备成功");
                }else {
                    Toast.shortToast(getActivity(),response.getMsg());
                }
            }
        });
    }

    /**
     * Sends an empty string as the second argument, and on success posts 0 under
     * "PiliangBaobeiActivity".
     */
    private void chongxinbaobei(int reportId){
        HttpUtil.zhuchangChongxinBaobei(reportId, "", new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.isSuccess()){
                    EventBus.getDefault().post(0,"PiliangBaobeiActivity");
                    Toast.shortToast(getActivity(),"重新报备成功");
                }else {
                    Toast.shortToast(getActivity(),response.getMsg());
                }
            }
        });
    }

    /**
     * On success, type 1 posts 4 and any other type posts 2 under "PiliangBaobeiActivity".
     */
    private void qianyue(int reportId, final int type){
        HttpUtil.qianyue(reportId, type, new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.isSuccess()){
                    if (type==1){
                        EventBus.getDefault().post(4,"PiliangBaobeiActivity");
                        Toast.shortToast(getActivity(),"签约成功");
                    }else {
                        EventBus.getDefault().post(2,"PiliangBaobeiActivity");
                        Toast.shortToast(getActivity(),"拒绝签约成功");
                    }

                }else {
                    Toast.shortToast(getActivity(),response.getMsg());
                }
            }
        });
    }

    /**
     * Without the permission, nothing is dialled now; the fragment's own requestPermissions sends
     * the answer to onRequestPermissionsResult, which dials mPhone.
     */
    public void callPhone(String phone) {
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_TAKE_PHONE);
        }else {
            call(phone);
        }
    }

    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults ){
        if (requestCode == MY_PERMISSIONS_REQUEST_TAKE_PHONE) {
            // An empty grantResults array, as from a dismissed request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call(mPhone);
            } else {
                Toast.shortToast(getActivity(),"拒绝相关权限");
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults );
        }
    }

    /**
     * ACTION_CALL places the call directly, which is why CALL_PHONE is checked first; the number
     * goes into the tel: URI as given.
     */
    private void call(String phone){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        startActivity(intent);
    }

    /**
     * The search from the event replaces the field and reinstalls the refresh handler, which
     * triggers a reload from page 1.
     */
    @Subscriber(tag = "ZhuchangBaobeiActivity")
    private void refresh(String search){
        this.search = search;
        initPtr(search);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onLoadMoreItems() {
        getDate(step,page+1,search);
    }

    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    Toast.showToast(getActivity(), "取消分享", 1000);
                    break;
                case 200:
                    Toast.showToast(getActivity(), "分享成功", 1000);
                    baobei((int) msg.obj);
                    break;
                case 300:
                    Toast.showToast(getActivity(), "分享失败", 1000);
                    break;
                default:
                    break;
            }
        };
    };
}
