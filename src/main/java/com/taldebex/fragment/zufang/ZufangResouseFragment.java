/*
 * Shows one rental listing, fetched by its id, and offers the actions an agent can take on it.
 * newInstance stores the id, onCreateView restores it, and initView binds the views and then calls
 * getDetial. A successful response fills entity, the text fields, the label row and the facility
 * grid. Every click handler except the correction and expand buttons needs entity, so they do
 * nothing until that response arrives. The calling and messaging actions check runtime
 * permissions, and a phone number that waits for a grant is kept in mPendingPhone.
 */
package com.taldebex.fragment.zufang;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.donkingliang.labels.LabelsView;
import com.telveza.salehelper.R;
import com.taldebex.activity.ershoufang.FangYuanJiucuoActivity;
import com.taldebex.activity.ershoufang.ShiJingKanfangActivity;
import com.taldebex.activity.zufang.ZufangDujiafangyuanActivity;
import com.taldebex.adapter.ZufangPeitaoAdapter;
import com.taldebex.common.User;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.ZufangDetialEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

/**
 * Lint is silenced because the fragment has a constructor that takes an argument, so instances
 * must come from newInstance for the id to reach the arguments.
 */
@SuppressLint("ValidFragment")
public class ZufangResouseFragment extends Fragment implements View.OnClickListener {
    private LayoutInflater mLayoutInflater;
    private TextView mBianhao;
    private TextView mMianji;
    private TextView mZhuangxiu;
    private TextView mLouceng;
    private TextView mLouxing;
    private TextView mChaoxiang;
    private TextView mNiandai;
    private TextView mQuwei;
    private TextView mWeizhi;
    private TextView mDujia;
    private TextView mChang;
    private TextView mKanfang;
    private LabelsView mLabels;
    private View mView;
    private TextView mZhankai;
    private GridView mGridview;
    private RelativeLayout mRelative;
    private FrameLayout mMenuContainer;
    private ZufangPeitaoAdapter mZufangPeitaoAdapter;
    /**
     * Listing id. It is set by the private constructor, reread from the arguments in onCreateView,
     * and sent with the detail, maintain, save-phone and screen-opening requests.
     */
    private int id;
    /**
     * Facility list of the latest detail response. The expand toggle redraws from it, so before
     * the first response that redraw uses an empty list.
     */
    private List<ZufangDetialEntity.DatasEntity.CharmListEntity> peitaiList=new ArrayList<>();
    private TextView mAdress;
    private TextView mZhuangtai;
    private ImageView mPhone;
    /**
     * Null until getDetial succeeds. The label popup and most buttons read it, and onClick gates
     * on it.
     */
    ZufangDetialEntity.DatasEntity entity;
    private TextView mBeizhu;
    private ImageView mMsg;
    private TextView mTime;
    private TextView mZujin;
    private TextView mLaiyuan;
    private TextView mHuxing;
    private TextView mZulinfangshi;
    private TextView mChuzufangshi;
    private TextView mYongtu;
    private ImageView mIm;
    private TextView mName;
    /**
     * Request code passed by callPhone and matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHONE = 1;
    /**
     * Request code passed by sendMsg. onRequestPermissionsResult here handles only the phone code.
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_MSG = 2;

    /**
     * The id is kept in this field and in the arguments, so it survives recreation. It drives the
     * detail request, the correction and exclusive screens and live viewing.
     */
    private ZufangResouseFragment(int id) {
        this.id = id;
    }

    public ZufangResouseFragment() {
    }

    /**
     * Puts the id in both the field and the arguments. If the system recreates the fragment
     * through the no-argument constructor, the field starts at 0 and the arguments supply the real
     * value.
     */
    public static ZufangResouseFragment newInstance(int id) {
        ZufangResouseFragment fragment = new ZufangResouseFragment(id);
        Bundle args = new Bundle();
        args.putInt("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The field is the default, so a missing "id" key keeps whatever the constructor set.
            id = getArguments().getInt("id", id);
        }
        // The adapter gets an inflater from the fragment's context, separate from the one passed
        // in for the layout.
        mLayoutInflater = LayoutInflater.from(getContext());
        mView = inflater.inflate(R.layout.fragment_zufang_resouse, container, false);
        initView(mView);
        return mView;
    }


