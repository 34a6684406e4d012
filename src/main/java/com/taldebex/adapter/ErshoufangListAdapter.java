/*
 * Binds the main second-hand house list: plot name, a layout/area/fitment/floor line, address,
 * total and average price, and three flag badges, with the row's checkbox always hidden.
 * notifyDataSetChanged(list, isRefresh) appends to or replaces the backing list read by getCount,
 * getItem and getView. Rows are recycled through a ViewHolder stored as the view tag, so every
 * field and visibility is reset on each bind.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.ErshoufangListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手房列表适配器
 */
public class ErshoufangListAdapter extends BaseAdapter {

    /**
     * Backing rows; only notifyDataSetChanged(list, isRefresh) changes them.
     */
    private List<ErshoufangListEntity.DatasEntity> mArrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater mLayoutInflater;

    public ErshoufangListAdapter(Context context, LayoutInflater mLayoutInflater) {
        this.context = context;
        this.mLayoutInflater = mLayoutInflater;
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Views are looked up once per inflated row and reused through the tag afterwards.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.ershoufang_list_item, parent, false);
            mViewHolder.mCheckbox = (CheckBox) convertView.findViewById(R.id.checkbox);
            mViewHolder.mName = (TextView) convertView.findViewById(R.id.name);

            mViewHolder.mTingshi = (TextView) convertView.findViewById(R.id.tingshi);
            mViewHolder.mPrice = (TextView) convertView.findViewById(R.id.price);
            mViewHolder.mAreas = (TextView) convertView.findViewById(R.id.areas);
            mViewHolder.mSize = (TextView) convertView.findViewById(R.id.size);
            mViewHolder.mStyle = (TextView) convertView.findViewById(R.id.style);
            mViewHolder.mStyleDu = (TextView) convertView.findViewById(R.id.style_du);
            mViewHolder.mStyleYaochi = (ImageView) convertView.findViewById(R.id.style_yaochi);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Hidden on every bind, so no row in this adapter ever shows the checkbox.
        mViewHolder.mCheckbox.setVisibility(View.GONE);
        mViewHolder.mName.setText(mArrayList.get(position).getPlotName());

        // A flag equal to 1 shows its badge; any other value hides it with GONE. Both branches run
        // because a recycled row may carry the previous row's state.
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
        // Area goes in as its ready-made string with no unit added; "L", "A", "F", 5 and 18 give
        // "L A F 5/18".
        mViewHolder.mTingshi.setText(mArrayList.get(position).getLayout() + " "
                + mArrayList.get(position).getBuildAreaStr() + " "
                + mArrayList.get(position).getFitmentStr() + " "
                + mArrayList.get(position).getFloor() + "/"
                + mArrayList.get(position).getTotalFloor());
        mViewHolder.mAreas.setText(mArrayList.get(position).getAddress());
        mViewHolder.mPrice.setText(mArrayList.get(position).getTotalPriceStr());
        mViewHolder.mSize.setText(mArrayList.get(position).getAveragePriceStr());

        return convertView;
    }

    class ViewHolder {
        private CheckBox mCheckbox;
        private TextView mName;
        private TextView mStyle;
        private TextView mTingshi;
        private TextView mPrice;
        private TextView mAreas;
        private TextView mSize;
        private TextView mStyleDu;
        private ImageView mStyleYaochi;
    }

    /**
     * Appends list to the current rows, or replaces them when isRefresh is true; the list is told
     * of the change even when list is null or empty.
     */
    public void notifyDataSetChanged(List<ErshoufangListEntity.DatasEntity> list, boolean isRefresh) {
        if (isRefresh)
            mArrayList.clear();
        if (list != null && list.size() != 0) {
            if (mArrayList.contains(list))
                mArrayList.remove(list);
            // Appended rows keep the order they arrive in.
            mArrayList.addAll(list);
        }
        // Sent on every call, including a non-refresh call with nothing to add.
        notifyDataSetChanged();
    }
}
