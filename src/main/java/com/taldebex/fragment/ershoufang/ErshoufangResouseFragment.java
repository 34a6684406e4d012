/*
 * Shows the detail page of one second-hand house listing for the agent who maintains it. The
 * listing is loaded once by house ID, and the buttons, labels and popup then work from that loaded
 * record. onCreateView binds the views and starts the detail request. Its callback stores the
 * record in entity and fills the detail text views, the label list and the message-or-chat button.
 * Until that record arrives, every button except the correction one does nothing. Calls and text
 * messages go through a runtime permission check, and becoming the maintainer posts an EventBus
 * event and closes the host activity.
 */
package com.taldebex.fragment.ershoufang;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.telveza.salehelper.R;
import com.taldebex.activity.ershoufang.DujiafangyuanActivity;
import com.taldebex.activity.ershoufang.FangYuanJiucuoActivity;
import com.taldebex.activity.ershoufang.ShiJingKanfangActivity;
import com.taldebex.common.User;
import com.taldebex.entity.ErshoufangDetialEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

/**
 * 二手房 -- 房源详情（维护人）
 */
@SuppressLint("ValidFragment")
public class ErshoufangResouseFragment extends Fragment implements View.OnClickListener {
    private ImageView mIm;
    private RelativeLayout mRelative;
    private View mView;
    private LayoutInflater mLayoutInflater;
    private FrameLayout mMenuContainer;
    private ImageView mPhone;
    private ImageView mMsg;
    private TextView mDujia;
    private TextView mChang;
    private TextView mKanfang;
    private TextView mName;
    private TextView mAdress;
    private TextView mBianhao;
    private TextView mZhuangtai;
    private TextView mMianji;
    private TextView mYongtu;
    private TextView mTaoneimianji;
    private TextView mTihubi;
    private TextView mDanjia;
    private TextView mZhuangxiu;
    private TextView mZongjia;
    private TextView mQuanshu;
    private TextView mLouceng;
    private TextView mLouxing;
    private TextView mChaoxiang;
    private TextView mNiandai;
    private TextView mQuwei;
    private TextView mWeizhi;
    private LabelsView mLabels;
    /**
     * House ID from newInstance or the arguments. It is sent with the detail, maintainer and
     * phone-log requests and passed as the "id" extra to each activity started from here.
     */
    private int id;
    private TextView mBeizhu;
    private TextView mChanquannianxian;
    private TextView mFangwunianxian;


    /**
     * The house ID is set in the field and kept in the arguments so it survives recreation. The
     * detail request and every activity started from here use it.
     */
    public static ErshoufangResouseFragment newInstance(int id) {
        // The private constructor sets id at once. The argument bundle below is what restores it
        // when the system recreates the fragment through the public no-argument constructor.
        ErshoufangResouseFragment fragment = new ErshoufangResouseFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used by the system on recreation; id stays 0 here until onCreateView reads it back from the
     * arguments.
     */
    public ErshoufangResouseFragment() {
    }

    private ErshoufangResouseFragment(int id) {
        this.id = id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The current field value is the default, so a fragment without an "id" argument keeps
            // the ID it already holds.
            id = getArguments().getInt("id", id);
        }
        mLayoutInflater = LayoutInflater.from(getActivity());
        mView = inflater.inflate(R.layout.fragment_ershoufang_resouse, container, false);
        initView(mView);
        return mView;
    }

    /**
     * Binds every view, registers this fragment as click listener on the six action views, then
     * starts the detail request. The request is sent only after all views are found because its
     * callback writes into them.
     */
    private void initView(View view) {
        mChanquannianxian = (TextView) view.findViewById(R.id.chanquannianxian);
        mFangwunianxian = (TextView) view.findViewById(R.id.fangwunianxian);
        mBeizhu = (TextView) view.findViewById(R.id.beizhu);
        mIm = (ImageView) view.findViewById(R.id.im);
        mIm.setOnClickListener(this);
        mRelative = (RelativeLayout) view.findViewById(R.id.relative);
        mMenuContainer = (FrameLayout) view.findViewById(R.id.menu_container);
        mPhone = (ImageView) view.findViewById(R.id.phone);
        mPhone.setOnClickListener(this);
        mMsg = (ImageView) view.findViewById(R.id.msg);
        mMsg.setOnClickListener(this);
        mDujia = (TextView) view.findViewById(R.id.dujia);
        mDujia.setOnClickListener(this);
        // The name id is referenced through the RongIM call kit's R class rather than the app's
        // own R.
        mName = (TextView) view.findViewById(io.rong.callkit.R.id.name);
        mAdress = (TextView) view.findViewById(R.id.adress);
        mBianhao = (TextView) view.findViewById(R.id.bianhao);
        mZhuangtai = (TextView) view.findViewById(R.id.zhuangtai);
        mMianji = (TextView) view.findViewById(R.id.mianji);
        mYongtu = (TextView) view.findViewById(R.id.yongtu);
        mTaoneimianji = (TextView) view.findViewById(R.id.taoneimianji);
        mTihubi = (TextView) view.findViewById(R.id.tihubi);
        mDanjia = (TextView) view.findViewById(R.id.danjia);
        mZhuangxiu = (TextView) view.findViewById(R.id.zhuangxiu);
        mZongjia = (TextView) view.findViewById(R.id.zongjia);
        mQuanshu = (TextView) view.findViewById(R.id.quanshu);
        mLouceng = (TextView) view.findViewById(R.id.louceng);
        mLouxing = (TextView) view.findViewById(R.id.louxing);
        mChaoxiang = (TextView) view.findViewById(R.id.chaoxiang);
        mNiandai = (TextView) view.findViewById(R.id.niandai);
        mQuwei = (TextView) view.findViewById(R.id.quwei);
        mWeizhi = (TextView) view.findViewById(R.id.weizhi);
        mChang = (TextView) view.findViewById(R.id.chang);
        mChang.setOnClickListener(this);
        mKanfang = (TextView) view.findViewById(R.id.kanfang);
        mKanfang.setOnClickListener(this);
        mLabels = (LabelsView) view.findViewById(R.id.labels);
        getDetial(id);
    }

