/*
 * First step of a loan-customer form. It collects name, phone, source and level, then passes them
 * to JinrongCustom2Activity. Source and level are picked from bottom-sheet dialogs built from the
 * option lists that getCondition fetches once into model; the chosen ids are kept in LaiYuanId and
 * JiBieId. When the date extra is present, the fields and ids are prefilled from it; otherwise
 * only the name and phone extras are filled in. The activity registers with EventBus in onCreate,
 * unregisters in onDestroy, and closes itself when an event tagged "JinrongCustom3Activity"
 * arrives.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.AddCustomAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.ErshoufangAddCustomEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.JinrongDetialEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 金融客户第一个添加页面：姓名、电话、来源、级别。Extras: none (add), date and id (edit), or
 * jinrong_custom_name and jinrong_custom_phone (conversion of a new-house customer).
 */
public class JinrongCustom1Activity extends BaseActivity implements View.OnClickListener {

    private TextView mTitBack;
    private GridView mAddCustomGridView;
    private AddCustomAdapter mAddCustomAdapter;
    private LayoutInflater mLayout;
    /**
     * Labels for the three step tabs shown at the top.
     */
    private List<String> mListGridView = new ArrayList<>();
    private EditText mName;
    private EditText mPhone;
    private LinearLayout mLinearSourse;
    private TextView mSourse;
    private LinearLayout mLinearJibie;
    private TextView mJibie;
    private TextView mNext;
    /**
     * Holds the inflated content of whichever picker is opening. dialog() reads it, so laiyuan and
     * jibie set it before calling dialog().
     */
    private View mView;
    /**
     * The picker dialog currently shown; a new one replaces it each time a picker opens.
     */
    private Dialog dialog;
    /**
     * The chosen source id. It is 0 until the user picks a source or it is prefilled from date.
     */
    private int LaiYuanId;
    /**
     * The chosen level id. It is 0 until the user picks a level or it is prefilled from date.
     */
    private int JiBieId;
    /**
     * loanUser/queryItems carries the source and level lists under the same keys as the resale
     * and rental condition replies, so it is read into the same entity as those.
     */
    ErshoufangAddCustomEntity model;
    private String jinrong_custom_name, jinrong_custom_phone;
    /**
     * The customer id forwarded to the next step; it is 0 when the extra is absent.
     */
    private int id;
    /**
     * Existing customer data. When null, initView takes the branch that prefills only the name and
     * phone extras.
     */
    private JinrongDetialEntity.DatasEntity date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers first, so the finish event can be received for the screen's whole life; this
        // pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            date = (JinrongDetialEntity.DatasEntity) bundle.getSerializable("date");
            id = bundle.getInt("id");
            jinrong_custom_name = bundle.getString("jinrong_custom_name");
            jinrong_custom_phone = bundle.getString("jinrong_custom_phone");
        }
        setContentView(R.layout.activity_jinrong_custom1);
        mLayout = LayoutInflater.from(this);
        initView();
    }

    private void initView() {
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mAddCustomGridView = (GridView) findViewById(R.id.add_custom_gridView);
        mName = (EditText) findViewById(R.id.name);
        mPhone = (EditText) findViewById(R.id.phone);
        mLinearSourse = (LinearLayout) findViewById(R.id.linear_sourse);
        mLinearSourse.setOnClickListener(this);
        mSourse = (TextView) findViewById(R.id.sourse);
        mLinearJibie = (LinearLayout) findViewById(R.id.linear_jibie);
        mLinearJibie.setOnClickListener(this);
        mJibie = (TextView) findViewById(R.id.jibie);
        mNext = (TextView) findViewById(R.id.next);
        mNext.setOnClickListener(this);
        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(this, mLayout));
        mAddCustomGridView.setVisibility(View.VISIBLE);
        mListGridView.clear();
        mListGridView.add("基本信息(必填)");
        mListGridView.add("需求信息");
        mListGridView.add("客户状态");
        mAddCustomAdapter.addData(mListGridView);
        mAddCustomAdapter.setPos(1);
        // Options load asynchronously. A picker opened before they arrive shows a toast instead of
        // a list.
        getCondition();
        if (date != null) {
            mName.setText(date.getName());
            mPhone.setText(date.getPhone());
            mSourse.setText(date.getSourceStr());
            mJibie.setText(date.getLevelStr());
            // The ids are restored along with the displayed text, so the user can continue without
            // picking again.
            LaiYuanId = date.getSource();
            JiBieId = date.getLevel();
        } else {
            // 客户转化：带入新房客户的姓名和电话
            mName.setText(jinrong_custom_name);
            mPhone.setText(jinrong_custom_phone);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.linear_sourse://客户来源
                laiyuan();
                break;
            case R.id.linear_jibie://客户级别
                jibie();
                break;
            case R.id.next://下一步
                // Source and level are checked through their displayed text. That text is set only
                // by a pick or the edit prefill, so empty text means nothing was chosen.
                if (TextUtils.isEmpty(mPhone.getText()) || TextUtils.isEmpty(mName.getText()) || TextUtils.isEmpty(mSourse.getText()) || TextUtils.isEmpty(mJibie.getText())) {
                    Toast.shortToast(this, "请完善客户信息");
                } else {
                    Intent intent = new Intent(this, JinrongCustom2Activity.class);
                    Bundle bundle = new Bundle();
                    // Appending "" turns the Editable into a String.
                    bundle.putString("name", mName.getText() + "");
                    bundle.putString("phone", mPhone.getText() + "");
                    bundle.putInt("LaiYuanId", LaiYuanId);
                    bundle.putInt("JiBieId", JiBieId);
                    // id and date are forwarded unchanged; without extras they are 0 and null.
                    bundle.putInt("id", id);
                    bundle.putSerializable("date", date);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    private void getCondition() {
        HttpUtil.getJinrongCustomCondition(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    model = response.model(ErshoufangAddCustomEntity.class);
                }
            }
        });
    }

    //客户来源
    private void laiyuan() {
        // Builds a fresh picker view each time. The level picker uses the same sheet layout and
        // differs only in the heading.
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView leixing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView king_select = (TextView) mView.findViewById(R.id.king_select);
        king_select.setText("来源选择");
        ListView leixingListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        leixing_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is shown before model is checked, so with no options the user sees an empty
        // sheet plus a toast and can close it with cancel.
        dialog();
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            // Type 1 makes the adapter list sources; jibie passes 2, which lists levels.
            leixingListView.setAdapter(new SelectAdapter(model, this, 1));
            leixingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes straight into model's source list, because the adapter
                    // lists that same list in the same order.
                    mSourse.setText(model.getSource().get(position).getName());
                    LaiYuanId = model.getSource().get(position).getId();
                    dialog.dismiss();
                }
            });
        }
    }

    //客户级别
    private void jibie() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView leixing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView king_select = (TextView) mView.findViewById(R.id.king_select);
        king_select.setText("级别选择");
        ListView leixingListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        leixing_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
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
     * Shows mView as a full-width sheet at the bottom of the screen; callers must inflate mView
     * first.
     */
    public void dialog() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With BOTTOM gravity, y is the offset from the bottom edge; 0 keeps the sheet flush with
        // it.
        lp.y = 0;
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        // Taking the width from the display makes the sheet span the whole screen.
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    //客户来源/级别选项
    private class SelectAdapter extends BaseAdapter {
        private ErshoufangAddCustomEntity mEntity;
        private Context context;
        private int mType;

        public SelectAdapter(ErshoufangAddCustomEntity entity, Context context, int type) {
            this.context = context;
            this.mEntity = entity;
            this.mType = type;
        }

        @Override
        public int getCount() {
            if (mType == 1) {
                return mEntity.getSource().size();
            }
            return mEntity.getLevel().size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself. The click handlers look the option up in model instead
            // of using this value.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and tags a holder only for new rows; recycled rows reuse the holder stored
            // in their tag.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.price_six);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (mType == 1) {
                holder.tv_name.setText(mEntity.getSource().get(position).getName());
            } else {
                holder.tv_name.setText(mEntity.getLevel().get(position).getName());
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
        }
    }

    /**
     * Closes this step when an event with this tag is posted. The method overloads Activity.finish
     * with a parameter, so the finish() call inside it is the platform's no-argument one.
     */
    @Subscriber(tag = "JinrongCustom3Activity")
    private void finish(EventBusEntity entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching the destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