    private void initView(View view) {
        mBeizhu = (TextView) view.findViewById(R.id.beizhu);
        mIm = (ImageView) view.findViewById(R.id.im);
        mIm.setOnClickListener(this);
        mRelative = (RelativeLayout) view.findViewById(R.id.relative);
        mMenuContainer = (FrameLayout) view.findViewById(R.id.menu_container);
        mZhankai = (TextView) view.findViewById(R.id.zhankai);
        mZhankai.setOnClickListener(this);
        mPhone = (ImageView) view.findViewById(R.id.phone);
        mPhone.setOnClickListener(this);
        mMsg = (ImageView) view.findViewById(R.id.msg);
        mMsg.setOnClickListener(this);
        mGridview = (GridView) view.findViewById(R.id.gridview);

        // The adapter is created empty here. getDetial fills it later, and the zhankai toggle
        // refills it.
        mGridview.setAdapter(mZufangPeitaoAdapter = new ZufangPeitaoAdapter(mLayoutInflater, getContext()));
        //房源详情
        mChuzufangshi = (TextView) view.findViewById(R.id.chuzufangshi);
        mTime = (TextView) view.findViewById(R.id.time);
        mZujin = (TextView) view.findViewById(R.id.zujin);
        mLaiyuan = (TextView) view.findViewById(R.id.laiyuan);
        mHuxing = (TextView) view.findViewById(R.id.huxing);
        mChaoxiang = (TextView) view.findViewById(R.id.chaoxiang);
        mYongtu = (TextView) view.findViewById(R.id.yongtu);
        mZulinfangshi = (TextView) view.findViewById(R.id.zulinfangshi);
        mLouxing = (TextView) view.findViewById(R.id.louxing);
        mDujia = (TextView) view.findViewById(R.id.dujia);
        mDujia.setOnClickListener(this);
        mName = (TextView) view.findViewById(R.id.name);
        mAdress = (TextView) view.findViewById(R.id.adress);
        mBianhao = (TextView) view.findViewById(R.id.bianhao);
        mZhuangtai = (TextView) view.findViewById(R.id.zhuangtai);
        mMianji = (TextView) view.findViewById(R.id.mianji);
        mYongtu = (TextView) view.findViewById(R.id.yongtu);
        mZhuangxiu = (TextView) view.findViewById(R.id.zhuangxiu);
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
        // The request starts only after every view above is bound, because its response writes
        // into them.
        getDetial(id);
    }

