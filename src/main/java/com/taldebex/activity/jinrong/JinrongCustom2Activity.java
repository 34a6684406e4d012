/*
 * Second step of a three-step customer entry form: it collects sex, age, job, address, loan type
 * and amount, then passes them on to JinrongCustom3Activity together with the values this screen
 * received. On creation it registers with EventBus, reads the optional "id" and "date" extras (a
 * non-null date prefills the fields for editing), starts an asynchronous request for the
 * selectable options into model, and builds the views. Three pickers share one bottom-sheet dialog
 * builder and one list adapter switched by an int type, and each stores the chosen name in a
 * TextView and its id in a field. When the third screen posts an event tagged
 * "JinrongCustom3Activity", the subscriber closes this screen as well; onDestroy unregisters.
 */
package com.taldebex.activity.jinrong;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.AddCustomAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.JinrongConditionEntity;
import com.taldebex.entity.JinrongDetialEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.view.GridViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class JinrongCustom2Activity extends BaseActivity implements View.OnClickListener {
    private TextView mTitBack;
    private TextView mPrevious;
    private TextView mNext;
    private GridViewForScrollView mAddCustomGridView;
    private LayoutInflater mLayout;
    private AddCustomAdapter mAddCustomAdapter;
    private View mView;
    private List<String> mListGridView = new ArrayList<>();
    private LinearLayout mLinear;
    private LinearLayout mLinearXingbie;
    private LinearLayout mLinearZhiye;
    private LinearLayout mLinearLeixing;
    private Dialog dialog;
    private TextView mXingbie;
    private EditText mAge;
    private TextView mZhiye;
    private EditText mZhuzhi;
    private TextView mLeixing;
    private EditText mMoney;
    /**
     * Option lists from the server; null until getCondition gets a successful response, and the
     * pickers show a toast instead of a list while it is null.
     */
    JinrongConditionEntity model;
    /**
     * Ids of the chosen sex, job and loan type; they stay 0 unless a picker is used or date
     * prefills them, and are forwarded as "xingbie", "zhiye" and "leixing".
     */
    private int sexId;
    private int zhiyeId;
    private int daikuanId;
    /**
     * Non-null only when the screen was opened with a "date" extra; it is forwarded so the third
     * screen edits the record instead of adding one.
     */
    private JinrongDetialEntity.DatasEntity date;
    /**
     * Record id from the extras; Bundle.getInt gives 0 when the key is missing.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLayout = LayoutInflater.from(this);
        // Registered before any event can arrive and paired with the unregister in onDestroy;
        // without it the third screen's event would not close this one.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getInt("id");
            date = (JinrongDetialEntity.DatasEntity) bundle.getSerializable("date");
        }
        setContentView(R.layout.activity_jinrong_custom2);
        // The request is asynchronous, so a picker tapped before the response arrives still sees
        // model as null.
        getCondition();
        initView();
    }

    private void initView() {
        mLinearXingbie = (LinearLayout) findViewById(R.id.linear_xingbie);
        mLinearXingbie.setOnClickListener(this);
        mLinearZhiye = (LinearLayout) findViewById(R.id.linear_zhiye);
        mLinearZhiye.setOnClickListener(this);
        mLinearLeixing = (LinearLayout) findViewById(R.id.linear_leixing);
        mLinearLeixing.setOnClickListener(this);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mAddCustomGridView = (GridViewForScrollView) findViewById(R.id.add_custom_gridView);
        mXingbie = (TextView) findViewById(R.id.xingbie);
        mAge = (EditText) findViewById(R.id.age);
        mZhiye = (TextView) findViewById(R.id.zhiye);
        mZhuzhi = (EditText) findViewById(R.id.zhuzhi);
        mLeixing = (TextView) findViewById(R.id.leixing);
        mMoney = (EditText) findViewById(R.id.money);
        mPrevious = (TextView) findViewById(R.id.Previous);
        mPrevious.setOnClickListener(this);
        mNext = (TextView) findViewById(R.id.next);
        mNext.setOnClickListener(this);
        mAddCustomGridView.setVisibility(View.VISIBLE);
        // Step header; the third screen uses the same three labels with setPos(3), and this screen
        // passes 2.
        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(JinrongCustom2Activity.this, mLayout));
        mListGridView.clear();
        mListGridView.add("基本信息(必填)");
        mListGridView.add("需求信息");
        mListGridView.add("客户状态");
        mAddCustomAdapter.addData(mListGridView);
        mAddCustomAdapter.setPos(2);
        // Edit mode prefill; the ints are joined with "" so setText receives a String, because
        // TextView.setText(int) would treat the number as a resource id.
        if (date != null) {
            mXingbie.setText(date.getSexStr());
            mAge.setText("" + date.getAge());
            mZhiye.setText(date.getJobStr());
            mZhuzhi.setText(date.getAddress());
            mLeixing.setText(date.getTypeStr());
            mMoney.setText("" + date.getPrice());
            // The ids are copied as well as the labels, so pressing next without reopening the
            // pickers keeps the stored values.
            sexId = date.getSex();
            zhiyeId = date.getJob();
            daikuanId = date.getType();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.next:
                tiaozhuan();
                break;
            case R.id.Previous:
                finish();
                break;
            case R.id.linear_xingbie:
                xingbie();
                break;
            case R.id.linear_zhiye:
                zhiye();
                break;
            case R.id.linear_leixing:
                daikuan();
                break;
        }
    }

    private void tiaozhuan() {
        // Only loan type and amount are required here; sex, job, age and address may stay empty
        // and are sent as 0 or an empty string.
        if (TextUtils.isEmpty(mLeixing.getText()) || TextUtils.isEmpty(mMoney.getText())) {
            Toast.shortToast(this, "请完善客源信息");
        } else {
            Intent intent = new Intent(this, JinrongCustom3Activity.class);
            Bundle bundle = new Bundle();
            // Name, phone, source and level come from this screen's own intent and are forwarded
            // unchanged; missing ints fall back to 0.
            bundle.putString("name", getIntent().getStringExtra("name"));
            bundle.putString("phone", getIntent().getStringExtra("phone"));
            bundle.putInt("LaiYuanId", getIntent().getIntExtra("LaiYuanId", 0));
            bundle.putInt("JiBieId", getIntent().getIntExtra("JiBieId", 0));
            bundle.putInt("xingbie", sexId);
            // An empty age is sent as 0; otherwise Integer.parseInt reads it, for example "35"
            // gives 35, and text that is not a whole number makes it throw NumberFormatException.
            if (TextUtils.isEmpty(mAge.getText())) {
                bundle.putInt("age", 0);
            } else {
                bundle.putInt("age", Integer.parseInt(mAge.getText() + ""));
            }
            bundle.putInt("zhiye", zhiyeId);
            bundle.putString("zhuzhi", mZhuzhi.getText() + "");
            bundle.putInt("leixing", daikuanId);
            // The amount is known to be non-empty because of the check above; "200000" becomes
            // 200000, and text that does not fit an int makes parseInt throw.
            bundle.putInt("money", Integer.parseInt(mMoney.getText() + ""));
            bundle.putInt("id", id);
            // Forwarding id and date lets the third screen decide between edit and save.
            bundle.putSerializable("date", date);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * Fetches the option lists once per screen; on an unsuccessful response model keeps its
     * previous value, which is null on first load.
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
     * The sheet is inflated into mView before dialog() runs, because dialog() uses mView as its
     * content. The cancel listener reads the dialog field, which dialog() assigns before any click
     * can happen.
     */
    private void xingbie() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView leixing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView king_select = (TextView) mView.findViewById(R.id.king_select);
        king_select.setText("性别选择");
        leixing_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();

        ListView leixingListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        // With no model the empty sheet is still shown, together with a toast asking the user to
        // check the network.
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            // Type 1 makes the adapter show the sex list, and a clicked position indexes the same
            // list, so the label and id always come from one entry.
            leixingListView.setAdapter(new SelectAdapter(model, this, 1));
            leixingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mXingbie.setText(model.getSex().get(position).getName());
                    sexId = model.getSex().get(position).getId();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Job picker, built the same way as the sex picker with adapter type 2 and the job list.
     */
    private void zhiye() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView leixing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView king_select = (TextView) mView.findViewById(R.id.king_select);
        king_select.setText("职业选择");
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
            leixingListView.setAdapter(new SelectAdapter(model, this, 2));
            leixingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mZhiye.setText(model.getJob().get(position).getName());
                    zhiyeId = model.getJob().get(position).getId();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Loan type picker with adapter type 3; its choice fills mLeixing, which tiaozhuan requires
     * before moving on.
     */
    private void daikuan() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView leixing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView king_select = (TextView) mView.findViewById(R.id.king_select);
        king_select.setText("贷款类型选择");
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
            leixingListView.setAdapter(new SelectAdapter(model, this, 3));
            leixingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mLeixing.setText(model.getType().get(position).getName());
                    daikuanId = model.getType().get(position).getId();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Creates a new Dialog on every call from the current mView, anchors it to the bottom with y =
     * 0 and sets its width to the display width, so it shows as a full-width sheet.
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
     * Lists one of the condition model's lists by mType: 1 is sex, 2 is job, and any other value
     * is the loan type list.
     */
    private class SelectAdapter extends BaseAdapter {
        private JinrongConditionEntity mEntity;
        private Context context;

        private int mType;

        public SelectAdapter(JinrongConditionEntity sexList, Context context, int type) {
            this.context = context;
            this.mEntity = sexList;
            this.mType = type;
        }

        /**
         * Recomputed on every getCount call from the current entity lists.
         */
        private int size;

        @Override
        public int getCount() {
            if (mType == 1) {
                size = mEntity.getSex().size();
            } else if (mType == 2) {
                size = mEntity.getJob().size();
            } else {
                size = mEntity.getType().size();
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
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.price_six);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mType == 1) {
                holder.tv_name.setText(mEntity.getSex().get(position).getName());
            } else if (mType == 2) {
                holder.tv_name.setText(mEntity.getJob().get(position).getName());
            } else {
                holder.tv_name.setText(mEntity.getType().get(position).getName());
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
        }
    }

    /**
     * Runs when the third screen posts its tag after a successful save or edit, so this step
     * closes as well.
     */
    @Subscriber(tag = "JinrongCustom3Activity")
    private void finish(EventBusEntity entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
