/*
 * Shows system messages as rows of content and time, greying both texts for read messages and
 * hiding a top separator view on the first row. The list is filled through
 * notifyDataSetChanged(list, isRefresh), and rows are recycled through a ViewHolder kept in each
 * view's tag.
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
import com.taldebex.entity.SystemmessageEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息Adapter
 */

public class SystemMessageListAdapter extends BaseAdapter {
    /**
     * Owned by the adapter and only cleared or appended to, never reassigned.
     */
    private List<SystemmessageEntity.DatasEntity> mArrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater mLayoutInflater;

    /**
     * The context is stored alongside the inflater; only the inflater is used, to build rows in
     * getView.
     */
    public SystemMessageListAdapter(Context context, LayoutInflater mLayoutInflater) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.system_message_list_item, parent, false);
            mViewHolder.mView = convertView.findViewById(R.id.view);
            mViewHolder.mContent = (TextView) convertView.findViewById(R.id.content);
            mViewHolder.mTime = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The view with id "view" is hidden on row 0 and shown on every other row; both branches
        // run on each bind because rows are recycled, so a former first row reused lower down gets
        // its view back.
        if (position == 0) {
            mViewHolder.mView.setVisibility(View.GONE);
        } else {
            mViewHolder.mView.setVisibility(View.VISIBLE);
        }
        // isRead 1 selects grey for both content and time; any other value, including 0, selects
        // darker colors, with the time slightly lighter than the content.
        if (mArrayList.get(position).getIsRead() == 1) {
            mViewHolder.mContent.setTextColor(Color.parseColor("#989898"));
            mViewHolder.mTime.setTextColor(Color.parseColor("#989898"));
        } else {
            mViewHolder.mContent.setTextColor(Color.parseColor("#444444"));
            mViewHolder.mTime.setTextColor(Color.parseColor("#908f94"));
        }
        mViewHolder.mContent.setText(mArrayList.get(position).getContent());
        // Addtime is shown exactly as the entry holds it, with no formatting.
        mViewHolder.mTime.setText(mArrayList.get(position).getAddtime());
        return convertView;
    }

    /**
     * 刷新数据
     *
     * @param data
     */
    public void notifyDataSetChanged(List<SystemmessageEntity.DatasEntity> data, boolean isRefresh) {
        // isRefresh true replaces the list, and false appends to it. Null or empty data on an
        // append returns without calling notifyDataSetChanged().
        if (isRefresh) {
            mArrayList.clear();
        }
        if (data == null || data.size() == 0) {
            if (isRefresh) notifyDataSetChanged();
            return;
        }
        if (mArrayList.contains(data)) {
            mArrayList.remove(data);
        }
        mArrayList.addAll(data);
        notifyDataSetChanged();
    }

    class ViewHolder {
        private View mView;
        private TextView mContent;
        private TextView mTime;
    }
}
