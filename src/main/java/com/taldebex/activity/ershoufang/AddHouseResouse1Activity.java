/*
 * Collects the first page of a new second-hand house listing and passes every value on to
 * AddHouseResouse2Activity. On create it fetches the purpose and source options; the chosen
 * purpose's isWordbook flag decides which of two position pickers opens. The picked room is then
 * loaded from the server to fill in plot, address, floors and areas. Room layout, floor and source
 * are picked in bottom dialogs built by dialog(), each of which inflates into the shared mView
 * first. The class registers with EventBus on create and unregisters on destroy, and it finishes
 * itself when an event with the "AddHouseResouse3Activity" tag arrives.
 */
package com.taldebex.activity.ershoufang;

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
import com.taldebex.entity.ErshoufangShaixuanConditionEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.view.PickerView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**新增二手房房源的页面
 *
 */
public class AddHouseResouse1Activity extends BaseActivity implements View.OnClickListener {

    private LayoutInflater mLayout;
    private TextView mTvHeadLeft;
    private LinearLayout mLlHeadLeft;
    private TextView mTvHeadTitle;
    private LinearLayout mLlHeadTitle;
    private LinearLayout mLlHeadRight;
    private ImageView mIvMenuShare;
    private TextView mNext;
    private TextView mTvHeadRight;
    private List<String> mListGridView = new ArrayList<String>();
    private AddCustomAdapter mAddCustomAdapter;
    private GridView mAddCustomGridView, mGridview;
    private LinearLayout mSelectHuxing;
    private LinearLayout mSelectLaiyuan;
    private LinearLayout mXiquDetial;
    private RelativeLayout mTitLinear;
    private TextView mHuxing, mHouseDetialTitle, mHouseDetialAdress, mHouseDetialFangjian, mFangwulouceng, mLaiyuan;
    private View mView;
    private LinearLayout mSelectLouceng;
    private Dialog dialog;
    private EditText mName, mPhone, mJianzhumianji, mTaoneimianji, mFangwuzongjia;
    private LinearLayout mLinearHouseDetial;
    private RelativeLayout mSelectHousePosition;
    private YongtuAdapter mYongtuAdapter;
    /**
     * Building, unit and room ids come back from the position pickers, while source and purpose
     * are ids from the options model; tiaozhuan sends all of them on, and each stays 0 until
     * something sets it.
     */
    private int plotId, buildId, unitId, roomId, source, purpose;
    private String dong, danyuan, fangjian;
    /**
     * type is the isWordbook flag of the selected purpose: 1 routes to AddHosueZhuZhaiActivity
     * with request 5, and any other value routes to AddHosueZhuZhai1Activity with request 7.
     * areaId is 0 when the room detail reports isMaintain 0; otherwise it takes the detail's area.
     */
    private int isMaintain, type,areaId;
    /**
     * Stays null until getErshoufangCondition succeeds; laiyuan checks for null, and the purpose
     * grid only has items once this has been set.
     */
    ErshoufangShaixuanConditionEntity model;
    /**
     * Default layout of 3 rooms, 2 halls and 2 baths, replaced by picker scrolls. A picker writes
     * here as soon as it moves, so a cancelled dialog still leaves its last value here, and that
     * value is sent on.
     */
    String shi3 = "3";
    String ting3 = "2";
    String wei3 = "2";
    /**
     * Default floor and total floor. Either a room detail with a nonzero floor or the floor picker
     * overwrites them, and tiaozhuan parses both as integers.
     */
    String floor = "26";
    String totalFloor = "26";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the page can be used so the tagged subscriber below can close it;
        // onDestroy undoes this.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_add_house_resouse);

        mLayout = LayoutInflater.from(this);