    @Override
    public void onClick(View v) {
        // Before the detail loads, only the correction screen (chang) and the expand toggle
        // (zhankai) respond. Every other button returns here instead of reading a null entity.
        if (entity == null && v.getId() != R.id.chang && v.getId() != R.id.zhankai) {
            return;
        }
        switch (v.getId()) {
            case R.id.phone:
                // entity is set only by a successful detail response. Every button below but chang
                // and zhankai reads it.
                if (!TextUtils.isEmpty(entity.getPhone())) {
                    callPhone(entity.getPhone());
                } else {
                    Toast.shortToast(getActivity(), "电话号码为空");
                }
                break;
            case R.id.chang:
                Intent intent = new Intent(getActivity(), FangYuanJiucuoActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.kanfang:
                // isMaintain of 1 means the listing is already maintained, so the toggle stops at
                // a toast. Any other value asks for confirmation, and confirming calls setWeihu.
                if (entity.getIsMaintain() == 1) {
                    Toast.shortToast(getActivity(), "该房源已经被维护，不能再进行维护");
                } else {
                    new AlertDialog.Builder(getContext()).setTitle("确认要维护该房源")//设置对话框标题
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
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
                // An isExclusive of 1 ends with a toast. Any other value opens the
                // exclusive-listing screen for this id.
                if (entity.getIsExclusive() == 1) {
                    Toast.shortToast(getActivity(), "该房源已是独家房源，不能再设为独家房源");
                } else {

                    Intent intent2 = new Intent(getActivity(), ZufangDujiafangyuanActivity.class);
                    intent2.putExtra("id",id);
                    startActivity(intent2);
                }
                break;
            case R.id.msg:
                // Sends an SMS to the listing's phone through sendMsg. This button is visible only
                // when isSystem is 1.
                if (!TextUtils.isEmpty(entity.getPhone())) {
                    sendMsg(entity.getPhone());
                } else {
                    Toast.shortToast(getActivity(), "电话号码为空");
                }

                break;
            case R.id.im:
                // Opens a private chat with the listing's uid turned into a string and the user
                // name as title, and skips it when the chat instance is null.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().startPrivateChat(getActivity(), "" + entity.getUid(), entity.getUserName());
                }
                break;
            case R.id.zhankai:

                // The current label text decides the direction. "展开" switches to "收起" with the sq
                // icon and passes true to the adapter. Any other text switches back to "展开" with
                // the zk icon and false. setBounds gives each drawable its own size, which
                // setCompoundDrawables needs.
                if (mZhankai.getText().equals("展开")) {
                    mZhankai.setText("收起");
                    Drawable drawable = getResources().getDrawable(R.mipmap.sq);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mZhankai.setCompoundDrawables(null, null, drawable, null);
                    mZufangPeitaoAdapter.notifyDataSetChanged(peitaiList, true);
                } else {
                    mZhankai.setText("展开");
                    Drawable drawable = getResources().getDrawable(R.mipmap.zk);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                            drawable.getMinimumHeight());
                    mZhankai.setCompoundDrawables(null, null, drawable, null);
                    mZufangPeitaoAdapter.notifyDataSetChanged(peitaiList, false);

                }

                break;
        }
    }

