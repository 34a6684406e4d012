/*
 * Loads one customer record by id from the server, shows its fields in text views, and uses its
 * phone number for call, SMS and edit actions. onCreateView takes the id from the arguments and
 * inflates the layout. initView binds the views and click listeners and then starts the request in
 * getDate. On success the response becomes the shared model field, which the buttons read later.
 * Calling needs CALL_PHONE: callPhone either requests it, and onRequestPermissionsResult resumes
 * the call once it is granted, or opens the confirm dialog in call directly.
 */
package com.taldebex.fragment.ershoufang;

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
import com.taldebex.activity.ershoufang.AddHouseCustom1Activity;
import com.taldebex.entity.ErshoufangCustomDetialEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.view.AlertDialog;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import static android.Manifest.permission.CALL_PHONE;

/**
 * Lint's check on fragment constructors is silenced. The customer id is set by the constructor
 * below and kept in the arguments, so a re-created fragment has it too.
 */
@SuppressLint("ValidFragment")
public class ErshoufangCustomDetialFragment extends Fragment implements View.OnClickListener {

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
    private TextView mNiandai;
    private TextView mQuyu;
    private TextView mBeizhu;
    private TextView mBianjixinxi;
    /**
     * Set only in getDate when a response succeeds. The branches in onClick test it for null
     * before they read the phone or pass the record on.
     */
    ErshoufangCustomDetialEntity.DatasEntity model;
    /**
     * Customer id. It comes from the constructor and is overwritten in onCreateView by the "id"
     * argument when arguments exist.
     */
    private int id;
    /**
     * Request code for the CALL_PHONE request. onRequestPermissionsResult matches it to carry on
     * with the call.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHONE = 1;
    /**
     * Request code sent with the SEND_SMS request in sendMsg.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_MSG = 2;


    /**
     * Factory for the detail screen of the customer with this id. The id is kept in a field and
     * in the arguments bundle.
     */
    public static ErshoufangCustomDetialFragment newInstance(int id) {
        ErshoufangCustomDetialFragment erCustomDetialFragment = new ErshoufangCustomDetialFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        erCustomDetialFragment.setArguments(args);
        return erCustomDetialFragment;
    }

    /**
     * Used by newInstance. It sets the field before the arguments are attached.
     */
    public ErshoufangCustomDetialFragment(int id) {
        this.id = id;
    }

    /**
     * No-argument constructor. A fragment built with it gets its id only from the arguments.
     */
    public ErshoufangCustomDetialFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The argument value wins over the constructor value. If the key is missing, getInt
            // falls back to the current field, which is 0 for an instance built with the empty
            // constructor.
            id = getArguments().getInt("id", id);
        }
        mView = inflater.inflate(R.layout.fragment_ershoufang_custom_detial, container, false);
        // initView also starts the network fetch, so the request is under way before the view is
        // returned.
        initView(mView);
        return mView;
    }


    private void initView(View view) {
        mTextView = view.findViewById(R.id.textView);
        mName = view.findViewById(R.id.name);
        mImage1 = view.findViewById(R.id.image1);
        // image1 and image2 act as the call and SMS buttons, as routed in onClick.
        mImage1.setOnClickListener(this);
        mImage2 = view.findViewById(R.id.image2);
        mImage2.setOnClickListener(this);
        mPhone = view.findViewById(R.id.phone);
        mBianhao = view.findViewById(R.id.bianhao);
        mTime = view.findViewById(R.id.time);
        mDengji = view.findViewById(R.id.dengji);
        mLaiyuan = view.findViewById(R.id.laiyuan);
        mMianji = view.findViewById(R.id.mianji);
        mJiage = view.findViewById(R.id.jiage);
        mLouceng = view.findViewById(R.id.louceng);
        mFangxing = view.findViewById(R.id.fangxing);
        mZhuangxiu = view.findViewById(R.id.zhuangxiu);
        mNiandai = view.findViewById(R.id.niandai);
        mQuyu = view.findViewById(R.id.quyu);
        mBeizhu = view.findViewById(R.id.beizhu);
        mBianjixinxi = view.findViewById(R.id.bianjixinxi);
        mBianjixinxi.setOnClickListener(this);


        // The fetch comes last, so every TextView that doInUI writes to is already bound.
        getDate(id);
    }

    /**
     * The request is tied to the host activity through NetTask. doInUI fills the views only when
     * the response succeeds, so a failed load leaves model null and the screen empty.
     */
    private void getDate(int id) {
        HttpUtil.getErshoufangCustomListDetial(id, new NetTask(getActivity()) {

            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {

                    // modelData parses the response into a DatasEntity. That stored object is what
                    // the phone, SMS and edit actions read afterwards.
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
                    mNiandai.setText(model.getBuiltYearStr());
                    mQuyu.setText(model.getAreasStr());
                    mBeizhu.setText(model.getRemark());
                }

            }

        });
    }

    /**
     * Buttons are told apart by view id. Both phone buttons need a loaded model with a non-empty
     * phone; otherwise a short toast is shown and nothing else happens.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1:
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
                    Intent intent = new Intent(getActivity(), AddHouseCustom1Activity.class);
                    Bundle bundle = new Bundle();
                    // The whole record travels as a Serializable under "date", next to the id, so
                    // the edit screen can start from the loaded values. If the record has not
                    // loaded, the tap does nothing.
                    bundle.putSerializable("date", model);
                    bundle.putInt("id", id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;

        }
    }

    public void callPhone(String phone) {//打电话权限判断
        // The check uses the activity as context. When the permission is already held, the confirm
        // dialog opens at once.
        if (ContextCompat.checkSelfPermission(getActivity(), CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {//判断是否拥有权限，拥有直接拨打，没有则申请权限
            // Because the fragment's own requestPermissions is used, the answer comes back to this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{CALL_PHONE}, MY_PERMISSIONS_REQUEST_TAKE_PHONE);
        } else {
            call(phone);
        }
    }

    public void sendMsg(String phone) {
        //Android6.0以上需要动态申请权限
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            // This request goes through ActivityCompat with the host activity, so its result is
            // delivered to the activity's callback.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.SEND_SMS}, MY_PERMISSIONS_REQUEST_TAKE_MSG);
        } else {
            msg(phone);
        }
    }

    /**
     * Shows a cancelable dialog titled with the number. The negative button only closes it, and
     * only the positive button starts ACTION_CALL.
     */
    private void call(String phone) {//用户拥有权限，确认后拨打
        AlertDialog alert = new AlertDialog(getContext()).builder()

                .setTitle(phone)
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
                        intent.setAction(Intent.ACTION_CALL);
                        // The number is prefixed with the tel: scheme so the dialer treats it as a
                        // phone URI.
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);

                    }
                });
        alert.show();
    }

    private void msg(String phone) {
        // An smsto: URI with ACTION_SENDTO opens a messaging screen addressed to the number. This
        // code fills in no text and sends nothing itself.
        Uri uri = Uri.parse("smsto:" + phone);

        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        startActivity(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the call request is handled here; any other request code is passed to the
        // superclass.
        if (requestCode == MY_PERMISSIONS_REQUEST_TAKE_PHONE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//已获得权限则拨打
                // The number is read from model again instead of being saved. model was non-null
                // when callPhone was reached from onClick.
                call(model.getPhone());
            } else {
                Toast.shortToast(getActivity(), "拒绝相关权限");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }
}
