/*
 * Collects a property and an expected date, then submits them with the user id from the "id" extra
 * through HttpUtil.addBaoBei. The property comes back from NewHouseListActivity (request 101) as
 * its name and id. The date comes from a bottom sheet with three PickerViews whose callbacks store
 * year, month and day strings. The sure button writes them into mTime. On submit, data() turns
 * that label into a seconds timestamp; an invalid date shows a toast. A successful submit finishes
 * the screen and posts an EventBusEntity tagged "CustomRemarksActivity".
 */
package com.taldebex.activity.newHouse;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.view.PickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

public class CustomRemarksActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout mActivityCustomRemarks;
    private TextView mTitBack;
    private RelativeLayout mTitRelative;
    private LinearLayout mSelectLoupan;
    private LayoutInflater mLayout;
    private TextView mLoupan;
    private LinearLayout mYujiTime;
    private TextView mTime;
    private TextView mAddBaobei;
    private Dialog dialog;
    private View mView;
    private PickerView nian;
    private PickerView yue;
    private PickerView ri;

    /**
     * Set from the list screen's result; 0 until a property is picked or if the result lacks "id".
     */
    private int propertyId;
    /**
     * From the "id" extra, defaulting to 0.
     */
    private int propertyUserId;

    /**
     * Selected year, month and day text. They are seeded with today's values each time the sheet
     * opens, overwritten by the picker callbacks, and read by the sure button.
     */
    String nian3;
    String yue3;
    String ri3;
    List<String> nian2=new ArrayList<>();
    List<String> yue2=new ArrayList<>();
    List<String> ri2=new ArrayList<>();
    private Calendar c;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = LayoutInflater.from(this);
        propertyUserId = getIntent().getIntExtra("id", 0);
        setContentView(R.layout.activity_custom_remarks);
        initView();
    }

    private void initView() {
        mActivityCustomRemarks = (RelativeLayout) findViewById(R.id.activity_custom_remarks);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);


        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);

        mSelectLoupan = (LinearLayout) findViewById(R.id.select_loupan);
        mSelectLoupan.setOnClickListener(this);

        mLoupan = (TextView) findViewById(R.id.loupan);
        mYujiTime = (LinearLayout) findViewById(R.id.yuji_time);
        mYujiTime.setOnClickListener(this);

        mTime = (TextView) findViewById(R.id.time);
        mAddBaobei = (TextView) findViewById(R.id.add_baobei);
        mAddBaobei.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                this.onBackPressed();
                break;
            case R.id.select_loupan:
                // Request code 101 must match the case in onActivityResult; the type "2" extra
                // goes to the list screen.
                Intent intent = new Intent(this, NewHouseListActivity.class);
                intent.putExtra("type", "2");
                startActivityForResult(intent, 101);
                break;
            case R.id.yuji_time:
                // A fresh Calendar on each opening makes the defaults follow the current day at
                // tap time.
                c=Calendar.getInstance();
                mView = mLayout.inflate(R.layout.custom_remarks, null);
                TextView cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
                TextView sure = (TextView) mView.findViewById(R.id.buy_house_queding);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Month and day are unpadded, for example Y年3月5日. data() still parses them
                        // because its 年/月/日 literals separate the fields.
                        mTime.setText(nian3+"年"+yue3+"月"+ri3+"日");

                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog();

               nian= (PickerView) mView.findViewById(R.id.nian);
                nian2.clear();
                // Ten years from the current year Y, that is Y to Y+9. The list is cleared first
                // because the fields persist across openings.
                for (int i=c.get(Calendar.YEAR);i<c.get(Calendar.YEAR)+10;i++) {
                    nian2.add("" + i);
                }

                nian3= c.get(Calendar.YEAR)+"";
                nian.setData1(nian2,c.get(Calendar.YEAR),"nian");
                nian.setOnSelectListener(new PickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        nian3=text;
                    }
                });

                yue=  (PickerView) mView.findViewById(R.id.yue);
                yue2.clear();
                for (int i=1;i<13;i++) {
                    yue2.add(""+i);
                }
                // Calendar months are 0-based, so +1 gives a label in the "1".."12" list, while
                // setData1 receives the raw 0-based value.
                yue3=  (c.get(Calendar.MONTH)+1)+"";
                yue.setData1(yue2,c.get(Calendar.MONTH),"yue");
                yue.setOnSelectListener(new PickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
yue3=text;
                    }
                });


                ri= (PickerView) mView.findViewById(R.id.ri);
                ri2.clear();
                // Always 1 to 31 whatever the month. data() parses strictly, so a day past the
                // month's end is refused when the report is added.
                for (int i=1;i<32;i++) {
                    ri2.add(""+i);
                }
                // Defaults to today's day of the month, as text matching an entry in ri2.
                ri3 =  c.get(Calendar.DAY_OF_MONTH)+"";
                ri.setData1(ri2,c.get(Calendar.DAY_OF_MONTH),"ri");
                ri.setOnSelectListener(new PickerView.onSelectListener() {
                    @Override
                    public void onSelect(String text) {
                        ri3=text;
                    }
                });
                break;
            case R.id.add_baobei:

                // Only the two labels are checked, not propertyId itself.
                if (TextUtils.isEmpty(mTime.getText()) || TextUtils.isEmpty(mLoupan.getText())) {
                    Toast.shortToast(this, "请完善信息");
                } else if (data(mTime.getText().toString()) == null) {
                    Toast.shortToast(this, "请选择有效的日期");
                } else {
                    addBaobei(propertyUserId,propertyId,data(mTime.getText().toString()));
                }

                break;
        }
    }

    private void addBaobei(int propertyUserId, int propertyId, String s) {
        HttpUtil.addBaoBei(propertyUserId, propertyId, s, new NetTask(this) {
                    @Override
                    public void doInUI(Response response, Integer transfer) {

                        // On success the screen closes and subscribers of the
                        // "CustomRemarksActivity" tag are notified. On failure the server message
                        // is shown and the input stays.
                        if (response.isSuccess()) {
                            CustomRemarksActivity.this.finish();
                            EventBus.getDefault().post(new EventBusEntity(), "CustomRemarksActivity"); // 创建并发送事件

                        } else {
                            Toast.shortToast(CustomRemarksActivity.this, response.getMsg());
                        }

                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only the presence of returned data matters.
        switch (requestCode) {
            case 101:
                // data is null when the list screen closes without a result, and the earlier
                // choice then stays.
                if (data != null) {
                    mLoupan.setText(data.getStringExtra("name"));
                    propertyId = data.getIntExtra("id", 0);
                }
                break;

        }


    }

    public void dialog() {
        // Same bottom sheet as elsewhere: a new Dialog per opening, full display width, anchored
        // to the bottom with no vertical offset.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.y = 0; // 新位置Y坐标
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        lp.width = (int) d.getWidth(); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }


    // Converts a date like "2020年01月02日" to a 10-digit Unix timestamp in seconds
    public String data(String data11) {
        // The parse uses the device's default time zone, so the result is local midnight. getTime
        // gives milliseconds, for example 1700000000123, and the first 10 characters give
        // "1700000000" seconds while the millisecond value has 13 digits. Any exception leaves
        // times null.
        String times = null;
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        // Non-lenient mode rejects a day past the month's end instead of rolling it into the next
        // month.
        sdr.setLenient(false);

        Date date = null;
        try {
            date = sdr.parse(data11);
            long l = date.getTime();
            times = String.valueOf(l).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }
}
