/*
 * Shows one outing plan and lets the user check in to it. onCreate reads the plan id, starts a
 * Baidu location request that writes x and y, and fetches the plan. The fetch's callback fills the
 * text views, chooses which of the three sections show by plan type, and sets position. The
 * check-in button sends id, x, y, position and the typed note with the current time, and closes
 * the screen on success. x, y and position are shared between these callbacks and the check-in, so
 * a check-in sends whatever has arrived by then.
 */
package com.taldebex.activity.person;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telveza.salehelper.R;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.DaikanListEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.TimeUtils;
import com.taldebex.utils.Toast;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

/**
 * 外出计划详情与签到。extras "title"（外出类型名称）和 "id"（外出计划id）由 WaichuListAdapter 传入。
 */
public class WaichujihuaKanchaActivity extends BaseActivity implements View.OnClickListener {

    private TextView mDmBack;
    private TextView mTitle;
    private LinearLayout mLinear1;
    private LinearLayout mLinear2;
    private LinearLayout mLinear3;
    private TextView mHouseName;
    private TextView mHouseAddress;
    private TextView mHouseInfo;
    private TextView mKehuName;
    private TextView mKehuPhone;
    private TextView mQita;
    private EditText mContent;
    private TextView mQiandao;
    /**
     * The plan id from the Intent, 0 when the extra is missing; both the fetch and the check-in
     * send it.
     */
    private int id;
    private String title;
    /**
     * The place sent with the check-in: the plan's address, or its description for kind 6.
     */
    private String position = "";
    /**
     * The last location fix (x latitude, y longitude); 0 until one arrives.
     */
    private double x;
    private double y;
    /**
     * The client is started in initLocation and stopped in onDestroy.
     */
    LocationClient mLocClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waichujihua_kancha);
        id = getIntent().getIntExtra("id", 0);
        title = getIntent().getStringExtra("title");
        // initView must run first: the detail callback writes into the views it looks up.
        initView();
        initLocation();
        getDetial(id);
    }

    private void initView() {
        mDmBack = (TextView) findViewById(R.id.dm_back);
        mDmBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mTitle.setText(title);
        mLinear1 = (LinearLayout) findViewById(R.id.linear1);
        mLinear2 = (LinearLayout) findViewById(R.id.linear2);
        mLinear3 = (LinearLayout) findViewById(R.id.linear3);
        mHouseName = (TextView) findViewById(R.id.house_name);
        mHouseAddress = (TextView) findViewById(R.id.house_address);
        mHouseInfo = (TextView) findViewById(R.id.house_info);
        mKehuName = (TextView) findViewById(R.id.kehu_name);
        mKehuPhone = (TextView) findViewById(R.id.kehu_phone);
        mQita = (TextView) findViewById(R.id.qita);
        mContent = (EditText) findViewById(R.id.content);
        mQiandao = (TextView) findViewById(R.id.qiandao);
        mQiandao.setOnClickListener(this);
    }

    private void initLocation() {
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null fix is ignored, and x and y keep their previous values.
                if (location == null) {
                    return;
                }
                x = location.getLatitude();
                y = location.getLongitude();
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // The fix comes in Baidu's bd09ll latitude/longitude system; getLatitude goes to x and
        // getLongitude to y.
        option.setCoorType("bd09ll");
        // A scan span of 0 asks for a single fix rather than periodic updates.
        option.setScanSpan(0);
        mLocClient.setLocOption(option);
        // start returns at once. The fix arrives later through the listener, possibly after the
        // user has tapped check-in.
        mLocClient.start();
    }

    /**
     * Kinds 1 to 3 show the house and the customer, 4 and 5 only the house, and 6 only the
     * description, as the plan list does.
     */
    private void getDetial(int id) {
        HttpUtil.waichujihuadetial(id, new NetTask(WaichujihuaKanchaActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // On failure only the server message is toasted; the sections keep their layout
                // defaults and position stays "".
                if (response.isSuccess()) {
                    DaikanListEntity.DatasEntity entity = response.modelData(DaikanListEntity.DatasEntity.class);
                    mHouseName.setText(entity.getHouseName());
                    mHouseAddress.setText(entity.getHouseAddress());
                    // Price, area and floor strings are joined by single spaces into one line.
                    mHouseInfo.setText(entity.getPriceStr() + " " + entity.getMianjiStr() + " " + entity.getFloorStr());
                    mKehuName.setText(entity.getUName());
                    mKehuPhone.setText(entity.getUPhone());
                    // The plan's title text fills the description field shown in section 3.
                    mQita.setText(entity.getTitle());
                    if (entity.getType() == 6) {
                        // For kind 6, the description stands in for an address as the check-in
                        // place.
                        position = entity.getTitle() + "";
                        mLinear1.setVisibility(View.GONE);
                        mLinear2.setVisibility(View.GONE);
                        mLinear3.setVisibility(View.VISIBLE);
                    } else {
                        position = entity.getHouseAddress() + "";
                        mLinear1.setVisibility(View.VISIBLE);
                        mLinear2.setVisibility(entity.getType() <= 3 ? View.VISIBLE : View.GONE);
                        mLinear3.setVisibility(View.GONE);
                    }
                } else {
                    Toast.shortToast(WaichujihuaKanchaActivity.this, response.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dm_back:
                onBackPressed();
                break;
            case R.id.qiandao:
                qiandao();
                break;
        }
    }

    /**
     * 签到：no photos are taken here, so the three image fields go empty.
     */
    private void qiandao() {
        // The note text goes as a String (via + ""), followed by the three empty image fields, and
        // the current time as formatted by TimeUtils.getDateTimeFromMillisecond.
        HttpUtil.editjihua(id, x, y, position, mContent.getText() + "", "", "", "",
                TimeUtils.getDateTimeFromMillisecond(System.currentTimeMillis()),
                new NetTask(WaichujihuaKanchaActivity.this) {
                    @Override
                    public void doInUI(Response response, Integer transfer) {
                        // The server message is shown whatever the outcome. Only on success does
                        // the screen close, so after a failure the user can tap again.
                        Toast.shortToast(WaichujihuaKanchaActivity.this, response.getMsg());
                        if (response.isSuccess()) {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location client started in initLocation.
        mLocClient.stop();
    }
}
