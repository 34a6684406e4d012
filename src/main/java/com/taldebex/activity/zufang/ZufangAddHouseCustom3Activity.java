/*
 * Final step of the rental-customer form: the user picks a customer status and may add a remark,
 * and every value from the earlier steps is then submitted. onCreate reads from the extras the
 * name, phone, source and level ids, area, floor and total ranges, fitment, purpose, room bounds,
 * region, id, existing record and user type, and then requests the condition data that fills model
 * for the status picker. On save, a non-null record sends an edit with its id; otherwise a new
 * customer is saved. Both calls pass 0 as builtYear and parse shi1 and shi2 to ints. On success
 * the activity posts the "ZufangAddHouseCustom3Activity" event, which the first step listens for,
 * and finishes itself.
 */
package com.taldebex.activity.zufang;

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

public class ZufangAddHouseCustom3Activity extends BaseActivity implements View.OnClickListener {

    private TextView mTitBack;
    private RelativeLayout mTitRelative;
    private List<String> mListGridView = new ArrayList<>();
    private GridView mAddCustomGridView;
    private AddCustomAdapter mAddCustomAdapter;
    private LayoutInflater mLayout;
    private RelativeLayout mActivityAddHouseCustom3;
    private LinearLayout mLinearStatus;
    private TextView mStatus;
    private EditText mRemarks;
    private TextView mPrevious;
    private TextView mSureSave;
    private View mView;
    private Dialog dialog;
    private LinearLayout mLinear;
    /**
     * Id of the chosen status; it comes from the record when editing, from a picker choice, or
     * stays at 0.
     */
    private int stauts;
    /**
     * Condition data holding the status list; null until getCondition succeeds.
     */
    ErshoufangAddCustomEntity model;
    private String name, phone;
    private int LaiYuanId, JiBieId, id, UserType;
    /**
     * Range bounds taken from the extras and submitted as minArea/maxArea, minTotal/maxTotal and
     * minFloor/maxFloor; keys not in the extras read as 0.
     */
    private double mianji2;
    private double mianji1;
    private String shi1;
    private String quyu;
    private double zongjia2;
    private double zongjia1;
    /**
     * Room bounds as strings, parsed with Integer.parseInt at submit time and sent as houseMin and
     * houseMax.
     */
    private String shi2;
    private String yongtu;
    private int louceng2;
    private int louceng1;
    private int fengge;
    /**
     * Existing record, or null for a new customer; it decides between edit and save.
     */
    private ErshoufangCustomDetialEntity.DatasEntity date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zufang_add_house_custom3);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            name = bundle.getString("name");
            phone = bundle.getString("phone");
            // The explicit 0 defaults give the same result as the plain getInt calls nearby: a
            // missing key yields 0.
            LaiYuanId = bundle.getInt("LaiYuanId", 0);
            JiBieId = bundle.getInt("JiBieId", 0);
            mianji1 = bundle.getDouble("mianji1");
            mianji2 = bundle.getDouble("mianji2");
            louceng1 = bundle.getInt("louceng1");
            louceng2 = bundle.getInt("louceng2");
            zongjia1 = bundle.getDouble("zongjia1");
            zongjia2 = bundle.getDouble("zongjia2");
            fengge = bundle.getInt("fengge", 0);
            yongtu = bundle.getString("yongtu");
            shi1 = bundle.getString("shi1");
            shi2 = bundle.getString("shi2");
            quyu = bundle.getString("quyu");
            id = bundle.getInt("id");
            date = (ErshoufangCustomDetialEntity.DatasEntity) bundle.getSerializable("date");
            UserType = bundle.getInt("userType");
        }
        mLayout = LayoutInflater.from(this);
        // The request is asynchronous, so model is still null when initView runs; only the status
        // picker depends on it.
        getCondition();
        initView();
    }

    private void initView() {
        mActivityAddHouseCustom3 = findViewById(R.id.activity_add_house_custom3);
        mTitRelative = findViewById(R.id.tit_relative);
        mTitBack = findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mAddCustomGridView = findViewById(R.id.add_custom_gridView);
        mAddCustomGridView.setVisibility(View.VISIBLE);
        mLinearStatus = findViewById(R.id.linear_status);
        mLinearStatus.setOnClickListener(this);
        mStatus = findViewById(R.id.status);
        mRemarks = findViewById(R.id.remarks);
        mLinear = findViewById(R.id.linear);
        mPrevious = findViewById(R.id.Previous);
        mPrevious.setOnClickListener(this);
        mSureSave = findViewById(R.id.sure_save);
        mSureSave.setOnClickListener(this);
        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(this, mLayout));
        mListGridView.clear();
        mListGridView.add("基本信息(必填)");
        mListGridView.add("需求信息");
        mListGridView.add("客户状态");
        mAddCustomAdapter.addData(mListGridView);
        // Position 3 in the step grid, against 1 in the first step.
        mAddCustomAdapter.setPos(3);
        // When editing, the record's status text, status id and remark prefill the form.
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
                // Finishes only this activity, returning to the activity beneath it in the stack.
                finish();
                break;
            case R.id.linear_status:
                status();
                break;
            case R.id.sure_save:
                // Status is the only required field here; an empty remark is sent as an empty
                // string.
                if (TextUtils.isEmpty(mStatus.getText())) {
                    Toast.shortToast(ZufangAddHouseCustom3Activity.this, "请完善客源信息");
                } else {
                    if (date != null) {
                        // Arguments follow the edit signature; the literal 0 fills builtYear, and
                        // fengge is sent as fitment.
                        edit(id, name, phone, LaiYuanId, JiBieId, mianji1, mianji2, louceng1, louceng2, zongjia1, zongjia2, 0, fengge, yongtu, Integer.parseInt(shi1), Integer.parseInt(shi2), quyu, mRemarks.getText().toString(), stauts);
                    } else {
                        save(name, phone, LaiYuanId, JiBieId, mianji1, mianji2, louceng1, louceng2, zongjia1, zongjia2, 0, fengge, yongtu, Integer.parseInt(shi1), Integer.parseInt(shi2), quyu, mRemarks.getText().toString(), stauts);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends a new customer to addZufangCustomSave. Only a successful response shows the toast,
     * posts the event and finishes; any other response leaves the form open with no message.
     */
    private void save(String name, String phone, int source, int level, double minArea, double maxArea, int minFloor, int maxFloor, double minTotal, double maxTotal, int builtYear, int fitment, String purpose, int houseMin, int houseMax, String areas, String remark, int status) {
        HttpUtil.addZufangCustomSave(name, phone, source, level, minArea, maxArea, minFloor, maxFloor, minTotal, maxTotal, builtYear, fitment, purpose, houseMin, houseMax, areas, remark, status, new NetTask(ZufangAddHouseCustom3Activity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(ZufangAddHouseCustom3Activity.this, "添加客源成功");
                    // The event is posted before finishing, so the first-step activity, which
                    // subscribes to this tag, closes as well.
                    EventBus.getDefault().post(new EventBusEntity(), "ZufangAddHouseCustom3Activity");
                    ZufangAddHouseCustom3Activity.this.finish();
                }
            }
        });
    }

    /**
     * Same flow as save, but the record id goes first and the call is zufangCustomEdit; success
     * shows the same toast, posts the same event and finishes.
     */
    private void edit(int id, String name, String phone, int source, int level, double minArea, double maxArea, int minFloor, int maxFloor, double minTotal, double maxTotal, int builtYear, int fitment, String purpose, int houseMin, int houseMax, String areas, String remark, int status) {
        HttpUtil.zufangCustomEdit(id, name, phone, source, level, minArea, maxArea, minFloor, maxFloor, minTotal, maxTotal, builtYear, fitment, purpose, houseMin, houseMax, areas, remark, status, new NetTask(ZufangAddHouseCustom3Activity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    Toast.shortToast(ZufangAddHouseCustom3Activity.this, "添加客源成功");
                    EventBus.getDefault().post(new EventBusEntity(), "ZufangAddHouseCustom3Activity");
                    ZufangAddHouseCustom3Activity.this.finish();
                }
            }
        });
    }

    /**
     * Fetches the condition lists; only a successful response replaces model.
     */
    private void getCondition() {
        HttpUtil.getZufangCustomCondition(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    model = response.model(ErshoufangAddCustomEntity.class);
                }
            }
        });
    }

    /**
     * Opens the status picker the same way the first step opens its pickers: build the view, wire
     * cancel, show the dialog, then attach the list only if model has loaded. The 2 passed to
     * SelectAdapter has no effect on what it lists.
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
            Toast.shortToast(ZufangAddHouseCustom3Activity.this, "未获取到数据，请查看网络");
        } else {
            leixingListView.setAdapter(new SelectAdapter(model, this, 2));
            leixingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position indexes the same status list the adapter draws, so the
                    // label and stauts come from one entry.
                    mStatus.setText(model.getStatus().get(position).getName());
                    stauts = model.getStatus().get(position).getId();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Lists model's status entries by name, whatever type it is given; getItem and getItemId both
     * return the position.
     */
    private class SelectAdapter extends BaseAdapter {
        private Context context;
        private ErshoufangAddCustomEntity mEntity;
        private int mType;

        public SelectAdapter(ErshoufangAddCustomEntity sexList, Context context, int type) {
            this.context = context;
            this.mEntity = sexList;
            this.mType = type;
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
            View view;
            // View-holder reuse: a new row is inflated and tagged with its holder, and a recycled
            // row gets its holder back from the tag.
            if (convertView == null) {
                view = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.price_six);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_name.setText(mEntity.getStatus().get(position).getName());
            return view;
        }

        class ViewHolder {
            public TextView tv_name;
        }
    }

    /**
     * Wraps mView in a bottom-anchored dialog whose width is the display width; status() must
     * inflate mView first.
     */
    public void dialog() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0; // 新位置Y坐标

        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp); // 设置生效
        dialog.show();
    }
}
