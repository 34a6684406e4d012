/*
 * Grid adapter for the follow-up method choices, each cell showing an entity's name. The index p
 * of the chosen cell lives in the adapter. getView draws that cell selected with white text and
 * every other cell unselected with blue text. notifyDataSetChanged(int) moves p and redraws the
 * grid. The list is the caller's own reference.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.ErshoufangGenjinEntity;

import java.util.List;

/**
 * One-row grid of the 跟进方式 choices; the chosen cell (the first until another is tapped) is
 * marked.
 */
public class ErshoufangAddgenjinAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<ErshoufangGenjinEntity.FollowTypeEntity> mArrayList;
    /**
     * An int field starts at 0, which is why the first cell is chosen before any tap.
     */
    private int p;

    public ErshoufangAddgenjinAdapter(LayoutInflater mLayoutInflater, Context mContext, List<ErshoufangGenjinEntity.FollowTypeEntity> mList) {
        this.mLayoutInflater = mLayoutInflater;
        this.mArrayList = mList;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // The row is inflated once and its TextView kept in the tag; recycled rows reuse the
        // holder instead of calling findViewById again.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.ershoufangaddgenjinitem, parent, false);
            mViewHolder.mName = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mName.setText(mArrayList.get(position).getName());
        // Both branches set the selected state and the colour, because a recycled cell may still
        // carry the other look.
        if (p == position) {
            mViewHolder.mName.setSelected(true);
            mViewHolder.mName.setTextColor(Color.parseColor("#ffffff"));
        } else {
            mViewHolder.mName.setSelected(false);
            mViewHolder.mName.setTextColor(Color.parseColor("#3c6dff"));
        }
        return convertView;
    }

    /**
     * Marks the cell at position as the chosen one.
     */
    public void notifyDataSetChanged(int position) {
        // There is no range check: a position outside the list, such as -1, leaves no cell marked.
        p = position;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView mName;
    }
}
