/*
 * Shows the details of one rental customer record, selected by a numeric id passed through the
 * factory and kept in the fragment arguments. After the layout is inflated, initView binds the
 * views and click targets and then calls getDate. getDate's success callback fills the text views
 * and stores the record in model. The two icons call or text the stored phone number, and the edit
 * link opens the customer editor with the record. All three read model, so they act only after a
 * successful load. Placing a call first checks the CALL_PHONE permission and, if it is missing,
 * resumes through onRequestPermissionsResult.
 */
package com.taldebex.fragment.zufang;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.zufang.ZufangAddHouseCustom1Activity;
import com.taldebex.entity.ErshoufangCustomDetialEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.view.AlertDialog;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 租房客源详情
 */
@SuppressLint("ValidFragment")
public class ZufangCustomDetialFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private TextView mTextView;
    private TextView mName;
    private ImageView mImage1;
    private ImageView mImage2;
    private TextView mPhone;
    private TextView mBianhao;
    private TextView mTime;
    private TextView mDengji;
    private TextView mLaiyuan;
    private TextView mMianji;
    private TextView mJiage;
    private TextView mLouceng;
    private TextView mFangxing;
    private TextView mZhuangxiu;
    private TextView mQuyu;
    private TextView mBeizhu;
    private TextView mBianjixinxi;
    /**
     * Request codes that tell the permission results apart; this fragment's
     * onRequestPermissionsResult handles only code 1.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHONE = 1;
    private static final int MY_PERMISSIONS_REQUEST_TAKE_MSG = 2;
    /**
     * Customer id for the detail request and for the editor; overwritten from the arguments in
     * onCreateView.
     */
    private int id;
    /**
     * Null until a successful response arrives; onClick checks it before each action.
     */
    ErshoufangCustomDetialEntity.DatasEntity model;

    public static ZufangCustomDetialFragment newInstance(int id) {
        // The arguments copy lets the id survive re-creation through the no-arg constructor, where
        // the field would start at 0.
        ZufangCustomDetialFragment fragment = new ZufangCustomDetialFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public, but newInstance is the entry used here: it also keeps the id in the arguments.
     */
    public ZufangCustomDetialFragment(int id) {
        this.id = id;
    }

    /**
     * Used by the framework when it re-creates the fragment; id then comes back from the
     * arguments.
     */
    public ZufangCustomDetialFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The current field value is the fallback when the arguments hold no "id".
            id = getArguments().getInt("id", id);
        }
        mView = inflater.inflate(R.layout.fragment_zufang_custom_detial, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mTextView = (TextView) view.findViewById(R.id.textView);
        mName = (TextView) view.findViewById(R.id.name);
        mImage1 = (ImageView) view.findViewById(R.id.image1);
        mImage1.setOnClickListener(this);
        mImage2 = (ImageView) view.findViewById(R.id.image2);
        mImage2.setOnClickListener(this);
        mPhone = (TextView) view.findViewById(R.id.phone);
        mBianhao = (TextView) view.findViewById(R.id.bianhao);
        mTime = (TextView) view.findViewById(R.id.time);
        mDengji = (TextView) view.findViewById(R.id.dengji);
        mLaiyuan = (TextView) view.findViewById(R.id.laiyuan);
        mMianji = (TextView) view.findViewById(R.id.mianji);
        mJiage = (TextView) view.findViewById(R.id.jiage);
        mLouceng = (TextView) view.findViewById(R.id.louceng);
        mFangxing = (TextView) view.findViewById(R.id.fangxing);
        mZhuangxiu = (TextView) view.findViewById(R.id.zhuangxiu);
        mQuyu = (TextView) view.findViewById(R.id.quyu);
        mBeizhu = (TextView) view.findViewById(R.id.beizhu);
        mBianjixinxi = (TextView) view.findViewById(R.id.bianjixinxi);
        mBianjixinxi.setOnClickListener(this);
        // Called after the views are bound because the response callback writes into them.
        getDate(id);
    }

    private void getDate(int id) {
        // Only the success branch acts; on failure nothing is shown and model stays as it was.
        HttpUtil.getZufangCustomListDetial(id, new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    // Kept in the field so the click handlers and the permission callback can read
                    // the phone number and pass the record to the editor.
                    model = response.modelData(ErshoufangCustomDetialEntity.DatasEntity.class);
                    mName.setText(model.getName());
                    mPhone.setText(model.getPhone());
                    mBianhao.setText(model.getNumber());
                    mTime.setText(model.getAddtime());
                    mDengji.setText(model.getLevelStr());
                    mLaiyuan.setText(model.getSourceStr());
                    mMianji.setText(model.getMianjiStr());
                    mJiage.setText(model.getPriceStr());
                    mLouceng.setText(model.getFloorStr());
                    mFangxing.setText(model.getShiStr());
                    mZhuangxiu.setText(model.getFitmentStr());
                    mQuyu.setText(model.getAreasStr());
                    mBeizhu.setText(model.getRemark());
                }

            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1:
                // A missing record and an empty number lead to the same toast, so nothing is
                // dialled until the data has loaded.
                if (model != null && !TextUtils.isEmpty(model.getPhone())){
                    callPhone(model.getPhone());
                }else{
                    Toast.shortToast(getActivity(), "电话号码为空");
                }
                break;
            case R.id.image2:
                // Same guard as for calling, then hands the number to sendMsg.
                if (model != null && !TextUtils.isEmpty(model.getPhone())){
                    sendMsg(model.getPhone());
                }else{
                    Toast.shortToast(getActivity(), "电话号码为空");
                }
                break;
                case R.id.bianjixinxi:
                    if (model!=null){
                        // The record is passed as a Serializable under the key "date", together
                        // with the id, so the editor starts from the loaded values.
                        Intent intent = new Intent(getActivity(), ZufangAddHouseCustom1Activity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("date", model);
                        bundle.putInt("id", id);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                break;
                default:
                break;
        }
    }

    public void callPhone(String phone) {

        // ACTION_CALL, used by call, needs CALL_PHONE. Requesting it through the fragment routes
        // the answer to this fragment's onRequestPermissionsResult with code 1.
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            // 没有授权，引导用户授权

            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_TAKE_PHONE);

        } else {
            call(phone);
        }

    }
    public void sendMsg(String phone) {

        // Here the request goes through the host activity with code 2. When SEND_SMS is already
        // granted, msg runs directly.
        if (ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {

            // 没有授权，引导用户授权

            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.SEND_SMS},
                    MY_PERMISSIONS_REQUEST_TAKE_MSG);
        } else {
            msg(phone);
        }

    }
    private void call(final String phone) {
        // Shows a confirmation dialog titled with the number. The call starts only from the
        // positive button, and the negative button's handler is empty.
        new AlertDialog(getContext()).builder().setTitle(phone)
                .setCancelable(true)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);//action是来自系统的，是你要进行什么动作。
                        intent.setData(Uri.parse("tel:" + phone));//data是你要传什么数据。
                        startActivity(intent);
                    }
                }).show();
    }
    private void msg(final String phone) {
        // ACTION_SENDTO with the smsto URI opens a messaging app addressed to the number; nothing
        // is sent by this code itself.
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        startActivity(intent);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the call request is handled here; any other code, including 2, is passed to the
        // superclass.
        if (requestCode == MY_PERMISSIONS_REQUEST_TAKE_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Reads the number again from model rather than taking the argument given to
            // callPhone. callPhone was only reached with a loaded record and a non-empty number.
            call(model.getPhone());
            } else {
                // An empty or denied result shows a toast, and no call is made.
                Toast.shortToast(getActivity(),"拒绝相关权限");
            }
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
