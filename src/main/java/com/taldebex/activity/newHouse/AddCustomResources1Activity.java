/*
 * Collects the first page of a customer form: name, sex, phone and level. When the launching
 * intent carries an existing record under "date", the fields are prefilled from it. getDate() then
 * loads the option lists into model asynchronously. The sex and level pickers, the Next button and
 * the bundle sent to AddCustomResources2Activity all read model. Each picker inflates its layout
 * into mView before dialog() wraps mView in a bottom sheet. The activity stays registered with
 * EventBus from onCreate to onDestroy so a later step can close it.
 */
package com.taldebex.activity.newHouse;

import android.app.Activity;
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
import com.taldebex.entity.AddCustomEntity1;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.NewHouseCustomDetialEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class AddCustomResources1Activity extends Activity implements View.OnClickListener {

    private RelativeLayout mActivityAddCustomResources, mTitRelative;
    private TextView mTitBack;
    private GridView mAddCustomGridView;
    private AddCustomAdapter mAddCustomAdapter;
    private List<String> mListGridView = new ArrayList<>();
    private LayoutInflater mLayout;
    private TextView mNext,mSex,mJibie;
    private EditText mName, mPhone;
    private LinearLayout mLinearSex, mLinearJibie;
    private View mView;
    /**
     * sex and level hold the numeric ids sent on to the next screen; both stay 0 until prefilled
     * or picked, and id stays 0 when the intent has no extras.
     */
    private int sex,level,id;
    private Dialog dialog;
    /**
     * Filled only by a successful getDate() response; while it is null, both pickers and Next show
     * a network toast instead of proceeding.
     */
    AddCustomEntity1.DatasEntity model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering first lets the finish subscriber below receive events for the whole life of
        // the activity; onDestroy undoes it.
        EventBus.getDefault().register(this);
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // With no "date" extra this stays null and initView() skips the prefill block.
            date = (NewHouseCustomDetialEntity.DatasEntity) bundle.getSerializable("date");
            id=bundle.getInt("id");
        }
        setContentView(R.layout.activity_add_custom_resources1);
        mLayout = LayoutInflater.from(this);
        initView();
    }

    private void initView() {
        mActivityAddCustomResources = (RelativeLayout) findViewById(R.id.activity_add_custom_resources);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mAddCustomGridView = (GridView) findViewById(R.id.add_custom_gridView);
        mAddCustomGridView.setVisibility(View.VISIBLE);
        mNext = (TextView) findViewById(R.id.next);
        mNext.setOnClickListener(this);
        mName = (EditText) findViewById(io.rong.callkit.R.id.name);
        mSex = (TextView) findViewById(R.id.sex);
        mPhone = (EditText) findViewById(R.id.phone);
        mJibie= (TextView) findViewById(R.id.jibie);
        mLinearSex = (LinearLayout) findViewById(R.id.linear_sex);
        mLinearSex.setOnClickListener(this);
        mLinearJibie = (LinearLayout) findViewById(R.id.linear_jibie);
        mLinearJibie.setOnClickListener(this);
        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(this, mLayout));
        mListGridView.clear();
        mListGridView.add("基本信息(必填)");
        mListGridView.add("需求信息");
        mListGridView.add("客户状态");
        mAddCustomAdapter.addData(mListGridView);
        // Passes position 1 to the adapter holding the three section titles just added.
        mAddCustomAdapter.setPos(1);
        if(date!=null){
            mName.setText(date.getName());
            // The record keeps sex as a string: "1" shows 男, any other non-empty value shows 女,
            // and the parsed number is kept, so "2" gives 女 with sex = 2; a non-numeric value
            // makes parseInt throw.
            if(date.getSex()!=null&&!date.getSex().equals("")) {
                if (1 == Integer.parseInt(date.getSex())) {
                    mSex.setText("男");
                } else {
                    mSex.setText("女");
                }
                sex = Integer.parseInt(date.getSex());
            }
            mPhone.setText(date.getPhone());
            mJibie.setText(date.getLevelStr());
            // Only the level id is copied; the displayed text comes from getLevelStr(), so the two
            // must already agree in the record.
            level=date.getLevel();
        }
        // The request starts after the prefill, so the prefilled values stay on screen while the
        // options load.
        getDate();
    }
    NewHouseCustomDetialEntity.DatasEntity date;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.linear_sex:
                // mView must be set before dialog() runs, because dialog() uses it as the sheet
                // content; the cancel listener reads the dialog field, which dialog() assigns
                // before any click can happen.
                mView = mLayout.inflate(R.layout.add_custom_sex, null);
                TextView sex_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
                sex_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog();

                ListView sexListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
                if(model==null){
                    Toast.shortToast(AddCustomResources1Activity.this,"未获取到数据，请查看网络");
                    return;
                }
                sexListView.setAdapter(new SexAdapter(model.getSex(), this));
                sexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mSex.setText(model.getSex().get(position).getName());
                        // Sex option ids arrive as strings and are parsed here, while level ids
                        // below are already ints.
                        sex=Integer.parseInt(model.getSex().get(position).getId());
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.linear_jibie:
                mView = mLayout.inflate(R.layout.add_custom_jibie, null);
                TextView modl_cancel = (TextView) mView.findViewById(R.id.modl_cancel);
                modl_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog();
                ListView listView = (ListView) mView.findViewById(R.id.list_rent_out_type);
                if(model==null){
                    Toast.shortToast(AddCustomResources1Activity.this,"未获取到数据，请查看网络");
                    return;
                }
                listView.setAdapter(new LevelAdapter(model.getLevel(), this));
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mJibie.setText(model.getLevel().get(position).getName());
                        level=model.getLevel().get(position).getId();
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.next:
                // Only name, phone and level text are checked, so sex can go forward as 0 when
                // neither the record nor the picker set it.
                if(!TextUtils.isEmpty(mName.getText())&&!TextUtils.isEmpty(mPhone.getText())&&!TextUtils.isEmpty(mJibie.getText())){
                    if(model==null){
                        Toast.shortToast(AddCustomResources1Activity.this,"未获取到数据，请查看网络");
                        return;
                    }
                    Intent intent=new Intent(AddCustomResources1Activity.this,AddCustomResources2Activity.class);
                    Bundle bundle=new Bundle();
                    bundle.putInt("id",id);
                    bundle.putString("name",mName.getText().toString());
                    bundle.putInt("sex",sex);
                    bundle.putString("phone",mPhone.getText().toString());
                    bundle.putInt("jibie",level);
                    // The option lists from model are forwarded under these keys so the next
                    // screen needs no request of its own; each must be Serializable at runtime for
                    // the cast and bundle to work.
                    bundle.putSerializable("laiyuanList", (Serializable) model.getSource());
                    bundle.putSerializable("areas", (Serializable) model.getAreas());
                    bundle.putSerializable("yixiangfangxing", (Serializable) model.getIntent());
                    bundle.putSerializable("payType", (Serializable) model.getPayment());
                    bundle.putSerializable("status", (Serializable) model.getStatus());
                    // The original record goes along too, so later screens can prefill their
                    // fields; it is null when adding a new customer.
                    bundle.putSerializable("date",date);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else {
                    Toast.shortToast(AddCustomResources1Activity.this,"请完善信息");
                }
                break;
        }
    }
    /**
     * Fires the option request through HttpUtil; on failure model keeps its previous value, which
     * is null on first load.
     */
    private void getDate() {
        HttpUtil.addCustomSearch(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if(response.isSuccess()){
                    model=response.modelData(AddCustomEntity1.DatasEntity.class);

                }

            }
        });
    }
    /**
     * Creates a fresh Dialog on every call and replaces the field, so the cancel and item
     * listeners always dismiss the latest sheet. The sheet is anchored to the bottom edge with no
     * vertical offset and widened to the display width.
     */
    public void dialog() {
        dialog = new Dialog(AddCustomResources1Activity.this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        // Display.getWidth() gives the screen width in pixels; height is left as the layout
        // decides.
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        lp.width = d.getWidth(); // 宽度设置为屏幕
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Shows the name of each level option in one row; the list passed in is used directly, so a
     * null list would fail in getCount().
     */
    private class LevelAdapter extends BaseAdapter {
        private Context context;
        private List<AddCustomEntity1.DatasEntity.LevelEntity> mLevelEntityList;
        public LevelAdapter(List<AddCustomEntity1.DatasEntity.LevelEntity> mLevelList, Context context) {
            this.context = context;
            mLevelEntityList = mLevelList;
        }

        @Override
        public int getCount() {
            return mLevelEntityList.size();
        }

        @Override
        public Object getItem(int position) {
            return mLevelEntityList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id; the click handler looks entries up by position
            // in model, not by this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // A new row is inflated only when the list has none to recycle; the ViewHolder
                // stored as the tag avoids repeating findViewById on reused rows.
                convertView = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.price_six);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(mLevelEntityList.get(position).getName());
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
        }
    }
    /**
     * Same row pattern as LevelAdapter, showing the name of each sex option from model.
     */
    private class SexAdapter extends BaseAdapter {
        private Context context;
        private List<AddCustomEntity1.DatasEntity.SexEntity> mList;

        public SexAdapter(List<AddCustomEntity1.DatasEntity.SexEntity> sexList, Context context) {
            this.context = context;
            mList = sexList;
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Rows reuse the same item layout and text view as the level list.
                convertView = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.price_six);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(mList.get(position).getName());
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
        }
    }
    /**
     * When a later step posts an event with this tag, this screen closes as well, so the form's
     * screens leave the back stack together.
     */
    @Subscriber(tag = "AddCustomResources3Activity")
    private void finish(EventBusEntity entity) {
        // The call with no arguments resolves to Activity.finish(), not to this one-argument
        // method, so it does not recurse.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the bus from holding this activity or delivering events to it
        // after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
