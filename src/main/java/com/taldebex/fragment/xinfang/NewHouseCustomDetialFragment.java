/*
 * Shows one new-house customer record and lets the user call, text or edit that customer. The
 * record id comes from the arguments Bundle or the constructor. onCreateView binds the views, then
 * getDate fetches the record once; when the response succeeds it stores the record in model and
 * fills the text views. The click handlers read model, so they act only after that fetch has
 * succeeded. Calling passes through a permission check in callPhone, and if the permission must be
 * requested, onRequestPermissionsResult resumes the call with the number from model.
 */
package com.taldebex.fragment.xinfang;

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
import com.taldebex.activity.newHouse.AddCustomResources1Activity;
import com.taldebex.entity.NewHouseCustomDetialEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.view.AlertDialog;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 新房客源信息
 */
@SuppressLint("ValidFragment")
public class NewHouseCustomDetialFragment extends Fragment implements View.OnClickListener {
    private View mView;
    private ImageView mImage1;
    private ImageView mImage2;
    private TextView mName;
    private TextView mPhone;
    private TextView mBianhao;
    private TextView mTime;
    private TextView mLaiyuan;
    private TextView mYixiang;
    private TextView mMianji;
    private TextView mJiage;
    private TextView mLouceng;
    private TextView mFangshi;
    private TextView mJushi;
    private TextView mQuyu;
    private TextView mBeizhu;
    private TextView mBianjixinxi;
    /**
     * Record id sent with the detail request and passed on to the edit screen; it is 0 until the
     * constructor or the arguments set it.
     */
    private int id;
    /**
     * Request codes that tie a permission result back to the action that asked for it;
     * onRequestPermissionsResult checks only the phone code.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHONE = 1;
    private static final int MY_PERMISSIONS_REQUEST_TAKE_MSG = 2;
    private TextView mTextView;
    /**
     * Null until the detail request succeeds; onClick checks it before dialing, texting or opening
     * the edit screen.
     */
    NewHouseCustomDetialEntity.DatasEntity model;

    /**
     * The id is kept in a field set by the constructor and in the fragment's arguments Bundle.
     */
    public static NewHouseCustomDetialFragment newInstance(int id) {

        NewHouseCustomDetialFragment newHouseCustomDetialFragment = new NewHouseCustomDetialFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        newHouseCustomDetialFragment.setArguments(args);
        return newHouseCustomDetialFragment;
    }

    public NewHouseCustomDetialFragment(int id) {
        this.id = id;
    }

    public NewHouseCustomDetialFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fragment the system recreates goes through the no-argument constructor, so the field
        // id is 0 then. The arguments survive, so getInt("id", id) restores the saved id and uses
        // the field only when the Bundle has no "id" key.
        if (getArguments() != null) {
            id = getArguments().getInt("id", id);
        }
        mView = inflater.inflate(R.layout.fragment_new_house_detial, container, false);
        initView(mView);
        // Runs after initView because the response callback writes into the text views that
        // initView finds.
        getDate(id);
        return mView;
    }

    private void initView(View view) {
        mTextView = (TextView) view.findViewById(R.id.textView);
        mName = (TextView) view.findViewById(R.id.name);
        mPhone = (TextView) view.findViewById(R.id.phone);
        mImage1 = (ImageView) view.findViewById(R.id.image1);
        mImage1.setOnClickListener(this);
        mImage2 = (ImageView) view.findViewById(R.id.image2);
        mImage2.setOnClickListener(this);
        mBianhao = (TextView) view.findViewById(R.id.bianhao);
        mTime = (TextView) view.findViewById(R.id.time);
        mYixiang = (TextView) view.findViewById(R.id.yixiang);
        mLaiyuan = (TextView) view.findViewById(R.id.laiyuan);
        mMianji = (TextView) view.findViewById(R.id.mianji);
        mJiage = (TextView) view.findViewById(R.id.jiage);
        mLouceng = (TextView) view.findViewById(R.id.louceng);
        mFangshi = (TextView) view.findViewById(R.id.fangshi);
        mJushi = (TextView) view.findViewById(R.id.jushi);
        mQuyu = (TextView) view.findViewById(R.id.quyu);
        mBeizhu = (TextView) view.findViewById(R.id.beizhu);
        mBianjixinxi = (TextView) view.findViewById(R.id.bianjixinxi);
        mBianjixinxi.setOnClickListener(this);
    }

    private void getDate(int id) {
        HttpUtil.searchCustomDetial(id, new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // On a failed response nothing is set, so the views keep their layout text and
                // model stays null.
                if (response.isSuccess()) {
                    // The parsed record is kept for the click handlers and the edit screen, not
                    // only shown.
                    model = response.modelData(NewHouseCustomDetialEntity.DatasEntity.class);
                    mName.setText(model.getName());
                    mPhone.setText(model.getPhone());
                    mBianhao.setText(model.getNumber());
                    mTime.setText(model.getAddtime());
                    mYixiang.setText(model.getLevelStr());
                    mLaiyuan.setText(model.getSourceStr());
                    mMianji.setText(model.getAreaStr());
                    mJiage.setText(model.getPriceStr());
                    mLouceng.setText(model.getFloorStr());
                    mFangshi.setText(model.getPaymentStr());
                    mJushi.setText(model.getIntentStr());
                    mQuyu.setText(model.getQuStr());
                    mBeizhu.setText(model.getRemarks());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image1:
                // The call and SMS buttons both need a loaded record with a number that is neither
                // null nor zero-length; otherwise they show the 电话号码为空 toast.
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
                    // The whole record goes under "date" and the id under "id"; putSerializable
                    // requires the entity type to implement Serializable.
                    Intent intent = new Intent(getActivity(), AddCustomResources1Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("date", model);
                    bundle.putInt("id", id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;


        }
    }

    public void callPhone(String phone) {
        // ACTION_CALL needs CALL_PHONE at runtime. When it is missing, the fragment's own
        // requestPermissions is used with code 1, so the answer arrives in this fragment's
        // onRequestPermissionsResult, which runs call from there.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_TAKE_PHONE);

        } else {
            call(phone);
        }

    }

    public void sendMsg(String phone) {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {

            // This request goes through the hosting activity with code 2, so its result is
            // delivered to the activity's callback.
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.SEND_SMS},
                    MY_PERMISSIONS_REQUEST_TAKE_MSG);
        } else {
            msg(phone);
        }

    }

    private void call(final String phone) {
        // Asks for confirmation with the number as the dialog title; the cancel listener is empty,
        // and only 拨打 places the call.
        new AlertDialog(getContext()).builder()
                .setTitle(phone).setCancelable(true)
                .setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }).setPositiveButton("拨打", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_CALL dials at once without stopping at the dialer screen, which is why
                // callPhone checks CALL_PHONE before this dialog is shown.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }).show();
    }

    private void msg(String phone) {
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number; nothing
        // is sent from here.
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_TAKE_PHONE: {
                // An empty grantResults array, which occurs when the request is interrupted,
                // counts as a refusal and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // model is non-null here, because onClick reaches callPhone only after
                    // checking it.
                    call(model.getPhone());
                } else {
                    Toast.shortToast(getActivity(), "拒绝相关权限");
                }
                return;
            }

            default:
                // Any other code, including the SMS code 2, goes to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
