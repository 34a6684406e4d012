/*
 * First step of a three-step form that adds or edits a second-hand-housing customer. It collects
 * name, phone, source and level, then passes them with the incoming extras to
 * AddHouseCustom2Activity. onCreate reads the extras, and initView wires the views, marks step 1
 * in the step grid, starts the option request and pre-fills the form from an existing record when
 * one was passed. laiyuan and jibie each inflate a picker view into mView and then call dialog,
 * which shows it; an item click copies the chosen name into the label and its id into LaiYuanId or
 * JiBieId. The activity stays registered on EventBus until onDestroy, so a successful save in
 * AddHouseCustom3Activity can close it.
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
import org.simple.eventbus.Subscriber;

public class AddHouseCustom1Activity extends BaseActivity implements View.OnClickListener{

    private LinearLayout mLinearSourse;
    private LinearLayout mLinearJibie;
    private TextView mNext;
    private LayoutInflater mLayout;
    private Dialog dialog;
    private View mView;
    /**
     * Titles for the step grid; cleared and refilled in initView so the adapter always receives
     * exactly the three step titles.
     */
    private List<String> mListGridView = new ArrayList<>();
    /**
     * Option lists from getCondition; stays null until a successful response is parsed, and both
     * pickers check for that before building their adapters.
     */
    ErshoufangAddCustomEntity model;
    private TextView mSourse;
    private TextView mJibie;
    private RelativeLayout mActivityAddCustomResources;
    private RelativeLayout mTitRelative;
    private TextView mTitBack;
    private GridView mAddCustomGridView;
    private AddCustomAdapter mAddCustomAdapter;
    private EditText mName;
    private EditText mPhone;
    private String ershoufang_custom_name;
    private String ershoufang_custom_phone;
    private int id;
    /**
     * Existing customer record when editing, null when adding; forwarded unchanged, and
     * AddHouseCustom3Activity tests it to choose between edit and save.
     */
    ErshoufangCustomDetialEntity.DatasEntity date;
    /**
     * Server ids for the chosen source and level; they stay 0 until a record is loaded or an item
     * is picked, and each is only changed together with its label text.
     */
    private int LaiYuanId;
    private int JiBieId;
    /**
     * Passed through to later steps; AddHouseCustom3Activity opens the customer list after saving
     * when this is non-zero.
     */
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so the tagged finish subscriber can receive the close event for the
        // whole life of the activity; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Extras are optional: with no bundle every field keeps its default (null strings, 0 ids)
        // and the form starts empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            date = (ErshoufangCustomDetialEntity.DatasEntity)bundle.getSerializable("date");
            ershoufang_custom_name = bundle.getString("ershoufang_custom_name");
            ershoufang_custom_phone = bundle.getString("ershoufang_custom_phone");
            id = bundle.getInt("id");
            userType = bundle.getInt("userType");
        }
        setContentView(R.layout.activity_add_house_custom1);
        mLayout = LayoutInflater.from(this);
        initView();
    }

    private void initView() {
        mActivityAddCustomResources = (RelativeLayout) findViewById(R.id.activity_add_custom_resources);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mAddCustomGridView = (GridView) findViewById(R.id.add_custom_gridView);
        mName = (EditText) findViewById(R.id.name);

        mLinearSourse = (LinearLayout)findViewById(R.id.linear_sourse);
        mLinearSourse.setOnClickListener(this);
        mSourse = (TextView) findViewById(R.id.sourse);
        mPhone = (EditText) findViewById(R.id.phone);

        mLinearJibie = (LinearLayout)findViewById(R.id.linear_jibie);
        mLinearJibie.setOnClickListener(this);
        mJibie = (TextView) findViewById(R.id.jibie);

        mNext = (TextView) findViewById(R.id.next);
        mNext.setOnClickListener(this);

        // setPos is given this step's number, 1; the third step passes 3 for the same three-entry
        // grid.
        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(this, mLayout));
        mAddCustomGridView.setVisibility(View.VISIBLE);
        mListGridView.clear();
        mListGridView.add("基本信息(必填)");
        mListGridView.add("需求信息");
        mListGridView.add("客户状态");
        mAddCustomAdapter.addData(mListGridView);
        mAddCustomAdapter.setPos(1);
        // Starts the option request before the user can open a picker, so the lists have time to
        // arrive.
        getCondition();
        mName.setText(ershoufang_custom_name);
        mPhone.setText(ershoufang_custom_phone);
        // A passed record overrides the name and phone extras and also restores both labels and
        // ids, so validation in onClick passes without reopening the pickers.
        if (date != null) {
            mName.setText(date.getName());
            mPhone.setText(date.getPhone());
            mSourse.setText(date.getSourceStr());
            mJibie.setText(date.getLevelStr());
            LaiYuanId = date.getSource();
            JiBieId = date.getLevel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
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
                // Validation reads the label texts, not the ids; a label is only set together with
                // its id, by a picker click or a loaded record, so a non-empty label implies a
                // matching id.
                if (TextUtils.isEmpty(mPhone.getText())|| TextUtils.isEmpty(mName.getText())|| TextUtils.isEmpty(mSourse.getText())|| TextUtils.isEmpty(mJibie.getText())){
                    Toast.shortToast(this,"请完善客户信息");
                }else {
                    // Everything later steps need travels in the extras, including id, userType
                    // and the possibly null record, so the final save never reads back from this
                    // activity.
                    Intent intent = new Intent(this,AddHouseCustom2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("name",mName.getText()+"");
                    bundle.putString("phone",mPhone.getText()+"");
                    bundle.putInt("LaiYuanId",LaiYuanId);
                    bundle.putInt("JiBieId",JiBieId);
                    bundle.putInt("id",id);
                    bundle.putSerializable("date",date);
                    bundle.putInt("userType",userType);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Asks the server for the selectable options; on success the parsed entity replaces model,
     * otherwise model keeps its previous value (null at first).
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

    //客户来源
    private void laiyuan() {
        // mView must be inflated before dialog() runs, because dialog() installs whatever mView
        // currently holds as the sheet content.
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView leixing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView king_select = (TextView) mView.findViewById(R.id.king_select);
        king_select.setText("来源选择");
        ListView leixingListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        // The cancel button reaches the dialog through the field, which dialog() assigns a few
        // lines later, before any click can happen.
        leixing_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();
        // Without options the sheet is still shown, with an empty list, and a toast asks the user
        // to check the network.
        if (model == null){
            Toast.shortToast(this,"未获取到数据，请查看网络");
        }else {
            // Type 1 makes the adapter read model.getSource(); the click handler indexes the same
            // list, so tapping row 2 sets the label to entry 2's name and LaiYuanId to entry 2's
            // id.
            leixingListView.setAdapter(new SelectAdapter(model, AddHouseCustom1Activity.this, 1));
            leixingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

        if (model == null){
            Toast.shortToast(this,"未获取到数据，请查看网络");
        }else {
            // Type 2 selects the level list; apart from that the flow matches the source picker.
            leixingListView.setAdapter(new SelectAdapter(model, AddHouseCustom1Activity.this, 2));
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
     * Builds a new bottom sheet on each call: gravity BOTTOM with y offset 0 pins it to the lower
     * edge, and width equal to the display width makes it span the screen, e.g. 1080 pixels on a
     * 1080-wide display. The field then refers to this new Dialog.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posted under this tag by AddHouseCustom3Activity after a successful save or edit, so the
     * first step leaves the back stack once the customer is stored.
     */
    @Subscriber(tag = "AddHouseCustom3Activity")
    private void finish(EventBusEntity entity){
        finish();
    }

//客户来源/级别选项
    private class SelectAdapter extends BaseAdapter {
        /**
         * Adapter for both pickers: mType 1 lists model sources and 2 lists levels, and each row
         * shows only the option name.
         */
        private int size;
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
            // size is recomputed from the chosen list on each call; for any other type the value
            // stored by an earlier call, 0 at first, is returned.
            if (mType == 1){
                size = mEntity.getSource().size();
            }else if (mType == 2){
                size = mEntity.getLevel().size();
            }
             return size;
        }

        @Override
        public Object getItem(int position) {
            // Item and id are just the position; the click handlers read the real option from the
            // entity list by that position.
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
            // View-holder reuse: a row is inflated and tagged with its holder only when the list
            // offers no recycled view.
            if (convertView == null) {
                view = View.inflate(context, R.layout.add_custom_resources_item,
                        null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.price_six);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            if (mType == 1){
                holder.tv_name.setText(mEntity.getSource().get(position).getName());
            }else if (mType == 2){
                holder.tv_name.setText(mEntity.getLevel().get(position).getName());
            }

            return view;
        }

        class ViewHolder {
            public TextView tv_name;
        }
    }
}
