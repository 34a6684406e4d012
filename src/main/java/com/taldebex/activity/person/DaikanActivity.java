/*
 * Builds one plan entry of six kinds picked by the int "id" extra: kinds 1–3 (titles for
 * accompanied viewings of second-hand, rental and new houses) need a house and a customer, kinds
 * 4–5 (solo viewings of second-hand and rental houses) need only a house, and kind 6 (other
 * outing) needs only a text description. initView shows the rows for the kind, and onClick opens
 * list screens for a result with a request code per kind and target. onActivityResult copies the
 * picked name into a label and the picked id into houseId or customId. The sure button checks
 * those values before add_jihua posts them and closes the screen on success.
 */
package com.taldebex.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.ershoufang.ErShouFangListActivity;
import com.taldebex.activity.ershoufang.ErshoufangCustomListActivity;
import com.taldebex.activity.newHouse.NewHouseCustomActivity;
import com.taldebex.activity.newHouse.NewHouseListActivity;
import com.taldebex.activity.zufang.ZufangCustomListActivity;
import com.taldebex.activity.zufang.ZufangListActivity;
import com.taldebex.base.BaseActivity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class DaikanActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLinear1;
    private LinearLayout mLinear2;
    private LinearLayout mLinear3;
    private LinearLayout mLinear4;
    /**
     * Its text is sent as the remark for every kind, but only kind 6 requires it to be non-empty.
     */
    private EditText mWaichushijian;
    private TextView mSure;
    private TextView mDaikanHouse;
    private TextView mDaikanKehu;
    private TextView mZikanHouse;
    private View mView1;
    /**
     * Kind taken from the launching intent's "id" extra; every branch in initView, onClick and the
     * sure check keys off it, and add_jihua also sends it as the style argument.
     */
    private int id;
    /**
     * Set only in onActivityResult from a picker's "houseId" extra; 0 means nothing was picked,
     * and kinds 1 to 5 reject that.
     */
    private int houseId;
    /**
     * Set from a customer picker's "customId" extra; it stays 0 for kinds 4 to 6 but is still sent
     * to add_jihua as userId.
     */
    private int customId;
    private TextView mDmBack;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daikan);
        // The default 0 matches none of the branches in initView, so the title is left as the
        // layout sets it and every row keeps its layout visibility.
        id = getIntent().getIntExtra("id", 0);
        initView();
    }

    private void initView() {
        mDmBack = (TextView) findViewById(R.id.dm_back);
        mDmBack.setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.title);
        mDaikanHouse = (TextView) findViewById(R.id.daikan_house);
        mDaikanKehu = (TextView) findViewById(R.id.daikan_kehu);
        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(this);
        mLinear1 = (LinearLayout) findViewById(R.id.linear1);
        mLinear1.setOnClickListener(this);
        mLinear3 = (LinearLayout) findViewById(R.id.linear3);
        mLinear3.setOnClickListener(this);
        mZikanHouse = (TextView) findViewById(R.id.zikan_house);
        mView1 = (View) findViewById(R.id.view1);
        mLinear2 = (LinearLayout) findViewById(R.id.linear2);
        mLinear2.setOnClickListener(this);
        mLinear4 = (LinearLayout) findViewById(R.id.linear4);
        mWaichushijian = (EditText) findViewById(R.id.waichushijian);
        // Row roles: linear1 opens a house picker and linear2 a customer picker (kinds 1–3),
        // linear3 opens a house picker for kinds 4–5, and linear4 is shown only for kind 6.
        if (id == 1) {
            mTitle.setText("添加带看二手房");
            mLinear1.setVisibility(View.VISIBLE);
            mLinear2.setVisibility(View.VISIBLE);
            mLinear3.setVisibility(View.GONE);
            mLinear4.setVisibility(View.GONE);
        } else if (id == 2) {
            mTitle.setText("添加带看出租房");
            mLinear1.setVisibility(View.VISIBLE);
            mLinear2.setVisibility(View.VISIBLE);
            mLinear3.setVisibility(View.GONE);
            mLinear4.setVisibility(View.GONE);
        } else if (id == 3) {
            mTitle.setText("添加带看新房");
            mLinear1.setVisibility(View.VISIBLE);
            mLinear2.setVisibility(View.VISIBLE);
            mLinear3.setVisibility(View.GONE);
            mLinear4.setVisibility(View.GONE);
        } else if (id == 4) {
            mTitle.setText("添加自看二手房");
            mLinear1.setVisibility(View.GONE);
            mLinear2.setVisibility(View.GONE);
            mLinear3.setVisibility(View.VISIBLE);
            mLinear4.setVisibility(View.GONE);
        } else if (id == 5) {
            mTitle.setText("添加自看出租房");
            mLinear1.setVisibility(View.GONE);
            mLinear2.setVisibility(View.GONE);
            mLinear3.setVisibility(View.VISIBLE);
            mLinear4.setVisibility(View.GONE);
        } else if (id == 6) {
            mTitle.setText("添加其他外出");
            mLinear1.setVisibility(View.GONE);
            mLinear2.setVisibility(View.GONE);
            mLinear3.setVisibility(View.GONE);
            mLinear4.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Request codes encode kind and target: 13, 15 and 17 open house pickers for kinds 1, 2
        // and the rest; 14, 16 and 18 open the matching customer pickers; 19 and 20 open the solo
        // house pickers. onActivityResult relies on these same numbers to choose which label and
        // id to update.
        switch (v.getId()) {
            case R.id.dm_back:
                onBackPressed();
                break;
            case R.id.linear1:
                if (id == 1) {
                    Intent intent2 = new Intent(DaikanActivity.this, ErShouFangListActivity.class);
                    intent2.putExtra("style", 1);
                    startActivityForResult(intent2, 13);
                } else if (id == 2) {
                    Intent intent2 = new Intent(DaikanActivity.this, ZufangListActivity.class);
                    intent2.putExtra("style", 1);
                    startActivityForResult(intent2, 15);
                } else {
                    Intent intent2 = new Intent(DaikanActivity.this, NewHouseListActivity.class);
                    intent2.putExtra("style", 1);
                    startActivityForResult(intent2, 17);
                }
                break;
            case R.id.linear2:
                if (id == 1) {
                    Intent intent3 = new Intent(DaikanActivity.this, ErshoufangCustomListActivity.class);
                    intent3.putExtra("style", 1);
                    startActivityForResult(intent3, 14);
                } else if (id == 2) {
                    Intent intent3 = new Intent(DaikanActivity.this, ZufangCustomListActivity.class);
                    intent3.putExtra("style", 1);
                    startActivityForResult(intent3, 16);
                } else {
                    Intent intent3 = new Intent(DaikanActivity.this, NewHouseCustomActivity.class);
                    intent3.putExtra("style", 1);
                    startActivityForResult(intent3, 18);
                }
                break;
            case R.id.linear3:
                if (id == 4) {
                    Intent intent3 = new Intent(DaikanActivity.this, ErShouFangListActivity.class);
                    intent3.putExtra("style", 2);
                    startActivityForResult(intent3, 19);
                } else {
                    Intent intent3 = new Intent(DaikanActivity.this, ZufangListActivity.class);
                    intent3.putExtra("style", 2);
                    startActivityForResult(intent3, 20);
                }
                break;
            case R.id.sure:
                // Example: kind 4 with houseId 37 and customId 0 passes its check and sends
                // customId 0, while kind 1 with the same values shows the incomplete-information
                // toast.
                if (id == 1) {
                    if (houseId == 0 || customId == 0) {
                        Toast.shortToast(DaikanActivity.this, "请完善信息");
                    } else {
                        add_jihua(id, houseId, customId, mWaichushijian.getText() + "");
                    }
                } else if (id == 2) {
                    if (houseId == 0 || customId == 0) {
                        Toast.shortToast(DaikanActivity.this, "请完善信息");
                    } else {
                        add_jihua(id, houseId, customId, mWaichushijian.getText() + "");
                    }
                } else if (id == 3) {
                    if (houseId == 0 || customId == 0) {
                        Toast.shortToast(DaikanActivity.this, "请完善信息");
                    } else {
                        add_jihua(id, houseId, customId, mWaichushijian.getText() + "");
                    }
                } else if (id == 4) {
                    if (houseId == 0) {
                        Toast.shortToast(DaikanActivity.this, "请完善信息");
                    } else {
                        add_jihua(id, houseId, customId, mWaichushijian.getText() + "");
                    }
                } else if (id == 5) {
                    if (houseId == 0) {
                        Toast.shortToast(DaikanActivity.this, "请完善信息");
                    } else {
                        add_jihua(id, houseId, customId, mWaichushijian.getText() + "");
                    }
                } else if (id == 6) {
                    // Kind 6 checks only the description; houseId and customId are sent as 0 since
                    // no picker row is shown.
                    if (TextUtils.isEmpty(mWaichushijian.getText())) {
                        Toast.shortToast(DaikanActivity.this, "请添加外出描述");
                    } else {
                        add_jihua(id, houseId, customId, mWaichushijian.getText() + "");
                    }
                } else {
                    // Any other id, including the default 0, is sent with no checks.
                    add_jihua(id, houseId, customId, mWaichushijian.getText() + "");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case acts only when data is non-null, so backing out of a picker without a result
        // intent keeps the earlier choice. A returned intent that lacks the id extra sets the id
        // back to 0 while the label shows the returned name.
        switch (requestCode) {
            case 13:
                if (data != null) {
                    mDaikanHouse.setText(data.getStringExtra("name"));
                    houseId = data.getIntExtra("houseId", 0);
                }
                break;
            case 14:
                if (data != null) {
                    mDaikanKehu.setText(data.getStringExtra("name"));
                    customId = data.getIntExtra("customId", 0);
                }
                break;
            case 15:
                if (data != null) {
                    mDaikanHouse.setText(data.getStringExtra("name"));
                    houseId = data.getIntExtra("houseId", 0);
                }
                break;
            case 16:
                if (data != null) {
                    mDaikanKehu.setText(data.getStringExtra("name"));
                    customId = data.getIntExtra("customId", 0);
                }
                break;
            case 17:
                if (data != null) {
                    mDaikanHouse.setText(data.getStringExtra("name"));
                    houseId = data.getIntExtra("houseId", 0);
                }
                break;
            case 18:
                if (data != null) {
                    mDaikanKehu.setText(data.getStringExtra("name"));
                    customId = data.getIntExtra("customId", 0);
                }
                break;
            case 19:
                if (data != null) {
                    mZikanHouse.setText(data.getStringExtra("name"));
                    houseId = data.getIntExtra("houseId", 0);
                }
                break;
            case 20:
                if (data != null) {
                    mZikanHouse.setText(data.getStringExtra("name"));
                    houseId = data.getIntExtra("houseId", 0);
                }
                break;

        }

    }

    /**
     * Posts the entry with the kind as style and the customer as userId. On success the screen
     * closes without a toast; otherwise the server message is shown and the picks stay set for
     * another attempt.
     */
    private void add_jihua(int style, int houseId, int userId, String remark) {
        HttpUtil.waichujihua(style, houseId, userId, remark, new NetTask(DaikanActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    finish();
                } else {
                    Toast.shortToast(DaikanActivity.this, response.getMsg());
                }
            }
        });
    }
}