    @Override
    public void onClick(View v) {
        // entity is null until getDetial succeeds and stays null if it fails. Only the correction
        // screen (chang) can open without it, because it needs just id.
        if (entity == null && v.getId() != R.id.chang) {
            return;
        }
        switch (v.getId()) {
            case R.id.phone:
                // The "" + concatenation turns the value into a string, and a null phone would
                // become the non-empty text "null", which is why null is tested first.
                if (entity.getUserPhone() != null && !TextUtils.isEmpty("" + entity.getUserPhone())) {
                    callPhone("" + entity.getUserPhone());
                } else {
                    Toast.shortToast(getActivity(), "电话号码为空");
                }
                break;

            case R.id.chang:
                Intent intent1 = new Intent(getActivity(), FangYuanJiucuoActivity.class);
                intent1.putExtra("id", id);
                startActivity(intent1);
                break;
            case R.id.kanfang:
                // isMaintain 1 means the house already has a maintainer. Otherwise the user
                // confirms in a dialog and only the confirm button calls setWeihu.
                if (entity.getIsMaintain() == 1) {
                    Toast.shortToast(getActivity(), "该房源已经被维护，不能再进行维护");
                } else {
                    new AlertDialog.Builder(getContext()).setTitle("确认要维护该房源").
                            setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setWeihu(id);
                        }
                    }).create().show();

                }
                break;
            case R.id.dujia:
                // isExclusive 1 blocks setting the listing exclusive again; otherwise
                // DujiafangyuanActivity is opened with the house ID.
                if (entity.getIsExclusive() == 1) {
                    Toast.shortToast(getActivity(), "该房源已是独家房源，不能再设为独家房源");
                } else {
                    Intent intent2 = new Intent(getActivity(), DujiafangyuanActivity.class);
                    intent2.putExtra("id", id);
                    startActivity(intent2);
                }
                break;

            case R.id.msg:
                // Here the phone is tested with isEmpty alone, which treats both null and "" as
                // empty.
                if (!TextUtils.isEmpty(entity.getUserPhone())) {
                    sendMsg("" + entity.getUserPhone());
                } else {
                    Toast.shortToast(getActivity(), "电话号码为空");
                }
                break;

            case R.id.im:
                // Opens a private RongIM chat with the listing's uid as target and its userName as
                // the title.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(getActivity(), "" + entity.getUid(), entity.getUserName());
                }
                break;
        }
    }

    /**
     * 详情页
     *
     * @param houseId
     */
    private void getDetial(int houseId) {
        // On a failed response nothing is assigned, so entity stays null and the action buttons
        // stay inert.
        HttpUtil.getErshoufangWeihurenDetial(houseId, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    // Stored in the field so that onClick, the label handler and the popup later
                    // read this same record.
                    entity = response.modelData(ErshoufangDetialEntity.DatasEntity.class);
                    mName.setText(entity.getUserName());
                    mAdress.setText(entity.getHouseName());
                    // The "" + prefix makes the argument a String, so setText shows the value as
                    // text whatever its type.
                    mBianhao.setText("" + entity.getNumber());
                    mZhuangtai.setText(entity.getStateStr());
                    mMianji.setText(entity.getBuildAreaStr());
                    mYongtu.setText(entity.getPurposeStr());
                    mTaoneimianji.setText(entity.getRealAreaStr());
                    mTihubi.setText(entity.getRatio());
                    mDanjia.setText(entity.getAveragePriceStr());
                    mZhuangxiu.setText(entity.getFitmentStr());
                    mZongjia.setText(entity.getTotalPriceStr());
                    mQuanshu.setText(entity.getTradingRightsStr());
                    // Shown as floor over total floors; for example, 5 and 18 give "5/18".
                    mLouceng.setText(entity.getFloor() + "/" + entity.getTotalFloor());
                    mLouxing.setText(entity.getFloorTypeStr());
                    mChaoxiang.setText(entity.getOrientationStr());
                    mNiandai.setText(entity.getBuildYearStr());
                    mQuwei.setText(entity.getAreaName());
                    mWeizhi.setText(entity.getAddress());
                    mChanquannianxian.setText("" + entity.getPropertyLimitStr());
                    mFangwunianxian.setText("" + entity.getHouseLimitStr());
                    // A null content shows as empty text rather than the word null that "" + null
                    // would produce.
                    if (entity.getContent() == null) {
                        mBeizhu.setText("");
                    } else {
                        mBeizhu.setText("" + entity.getContent());
                    }

                    // The first label is always the contact label. For an exclusive listing, the
                    // agent holding it (exclusiveUid equal to User.getID()) sees 业主信息 and every
                    // other agent sees 经纪人信息, while non-exclusive listings always show 业主信息. 实景看房
                    // is appended second only when isLive is 1.
                    ArrayList<String> label = new ArrayList<>();
                    if (entity.getIsExclusive() == 1) {
                        if (User.getID() == entity.getExclusiveUid()) {
                            label.add("业主信息");
                        } else {
                            label.add("经纪人信息");
                        }
                    } else {
                        label.add("业主信息");
                    }

                    if (entity.getIsLive() == 1) {
                        label.add("实景看房");
                    }
                    mLabels.setLabels(label);
                    mLabels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                        @Override
                        public void onLabelClick(View label, String labelText, int position) {
                            // Position 0 is always the contact label, so any other position can
                            // only be 实景看房, the single label added after it.
                            if (position == 0) {
                                showPopWindow(labelText);
                                if (labelText.equals("业主信息")) {
                                    // Opening the owner info also reports the view to the server
                                    // through savePhone; the broker-info label does not.
                                    savePhone(houseId);
                                }
                            } else {
                                //实景看房
                                Intent intent = new Intent(getActivity(), ShiJingKanfangActivity.class);
                                intent.putExtra("id", id);
                                startActivity(intent);
                            }
                        }
                    });

                    // isSystem 1 shows the SMS button and hides the chat button, and any other
                    // value does the reverse, so exactly one of the two is visible.
                    if (entity.getIsSystem() == 1) {
                        mMsg.setVisibility(View.VISIBLE);
                        mIm.setVisibility(View.GONE);
                    } else {
                        mMsg.setVisibility(View.GONE);
                        mIm.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

    }

    /**
     * Detail record from the last successful request, null before it. onClick, the label handler
     * and PopwindowQuXiao read it without loading again.
     */
    ErshoufangDetialEntity.DatasEntity entity;

    //设为维护人
    private void setWeihu(int houseId) {
        HttpUtil.ershoufangSWeihu(houseId, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // getActivity is checked because the reply can arrive after the fragment has left
                // its activity. The event tagged "ErshoufangResouseFragment" is posted whether or
                // not the fragment is still attached, before the activity is finished.
                if (response.isSuccess()) {
                    if (getActivity() != null) {
                        Toast.shortToast(getContext(), "设置维护房源成功");
                    }
                    EventBus.getDefault().post(new EventBusEntity(), "ErshoufangResouseFragment");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
    }


    private void savePhone(int houseId) {
        // The response is ignored, so a failed request shows nothing and does not affect the popup
        // already shown.
        HttpUtil.savePhone(houseId, new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
            }
        });
    }


    /**
     * 显示popupWindow 业主信息或经纪人信息
     */
    private void showPopWindow(String str) {
        //创建并显示popWindow
        PopwindowQuXiao mPopwindowJuJue = new PopwindowQuXiao(str);
        mPopwindowJuJue.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopwindowJuJue.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopwindowJuJue.setFocusable(true);
        mPopwindowJuJue.setBackgroundDrawable(new BitmapDrawable());
        // The popup is centered over mRelative, then the window is dimmed to half opacity. The
        // dismiss listener set below returns it to 1 however the popup closes.
        mPopwindowJuJue.showAtLocation(mRelative, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        mPopwindowJuJue.setOnDismissListener(new poponDismissListener());
    }

    //设置屏幕背景透明效果
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the activity's own window; the popup draws in its own window, so
        // 0.5 dims everything behind it and 1 restores full opacity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    //监听poponDismiss事件
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // Undoes the 0.5 dimming applied by showPopWindow.
            backgroundAlpha(1f);
        }

    }

    /**
     * Contact popup built from entity. It must only be created after the detail has loaded, since
     * the constructor reads entity immediately.
     */
    private class PopwindowQuXiao extends PopupWindow {

        private LayoutInflater mLayoutInflater;
        private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

        public PopwindowQuXiao(String title) {
            super(getActivity());
            setFocusable(true);
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            // Full screen width is taken from the display metrics, and the height follows the
            // content.
            setWidth(mDisplayMetrics.widthPixels);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // 点击外面消失
            setOutsideTouchable(true);
            // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener
            setBackgroundDrawable(new BitmapDrawable());
            mLayoutInflater = LayoutInflater.from(getActivity());
            // Inflated against mRelative only for its layout parameters; attach is false because
            // setContentView places the view in the popup.
            View rootView = mLayoutInflater.inflate(R.layout.yezhuxinxi, mRelative, false);
            TextView mTitle = (TextView) rootView.findViewById(R.id.title);
            mTitle.setText(title);
            ImageView mCellPhone = (ImageView) rootView.findViewById(R.id.cell_phone);
            TextView mSure = (TextView) rootView.findViewById(R.id.sure);
            TextView mName = (TextView) rootView.findViewById(io.rong.callkit.R.id.name);
            TextView mPhone = (TextView) rootView.findViewById(R.id.phone);
            // The shown contact depends on isExclusive alone, not on the title. Exclusive listings
            // show the listing's user name and phone, and others show the owner and the owner
            // phone.
            if (entity.getIsExclusive() == 1) {
                mName.setText(entity.getUserName());
                mPhone.setText("" + entity.getUserPhone());
                mCellPhone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(entity.getUserPhone())) {
                            callPhone("" + entity.getUserPhone());
                            // The popup closes only when a number was present; with an empty
                            // number it stays open and shows the toast.
                            dismiss();
                        } else {
                            Toast.shortToast(getActivity(), "电话号码为空");
                        }
                    }
                });
            } else {
                mName.setText(entity.getOwner());
                mPhone.setText(entity.getPhone());
                mCellPhone.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(entity.getPhone())) {
                            callPhone(entity.getPhone());
                            dismiss();
                        } else {
                            Toast.shortToast(getActivity(), "电话号码为空");
                        }
                    }
                });
            }

            mSure.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            this.setContentView(rootView);
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            // The content view takes focus so that the key listener below receives the back key.
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {

                    if ((KeyEvent.KEYCODE_BACK == keyCode)) {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                    // Returns true for every key, so all keys are consumed while the popup has
                    // focus, not only back.
                    return true;
                }
            });

        }

    }


    /**
     * Request code 1 is handled in onRequestPermissionsResult below, while code 2 is only passed
     * with the SMS request.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHONE = 1;
    private static final int MY_PERMISSIONS_REQUEST_TAKE_MSG = 2;

    /**
     * Number waiting for the CALL_PHONE grant. onRequestPermissionsResult reads it, and each new
     * request overwrites it.
     */
    private String mPendingPhone;

    public void callPhone(String phone) {
        // Uses the fragment's own requestPermissions so the result comes back to this fragment's
        // onRequestPermissionsResult, which then calls the stored number.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            mPendingPhone = phone;
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},
                    MY_PERMISSIONS_REQUEST_TAKE_PHONE);
        } else {
            call(phone);
        }
    }

    public void sendMsg(String phone) {
        // This request goes through the activity, so its result reaches the activity's callback.
        // msg runs only when SEND_SMS is already granted, and after a fresh grant the user has to
        // tap again.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.SEND_SMS}, MY_PERMISSIONS_REQUEST_TAKE_MSG);
        } else {
            msg(phone);
        }
    }

    private void call(String phone) {
        // Asks for confirmation with the number as the title. Only 拨打 places the call with
        // ACTION_CALL, which needs the CALL_PHONE permission checked in callPhone; 取消 just closes
        // the dialog.
        new com.taldebex.view.AlertDialog(getContext()).builder().setTitle(phone).setCancelable(true)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .setPositiveButton("拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //直接调用拨打电话的方法
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                }).show();
    }

    private void msg(String phone) {
        // ACTION_SENDTO with an smsto URI opens a messaging app addressed to the number; the text
        // is written and sent there.
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        startActivity(intent);


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 1 is handled. An empty grantResults, as from a cancelled request,
        // counts as a denial and shows the toast, and all other codes go to the superclass.
        if (requestCode == MY_PERMISSIONS_REQUEST_TAKE_PHONE) {

            // 请求被取消时 grantResults 为空
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //直接调用拨打电话的方法
                call(mPendingPhone);
            } else {
                Toast.shortToast(getActivity(), "拒绝相关权限");
            }

        } else {

            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
