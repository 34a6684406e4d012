/*
 * Third step of adding a rental listing. It reads the values gathered by earlier steps from Intent
 * extras, lets the user pick a listing status and a maintainer, and then submits everything in one
 * HTTP call. The status choices come from a ZufangConditionEntity that initView requests
 * asynchronously; the field model stays null until that response succeeds. The maintainer defaults
 * to the logged-in user and is replaced by the result of ErshoufangSelectWeihurenActivity. On a
 * successful save it posts an EventBus event tagged with this class name and finishes; on failure
 * it stays open so the user can retry.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.ershoufang.ErshoufangSelectWeihurenActivity;
import com.taldebex.adapter.AddCustomAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.common.User;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.ZufangConditionEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

/**
 * Holds the earlier steps' values in fields so the confirm button can pass them all to save in one
 * call.
 */
public class ZufangAddHouseResouse3Activity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mActivityAddHouseResouse3;
    private RelativeLayout mTitLinear;
    private LinearLayout mLlHeadLeft;
    private TextView mTvHeadLeft;
    private LinearLayout mLlHeadTitle;
    private TextView mTvHeadTitle;
    private ImageView mIvMenuShare;
    private TextView mTvHeadRight;
    private LinearLayout mLlHeadRight;
    private GridView mAddCustomGridView;
    private AddCustomAdapter mAddCustomAdapter;
    private LinearLayout mSelectWeihuren;
    private TextView mWeihuren;
    private TextView mBefore;
    private TextView mSure;
    private LinearLayout mSelectZhuangtai;
    private TextView mZhuangtai;

    private LayoutInflater mLayout;
    private List<String> mListGridView = new ArrayList<>();
    private View mView;
    /**
     * Status id parsed from the chosen state2 entry; it stays 0 until the user picks a status, and
     * it is submitted as the state parameter.
     */
    private int state;
    /**
     * zulinfangshi reaches save as the deposit argument and chuzuleixing as the rentType argument.
     */
    private int zulinfangshi;
    private int chuzuleixing;
    private double zujin;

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
    private int buildYear;
    private int houseLimit;
    private int purpose;
    private int source;
    private String owner;
    private int floorType;
    private String phone;
    private Dialog dialog;
    private int areaId;
    /**
     * Sent as maintainUid; it starts as User.getID() and is overwritten by onActivityResult.
     */
    private int weihurenId;
    private String weihurenName;
    private String peitao;
    private String beizhu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zufang_add_house_resouse3);

        mLayout = LayoutInflater.from(this);

        // Each key must match the name the previous step used with putExtra; a missing int or
        // double extra becomes 0 and a missing string becomes null. Some keys differ from the
        // field names: "shi", "ting" and "wei" fill shi3, ting3 and wei3, and "mianji" fills
        // buildArea.
        plotId              = getIntent().getIntExtra("plotId", 0);
        buildId             = getIntent().getIntExtra("buildId", 0);
        unitId              = getIntent().getIntExtra("unitId", 0);
        roomId              = getIntent().getIntExtra("roomId", 0);
        buildingName        = getIntent().getStringExtra("buildingName");
        unitName            = getIntent().getStringExtra("unitName");
        roomName            = getIntent().getStringExtra("roomName");
        floor               = getIntent().getIntExtra("floor", 0);
        totalFloor          = getIntent().getIntExtra("totalFloor", 0);
        shi3                = getIntent().getIntExtra("shi", 0);
        ting3               = getIntent().getIntExtra("ting", 0);
        wei3                = getIntent().getIntExtra("wei", 0);
        zujin               = getIntent().getDoubleExtra("zujin", 0);
        chuzuleixing        = getIntent().getIntExtra("chuzuleixing", 0);
        buildArea           = getIntent().getDoubleExtra("mianji", 0);
        zulinfangshi        = getIntent().getIntExtra("zulinfangshi", 0);
        purpose             = getIntent().getIntExtra("purpose", 0);
        source              = getIntent().getIntExtra("source", 0);
        owner               = getIntent().getStringExtra("owner");
        phone               = getIntent().getStringExtra("phone");
        areaId              = getIntent().getIntExtra("areaId", 0);

        orientation         = getIntent().getIntExtra("orientation", 0);
        floorType           = getIntent().getIntExtra("floorType", 0);
        ratio               = getIntent().getStringExtra("ratio");
        houseLimit          = getIntent().getIntExtra("houseLimit", 0);
        buildYear           = getIntent().getIntExtra("buildYear", 0);
        fitment             = getIntent().getIntExtra("fitment", 0);
        peitao             = getIntent().getStringExtra("peitao");
        beizhu             = getIntent().getStringExtra("beizhu");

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
        // Prefilling the name keeps mWeihuren non-empty, so the confirm check passes without
        // opening the maintainer selector.
        mWeihuren.setText(User.getName());
        weihurenId=User.getID();
        // Runs asynchronously, so a status tap that comes before the response sees a null model.
        getErshoufangCondition();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure:
                // mZhuangtai is filled only by the status picker, so the user must pick a status
                // before saving. If User.getName() was empty, the maintainer must also be chosen
                // first.
                if (TextUtils.isEmpty(mZhuangtai.getText()) || TextUtils.isEmpty(mWeihuren.getText())) {
                    Toast.shortToast(this, "请完善房源信息");
                } else {

                    //保存
                    save(plotId,buildId, unitId, roomId, buildingName, unitName, roomName,
                            floor, totalFloor, shi3, ting3, wei3, buildArea, realArea,
                            totalPrice, orientation, fitment, ratio,0,
                            buildYear, houseLimit, 0, 0, purpose,
                            source, owner, phone, floorType, weihurenId, state, zujin, zulinfangshi, chuzuleixing,peitao,beizhu);
                }
                break;

            case R.id.before:
                ZufangAddHouseResouse3Activity.this.finish();
                break;

            case R.id.select_zhuangtai:

                // A new layout is inflated on every tap because dialog() sets mView as the content
                // of a new Dialog each time.
                mView = mLayout.inflate(R.layout.add_custom_sex, null);

                TextView chaoxiang_cancel = (TextView) mView
                        .findViewById(R.id.rent_out_cancel);
                TextView mChaoxiangSelect = (TextView) mView
                        .findViewById(R.id.king_select);
                mChaoxiangSelect.setText("状态选择");

                // This listener reads the dialog field when it is clicked, and by then the
                // dialog() call below has assigned the current dialog.
                chaoxiang_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // dialog() must run after mView is inflated; it creates the Dialog that both
                // listeners dismiss.
                dialog();

                ListView chaoxiangListView = (ListView) mView
                        .findViewById(R.id.list_rent_out_type);
                if (model == null) {
                    Toast.shortToast(this, "未获取到数据，请查看网络");
                    return;
                }
                chaoxiangListView.setAdapter(new SelectAdapter(model, this));
                chaoxiangListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The position indexes the same state2 list that SelectAdapter draws,
                            // so row and entry match. An id that is not an integer string makes
                            // parseInt throw NumberFormatException.
                            mZhuangtai.setText(model.getState2().get(position).getName());
                            state=Integer.parseInt(model.getState2().get(position).getId());

                        dialog.dismiss();
                    }
                });
                break;

            case R.id.select_weihuren:

                // The areaId from the earlier steps goes to the selector. onActivityResult reads
                // any result that carries data, without checking request code 6.
                Intent intent = new Intent(this, ErshoufangSelectWeihurenActivity.class);
                intent.putExtra("areaId", areaId);
                startActivityForResult(intent, 6);
                break;

            case R.id.ll_head_left:
                onBackPressed();
                break;
        }
    }

    private void getErshoufangCondition() {
        HttpUtil.getErshoufangCondition(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer tag) {
                // On failure model stays null, and the status picker then shows its no-data toast.
                if (response.success) {
                    model = response.model(ZufangConditionEntity.class);
                }
            }
        });
    }

    ZufangConditionEntity model;

    /**
     * Forwards its arguments in order to HttpUtil.tijiaoershoufang. The confirm handler passes
     * literal 0 for propertyLimit, buildType and tradingTights, zujin as rentPrice, weihurenId as
     * maintainUid, peitao as charms and beizhu as content.
     */
    private void save(int plotId, int buildId, int unitId, int roomId, String buildingName,
                      String unitName, String roomName, int floor, int totalFloor, int shi3, int ting3,
                      int wei3, double buildArea, double realArea, double totalPrice, int orientation,
                      int fitment, String ratio, int propertyLimit, int buildYear, int houseLimit,
                      int buildType, int tradingTights, int purpose, int source, String owner,
                      String phone, int floorType, int maintainUid, int state, double rentPrice,
                      int deposit, int rentType, String charms, String content) {

        HttpUtil.tijiaoershoufang(plotId, buildId, unitId, roomId, buildingName, unitName, roomName, floor,totalFloor, shi3, ting3,
                wei3, buildArea, realArea, totalPrice, orientation, fitment, ratio, propertyLimit, buildYear,
                houseLimit, buildType, tradingTights, purpose, source, owner, phone, floorType, maintainUid,
                state, rentPrice, deposit, rentType,charms,content,new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfers) {
                if (response.isSuccess()) {
                    // The tag is a plain string; only subscribers registered with this exact tag
                    // receive the event, and it is posted before finish so they can refresh.
                    EventBus.getDefault().post(new EventBusEntity(), "ZufangAddHouseResouse3Activity");
                    Toast.shortToast(ZufangAddHouseResouse3Activity.this, "保存房源成功");
                    ZufangAddHouseResouse3Activity.this.finish();

                } else {
                    // Shows the server's message and leaves the form filled in, so pressing
                    // confirm again resubmits the same values.
                    Toast.shortToast(ZufangAddHouseResouse3Activity.this, response.getMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selector returns null data, which keeps the current maintainer. A result
        // without "maintainUid" sets the id to 0.
        if (data != null) {
            weihurenId = data.getIntExtra("maintainUid", 0);
            weihurenName = data.getStringExtra("name");
            mWeihuren.setText(weihurenName);
        }
    }
    /**
     * 弹出对话框
     */
    public void dialog() {
        // A new Dialog is built on each call around the current mView, placed at the bottom of the
        // window with no offset and stretched to the display width.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // 填充对话框的布局
        dialog.setContentView(mView);
        // 获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // 设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;// 设置Dialog距离底部的距离
        // 将属性设置给窗体
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        // getWidth on Display returns the width in pixels, so the sheet spans the screen from edge
        // to edge.
        lp.width = (int) d.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }



    /**
     * Lists the state2 entries of the given entity in their stored order, which the picker's click
     * handler relies on when it maps a position back to an entry.
     */
    private class SelectAdapter extends BaseAdapter {

        private ZufangConditionEntity mEntity;
        private Context context;

        public SelectAdapter(ZufangConditionEntity sexList, Context context) {
            this.context = context;
            mEntity = sexList;
        }

        @Override
        public int getCount() {
            return mEntity.getState2().size();
        }

        @Override
        public Object getItem(int position) {
            return mEntity.getState2().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row only when none is recycled; the ViewHolder stored in the tag saves a
            // findViewById on each reuse.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.price_six);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_name.setText(mEntity.getState2().get(position).getName());
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
        }
    }
}
