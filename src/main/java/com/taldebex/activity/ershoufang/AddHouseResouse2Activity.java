/*
 * Second step of a multi-screen form for adding a second-hand house listing. It collects eight
 * optional attributes plus two free-text fields (ratio and note) before moving on to
 * AddHouseResouse3Activity. onCreate registers with EventBus and builds the views, and initView
 * starts a request whose successful response fills `model`, the option lists every picker reads.
 * Each picker inflates its own view into `mView`, shows it through dialog(), and on a tap writes
 * the entry's name to a TextView and its id to an int field. "Next" checks three required texts
 * and then forwards the incoming extras plus these selections; an EventBus event tagged with the
 * next screen's name closes this one.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.AddCustomAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.ErshoufangShaixuanConditionEntity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Activity for the second page of the add-listing flow; it handles every click itself through
 * onClick, dispatching on the view id.
 */
public class AddHouseResouse2Activity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mActivityAddHouseResouse2;
    private LinearLayout mLlHeadLeft;
    private TextView mTvHeadLeft;
    private LinearLayout mLlHeadTitle;
    private TextView mTvHeadTitle;
    private LinearLayout mLlHeadRight;
    private ImageView mIvMenuShare;
    private TextView mTvHeadRight;
    private RelativeLayout mTitLinear;
    private GridView mAddCustomGridView;
    private LayoutInflater mLayout;
    /**
     * Labels for the step indicator grid; initView fills it with three entries and hands it to
     * mAddCustomAdapter.
     */
    private List<String> mListGridView = new ArrayList<>();
    private AddCustomAdapter mAddCustomAdapter;
    private TextView mBefore;
    private TextView mNext;
    private LinearLayout mSelectChaoxiang;
    private TextView mChaoxiang;
    private LinearLayout mSelectLouxing;
    private TextView mLouxing;
    private EditText mTihubi;
    private LinearLayout mSelcetNianxian;
    private TextView mNianxian;
    private LinearLayout mSelectNiandai;
    private TextView mNiandai;
    private LinearLayout mSelectLeixing;
    private TextView mLeixing;
    private LinearLayout mSelectFengge;
    private TextView mFengge;
    private LinearLayout mSelectChanquannianxian;
    private TextView mChanquannianxian;
    private LinearLayout mSelectQuanshu;
    private TextView mQuanshu;
    private EditText mBeizhu;
    /**
     * Content view of the picker currently being built. Each picker method assigns it before
     * calling dialog(), which reads it, so that order must be kept.
     */
    private View mView;
    /**
     * The most recently created picker dialog. Cancel and item-click listeners dismiss through
     * this field, so they always act on the latest dialog created by dialog().
     */
    private Dialog dialog;
    /**
     * Option lists from the server. It stays null until getErshoufangCondition gets a successful
     * response, and every picker checks it before building an adapter.
     */
    ErshoufangShaixuanConditionEntity model;

    /**
     * 朝向
     */
    private int orientation;
    /**
     * 楼形
     */
    private int floorType;
    /**
     * 年限
     */
    private int houseLimit;
    /**
     * 年代
     */
    private int buildYear;
    /**
     * 类型
     */
    private int buildType;
    /**
     * 风格
     */
    private int fitment;
    /**
     * 产权年限
     */
    private int propertyLimit;
    /**
     * 权属
     */
    private int tradingTights;


    /**
     * Registers for events before building the UI; the matching unregister is in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this registration the tagged refresh subscriber below would never be called and
        // this screen would stay open behind the next step.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_add_house_resouse2);
        mLayout = LayoutInflater.from(this);
        initView();
    }

    /**
     * Binds every view, attaches this activity as the click listener, fills the step indicator and
     * finally starts loading the picker options.
     */
    private void initView() {
        mBeizhu = (EditText) findViewById(R.id.beizhu);
        mActivityAddHouseResouse2 = (RelativeLayout) findViewById(R.id.activity_add_house_resouse2);
        mTitLinear = (RelativeLayout) findViewById(R.id.tit_linear);
        mLlHeadLeft = (LinearLayout) findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(this);
        mTvHeadLeft = (TextView) findViewById(R.id.tv_head_left);
        mLlHeadTitle = (LinearLayout) findViewById(R.id.ll_head_title);
        mTvHeadTitle = (TextView) findViewById(R.id.tv_head_title);
        mTvHeadTitle.setText("添加房源");
        mLlHeadRight = (LinearLayout) findViewById(R.id.ll_head_right);
        // INVISIBLE rather than GONE keeps the right header slot taking space, so the title stays
        // where the layout places it.
        mLlHeadRight.setVisibility(View.INVISIBLE);
        mIvMenuShare = (ImageView) findViewById(R.id.iv_menu_share);
        mTvHeadRight = (TextView) findViewById(R.id.tv_head_right);
        mAddCustomGridView = (GridView) findViewById(R.id.add_custom_gridView);
        mAddCustomGridView.setVisibility(View.VISIBLE);
        mBefore = (TextView) findViewById(R.id.before);
        mBefore.setOnClickListener(this);
        mNext = (TextView) findViewById(R.id.next);
        mNext.setOnClickListener(this);
        mAddCustomAdapter = new AddCustomAdapter(this, mLayout);
        mAddCustomGridView.setAdapter(mAddCustomAdapter);
        // Clearing first keeps the list at exactly three labels even if initView were run again.
        mListGridView.clear();
        mListGridView.add("基本信息(必填)");
        mListGridView.add("其他信息");
        mListGridView.add("上架状态");
        mAddCustomAdapter.addData(mListGridView);
        // Passes index 2, the last of the three labels just added, to the step indicator adapter.
        mAddCustomAdapter.setPos(2);
        mSelectChaoxiang = (LinearLayout) findViewById(R.id.select_chaoxiang);
        mSelectChaoxiang.setOnClickListener(this);
        mChaoxiang = (TextView) findViewById(R.id.chaoxiang);
        mSelectLouxing = (LinearLayout) findViewById(R.id.select_louxing);
        mSelectLouxing.setOnClickListener(this);
        mLouxing = (TextView) findViewById(R.id.louxing);
        mTihubi = (EditText) findViewById(R.id.tihubi);
        mSelcetNianxian = (LinearLayout) findViewById(R.id.selcet_nianxian);
        mSelcetNianxian.setOnClickListener(this);
        mNianxian = (TextView) findViewById(R.id.nianxian);
        mSelectNiandai = (LinearLayout) findViewById(R.id.select_niandai);
        mSelectNiandai.setOnClickListener(this);
        mNiandai = (TextView) findViewById(R.id.niandai);
        mSelectLeixing = (LinearLayout) findViewById(R.id.select_leixing);
        mSelectLeixing.setOnClickListener(this);
        mLeixing = (TextView) findViewById(R.id.leixing);
        mSelectFengge = (LinearLayout) findViewById(R.id.select_fengge);
        mSelectFengge.setOnClickListener(this);
        mFengge = (TextView) findViewById(R.id.fengge);
        mSelectChanquannianxian = (LinearLayout) findViewById(R.id.select_chanquannianxian);
        mSelectChanquannianxian.setOnClickListener(this);
        mChanquannianxian = (TextView) findViewById(R.id.chanquannianxian);
        mSelectQuanshu = (LinearLayout) findViewById(R.id.select_quanshu);
        mSelectQuanshu.setOnClickListener(this);
        mQuanshu = (TextView) findViewById(R.id.quanshu);
        // The request is asynchronous; a picker opened before the response arrives finds model
        // null and shows only the toast.
        getErshoufangCondition();
    }


    /**
     * Routes clicks by view id; ids not listed fall through with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Only orientation, build year and fitment style are required, and the check looks
                // at the displayed text, not the int fields. TextUtils.isEmpty treats null and ""
                // alike, so an untouched field blocks. Fields never picked keep their int default
                // of 0 and are forwarded as 0.
                if (!TextUtils.isEmpty(mChaoxiang.getText()) && !TextUtils.isEmpty(mNiandai.getText()) && !TextUtils.isEmpty(mFengge.getText())) {
                    tiaozhuan();
                } else {
                    Toast.shortToast(this, "房屋朝向，建筑年代，装修风格是必填");
                }
                break;
            case R.id.select_chaoxiang:
                chaoxiang();
                break;
            case R.id.select_louxing:
                louxing();
                break;
            case R.id.selcet_nianxian:
                nianxian();
                break;
            case R.id.select_niandai:
                niandai();
                break;
            case R.id.select_leixing:
                leixing();
                break;
            case R.id.select_fengge:
                fengge();
                break;
            case R.id.select_chanquannianxian:
                chanquannianxian();
                break;
            case R.id.select_quanshu:
                quanshu();
                break;
            // "Before" closes this screen outright, while the header back area goes through
            // onBackPressed so any back handling in the activity applies.
            case R.id.before:
                finish();
                break;
            case R.id.ll_head_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Builds the intent for the third step by copying each value this screen received and adding
     * its own selections. Absent int and double extras become 0 and absent string extras null, so
     * the next screen sees those defaults rather than an error.
     */
    private void tiaozhuan() {
        Intent intent = new Intent(this, AddHouseResouse3Activity.class);
        intent.putExtra("plotId", getIntent().getIntExtra("plotId", 0));
        intent.putExtra("buildId", getIntent().getIntExtra("buildId", 0));
        intent.putExtra("unitId", getIntent().getIntExtra("unitId", 0));
        intent.putExtra("roomId", getIntent().getIntExtra("roomId", 0));
        intent.putExtra("buildingName", getIntent().getStringExtra("buildingName"));
        intent.putExtra("unitName", getIntent().getStringExtra("unitName"));
        intent.putExtra("roomName", getIntent().getStringExtra("roomName"));
        intent.putExtra("floor", getIntent().getIntExtra("floor", 0));
        intent.putExtra("totalFloor", getIntent().getIntExtra("totalFloor", 0));
        intent.putExtra("shi", getIntent().getIntExtra("shi", 0));
        intent.putExtra("ting", getIntent().getIntExtra("ting", 0));
        intent.putExtra("wei", getIntent().getIntExtra("wei", 0));
        intent.putExtra("buildArea", getIntent().getDoubleExtra("buildArea", 0));
        intent.putExtra("realArea", getIntent().getDoubleExtra("realArea", 0));
        intent.putExtra("totalPrice", getIntent().getDoubleExtra("totalPrice", 0));
        intent.putExtra("purpose", getIntent().getIntExtra("purpose", 0));
        intent.putExtra("source", getIntent().getIntExtra("source", 0));
        intent.putExtra("owner", getIntent().getStringExtra("owner"));
        intent.putExtra("phone", getIntent().getStringExtra("phone"));
        intent.putExtra("areaId", getIntent().getIntExtra("areaId", 0));

        // Picker ids as stored by the item-click handlers; any attribute not picked is sent as 0.
        intent.putExtra("orientation", orientation);
        intent.putExtra("floorType", floorType);
        // Appending "" turns the Editable into a String; an empty input sends "".
        intent.putExtra("ratio", mTihubi.getText() + "");
        intent.putExtra("houseLimit", houseLimit);
        intent.putExtra("buildYear", buildYear);
        intent.putExtra("buildType", buildType);
        intent.putExtra("fitment", fitment);
        intent.putExtra("propertyLimit", propertyLimit);
        intent.putExtra("tradingTights", tradingTights);
        intent.putExtra("beizhu", mBeizhu.getText() + "");
        // This activity is not finished here; it stays on the back stack until the refresh
        // subscriber receives the tagged event.
        startActivity(intent);

    }

    /**
     * Fetches the option lists for all eight pickers once per screen creation.
     */
    private void getErshoufangCondition() {
        HttpUtil.getErshoufangCondition(new NetTask(AddHouseResouse2Activity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // On failure model is left as it was (null on first load), and nothing in this
                // class requests again, so the pickers keep showing the toast.
                if (response.success) {
                    model = response.model(ErshoufangShaixuanConditionEntity.class);
                }
            }
        });
    }

    /**
     * 朝向对话框
     */
    private void chaoxiang() {
        // A fresh view is inflated on every open, so the dialog does not mark the previous choice.
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView chaoxiang_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView chaoxiang_select = (TextView) mView.findViewById(R.id.king_select);
        chaoxiang_select.setText("朝向选择");
        // The listener reads the dialog field when clicked, by which time dialog() below has
        // assigned it.
        chaoxiang_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is shown before model is checked, so with no data the user sees an empty
        // sheet together with the toast.
        dialog();
        ListView chaoxiangListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            // Type 1 makes the adapter read the orientation list.
            SelectAdapter selectAdapter = new SelectAdapter(model, this, 1);
            chaoxiangListView.setAdapter(selectAdapter);
            chaoxiangListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list the adapter counted, so name and id come
                    // from one entry; tapping position 2 shows the third entry's name and stores
                    // that entry's id.
                    mChaoxiang.setText(model.getOrientation().get(position).getName());
                    orientation = model.getOrientation().get(position).getId();
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * 楼形对话框
     */
    private void louxing() {
        // Same flow as the orientation picker, reusing the single-column list layout with a
        // floor-type title.
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView louxing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView louxing_select = (TextView) mView.findViewById(R.id.king_select);
        louxing_select.setText("楼型选择");
        louxing_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();
        ListView louxingListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            // Type 2 reads the floor-type list, matching the list used in the click handler below.
            SelectAdapter selectAdapter = new SelectAdapter(model, this, 2);
            louxingListView.setAdapter(selectAdapter);
            louxingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Name goes to the visible label, id to floorType, which tiaozhuan forwards as
                    // "floorType".
                    mLouxing.setText(model.getFloorType().get(position).getName());
                    floorType = model.getFloorType().get(position).getId();
                    dialog.dismiss();
                }
            });

        }

    }

    /**
     * 年限对话框
     */
    private void nianxian() {
        // Same list-based picker flow, here for the house age limit.
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView nianxian_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView nianxian_select = (TextView) mView.findViewById(R.id.king_select);
        nianxian_select.setText("年限选择");
        nianxian_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();
        ListView nianxianListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            // Type 3 reads the house-limit list.
            SelectAdapter selectAdapter = new SelectAdapter(model, this, 3);
            nianxianListView.setAdapter(selectAdapter);
            nianxianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mNianxian.setText(model.getHouseLimit().get(position).getName());
                    // Stores the chosen id for forwarding as "houseLimit".
                    houseLimit = model.getHouseLimit().get(position).getId();
                    dialog.dismiss();
                }
            });

        }

    }

    /**
     * 年代对话框
     */
    private void niandai() {
        // Unlike the other pickers this one uses a grid layout, and hides its confirm button
        // because a tap selects and closes immediately.
        mView = mLayout.inflate(R.layout.add_house_gridview, null);
        TextView mAreaSelectCancel = (TextView) mView.findViewById(R.id.area_select_cancel);
        TextView mAreaSelect = (TextView) mView.findViewById(R.id.area_select);
        TextView buy_house_queding = (TextView) mView.findViewById(R.id.buy_house_queding);
        buy_house_queding.setVisibility(View.GONE);
        GridView mMyGrid = (GridView) mView.findViewById(R.id.my_grid);
        mAreaSelect.setText("年代选择");
        mAreaSelectCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            // Type 4 reads the build-year list; the adapter is attached to the GridView instead of
            // a ListView.
            SelectAdapter selectAdapter = new SelectAdapter(model, this, 4);
            mMyGrid.setAdapter(selectAdapter);
            mMyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Appending "" always yields a String for setText; this label is one of the
                    // three the Next check requires.
                    mNiandai.setText(model.getBuildYear().get(position).getName() + "");
                    buildYear = model.getBuildYear().get(position).getId();
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * 类型对话框
     */
    private void leixing() {
        // Same list-based picker flow for the building type.
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView leixing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView leixing_select = (TextView) mView.findViewById(R.id.king_select);
        leixing_select.setText("类型选择");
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
            // Type 5 reads the build-type list.
            SelectAdapter selectAdapter = new SelectAdapter(model, this, 5);
            leixingListView.setAdapter(selectAdapter);
            leixingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mLeixing.setText(model.getBuildType().get(position).getName());
                    // Stores the id forwarded as "buildType"; this field is optional for the Next
                    // check.
                    buildType = model.getBuildType().get(position).getId();
                    dialog.dismiss();
                }

            });

        }
    }

    /**
     * 风格对话框
     */
    private void fengge() {
        // Same list-based picker flow for the fitment style, one of the three required fields.
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView fengge_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView fengge_select = (TextView) mView.findViewById(R.id.king_select);
        fengge_select.setText("风格选择");
        fengge_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();
        ListView fenggeListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            // Type 6 reads the fitment list.
            SelectAdapter selectAdapter = new SelectAdapter(model, this, 6);
            fenggeListView.setAdapter(selectAdapter);
            fenggeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Filling this label satisfies the fitment part of the Next check; the id goes
                    // to fitment.
                    mFengge.setText(model.getFitment().get(position).getName());
                    fitment = model.getFitment().get(position).getId();
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * 产权年限对话框
     */
    private void chanquannianxian() {
        // Same list-based picker flow for the property-rights term.
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView cqnx_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView cqnx_select = (TextView) mView.findViewById(R.id.king_select);
        cqnx_select.setText("年限选择");
        cqnx_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();
        ListView cqnxListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            // Type 7 reads the property-limit list.
            SelectAdapter selectAdapter = new SelectAdapter(model, this, 7);
            cqnxListView.setAdapter(selectAdapter);
            cqnxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mChanquannianxian.setText(model.getPropertyLimit().get(position).getName());
                    // Stores the id forwarded as "propertyLimit".
                    propertyLimit = model.getPropertyLimit().get(position).getId();
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * 权属对话框
     */
    private void quanshu() {
        // Same list-based picker flow for the trading-rights ownership choice.
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView quanshu_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView quanshu_select = (TextView) mView.findViewById(R.id.king_select);
        quanshu_select.setText("权属选择");
        quanshu_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();
        ListView quanshuListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if (model == null) {
            Toast.shortToast(this, "未获取到数据，请查看网络");
        } else {
            // Type 8 reads the trading-rights list.
            SelectAdapter selectAdapter = new SelectAdapter(model, this, 8);
            quanshuListView.setAdapter(selectAdapter);
            quanshuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mQuanshu.setText(model.getTradingRights().get(position).getName());
                    // The id is kept in tradingTights and sent under the key "tradingTights".
                    tradingTights = model.getTradingRights().get(position).getId();
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Creates a new Dialog around mView each time, anchors it to the bottom of the screen and
     * stretches it to the display width before showing it. The new dialog replaces the previous
     * reference in the dialog field.
     */
    public void dialog() {
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // A y offset of 0 places the sheet flush against the bottom edge chosen by the gravity
        // above.
        lp.y = 0;
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        // Setting the width to the display width makes the sheet span the full screen rather than
        // wrap its content.
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Called for events posted with this tag; the payload is ignored and the screen simply closes,
     * so after the next step posts the event the user does not return here.
     */
    @Subscriber(tag = "AddHouseResouse3Activity")
    private void refresh(EventBusEntity entity) {
        finish();
    }

    /**
     * Unregisters so the bus no longer delivers events to a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * One adapter serves all eight pickers; mType selects which list of the entity it reads, from
     * 1 orientation through 8 trading rights, matching the numbers passed by the picker methods.
     */
    private class SelectAdapter extends BaseAdapter {
        private ErshoufangShaixuanConditionEntity mEntity;
        private Context context;
        private int mType;
        /**
         * Cached in a field by getCount; for an mType outside 1 to 8 it returns whatever it last
         * held, 0 for a new adapter.
         */
        private int size;

        public SelectAdapter(ErshoufangShaixuanConditionEntity sexList, Context context, int type) {
            super();
            this.context = context;
            this.mEntity = sexList;
            this.mType = type;
        }


        @Override
        public int getCount() {
            // This mapping from mType to list must stay in step with getView and with the click
            // handler of the picker that created the adapter, or names and ids would come from
            // different lists.
            if (mType == 1) {
                size = mEntity.getOrientation().size();
            } else if (mType == 2) {
                size = mEntity.getFloorType().size();
            } else if (mType == 3) {
                size = mEntity.getHouseLimit().size();
            } else if (mType == 4) {
                size = mEntity.getBuildYear().size();
            } else if (mType == 5) {
                size = mEntity.getBuildType().size();
            } else if (mType == 6) {
                size = mEntity.getFitment().size();
            } else if (mType == 7) {
                size = mEntity.getPropertyLimit().size();
            } else if (mType == 8) {
                size = mEntity.getTradingRights().size();
            }
            return size;
        }

        /**
         * Returns the position rather than an entry; the click handlers look the entry up in model
         * by position themselves.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Standard holder pattern: a new row is inflated only when no recycled view is offered,
         * and the holder stored in the tag avoids repeated findViewById calls.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled convertView already carries its holder in the tag, so only new rows need
            // binding.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.price_six);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Picks the same list as getCount for this mType, so every position below the count is
            // a valid index.
            if (mType == 1) {
                holder.tv_name.setText(mEntity.getOrientation().get(position).getName());

            } else if (mType == 2) {
                holder.tv_name.setText(mEntity.getFloorType().get(position).getName());
            } else if (mType == 3) {
                holder.tv_name.setText(mEntity.getHouseLimit().get(position).getName());
            } else if (mType == 4) {
                holder.tv_name.setText(mEntity.getBuildYear().get(position).getName());
            } else if (mType == 5) {
                holder.tv_name.setText(mEntity.getBuildType().get(position).getName());
            } else if (mType == 6) {
                holder.tv_name.setText(mEntity.getFitment().get(position).getName());
            } else if (mType == 7) {
                holder.tv_name.setText(mEntity.getPropertyLimit().get(position).getName());
            } else if (mType == 8) {
                holder.tv_name.setText(mEntity.getTradingRights().get(position).getName());
            }


            return convertView;
        }

        /**
         * Caches the single name TextView of a row.
         */
        class ViewHolder {
            public TextView tv_name;

        }
    }
}
