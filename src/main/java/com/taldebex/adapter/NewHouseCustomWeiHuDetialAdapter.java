/*
 * Shows a list of records, each with user name, add time and content. A heading text view appears
 * only on the first row. Rows are recycled through a tagged ViewHolder and filled by
 * notifyDataSetChanged(list, isRefresh). Unlike its sibling adapters, that method skips the change
 * notice when it gets an empty page without a refresh, since nothing changed then.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.WeiHuDateEntity;

import java.util.ArrayList;
import java.util.List;

public class NewHouseCustomWeiHuDetialAdapter extends BaseAdapter {

    /**
     * Records bound by position in getView; only the two-argument notifyDataSetChanged clears or
     * extends this list.
     */
    private List<WeiHuDateEntity.DatasEntity> mArrayList = new ArrayList<WeiHuDateEntity.DatasEntity>();
    private Context context;
    private LayoutInflater mLayoutInflater;

    public NewHouseCustomWeiHuDetialAdapter(Context context, LayoutInflater mLayoutInflater) {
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
        ViewHolder viewHolder = null;
        // Inflation and view lookup happen once per row view; afterwards the holder comes from the
        // tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.new_house_custom_weihu_detial_item, parent, false);
            viewHolder.mText = (TextView) convertView.findViewById(R.id.text);
            viewHolder.mName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.mTime = (TextView) convertView.findViewById(R.id.time);
            viewHolder.mContent = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The else branch matters because a recycled view that was row 0 may be reused further
        // down with the heading still visible.
        if (position == 0) {
            viewHolder.mText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mText.setVisibility(View.GONE);
        }
        viewHolder.mName.setText(mArrayList.get(position).getUserName());
        viewHolder.mTime.setText(mArrayList.get(position).getAddtime());
        viewHolder.mContent.setText(mArrayList.get(position).getContent());
        return convertView;
    }

    /**
     * Appends records, clearing first when isRefresh is true. A null or empty list returns early,
     * notifying the adapter only after a clear.
     */
    public void notifyDataSetChanged(List<WeiHuDateEntity.DatasEntity> list, boolean isRefresh) {
        if (isRefresh) {
            mArrayList.clear();
        }

        if (list == null || list.size() == 0) {
            // With isRefresh false and an empty list, the data is unchanged, so the list is not
            // redrawn.
            if (isRefresh) {
                notifyDataSetChanged();
            }
            return;
        }
        if (mArrayList.contains(list)) {
            mArrayList.remove(list);
        }
        // New records are appended after existing ones, so each loaded page goes to the bottom.
        mArrayList.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView mText;
        private TextView mName;
        private TextView mTime;
        private TextView mContent;
    }
}
