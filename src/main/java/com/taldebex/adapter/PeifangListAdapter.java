/*
 * Backs a checkable list. Each row shows a plot name, three badges driven by 0/1 flags, a summary
 * of layout, area, fitment and floors, an address and a total price. Check marks are kept in a
 * SparseBooleanArray keyed by entity id, not by position, so they survive view recycling and list
 * reloads. Each toggle is recorded there and then passed to the registered onItemCheckListener
 * with the row's position. Data is replaced or appended through notifyDataSetChanged(List,
 * boolean).
 */
package com.taldebex.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.PeifanglistEntity;

import java.util.ArrayList;
import java.util.List;

public class PeifangListAdapter extends BaseAdapter {
    private List<PeifanglistEntity.DatasEntity> mArrayList = new ArrayList<PeifanglistEntity.DatasEntity>();
    private LayoutInflater mLayoutInflater;
    /**
     * Maps entity id to checked state, and ids never stored read as false. It is never cleared, so
     * a reloaded entry with the same id comes back checked.
     */
    private SparseBooleanArray mCheckedStates = new SparseBooleanArray();


    public PeifangListAdapter(Context mContext, LayoutInflater mInflater) {
        this.context = mContext;
        this.mLayoutInflater = mInflater;
    }

    @Override
    public int getCount() {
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

    private Context context;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.ershoufang_list_item, parent, false);
            mViewHolder.mCheckbox = (CheckBox) convertView.findViewById(io.rong.callkit.R.id.checkbox);
            mViewHolder.mName = (TextView) convertView.findViewById(io.rong.callkit.R.id.name);
            mViewHolder.mStyle = (TextView) convertView.findViewById(R.id.style);
            mViewHolder.mTingshi = (TextView) convertView.findViewById(R.id.tingshi);
            mViewHolder.mPrice = (TextView) convertView.findViewById(R.id.price);
            mViewHolder.mAreas = (TextView) convertView.findViewById(R.id.areas);
            mViewHolder.mSize = (TextView) convertView.findViewById(R.id.size);
            mViewHolder.mStyleDu = (TextView) convertView.findViewById(R.id.style_du);
            mViewHolder.mStyleYaochi = (ImageView) convertView.findViewById(R.id.style_yaochi);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mName.setText(mArrayList.get(position).getPlotName());
        // Each flag shows its badge only when it equals 1, and any other value hides it. Both
        // branches are set because recycled rows keep their old visibility.
        if (mArrayList.get(position).getIsLive() == 1) {
            mViewHolder.mStyle.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mStyle.setVisibility(View.GONE);
        }
        if (mArrayList.get(position).getIsExclusive() == 1) {
            mViewHolder.mStyleDu.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mStyleDu.setVisibility(View.GONE);
        }
        if (mArrayList.get(position).getIsKey() == 1) {
            mViewHolder.mStyleYaochi.setVisibility(View.VISIBLE);
        } else {
            mViewHolder.mStyleYaochi.setVisibility(View.GONE);
        }
        // For example, layout L, realArea 89, fitment F, floor 5 and totalFloor 18 give "L 89m² F
        // 5/18".
        mViewHolder.mTingshi.setText(mArrayList.get(position).getLayout() + " " + mArrayList.get(position).getRealArea() + "m² " + mArrayList.get(position).getFitmentStr() + " " + mArrayList.get(position).getFloor() + "/" + mArrayList.get(position).getTotalFloor());
        mViewHolder.mAreas.setText(mArrayList.get(position).getAddress());
        // The total price is shown with a fixed unit suffix.
        mViewHolder.mPrice.setText(mArrayList.get(position).getTotalPrice() + "万元");
        // The old listener is removed before setChecked. Otherwise, restoring a recycled row's
        // state would fire the previous row's listener and write a wrong id into mCheckedStates.
        mViewHolder.mCheckbox.setOnCheckedChangeListener(null);
        mViewHolder.mCheckbox.setChecked(mCheckedStates.get(mArrayList.get(position).getId()));
        mViewHolder.mCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Records the state by id first, then reports the position. A listener must be set
                // through setOnItemCheckClickListener before the first toggle, because it is
                // called without a check.
                mCheckedStates.put(mArrayList.get(position).getId(), isChecked);
                mOnItemCheckListener.onCheckClick(position, isChecked);
            }
        });
        return convertView;
    }

    /**
     * Receives each check change. It is set only through setOnItemCheckClickListener.
     */
    private onItemCheckListener mOnItemCheckListener;

    public void setOnItemCheckClickListener(onItemCheckListener onItemCheckClickListener) {
        mOnItemCheckListener = onItemCheckClickListener;
    }

    public interface onItemCheckListener {
        void onCheckClick(int position, boolean isCheck);
    }

    class ViewHolder {
        private CheckBox mCheckbox;
        private TextView mName;
        private TextView mStyle;
        private TextView mStyleDu;
        private ImageView mStyleYaochi;
        private TextView mTingshi;
        private TextView mPrice;
        private TextView mAreas;
        private TextView mSize;
    }

    /**
     * With refresh true the list is emptied first, then non-empty data is appended and a redraw is
     * sent. A refresh always sends a redraw after emptying the list, even with null or empty data.
     */
    public void notifyDataSetChanged(List<PeifanglistEntity.DatasEntity> button, boolean refresh) {
        if (refresh) {
            mArrayList.clear();
            notifyDataSetChanged();
        }
        if (button != null && button.size() != 0) {
            if (mArrayList.contains(button)) {
                mArrayList.remove(button);
            }
            // Without refresh, the new items are appended after the existing ones: 10 rows plus 10
            // passed in gives 20 rows, with positions 10 to 19 for the new items.
            mArrayList.addAll(button);
            notifyDataSetChanged();
        }
    }
}
