/*
 * The third screen of an add-property flow. It takes every value from earlier steps out of the
 * launching Intent, lets the user choose a maintainer and a listing status, and submits the whole
 * record with HttpUtil.tijiaoershoufang. The maintainer comes back from
 * ErshoufangSelectWeihurenActivity through onActivityResult. The status options come from
 * condition data that loads in the background into model and fill a bottom-sheet dialog. A
 * successful save posts an EventBus event tagged "AddHouseResouse3Activity" and closes the screen.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.AddCustomAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.common.User;
import com.taldebex.entity.ErshoufangShaixuanConditionEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

public class AddHouseResouse3Activity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout mActivityAddHouseResouse3;
    private RelativeLayout mTitLinear;
    private LinearLayout mLlHeadLeft;
    private TextView mTvHeadLeft;
    private LinearLayout mLlHeadTitle;
    private TextView mTvHeadTitle;
    private LinearLayout mLlHeadRight;
    private TextView mTvHeadRight;
    private ImageView mIvMenuShare;
    private GridView mAddCustomGridView;
    private List<String> mListGridView = new ArrayList<>();
    private AddCustomAdapter mAddCustomAdapter;
    private LayoutInflater mLayout;
    private LinearLayout mSelectWeihuren;
    private TextView mWeihuren;
    private TextView mBefore;
    private TextView mSure;
    private LinearLayout mSelectZhuangtai;
    /**
     * Null until the condition request in getErshoufangCondition succeeds; the status sheet checks
     * it before building its list, and its getState() list supplies both the row labels and the
     * chosen id.
     */
    ErshoufangShaixuanConditionEntity model;
    private View mView;
    private TextView mZhuangtai;
    /**
     * Id of the chosen status, parsed from the selected entry; stays 0 until the user picks a row.
     */
    private int state;
    /**
     * Preset to the logged-in user's id in initView and replaced whenever onActivityResult
     * receives data; sent to the server as maintainUid.
     */
    private int weihurenId;
    private String weihurenName;
    private int plotId;
    private int buildId;
    private int unitId;
    private int roomId;
    private String buildingName;
    private String unitName;
    private String roomName;
    private int floor;
    private int totalFloor;
    private int shi3;
    private int ting3;
    private int wei3;
    private double buildArea;
    private double realArea;
    private double totalPrice;
    private int orientation;
    private int fitment;
    private String ratio;
    private int propertyLimit;
    private int buildYear;
    private int houseLimit;
    private int buildType;
    private int tradingTights;
    private int purpose;
    private int source;
    private String owner;
    private String phone;
    private int floorType;
    private int areaId;
    private String beizhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_house_resouse3);
        mLayout = LayoutInflater.from(this);
        // Absent int and double extras default to 0 and absent string extras become null; all of
        // them are forwarded unchanged to save.
        plotId = getIntent().getIntExtra("plotId",0);
        buildId = getIntent().getIntExtra("buildId",0);
        unitId = getIntent().getIntExtra("unitId",0);
        roomId = getIntent().getIntExtra("roomId",0);
        buildingName = getIntent().getStringExtra("buildingName");
        unitName = getIntent().getStringExtra("unitName");
        roomName = getIntent().getStringExtra("roomName");
        floor = getIntent().getIntExtra("floor",0);
        totalFloor = getIntent().getIntExtra("totalFloor",0);
        shi3 = getIntent().getIntExtra("shi",0);
        ting3 = getIntent().getIntExtra("ting",0);
        wei3 = getIntent().getIntExtra("wei",0);
        buildArea = getIntent().getDoubleExtra("buildArea",0);
        realArea = getIntent().getDoubleExtra("realArea",0);
        totalPrice = getIntent().getDoubleExtra("totalPrice",0);
        purpose = getIntent().getIntExtra("purpose",0);
        source = getIntent().getIntExtra("source",0);
        owner = getIntent().getStringExtra("owner");
        phone = getIntent().getStringExtra("phone");
        areaId = getIntent().getIntExtra("areaId",0);
        orientation = getIntent().getIntExtra("orientation",0);
        floorType = getIntent().getIntExtra("floorType",0);
        ratio = getIntent().getStringExtra("ratio");
        houseLimit = getIntent().getIntExtra("houseLimit",0);
        buildYear = getIntent().getIntExtra("buildYear",0);
        buildType = getIntent().getIntExtra("buildType",0);
        fitment = getIntent().getIntExtra("fitment",0);
        buildType = getIntent().getIntExtra("buildType",0);
        propertyLimit = getIntent().getIntExtra("propertyLimit",0);
        tradingTights = getIntent().getIntExtra("tradingTights",0);
        beizhu = getIntent().getStringExtra("beizhu");
        initView();
    }

    private void initView() {
        mActivityAddHouseResouse3 = (RelativeLayout) findViewById(R.id.activity_add_house_resouse3);
        mTitLinear = (RelativeLayout) findViewById(R.id.tit_linear);
        mLlHeadLeft = (LinearLayout) findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(this);
        mTvHeadLeft = (TextView) findViewById(R.id.tv_head_left);
        mLlHeadTitle = (LinearLayout) findViewById(R.id.ll_head_title);
        mTvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvHeadTitle.setText("添加房源");
        mLlHeadRight = (LinearLayout) findViewById(R.id.ll_head_right);
        mLlHeadRight.setVisibility(View.INVISIBLE);
        mIvMenuShare = (ImageView) findViewById(R.id.iv_menu_share);
        mTvHeadRight = (TextView) findViewById(R.id.tv_head_right);
        mAddCustomGridView = (GridView) findViewById(R.id.add_custom_gridView);
        mAddCustomGridView.setVisibility(View.VISIBLE);
        mSelectWeihuren = (LinearLayout) findViewById(R.id.select_weihuren);
        mSelectWeihuren.setOnClickListener(this);
        mWeihuren = (TextView) findViewById(R.id.weihuren);
        mBefore = (TextView) findViewById(R.id.before);
        mBefore.setOnClickListener(this);
        mSure = (TextView) findViewById(R.id.sure);
        mSure.setOnClickListener(this);
        // The adapter is assigned inside the call, so the field is already set when addData and
        // setPos run below.
        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(this, mLayout));
        mListGridView.clear();
        mListGridView.add("基本信息(必填)");
        mListGridView.add("其他信息");
        mListGridView.add("上架状态");
        mAddCustomAdapter.addData(mListGridView);
        mAddCustomAdapter.setPos(3);

        mSelectZhuangtai = (LinearLayout) findViewById(R.id.select_zhuangtai);
        mSelectZhuangtai.setOnClickListener(this);
        mZhuangtai = (TextView) findViewById(R.id.zhuangtai);

        // The current user is shown and used as maintainer by default, so submit passes validation
        // without ever opening the picker.
        mWeihuren.setText(User.getName());
        weihurenId = User.getID();

        // Asynchronous: model stays null until the response arrives, so a status tap before then
        // only shows the network toast.
        getErshoufangCondition();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_head_left:
                onBackPressed();
                break;
            case R.id.select_weihuren:
                Intent intent = new Intent(this,ErshoufangSelectWeihurenActivity.class);
                intent.putExtra("areaId",areaId);
                // The picker is given areaId; its result arrives in onActivityResult, which does
                // not check this request code.
                startActivityForResult(intent,6);
                break;
            case R.id.before:
                finish();
                break;
            case R.id.sure:
                // Only the status and maintainer texts are checked here; every other value was
                // collected by earlier steps and is sent as received.
                if (TextUtils.isEmpty(mZhuangtai.getText()) || TextUtils.isEmpty(mWeihuren.getText())){
                    Toast.shortToast(this,"请完善房源信息");
                }else{
                    // The fixed 0.0, 0, 0 and "" fill rentPrice, deposit, rentType and chrams;
                    // beizhu is sent as content.
                    save(plotId, buildId, unitId, roomId,
                            buildingName, unitName, roomName, floor, totalFloor, shi3, ting3, wei3,
                            buildArea, realArea, totalPrice, orientation, fitment, ratio, propertyLimit,
                            buildYear, houseLimit, buildType, tradingTights, purpose, source, owner,
                            phone, floorType, weihurenId,state,0.0, 0, 0,"", beizhu);
                }
                break;
            case R.id.select_zhuangtai:
                // A new content view is inflated on every tap, and dialog() builds a new Dialog
                // around it, so each opening starts from fresh views.
                mView = mLayout.inflate(R.layout.add_custom_sex, null);
                TextView chaoxiang_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
                TextView mChaoxiangSelect = (TextView) mView.findViewById(R.id.king_select);
                mChaoxiangSelect.setText("状态选择");
                chaoxiang_cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Reads the dialog field when the cancel tap happens, by which time
                        // dialog() below has assigned the dialog holding this view.
                        dialog.dismiss();
                    }
                });
                // The sheet is shown before the list is filled and whether or not model has
                // loaded.
                dialog();
                ListView chaoxiangListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
                if (model == null)
                    Toast.shortToast(this,"未获取到数据，请查看网络");
                else{
                    chaoxiangListView.setAdapter(new SelectAdapter(model,this));
                    chaoxiangListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position,
                                                long id) {
                            // position indexes model.getState() directly because SelectAdapter
                            // builds its rows from that same list in order.
                            mZhuangtai.setText(model.getState().get(position).getName());
                            // The entry's id is a string and Integer.parseInt turns it into the
                            // int that save sends.
                            state = Integer.parseInt(model.getState().get(position).getId());
                            dialog.dismiss();
                        }
                    });
                }
                break;
            default:
                break;
        }

    }

    private void getErshoufangCondition() {
        HttpUtil.getErshoufangCondition(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success){
                    // On a non-success response model keeps its previous value, which is null if
                    // no earlier request succeeded.
                    model = response.model(ErshoufangShaixuanConditionEntity.class);
                }
            }
        });
    }

    /**
     * Takes each field as a separate argument and passes them to HttpUtil.tijiaoershoufang in the
     * same order; onClick supplies buildId as buildingId and weihurenId as maintainUid.
     */
    private void save(int plotId, int buildingId, int unitId, int roomId,
                      String buildingName, String unitName, String roomName,
                      int floor, int totalFloor, int shi, int ting, int wei,
                      double buildArea, double realArea, double totalPrice, int orientation,
                      int fitment, String ratio, int propertyLimit,
                      int buildYear, int houseLimit, int buildType, int tradingTights, int purpose,
                      int source, String owner,
                      String phone, int floorType,int maintainUid, int state, double rentPrice,
                      int deposit, int rentType,
                      String chrams, String content) {
        HttpUtil.tijiaoershoufang(plotId, buildingId, unitId, roomId,
                buildingName, unitName, roomName,
                floor, totalFloor, shi, ting, wei,
                buildArea, realArea, totalPrice, orientation,
                fitment, ratio, propertyLimit,
                buildYear, houseLimit, buildType, tradingTights, purpose,
                source, owner,
                phone, floorType, maintainUid,
                state, rentPrice,
                deposit, rentType,
                chrams, content,new NetTask(this) {

                    @Override
                    public void doInUI(Response response, Integer transfer) {
                        if (response.isSuccess()){
                            // ErShouFangListActivity subscribes to this tag in refresh3 and
                            // switches that screen to its first tab.
                            EventBus.getDefault().post(new EventBusEntity(),"AddHouseResouse3Activity");
                            Toast.shortToast(AddHouseResouse3Activity.this,"保存房源成功");
                            // The screen closes only on success; after a failure it stays open
                            // with its values, so the user can submit again.
                            finish();
                        }else{
                            Toast.shortToast(AddHouseResouse3Activity.this,"保存房源失败，请检查后重新保存");
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result is accepted; if "maintainUid" is missing the id becomes 0. A null
        // result leaves the previous maintainer in place.
        if (data != null){
            weihurenId = data.getIntExtra("maintainUid",0);
            weihurenName = data.getStringExtra("name");
            mWeihuren.setText(weihurenName);
        }
    }


    /**
     * Lists the names from the entity's getState() list; the item id is simply the position.
     */
    private class SelectAdapter extends BaseAdapter {
        private Context context;
        private ErshoufangShaixuanConditionEntity mEntity;


        public SelectAdapter(ErshoufangShaixuanConditionEntity sexList,Context context) {
            this.context = context;
            mEntity = sexList;
        }

        @Override
        public int getCount() {
            return mEntity.getState().size();
        }

        @Override
        public Object getItem(int position) {
            return mEntity.getState().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder holder;
            // A new row layout is inflated only when no recycled view is supplied; otherwise the
            // holder stored in its tag is reused.
            if (convertView == null) {
                view = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.price_six);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.tv_name.setText(mEntity.getState().get(position).getName());

            return view;
        }

        class ViewHolder {
            public TextView tv_name;
        }
    }

    /**
     * Replaced on every dialog() call, so the cancel and item listeners always close the most
     * recently created sheet.
     */
    private Dialog dialog;

    /**
     * Needs mView to be inflated first because mView becomes the dialog's content; the window is
     * anchored at the bottom with no offset and made as wide as the default display.
     */
    public void dialog() {
        dialog = new Dialog(this,R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;// 设置Dialog距离底部的距离
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        lp.width = (int) d.getWidth(); // 宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }
}
