/*
 * Shows a form for a status and remarks, then sends these together with many values received as
 * intent extras through HttpUtil.addCustom. onCreate finds the views and fills the three-title tab
 * grid in initView, then reads the extras in getDate. When a "date" entity is among the extras,
 * the status label, statusId and remarks are pre-filled, and the save sends the received "id"
 * instead of 0. Tapping the status row opens a bottom sheet listing the "status" entities; picking
 * one sets the label and statusId. A successful save finishes the screen, shows the server message
 * and posts an EventBusEntity tagged "AddCustomResources3Activity".
 */
package com.taldebex.activity.newHouse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import com.taldebex.entity.AddCustomEntity1;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.NewHouseCustomDetialEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

public class AddCustomResources3Activity extends Activity implements View.OnClickListener {

    private RelativeLayout mActivityAddCustomResources3;
    private TextView mTitBack;
    private RelativeLayout mTitRelative;

    private LayoutInflater mLayout;

    private GridView mAddCustomGridView;
    private AddCustomAdapter mAddCustomAdapter;
    private List<String> mListGridView = new ArrayList<>();
    private LinearLayout mLinear;
    private TextView mPrevious;
    private TextView mSureSave;
    private Dialog dialog;
    private View mView;
    private LinearLayout mLinearStatus;
    private TextView mStatus;
    /**
     * Read from the "status" extra. The sheet's adapter reads this same list, so a clicked
     * position indexes it directly for both the name and the id.
     */
    private ArrayList<AddCustomEntity1.DatasEntity.StatusEntity> mStatusEntities;
    private EditText mRemarks;
    private String name;
    private int sex;
    private String phone;
    private int level;
    private int source;
    private int minarea;
    private int maxarea;
    private int minprice;
    private int maxprice;
    private int minfloor;
    private int maxfloor;
    private String areaID;
    /**
     * Filled from the extra keyed "intent" and passed in the intent slot of addCustom.
     */
    private int fangxing;
    private int payment;
    /**
     * Existing entity from the "date" extra. Non-null means the status and remarks are pre-filled
     * and the save sends the received id; null means id 0 is sent.
     */
    private NewHouseCustomDetialEntity.DatasEntity date;
    /**
     * Server status id, 0 until it is taken from date or picked in the sheet.
     */
    private int statusId;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = LayoutInflater.from(this);
        setContentView(R.layout.activity_add_custom_resources3);
        // initView must run first because getDate writes into mStatus and mRemarks, which stay
        // null until they are found.
        initView();
        getDate();
    }

    private void initView() {
        mLinearStatus = (LinearLayout) findViewById(R.id.linear_status);
        mLinearStatus.setOnClickListener(this);
        mStatus = (TextView) findViewById(R.id.status);
        mRemarks = (EditText) findViewById(R.id.remarks);
        mRemarks.setOnClickListener(this);

        mActivityAddCustomResources3 = (RelativeLayout) findViewById(R.id.activity_add_custom_resources3);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);


        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);

        mAddCustomGridView = (GridView) findViewById(R.id.add_custom_gridView);
        mLinear = (LinearLayout) findViewById(R.id.linear);

        mPrevious = (TextView) findViewById(R.id.Previous);
        mPrevious.setOnClickListener(this);
        mSureSave = (TextView) findViewById(R.id.sure_save);
        mSureSave.setOnClickListener(this);

        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(this, mLayout));
        // The list is cleared before filling, so a second call still leaves exactly three titles.
        mListGridView.clear();


        mListGridView.add("基本信息(必填)");
        mListGridView.add("需求信息");
        mListGridView.add("客户状态");
        mAddCustomAdapter.addData(mListGridView);
        mAddCustomAdapter.setPos(3);


    }

    public void getDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing int extra reads as 0 and a missing string as null; these go to addCustom
            // unchecked.
            id = bundle.getInt("id");
            name = bundle.getString("name");
            sex = bundle.getInt("sex", 0);
            phone = bundle.getString("phone");
            level = bundle.getInt("level", 0);
            source = bundle.getInt("source", 0);


            minarea = bundle.getInt("minarea", 0);
            maxarea = bundle.getInt("maxarea", 0);
            minprice = bundle.getInt("minprice", 0);
            maxprice = bundle.getInt("maxprice", 0);
            minfloor = bundle.getInt("minfloor", 0);
            maxfloor = bundle.getInt("maxfloor", 0);
            areaID = bundle.getString("areas");
            fangxing = bundle.getInt("intent", 0);
            payment = bundle.getInt("payment", 0);


            // Unchecked cast; the result is null if the key is absent.
            mStatusEntities = (ArrayList<AddCustomEntity1.DatasEntity.StatusEntity>) bundle.getSerializable("status");
            date = (NewHouseCustomDetialEntity.DatasEntity) bundle.getSerializable("date");

            if (date != null) {
                // In edit mode this fills the label, which already satisfies the non-empty check
                // on save.
                mStatus.setText(date.getStatusStr());
                statusId = date.getStatus();
                mRemarks.setText(date.getRemarks());
            }


        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.Previous:
                finish();
                break;
            case R.id.linear_status:
                // The sheet is inflated anew on each tap and must exist before dialog(), which
                // installs mView as the dialog content.
                mView = mLayout.inflate(R.layout.add_custom_status, null);
                TextView laiyuan_cancel = (TextView) mView.findViewById(R.id.modl_cancel);
                laiyuan_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog field is assigned by dialog() a few lines below; the listener
                        // reads it only on a click, after that assignment.
                        dialog.dismiss();
                    }
                });
                dialog();
                ListView LYListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
                // Each opening builds a new adapter over the same list, so the callback's position
                // matches mStatusEntities.
                LYListView.setAdapter(new StatusAdapter(mStatusEntities, this));
                LYListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mStatus.setText(mStatusEntities.get(position).getName());
                        // The entity holds the id as text, so it must be a decimal integer string
                        // for parseInt to succeed.
                        statusId = Integer.parseInt(mStatusEntities.get(position).getId());
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.sure_save:

                // Only the status label is checked here. Remarks may be empty, and the values from
                // the extras are sent as received.
                if (TextUtils.isEmpty(mStatus.getText().toString())) {
                    Toast.shortToast(this, "请完善信息");
                } else {
                    if (date != null) {

                        // Edit path: the id read from the extras identifies the existing record.
                        sureSave(name, sex, phone, level, source, minarea, maxarea,
                                minprice, maxprice, minfloor, maxfloor,
                                areaID, fangxing, statusId, mRemarks.getText() + "", id, payment);

                    } else {
                        // Create path: id 0 is sent.
                        sureSave(name, sex, phone, level, source, minarea, maxarea,
                                minprice, maxprice, minfloor, maxfloor,
                                areaID, fangxing, statusId, mRemarks.getText() + "", 0, payment);

                    }

                }
                break;
        }

    }

    private void sureSave(String name, int sex, String phone, int level, int
            source, int minarea, int maxarea,
                          int minprice, int maxprice, int minfloor, int
                                  maxfloor,
                          String areas, int intent, int status, String remarks, int
                                  id, int payment) {
        // fangxing fills the intent parameter and statusId fills status; the order of arguments
        // must match HttpUtil.addCustom.
        HttpUtil.addCustom(name, sex, phone, level, source, minarea, maxarea,
                minprice, maxprice, minfloor, maxfloor,
                areas, intent, status, remarks, id, payment, new NetTask(this) {
                    @Override
                    public void doInUI(Response response, Integer transfer) {
                        System.out.println("------55-------" + response.result);

                        // On failure only the server message is shown and the screen stays open,
                        // so the user can change the input and save again.
                        if (response.isSuccess()) {
                            AddCustomResources3Activity.this.finish();
                            Toast.shortToast(AddCustomResources3Activity.this, response.getMsg());
                            // Subscribers registered under this tag receive the event.
                            EventBus.getDefault().post(new EventBusEntity(), "AddCustomResources3Activity"); // 创建并发送事件

                        } else {
                            Toast.shortToast(AddCustomResources3Activity.this, response.getMsg());

                        }
                    }
                });
    }

    public void dialog() {
        // A new Dialog is created on each opening and replaces the field that the cancel and item
        // listeners dismiss.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.y = 0; // 新位置Y坐标
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        // The sheet spans the full display width and sits at the bottom with no vertical offset.
        lp.width = (int) d.getWidth(); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }


    private class StatusAdapter extends BaseAdapter {

        private Context context;
        /**
         * The constructor replaces this list with the caller's list, so rows read mStatusEntities
         * directly.
         */
        private List<AddCustomEntity1.DatasEntity.StatusEntity> mList = new ArrayList<AddCustomEntity1.DatasEntity.StatusEntity>();


        public StatusAdapter(List<AddCustomEntity1.DatasEntity.StatusEntity> mList, Context context) {
            this.context = context;
            this.mList = mList;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id, so the id in onItemClick equals the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder = null;
            // A new row is inflated and its holder tagged only when there is no view to recycle.
            // Reused rows take the holder from the tag instead of calling findViewById again.
            if (convertView == null) {

                view = View.inflate(context, R.layout.add_custom_resources_item,
                        null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.price_six);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.tv_name.setText(mList.get(position).getName());

            return view;
        }

        class ViewHolder {
            public TextView tv_name;

        }
    }

}
