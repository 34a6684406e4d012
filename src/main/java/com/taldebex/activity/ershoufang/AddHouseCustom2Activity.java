/*
 * Collects the second step of a three-step customer form: minimum and maximum values from six text
 * fields, plus picks for era (年代), style (风格), purpose (用途), room range (户型) and district (区域).
 * onCreate reads an id, a user type and an optional detail entity from the extras, starts an
 * asynchronous fetch of the option lists into model, and prefills the form when the entity is
 * present. Each label row inflates a sheet layout into mView and then calls dialog(), which shows
 * that view at the bottom of the screen. Each choice updates a visible label and an id field.
 * tiaozhuan checks the input and forwards it, together with the step-one extras, to
 * AddHouseCustom3Activity. An EventBus event tagged "AddHouseCustom3Activity" closes this screen.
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
import com.taldebex.view.PickerView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Registers itself on the default EventBus in onCreate and unregisters in onDestroy, so the tagged
 * finish event only reaches a live instance.
 */
public class AddHouseCustom2Activity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLinearNiandai;
    private TextView mNiandai;
    private TextView mFengge;
    private LinearLayout mLinearFengge;
    private TextView mYongtu;
    private LinearLayout mLinearYongtu;
    private TextView mFangxing;
    private LinearLayout mLinearFangxing;
    private TextView mQuyu;
    private LinearLayout mLinearQuyu;
    private RelativeLayout mActivityAddHouseCustom2;
    private RelativeLayout mTitRelative;
    private TextView mTitBack;
    private GridView mAddCustomGridView;
    private EditText mEditMianji1;
    private EditText mEditMianji2;
    private EditText mEditLouceng1;
    private EditText mEditLouceng2;
    private EditText mEditZongjia1;
    private EditText mEditZongjia2;
    private TextView mPrevious;
    private TextView mNext;
    private LayoutInflater mLayout;
    private AddCustomAdapter mAddCustomAdapter;
    /**
     * Titles of the three form steps, passed to the step grid at the top of the screen.
     */
    private List<String> mListGridView = new ArrayList<String>();
    /**
     * The sheet that is currently shown. Every dialog() call replaces it, and every cancel or pick
     * handler dismisses whatever this field holds when the handler runs.
     */
    private Dialog dialog;
    /**
     * Content view for the next dialog() call. Each picker must inflate into this field before
     * calling dialog(), or the sheet shows the previous picker's layout.
     */
    private View mView;
    /**
     * Lower and upper room counts, kept as strings. They start at "3", are overwritten by prefill
     * or by confirming the 户型 sheet, and are sent as "shi1" and "shi2".
     */
    String shi3 = "3";
    String wei3 = "3";

    /**
     * Id of the chosen era option. It stays 0 until a pick or a prefill sets it, and 0 is what
     * gets forwarded in that case.
     */
    private int niandaiId;

    private int userType;

    private int id;

    /**
     * Detail entity supplied when an existing record is opened. It is null for a new entry, drives
     * the prefill, and is forwarded unchanged to the next step.
     */
    private ErshoufangCustomDetialEntity.DatasEntity date;
    private int fenggeId;

    /**
     * Parallel lists of the chosen purpose names and their ids as strings. The grid adapter adds
     * to both together and removes from both by value, and it allows at most three entries.
     */
    ArrayList<String> yongToSelect = new ArrayList<>();
    ArrayList<String> yongTuSelectId = new ArrayList<>();
    /**
     * Option lists returned by the server. This is null until a successful response arrives, and
     * every picker checks it and shows a network toast instead of options while it is null.
     */
    ErshoufangAddCustomEntity model;
    /**
     * Comma-joined purpose ids built on confirm, for example "2,5". It is set to null when the
     * user confirms with nothing picked.
     */
    String yongtuId;
    ArrayList<String> quyuSelect = new ArrayList<>();
    ArrayList<String> quyuSelectId = new ArrayList<>();
    /**
     * Comma-joined district ids built the same way as yongtuId, or taken from the detail entity
     * when prefilling.
     */
    String areaID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window over the keyboard instead of resizing it, so the bottom
        // buttons keep their place while a number field is edited.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mLayout = LayoutInflater.from(AddHouseCustom2Activity.this);
        EventBus.getDefault().register(this);
        // Without extras, id and userType stay 0 and date stays null, so the form opens empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getInt("id");
            userType = bundle.getInt("userType");
            date = (ErshoufangCustomDetialEntity.DatasEntity) bundle.getSerializable("date");
        }
        // The layout must be set before initView, because every findViewById there relies on it.
        setContentView(R.layout.activity_add_house_custom2);
        // The fetch only starts here. A picker opened before the response arrives still finds
        // model null.
        getCondition();
        initView();


    }

    private void initView() {
        mLinearNiandai = (LinearLayout) findViewById(R.id.linear_niandai);
        mLinearNiandai.setOnClickListener(this);
        mNiandai = (TextView) findViewById(R.id.niandai);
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
        mAddCustomGridView.setVisibility(View.VISIBLE);
        // The step grid is filled with the three titles, and position 2 is handed to the adapter.
        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(AddHouseCustom2Activity.this, mLayout));
        mListGridView.clear();
        mListGridView.add("基本信息(必填)");
        mListGridView.add("需求信息");
        mListGridView.add("客户状态");

        mAddCustomAdapter.addData(mListGridView);
        mAddCustomAdapter.setPos(2);


        // Prefill for an existing record. Appending "" turns each numeric getter result into field
        // text, and the ids and room strings are restored so they can be forwarded even if the
        // user never reopens a picker.
        if (date != null) {
            mEditMianji1.setText(date.getMinArea() + "");
            mEditMianji2.setText(date.getMaxArea() + "");
            mEditLouceng1.setText(date.getMinFloor() + "");
            mEditLouceng2.setText(date.getMaxFloor() + "");
            mEditZongjia1.setText(date.getMinTotal() + "");
            mEditZongjia2.setText(date.getMaxTotal() + "");
            mNiandai.setText(date.getBuiltYearStr());
            mFengge.setText(date.getFitmentStr());
            mYongtu.setText(date.getPurposeStr());
            mFangxing.setText(date.getShiStr());
            mQuyu.setText(date.getAreasStr());

            // Only the ids are restored, not yongToSelect or quyuSelect, so the purpose and
            // district grids open with nothing highlighted even when a prefilled label is shown.
            niandaiId = date.getBuiltYear();
            fenggeId = date.getFitment();
            yongtuId = date.getPurpose();
            shi3 = date.getMinShi() + "";
            wei3 = date.getMaxShi() + "";
            areaID = date.getAreas();

        }
    }

    @Override
    public void onClick(View v) {
        // Every clickable view registered in initView is dispatched here by id. Previous only
        // finishes this screen, which returns to whatever opened it.
        switch (v.getId()) {
            case R.id.tit_back:
                onBackPressed();
                break;
            case R.id.next:
                tiaozhuan();
                break;
            case R.id.linear_fangxing:  //户型
                fangxing();
                break;
            case R.id.Previous:
                finish();
                break;
            case R.id.linear_niandai:  //年代
                niandai();
                break;
            case R.id.linear_fengge: //风格
                fengge();
                break;
            case R.id.linear_yongtu: //用途
                yongtu();
                break;
            case R.id.linear_quyu://区域
                quyu();
                break;
        }

    }

    private void tiaozhuan() {
        // The two pairs of fields checked by isNumber must each parse as a double, so none of them
        // may be empty. The two 户型 and 区域 labels must be non-empty, so a room range and at least
        // one district must have been confirmed or prefilled. The two floor fields are not checked
        // here.
        if (isNumber(mEditMianji1.getText()) &&
                isNumber(mEditMianji2.getText()) &&
                isNumber(mEditZongjia1.getText()) &&
                isNumber(mEditZongjia2.getText()) &&
                !TextUtils.isEmpty(mFangxing.getText()) &&
                !TextUtils.isEmpty(mQuyu.getText())) {
            Intent intent = new Intent(AddHouseCustom2Activity.this, AddHouseCustom3Activity.class);

            Bundle bundle = new Bundle();
            // Step-one values arrive in this activity's own intent and are copied through. A
            // missing int extra becomes 0.
            bundle.putString("name", getIntent().getStringExtra("name"));
            bundle.putString("phone", getIntent().getStringExtra("phone"));
            bundle.putInt("LaiYuanId", getIntent().getIntExtra("LaiYuanId", 0));
            bundle.putInt("JiBieId", getIntent().getIntExtra("JiBieId", 0));
            if (TextUtils.isEmpty(mEditMianji1.getText())) {
                bundle.putDouble("mianji1", 0);
            } else {
                bundle.putDouble("mianji1", Double.parseDouble(mEditMianji1.getText() + ""));

            }

            if (TextUtils.isEmpty(mEditMianji2.getText())) {
                bundle.putDouble("mianji2", 0);
            } else {
                bundle.putDouble("mianji2", Double.parseDouble(mEditMianji2.getText() + ""));
            }

            // An empty floor field is sent as 0. Otherwise the text is parsed as an int, so "12"
            // becomes 12.
            if (TextUtils.isEmpty(mEditLouceng1.getText())) {
                bundle.putInt("louceng1", 0);
            } else {
                bundle.putInt("louceng1", Integer.parseInt(mEditLouceng1.getText() + ""));
            }


            if (TextUtils.isEmpty(mEditLouceng2.getText())) {
                bundle.putInt("louceng2", 0);
            } else {
                bundle.putInt("louceng2", Integer.parseInt(mEditLouceng2.getText() + ""));
            }


            if (TextUtils.isEmpty(mEditZongjia1.getText())) {
                bundle.putDouble("zongjia1", 0);
            } else {
                bundle.putDouble("zongjia1", Double.parseDouble(mEditZongjia1.getText() + ""));
            }


            if (TextUtils.isEmpty(mEditZongjia2.getText())) {
                bundle.putDouble("zongjia2", 0);
            } else {
                bundle.putDouble("zongjia2", Double.parseDouble(mEditZongjia2.getText() + ""));
            }


            // Ids that were never picked or prefilled go out as their defaults: 0 for the int ids
            // and null for the joined id strings.
            bundle.putInt("niandai", niandaiId);

            bundle.putInt("fengge", fenggeId);
            bundle.putString("yongtu", yongtuId);
            // The room bounds are stored in shi3 and wei3 but sent under the keys "shi1" and
            // "shi2".
            bundle.putString("shi1", shi3);
            bundle.putString("shi2", wei3);
            bundle.putString("quyu", areaID);


            // The record id, the detail entity and the user type are passed on as received, so the
            // next step gets the same context.
            bundle.putInt("id", id);
            bundle.putSerializable("date", date);
            bundle.putInt("userType", userType);
            intent.putExtras(bundle);
            startActivity(intent);

        } else {
            // Any failed check leaves the user on this screen with a single prompt asking to
            // complete the information.
            Toast.shortToast(AddHouseCustom2Activity.this, "请完善客源信息");
        }
    }

    /**
     * Appending "" turns the CharSequence into a String before parsing. "12.5" returns true, while
     * "" and "abc" throw NumberFormatException and return false. Forms Double accepts, such as " 3
     * " or "1e3", also return true.
     */
    private boolean isNumber(CharSequence text) {
        try {
            Double.parseDouble(text + "");
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    private void getCondition() {
        // The callback stores the parsed option lists only when the response succeeds. A failed
        // request leaves model null, and every picker then falls back to the network toast.
        HttpUtil.getErshoufangCustomCondition(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.isSuccess()) {
                    model = response.model(ErshoufangAddCustomEntity.class);

                }
            }
        });
    }


    /*
    * 年代选择
    * */
    private void niandai() {
        // The confirm button is hidden because a single tap on an era already commits it.
        mView = mLayout.inflate(R.layout.add_house_gridview, null);
        TextView mAreaSelectCancel = (TextView) mView.findViewById(R.id.area_select_cancel);
        TextView mAreaSelect = (TextView) mView.findViewById(R.id.area_select);
        TextView buy_house_queding = ((TextView) mView.findViewById(R.id.buy_house_queding));
        buy_house_queding.setVisibility(View.GONE);
        GridView mMyGrid = (GridView) mView.findViewById(R.id.my_grid);
        mAreaSelect.setText("年代选择");
        mAreaSelectCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The sheet is shown before model is checked, so with no data it opens empty and the toast
        // appears over it.
        dialog();

        if (model == null) {
            Toast.shortToast(AddHouseCustom2Activity.this, "未获取到数据，请查看网络");
        } else {
            // Type 1 makes SelectAdapter render the build-year list.
            mMyGrid.setAdapter(new SelectAdapter(model, AddHouseCustom2Activity.this, 1));
            mMyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The tapped position indexes the same build-year list the adapter renders, so
                    // the label and the id come from one entry.
                    mNiandai.setText("" + model.getBuildYear().get(position).getName());
                    niandaiId = model.getBuildYear().get(position).getId();
                    dialog.dismiss();
                }
            });
        }
    }

    /*
    * 风格选择
    * */
    private void fengge() {
        // This sheet reuses a list layout whose ids carry rent-out names. Only the title text and
        // the list contents change.
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView leixing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView king_select = (TextView) mView.findViewById(R.id.king_select);
        king_select.setText("风格选择");
        leixing_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The sheet is shown before the list is looked up and before model is checked, so an empty
        // sheet can appear beside the toast.
        dialog();
        ListView leixingListView = (ListView) mView.findViewById(R.id.list_rent_out_type);

        if (model == null) {
            Toast.shortToast(AddHouseCustom2Activity.this, "未获取到数据，请查看网络");
        } else {
            // Type 2 makes SelectAdapter render the fitment list.
            leixingListView.setAdapter(new SelectAdapter(model, AddHouseCustom2Activity.this, 2));
            leixingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mFengge.setText(model.getFitment().get(position).getName());
                    fenggeId = model.getFitment().get(position).getId();
                    dialog.dismiss();
                }
            });
        }

    }

    //用途
    private void yongtu() {
        // Unlike the era and style sheets, this one is only shown when model is present. Without
        // data, only the toast appears.
        mView = mLayout.inflate(R.layout.quyu, null);
        GridView gridView = (GridView) mView.findViewById(R.id.my_grid);
        TextView areaSelect = (TextView) mView.findViewById(R.id.area_select);
        areaSelect.setText("用途选择");
        if (model == null) {
            Toast.shortToast(AddHouseCustom2Activity.this, "未获取到数据，请查看网络");
        } else {
            // The cast hands the adapter the purpose list as an ArrayList.
            YongtuGridAdatper gridAdatper = new YongtuGridAdatper((ArrayList<ErshoufangAddCustomEntity.PurposeEntity>) model.getPurpose(), AddHouseCustom2Activity.this);
            gridView.setAdapter(gridAdatper);
            dialog();
            TextView area_select_cancel = (TextView) mView.findViewById(R.id.area_select_cancel);
            TextView buy_house_queding = (TextView) mView.findViewById(R.id.buy_house_queding);
            area_select_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buy_house_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming with nothing selected clears the label and yongtuId.
                    if (yongToSelect.size() < 1) {
                        dialog.dismiss();
                        mYongtu.setText("");
                        yongtuId = null;
                    } else {
                        // The names and ids are joined with a trailing comma, and one character is
                        // then removed from each. Names ["A","B"] with ids ["2","5"] give the
                        // label "A,B" and yongtuId "2,5". Both lists are known to be non-empty in
                        // this branch, so deleteCharAt never gets index -1.
                        StringBuilder sbb = new StringBuilder();
                        StringBuffer sbb1 = new StringBuffer();

                        // The selections live in fields, so the picks survive closing the sheet.
                        // Reopening it rebuilds the grid, which highlights them again.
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

    //区域
    private void quyu() {
        // Reuses the purpose sheet layout but leaves its title text unchanged.
        mView = mLayout.inflate(R.layout.quyu, null);
        GridView gridView = (GridView) mView.findViewById(R.id.my_grid);
        if (model == null) {
            Toast.shortToast(AddHouseCustom2Activity.this, "未获取到数据，请查看网络");
        } else {
            // Same flow as yongtu, but over the district list, with the results going to
            // quyuSelect, quyuSelectId and areaID.
            QuyuGridAdatper gridAdatper = new QuyuGridAdatper((ArrayList<ErshoufangAddCustomEntity.DdEntity>) model.getDd(), AddHouseCustom2Activity.this);
            gridView.setAdapter(gridAdatper);
            dialog();
            TextView area_select_cancel = (TextView) mView.findViewById(R.id.area_select_cancel);
            TextView buy_house_queding = (TextView) mView.findViewById(R.id.buy_house_queding);
            area_select_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            buy_house_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming with nothing selected clears only the label. areaID keeps its
                    // previous value, but tiaozhuan still refuses to continue because the label is
                    // empty.
                    if (quyuSelect.size() < 1) {
                        dialog.dismiss();
                        mQuyu.setText("");
                    } else {
                        StringBuilder sbb = new StringBuilder();
                        StringBuffer sbb1 = new StringBuffer();

                        for (String ss : quyuSelect) {
                            sbb.append(ss);
                            sbb.append(",");
                        }
                        for (String s : quyuSelectId) {
                            sbb1.append(s + ",");
                        }

                        // Removes the trailing commas. For example, ids ["7","9","11"] become
                        // areaID "7,11"… more precisely "7,9,11".
                        sbb.deleteCharAt(sbb.length() - 1);
                        sbb1.deleteCharAt(sbb1.length() - 1);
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
     * 适配器
     */
    private class YongtuGridAdatper extends BaseAdapter {
        /**
         * Grid adapter for the purpose options. Tapping a cell toggles it in the activity's
         * yongToSelect and yongTuSelectId lists, capped at three picks.
         */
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
        public Object getItem(int position) {
            // Returns the position rather than the entity. Nothing in this class reads it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                // A new cell is inflated with the grid as parent but not attached. Its holder is
                // stored in the tag so recycled cells skip the lookups.
                convertView = LayoutInflater.from(context).inflate(R.layout.quyu_item_select, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_show.setText(areasList.get(position).getName());
            // A recycled cell may still show the selected state from another row, so it is cleared
            // first and then set again only if its name appears in yongToSelect.
            holder.tv_show.setSelected(false);
            for (int i = 0; i < yongToSelect.size(); i++) {
                // Matching is by display name, not id, so two options with the same name would
                // both show as selected.
                if (yongToSelect.get(i).toString().equals(holder.tv_show.getText().toString())) {
                    holder.tv_show.setSelected(true);
                }
            }
            // The listener needs a final reference to this holder. The position parameter is also
            // final for the same reason.
            final ViewHolder holder1 = holder;

            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A selected cell is deselected, and its name and id string are removed from
                    // both lists. The contains check skips the removal if the name is not there.
                    if (holder1.tv_show.isSelected()) {
                        holder1.tv_show.setSelected(false);
                        if (yongToSelect.contains(areasList.get(position).getName())) {
                            yongToSelect.remove(areasList.get(position).getName());
                            yongTuSelectId.remove(areasList.get(position).getId() + "");
                        }


                    } else {
                        // With three picks already made, a fourth tap leaves every state unchanged
                        // and only shows the limit toast.
                        if (yongToSelect.size() < 3) {
                            holder1.tv_show.setSelected(true);
                            yongToSelect.add(areasList.get(position).getName());
                            yongTuSelectId.add(areasList.get(position).getId() + "");
                        } else {
                            android.widget.Toast.makeText(context, "最多只能选择三个用途", android.widget.Toast.LENGTH_SHORT).show();
                        }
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
     * Grid adapter for the district options. It behaves like YongtuGridAdatper but works on
     * quyuSelect and quyuSelectId, with its own toast for the three-pick limit.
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
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.quyu_item_select, parent, false);
                holder = new ViewHolder();
                holder.tv_show = (TextView) convertView.findViewById(R.id.tv_show);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_show.setText(areasList.get(position).getName());
            // Clears the recycled selected state before matching names against quyuSelect.
            holder.tv_show.setSelected(false);

            for (int i = 0; i < quyuSelect.size(); i++) {
                if (quyuSelect.get(i).toString().equals(holder.tv_show.getText().toString())) {
                    holder.tv_show.setSelected(true);
                }
            }
            final ViewHolder holder1 = holder;
            holder.tv_show.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting removes the name and the id string by value, which keeps the two
                    // district lists the same length.
                    if (holder1.tv_show.isSelected()) {
                        holder1.tv_show.setSelected(false);
                        if (quyuSelect.contains(areasList.get(position).getName())) {
                            quyuSelect.remove(areasList.get(position).getName());
                            quyuSelectId.remove(areasList.get(position).getId() + "");
                        }


                    } else {
                        // A new district is only added while fewer than three are chosen.
                        if (quyuSelect.size() < 3) {
                            holder1.tv_show.setSelected(true);
                            quyuSelect.add(areasList.get(position).getName());
                            quyuSelectId.add(areasList.get(position).getId() + "");
                        } else {
                            android.widget.Toast.makeText(context, "最多只能选择三个区域", android.widget.Toast.LENGTH_SHORT).show();
                        }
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
     * Single-choice list adapter whose mType selects the source list: 1 for build years, 2 for
     * fitment, 3 for purpose and 4 for districts. Only types 1 and 2 are created in this activity.
     */
    private class SelectAdapter extends BaseAdapter {
        private Context context;
        private ErshoufangAddCustomEntity mEntity;
        private int mType;
        /**
         * Holds the count computed in getCount. It stays 0 if mType is none of 1 to 4, so such an
         * adapter shows no rows.
         */
        private int size;

        public SelectAdapter(ErshoufangAddCustomEntity sexList, Context context, int type) {
            this.context = context;
            this.mEntity = sexList;
            this.mType = type;
        }

        @Override
        public int getCount() {
            // Recounted on every call, so the count always reflects the current size of the chosen
            // list.
            if (mType == 1) {
                size = mEntity.getBuildYear().size();
            } else if (mType == 2) {
                size = mEntity.getFitment().size();
            } else if (mType == 3) {
                size = mEntity.getPurpose().size();
            } else if (mType == 4) {
                size = mEntity.getDd().size();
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
            View view = convertView;
            if (convertView == null) {
                // Inflated without a parent. The holder caches the single TextView used to show
                // the option name.
                view = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) view.findViewById(R.id.price_six);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Each type reads the same list that getCount measured, so position stays within
            // range.
            if (mType == 1) {
                holder.tv_name.setText(mEntity.getBuildYear().get(position).getName());
            } else if (mType == 2) {
                holder.tv_name.setText(mEntity.getFitment().get(position).getName());
            } else if (mType == 3) {
                holder.tv_name.setText(mEntity.getPurpose().get(position).getName());
            } else if (mType == 4) {
                holder.tv_name.setText(mEntity.getDd().get(position).getName());
            }
            return view;
        }

        class ViewHolder {
            public TextView tv_name;
        }
    }



    /*
    * 户型
    * */
    private void fangxing() {
        // Room-range sheet with two pickers for the lower and upper room counts.
        mView = mLayout.inflate(R.layout.add_house_style1, null);
        TextView mRentOutCancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView mRentOutSure = (TextView) mView.findViewById(R.id.rent_out_sure);
        // Pending values are seeded from the current bounds. Picker moves write only to this
        // array, so cancelling leaves shi3 and wei3 unchanged.
        final String[] range = {shi3, wei3};
        mRentOutSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shi3 = range[0];
                wei3 = range[1];
                // Confirming commits both values and builds the label. For example, "2" and "4"
                // become "2至4室".
                mFangxing.setText(shi3 + "至" + wei3 + "室");
                dialog.dismiss();
            }
        });
        mRentOutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 启动 选择器
        PickerView shi = (PickerView) mView.findViewById(R.id.shi);
        List<String> shi2 = new ArrayList<String>();
        PickerView wei = (PickerView) mView.findViewById(R.id.wei);
        List<String> wei2 = new ArrayList<String>();

        // Both pickers offer the strings "0" to "5".
        for (int i = 0; i < 6; i++) {
            shi2.add(i + "");
        }
        shi.setData(shi2);
        // Scrolling records the choice, which becomes shi3 only when the sheet is confirmed.
        shi.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                range[0] = text;

            }
        });
        for (int i = 0; i < 6; i++) {
            wei2.add(i + "");
        }
        wei.setData(wei2);
        // Scrolling records the choice as well, which becomes wei3 only on confirm.
        wei.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                range[1] = text;
            }
        });
        // The sheet is shown only after both pickers have their data and listeners.
        dialog();
    }

    /**
     * Builds a new Dialog around mView on every call, anchored to the bottom of the screen. The
     * width comes from the default display, so the sheet spans the full screen.
     */
    public void dialog() {

        dialog = new Dialog(AddHouseCustom2Activity.this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A y offset of 0 keeps the sheet flush with the bottom edge.
        lp.y = 0;
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); //获取屏幕宽、高用
        lp.width = d.getWidth(); //宽度为屏幕宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Subscriber(tag = "AddHouseCustom3Activity")
    private void finish(EventBusEntity entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering lets the bus stop delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);

    }
}
