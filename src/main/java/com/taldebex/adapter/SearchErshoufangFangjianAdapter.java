/*
 * Empty until notifyDataSetChanged(list) hands over a room list and triggers a redraw. Rows are
 * inflated from search_item only when no recycled row is offered, with the text view cached in a
 * ViewHolder tag. Each call shows the room string of the entry at that position.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.ErshoufangFangjianEntity;

import java.util.List;

/**
 * Rooms of the chosen building and unit, one per row. The activity handles the tap.
 */
public class SearchErshoufangFangjianAdapter extends BaseAdapter {
    private List<ErshoufangFangjianEntity.DatasEntity> mArrayList;
    private LayoutInflater mLayoutInflater;

    public SearchErshoufangFangjianAdapter(Context mContext, LayoutInflater mLayoutInflater) {
        this.mLayoutInflater = mLayoutInflater;
    }

    @Override
    public int getCount() {
        // Zero rows for a null list, so getView never runs before data arrives.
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
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.search_item, parent, false);
            mViewHolder.mText = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Rewritten on each bind, so recycled rows always show the current room.
        mViewHolder.mText.setText(mArrayList.get(position).getRoom());
        return convertView;
    }

    /**
     * The list is held by reference, not copied; passing null clears the view.
     */
    public void notifyDataSetChanged(List<ErshoufangFangjianEntity.DatasEntity> list) {
        this.mArrayList = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView mText;
    }
}