        initView();
        // Runs after initView because its callback sets the adapter on mGridview, which must
        // already exist.
        getErshoufangCondition();
    }

    private void initView() {

        mGridview = (GridView) findViewById(R.id.gridview);
        mGridview.setVisibility(View.VISIBLE);

        // Only reachable after the options callback has set the adapter, so model is non-null
        // here. The tapped purpose replaces purpose and type, which changes the picker that the
        // position row opens next.
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                purpose = model.getPurpose().get(position).getId();
                type = model.getPurpose().get(position).getIsWordbook();
                // The overload records the tapped index as the highlighted item and then redraws,
                // so exactly one purpose shows as selected.
                mYongtuAdapter.notifyDataSetChanged(position);
            }
        });
        mSelectHousePosition = (RelativeLayout) findViewById(R.id.select_house_position);

        mSelectHousePosition.setOnClickListener(this);
        mXiquDetial = (LinearLayout) findViewById(R.id.xiqu_detial);
        mXiquDetial.setVisibility(View.GONE);
        mTitLinear = (RelativeLayout) findViewById(R.id.tit_linear);
        mLlHeadLeft = (LinearLayout) findViewById(R.id.ll_head_left);
        mTvHeadLeft = (TextView) findViewById(R.id.tv_head_left);
        mLlHeadLeft.setOnClickListener(this);
        mLlHeadTitle = (LinearLayout) findViewById(R.id.ll_head_title);
        mTvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvHeadTitle.setText("添加房源");
        mLlHeadRight = (LinearLayout) findViewById(R.id.ll_head_right);
        // INVISIBLE rather than GONE, so the header keeps the right slot's width and the title
        // stays in place.
        mLlHeadRight.setVisibility(View.INVISIBLE);
        mIvMenuShare = (ImageView) findViewById(R.id.iv_menu_share);
        mTvHeadRight = (TextView) findViewById(R.id.tv_head_right);
        mAddCustomGridView = (GridView) findViewById(R.id.add_custom_gridView);
        mAddCustomGridView.setVisibility(View.VISIBLE);
        mNext = (TextView) findViewById(R.id.next);
        mNext.setOnClickListener(this);
        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(this, mLayout));
        mListGridView.clear();
        // Three step labels for the header grid; this page fills the first step.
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
        mJianzhumianji = (EditText) findViewById(R.id.jianzhumianji);
        mTaoneimianji = (EditText) findViewById(R.id.taoneimianji);
        mFangwuzongjia = (EditText) findViewById(R.id.fangwuzongjia);
        mHuxing = (TextView) findViewById(R.id.huxing);
        mSelectLaiyuan = (LinearLayout) findViewById(R.id.select_laiyuan);
        mSelectLaiyuan.setOnClickListener(this);
        mLaiyuan = (TextView) findViewById(R.id.laiyuan);
        mName = (EditText) findViewById(io.rong.callkit.R.id.name);
        mPhone = (EditText) findViewById(R.id.phone);
        mSelectLouceng = (LinearLayout) findViewById(R.id.select_louceng);
        mSelectLouceng.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The switch handles the next button, the two position rows, the three picker rows and the
        // back button.
        switch (v.getId()) {
            // The title is set only by a successful room detail response, so an empty title means
            // no position has loaded. After that, all eight inputs must be non-empty before
            // tiaozhuan runs, and values the detail response filled in count as entered.
            case R.id.next:
                if (TextUtils.isEmpty(mHouseDetialTitle.getText())) {
                    Toast.shortToast(this, "请选择房屋位置");
                } else if (TextUtils.isEmpty(mFangwuzongjia.getText()) || TextUtils.isEmpty(mFangwulouceng.getText())
                        || TextUtils.isEmpty(mHuxing.getText()) || TextUtils.isEmpty(mLaiyuan.getText())
                        || TextUtils.isEmpty(mName.getText()) || TextUtils.isEmpty(mPhone.getText())
                        || TextUtils.isEmpty(mJianzhumianji.getText()) || TextUtils.isEmpty(mTaoneimianji.getText())) {
                    Toast.shortToast(this, "请完善房屋信息");
                } else {
                    tiaozhuan();
                }
                break;
            // Both position rows open the same picker. The detail block replaces this row after a
            // load, so tapping it lets the user pick again. The request code tells
            // onActivityResult how to read the result.
            case R.id.select_house_position:
                if (type == 1) {
                    Intent intent1 = new Intent(this, AddHosueZhuZhaiActivity.class);
                    startActivityForResult(intent1, 5);
                } else {
                    Intent intent2 = new Intent(this, AddHosueZhuZhai1Activity.class);
                    startActivityForResult(intent2, 7);
                }
                break;
            case R.id.linear_house_detial:
                if (type == 1) {
                    Intent intent3 = new Intent(this, AddHosueZhuZhaiActivity.class);
                    startActivityForResult(intent3, 5);
                } else {
                    Intent intent4 = new Intent(this, AddHosueZhuZhai1Activity.class);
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
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode is checked. resultCode is ignored, and a null Intent, as when the
        // picker is left without a result, changes nothing.
        switch (requestCode) {
            case 5:
                if (data != null) {
                    // Missing extras read as 0.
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
                    dong = data.getStringExtra("dong");
                    danyuan = data.getStringExtra("danyuan");
                    fangjian = data.getStringExtra("fangjian");
                    // Builds the room label from the typed names; for example dong "5", danyuan
                    // "2" and fangjian "301" give "5栋2单元301室".
                    mHouseDetialFangjian.setText(dong + "栋" + danyuan + "单元" + fangjian + "室");
                    // Passes roomId as the field stands; request 7 sets only plotId and the three
                    // names, so this is 0 or the id from an earlier request-5 pick.
                    getBaseDetial1(roomId, plotId);
                }
                break;
        }
    }

    //获取住宅维护的基本详情
    private void getBaseDetial(int roomId, int plotId) {
        // Loads the picked room's details and writes them straight into the form from the
        // callback.
        HttpUtil.getBasicDetial(roomId, plotId, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    // Swaps the empty position row for the filled detail block, so further taps
                    // come through linear_house_detial.
                    mLinearHouseDetial.setVisibility(View.VISIBLE);
                    mSelectHousePosition.setVisibility(View.GONE);
                    ErshoufangBasicDetial1Entity model = response.model(ErshoufangBasicDetial1Entity.class);
                    mHouseDetialTitle.setText(model.getPlotName());
                    mHouseDetialAdress.setText(model.getAddress());
                    mHouseDetialFangjian.setText(model.getInfo());

                    // Floors are taken only when the detail reports a nonzero floor; otherwise the
                    // earlier label, floor and totalFloor stay. For example, floor 5 of 18 shows
                    // "5/18" and stores "5" and "18".
                    if (model.getDatas().getCeng() != 0) {
                        mFangwulouceng.setText(model.getCeng() + "/" + model.getTotalCeng());
                        floor = model.getCeng();
                        totalFloor = model.getTotalCeng();
                    }
                    // Building and usable area are prefilled as text from the response and can
                    // still be edited before submitting.
                    mJianzhumianji.setText("" + model.getDatas().getBuiltArea());
                    mTaoneimianji.setText("" + model.getDatas().getUsingArea());
                    isMaintain = model.getIsMaintain();
                    if (isMaintain == 0) {
                        areaId = 0;
                    } else {
                        areaId = model.getArea();
                    }
                } else {
                    // On failure the form is left as it was and the server message is shown.
                    Toast.shortToast(AddHouseResouse1Activity.this, response.getMsg());
                }
            }
        });
    }


    /**
     * 手动选择栋、单元、室后获取住宅基本信息
     */
    private void getBaseDetial1(int roomId, int plotId) {
        // Same request as getBaseDetial, but it keeps the room label built from the typed names
        // and does not prefill the two area fields.
        HttpUtil.getBasicDetial(roomId, plotId, new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    mLinearHouseDetial.setVisibility(View.VISIBLE);
                    mSelectHousePosition.setVisibility(View.GONE);
                    ErshoufangBasicDetial1Entity model1 = response.model(ErshoufangBasicDetial1Entity.class);

                    mHouseDetialTitle.setText(model1.getPlotName());
                    mHouseDetialAdress.setText(model1.getAddress());

                    if (model1.getDatas().getCeng() != 0) {
                        mFangwulouceng.setText(model1.getCeng() + "/" + model1.getTotalCeng());
                        floor = model1.getCeng();
                        totalFloor = model1.getTotalCeng();
                    }
                    isMaintain = model1.getIsMaintain();
                    if (isMaintain == 0) {
                        areaId = 0;
                    } else {
                        areaId = model1.getArea();
                    }
                } else {
                    Toast.shortToast(AddHouseResouse1Activity.this, response.getMsg());
                }
            }
        });
    }

    /**
     * 获取新增二手房筛选条件
     */
    private void getErshoufangCondition() {
        HttpUtil.getErshoufangCondition(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    model = response.model(ErshoufangShaixuanConditionEntity.class);
                    // One column per purpose puts all purposes on a single row.
                    mGridview.setNumColumns(model.getPurpose().size());
                    // The first purpose is preselected, which matches YongtuAdapter's highlighted
                    // index starting at 0. On failure nothing is shown and model stays null.
                    purpose = model.getPurpose().get(0).getId();
                    type = model.getPurpose().get(0).getIsWordbook();
                    mGridview.setAdapter(mYongtuAdapter = new YongtuAdapter(mLayout, AddHouseResouse1Activity.this, model.getPurpose()));
                }
            }
        });
    }

    /**
     * Adapter for the purpose row; p is the highlighted index and starts at 0.
     */
    public class YongtuAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private Context mContext;
        private List<ErshoufangShaixuanConditionEntity.PurposeEntity> mArrayList = new ArrayList();
        private int p;

        public YongtuAdapter(LayoutInflater mLayoutInflater, Context mContext, List<ErshoufangShaixuanConditionEntity.PurposeEntity> mList) {
            this.mLayoutInflater = mLayoutInflater;
            this.mContext = mContext;
            this.mArrayList = mList;
        }

        @Override
        public int getCount() {
            // A null list gives an empty grid instead of failing.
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
        public View getView(int position, View convertView, final ViewGroup parent) {
            ViewHolder mViewHolder;
            // A new row view is inflated only when there is none to recycle; a recycled one
            // carries its holder in the tag.
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.ershoufangaddgenjinitem, parent, false);
                mViewHolder.mName = (TextView) convertView.findViewById(io.rong.callkit.R.id.name);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.mName.setText(mArrayList.get(position).getName());
            //选中的Item变色
            if (p == position) {
                mViewHolder.mName.setSelected(true);
                mViewHolder.mName.setTextColor(Color.parseColor("#ffffff"));
            } else {
                mViewHolder.mName.setSelected(false);
                mViewHolder.mName.setTextColor(Color.parseColor("#3c6dff"));
            }

            return convertView;
        }

        public void notifyDataSetChanged(int position) {
            p = position;
            notifyDataSetChanged();
        }

        class ViewHolder {
            private TextView mName;
        }
    }

    /**
     * 户型
     */
    private void huxing() {
        // Inflates a fresh view each time, so the pickers are new on every open while shi3, ting3
        // and wei3 keep their last values.
        mView = mLayout.inflate(R.layout.add_house_style, null);
        TextView mRentOutCancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView mRentOutSure = (TextView) mView.findViewById(R.id.rent_out_sure);
        mRentOutSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the label from the current values; for example 3, 2 and 2 give "3室2厅2卫".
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
        PickerView shi, ting, wei;
        shi = (PickerView) mView.findViewById(R.id.shi);
        List<String> shi2 = new ArrayList<String>();
        ting = (PickerView) mView.findViewById(R.id.ting);
        List<String> ting2 = new ArrayList<String>();
        wei = (PickerView) mView.findViewById(R.id.wei);
        List<String> wei2 = new ArrayList<String>();
        // Room choices run from 0 to 5.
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
        // Hall and bath choices each run from 0 to 3.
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
        // dialog() shows whatever mView holds, so mView must be inflated before this call.
        dialog();
    }

    /**
     * 楼层
     */
    private void louceng() {
        // Floor dialog; its confirm button writes "floor/total", for example "12/30", into the
        // floor field checked by onClick.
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
                mFangwulouceng.setText(floor + "/" + totalFloor);
                dialog.dismiss();
            }
        });
        PickerView ceng, allceng;
        ceng = (PickerView) mView.findViewById(R.id.cengshu);
        List<String> ceng2 = new ArrayList<String>();
        allceng = (PickerView) mView.findViewById(R.id.allceng);
        List<String> allceng2 = new ArrayList<String>();
        // Both pickers offer floors 1 to 50 independently of each other.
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
     * 来源
     */
    private void laiyuan() {
        // Reuses the generic single-list sheet layout and retitles it for source selection.
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView laiyuan_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView tv_title = (TextView) mView.findViewById(R.id.king_select);
        tv_title.setText("来源选择");

        laiyuan_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                dialog.dismiss();
            }
        });

        // The sheet is shown before the list is filled. Without options it opens empty and a toast
        // asks the user to check the network.
        dialog();
        ListView laiyuanListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {

            laiyuanListView.setAdapter(new LaiyuanAdapter(model.getSource(), this));
            laiyuanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Copies the source name into the label and its id into source, then closes
                    // the sheet.
                    mLaiyuan.setText(model.getSource().get(position).getName());
                    source = model.getSource().get(position).getId();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * List adapter for the source options; laiyuan only builds it once model exists.
     */
    private class LaiyuanAdapter extends BaseAdapter {
        private List<ErshoufangShaixuanConditionEntity.SourceEntity> mList;
        private Context context;

        public LaiyuanAdapter(List<ErshoufangShaixuanConditionEntity.SourceEntity> sexList, Context context) {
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
            ViewHolder holder = null;
            // Inflates a row only when there is none to recycle; otherwise it reuses the holder
            // from the view's tag.
            if (convertView == null) {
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
     * Runs only after onClick has checked that every required field is non-empty.
     */
    private void tiaozhuan() {
        Intent intent = new Intent(this, AddHouseResouse2Activity.class);
        intent.putExtra("plotId", plotId);
        intent.putExtra("buildId", buildId);
        intent.putExtra("unitId", unitId);
        intent.putExtra("roomId", roomId);
        // Building, unit and room names exist only after a request-7 pick; after a request-5 pick
        // these stay null and empty names are sent.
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
        // Floor and layout values come from picker text, the picked room or the defaults, so they
        // are always digit strings.
        intent.putExtra("floor", Integer.parseInt(floor));
        intent.putExtra("totalFloor", Integer.parseInt(totalFloor));
        intent.putExtra("shi", Integer.parseInt(shi3));
        intent.putExtra("ting", Integer.parseInt(ting3));
        intent.putExtra("wei", Integer.parseInt(wei3));
        // Area and price are parsed from the edit texts as typed.
        intent.putExtra("buildArea", Double.parseDouble(mJianzhumianji.getText().toString()));
        intent.putExtra("realArea", Double.parseDouble(mTaoneimianji.getText().toString()));
        intent.putExtra("totalPrice", Double.parseDouble(mFangwuzongjia.getText().toString()));
        intent.putExtra("purpose", purpose);
        intent.putExtra("source", source);
        intent.putExtra("owner", mName.getText().toString());
        intent.putExtra("phone", mPhone.getText().toString());
        intent.putExtra("areaId", areaId);
        // This page stays on the back stack, and the tagged event below closes it.
        startActivity(intent);
    }

    public void dialog() {
        // A new Dialog is built and stored on every call. The dismiss listeners read the field
        // when clicked, so they close the latest dialog.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        // Anchors the sheet to the bottom of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.y = 0;// 新位置Y坐标
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        lp.width = d.getWidth(); // 宽度等于屏幕宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Any post with this tag finishes the page; the entity itself is not read.
     */
    @Subscriber(tag = "AddHouseResouse3Activity")
    private void refresh(EventBusEntity entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
