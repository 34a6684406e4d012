/*
 * Collects the second page of a rental listing and forwards it, with the first page's data, to the
 * third page. When the page is created it requests the selectable condition lists once and stores
 * them in model. Each picker opens a bottom-sheet Dialog that shows one of those lists through
 * SelectAdapter; a tap writes the entry's name to the screen and its id to a field. Facilities
 * come back from ZufangPeitaoActivity through onActivityResult. Next checks the two required
 * fields, then tiaozhuan copies the incoming extras plus this page's values into the intent for
 * ZufangAddHouseResouse3Activity. The page stays registered with EventBus until onDestroy and
 * finishes itself when the tagged event arrives.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.AddCustomAdapter;
import com.taldebex.base.BaseActivity;
import com.taldebex.entity.EventBusEntity;
import com.taldebex.entity.ZufangConditionEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/*
* 出租房源第2页
* */
public class ZufangAddHouseResouse2Activity extends BaseActivity
        implements View.OnClickListener {

    private RelativeLayout mActivityAddHouseResouse2;
    private RelativeLayout mTitLinear;
    private LinearLayout mLlHeadLeft;
    private TextView mTvHeadLeft;
    private LinearLayout mLlHeadTitle;
    private TextView mTvHeadTitle;
    private LinearLayout mLlHeadRight;
    private ImageView mIvMenuShare;
    private TextView mTvHeadRight;
    private TextView mBefore;
    private TextView mNext;
    private GridView mAddCustomGridView;
    private LinearLayout mSelectChaoxiang;
    private TextView mChaoxiang;
    private LinearLayout mSelectLouxing;
    private TextView mLouxing;
    private EditText mTihubi;
    private LinearLayout mSelcetNianxian;
    private TextView mNianxian;
    private LinearLayout mSelectNiandai;
    private TextView mNiandai;
    private LinearLayout mSelectFengge;
    private TextView mFengge;
    private LinearLayout mSelectPeitao;
    private TextView mPeitao;
    private EditText mBeizhu;

    /**
     * Cached inflater used by initView for the step adapter and by every picker to inflate its
     * sheet layout.
     */
    private LayoutInflater mLayout;
    /**
     * Content of the sheet being built; each picker assigns it before calling dialog(), which
     * reads it, so that order must be kept.
     */
    private View mView;
    private List<String> mListGridView = new ArrayList<>();
    private AddCustomAdapter mAddCustomAdapter;
    /**
     * Replaced by each call to dialog(); cancel buttons and item clicks dismiss whatever sheet
     * this field holds at that moment.
     */
    private Dialog dialog;

    /**
     * Server ids of the picked entries; they stay 0 until the matching picker is used, and
     * tiaozhuan sends them as they are.
     */
    private int orientation,
            floorType, houseLimit, buildYear,
            fitment;
    /**
     * Facility ids returned by ZufangPeitaoActivity; null until a result with data arrives for
     * request 12.
     */
    private String peitaoId;
    /**
     * Condition lists from the server; null until getErshoufangCondition gets a successful
     * response, and every picker checks it before filling its list.
     */
    ZufangConditionEntity model;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy so that refresh can receive
        // tagged events while the page exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_zufang_add_house_resouse2);
        mLayout = LayoutInflater.from(this);
        initView();
    }

    private void initView() {
        mBeizhu = (EditText) findViewById(R.id.beizhu);
        mSelectPeitao = (LinearLayout) findViewById(R.id.select_peitao);
        mSelectPeitao.setOnClickListener(this);
        mPeitao = (TextView) findViewById(R.id.peitao);
        mActivityAddHouseResouse2 = (RelativeLayout) findViewById(R.id.activity_add_house_resouse2);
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
        mBefore = (TextView) findViewById(R.id.before);
        mBefore.setOnClickListener(this);
        mNext = (TextView) findViewById(R.id.next);
        mNext.setOnClickListener(this);
        // The step strip gets its three labels, and after that position 2, through the adapter
        // created here.
        mAddCustomGridView.setAdapter(mAddCustomAdapter = new AddCustomAdapter(this, mLayout));
        mListGridView.clear();
        mListGridView.add("基本信息(必填)");
        mListGridView.add("其他信息");
        mListGridView.add("上架状态");
        mAddCustomAdapter.addData(mListGridView);
        mAddCustomAdapter.setPos(2);
        mSelectChaoxiang = (LinearLayout) findViewById(R.id.select_chaoxiang);
        mSelectChaoxiang.setOnClickListener(this);
        mChaoxiang = (TextView) findViewById(R.id.chaoxiang);
        mSelectLouxing = (LinearLayout) findViewById(R.id.select_louxing);
        mSelectLouxing.setOnClickListener(this);
        mLouxing = (TextView) findViewById(R.id.louxing);
        // Free text with no picker; tiaozhuan sends it as the ratio string.
        mTihubi = (EditText) findViewById(R.id.tihubi);
        mSelcetNianxian = (LinearLayout) findViewById(R.id.selcet_nianxian);
        mSelcetNianxian.setOnClickListener(this);
        mNianxian = (TextView) findViewById(R.id.nianxian);
        mSelectNiandai = (LinearLayout) findViewById(R.id.select_niandai);
        mSelectNiandai.setOnClickListener(this);
        mNiandai = (TextView) findViewById(R.id.niandai);
        mSelectFengge = (LinearLayout) findViewById(R.id.select_fengge);
        mSelectFengge.setOnClickListener(this);
        mFengge = (TextView) findViewById(R.id.fengge);

        // Runs asynchronously, so a picker opened before the response arrives finds model null and
        // shows only the network toast.
        getErshoufangCondition();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Only orientation and decoration style are checked; the texts are empty until a
                // picker writes to them, so any other picker left unused sends id 0.
                if (TextUtils.isEmpty(mChaoxiang.getText()) || TextUtils.isEmpty(mFengge.getText())) {
                    Toast.shortToast(this, "房屋朝向，装修风格为必填");
                    return;
                } else
                    tiaozhuan();
                break;
            case R.id.select_chaoxiang:
                //朝向选择
                chaoxiang();
                break;
            case R.id.select_louxing:
                //楼型选择
                louxing();
                break;
            case R.id.selcet_nianxian:
                //房屋年限选择
                nianxian();
                break;
            case R.id.select_niandai:
                //楼龄选择
                niandai();
                break;
            case R.id.select_fengge:
                //装修风格选择
                fengge();
                break;
            case R.id.before:
                // Closes this page and returns to the first page, keeping the first page's input.
                finish();
                break;
            case R.id.ll_head_left:
                onBackPressed();
                break;
            case R.id.select_peitao:
                //房屋配置
                Intent intent4 = new Intent(this, ZufangPeitaoActivity.class);
                // Request code 12 must match the case in onActivityResult that reads the facility
                // names and ids.
                startActivityForResult(intent4, 12);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any request-12 result that carries data is applied.
        // Backing out without a result gives null data and changes nothing.
        switch (requestCode) {
            case 12:
                if (data != null) {
                    // The name text is shown on screen, while peitaoId keeps the matching id
                    // string to send to the next page.
                    mPeitao.setText(data.getStringExtra("mNameStringBuilder"));
                    peitaoId = data.getStringExtra("mIdStringBuilder");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds the intent for the third page. It first copies the first page's extras one by one,
     * using 0 or null when an extra is absent, then adds this page's ids and texts.
     */
    private void tiaozhuan() {
        Intent intent = new Intent(this, ZufangAddHouseResouse3Activity.class);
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
        intent.putExtra("zujin", getIntent().getDoubleExtra("zujin", 0));
        intent.putExtra("chuzuleixing", getIntent().getIntExtra("chuzuleixing", 0));
        intent.putExtra("mianji", getIntent().getDoubleExtra("mianji", 0));
        intent.putExtra("purpose", getIntent().getIntExtra("purpose", 0));
        intent.putExtra("zulinfangshi", getIntent().getIntExtra("zulinfangshi", 0));
        intent.putExtra("source", getIntent().getIntExtra("source", 0));
        intent.putExtra("owner", getIntent().getStringExtra("owner"));
        intent.putExtra("phone", getIntent().getStringExtra("phone"));
        intent.putExtra("areaId", getIntent().getIntExtra("areaId", 0));
        intent.putExtra("orientation", orientation);
        intent.putExtra("floorType", floorType);
        // Concatenating with "" turns the Editable into a String; an empty field gives "".
        intent.putExtra("ratio", mTihubi.getText() + "");
        intent.putExtra("houseLimit", houseLimit);
        intent.putExtra("buildYear", buildYear);
        intent.putExtra("fitment", fitment);
        // Null if the facility page never returned data.
        intent.putExtra("peitao",peitaoId);
        intent.putExtra("beizhu",mBeizhu.getText()+"");
        startActivity(intent);
    }


    /**
     * 朝向，楼型，年限，楼龄，装修风格
     */
    private void getErshoufangCondition() {
        // The callback runs on the UI thread; on failure model keeps its previous value, null on
        // first load.
        HttpUtil.getErshoufangCondition(new NetTask(this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                if (response.success) {
                    // Parses the response into one entity whose lists drive all pickers through
                    // SelectAdapter type codes.
                    model = response
                            .model(ZufangConditionEntity.class);
                }

            }
        });
    }

    /**
     * Builds and shows the orientation sheet. It inflates a fresh view each time so that every
     * Dialog owns its own content.
     */
    private void chaoxiang() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView chaoxiang_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView mInvitaionTitle = (TextView) mView.findViewById(R.id.king_select);
        mInvitaionTitle.setText("朝向选择");
        chaoxiang_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field has been assigned by dialog() before this button can be tapped.
                dialog.dismiss();
            }
        });

        // The sheet is shown before the model check, so with no data the user sees an empty sheet
        // plus a toast and can close it with cancel.
        dialog();
        ListView chaoxiangListView = (ListView) mView.findViewById(R.id.list_rent_out_type);
        if (model == null) {
          Toast.shortToast(ZufangAddHouseResouse2Activity.this,"未获取到数据，请查看网络");
        } else {

            // Type 1 makes the adapter read getOrientation, the same list indexed below, so a
            // row's position picks that entry's name and id.
            chaoxiangListView.setAdapter(new SelectAdapter(model, this, 1));
            chaoxiangListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: tapping the third row takes index 2 from getOrientation, shows its
                    // name and stores its id in orientation.
                    mChaoxiang.setText(model.getOrientation().get(position).getName());
                    orientation = model.getOrientation().get(position).getId();
                    dialog.dismiss();
                }
            });

        }

    }

    /**
     * Same flow as chaoxiang for the building type, using adapter type 2 and getFloorType.
     */
    private void louxing() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView louxing_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView mInvitaionTitle = (TextView) mView.findViewById(R.id.king_select);
        mInvitaionTitle.setText("楼型选择");
        louxing_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog();
        ListView louxingListView = (ListView) mView.findViewById(R.id.list_rent_out_type);

        if (model == null) {
  Toast.shortToast(ZufangAddHouseResouse2Activity.this,"未获取到数据，请查看网络");        } else {

            louxingListView.setAdapter(new SelectAdapter(model, ZufangAddHouseResouse2Activity.this, 2));
            louxingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Name and id come from the same entry of getFloorType, so the shown text and
                    // the id sent on stay matched.
                    mLouxing.setText(model.getFloorType().get(position).getName());
                    floorType = model.getFloorType().get(position).getId();
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Same flow as chaoxiang for the house age limit, using adapter type 3 and getHouseLimit.
     */
    private void nianxian() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView nianxian_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView mInvitaionTitle = (TextView) mView.findViewById(R.id.king_select);
        mInvitaionTitle.setText("年限选择");
        nianxian_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog();
        ListView nianxianListView = (ListView) mView.findViewById(R.id.list_rent_out_type);

        if (model == null) {
         Toast.shortToast(ZufangAddHouseResouse2Activity.this,"未获取到数据，请查看网络");       } else {

            nianxianListView.setAdapter(new SelectAdapter(model, ZufangAddHouseResouse2Activity.this, 3));
            nianxianListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The chosen entry's id goes into houseLimit, which tiaozhuan sends under that
                    // key.
                    mNianxian.setText(model.getHouseLimit().get(position).getName());
                    houseLimit = model.getHouseLimit().get(position).getId();
                    dialog.dismiss();
                }
            });

        }
    }

    /**
     * Picks the building age from a grid instead of a list; tapping a cell commits the choice, so
     * no confirm step is needed.
     */
    private void niandai() {
        mView = mLayout.inflate(R.layout.add_house_gridview, null);
        final TextView mAreaSelectCancel = (TextView) mView.findViewById(R.id.area_select_cancel);
        final TextView mAreaSelect = (TextView) mView.findViewById(R.id.area_select);
        final TextView mQueding = (TextView) mView.findViewById(R.id.buy_house_queding);
        GridView mMyGrid = (GridView) mView.findViewById(R.id.my_grid);
        mQueding.setVisibility(View.GONE);//确定不需要
        mAreaSelect.setText("年代选择");
        mAreaSelectCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog();

        if (model == null) {
         Toast.shortToast(ZufangAddHouseResouse2Activity.this,"未获取到数据，请查看网络");        } else {
            // Type 4 binds the grid to getBuildYear, the list the click handler below indexes.
            mMyGrid.setAdapter(new SelectAdapter(model, ZufangAddHouseResouse2Activity.this, 4));
            mMyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The empty-string prefix turns the name into a String before setText.
                    mNiandai.setText("" + model.getBuildYear().get(position).getName());
                    buildYear = model.getBuildYear().get(position).getId();
                    dialog.dismiss();

                }
            });
        }

    }

    /**
     * Same flow as chaoxiang for decoration style, using adapter type 6 and getFitment; this value
     * is one of the two required by Next.
     */
    private void fengge() {
        mView = mLayout.inflate(R.layout.add_custom_sex, null);
        TextView fengge_cancel = (TextView) mView.findViewById(R.id.rent_out_cancel);
        TextView mInvitaionTitle = (TextView) mView.findViewById(R.id.king_select);
        mInvitaionTitle.setText("风格选择");
        fengge_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog();
        ListView fenggeListView = (ListView) mView.findViewById(R.id.list_rent_out_type);

        if (model == null) {
           Toast.shortToast(ZufangAddHouseResouse2Activity.this,"未获取到数据，请查看网络");        } else {

            fenggeListView.setAdapter(new SelectAdapter(model, ZufangAddHouseResouse2Activity.this, 6));
            fenggeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // Filling this text is what lets the Next check pass for the style field.
                    mFengge.setText(model.getFitment().get(position).getName());
                    fitment = model.getFitment().get(position).getId();
                    dialog.dismiss();
                }
            });

        }
    }


    /**
     * 对话框
     */
    public void dialog() {
        // Creates a new styled Dialog around mView each time; callers must set mView first.
        dialog = new Dialog(ZufangAddHouseResouse2Activity.this, R.style.ActionSheetDialogStyle);
        dialog.setContentView(mView);
        Window dialogWindow = dialog.getWindow();
        // Bottom gravity, y of 0 and a width equal to the display width make the sheet span the
        // screen at the bottom edge.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        lp.width = d.getWidth();
        dialogWindow.setAttributes(lp);
        dialog.show();

    }

    /**
     * One adapter class serves every picker; mType picks which list of the entity to show, and the
     * same code must be used by the click handler that indexes it.
     */
    private class SelectAdapter extends BaseAdapter {
        private ZufangConditionEntity mEntity;
        private int mType;
        private Context context;
        /**
         * Cached by getCount; an mType outside 1 to 8 leaves it unchanged, so the count stays 0
         * for a new adapter.
         */
        private int size;

        class ViewHolder {
            public TextView tv_name;
        }

        /**
         * The entity must be non-null, because getCount and getView read its lists directly; the
         * callers only build an adapter after checking model.
         */
        public SelectAdapter(ZufangConditionEntity sexList, Context context, int type) {
            this.context = context;
            this.mEntity = sexList;
            this.mType = type;
        }

        @Override
        public int getCount() {
            // Type codes: 1 orientation, 2 floor type, 3 house limit, 4 build year, 5 build type,
            // 6 fitment, 7 property limit, 8 trading rights.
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

        @Override
        public Object getItem(int position) {
            // Returns the position itself; click handlers read the entity by position, not through
            // this method.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its ViewHolder in the tag, so the text view is looked up only
            // when the row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.add_custom_resources_item, null);
                holder = new ViewHolder();
                holder.tv_name = (TextView) convertView.findViewById(R.id.price_six);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // 数据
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

    }
    /**
     * Runs when an event with this tag is posted on the default bus and closes this page; delivery
     * needs the registration made in onCreate.
     */
    @Subscriber(tag = "ZufangAddHouseResouse3Activity")
    private void refresh(EventBusEntity entity) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus no longer delivers the tagged event to this finished page.
        EventBus.getDefault().unregister(this);
    }
}
