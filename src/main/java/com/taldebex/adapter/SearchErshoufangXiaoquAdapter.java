/*
 * Shows no rows until notifyDataSetChanged(list) supplies a list and redraws. Each new row
 * inflates search_item once and keeps its text view in a ViewHolder tag. Every call writes the
 * name of the entry at that position.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.SearchErshoufangXiaoquEntity;

import java.util.List;

/**
 * Estates matching the typed name, one per row. The activity handles the tap.
 */
public class SearchErshoufangXiaoquAdapter extends BaseAdapter {
    private List<SearchErshoufangXiaoquEntity.DatasEntity> mArrayList;
    private LayoutInflater mLayoutInflater;

    public SearchErshoufangXiaoquAdapter(Context mContext, LayoutInflater mLayoutInflater) {
        this.mLayoutInflater = mLayoutInflater;
    }

    @Override
    public int getCount() {
        // Null counts as zero rows, so the view stays empty and getView is not called before data
        // arrives.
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
        // Set on every bind, so a recycled row drops the estate it showed earlier.
        mViewHolder.mText.setText(mArrayList.get(position).getName());
        return convertView;
    }

    /**
     * Keeps the given list by reference, not a copy, then redraws; passing null empties the view.
     */
    public void notifyDataSetChanged(List<SearchErshoufangXiaoquEntity.DatasEntity> list) {
        this.mArrayList = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView mText;
    }
}
