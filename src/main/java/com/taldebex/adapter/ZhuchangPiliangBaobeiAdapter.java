/*
 * Shows a two-level list in which each outer row has a group's name, a checkbox that mirrors the
 * group's isCheck flag, and a nested ListView of that group's entries with chat and call buttons.
 * On every bind, getView builds a fresh inner adapter for the row. It then measures all the inner
 * rows so the nested ListView is tall enough to show them without scrolling inside the outer list.
 * Groups arrive through notifyDataSetChanged(list, isRefresh), which either replaces or appends
 * them. Both call buttons in the inner rows first ask check() whether the call permission is
 * granted.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.PiLiangBaobeiEntity;
import com.taldebex.utils.Toast;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

public class ZhuchangPiliangBaobeiAdapter extends BaseAdapter {
    /**
     * Groups in display order, indexed directly by the position given to getView; the field starts
     * as an empty list and the getters read it in place.
     */
    private List<PiLiangBaobeiEntity.DataqsEntity> mArrayList = new ArrayList<>();

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Set by each bind whose group has a non-null list, so it refers to the inner adapter of
     * whichever row was bound last, not to any particular row.
     */
    private ZhuchangPiliangBaobeiItemAdapter mZhuchangPiliangBaobeiItemAdapter;

    public ZhuchangPiliangBaobeiAdapter(LayoutInflater layoutInflater, Context context) {
        mLayoutInflater = layoutInflater;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // There is no bounds check, so a position outside 0 to getCount() - 1 throws
        // IndexOutOfBoundsException from the list.
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot rather than a group and changes
        // when the list is refreshed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // A recycled row carries its ViewHolder in its tag, so the findViewById lookups run only
        // when a row is first inflated.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            // Passing parent with attachToRoot false applies the layout's own LayoutParams and
            // leaves attaching the row to the ListView.
            convertView = mLayoutInflater.inflate(R.layout.zhuchang_piliang_baobei_list_item, parent, false);
            mViewHolder.mAddress = (TextView) convertView.findViewById(R.id.address);
            mViewHolder.mPiliangBaobeiCheckbox = (CheckBox) convertView.findViewById(R.id.piliang_baobei_checkbox);
            mViewHolder.mQuanxuan = (TextView) convertView.findViewById(R.id.quanxuan);
            mViewHolder.mPiliangBaobeiItemList = (ListView) convertView.findViewById(R.id.piliang_baobei_item_list);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mAddress.setText(mArrayList.get(position).getName());
        // Both branches set the checkbox explicitly because a recycled row still shows the checked
        // state of the group it displayed before.
        if (mArrayList.get(position).isCheck()) {
            mViewHolder.mPiliangBaobeiCheckbox.setChecked(true);
        } else {
            mViewHolder.mPiliangBaobeiCheckbox.setChecked(false);
        }
        // When getList() is null, the nested ListView gets an empty adapter, so nothing from this
        // row view's last bind is kept.
        if (mArrayList.get(position).getList() != null) {
            // The reused nested ListView would otherwise keep the previous group's rows, so each
            // bind gives it a new adapter over this group's list only.
            mZhuchangPiliangBaobeiItemAdapter = new ZhuchangPiliangBaobeiItemAdapter(mLayoutInflater, mContext, mArrayList.get(position).getList());
            mViewHolder.mPiliangBaobeiItemList.setAdapter(mZhuchangPiliangBaobeiItemAdapter);
            // This must come after setAdapter, because setListViewHeightBasedOnChildren reads the
            // adapter back from the ListView it is given.
            setListViewHeightBasedOnChildren(mViewHolder.mPiliangBaobeiItemList);
        } else {
            mViewHolder.mPiliangBaobeiItemList.setAdapter(new ZhuchangPiliangBaobeiItemAdapter(mLayoutInflater, mContext, null));
            setListViewHeightBasedOnChildren(mViewHolder.mPiliangBaobeiItemList);
        }
        return convertView;
    }

    /**
     * Sets the ListView's height to the sum of every row's measured height plus the dividers, so a
     * list nested in another list shows all its rows at once. Each row is created through
     * adapter.getView with no recycled view and then measured, so every call costs one inflation
     * per row. A ListView with no adapter is left unchanged.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height whatever width the list has.
            listItem.measure(0, 0); //计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); //统计所有子项的总高度
        }

        // The height is written into the existing params and then reapplied with setLayoutParams,
        // which requests a new layout so the new height takes effect.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n items have n - 1 dividers. For example, 3 items of 100 px with a 2 px divider give 300
        // + 2 * 2 = 304. An empty adapter gives no divider height.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));//listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    /**
     * Caches the row's child views so that recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView mAddress;
        private CheckBox mPiliangBaobeiCheckbox;
        private TextView mQuanxuan;
        private ListView mPiliangBaobeiItemList;
    }


    /**
     * Lists one group's entries, showing the property name, the time, the agent's name and phone
     * and the customer's name and phone, with a chat button and two call buttons on each row. It
     * keeps a reference to the list it is given instead of copying it, and it treats a null list
     * as having no rows.
     */
    public class ZhuchangPiliangBaobeiItemAdapter extends BaseAdapter {

        private List<PiLiangBaobeiEntity.DataqsEntity.ListEntity> mArrayList = new ArrayList<>();
        private LayoutInflater mLayoutInflater;
        private Context mContext;

        public ZhuchangPiliangBaobeiItemAdapter(LayoutInflater layoutInflater, Context context, List<PiLiangBaobeiEntity.DataqsEntity.ListEntity> arrayList) {
            mLayoutInflater = layoutInflater;
            mContext = context;
            mArrayList = arrayList;
        }

        @Override
        public int getCount() {
            // For a null list, the nested ListView shows no rows and measures to height 0, since
            // the divider term is 0 times max(0, -1).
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
                convertView = mLayoutInflater.inflate(R.layout.zhuchang_baobei_list_item_item, parent, false);
                mViewHolder.mView = (View) convertView.findViewById(R.id.view);
                mViewHolder.mAddress = (TextView) convertView.findViewById(R.id.address);
                mViewHolder.mApply = (TextView) convertView.findViewById(R.id.apply);
                mViewHolder.mTime = (TextView) convertView.findViewById(R.id.time);
                mViewHolder.mJindu = (TextView) convertView.findViewById(R.id.jindu);
                mViewHolder.mJinjiren = (TextView) convertView.findViewById(R.id.jinjiren);
                mViewHolder.mNamePhone = (TextView) convertView.findViewById(R.id.name_phone);
                mViewHolder.mIm = (ImageView) convertView.findViewById(R.id.im);
                mViewHolder.mPhone = (ImageView) convertView.findViewById(R.id.phone);
                mViewHolder.mKehu = (TextView) convertView.findViewById(R.id.kehu);
                mViewHolder.mKehuNamePhone = (TextView) convertView.findViewById(R.id.kehu_name_phone);
                mViewHolder.mKehuPhone = (ImageView) convertView.findViewById(R.id.kehu_phone);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Every text view is set on each bind, so a recycled row never keeps text from a
            // previous entry.
            mViewHolder.mAddress.setText(mArrayList.get(position).getPropertyName());
            mViewHolder.mTime.setText(mArrayList.get(position).getAddtime());
            // The name and phone are joined with two spaces, and string concatenation prints a
            // null value as the text null.
            mViewHolder.mNamePhone.setText(mArrayList.get(position).getUname() + "  " + mArrayList.get(position).getUphone());
            mViewHolder.mKehuNamePhone.setText(mArrayList.get(position).getPropertyUserName() + "  " + mArrayList.get(position).getPropertyUserPhone());
            // New listeners are attached on every bind, which replaces the ones left by the row's
            // previous binding, so each click reads the entry at the current position.
            mViewHolder.mIm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If RongIM.getInstance() returns null the tap does nothing, and the numeric
                    // uid becomes a String through + "".
                    if (RongIM.getInstance() != null) {
                        RongIM.getInstance().startPrivateChat(mContext, mArrayList.get(position).getUid() + "", mArrayList.get(position).getUname());
                    }
                }
            });
            mViewHolder.mPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The call starts only when check() reports the permission granted, and
                    // otherwise a short toast asks the user to allow it in settings; ACTION_CALL
                    // dials at once with no dialer confirmation.
                    if (check()) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mArrayList.get(position).getUphone()));
                        mContext.startActivity(intent);
                    } else {
                        Toast.shortToast(mContext, "打电话权限已被您拒绝，无法拨打电话，请在设置中打开打电话权限");
                    }
                }
            });
            mViewHolder.mKehuPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Follows the same flow as the agent's phone button but dials the customer's
                    // phone.
                    if (check()) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + mArrayList.get(position).getPropertyUserPhone()));
                        mContext.startActivity(intent);
                    } else {
                        Toast.shortToast(mContext, "打电话权限已被您拒绝，无法拨打电话，请在设置中打开打电话权限");
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            private TextView mAddress;
            private TextView mApply;
            private TextView mTime;
            private TextView mJindu;
            private TextView mJinjiren;
            private TextView mNamePhone;
            private ImageView mIm;
            private ImageView mPhone;
            private TextView mKehu;
            private TextView mKehuNamePhone;
            private ImageView mKehuPhone;
            private View mView;
        }
    }

    /**
     * With isRefresh the list is cleared first; otherwise new items are appended after the
     * existing ones. A null or empty dataList adds nothing, and sends a change notification only
     * when isRefresh cleared the list.
     */
    public void notifyDataSetChanged(List<PiLiangBaobeiEntity.DataqsEntity> dataList, boolean isRefresh) {
        if (isRefresh) {
            mArrayList.clear();
            // This notification runs before any data is added, so after a refresh the list view
            // shows empty even when dataList adds nothing.
            notifyDataSetChanged();
        }
        if (dataList != null && dataList.size() != 0) {
            if (mArrayList.contains(dataList)) {
                mArrayList.remove(dataList);
            }
            // addAll keeps dataList's order and puts the new groups after the ones already kept,
            // so on an append the positions of earlier groups do not shift.
            mArrayList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    /**
     * Reports whether this app currently holds CALL_PHONE, found by asking the PackageManager with
     * this app's package name. It only reads the current grant and does not prompt the user. The
     * nested adapter, being an inner class, calls this on its enclosing adapter.
     */
    public boolean check() {
        PackageManager pm = mContext.getPackageManager();
        boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission("android.permission.CALL_PHONE", mContext.getPackageName()));
        if (permission) {
            return true;
        } else {
            return false;
        }
    }
}
