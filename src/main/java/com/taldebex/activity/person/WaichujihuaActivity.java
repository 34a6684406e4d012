/*
 * Shows the user's outing plan: the outing time, the completion degree and a list of entries
 * fetched from the server each time the screen starts. Tapping an entry's action places a phone
 * call to that entry's number. The add button opens a full-width popup with a grid of six outing
 * kinds. Focusing a cell stores its position plus one in the shared field id, and confirming
 * passes that value to DaikanActivity. id is 0 when nothing is chosen and is reset to 0 on cancel,
 * back or dismiss.
 */
package com.taldebex.activity.person;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.WaichuListAdapter;
import com.taldebex.entity.DaikanListEntity;
import com.taldebex.http.HttpUtil;
import com.taldebex.utils.Toast;
import com.taldebex.view.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

public class WaichujihuaActivity extends Activity {
    private RelativeLayout mActivityWaichujihua;
    private TextView mWaichuTime;
    private TextView mWanchengdu;
    private ListViewForScrollView mListview;
    private LinearLayout mLlHeadLeft;
    private TextView mAdd;
    private LayoutInflater mLayoutInflater;
    private List<String> mList;
    /**
     * Selected outing kind from the popup grid: 0 means none, otherwise grid position plus 1 (1 to
     * 6 for the six entries of mList).
     */
    private int id = 0;
    private WaichuListAdapter mAdapter;
    private DaikanListEntity mEntity;
    /**
     * Rows of the most recent server response; the adapter's call callback indexes into it by row
     * position.
     */
    private List<DaikanListEntity.DatasEntity> mDateList;
    private static final int MY_PERMISSIONS_REQUEST_TAKE_PHONE = 1;
    /**
     * Number of the row last tapped for a call, kept so onRequestPermissionsResult can dial it
     * after the user grants CALL_PHONE.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waichujihua);
        mLayoutInflater = LayoutInflater.from(this);
        initView();
        // Labels for the popup grid; their order fixes the id sent on, e.g. "带看新房" at position 2
        // becomes id 3. The list is filled after initView, which works because the popup that
        // reads it is only built on a click.
        mList = new ArrayList<>();
        mList.add("带看二手房");
        mList.add("带看出租");
        mList.add("带看新房");
        mList.add("自看二手房");
        mList.add("自看出租");
        mList.add("其他");
    }

    private void initView() {
        mActivityWaichujihua = (RelativeLayout) findViewById(R.id.activity_waichujihua);
        mWaichuTime = (TextView) findViewById(R.id.waichu_time);
        mWanchengdu = (TextView) findViewById(R.id.wanchengdu);
        mListview = (ListViewForScrollView) findViewById(R.id.listview);
        mAdapter = new WaichuListAdapter(mLayoutInflater, WaichujihuaActivity.this);
        mListview.setAdapter(mAdapter);
        mAdapter.setOnItemCheckClickListener(new WaichuListAdapter.onItemCheckListener() {
            @Override
            public void onCheckClick(int pos) {
                // Stores the number before requesting the call, because if the permission is
                // missing the dial happens later in onRequestPermissionsResult.
                phone = mDateList.get(pos).getUPhone();
                callPhone(mDateList.get(pos).getUPhone());
            }
        });
        mLlHeadLeft = (LinearLayout) findViewById(R.id.ll_head_left);
        mLlHeadLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mAdd = (TextView) findViewById(R.id.add);
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loading in onStart rather than onCreate reloads the list whenever the screen becomes
        // visible again, for example after returning from DaikanActivity.
        getList();
    }

    private void getList() {
        HttpUtil.getjihualist(new NetTask(WaichujihuaActivity.this) {
            @Override
            public void doInUI(Response response, Integer transfer) {
                // The same response is read twice: once as the row list and once as the model
                // carrying the outing time and completion degree.
                mDateList = response.listData(DaikanListEntity.DatasEntity.class);
                mEntity = response.model(DaikanListEntity.class);
                mWaichuTime.setText(mEntity.getOuttime());
                mWanchengdu.setText(mEntity.getDegree());
                mAdapter.notifyDataSetChanged(mDateList, true);
            }
        });
    }

    private void showPopWindow() {
        PopwindowQuXiao mPopwindowJuJue = new PopwindowQuXiao();
        mPopwindowJuJue.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopwindowJuJue.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopwindowJuJue.setFocusable(true);
        mPopwindowJuJue.setBackgroundDrawable(new BitmapDrawable());
        // Shown centred over the root layout; the window behind is dimmed to half opacity until
        // the dismiss listener restores it.
        mPopwindowJuJue.showAtLocation(mActivityWaichujihua, Gravity.CENTER, 0, 0);
        backgroundAlpha(0.5f);
        mPopwindowJuJue.setOnDismissListener(new poponDismissListener());
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        // 在dismiss中恢复透明度
        @Override
        public void onDismiss() {
            // Restores full opacity and clears the selection, so the next popup starts with no
            // kind chosen.
            backgroundAlpha(1f);
            id = 0;
        }

    }

    public class PopAdapter extends BaseAdapter {
        private LayoutInflater mLayoutInflater;
        private List<String> mArrayList = new ArrayList<>();

        public PopAdapter(LayoutInflater layoutInflater, List<String> arrayList) {
            super();
            mLayoutInflater = layoutInflater;
            mArrayList = arrayList;
        }


        @Override
        public int getCount() {
            // A null list yields zero rows.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.waichu_pop_item, parent, false);
                mViewHolder.mName = (TextView) convertView.findViewById(io.rong.callkit.R.id.name);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            mViewHolder.mName.setText(mArrayList.get(position));
            final ViewHolder holder = mViewHolder;
            mViewHolder.mName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Runs on both gaining and losing focus, so id ends up as position plus 1 of
                    // the cell whose focus changed last.
                    id = position + 1;
                    // The focused cell gets white text on the selected background; otherwise it
                    // falls back to grey text on the normal background.
                    if (hasFocus) {
                        holder.mName.setTextColor(Color.parseColor("#ffffff"));
                        holder.mName.setBackgroundResource(R.drawable.shape_peifang_bg_select);
                    } else {
                        holder.mName.setTextColor(Color.parseColor("#908F94"));
                        holder.mName.setBackgroundResource(R.drawable.shape_peifang_bg);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            private TextView mName;
        }
    }

    private class PopwindowQuXiao extends PopupWindow {
        private LayoutInflater mLayoutInflater;
        private DisplayMetrics mDisplayMetrics = new DisplayMetrics();

        private GridView mGrid;
        private TextView mCancel;
        private TextView mSure;

        public PopwindowQuXiao() {
            super(WaichujihuaActivity.this);
            setFocusable(true);
            // Width comes from the activity's display metrics so the popup spans the full screen
            // width.
            getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
            setWidth(mDisplayMetrics.widthPixels);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setOutsideTouchable(true);
            // A background drawable together with outside touchable lets a tap outside the popup
            // dismiss it, which fires the dismiss listener set in showPopWindow.
            setBackgroundDrawable(new BitmapDrawable());
            mLayoutInflater = LayoutInflater.from(WaichujihuaActivity.this);
            View rootView = mLayoutInflater.inflate(R.layout.waichu_pop, mActivityWaichujihua, false);
            mGrid = (GridView) rootView.findViewById(R.id.grid);
            mCancel = (TextView) rootView.findViewById(R.id.cancel);
            mSure = (TextView) rootView.findViewById(R.id.sure);
            setContentView(rootView);

            // The root view takes focus so its key listener receives the Back key while the popup
            // is shown.
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.requestFocus();
            rootView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        if (isShowing()) {
                            dismiss();
                            id = 0;
                        }

                    }
                    // Returns true for every key, so all key events stop here; only Back has an
                    // effect.
                    return true;
                }

            });
            mCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    id = 0;
                    PopwindowQuXiao.this.dismiss();
                }
            });
            mSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // id 0 means no grid cell has been focused since the popup opened.
                    if (id == 0) {
                        Toast.shortToast(WaichujihuaActivity.this, "请选择外出事件");
                    } else {
                        Intent intent = new Intent(WaichujihuaActivity.this, DaikanActivity.class);
                        // DaikanActivity receives the chosen kind as the int extra "id", in the
                        // range 1 to 6.
                        intent.putExtra("id", id);
                        startActivity(intent);
                        PopwindowQuXiao.this.dismiss();
                    }
                }
            });
            // Cells are built from the activity's mList, so its order decides the id that is sent.
            mGrid.setAdapter(new PopAdapter(mLayoutInflater, mList));
        }
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Alpha of the whole activity window: 0.5 while the popup is open, 1 after dismissal.
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

    public void callPhone(String phone) {
        // Without CALL_PHONE the dial is deferred: the request result arrives in
        // onRequestPermissionsResult with request code 1, and the number is read back from the
        // phone field.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {//判断权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_TAKE_PHONE);//申请权限，1表示返回值
        } else {
            call(phone);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_TAKE_PHONE: {
                //判断权限结果
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    call(phone);
                } else {
                    Toast.shortToast(this, "拒绝相关权限");
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void call(String phone) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // Builds a tel: URI from the raw number; ACTION_CALL places the call directly rather than
        // opening the dialer.
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        startActivity(intent);
    }
}
