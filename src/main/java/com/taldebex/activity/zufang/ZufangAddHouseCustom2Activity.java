/*
 * Runs the second step of a multi-step form for entering a rental customer's requirements: price,
 * area and floor ranges, a room range, a decoration style, up to three uses and up to three
 * districts. onCreate reads the record being edited from the intent and starts an asynchronous
 * request whose result, `model`, fills the style, use and district pickers. Each picker is a
 * bottom sheet that is inflated into `mView` and shown by dialog(), and its confirm button writes
 * the choice into a label and an id field. tiaozhuan() checks the required fields and passes
 * everything, plus the step-one values from the incoming intent, to ZufangAddHouseCustom3Activity.
 * This activity closes itself when an event tagged "ZufangAddHouseCustom3Activity" is posted.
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
import com.taldebex.view.PickerView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Handles clicks on the title back button, the previous and next buttons, and the four picker rows
 * through the single onClick switch.
 */
public class ZufangAddHouseCustom2Activity extends BaseActivity implements View.OnClickListener{

    private TextView mTitBack;
    private RelativeLayout mActivityAddHouseCustom2;
    private RelativeLayout mTitRelative;
    private TextView mPrevious;
    private TextView mNext;
    private TextView mFangxing;
    private TextView mFengge;
    private TextView mYongtu;
    private TextView mQuyu;
    private EditText mEditZongjia1;
    private EditText mEditZongjia2;
    private EditText mEditMianji1;
    private EditText mEditLouceng1;
    private EditText mEditMianji2;
    private EditText mEditLouceng2;
    private List<String> mListGridView = new ArrayList<>();
    private GridView mAddCustomGridView;
    private AddCustomAdapter mAddCustomAdapter;
    private LinearLayout mLinearFangxing;
    private LinearLayout mLinearFengge;
    private LinearLayout mLinearYongtu;
    private LinearLayout mLinearQuyu;
    /**
     * Inflater created in onCreate and reused for every bottom sheet and for the step indicator
     * adapter.
     */
    private LayoutInflater mLayout;
    /**
     * The sheet that is currently or was most recently shown; dialog() replaces it, so the cancel
     * and confirm handlers dismiss whichever sheet was built last.
     */
    private Dialog dialog;
    /**
     * Root view of the sheet being built; each picker method must inflate it before calling
     * dialog(), which uses it as the dialog content.
     */
    private View mView;
    /**
     * Record id from the intent; it stays 0 when no extras are supplied, and it is forwarded
     * unchanged to the next step.
     */
    private int id;
    /**
     * Existing record used to prefill the form; it is null for a new entry and is forwarded
     * unchanged to the next step.
     */
    private ErshoufangCustomDetialEntity.DatasEntity date;

