/*
 * Shows nothing until notifyDataSetChanged(list) stores a list and asks the attached list view to
 * redraw. getView inflates item_maidian_list only for a new row, then fills the title and content
 * views from the entry at that position, and reuses recycled rows.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.ShijingkanfangEntity;

import java.util.List;

/**
 * Selling points of a surveyed house: the point's name and the agent's text for it.
 */
public class MaidianListAdapter extends BaseAdapter {
    /**
     * Null until the list overload of notifyDataSetChanged sets it; the caller's list is kept by
     * reference, not copied.
     */
    private List<ShijingkanfangEntity.DatasEntity.ListEntity> mArrayList;
    private LayoutInflater mLayoutInflater;

    public MaidianListAdapter(Context mContext, LayoutInflater mLayoutInflater) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_maidian_list, parent, false);
            mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
            mViewHolder.mContent = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are written on every call, so a recycled row never keeps the previous entry's
        // text.
        mViewHolder.mTitle.setText(mArrayList.get(position).getTitle());
        mViewHolder.mContent.setText(mArrayList.get(position).getContent());
        return convertView;
    }

    /**
     * Passing null clears the view, because getCount then returns zero.
     */
    public void notifyDataSetChanged(List<ShijingkanfangEntity.DatasEntity.ListEntity> list) {
        this.mArrayList = list;
        notifyDataSetChanged();
    }

    /**
     * Stored as the row's tag, so findViewById runs only once for each inflated row.
     */
    class ViewHolder {
        private TextView mTitle;
        private TextView mContent;
    }
}
