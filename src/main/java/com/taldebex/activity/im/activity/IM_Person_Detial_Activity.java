/*
 * Shows one user's profile and offers three actions on it: open a private chat, place a call, or
 * compose an SMS. The user id comes from the "id" intent extra and is sent as "id:…" through
 * Encrypt.encrypt to HttpUtil.getUserById. The successful result is stored in res and copied into
 * the name, department, phone and mail views. res is shared state: onClick ignores every button
 * except back until it is set, and the permission callback reads the phone number from it again.
 * Calling and texting first check a runtime permission; if it is missing they request it, and the
 * action resumes from onRequestPermissionsResult.
 */
package com.taldebex.activity.im.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.RYUserInfoEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Encrypt;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.utils.Toast;
import com.taldebex.view.AlertDialog;
import com.taldebex.view.CircleImageView;

import io.rong.imkit.RongIM;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class IM_Person_Detial_Activity extends Activity implements View.OnClickListener {

    private LinearLayout mActivityImPersonDetial;
    private RelativeLayout mTitRelative;
    private TextView mImPersonDetialBack;
    private CircleImageView mImPersonDetialHead;
    private TextView mImPersonDetialName;
    private LinearLayout mImPersonDetialIM;
    private LinearLayout mImPersonDetialPhone;
    private LinearLayout mImPersonDetialMessage;
    private TextView mImPersonDetialName1;
    private TextView mImPersonDetialDepartment;
    private TextView mImPersonDetialContact;
    private TextView mImPersonDetialMail;
    /**
     * User id taken from the intent; it is used only to build the lookup request.
     */
    private String id;
    //权限判断的状态码
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHONE = 1;
    /**
     * Request codes passed to requestPermissions, so onRequestPermissionsResult can tell a call
     * request (1) from an SMS request (2).
     */
    private static final int MY_PERMISSIONS_REQUEST_TAKE_MSG = 2;
    /**
     * Profile from the last successful lookup. It stays null until then, and every action except
     * back depends on it.
     */
    RYUserInfoEntity res ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im__person__detial_);
        // Read before initview, which embeds it in the request string.
        id = getIntent().getStringExtra("id");
        initview();
    }

    private void initview() {
        mActivityImPersonDetial = (LinearLayout) findViewById(R.id.activity_im__person__detial_);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mImPersonDetialBack = (TextView) findViewById(R.id.im_person_detial_back);
        mImPersonDetialBack.setOnClickListener(this);
        mImPersonDetialHead = (CircleImageView) findViewById(R.id.im_person_detial_head);
        mImPersonDetialName = (TextView) findViewById(R.id.im_person_detial_name);
        mImPersonDetialIM = (LinearLayout) findViewById(R.id.im_person_detial_IM);
        mImPersonDetialIM.setOnClickListener(this);
        mImPersonDetialPhone = (LinearLayout) findViewById(R.id.im_person_detial_phone);
        mImPersonDetialPhone.setOnClickListener(this);
        mImPersonDetialMessage = (LinearLayout) findViewById(R.id.im_person_detial_message);
        mImPersonDetialMessage.setOnClickListener(this);
        mImPersonDetialName1 = (TextView) findViewById(R.id.im_person_detial_name1);
        mImPersonDetialDepartment = (TextView) findViewById(R.id.im_person_detial_department);
        mImPersonDetialContact = (TextView) findViewById(R.id.im_person_detial_contact);
        mImPersonDetialMail = (TextView) findViewById(R.id.im_person_detial_mail);
        try {
            // Exceptions while encrypting or sending are only printed. In that case res stays
            // null, so the action buttons do nothing.
            getUserById(Encrypt.encrypt("id:"+id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Guards the three actions against taps that arrive before the profile has loaded, since
        // each one dereferences res. Back always works.
        if (v.getId() != R.id.im_person_detial_back && res == null) return;
        switch (v.getId()) {
            case R.id.im_person_detial_back:
                onBackPressed();
                break;
            case R.id.im_person_detial_IM:
                // When RongIM.getInstance() returns null, the tap does nothing.
                if(RongIM.getInstance()!=null){
                    // The numeric id is turned into a String by appending "" before it is passed
                    // as the chat target.
                    RongIM.getInstance().startPrivateChat(IM_Person_Detial_Activity.this, res.getDatas().getId()+"", res.getDatas().getName() );
                }
                break;
            case R.id.im_person_detial_phone:
                callPhone(res.getDatas().getPhone());
                break;
            case R.id.im_person_detial_message:
                sendMsg(res.getDatas().getPhone());
                break;
        }
    }
    private void getUserById(String param) {
        HttpUtil.getUserById(param, new NetTask(IM_Person_Detial_Activity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.success){
                    // Stored before the views are filled, so later taps and the permission
                    // callback can read it.
                    res = response.model(RYUserInfoEntity.class);
                    mImPersonDetialName.setText(res.getDatas().getName());
                    // A sex value of 1 shows the man icon after the name. Any other value,
                    // including 0, shows the woman icon.
                    if(res.getDatas().getSex()==1){
                        Drawable drawable = getResources().getDrawable(R.mipmap.man);
                        // setCompoundDrawables draws with the drawable's own bounds, so they are
                        // set to its minimum width and height. With empty bounds the icon would
                        // not show.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mImPersonDetialName.setCompoundDrawables(null,null,drawable,null);
                    }else {
                        Drawable drawable = getResources().getDrawable(R.mipmap.woman);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mImPersonDetialName.setCompoundDrawables(null,null,drawable,null);
                    }
                    mImPersonDetialName1.setText(res.getDatas().getName());
                    mImPersonDetialDepartment.setText(res.getDatas().getDepartmentName());
                    mImPersonDetialContact.setText(res.getDatas().getPhone());
                    mImPersonDetialMail.setText(res.getDatas().getEmail().toString());
                    // The avatar is loaded only when a face value is present; otherwise the head
                    // view keeps its layout default.
                    if(res.getDatas().getFace()!=null) {
                        ShowImageUtils.show(res.getDatas().getFace().toString(), mImPersonDetialHead, ImageUtil.getCircleFace());
                    }
                }else{
                    // On a failed lookup the server message is toasted and res stays null.
                    Toast.shortToast(IM_Person_Detial_Activity.this, response.getMsg());
                }
            }
            @Override
            public void onError(Response response) {
                // Leaves error handling entirely to NetTask's default.
                super.onError(response);
            }
        });
    }
    //拨打电话
    public void callPhone(String phone) {
        // 检查是否获得了权限（Android6.0运行时权限）
        if (ContextCompat.checkSelfPermission(IM_Person_Detial_Activity.this, Manifest.permission.CALL_PHONE) !=PackageManager.PERMISSION_GRANTED) {
            // 没有获得授权，申请授权
            ActivityCompat.requestPermissions(IM_Person_Detial_Activity.this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_TAKE_PHONE);
        }else{
            //已经有拨打电话权限
            call(phone);
        }
    }

    /**
     * Follows the same pattern as callPhone, but checks SEND_SMS and uses request code 2.
     */
    public void sendMsg(String phone) {
        // 检查是否获得了权限（Android6.0运行时权限）
        if (ContextCompat.checkSelfPermission(IM_Person_Detial_Activity.this, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            // 没有获得授权，申请授权
            ActivityCompat.requestPermissions(IM_Person_Detial_Activity.this, new String[]{Manifest.permission.SEND_SMS}, MY_PERMISSIONS_REQUEST_TAKE_MSG);
        }else{
            //已经有发送信息权限
            msg(phone);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The number is not carried through the permission request, so it is read again from res.
        // That read succeeds because onClick only reaches callPhone or sendMsg once res is set.
        if (requestCode == MY_PERMISSIONS_REQUEST_TAKE_PHONE) {
            // An empty grantResults array, which Android delivers when the request is interrupted,
            // is treated the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 获得用户的授权，点击了授权
                call(res.getDatas().getPhone());
            } else {
                Toast.shortToast(IM_Person_Detial_Activity.this,"拒绝相关权限");
            }
        }else if (requestCode == MY_PERMISSIONS_REQUEST_TAKE_MSG) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 获得用户的授权，点击了授权
               msg(res.getDatas().getPhone());
            } else {
                Toast.shortToast(IM_Person_Detial_Activity.this,"拒绝相关权限");
            }
        } else {
            // Codes other than 1 and 2 go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    private void call(final String  phone) {
        // Nothing is dialled until the user confirms in a dialog titled with the number. The
        // cancel button's listener is empty.
        new AlertDialog(IM_Person_Detial_Activity.this).builder()
                .setTitle(phone).setCancelable(true)
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).setPositiveButton("拨打", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // ACTION_CALL dials without the dialer's own confirmation step, which is why
                // CALL_PHONE has to be granted first.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:"+phone));
                startActivity(intent);
            }
        }).show();

    }

    private void msg(String phone) {
        // An smsto: URI with ACTION_SENDTO opens a messaging app with the recipient filled in; no
        // message text is supplied from here.
        Uri smsToUri = Uri.parse("smsto:" + phone);
        Intent sendIntent = new Intent(
                Intent.ACTION_SENDTO, smsToUri);
        startActivity(sendIntent);
    }
}
