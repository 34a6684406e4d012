/*
 * Collects the first step of a rental-customer form (name, phone, source and level) and passes it
 * to ZufangAddHouseCustom2Activity, together with the id, existing record and user type from its
 * own extras. onCreate reads the extras, registers with EventBus and starts a condition request
 * whose response fills model. The source and level pickers take their options from model, so a
 * picker opened before that response arrives shows an empty bottom dialog and a toast. A record in
 * "date" prefills every field and both ids; without it only the passed name and phone are filled
 * in. The activity finishes itself when an event tagged "ZufangAddHouseCustom3Activity" is posted,
 * which the third step does after a successful save.
 */
package com.taldebex.activity.zufang;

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
import org.simple.eventbus.Subscriber;

public class ZufangAddHouseCustom1Activity extends BaseActivity implements View.OnClickListener {

    private TextView mTitBack;
    private RelativeLayout mTitRelative;
    /**
     * Labels for the three form steps shown in the grid at the top; rebuilt in initView.
     */
    private List<String> mListGridView = new ArrayList<>();
    private GridView mAddCustomGridView;
    private AddCustomAdapter mAddCustomAdapter;
    private LayoutInflater mLayout;
    private RelativeLayout mActivityAddCustomResources;
    private EditText mName;
    private LinearLayout mLinearSourse;
    private TextView mSourse;
    /**
     * Content view of the picker dialog; each picker call inflates a new one just before dialog()
     * wraps it.
     */
    private View mView;
    private LinearLayout mLinearJibie;
    private TextView mJibie;
    private TextView mNext;
    private EditText mPhone;
    /**
     * The picker dialog currently shown; each dialog() call replaces it, and the cancel and item
     * listeners dismiss whatever it holds at click time.
     */
    private Dialog dialog;
    /**
     * Ids of the chosen source and level; they stay 0 until a picker choice or a prefilled record
     * sets them.
     */
    private int LaiYuanId;
    private int JiBieId;
    /**
     * Condition data with the source and level lists; null until getCondition succeeds, and it
     * stays null if the request fails.
     */
    ErshoufangAddCustomEntity model;
    private String zufang_custom_name, zufang_custom_phone;
    private int id, userType;
    ErshoufangCustomDetialEntity.DatasEntity date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the tagged finish handler receive the third step's event; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
        // Extras are optional; without them date is null, id and userType are 0, and name and
        // phone are null, which setText shows as empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            date = (ErshoufangCustomDetialEntity.DatasEntity) bundle.getSerializable("date");
            id = bundle.getInt("id");
            zufang_custom_name = bundle.getString("zufang_custom_name");
            zufang_custom_phone = bundle.getString("zufang_custom_phone");
            userType = bundle.getInt("userType");
        }
        // The layout must be set before initView, because every findViewById there depends on it.
        setContentView(R.layout.activity_zufang_add_house_custom1);
        mLayout = LayoutInflater.from(this);
        initView();
    }

    private void initView() {
        mActivityAddCustomResources = findViewById(R.id.activity_add_custom_resources);
        mTitRelative = findViewById(R.id.tit_relative);
        mTitBack = findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mAddCustomGridView = findViewById(R.id.add_custom_gridView);
        mName = findViewById(R.id.name);
        mLinearSourse = findViewById(R.id.linear_sourse);
        mLinearSourse.setOnClickListener(this);
        mSourse = findViewById(R.id.sourse);
        mPhone = findViewById(R.id.phone);
        mLinearJibie = findViewById(R.id.linear_jibie);
        mLinearJibie.setOnClickListener(this);
        mJibie = findViewById(R.id.jibie);
        mNext = findViewById(R.id.next);
        mNext.setOnClickListener(this);
        // The adapter is assigned inline so addData and setPos can be called on it below; setPos
        // gets 1 here and 3 in the third step.
        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(this, mLayout));
        mAddCustomGridView.setVisibility(View.VISIBLE);
        mListGridView.clear();
        mListGridView.add("基本信息(必填)");
        mListGridView.add("需求信息");
        mListGridView.add("客户状态");
        mAddCustomAdapter.addData(mListGridView);
        mAddCustomAdapter.setPos(1);
        // The request is asynchronous, so model is still null when initView returns.
        getCondition();
        // A non-null record means an existing customer is being edited: its display strings go
        // into the fields and its numeric ids into LaiYuanId and JiBieId.
        if (date != null) {
            mName.setText(date.getName());
            mPhone.setText(date.getPhone());
            mSourse.setText(date.getSourceStr());
            mJibie.setText(date.getLevelStr());
            LaiYuanId = date.getSource();
            JiBieId = date.getLevel();
        } else {
            mName.setText(zufang_custom_name);
            mPhone.setText(zufang_custom_phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.linear_sourse:
                laiyuan();
                break;
            case R.id.linear_jibie:
                jibie();
                break;
            case R.id.next:
                // All four fields must be non-empty. Source and level text only becomes non-empty
                // through a picker choice or a prefilled record, and each of those also sets the
                // matching id.
                if (TextUtils.isEmpty(mPhone.getText()) || TextUtils.isEmpty(mName.getText()) || TextUtils.isEmpty(mSourse.getText()) || TextUtils.isEmpty(mJibie.getText())) {
                    Toast.shortToast(ZufangAddHouseCustom1Activity.this, "请完善客户信息");
                } else {
                    Intent intent = new Intent(ZufangAddHouseCustom1Activity.this, ZufangAddHouseCustom2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name", mName.getText().toString());
                    bundle.putString("phone", mPhone.getText().toString());

                    bundle.putInt("LaiYuanId", LaiYuanId);
                    bundle.putInt("JiBieId", JiBieId);
                    bundle.putInt("id", id);
                    // The record, or null for a new customer, is passed on so the final step can
                    // choose between edit and save.
                    bundle.putSerializable("date", date);
                    bundle.putInt("userType", userType);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the condition lists shared by both pickers; only a successful response replaces
     * model.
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
     * Opens the source picker. The cancel listener reads the dialog field when clicked, so it
     * dismisses the dialog that dialog() creates a few lines later. The list adapter is attached
     * after the dialog is shown, and only if model has loaded.
     */
    private void laiyuan() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView leixing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView king_select = (TextView) mView.findViewById(R.id.king_select);
        king_select.setText("来源选择");
        leixing_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();
        ListView leixingListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if (model == null) {
            Toast.shortToast(ZufangAddHouseCustom1Activity.this, "未获取到数据，请查看网络");
        } else {
            // Type 1 makes the adapter list model's source entries.
            leixingListView.setAdapter(new SelectAdapter(model, this, 1));
            leixingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position indexes the same source list the adapter draws, so the
                    // label and the id come from one entry.
                    mSourse.setText(model.getSource().get(position).getName());
                    LaiYuanId = model.getSource().get(position).getId();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Lists one of model's lists by name: type 1 the source list, type 2 the level list. getItem
     * and getItemId both return the position.
     */
    private class SelectAdapter extends BaseAdapter {
        private Context context;
        private ErshoufangAddCustomEntity mEntity;
        private int mType;
        private int size;

        public SelectAdapter(ErshoufangAddCustomEntity sexList, Context context, int type) {
            this.context = context;
            this.mEntity = sexList;
            this.mType = type;
        }

        @Override
        public int getCount() {
            // For any type other than 1 or 2, size keeps its previous value, which starts at 0.
            if (mType == 1) {
                size = mEntity.getSource().size();
            } else if (mType == 2) {
                size = mEntity.getLevel().size();
            }
            return size;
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
            // Standard view-holder reuse: a new row is inflated and tagged with its holder, and a
            // recycled row gets its holder back from the tag.
            if (convertView == null) {
                view = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.price_six);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            if (mType == 1) {
                holder.tv_name.setText(mEntity.getSource().get(position).getName());
            } else if (mType == 2) {
                holder.tv_name.setText(mEntity.getLevel().get(position).getName());
            }
            return view;
        }

        class ViewHolder {
            public TextView tv_name;
        }
    }

    /**
     * Level picker, built like the source picker but with type 2; a choice sets the level text and
     * JiBieId.
     */
    private void jibie() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView leixing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView king_select = (TextView) mView.findViewById(R.id.king_select);
        king_select.setText("级别选择");
        leixing_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();
        ListView leixingListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if (model == null) {
            Toast.shortToast(ZufangAddHouseCustom1Activity.this, "未获取到数据，请查看网络");
        } else {
            leixingListView.setAdapter(new SelectAdapter(model, this, 2));
            leixingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mJibie.setText(model.getLevel().get(position).getName());
                    JiBieId = model.getLevel().get(position).getId();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Wraps mView in a bottom-anchored dialog whose width is the display width, so mView must be
     * inflated before this is called.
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

    /**
     * The tag must match the string the third step posts; any event with that tag closes this
     * first step.
     */
    @Subscriber(tag = "ZufangAddHouseCustom3Activity")
    private void finish(EventBusEntity entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate, so the bus no longer delivers
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