    /**
     * Lower and upper bounds of the room range, kept as strings because they come straight from
     * the PickerView text and are sent as strings.
     */
    String shi3 = "3";
    String wei3 = "3";
    /**
     * Option lists loaded by getCondition(); they stay null until a successful response arrives,
     * and every picker that needs them checks for that first.
     */
    ErshoufangAddCustomEntity model;
    private int userType;
    private int niandaiId;    //年代id
    private int fenggeId;   //风格id
    /**
     * Comma-joined use ids, for example "1,5", built when the use sheet is confirmed and null
     * after a confirm with nothing selected.
     */
    String yongtuId;  //用途
    /**
     * Names and ids are kept in two parallel lists that are always added to and removed from
     * together, so that they line up when joined on confirm.
     */
    ArrayList<String> yongToSelect = new ArrayList<>();//用途，gridview中已经选择了的数据
    ArrayList<String> yongTuSelectId = new ArrayList<>(); //装id
    /**
     * Comma-joined district ids, built from quyuSelectId the same way yongtuId is built.
     */
    String areaID;//地区
    ArrayList<String> quyuSelect = new ArrayList<>();//地区已经选择的值
    ArrayList<String> quyuSelectId = new ArrayList<>();//地区id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus registration here is paired with unregister in onDestroy, and it lets the
        // finish(EventBusEntity) subscriber close this step.
        super.onCreate(savedInstanceState);
        mLayout = LayoutInflater.from(this);
        EventBus.getDefault().register(this);
        Bundle extras = getIntent().getExtras();
        // Without extras, id and userType keep their default 0 and date stays null, so the form
        // opens empty.
        if (extras != null){
            id = extras.getInt("id");
            date = (ErshoufangCustomDetialEntity.DatasEntity) extras.getSerializable("date");
            userType = extras.getInt("userType");
        }
        setContentView(R.layout.activity_zufang_add_house_custom2);
        // The condition request starts before the views are bound; until it answers, the style,
        // use and district sheets only show a toast.
        getCondition();
        initView();
    }

    private void initView() {
        mLinearFengge = (LinearLayout) findViewById(R.id.linear_fengge);
        mLinearFengge.setOnClickListener(this);
        mFengge = (TextView) findViewById(R.id.fengge);
        mLinearYongtu = (LinearLayout) findViewById(R.id.linear_yongtu);
        mLinearYongtu.setOnClickListener(this);
        mYongtu = (TextView) findViewById(R.id.yongtu);
        mLinearFangxing = (LinearLayout) findViewById(R.id.linear_fangxing);
        mLinearFangxing.setOnClickListener(this);
        mFangxing = (TextView) findViewById(R.id.fangxing);
        mLinearQuyu = (LinearLayout) findViewById(R.id.linear_quyu);
        mLinearQuyu.setOnClickListener(this);
        mQuyu = (TextView) findViewById(R.id.quyu);
        mActivityAddHouseCustom2 = (RelativeLayout) findViewById(R.id.activity_add_house_custom2);
        mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
        mTitBack = (TextView) findViewById(R.id.tit_back);
        mTitBack.setOnClickListener(this);
        mAddCustomGridView = (GridView) findViewById(R.id.add_custom_gridView);
        mEditMianji1 = (EditText) findViewById(R.id.edit_mianji1);
        mEditMianji2 = (EditText) findViewById(R.id.edit_mianji2);
        mEditLouceng1 = (EditText) findViewById(R.id.edit_louceng1);
        mEditLouceng2 = (EditText) findViewById(R.id.edit_louceng2);
        mEditZongjia1 = (EditText) findViewById(R.id.edit_zongjia1);
        mEditZongjia2 = (EditText) findViewById(R.id.edit_zongjia2);
        mPrevious = (TextView) findViewById(R.id.Previous);
        mPrevious.setOnClickListener(this);
        mNext = (TextView) findViewById(R.id.next);
        mNext.setOnClickListener(this);

        // Fills the step indicator with the three step titles and highlights index 2 through
        // setPos.
        mAddCustomGridView.setVisibility(View.VISIBLE);
        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(this,mLayout));
        mListGridView.clear();
        mListGridView.add("基本信息(必填)");
        mListGridView.add("需求信息");
        mListGridView.add("客户状态");
        mAddCustomAdapter.addData(mListGridView);
        mAddCustomAdapter.setPos(2);

        // Edit mode: the range fields are filled with the stored numbers, and the labels are
        // filled with display strings from the record. The matching ids are copied too, so that
        // tiaozhuan() resends them unchanged if the user does not reopen a picker.
        if (date != null){
            mEditMianji1.setText(date.getMinArea()+"");//起始面积
            mEditMianji2.setText(date.getMaxArea()+"");//结束面积
            mEditLouceng1.setText(date.getMinFloor()+"");//起始楼层
            mEditLouceng2.setText(date.getMaxFloor()+"");// 终止楼层
            mEditZongjia1.setText(date.getMinTotal()+ "");//起始总价
            mEditZongjia2.setText(date.getMaxTotal()+"");
            mFengge.setText(date.getFitmentStr());
            mYongtu.setText(date.getPurposeStr());
            mFangxing.setText(date.getShiStr());
            mQuyu.setText(date.getAreasStr());

            // niandaiId is only set here and is never changed on this screen, so the stored year
            // id is passed through to the next step.
            niandaiId = date.getBuiltYear();
            fenggeId = date.getFitment();
            yongtuId = date.getPurpose();
            shi3 = date.getMinShi() + "";
            wei3 = date.getMaxShi() + "";
            // Only the joined id strings are restored, not the per-item selection lists, so the
            // use and district grids open with nothing highlighted even when editing.
            areaID = date.getAreas();

        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tit_back://返回
                onBackPressed();
                break;
            case R.id.next://跳转
                tiaozhuan();
                break;
            case R.id.linear_fangxing://点击房型
                fangxing();
                break;
            case R.id.Previous:
                finish();
                break;
            case R.id.linear_fengge:
                fengge();
                break;
            case R.id.linear_yongtu:
                yongtu();
                break;
            case R.id.linear_quyu:
                quyu();
                break;
        }
    }

    /**
     * Total price from and to, the room label and the district label must all be non-empty; the
     * area and floor fields are optional.
     */
    private void tiaozhuan() {
        if (!TextUtils.isEmpty(mEditZongjia1.getText()) && !TextUtils.isEmpty(mEditZongjia2.getText()) && !TextUtils.isEmpty(mFangxing.getText()) && !TextUtils.isEmpty(mQuyu.getText())){



            Intent intent = new Intent(this, ZufangAddHouseCustom3Activity.class);

            Bundle extras = new Bundle();
            // The step-one values are re-read from this activity's own intent and forwarded, with
            // LaiYuanId and JiBieId defaulting to 0 when absent.
            extras.putString("name", getIntent().getStringExtra("name"));
            extras.putString("phone", getIntent().getStringExtra("phone"));
            extras.putInt("LaiYuanId", getIntent().getIntExtra("LaiYuanId", 0));
            extras.putInt("JiBieId", getIntent().getIntExtra("JiBieId", 0));

            // An empty optional field is sent as 0. Text that cannot be parsed aborts the whole
            // step with the same toast as missing data; for example "3.5" in a floor field fails
            // Integer.parseInt.
            try {
            if(TextUtils.isEmpty(mEditMianji1.getText())){
                extras.putDouble("mianji1", 0);
            } else {
                // Concatenating with "" turns the Editable into a String before parsing.
                extras.putDouble("mianji1", Double.parseDouble("" + mEditMianji1.getText()));
            }
            if(TextUtils.isEmpty(mEditMianji2.getText())){
                extras.putDouble("mianji2", 0);
            } else {
                extras.putDouble("mianji2", Double.parseDouble("" + mEditMianji2.getText()));
            }
            if(TextUtils.isEmpty(mEditLouceng1.getText())){
                extras.putInt("louceng1", 0);
            } else {
                extras.putInt("louceng1", Integer.parseInt("" + mEditLouceng1.getText()));
            }
            if(TextUtils.isEmpty(mEditLouceng2.getText())){
                extras.putInt("louceng2", 0);
            } else {
                extras.putInt("louceng2", Integer.parseInt("" + mEditLouceng2.getText()));
            }
            if(TextUtils.isEmpty(mEditZongjia1.getText())){
                extras.putDouble("zongjia1", 0);
            } else {
                extras.putDouble("zongjia1", Double.parseDouble("" + mEditZongjia1.getText()));
            }
            if(TextUtils.isEmpty(mEditZongjia2.getText())){
                extras.putDouble("zongjia2", 0);
            } else {
                extras.putDouble("zongjia2", Double.parseDouble("" + mEditZongjia2.getText()));
            }
            } catch (NumberFormatException e) {
                Toast.shortToast(this,"请完善客源信息");
                return;
            }


            // The id fields are sent as they stand, so a picker that was never used sends 0 for an
            // int id, or null for yongtu and quyu when nothing was prefilled.
            extras.putInt("niandai",niandaiId);
            extras.putInt("fengge", fenggeId);
            extras.putString("yongtu", yongtuId);
            extras.putString("shi1", shi3);
            extras.putString("shi2", wei3);
            extras.putString("quyu", areaID);

            extras.putInt("id", id);
            extras.putSerializable("date", date);
            extras.putInt("userType",userType);

            intent.putExtras(extras);
            startActivity(intent);
        }else {
            Toast.shortToast(this,"请完善客源信息");
        }
    }

    /**
     * Fetches the rental condition options; on a failed response model stays null and no retry is
     * made from this screen.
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
     * Style picker: a single-choice list backed by SelectAdapter in type 2 mode, which reads
     * model.getFitment().
     */
    private void fengge() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView leixing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView king_select = (TextView) mView.findViewById(R.id.king_select);
        king_select.setText("风格选择");
        // The cancel handler reads the dialog field when it is clicked, which is after dialog()
        // below has assigned the new sheet.
        leixing_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The sheet is shown before the model check, so with no model it opens with an empty list
        // beside the network toast.
        dialog();
        ListView leixingListView = (ListView) mView.findViewById(R.id.list_rent_out_type);

        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            leixingListView.setAdapter(new SelectAdapter(model, ZufangAddHouseCustom2Activity.this, 2));//2，代表风格条件
            leixingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                    // The list position indexes model.getFitment() directly, because SelectAdapter
                    // lists the items in that same order.
                    mFengge.setText(model.getFitment().get(pos).getName());
                    fenggeId = model.getFitment().get(pos).getId();
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Use picker: a multi-select grid that toggles entries in yongToSelect and yongTuSelectId;
     * confirm joins them into the label and yongtuId.
     */
    private void yongtu() {
        mView = mLayout.inflate(R.layout.quyu, null);
        GridView gridView = (GridView) mView.findViewById(R.id.my_grid);
        TextView area_select = (TextView) mView.findViewById(R.id.area_select);

        area_select.setText("用途选择");
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            YongtuGridAdatper gridAdatper = new YongtuGridAdatper((ArrayList<ErshoufangAddCustomEntity.PurposeEntity>) model.getPurpose(), this);
            gridView.setAdapter(gridAdatper);
            dialog();
            TextView area_select_cancel = (TextView) mView.findViewById(R.id.area_select_cancel);
            TextView buy_house_queding = (TextView) mView.findViewById(R.id.buy_house_queding);
            // Cancel only dismisses the sheet; toggles already made stay in the activity-level
            // lists and reappear the next time the sheet opens.
            area_select_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buy_house_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With nothing selected, the shown text and yongtuId are cleared.
                    if (yongToSelect.size() < 1){
                        dialog.dismiss();
                        mYongtu.setText("");
                        yongtuId = null;
                    }else {
                        // The names and ids are joined with commas, and the trailing comma is then
                        // removed. For example, names [A, B] with ids ["1", "5"] give the label
                        // "A,B" and the yongtuId "1,5". The size check above guarantees at least
                        // one character to delete.
                        StringBuilder sbb = new StringBuilder();
                        StringBuffer sbb1 = new StringBuffer();
                        for (String ss : yongToSelect) {
                            sbb.append(ss);
                            sbb.append(",");
                        }
                        for (String s : yongTuSelectId) {
                            sbb1.append(s + ",");
                        }
                        sbb.deleteCharAt(sbb.length() - 1);
                        sbb1.deleteCharAt(sbb1.length() - 1);
                        yongtuId = sbb1.toString();
                        String str = sbb.toString();
                        mYongtu.setText(str);
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Room picker: two PickerViews offering 0 to 5 for the lower and upper room counts; only
     * confirm commits the pair.
     */
    private void fangxing() {
        mView = mLayout.inflate(R.layout.add_house_style1, null);
        TextView mRentOutCancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView mRentOutSure = (TextView) mView.findViewById(R.id.rent_out_sure);
        // The pending picks start at the current bounds, so confirming without scrolling keeps
        // them; the array is final so the anonymous listeners can write into it.
        final String[] range = {shi3, wei3};
        mRentOutSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shi3 = range[0];
                wei3 = range[1];
                // The label shows the range as, for example, "2至4室"; tiaozhuan() only checks that
                // this label is non-empty.
                mFangxing.setText(shi3 + "至" + wei3 + "室");
                dialog.dismiss();
            }
        });

        mRentOutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        PickerView shi = (PickerView) mView.findViewById(R.id.shi);
        List<String> shi2 = new ArrayList<>();
        PickerView wei = (PickerView) mView.findViewById(R.id.wei);
        List<String> wei2 = new ArrayList<>();

        for (int i = 0; i < 6; i++) {
            shi2.add(i + "");
        }

        shi.setData(shi2);
        shi.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Scrolling records the choice, which becomes shi3 only when the sheet is confirmed.
                range[0] = text;
            }
        });

        for (int i = 0; i < 6; i++) {
            wei2.add(i + "");
        }
        wei.setData(wei2);
        wei.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // The upper value is recorded the same way and becomes wei3 only on confirm.
                range[1] = text;
            }
        });
        dialog();
    }

    /**
     * District picker: works like yongtu() with quyuSelect and quyuSelectId. A confirm with
     * nothing selected clears the label, and tiaozhuan() then refuses to continue until a district
     * is chosen again.
     */
    private void quyu() {
        mView = mLayout.inflate(R.layout.quyu, null);
        GridView gridView = (GridView) mView.findViewById(R.id.my_grid);

        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            QuyuGridAdatper gridAdatper = new QuyuGridAdatper((ArrayList<ErshoufangAddCustomEntity.DdEntity>) model.getDd(), this);
            gridView.setAdapter(gridAdatper);
            dialog();
            TextView area_select_cancel = (TextView) mView.findViewById(R.id.area_select_cancel);
            TextView buy_house_queding = (TextView) mView.findViewById(R.id.buy_house_queding);
            area_select_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            buy_house_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (quyuSelect.size() < 1){
                        dialog.dismiss();
                        mQuyu.setText("");
                    }else {
                        StringBuilder sbb = new StringBuilder();
                        StringBuffer sbb1 = new StringBuffer();
                        for (String ss : quyuSelect) {
                            sbb.append(ss);
                            sbb.append(",");
                        }
                        for (String s : quyuSelectId) {
                            sbb1.append(s + ",");
                        }
                        sbb.deleteCharAt(sbb.length() - 1);
                        sbb1.deleteCharAt(sbb1.length() - 1);
                        // The joined ids become areaID, which is sent as "quyu" to the next step.
                        areaID = sbb1.toString();
                        String str = sbb.toString();
                        mQuyu.setText(str);
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Wraps the current mView in a new bottom-anchored dialog as wide as the default display, then
     * shows it; each call makes a fresh Dialog and replaces the field.
     */
    public void dialog() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.y = 0; // 新位置Y坐标
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Adapter for the single-choice list. mType selects which option list of the entity it shows:
     * 1 build year, 2 style, 3 use, 4 district; this screen only uses 2.
     */
    private class SelectAdapter extends BaseAdapter {
        private ErshoufangAddCustomEntity mEntity;
        private Context context;
        private int mType;
        private int size;

        public SelectAdapter(ErshoufangAddCustomEntity sexList, Context context, int type) {
            this.context = context;
            mEntity = sexList;
            mType = type;
        }

        @Override
        public int getCount() {
            // A type outside 1 to 4 leaves size unchanged, which is 0 on a new adapter.
            if (mType == 1) {
                size = mEntity.getBuildYear().size();
            } else if (mType == 2) {
                size = mEntity.getFitment().size(); //风格
            } else if (mType == 3) {
                size = mEntity.getPurpose().size();    //用途
            } else if (mType == 4) {
                size = mEntity.getDd().size();
            }
            return size;
        }

        @Override
        public Object getItem(int i) {
            // getItem returns the position itself; callers look up the real entry in the model by
            // position.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // Standard view recycling: the holder stored in the tag avoids a findViewById call on
            // reused rows.
            if (view == null) {
                view = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.price_six);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            if (mType == 1) {
                holder.tv_name.setText(mEntity.getBuildYear().get(i).getName());
            } else if (mType == 2) {
                holder.tv_name.setText(mEntity.getFitment().get(i).getName());
            } else if (mType == 3) {
                holder.tv_name.setText(mEntity.getPurpose().get(i).getName());
            } else if (mType == 4) {
                holder.tv_name.setText(mEntity.getDd().get(i).getName());
            }
            return view;
        }

        class ViewHolder {
            public TextView tv_name;
        }
    }
    /**
     * Closes this step when an event with this tag is posted, so that the back stack does not keep
     * the intermediate form.
     */
    @Subscriber(tag = "ZufangAddHouseCustom3Activity")
    private void finish(EventBusEntity entity) {
            finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Grid adapter for uses; selection state lives in the activity's yongToSelect and
     * yongTuSelectId lists, not in the adapter.
     */
    private class YongtuGridAdatper extends BaseAdapter {
        private ArrayList<ErshoufangAddCustomEntity.PurposeEntity> areasList;
        private Context context;

        public YongtuGridAdatper(ArrayList<ErshoufangAddCustomEntity.PurposeEntity> areasList, Context context) {
            this.areasList = areasList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return areasList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup p) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.quyu_item_select, p, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_show.setText(areasList.get(position).getName());
            // 复用的视图先清除选中状态
            holder.tv_show.setSelected(false);
            // The highlight is restored by matching display names, so two options with the same
            // name would both appear selected.
            for (int i = 0; i < yongToSelect.size(); i++) {
                if (yongToSelect.get(i).toString().equals(holder.tv_show.getText().toString())) {
                    holder.tv_show.setSelected(true);
                }
            }
            // The holder is copied into a final variable so the click listener can reach the same
            // recycled view.
            final ViewHolder holder1 = holder;
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder1.tv_show.isSelected()) {
                        holder1.tv_show.setSelected(false);
                        // Removal is by value, so the name and id removed are the first equal
                        // entries; for example, deselecting id 5 removes the string "5" from
                        // yongTuSelectId.
                        if(yongToSelect.contains(areasList.get(position).getName())){
                            yongToSelect.remove(areasList.get(position).getName());
                            yongTuSelectId.remove(areasList.get(position).getId() + "");
                        }
                    } else if (yongToSelect.size() < 3) {
                        holder1.tv_show.setSelected(true);
                        yongToSelect.add(areasList.get(position).getName());
                        yongTuSelectId.add(areasList.get(position).getId() + "");
                    } else {
                        android.widget.Toast.makeText(context, "最多只能选择三个用途", android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_show;
        }
    }

    /**
     * Grid adapter for districts; it mirrors YongtuGridAdatper but stores the selection in
     * quyuSelect and quyuSelectId.
     */
    private class QuyuGridAdatper extends BaseAdapter {
        private ArrayList<ErshoufangAddCustomEntity.DdEntity> areasList;
        private Context context;

        public QuyuGridAdatper(ArrayList<ErshoufangAddCustomEntity.DdEntity> areasList, Context context) {
            this.areasList = areasList;
            this.context = context;
        }

        @Override
        public int getCount() {
            return areasList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup p) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.quyu_item_select, p, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_show.setText(areasList.get(position).getName());
            // 复用的视图先清除选中状态
            holder.tv_show.setSelected(false);
            // The highlight is restored by matching names against quyuSelect after the reset
            // above, so a recycled cell does not keep the state of another district.
            for (int i = 0; i < quyuSelect.size(); i++) {
                if (quyuSelect.get(i).toString().equals(holder.tv_show.getText().toString())) {
                    holder.tv_show.setSelected(true);
                }
            }
            final ViewHolder holder1 = holder;
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected cell deselects it and drops its name and id; tapping an
                    // unselected one adds it only while fewer than three districts are chosen.
                    if (holder1.tv_show.isSelected()) {
                        holder1.tv_show.setSelected(false);
                        if(quyuSelect.contains(areasList.get(position).getName())){
                            quyuSelect.remove(areasList.get(position).getName());
                            quyuSelectId.remove(areasList.get(position).getId() + "");
                        }
                    } else if (quyuSelect.size() < 3) {
                        holder1.tv_show.setSelected(true);
                            quyuSelect.add(areasList.get(position).getName());
                            quyuSelectId.add(areasList.get(position).getId() + "");

                    } else {
                        android.widget.Toast.makeText(context, "最多只能选择三个区域", android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_show;
        }
    }
}
