/*
 * Lists houses paired with a customer: each row shows the plot name, a layout/area/fitment/floor
 * line, total price, address and average price, plus three badges shown or hidden by 0/1 flags.
 * Data comes in through notifyDataSetChanged(list, isRefresh) into the one backing list that
 * getView reads by position, reusing rows through a ViewHolder tag. Tapping a row opens
 * ErshoufangListDetialActivity with that row's id and collect flag, while long presses are left to
 * the list's own listener.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.ershoufang.ErshoufangListDetialActivity;
import com.taldebex.entity.ErshoufangPeifangListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手房客户配房列表适配器
 */
public class ErshoufangCustomPeifangAdapter extends BaseAdapter {

    /**
     * Backing rows; the click listener reads from it at tap time, so it must stay in step with
     * what is shown.
     */
    private List<ErshoufangPeifangListEntity.DatasEntity> mArrayList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public ErshoufangCustomPeifangAdapter(LayoutInflater mLayoutInflater, Context mContext) {
        this.mLayoutInflater = mLayoutInflater;
        this.mContext = mContext;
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
        // Views are looked up and long-click is enabled once per inflated row; recycled rows keep
        // both through the tag and the view itself.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.ershoufang_custom_peifang_item, parent, false);
            mViewHolder.mName = (TextView) convertView.findViewById(R.id.name);
            mViewHolder.mStyle = (TextView) convertView.findViewById(R.id.style);
            mViewHolder.mTingshi = (TextView) convertView.findViewById(R.id.tingshi);
            mViewHolder.mPrice = (TextView) convertView.findViewById(R.id.price);
            mViewHolder.mAreas = (TextView) convertView.findViewById(R.id.areas);
            mViewHolder.mSize = (TextView) convertView.findViewById(R.id.size);
            mViewHolder.mStyleDu = (TextView) convertView.findViewById(R.id.style_du);
            mViewHolder.mStyleYaochi = (ImageView) convertView.findViewById(R.id.style_yaochi);
            convertView.setTag(mViewHolder);
            // A press held on the row reaches the list's item long-click listener.
            convertView.setLongClickable(true);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mName.setText(mArrayList.get(position).getPlotName());

        // Each flag shows its badge only when it equals 1; any other value hides it with GONE, so
        // the row closes the gap. Both branches run because rows are recycled.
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


        // Joins layout, area with a m² unit, fitment and floor over total floors; "L", 89, "F", 5
        // and 18 give "L 89m² F 5/18".
        mViewHolder.mTingshi.setText(mArrayList.get(position).getLayout() + " "
                + mArrayList.get(position).getBuildArea() + "m² "
                + mArrayList.get(position).getFitmentStr() + " "
                + mArrayList.get(position).getFloor() + "/"
                + mArrayList.get(position).getTotalFloor());
        mViewHolder.mPrice.setText(mArrayList.get(position).getTotalPriceStr());
        mViewHolder.mAreas.setText(mArrayList.get(position).getAddress());
        mViewHolder.mSize.setText(mArrayList.get(position).getAveragePriceStr());

        // A new listener is set on each bind, replacing the one from the row's previous use, and
        // it captures this call's position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, ErshoufangListDetialActivity.class);
                // The row is read when tapped, so the entry at that position after any later data
                // change is the one opened.
                intent.putExtra("id", mArrayList.get(position).getId());
                intent.putExtra("isCollect", mArrayList.get(position).getIsCollect());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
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
     * Appends list to the current rows, or replaces them when isRefresh is true. The clear runs
     * even when list is null or empty, and a change notice is still sent.
     */
    public void notifyDataSetChanged(List<ErshoufangPeifangListEntity.DatasEntity> list, boolean isRefresh) {
        if (isRefresh)
            mArrayList.clear();
        if (list != null && list.size() != 0) {
            if (mArrayList.contains(list))
                mArrayList.remove(list);
            // Incoming rows go after the existing ones in the order given.
            mArrayList.addAll(list);
        }
        // The notice goes out on every call, even when nothing was added.
        notifyDataSetChanged();
    }
}
