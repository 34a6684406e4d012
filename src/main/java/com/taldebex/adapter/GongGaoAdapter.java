/*
 * Lists notices with a title, body text and time per row. The adapter owns its row list.
 * notifyDataSetChanged(List, boolean) either replaces the rows (a refresh) or adds them to the end
 * (the next page), then redraws. The first row hides its divider so lines appear only between
 * notices.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.GongGaoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告Adapter: title, text and time of each notice.
 */
public class GongGaoAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount works before any data arrives. Rows are copied in with addAll, so
     * the caller's list can change without affecting this one.
     */
    private List<GongGaoEntity.DatasEntity> mArrayList = new ArrayList<GongGaoEntity.DatasEntity>();
    private LayoutInflater mLayoutInflater;

    public GongGaoAdapter(LayoutInflater mLayoutInflater, Context mContext) {
        this.mLayoutInflater = mLayoutInflater;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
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
        // The row is inflated once and its views kept in the holder in its tag, for reuse when the
        // row is recycled.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_gong_gao, parent, false);
            mViewHolder.mView = convertView.findViewById(R.id.view);
            mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
            mViewHolder.mContent = (TextView) convertView.findViewById(R.id.content);
            mViewHolder.mTime = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The divider is hidden only on row 0, so lines sit between notices.
        mViewHolder.mView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        mViewHolder.mTitle.setText(mArrayList.get(position).getTitle());
        mViewHolder.mContent.setText(mArrayList.get(position).getContent());
        // The time string from getAddtime is shown as given.
        mViewHolder.mTime.setText(mArrayList.get(position).getAddtime());
        return convertView;
    }

    /**
     * isRefresh true replaces the rows, false appends; a null list only clears (on refresh).
     */
    public void notifyDataSetChanged(List<GongGaoEntity.DatasEntity> list, boolean isRefresh) {
        // With 20 rows, an append of 10 gives 30 rows; a refresh with the same 10 gives 10.
        if (isRefresh) {
            mArrayList.clear();
        }
        if (list != null) {
            mArrayList.addAll(list);
        }
        // Redraws even when nothing changed, e.g. an append with a null list.
        notifyDataSetChanged();
    }

    class ViewHolder {
        private View mView;
        private TextView mTitle;
        private TextView mContent;
        private TextView mTime;
    }
}