    /**
     * Requests the detail for the id. On success it fills every field and rebuilds the labels,
     * buttons and facility grid. On failure nothing changes and entity stays as it was.
     */
    private void getDetial(final int id) {
        HttpUtil.getErshoufangWeihurenDetial(id, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    entity = response.modelData(ZufangDetialEntity.DatasEntity.class);
                    mName.setText(entity.getUserName());
                    mAdress.setText(entity.getHouseName());
                    mBianhao.setText(entity.getNumber());
                    mZhuangtai.setText(entity.getStateStr());
                    mMianji.setText(entity.getBuildAreaStr());
                    mYongtu.setText(entity.getPurposeStr());
                    mZhuangxiu.setText(entity.getFitmentStr());
                    // Shows floor over total floor, for example 5 and 18 give "5/18".
                    mLouceng.setText(entity.getFloor() + "/" + entity.getTotalFloor());
                    mLouxing.setText(entity.getFloorTypeStr());
                    mChaoxiang.setText(entity.getOrientationStr());
                    mNiandai.setText(entity.getBuildYearStr());
                    mQuwei.setText(entity.getAreaName());
                    // Concatenating with "" turns any value into text, so a null value shows as
                    // "null" here and in the deposit and rent-type fields.
                    mWeizhi.setText("" + entity.getPlotName());
                    mTime.setText(entity.getAddtime());
                    mZujin.setText(entity.getRentPriceStr());
                    mZulinfangshi.setText(""+entity.getDepositStr());
                    mChuzufangshi.setText(""+entity.getRentTypeStr());
                    mHuxing.setText(entity.getLayout());
                    mLaiyuan.setText(entity.getSourceStr());
                    mBeizhu.setText(entity.getContent());
                    // The first label depends on exclusivity. Exclusive and owned by the current
                    // user gives "业主信息", exclusive and owned by someone else gives "经纪人信息", and
                    // not exclusive gives "业主信息". "实景看房" is added second only when isLive is 1.
                    // For example, another user's exclusive listing with live viewing shows
                    // ["经纪人信息", "实景看房"].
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
                            // Position 0 is always the info label and opens the popup. Only the
                            // "业主信息" text also calls savePhone. Any other position can only be the
                            // live-viewing label, which opens that screen with this fragment's id.
                            if (position == 0) {
                                showPopWindow(labelText);
                                if (labelText.equals("业主信息")){
                                    savePhone(id);
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), ShiJingKanfangActivity.class);
                                intent.putExtra("id", ZufangResouseFragment.this.id);
                                startActivity(intent);
                            }

                        }
                    });
                    // isSystem of 1 shows the SMS button and hides chat, and any other value does
                    // the reverse, so only one contact button is visible.
                    if (entity.getIsSystem()==1){
                        mMsg.setVisibility(View.VISIBLE);
                        mIm.setVisibility(View.GONE);
                    }else {
                        mMsg.setVisibility(View.GONE);
                        mIm.setVisibility(View.VISIBLE);
                    }
                    // peitaiList holds the facility list of this response. The expand toggle redraws
                    // from it, while the first draw here uses the response list directly, collapsed.
                    peitaiList.clear();
                    // The adapter is redrawn collapsed even if the toggle was showing expanded,
                    // while zhankai keeps its text.
                    peitaiList.addAll(entity.getCharmList());
                    mZufangPeitaoAdapter.notifyDataSetChanged(entity.getCharmList(), false);
                }
            }
        });
    }

    //设置为维护房源成功
    private void setWeihu(int id) {
        // Marks the listing as maintained on the server. On success it broadcasts an
        // EventBusEntity tagged "ZufangResouseFragment" and then finishes the host activity. Both
        // activity checks guard against a response that arrives after detach. A failed response
        // does nothing.
        HttpUtil.ershoufangSWeihu(id, new NetTask(getContext()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    if (getActivity() != null) {
                        Toast.shortToast(getContext(), "设置维护房源成功");
                    }
                    EventBus.getDefault().post(new EventBusEntity(), "ZufangResouseFragment");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            }
        });
    }

    //弹出窗口
    private void showPopWindow(String str) {
        // The popup reads entity in its constructor, so it may open only after the detail has
        // loaded. The label click that calls this ensures that.
        PopwindowQuXiao mPopwindowJuJue = new PopwindowQuXiao(str);
        mPopwindowJuJue.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        /*设置软键盘不挡住输入狂*/
        mPopwindowJuJue.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The second setSoftInputMode call above replaces the first, so ADJUST_RESIZE is the mode
        // in effect. A focusable popup with a background drawable closes on outside touches.
        mPopwindowJuJue.setFocusable(true);
        mPopwindowJuJue.setBackgroundDrawable(new BitmapDrawable());
        //在中间显示
        mPopwindowJuJue.showAtLocation(mRelative,
                Gravity.CENTER, 0, 0);
        // The window is dimmed to half opacity while the popup shows. poponDismissListener
        // restores it on any dismissal.
        backgroundAlpha(0.5f);//0.0-1.0
        mPopwindowJuJue.setOnDismissListener(new poponDismissListener());
    }

    //添加黑色半透明背景
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window, where 0.0 is transparent and 1.0 is opaque.
        // It needs the fragment to be attached.
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Full-width popup card with one person's name and phone, a call button and a close button.
     * The title is the tapped label's text.
     */
    private class PopwindowQuXiao extends PopupWindow {
        private LayoutInflater mLayoutInflater;
        private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

        public PopwindowQuXiao(String str) {
            super(getActivity());
            this.setFocusable(true);
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(mDisplayMetrics);
            // Width is the display width in pixels and height wraps the content, so the card spans
            // the screen edge to edge.
            setWidth(mDisplayMetrics.widthPixels);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setOutsideTouchable(true);
            setBackgroundDrawable(new BitmapDrawable());
            mLayoutInflater = LayoutInflater.from(getActivity());
            // mRelative is passed only so the root's layout parameters resolve. The view is not
            // attached to it, and setContentView installs it below.
            View rootView = mLayoutInflater.inflate(R.layout.yezhuxinxi, mRelative, false);
            TextView mTitle = (TextView) rootView.findViewById(R.id.title);
            mTitle.setText(str);
            ImageView mCellPhone = (ImageView) rootView.findViewById(R.id.cell_phone);
            TextView mSure = (TextView) rootView.findViewById(R.id.sure);
            TextView mName = (TextView) rootView.findViewById(R.id.name);
            TextView mPhone = (TextView) rootView.findViewById(R.id.phone);


            // Exclusive listings show the user name and user phone. Others show the owner and the
            // listing phone. In each branch the call button reads the same phone it displays, and
            // the popup closes only when a call is started.
            if (entity.getIsExclusive() == 1){
                    mName.setText(entity.getUserName());
                    mPhone.setText(""+entity.getUserPhone());

                mCellPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(entity.getUserPhone())) {
                            callPhone(""+entity.getUserPhone());
                            dismiss();
                        } else {
                            Toast.shortToast(getActivity(), "电话号码为空");
                        }
                    }
                });
            }else {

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

            setContentView(rootView);
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            // Focus is requested so this listener gets key events. It closes the popup on back but
            // returns true for every key, so no key reaches anything behind it while it has focus.
            rootView.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });
        }
    }

    //保存业主信息
    private void savePhone(int id) {
        // Reports to the server that the owner's info was viewed. The response is ignored.
        HttpUtil.savePhone(id, new NetTask(getActivity()) {
            @Override
            public void doInUI(Response response, Integer transfer) {
            }
        });
    }

    /**
     * Attached in showPopWindow, so every way the popup closes (close button, back key, outside
     * touch or starting a call) undoes the dimming.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        //在dismiss中恢复透明度
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

    /**
     * Number saved by callPhone while the CALL_PHONE request is pending. It is read back when the
     * grant arrives.
     */
    private String mPendingPhone;

    //拨打电话
    public void callPhone(String phone) {
        //检查是否持有相关权限
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            //向用户申请权限
            mPendingPhone = phone;
            // Fragment requestPermissions routes the result to this fragment's
            // onRequestPermissionsResult with code 1.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_TAKE_PHONE);
        } else {
            call(phone);
        }
    }

    /**
     * Shows a confirmation dialog titled with the number. Only "拨打" places the call, through
     * ACTION_CALL with a tel: URI, which needs the CALL_PHONE permission checked above. The cancel
     * handler is empty.
     */
    private void call(final String phone) {
        new com.taldebex.view.AlertDialog(getContext()).builder().setTitle(phone).setCancelable(true)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("拨打", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phone));
                startActivity(intent);
            }
        }).show();

    }

    /**
     * When SEND_SMS is held, it opens the messaging screen at once. Otherwise it asks through the
     * activity with code 2, so the result goes to the activity, and nothing in this fragment opens
     * the message after a grant.
     */
    public void sendMsg(final String phone) {
        //检查是否持有相关权限
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            //向用户申请权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.SEND_SMS},
                    MY_PERMISSIONS_REQUEST_TAKE_MSG);
        } else {
            msg(phone);

        }
    }

    private void msg(String phone) {
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number without
        // sending anything itself.
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        startActivity(sendIntent);
    }

    /**
     * Handles only code 1. Any other code, including 2, goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_TAKE_PHONE) {
            // A cancelled request comes back with an empty results array, which counts as a denial
            // here.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Dials the number callPhone was given when it asked for the permission.
                call(mPendingPhone);//准备写好的拨打电话逻辑
            } else {
                Toast.shortToast(getActivity(), "拒绝相关权限");
                //提示用户
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
