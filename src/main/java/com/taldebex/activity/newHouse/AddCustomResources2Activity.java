/*
 * The second step of a three-step new-house customer form: it collects source, area, floor and
 * price ranges, intended house type and payment method. The first step's values and option lists
 * arrive as Intent extras. Pickers are bottom dialogs: each one inflates into mView, and dialog()
 * wraps whatever mView holds at that moment. Each picker writes the chosen label to a TextView and
 * the chosen id to a field. When the required values are filled, Next sends them on to
 * AddCustomResources3Activity. An EventBus event tagged "AddCustomResources3Activity" closes this
 * step.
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
import com.taldebex.utils.Toast;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 新房 客户编辑页2
 */
public class AddCustomResources2Activity extends Activity implements
		View.OnClickListener {

	private LayoutInflater mLayout;
	private GridView mAddCustomGridView;
	private RelativeLayout mActivityAddCustomResources2;
	private RelativeLayout mTitRelative;
	private TextView mTitBack;
	private LinearLayout mMianji, mLouceng, mChaoxiang;
	private AddCustomAdapter mAddCustomAdapter;
	private List<String> mListGridView = new ArrayList<>();
	private TextView mPrevious;
	private TextView mNext;
	/**
	 * id, name, sex, phone and level come from the previous step and are forwarded unchanged.
	 */
	private int id;
	private String name;
	private int sex;
	private String phone;
	private int level;
	/**
	 * Holds the content of the picker being built. It must be inflated before dialog() runs,
	 * because dialog() reads it.
	 */
	private View mView;
	/**
	 * The most recently shown picker. Every cancel and item handler dismisses it through this
	 * field, and each dialog() call replaces it.
	 */
	private Dialog dialog;
	private LinearLayout mLaiyuan;
	private TextView mCustonResource;
	/**
	 * The fields come in min/max pairs for area, floor and total price. The "1" field is the lower
	 * bound and the "2" field is the upper bound.
	 */
	private EditText mEditMianji1, mEditLouceng1, mEditZongjia1;
	private EditText mEditMianji2;
	private EditText mEditLouceng2;
	private EditText mEditZongjia2;
	private TextView mArear;
	/**
	 * Comma-joined ids of the chosen areas, such as "3,7". It is built by the area picker's
	 * confirm button or copied from date.
	 */
	private String areaID;
	private LinearLayout mLinear;
	/**
	 * The option lists are read from the extras and stay null when no extras are given.
	 */
	private ArrayList<AddCustomEntity1.DatasEntity.AreasEntity> mAreasEntities;
	private ArrayList<AddCustomEntity1.DatasEntity.SourceEntity> mSourceEntities;
	private ArrayList<AddCustomEntity1.DatasEntity.IntentEntity> mIntentEntities;
	private LinearLayout mLinearFangxing;
	/**
	 * fangxing, payment and source hold the chosen option ids. They stay 0 until a picker or the
	 * prefill sets them.
	 */
	private int fangxing;
	private TextView mFangxing;
	private TextView mPaytype;
	private LinearLayout mFukuanfangshi;
	private ArrayList<AddCustomEntity1.DatasEntity.PaymentEntity> mPaymentEntities;
	private int payment;
	private int source;
	/**
	 * The names of the chosen areas. They are added and removed together with xuqiuSelectId, so
	 * the two lists stay in step.
	 */
	ArrayList<String> xuqiuSelect = new ArrayList<>();
	ArrayList<String> xuqiuSelectId = new ArrayList<>();
	// 状态列表
	private ArrayList<AddCustomEntity1.DatasEntity.StatusEntity> mStatusEntities;
	// 修改的详情
	private NewHouseCustomDetialEntity.DatasEntity date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lasts until onDestroy, so finish(EventBusEntity) only receives events while
		// this screen exists.
		EventBus.getDefault().register(this);
		mLayout = LayoutInflater.from(this);
		setContentView(R.layout.activity_add_custom_resources2);
		// Without extras, every field keeps its default of 0 or null.
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			id = bundle.getInt("id");
			name = bundle.getString("name");
			sex = bundle.getInt("sex", 0);
			phone = bundle.getString("phone");
			// The level arrives under the key "jibie" but is forwarded under "level".
			level = bundle.getInt("jibie", 0);
			mSourceEntities = (ArrayList<AddCustomEntity1.DatasEntity.SourceEntity>) bundle
					.getSerializable("laiyuanList");
			mAreasEntities = (ArrayList<AddCustomEntity1.DatasEntity.AreasEntity>) bundle
					.getSerializable("areas");
			mIntentEntities = (ArrayList<AddCustomEntity1.DatasEntity.IntentEntity>) bundle
					.getSerializable("yixiangfangxing");
			mPaymentEntities = (ArrayList<AddCustomEntity1.DatasEntity.PaymentEntity>) bundle
					.getSerializable("payType");
			mStatusEntities = (ArrayList<AddCustomEntity1.DatasEntity.StatusEntity>) bundle
					.getSerializable("status");
			date = (NewHouseCustomDetialEntity.DatasEntity) bundle
					.getSerializable("date");
		}

		// This runs after the extras are read, because initView prefills the form from date.
		initView();
	}

	private void initView() {
		mEditMianji1 = (EditText) findViewById(R.id.edit_mianji1);
		mEditMianji2 = (EditText) findViewById(R.id.edit_mianji2);
		mEditLouceng1 = (EditText) findViewById(R.id.edit_louceng1);
		mEditLouceng2 = (EditText) findViewById(R.id.edit_louceng2);
		mEditZongjia1 = (EditText) findViewById(R.id.edit_zongjia1);
		mEditZongjia2 = (EditText) findViewById(R.id.edit_zongjia2);

		mFangxing = (TextView) findViewById(R.id.fangxing);

		mPaytype = (TextView) findViewById(R.id.paytype);
		mArear = (TextView) findViewById(R.id.arear);
		mCustonResource = (TextView) findViewById(R.id.custon_resource);
		mActivityAddCustomResources2 = (RelativeLayout) findViewById(R.id.activity_add_custom_resources2);
		mTitRelative = (RelativeLayout) findViewById(R.id.tit_relative);
		mTitBack = (TextView) findViewById(R.id.tit_back);
		mTitBack.setOnClickListener(this);
		mAddCustomGridView = (GridView) findViewById(R.id.add_custom_gridView);
		mAddCustomGridView.setVisibility(View.VISIBLE);
		mLinear = (LinearLayout) findViewById(R.id.linear);
		mPrevious = (TextView) findViewById(R.id.Previous);
		mPrevious.setOnClickListener(this);
		mNext = (TextView) findViewById(R.id.next);
		mNext.setOnClickListener(this);
		mLaiyuan = (LinearLayout) findViewById(R.id.laiyuan);
		mLaiyuan.setOnClickListener(this);
		mMianji = (LinearLayout) findViewById(R.id.mianji);

		mLouceng = (LinearLayout) findViewById(R.id.louceng);
		mChaoxiang = (LinearLayout) findViewById(R.id.quyu);
		mChaoxiang.setOnClickListener(this);
		mLinearFangxing = (LinearLayout) findViewById(R.id.linear_fangxing);
		mLinearFangxing.setOnClickListener(this);
		mFukuanfangshi = (LinearLayout) findViewById(R.id.fukuanfangshi);
		mFukuanfangshi.setOnClickListener(this);
		mAddCustomAdapter = new AddCustomAdapter(this, mLayout);
		mAddCustomGridView.setAdapter(mAddCustomAdapter);

		// The list is cleared first so the three step titles are added only once.
		mListGridView.clear();
		mListGridView.add("基本信息(必填)");
		mListGridView.add("需求信息");
		mListGridView.add("客户状态");
		mAddCustomAdapter.addData(mListGridView);
		// pos counts the steps reached: 2 marks "基本信息(必填)" and "需求信息".
		mAddCustomAdapter.setPos(2);

		// A non-null date means an existing customer is being edited. Both the labels and the
		// matching ids are filled in, so Next forwards the stored values even if nothing is
		// touched. xuqiuSelect is not filled here, so the area grid opens with nothing
		// highlighted.
		if(null != date){
			mCustonResource.setText(date.getSourceStr());
			source = date.getSource();

			// Concatenating with "" turns the value into text; for example, 90 becomes "90".
			mEditMianji1.setText("" + date.getMinarea());
			mEditMianji2.setText("" + date.getMaxarea());
			mEditLouceng1.setText("" + date.getMinfloor());
			mEditLouceng2.setText("" + date.getMaxfloor());
			mEditZongjia1.setText("" + date.getMinprice());
			mEditZongjia2.setText("" + date.getMaxprice());
			mArear.setText(date.getQuStr());
			areaID = date.getAreas();
			mFangxing.setText(date.getIntentStr());
			fangxing = date.getIntent();
			mPaytype.setText(date.getPaymentStr());
			payment = date.getPayment();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tit_back:
			this.onBackPressed();
			break;
		case R.id.next:  // 下一步
			// Required: source, both area bounds, both price bounds, area and house type. The
			// floor bounds and payment may be left empty.
			if (!TextUtils.isEmpty(mCustonResource.getText())
					&& !TextUtils.isEmpty(mEditMianji1.getText())
					&& !TextUtils.isEmpty(mEditMianji2.getText())
					&& !TextUtils.isEmpty(mEditZongjia1.getText())
					&& !TextUtils.isEmpty(mEditZongjia2.getText())
					&& !TextUtils.isEmpty(mArear.getText())
					&& !TextUtils.isEmpty(mFangxing.getText())
			) {
				Intent intent = new Intent(this,
						AddCustomResources3Activity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", id);
				bundle.putString("name", name);
				bundle.putInt("sex", sex);
				bundle.putString("phone", phone);
				bundle.putInt("level", level);
				bundle.putInt("source", source);
				if (TextUtils.isEmpty(mEditMianji1.getText())) {
					bundle.putInt("minarea", 0);
				}else {
					// parseInt throws NumberFormatException for text that is not a whole int, such
					// as "12.5" or a number beyond the int range.
					bundle.putInt("minarea", Integer.parseInt("" + mEditMianji1.getText()));
				}

				if (TextUtils.isEmpty(mEditMianji2.getText())) {
					bundle.putInt("maxarea", 0);
				} else {
					bundle.putInt("maxarea", Integer.parseInt(""+mEditMianji2.getText()));
				}
				if (TextUtils.isEmpty(mEditZongjia1.getText())) {
					bundle.putInt("minprice", 0);
				}else {
					bundle.putInt("minprice", Integer.parseInt(""+mEditZongjia1.getText()));
				}
				if (TextUtils.isEmpty(mEditZongjia2.getText())) {
					bundle.putInt("maxprice", 0);
				}else {
					bundle.putInt("maxprice", Integer.parseInt(""+mEditZongjia2.getText()));
				}
				// Floor bounds are not required by the check above, so an empty floor field is
				// sent as 0.
				if (TextUtils.isEmpty(mEditLouceng1.getText())) {
					bundle.putInt("minfloor", 0);
				}else {
					bundle.putInt("minfloor", Integer.parseInt(""+mEditLouceng1.getText()));
				}
				if (TextUtils.isEmpty(mEditLouceng2.getText())) {
					bundle.putInt("maxfloor", 0);
				}else {
					bundle.putInt("maxfloor", Integer.parseInt(""+mEditLouceng2.getText()));
				}
				bundle.putString("areas", areaID);
				bundle.putInt("intent", fangxing);
				bundle.putInt("payment", payment);
				// The status list and the edit details travel on, so the next step can build its
				// choices and prefill.
				bundle.putSerializable("status", mStatusEntities);
				bundle.putSerializable("date", date);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Toast.shortToast(this, "请完善信息");
			}
			break;
		case R.id.laiyuan:  // 意向来源
			// The source picker reuses the house-type layout, add_custom_fangxing.
			mView = mLayout.inflate(R.layout.add_custom_fangxing, null);
			TextView laiyuan_cancel = (TextView) mView
					.findViewById(R.id.modl_cancel);
			laiyuan_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			// Showing the dialog before the list is set up still works, because the dialog
			// displays the same mView object that is filled in below.
			dialog();
			ListView LYListView = (ListView) mView
					.findViewById(R.id.list_rent_out_type);
			LYListView.setAdapter(new SourceAdapter(mSourceEntities, this));
			LYListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view,
						int position, long l) {
					mCustonResource.setText(mSourceEntities.get(position)
							.getName());
					// The label shows the option's name, while the id is what goes into the bundle
					// as "source".
					source = mSourceEntities.get(position).getId();
					dialog.dismiss();
				}
			});
			break;
		case R.id.quyu:  // 区域
			// Area picker: a grid of toggleable areas with a confirm button and a cancel button.
			mView = mLayout.inflate(R.layout.add_custom_gridview, null);
			GridView gridView = (GridView) mView.findViewById(R.id.my_grid);

			TextView area_select_cancel = (TextView) mView
					.findViewById(R.id.area_select_cancel);
			area_select_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			TextView buy_house_queding = (TextView) mView
					.findViewById(R.id.buy_house_queding);
			buy_house_queding.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With no area chosen, the label is cleared and areaID keeps its earlier
					// value.
					if (xuqiuSelect.size() < 1) {
						dialog.dismiss();
						mArear.setText("");
					} else {
						// Example: with names ["A","B"] and ids ["3","7"], the loops build "A,B,"
						// and "3,7,", and deleteCharAt drops the trailing comma, giving "A,B" and
						// "3,7".
						StringBuilder sbb = new StringBuilder();
						StringBuffer sbb1 = new StringBuffer();
						for (String ss : xuqiuSelect) {
							sbb.append(ss + ",");
						}
						for (String s : xuqiuSelectId) {
							sbb1.append(s + ",");
						}
						areaID = sbb1.deleteCharAt(sbb1.length() - 1)
								.toString();
						String str = sbb.deleteCharAt(sbb.length() - 1)
								.toString();
						mArear.setText(str);
						dialog.dismiss();
					}
				}
			});

			// xuqiuSelect lives on the activity, so earlier picks show as selected when the grid
			// reopens. Cancel does not undo toggles, because each toggle writes to the lists
			// straight away.
			ArearAdapter gridAdatper = new ArearAdapter(mAreasEntities, this);
			gridView.setAdapter(gridAdatper);
			dialog();
			break;
		case R.id.linear_fangxing:  // 意向房型
			mView = mLayout.inflate(R.layout.add_custom_fangxing, null);
			TextView fangxing_cancel = (TextView) mView
					.findViewById(R.id.modl_cancel);
			fangxing_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog();
			ListView FXListView = (ListView) mView
					.findViewById(R.id.list_rent_out_type);
			FXListView.setAdapter(new FangXingAdapter(mIntentEntities, this));
			FXListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long l) {
							mFangxing.setText(mIntentEntities.get(position)
									.getName());
							fangxing = mIntentEntities.get(position).getId();
							dialog.dismiss();
						}
					});
			break;
		case R.id.fukuanfangshi:  // 付款方式
			// The payment picker uses the add_custom_jibie layout but the same list id as the
			// other pickers.
			mView = mLayout.inflate(R.layout.add_custom_jibie, null);
			TextView modl_cancel = (TextView) mView
					.findViewById(R.id.modl_cancel);
			modl_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});
			dialog();
			ListView listView = (ListView) mView
					.findViewById(R.id.list_rent_out_type);
			listView.setAdapter(new PayTypeAdapter(mPaymentEntities, this));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> adapterView,
								View view, int position, long l) {
							mPaytype.setText(mPaymentEntities.get(position)
									.getName());
							payment = mPaymentEntities.get(position).getId();
							dialog.dismiss();
						}
					});
			break;
		case R.id.Previous:   // 上一步
			// Previous only closes this step. Nothing typed here is passed back.
			finish();
			break;
		}
	}

	/**
	 * Wraps the current mView in a new Dialog. Gravity BOTTOM with y = 0 places it flush at the
	 * screen's bottom, and setting the width to the display width makes it span the full screen.
	 */
	public void dialog() {
		dialog = new Dialog(AddCustomResources2Activity.this,
				R.style.ActionSheetDialogStyle);
		dialog.setContentView(mView);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		lp.y = 0; // 新位置Y坐标
		Display d = dialogWindow.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
		lp.width = d.getWidth(); // 宽度设置为全屏
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * Called through EventBus when an event with this tag is posted. It closes this step so it is
	 * not left behind the next one.
	 */
	@Subscriber(tag = "AddCustomResources3Activity")
	private void finish(EventBusEntity entity) {
		finish();
	}
	// 区域的适配器
	private class ArearAdapter extends BaseAdapter {
		/**
		 * The area grid adapter binds each AreasEntity to a toggleable cell. Selection is kept in
		 * the activity's xuqiuSelect and xuqiuSelectId lists rather than in the views.
		 */
		private ArrayList<AddCustomEntity1.DatasEntity.AreasEntity> mList;
		private Context context;

		public ArearAdapter(
				ArrayList<AddCustomEntity1.DatasEntity.AreasEntity> list,
				Context context) {
			super();
			mList = list;
			this.context = context;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.add_custom_grid_item, parent, false);
				holder = new ViewHolder();
				holder.tv_show = (TextView) convertView
						.findViewById(R.id.tv_show);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Views are recycled, so selection is reset and then recomputed from xuqiuSelect by
			// matching the cell's name. Otherwise a reused cell would show the previous row's
			// state.
			holder.tv_show.setText(mList.get(position).getName());
			holder.tv_show.setSelected(false);
			for (int i = 0; i < xuqiuSelect.size(); i++) {
				if (xuqiuSelect.get(i).toString()
						.equals(holder.tv_show.getText().toString())) {
					holder.tv_show.setSelected(true);
				}
			}

			// This final copy lets the click listener reach the holder of this binding.
			final ViewHolder holder1 = holder;
			holder.tv_show.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Tapping a selected cell unselects it and removes its name and its id (as a
					// string) from the lists. Tapping an unselected cell adds it while fewer than
					// three are chosen. With three chosen, a fourth tap only shows the toast,
					// until one is removed.
					if (holder1.tv_show.isSelected()) {
						holder1.tv_show.setSelected(false);
						if (xuqiuSelect.contains(mList.get(position).getName())) {
							xuqiuSelect.remove(mList.get(position).getName());
							xuqiuSelectId.remove("" + mList.get(position).getId());
						}
					} else {
						// 最多选择三个区域
						if(xuqiuSelect.size()<3){
							holder1.tv_show.setSelected(true);
							xuqiuSelect.add(mList.get(position).getName());
							xuqiuSelectId.add("" + mList.get(position).getId());
						}else {
							android.widget.Toast.makeText(context,"最多只能选择三个区域", android.widget.Toast.LENGTH_SHORT).show();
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
	 * Lists payment options as single text rows. Recycled rows are reused through a ViewHolder
	 * tag, so findViewById runs once per row view.
	 */
	private class PayTypeAdapter extends BaseAdapter {
		private List<AddCustomEntity1.DatasEntity.PaymentEntity> mList = new ArrayList<>();
		private Context context;

		public PayTypeAdapter(
				ArrayList<AddCustomEntity1.DatasEntity.PaymentEntity> list,
				Context applicationContext) {
			super();
			context = applicationContext;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int i) {
			return mList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (null == view) {
				view = View.inflate(context, R.layout.add_custom_resources_item,
						null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) view.findViewById(R.id.price_six);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Each row shows only the option's name. The click handler in onClick reads the id
			// from the same list position.
			holder.tv_name.setText(mList.get(i).getName());
			return view;
		}

		class ViewHolder {
			public TextView tv_name;
		}
	}

	/**
	 * House-type adapter. It has the same row layout and binding as PayTypeAdapter, but over
	 * IntentEntity.
	 */
	private class FangXingAdapter extends BaseAdapter {
		private List<AddCustomEntity1.DatasEntity.IntentEntity> mList = new ArrayList<>();
		private Context context;

		public FangXingAdapter(
				List<AddCustomEntity1.DatasEntity.IntentEntity> list,
				Context applicationContext) {
			super();
			context = applicationContext;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int i) {
			return mList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (null == view) {
				view = View.inflate(context, R.layout.add_custom_resources_item, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) view.findViewById(R.id.price_six);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Row i matches mIntentEntities.get(i), which the item-click handler relies on.
			holder.tv_name.setText(mList.get(i).getName());
			return view;
		}

		class ViewHolder {
			public TextView tv_name;
		}
	}

	// 来源的适配器
	private class SourceAdapter extends BaseAdapter {

		/**
		 * Source adapter, bound the same way over SourceEntity. The list passed in replaces this
		 * initial empty list.
		 */
		private List<AddCustomEntity1.DatasEntity.SourceEntity> mList = new ArrayList<>();
		private Context context;

		public SourceAdapter(
				List<AddCustomEntity1.DatasEntity.SourceEntity> list,
				Context applicationContext) {
			super();
			context = applicationContext;
			mList = list;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int i) {
			return mList.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			if (null == view) {
				view = View.inflate(context, R.layout.add_custom_resources_item, null);
				holder = new ViewHolder();
				holder.tv_name = (TextView) view.findViewById(R.id.price_six);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// The position-to-entity match lets the source click handler read mSourceEntities at
			// the tapped position.
			holder.tv_name.setText(mList.get(i).getName());
			return view;
		}

		class ViewHolder {
			public TextView tv_name;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the register call in onCreate and stops event delivery to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}
}
