/*
 * Third and last step of the customer form: it reads the values collected by the earlier steps
 * from the intent extras, lets the user pick a customer status and type remarks, then sends the
 * whole record to the server. If a "date" extra was passed it calls edit with the record id,
 * otherwise save. On a successful response it shows a toast, posts an EventBusEntity tagged
 * "JinrongCustom3Activity" so the second step closes, and finishes itself. The status options come
 * from the same asynchronous condition request the second step uses, held in model and shown
 * through a bottom-sheet dialog and an inner adapter over the status list.
 */
package com.taldebex.activity.jinrong;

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
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.JinrongConditionEntity;
import com.taldebex.entity.JinrongDetialEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

/**
 * 第三个添加页面
 */
public class JinrongCustom3Activity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mActivityAddHouseCustom3;
    private RelativeLayout mTitRelative;
    private TextView mTitBack;
    private GridView mAddCustomGridView;
    private LayoutInflater mLayout;
    private AddCustomAdapter mAddCustomAdapter;
    private List<String> mListGridView = new ArrayList<>();
    private LinearLayout mLinear;
    private LinearLayout mLinearStatus;
    private TextView mStatus;
    private EditText mRemarks;
    private TextView mPrevious;
    private TextView mSureSave;
    private View mView;
    private Dialog dialog;
    /**
     * Option lists from the server; null until the condition request succeeds, and the status
     * picker shows a toast instead of a list while it is null.
     */
    JinrongConditionEntity model;
    /**
     * Non-null only in edit mode; it decides between edit and save and prefills status and
     * remarks.
     */
    private JinrongDetialEntity.DatasEntity date;
    private int id;
    /**
     * Id of the chosen status; 0 until a status is picked or prefilled from date.
     */
    private int stauts;
    private String zhuzhi;
    private int leixing;
    private int money;
    private int xingbie;
    private int age;
    private int zhiye;
    private int JiBieId;
    private int LaiYuanId;
    private String name;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jinrong_custom3);
        // Ints default to 0 and strings are null when a key is missing, for example when the
        // screen is opened without the second step's bundle.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("name");
            phone = bundle.getString("phone");
            LaiYuanId = bundle.getInt("LaiYuanId", 0);
            JiBieId = bundle.getInt("JiBieId", 0);
            xingbie = bundle.getInt("xingbie", 0);
            age = bundle.getInt("age", 0);
            zhiye = bundle.getInt("zhiye", 0);
            zhuzhi = bundle.getString("zhuzhi");
            leixing = bundle.getInt("leixing", 0);
            money = bundle.getInt("money", 0);
            id = bundle.getInt("id");
            date = (JinrongDetialEntity.DatasEntity) bundle.getSerializable("date");
        }
        // Set before initView, because the step header adapter is built with it; getCondition
        // returns before the options arrive.
        mLayout = LayoutInflater.from(this);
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
        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(JinrongCustom3Activity.this, mLayout));
        mListGridView.clear();
        mListGridView.add("基本信息(必填)");
        mListGridView.add("需求信息");
        mListGridView.add("客户状态");
        mAddCustomAdapter.addData(mListGridView);
        // Same three step labels as the second screen, here with position 3.
        mAddCustomAdapter.setPos(3);
        // Edit mode prefill of the status label, its id and the remark.
        if (date != null) {
            mStatus.setText(date.getStatusStr());
            stauts = date.getStatus();
            mRemarks.setText(date.getRemark());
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
                status();
                break;
            case R.id.sure_save:
                // Only the status label is checked here; the second step already required loan
                // type and amount. For a new record with a status chosen and no date, save runs.
                if (TextUtils.isEmpty(mStatus.getText())) {
                    Toast.shortToast(this, "请完善客源信息");
                } else {
                    if (date != null) {
                        // Edit sends the stored id first and otherwise the same values, in the
                        // same order as save.
                        edit(id, name, phone, LaiYuanId, JiBieId, xingbie, age, money, zhiye, leixing, zhuzhi, mRemarks.getText().toString(), stauts);
                    } else {
                        save(name, phone, LaiYuanId, JiBieId, xingbie, age, money, zhiye, leixing, zhuzhi, mRemarks.getText().toString(), stauts);
                    }
                }
                break;
        }
    }

    /**
     * 添加
     */
    private void save(String name, String phone, int source, int level, int sex, int age, int price, int job, int type, String address, String remark, int status) {
        HttpUtil.addZufangCustomSave(name, phone, source, level, sex, age, price, job, type, address, remark, status, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(JinrongCustom3Activity.this, "添加客源成功");
                    // Posted before finishing, so the second step's subscriber also closes and
                    // both form screens leave the stack together.
                    EventBus.getDefault().post(new EventBusEntity(), "JinrongCustom3Activity");
                    JinrongCustom3Activity.this.finish();
                }
            }
        });
    }

    /**
     * 编辑
     */
    private void edit(int id, String name, String phone, int source, int level, int sex, int age, int price, int job, int type, String address, String remark, int status) {
        HttpUtil.jinrongCustomEdit(id, name, phone, source, level, sex, age, price, job, type, address, remark, status, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(JinrongCustom3Activity.this, "编辑客源成功");
                    EventBus.getDefault().post(new EventBusEntity(), "JinrongCustom3Activity");
                    JinrongCustom3Activity.this.finish();
                }
            }
        });
    }

    /**
     * On an unsuccessful response model keeps its previous value, which is null on first load.
     */
    private void getCondition() {
        HttpUtil.getJinrongCustomCondition(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    model = response.model(JinrongConditionEntity.class);
                }
            }
        });
    }

    /**
     * The sheet is inflated into mView before dialog() uses it as content; the cancel listener
     * reads the dialog field that dialog() assigns.
     */
    private void status() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView leixing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView king_select = (TextView) mView.findViewById(R.id.king_select);
        king_select.setText("状态选择");
        leixing_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();

        ListView leixingListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            // The adapter lists the status entries, and a clicked position indexes the same list
            // for both label and id.
            leixingListView.setAdapter(new SelectAdapter(model, this, 2));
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
     * Builds a new full-width dialog anchored to the bottom on each call, using whatever mView
     * currently holds.
     */
    public void dialog() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); //获取屏幕宽、高度
        lp.width = d.getWidth(); //宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Adapter over the condition model's status list, one text row per entry.
     */
    private class SelectAdapter extends BaseAdapter {
        private JinrongConditionEntity mEntity;
        private Context context;

        public SelectAdapter(JinrongConditionEntity sexList, Context context, int type) {
            this.context = context;
            this.mEntity = sexList;
        }

        @Override
        public int getCount() {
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
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.price_six);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(mEntity.getStatus().get(position).getName());
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
        }
    }
}
