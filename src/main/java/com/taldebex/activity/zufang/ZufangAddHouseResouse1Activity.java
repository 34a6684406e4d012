/*
 * Collects the required fields for a new rental listing and then starts the next step of the flow
 * with all the values. On start it fetches a set of condition lists from the server: purposes,
 * rent types, deposit types and sources. The purpose grid and the three list pickers read from
 * that shared model. Picking a location opens one of two screens, depending on the selected
 * purpose's isWordbook flag; the result triggers a detail request that fills the location rows and
 * may preset the floor. Bottom-sheet pickers write into shared fields that tiaozhuan later parses
 * into extras, and an event bus subscription closes this screen when the last step posts its
 * tagged event.
 */
package com.taldebex.activity.zufang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.AddCustomAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.ErshoufangBasicDetial1Entity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.ZufangConditionEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.view.PickerView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class ZufangAddHouseResouse1Activity extends BaseActivity implements View.OnClickListener {

    /**
     * The bottom sheet shown most recently. Every cancel or confirm handler dismisses whatever
     * this points to, and each dialog() call replaces it.
     */
    private Dialog dialog;
    /**
     * Content for the next dialog() call. Each picker method inflates its layout into this field
     * first, because dialog() reads it.
     */
    private View mView;
    private TextView mFangwulouceng;
    private LinearLayout mSelectLouceng;
    private LinearLayout mSelectHuxing;
    private TextView mHuxing;
    private TextView mLaiyuan;
    private LinearLayout mSelectLaiyuan;
    private TextView mNext;
    private TextView mTvHeadTitle;
    private GridView mAddCustomGridView;
    private AddCustomAdapter mAddCustomAdapter;
    private LinearLayout mLlHeadLeft;
    private ImageView mIvMenuShare;
    private LinearLayout mLlHeadRight;
    private LinearLayout mLlHeadTitle;
    private TextView mTvHeadRight;
    private TextView mTvHeadLeft;
    /**
     * Labels for the three-step strip at the top. It is cleared before filling so the adapter gets
     * exactly these three entries.
     */
    private List<String> mListGridView = new ArrayList<>();
    private LayoutInflater mLayout;
    private GridView mGridview;
    private LinearLayout mSelectChuzuleixing;
    private TextView mCuzhuleixing;
    private RelativeLayout mTitLinear;
    /**
     * Location ids from the location picker. A request-7 result sets buildId, unitId and roomId to
     * 0.
     */
    private int plotId;
    private int buildId;
    private int unitId;
    private int roomId;
    private LinearLayout mLinearHouseDetial;
    private TextView mHouseDetialTitle;
    private TextView mHouseDetialAdress;
    private TextView mHouseDetialFangjian;
    /**
     * Building, unit and room names. Only a request-7 result sets them, so after a request-5
     * result they stay null and tiaozhuan sends empty strings for them.
     */
    private String danyuan;
    private String dong;
    private String fangjian;
    private RelativeLayout mSelectHousePosition;
    private LinearLayout mXiquDetial;
    private EditText mFangwuzujin;
    private EditText mFangwumianji;
    private LinearLayout mSelectZulinfangshi;
    private TextView mZulinfangshi;
    private EditText mName;
    private EditText mPhone;
    private YongtuAdapter mYongtuAdapter;
    /**
     * Condition lists from the server. This stays null until getErshoufangCondition succeeds,
     * which is why each list picker checks it before use.
     */
    ZufangConditionEntity model;
    /**
     * The isWordbook value of the selected purpose. A value of 1 opens
     * ZufangAddHosueZhuZhaiActivity with request 5; any other value opens
     * ZufangAddHosueZhuZhai1Activity with request 7.
     */
    private int type;
    private int chuzuleixing;
    private int purpose;
    private int zulinfangshi;
    private int source;
    /**
     * Room, hall and bathroom counts held as digit strings. They keep their last value across
     * dialog openings, so confirming without scrolling uses these defaults, and tiaozhuan parses
     * them with Integer.parseInt.
     */
    String shi3 = "3";
    String ting3 = "2";
    String wei3 = "2";
    /**
     * Floor and total floors, also held as digit strings. A detail response or the floor picker
     * overwrites them; otherwise the "26" defaults are sent.
     */
    String floor = "26";
    String totalFloor = "26";
    /**
     * Taken from the detail response. areaId stays 0 whenever isMaintain is 0.
     */
    private int isMaintain;
    private int areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers before any request starts so the tagged subscriber can close this screen;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_zufang_add_house_resouse);
        mLayout = LayoutInflater.from(this);
        initView();
        // Runs asynchronously, so model is null until the response arrives and the pickers show a
        // toast in that window.
        getErshoufangCondition();
    }

    private void initView() {
        mGridview = (GridView) findViewById(R.id.gridview);
        // The grid only gets an adapter once the conditions load, so a tap here always finds model
        // set.
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped purpose's id and isWordbook flag, then moves the highlight.
                // The flag decides which location screen opens next.
                purpose = model.getPurpose().get(position).getId();
                type = model.getPurpose().get(position).getIsWordbook();
                mYongtuAdapter.notifyDataSetChanged(position);
            }
        });
        mGridview.setVisibility(View.VISIBLE);
        mFangwuzujin = (EditText) findViewById(R.id.fangwuzujin);
        mSelectChuzuleixing = (LinearLayout) findViewById(R.id.select_chuzuleixing);
        mSelectChuzuleixing.setOnClickListener(this);
        mCuzhuleixing = (TextView) findViewById(R.id.cuzhuleixing);
        mFangwumianji = (EditText) findViewById(R.id.fangwumianji);
        mSelectZulinfangshi = (LinearLayout) findViewById(R.id.select_zulinfangshi);
        mSelectZulinfangshi.setOnClickListener(this);
        mZulinfangshi = (TextView) findViewById(R.id.zulinfangshi);
        mSelectHousePosition = (RelativeLayout) findViewById(R.id.select_house_position);
        mSelectHousePosition.setOnClickListener(this);
        mXiquDetial = (LinearLayout) findViewById(R.id.xiqu_detial);
        // The section in this layout is hidden on this screen.
        mXiquDetial.setVisibility(View.GONE);
        mTitLinear = (RelativeLayout) findViewById(R.id.tit_linear);
        mLlHeadLeft = (LinearLayout) findViewById(R.id.ll_head_left);
        mTvHeadLeft = (TextView) findViewById(R.id.tv_head_left);
        mLlHeadLeft.setOnClickListener(this);
        mLlHeadTitle = (LinearLayout) findViewById(R.id.ll_head_title);
        mTvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvHeadTitle.setText("添加房源");
        mLlHeadRight = (LinearLayout) findViewById(R.id.ll_head_right);
        mLlHeadRight.setVisibility(View.INVISIBLE);
        mIvMenuShare = (ImageView) findViewById(R.id.iv_menu_share);
        mTvHeadRight = (TextView) findViewById(R.id.tv_head_right);
        mAddCustomGridView = (GridView) findViewById(R.id.add_custom_gridView);
        mAddCustomGridView.setVisibility(View.VISIBLE);
        mNext = (TextView) findViewById(R.id.next);
        mNext.setOnClickListener(this);
        // The strip lists the three steps of the add-listing flow.
        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(this, mLayout));
        mListGridView.clear();
        mListGridView.add("基本信息(必填)");
        mListGridView.add("其他信息");
        mListGridView.add("上架状态");
        mAddCustomAdapter.addData(mListGridView);
        mAddCustomAdapter.setPos(1);
        mSelectHuxing = (LinearLayout) findViewById(R.id.select_huxing);
        mSelectHuxing.setOnClickListener(this);
        mLinearHouseDetial = (LinearLayout) findViewById(R.id.linear_house_detial);
        mLinearHouseDetial.setOnClickListener(this);
        mHouseDetialTitle = (TextView) findViewById(R.id.house_detial_title);
        mHouseDetialAdress = (TextView) findViewById(R.id.house_detial_adress);
        mHouseDetialFangjian = (TextView) findViewById(R.id.house_detial_fangjian);
        mFangwulouceng = (TextView) findViewById(R.id.fangwulouceng);
        mHuxing = (TextView) findViewById(R.id.huxing);
        mSelectLaiyuan = (LinearLayout) findViewById(R.id.select_laiyuan);
        mSelectLaiyuan.setOnClickListener(this);
        mLaiyuan = (TextView) findViewById(R.id.laiyuan);
        mName = (EditText) findViewById(R.id.name);
        mPhone = (EditText) findViewById(R.id.phone);
        mSelectLouceng = (LinearLayout) findViewById(R.id.select_louceng);
        mSelectLouceng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // A location counts as chosen only when the title text is filled, and only a
                // successful detail response fills it.
                if (TextUtils.isEmpty(mHouseDetialTitle.getText())) {
                    Toast.shortToast(this, "请选择房屋位置");
                } else {
                    // All nine inputs must be non-empty before moving on. Floor and layout text
                    // change only through their confirm buttons or a detail response that carries
                    // a floor.
                    if (!TextUtils.isEmpty(mFangwuzujin.getText()) && !TextUtils.isEmpty(mCuzhuleixing.getText()) && !TextUtils.isEmpty(mFangwumianji.getText()) &&
                            !TextUtils.isEmpty(mFangwulouceng.getText()) && !TextUtils.isEmpty(mHuxing.getText()) && !TextUtils.isEmpty(mZulinfangshi.getText()) &&
                            !TextUtils.isEmpty(mLaiyuan.getText()) && !TextUtils.isEmpty(mName.getText()) && !TextUtils.isEmpty(mPhone.getText())) {
                        tiaozhuan();
                    } else {
                        Toast.shortToast(this, "请完善信息");
                    }
                }
                break;
            // The location placeholder reopens the same picker as the detail row below, so the
            // user can change the location after choosing one.
            case R.id.select_house_position:
                if (type == 1) {
                    Intent intent1 = new Intent(ZufangAddHouseResouse1Activity.this, ZufangAddHosueZhuZhaiActivity.class);
                    startActivityForResult(intent1, 5);
                } else {
                    Intent intent2 = new Intent(ZufangAddHouseResouse1Activity.this, ZufangAddHosueZhuZhai1Activity.class);
                    startActivityForResult(intent2, 7);
                }
                break;
            // Once a location is set the detail row replaces the placeholder, and tapping it
            // starts the same picker again.
            case R.id.linear_house_detial:
                if (type == 1) {
                    Intent intent3 = new Intent(ZufangAddHouseResouse1Activity.this, ZufangAddHosueZhuZhaiActivity.class);
                    startActivityForResult(intent3, 5);
                } else {
                    Intent intent4 = new Intent(ZufangAddHouseResouse1Activity.this, ZufangAddHosueZhuZhai1Activity.class);
                    startActivityForResult(intent4, 7);
                }
                break;
            case R.id.select_louceng:
                louceng();
                break;
            case R.id.select_huxing:
                huxing();
                break;
            case R.id.select_laiyuan:
                laiyuan();
                break;
            case R.id.ll_head_left:
                onBackPressed();
                break;
            case R.id.select_chuzuleixing:
                chuzuleixing();
                break;
            case R.id.select_zulinfangshi:
                zulinfangshi();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a null Intent leaves all location state unchanged.
        switch (requestCode) {
            case 5:
                if (data != null) {
                    // Missing extras default to 0 through getIntExtra.
                    plotId = data.getIntExtra("plotId", 0);
                    buildId = data.getIntExtra("buildId", 0);
                    unitId = data.getIntExtra("unitId", 0);
                    roomId = data.getIntExtra("roomId", 0);
                    getBaseDetial(roomId, plotId);
                }
                break;
            case 7:
                if (data != null) {
                    plotId = data.getIntExtra("plotId", 0);
                    buildId = 0;
                    unitId = 0;
                    roomId = 0;
                    dong = data.getStringExtra("dong");
                    danyuan = data.getStringExtra("danyuan");
                    fangjian = data.getStringExtra("fangjian");
                    // For example, dong "3", danyuan "2" and fangjian "501" become "3栋2单元501室".
                    // getBaseDetial1 does not overwrite this text, unlike getBaseDetial, which
                    // sets it from the server info.
                    mHouseDetialFangjian.setText(dong + "栋" + danyuan + "单元" + fangjian + "室");
                    // This result carries no roomId, buildId or unitId, so those fields are reset
                    // to 0 above.
                    getBaseDetial1(roomId, plotId);
                }
                break;
        }
    }

    /**
     * On success, swaps the placeholder for the detail row and fills title, address and room text
     * from the response, and the floor when it is known. On failure it shows the server message.
     */
    private void getBaseDetial(int roomId, int plotId) {
        HttpUtil.getBasicDetial(roomId, plotId, new NetTask(this) {
            @Override
            public void doInUI(Response acResponse, Integer transfer) {
                if (acResponse.success) {
                    mLinearHouseDetial.setVisibility(View.VISIBLE);
                    mSelectHousePosition.setVisibility(View.GONE);
                    ErshoufangBasicDetial1Entity model = acResponse.model(ErshoufangBasicDetial1Entity.class);
                    mHouseDetialTitle.setText(model.getPlotName());
                    mHouseDetialAdress.setText(model.getAddress());
                    mHouseDetialFangjian.setText(model.getInfo());
                    // The floor is preset only when the server reports a non-zero one. Otherwise
                    // the user must still pick the floor, and the string defaults remain.
                    if (model.getDatas().getCeng() != 0) {
                        mFangwulouceng.setText(model.getCeng() + "/" + model.getTotalCeng());
                        floor = model.getCeng();
                        totalFloor = model.getTotalCeng();
                    }
                    isMaintain = model.getIsMaintain();
                    // areaId is forwarded to the next step. It is 0 unless the response marks the
                    // property with a non-zero isMaintain.
                    if (isMaintain == 0) {
                        areaId = 0;
                    } else {
                        areaId = model.getArea();
                    }
                } else {
                    Toast.shortToast(ZufangAddHouseResouse1Activity.this, acResponse.getMsg());
                }
            }
        });
    }

    /**
     * Same as getBaseDetial, but it leaves the room text that onActivityResult built from the
     * returned names.
     */
    private void getBaseDetial1(int roomId, int plotId) {
        HttpUtil.getBasicDetial(roomId, plotId, new NetTask(this) {
            @Override
            public void doInUI(Response acResponse, Integer transfer) {
                if (acResponse.success) {
                    mLinearHouseDetial.setVisibility(View.VISIBLE);
                    mSelectHousePosition.setVisibility(View.GONE);
                    ErshoufangBasicDetial1Entity model = acResponse.model(ErshoufangBasicDetial1Entity.class);
                    mHouseDetialTitle.setText(model.getPlotName());
                    mHouseDetialAdress.setText(model.getAddress());
                    if (model.getDatas().getCeng() != 0) {
                        mFangwulouceng.setText(model.getCeng() + "/" + model.getTotalCeng());
                        floor = model.getCeng();
                        totalFloor = model.getTotalCeng();
                    }
                    isMaintain = model.getIsMaintain();
                    if (isMaintain == 0) {
                        areaId = 0;
                    } else {
                        areaId = model.getArea();
                    }
                } else {
                    Toast.shortToast(ZufangAddHouseResouse1Activity.this, acResponse.getMsg());
                }
            }
        });
    }

    /**
     * On success, stores the model and lays the purpose grid out with one column per purpose. It
     * also defaults purpose and type to the first entry. A failed request shows nothing and model
     * stays null.
     */
    private void getErshoufangCondition() {
        HttpUtil.getErshoufangCondition(new NetTask(this) {
            @Override
            public void doInUI(Response acResponse, Integer transfer) {
                if (acResponse.success) {
                    model = acResponse.model(ZufangConditionEntity.class);
                    mGridview.setNumColumns(model.getPurpose().size());
                    // Index 0 here matches YongtuAdapter's initial selectedPos of 0, so the
                    // highlighted cell and the stored purpose agree before any tap.
                    purpose = model.getPurpose().get(0).getId();
                    type = model.getPurpose().get(0).getIsWordbook();
                    mGridview.setAdapter(mYongtuAdapter = new YongtuAdapter(mLayout, ZufangAddHouseResouse1Activity.this, model.getPurpose()));
                }
            }
        });
    }

    /**
     * Reuses the shared single-list sheet layout with its own title. The sheet is shown before
     * model is checked, so with no data it opens with only its cancel button, and a toast appears.
     */
    private void chuzuleixing() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView sex_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView sex_name = (TextView) mView.findViewById(R.id.king_select);
        sex_name.setText("出租类型选择");
        sex_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();
        ListView sexListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            // The "leixing" key makes SelectAdapter list the rent types in the same order the
            // click handler below indexes.
            sexListView.setAdapter(new SelectAdapter(model, this, "leixing"));
            sexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mCuzhuleixing.setText(model.getRentType().get(position).getName());
                    chuzuleixing = model.getRentType().get(position).getId();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds the layout picker with three wheels. Each wheel writes its selection straight into a
     * field, and confirm turns the current fields into text.
     */
    private void huxing() {
        mView = mLayout.inflate(R.layout.add_house_style, null);
        TextView mRentOutCancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView mRentOutSure = (TextView) mView.findViewById(R.id.rent_out_sure);
        mRentOutSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the defaults this gives "3室2厅2卫".
                mHuxing.setText(shi3 + "室" + ting3 + "厅" + wei3 + "卫");
                dialog.dismiss();
            }
        });
        mRentOutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        PickerView shi = (PickerView) mView.findViewById(R.id.shi);
        List<String> shi2 = new ArrayList<>();
        PickerView ting = (PickerView) mView.findViewById(R.id.ting);
        List<String> ting2 = new ArrayList<>();
        PickerView wei = (PickerView) mView.findViewById(R.id.wei);
        List<String> wei2 = new ArrayList<>();
        // Rooms run from 0 to 5.
        for (int i = 0; i < 6; i++) {
            shi2.add(i + "");
        }
        shi.setData(shi2);
        shi.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                shi3 = text;
            }
        });
        // Halls run from 0 to 3.
        for (int i = 0; i < 4; i++) {
            ting2.add(i + "");
        }
        ting.setData(ting2);
        ting.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                ting3 = text;
            }
        });
        // Bathrooms run from 0 to 3.
        for (int i = 0; i < 4; i++) {
            wei2.add(i + "");
        }
        wei.setData(wei2);
        wei.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                wei3 = text;
            }
        });
        dialog();
    }

    /**
     * Builds the floor picker with two wheels of values from 1 to 50. The floor is not compared
     * with the total floors.
     */
    private void louceng() {
        mView = mLayout.inflate(R.layout.add_house_louceng, null);
        TextView mLoucengCancel = (TextView) mView.findViewById(R.id.louceng_cancel);
        mLoucengCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView mLoucengSure = (TextView) mView.findViewById(R.id.louceng_sure);
        mLoucengSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the defaults this shows "26/26". The same strings are parsed into the floor
                // and totalFloor extras.
                mFangwulouceng.setText(floor + "/" + totalFloor);
                dialog.dismiss();
            }
        });
        PickerView ceng = (PickerView) mView.findViewById(R.id.cengshu);
        List<String> ceng2 = new ArrayList<>();
        PickerView allceng = (PickerView) mView.findViewById(R.id.allceng);
        List<String> allceng2 = new ArrayList<>();
        // The loop runs with i from 1 to 50, so the wheel has no 0 entry.
        for (int i = 1; i < 51; i++) {
            ceng2.add(i + "");
        }
        ceng.setData(ceng2);
        ceng.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                floor = text;
            }
        });
        for (int i = 1; i < 51; i++) {
            allceng2.add(i + "");
        }
        allceng.setData(allceng2);
        allceng.setOnSelectListener(new PickerView.onSelectListener() {

            @Override
            public void onSelect(String text) {
                totalFloor = text;
            }
        });
        dialog();
    }

    /**
     * Same sheet and null handling as chuzuleixing, but it lists the deposit types.
     */
    private void zulinfangshi() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView sex_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView sex_name = (TextView) mView.findViewById(R.id.king_select);
        sex_name.setText("租赁方式选择");
        sex_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();
        ListView sexListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            // The "zulin" key selects the deposit list in SelectAdapter.
            sexListView.setAdapter(new SelectAdapter(model, this, "zulin"));
            sexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mZulinfangshi.setText(model.getDeposit().get(position).getName());
                    zulinfangshi = model.getDeposit().get(position).getId();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Same sheet and null handling as chuzuleixing, but it lists the sources.
     */
    private void laiyuan() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView laiyuan_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView mTvLaiyuan = (TextView) mView.findViewById(R.id.king_select);
        mTvLaiyuan.setText("来源选择");
        laiyuan_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();
        ListView laiyuanListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            // Any key other than "leixing" or "zulin" makes SelectAdapter use the source list.
            laiyuanListView.setAdapter(new SelectAdapter(model, this, "laiyuan"));
            laiyuanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mLaiyuan.setText(model.getSource().get(position).getName());
                    source = model.getSource().get(position).getId();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Moves every collected value into extras and opens the second step. It is reached only after
     * the checks in onClick pass.
     */
    private void tiaozhuan() {
        Intent intent = new Intent(ZufangAddHouseResouse1Activity.this, ZufangAddHouseResouse2Activity.class);
        intent.putExtra("plotId", plotId);
        intent.putExtra("buildId", buildId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("roomId", roomId);
        // The names are null after a request-5 result, so empty strings are sent instead.
        if (dong != null) {
            intent.putExtra("buildingName", dong + "栋");
        } else {
            intent.putExtra("buildingName", "");
        }
        if (danyuan != null) {
            intent.putExtra("unitName", danyuan + "单元");
        } else {
            intent.putExtra("unitName", "");
        }
        if (fangjian != null) {
            intent.putExtra("roomName", fangjian + "室");
        } else {
            intent.putExtra("roomName", "");
        }
        // The floor, count and picker fields hold decimal digit strings, for example "26" becomes
        // 26.
        intent.putExtra("floor", Integer.parseInt(floor));
        intent.putExtra("totalFloor", Integer.parseInt(totalFloor));
        intent.putExtra("shi", Integer.parseInt(shi3));
        intent.putExtra("ting", Integer.parseInt(ting3));
        intent.putExtra("wei", Integer.parseInt(wei3));
        // Appending "" turns the Editable into a String before parsing, so "2500" becomes 2500.0.
        intent.putExtra("zujin", Double.parseDouble(mFangwuzujin.getText() + ""));
        intent.putExtra("chuzuleixing", chuzuleixing);
        intent.putExtra("mianji", Double.parseDouble(mFangwumianji.getText() + ""));
        intent.putExtra("purpose", purpose);
        intent.putExtra("zulinfangshi", zulinfangshi);
        intent.putExtra("source", source);
        intent.putExtra("owner", mName.getText() + "");
        intent.putExtra("phone", mPhone.getText() + "");
        intent.putExtra("areaId", areaId);
        startActivity(intent);
    }

    /**
     * Creates a new Dialog for each sheet around the current mView. The bottom gravity, y offset
     * of 0 and display width make it sit flush along the bottom edge at full width.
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

    /**
     * A single adapter serves three lists, chosen by a key string. Its getCount, getItem and
     * getView all use the same three-way choice.
     */
    private class SelectAdapter extends BaseAdapter {
        private String type;
        private Context context;
        private ZufangConditionEntity model;

        public SelectAdapter(ZufangConditionEntity model, Context context, String type) {
            this.context = context;
            this.model = model;
            this.type = type;
        }

        @Override
        public int getCount() {
            // "leixing" gives the rent types, "zulin" gives the deposit types, and any other key
            // gives the sources.
            return type.equals("leixing") ? model.getRentType().size() : type.equals("zulin") ? model.getDeposit().size() : model.getSource().size();
        }

        @Override
        public Object getItem(int position) {
            return type.equals("leixing") ? model.getRentType().get(position) : type.equals("zulin") ? model.getDeposit().get(position) : model.getSource().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is cached in the row tag so recycled rows skip findViewById.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.price_six);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (type.equals("leixing")) {
                holder.tv_name.setText(model.getRentType().get(position).getName());
            } else if (type.equals("zulin")) {
                holder.tv_name.setText(model.getDeposit().get(position).getName());
            } else {
                holder.tv_name.setText(model.getSource().get(position).getName());
            }
            return convertView;
        }

        class ViewHolder {
            public TextView tv_name;
        }

    }

    /**
     * Shows the purposes as grid cells and highlights one selected cell. selectedPos starts at 0,
     * matching the default purpose.
     */
    public class YongtuAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private Context mContext;
        private List<ZufangConditionEntity.PurposeEntity> mArrayList = new ArrayList<>();
        private int selectedPos;

        public YongtuAdapter(LayoutInflater mLayoutInflater, Context context,
                             List<ZufangConditionEntity.PurposeEntity> mArrayList) {
            this.mLayoutInflater = mLayoutInflater;
            mContext = context;
            this.mArrayList = mArrayList;

        }

        @Override
        public int getCount() {
            // A null list shows an empty grid instead of failing.
            return mArrayList == null ? 0 : mArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return mArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;

            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.ershoufangaddgenjinitem, parent, false);
                mViewHolder.mName = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.mName.setText(mArrayList.get(position).getName());
            // The selected cell uses its selected state and white text, and every other cell is
            // drawn with blue text.
            if (selectedPos == position) {
                mViewHolder.mName.setSelected(true);
                mViewHolder.mName.setTextColor(Color.parseColor("#ffffff"));
            } else {
                mViewHolder.mName.setSelected(false);
                mViewHolder.mName.setTextColor(Color.parseColor("#3c6dff"));
            }
            return convertView;
        }

        /**
         * Records the new selection and then redraws every cell, so the old highlight is cleared.
         */
        public void notifyDataSetChanged(int position) {
            selectedPos = position;
            notifyDataSetChanged();
        }


        class ViewHolder {
            private TextView mName;

        }
    }

    // Closes this step once the last step of the flow posts its event.
    @Subscriber(tag = "ZufangAddHouseResouse3Activity")
    private void refresh(EventBusEntity entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription that onCreate started, so the bus stops delivering events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }

}
