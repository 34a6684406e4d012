/*
 * Shows one customer's detail record, loaded by id, and lets the user call or text its phone
 * number or open an edit screen with the loaded record. onCreateView takes the id from the
 * arguments, inflates the layout, and initView binds the views and starts the request. A
 * successful response fills the shared model field and the text views. Every click handler depends
 * on that model being loaded. The call path checks CALL_PHONE, asks for it through the fragment so
 * the answer returns here, and confirms in a dialog before dialing.
 */
package com.taldebex.fragment.jinrong;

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
import com.taldebex.activity.jinrong.JinrongCustom1Activity;
import com.taldebex.entity.JinrongDetialEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.view.AlertDialog;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * The id arrives through a constructor and is kept in the fragment arguments; the lint check on
 * fragment constructors is suppressed here.
 */
@SuppressLint("ValidFragment")
public class JinrongCustomDetialFragment extends Fragment implements View.OnClickListener {

    /**
     * Set by the constructor, then replaced in onCreateView by the "id" argument when one exists.
     * It stays 0 when the no-arg constructor is used without arguments.
     */
    private int id;

    /**
     * The id goes into both the field and the arguments Bundle. When the system re-creates the
     * fragment it uses the no-arg constructor, so only the arguments keep the id.
     */
    public static JinrongCustomDetialFragment newInstance(int id) {
        JinrongCustomDetialFragment fragment = new JinrongCustomDetialFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    public JinrongCustomDetialFragment(int id) {
        this.id = id;
    }

    public JinrongCustomDetialFragment() {
    }

    private View mView;
    private TextView mSex;
    private TextView mTextView;
    private TextView mAge;
    private TextView mLeixing;
    private TextView mMoney;
    private TextView mName;
    private ImageView mImage1;
    private ImageView mImage2;
    private TextView mPhone;
    private TextView mBianhao;
    private TextView mTime;
    private TextView mDengji;
    private TextView mLaiyuan;
    private TextView mBeizhu;
    private TextView mBianjixinxi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The current field is the default, so a Bundle without "id" keeps the constructor
            // value.
            id = getArguments().getInt("id", id);
        }
        mView = inflater.inflate(R.layout.fragment_jinrong_custom_detial, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        mSex = (TextView) view.findViewById(R.id.sex);
        mAge = (TextView) view.findViewById(R.id.age);
        mLeixing = (TextView) view.findViewById(R.id.leixing);
        mMoney = (TextView) view.findViewById(R.id.money);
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
        mBeizhu = (TextView) view.findViewById(R.id.beizhu);
        mBianjixinxi = (TextView) view.findViewById(R.id.bianjixinxi);
        mBianjixinxi.setOnClickListener(this);
        // The request starts each time the view is created, for example after returning from the
        // back stack.
        getDate(id);
    }

    /**
     * Null until the first successful response. The click handlers check it, and the edit screen
     * receives it as a Serializable extra.
     */
    JinrongDetialEntity.DatasEntity model;

    private void getDate(int id) {
        HttpUtil.getJinrongCustomListDetial(id, new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfers) {
                // On failure no view is filled and model keeps its earlier value, which is null on
                // the first load.
                if (response.isSuccess()) {
                    model = response.modelData(JinrongDetialEntity.DatasEntity.class);
                    mName.setText(model.getName());
                    mPhone.setText(model.getPhone());
                    mBianhao.setText(model.getNumber());
                    mTime.setText(model.getAddtime());
                    mDengji.setText(model.getLevelStr());
                    mLaiyuan.setText(model.getSourceStr());
                    mSex.setText(model.getSexStr());
                    // An age of 0 leaves the view with its layout text. An age of 35 shows as
                    // "35".
                    if (model.getAge() != 0) {
                        mAge.setText(model.getAge() + "");
                    }
                    mLeixing.setText(model.getTypeStr());
                    mMoney.setText(model.getPriceStr());
                    mBeizhu.setText(model.getRemark());
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1:
                // Dialing needs a loaded record with a non-empty phone; otherwise a short toast is
                // shown.
                if (model != null && !TextUtils.isEmpty(model.getPhone())) {
                    callPhone(model.getPhone());
                } else {
                    Toast.shortToast(getActivity(), "电话号码为空");
                }
                break;
            case R.id.image2:
                if (model != null && !TextUtils.isEmpty(model.getPhone())) {
                    sendMsg(model.getPhone());
                } else {
                    Toast.shortToast(getActivity(), "电话号码为空");
                }
                break;
            case R.id.bianjixinxi:
                if (model != null) {
                    Intent intent = new Intent(getActivity(), JinrongCustom1Activity.class);
                    Bundle bundle = new Bundle();
                    // The record travels under the key "date", and the id is sent next to it.
                    bundle.putSerializable("date", model);
                    bundle.putInt("id", id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Only this code is handled in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHONE = 0x01;

    public void callPhone(String phone) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The fragment's own requestPermissions is used, so the grant result comes back to
            // this fragment's onRequestPermissionsResult with code 0x01.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_TAKE_PHONE);
        } else {
            call(phone);
        }
    }

    private static final int MY_PERMISSIONS_REQUEST_TAKE_MSG = 0x02;

    public void sendMsg(String phone) {
        // The request goes through ActivityCompat on the activity, so the result is delivered to
        // the activity and not routed to this fragment. msg runs only when SEND_SMS is already
        // granted.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            // 申请获得权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.SEND_SMS}, MY_PERMISSIONS_REQUEST_TAKE_MSG);
        } else {
            msg(phone);
        }
    }

    /**
     * The dialog title is the number. Cancel only closes the dialog, and the positive button
     * starts ACTION_CALL, which callPhone checked for CALL_PHONE first.
     */
    private void call(final String phone) {
        new AlertDialog(getContext()).builder().setTitle(phone).setCancelable(true)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                }).setPositiveButton("拨打", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + phone);
                intent.setData(data);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number; the message
     * is not sent from here.
     */
    private void msg(String phone) {
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // model is non-null here, because the request is only made from onClick after the null
            // and empty-phone checks.
            case MY_PERMISSIONS_REQUEST_TAKE_PHONE: { // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call( model.getPhone());
                } else {
                    Toast.shortToast(getActivity(), "拒绝相关权限");
                }
            }
            break;


            default:
                // Other codes, including 0x02, go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
