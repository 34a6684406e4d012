/*
 * Final step of the add/edit customer form: it receives every value gathered by the earlier steps
 * as extras, lets the user pick a status and type remarks, and sends the whole record to the
 * server. When a record was passed in, confirming calls edit with that record's id; otherwise save
 * creates a new customer. A successful reply posts the tagged EventBus event that closes the first
 * step, may open the customer list, and finishes this screen. The status picker depends on model,
 * which getCondition fills asynchronously, and follows the same inflate-then-dialog order as step
 * 1.
 */
package com.taldebex.activity.ershoufang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.AddCustomAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.ErshoufangAddCustomEntity;
import com.taldebex.entity.ErshoufangCustomDetialEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

public class AddHouseCustom3Activity extends BaseActivity implements View.OnClickListener{

    private LinearLayout mLinearStatus;
    private TextView mStatus;
    private EditText mRemarks;
    private TextView mPrevious;
    private TextView mSureSave;
    private LinearLayout mLinear;
    private LayoutInflater mLayout;
    private Dialog dialog;
    private View mView;
    private List<String> mListGridView = new ArrayList<>();
    /**
     * Server id of the chosen status; 0 until picked or restored from a record. Validation checks
     * the label mStatus, which is only set together with this id.
     */
    private int stauts;
    ErshoufangAddCustomEntity model;
    private RelativeLayout mActivityAddHouseCustom3;
    private RelativeLayout mTitRelative;
    private TextView mTitBack;
    private GridView mAddCustomGridView;
    private AddCustomAdapter mAddCustomAdapter;
    private String name;
    private String phone;
    private int LaiYuanId;
    private int JiBieId;
    /**
     * Range and preference values from step 2; absent extras fall back to 0 for numbers and null
     * for strings.
     */
    private double mianji1;
    private double mianji2;
    private int louceng1;
    private int louceng2;
    private double zongjia1;
    private double zongjia2;
    private int niandai;
    private int fengge;
    private String yongtu;
    /**
     * Stored as text but parsed with Integer.parseInt when confirming, so both must hold integer
     * text; null or non-numeric text makes parseInt throw NumberFormatException there.
     */
    private String shi1;
    private String shi2;
    private String quyu;
    private int id;
    private ErshoufangCustomDetialEntity.DatasEntity date;
    /**
     * Non-zero means a successful save also opens ErshoufangCustomListActivity; 0 only closes the
     * form.
     */
    private int UserType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_house_custom3);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("name");
            phone = bundle.getString("phone");
            // The explicit default 0 matches what the plain getInt calls below return for an
            // absent key.
            LaiYuanId = bundle.getInt("LaiYuanId",0);
            JiBieId = bundle.getInt("JiBieId",0);
            mianji1 = bundle.getDouble("mianji1");
            mianji2 = bundle.getDouble("mianji2");
            louceng1 = bundle.getInt("louceng1");
            louceng2 = bundle.getInt("louceng2");
            zongjia1 = bundle.getDouble("zongjia1");
            zongjia2 = bundle.getDouble("zongjia2");
            niandai = bundle.getInt("niandai",0);
            fengge = bundle.getInt("fengge",0);
            yongtu = bundle.getString("yongtu");
            shi1 = bundle.getString("shi1");
            shi2 = bundle.getString("shi2");
            quyu = bundle.getString("quyu");
            id = bundle.getInt("id");
            UserType = bundle.getInt("userType");
            date = (ErshoufangCustomDetialEntity.DatasEntity)bundle.getSerializable("date");
        }

        mLayout = LayoutInflater.from(this);
        // The option request starts before initView; model stays null until its response is
        // parsed, and status() checks for that.
        getCondition();

        initView();
    }

    private void initView() {
        mActivityAddHouseCustom3 = (RelativeLayout) findViewById(R.id.activity_add_house_custom3);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mAddCustomGridView = (GridView) findViewById(R.id.add_custom_gridView);
        mAddCustomGridView.setVisibility(View.VISIBLE);

        mLinearStatus = (LinearLayout) findViewById(R.id.linear_status);
        mLinearStatus.setOnClickListener(this);

        mStatus = (TextView) findViewById(R.id.status);
        mRemarks = (EditText) findViewById(R.id.remarks);

        mLinear = (LinearLayout) findViewById(R.id.linear);

        mPrevious = (TextView) findViewById(R.id.Previous);
        mPrevious.setOnClickListener(this);

        mSureSave = (TextView) findViewById(R.id.sure_save);
        mSureSave.setOnClickListener(this);

        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(this, mLayout));
        mListGridView.clear();
        mListGridView.add("基本信息(必填)");
        mListGridView.add("需求信息");
        mListGridView.add("客户状态");
        mAddCustomAdapter.addData(mListGridView);
        // Passes 3, this step's number in the three-entry step grid; step 1 passes 1.
        mAddCustomAdapter.setPos(3);
        // When editing, status and remarks are restored so the user can confirm without reopening
        // the picker.
        if (date != null) {
            mStatus.setText(date.getStatusStr());
            stauts = date.getStatus();
            mRemarks.setText(date.getRemark());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tit_back:
                onBackPressed();
                break;
            // Previous only finishes this screen, returning to the activity below it in the back
            // stack.
            case R.id.Previous:
                finish();
                break;
            case R.id.linear_status://状态
                status();
                break;
            case R.id.sure_save://确定保存
                // Only the status label is checked here; every other value is sent as received.
                if (TextUtils.isEmpty(mStatus.getText())){
                    Toast.shortToast(this,"请完善客源信息");
                }else {
                    // The record decides the request: editing sends the record's id first and no
                    // userType, while adding sends id and UserType last. Remarks may be empty
                    // text.
                    if (date != null) {
                        edit(id,name,phone,LaiYuanId,JiBieId,mianji1,mianji2,
                                louceng1,louceng2,zongjia1,zongjia2,
                                niandai,fengge,yongtu,Integer.parseInt(shi1),
                                Integer.parseInt(shi2),quyu,mRemarks.getText().toString(),stauts);
                    }else {
                        save(name,phone,LaiYuanId,JiBieId,mianji1,mianji2,
                                louceng1,louceng2,zongjia1,zongjia2,
                                niandai,fengge,yongtu,Integer.parseInt(shi1),
                                Integer.parseInt(shi2),quyu,mRemarks.getText().toString(),stauts,id,UserType);
                    }
                }
                break;
        }
    }

    /**
     * Creates a new customer; the callback acts only on success, so after a failed request the
     * screen stays open for another try.
     */
    private void save(String name, String phone, int laiYuanId, int jiBieId,
                             double mianji1,double mianji2,
                             int louceng1,int louceng2,
                             double zongjia1,double zongjia2,
                             int niandai,int fengge,String yongtu,
                             int shi1,int shi2,String quyu,String remarks,int stauts,int id,int userType) {
        HttpUtil.addErshoufangCustomSave(name, phone, laiYuanId, jiBieId, mianji1,mianji2,
                louceng1,louceng2,zongjia1,zongjia2,niandai,fengge,yongtu,shi1,shi2,quyu,remarks,stauts,id,userType,new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(AddHouseCustom3Activity.this,"添加客源成功");
                    // The close event is posted in both branches so step 1 finishes; with a
                    // non-zero UserType the customer list is also started before this screen
                    // finishes.
                    if (UserType != 0){
                        EventBus.getDefault().post(new EventBusEntity(),"AddHouseCustom3Activity");

                        Intent intent = new Intent(AddHouseCustom3Activity.this,ErshoufangCustomListActivity.class);
                        startActivity(intent);
                    }else {
                        EventBus.getDefault().post(new EventBusEntity(),"AddHouseCustom3Activity");
                    }
                    finish();
                }
            }
        });
    }

    /**
     * Updates the customer identified by id with the same fields as save except userType; success
     * shows the same toast, posts the same close event and finishes, but never opens the list.
     */
    private void edit(int id,String name, String phone, int laiYuanId, int jiBieId,
                         double mianji1,double mianji2,
                         int louceng1,int louceng2,
                         double zongjia1,double zongjia2,
                         int niandai,int fengge,String yongtu,
                         int shi1,int shi2,String quyu,String remarks,int stauts) {
        HttpUtil.addErshoufangCustomEdit(id, name, phone, laiYuanId, jiBieId, mianji1,mianji2,
                louceng1,louceng2,zongjia1,zongjia2,niandai,fengge,yongtu,shi1,shi2,quyu,remarks,stauts, new NetTask(this) {

            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(AddHouseCustom3Activity.this,"添加客源成功");
                    EventBus.getDefault().post(new EventBusEntity(),"AddHouseCustom3Activity");
                    finish();
                }
            }
        });
    }

    /**
     * Same option request as in step 1; until a successful response arrives, model stays null and
     * the status sheet shows an empty list with a toast.
     */
    private void getCondition() {
        HttpUtil.getErshoufangCustomCondition(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    model = response.model(ErshoufangAddCustomEntity.class);
                }
            }
        });
    }

    //客户状态
    private void status() {
        // mView is inflated first because dialog() uses it as the sheet content; the cancel
        // listener uses the dialog field assigned by that call.
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView leixing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView king_select = (TextView) mView.findViewById(R.id.king_select);
        king_select.setText("状态选择");
        ListView leixingListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        leixing_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();

        if (model == null){
            Toast.shortToast(this,"未获取到数据，请查看网络");
        }else {
            // This adapter lists model.getStatus(), and the click below indexes the same list, so
            // tapping row 1 gives entry 1's name and id.
            leixingListView.setAdapter(new SelectAdapter(model, AddHouseCustom3Activity.this, 2));
            leixingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mStatus.setText(model.getStatus().get(position).getName());
                    stauts = model.getStatus().get(position).getId();
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * Shows mView as a full-width sheet at the bottom: gravity BOTTOM with y 0 and width equal to
     * the display width. Each call creates a new Dialog and replaces the field.
     */
    public void dialog() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    //客户状态
    private class SelectAdapter extends BaseAdapter {
        /**
         * Rows are the status options shown by name; count and row text both come from
         * mEntity.getStatus().
         */
        private ErshoufangAddCustomEntity mEntity;
        private Context context;
        private int mType;

        public SelectAdapter(ErshoufangAddCustomEntity sexList,
                             Context context, int type) {
            this.context = context;
            this.mEntity = sexList;
            this.mType = type;
        }

        @Override
        public int getCount() {
                // getCount and getView read the same list, so every position passed to getView is
                // a valid index into it.
                return mEntity.getStatus().size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // Recycled rows are reused through their tagged holder; a new row is inflated only
            // when none is offered.
            if (convertView == null) {
                view = View.inflate(context, R.layout.add_custom_resources_item,
                        null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.price_six);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_name.setText(mEntity.getStatus().get(position).getName());

            return view;
        }

        class ViewHolder {
            public TextView tv_name;
        }
    }
}
