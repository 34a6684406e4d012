/*
 * Shows a new-house customer's record in two lists, a user list and a paged activity list, both
 * filled by one paged request keyed by the customer id, and lets the agent call a number posted
 * from the user list's adapter. onCreateView registers with EventBus, builds the views and loads
 * page 1. The paging list asks for the next page through onLoadMoreItems, and an event from the
 * remarks screen reloads page 1. A tapped number arrives through a tagged subscriber and is stored
 * in telphone. It then passes a CALL_PHONE permission check, where the permission callback dials
 * that stored number, before a confirm dialog starts the call.
 */
package com.taldebex.fragment.xinfang;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.newHouse.CustomRemarksActivity;
import com.taldebex.adapter.NewHouseCustomWeiHuAdapter;
import com.taldebex.adapter.WeiHuAdapter;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.NewHouseCustomWeiHuEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.utils.paginte.PagingListView1;
import com.taldebex.view.AlertDialog;
import com.taldebex.view.ListViewForScrollView1;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The customer id comes through this constructor and is kept in a field and in the arguments. The
 * annotation silences the lint check that wants fragments to have only a no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class NewHouseCustomBaoBeiFragment extends Fragment implements View.OnClickListener, PagingListView1.Pagingable {
    private View mView;
    private LayoutInflater mLayoutInflater;
    private TextView mKebubaobei;
    private PagingListView1 mDongtaiListView;
    private RelativeLayout mEmptyView;
    private TextView mErrorTip;
    private NewHouseCustomWeiHuAdapter mNewHouseCustomWeiHuAdapter;
    private WeiHuAdapter mWeiHuAdapter;
    /**
     * Last page index that loaded successfully. It is set only in the response handler, so
     * onLoadMoreItems asks for page + 1 of the data actually shown.
     */
    private int page;
    private ListViewForScrollView1 mListview;
    private int id;
    /**
     * Last successful response body, replaced on every successful load.
     */
    NewHouseCustomWeiHuEntity model;
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHONE = 1;// 权限请求
    /**
     * Number waiting to be called. cell stores it before the permission request, because
     * onRequestPermissionsResult has no other way to learn which number to dial.
     */
    private String telphone;

    public static NewHouseCustomBaoBeiFragment newInstance(int id) {
        NewHouseCustomBaoBeiFragment fragment = new NewHouseCustomBaoBeiFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    public NewHouseCustomBaoBeiFragment(int id) {
        this.id = id;
    }

    public NewHouseCustomBaoBeiFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The argument wins over the constructor value, with the field as its default. A
            // fragment rebuilt through the no-argument constructor therefore still gets its id
            // back from the arguments.
            id = getArguments().getInt("id", id);
        }
        // Paired with the unregister in onDestroy, and needed for the two tagged subscriber
        // methods to receive events.
        EventBus.getDefault().register(this);
        mLayoutInflater = LayoutInflater.from(getContext());
        mView = inflater.inflate(R.layout.fragment_new_house_wei_hu, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mListview = (ListViewForScrollView1) view.findViewById(R.id.listview);
        mKebubaobei = (TextView) view.findViewById(R.id.kebubaobei);
        // 动态
        mDongtaiListView = (PagingListView1) view.findViewById(R.id.dongtai__listView);
        mDongtaiListView.setPagingableListener(this);
        mEmptyView = (RelativeLayout) view.findViewById(R.id.empty_view);
        mErrorTip = (TextView) view.findViewById(R.id.error_tip);

        mDongtaiListView.setAdapter(mWeiHuAdapter = new WeiHuAdapter(mLayoutInflater, getActivity()));
        mListview.setAdapter(mNewHouseCustomWeiHuAdapter = new NewHouseCustomWeiHuAdapter(mLayoutInflater, getActivity()));
        mKebubaobei.setOnClickListener(this);
        // Loading page 1 makes both adapters replace whatever rows they hold.
        getDate(id, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.kebubaobei:
                Intent intent = new Intent(getActivity(), CustomRemarksActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }

    private void getDate(final int id, final int pageIndex) {
        // Only successful responses are handled; on failure the lists and page stay as they were.
        HttpUtil.newHouseCustomBaobei(id, pageIndex, new NetTask(getActivity()) {

            @Override
            public void doInUI(Response response, Integer transfer) {

                if (response.isSuccess()) {
                    model = response.model(NewHouseCustomWeiHuEntity.class);
                    page = pageIndex;

                    // A full page of 10 or more entries means more may follow. For example, 10
                    // entries on page 2 keeps paging on, while 7 entries ends it.
                    mDongtaiListView.onFinishLoading(model.getDatas().size()>=10);
                    // The user list is replaced on page 1 and appended to after that, while the
                    // activity adapter receives the page number itself.
                    mNewHouseCustomWeiHuAdapter.notifyDataSetChanged(model.getUsers(),pageIndex == 1);
                    mWeiHuAdapter.notifyDataSetChanged(model.getDatas(),pageIndex);

                }
            }
        });
    }

    /**
     * 继续加载
     **/
    @Override
    public void onLoadMoreItems() {
        getDate(id, page + 1);
    }
    /**
     * Asks for CALL_PHONE when it is not yet granted and otherwise goes straight to the confirm
     * dialog. In the first case the call happens later in onRequestPermissionsResult, which uses
     * the telphone field rather than this parameter.
     */
    public void callPhone(String telphone) {
        // 判断是否有权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            // 申请相关权限
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_TAKE_PHONE);
        } else {
            call(telphone);
        }
    }
    /**
     * 打电话操作
     */
    private void call(final String telphone) {
        // An empty or null number shows a toast instead of the dialog.
        if (!TextUtils.isEmpty(telphone)) {
            new AlertDialog(getContext()).builder().setTitle(telphone).setCancelable(true)
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    }).setPositiveButton("拨打", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // ACTION_CALL dials at once without the system dialer asking first, which is
                    // why the permission check and the confirm dialog come before it.
                    intent.setAction(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + telphone));
                    startActivity(intent);
                }
            }).show();
        } else {
            Toast.shortToast(getActivity(), "电话号码为空");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_TAKE_PHONE) {
            // grantResults can be empty when the request is interrupted, so the length is checked
            // before the first entry is read.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                call(telphone);
            } else {
                Toast.shortToast(getActivity(), "拒绝相关权限");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Runs when an event tagged with the remarks screen is posted, and reloads page 1 so both
     * lists are fetched again from the start.
     */
    @Subscriber(tag = "CustomRemarksActivity")
    private void finish(EventBusEntity eventBusEntity) {
        getDate(id,1);
    }

    /**
     * Receives the number tapped in the user adapter's rows. It stores the number before asking
     * for permission, and an empty number only shows a toast.
     */
    @Subscriber(tag = "NewHouseCustomWeiHuAdapter")
    private void cell(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            telphone=phone;
            callPhone(phone);
        }else {
            Toast.shortToast(getActivity(), "电话号码为空");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
