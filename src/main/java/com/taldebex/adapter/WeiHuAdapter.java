/*
 * Shows NewHouseCustomWeiHuEntity.DatasEntity entries in a list, recycling rows through
 * ViewHolder. Each row shows name, content, status text and, when present, a limit time. Tapping a
 * row opens NewHouseCustomWeiHuDetialActivity with the entry's id. Rows are supplied page by page
 * through notifyDataSetChanged(list, int).
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.newHouse.NewHouseCustomWeiHuDetialActivity;
import com.taldebex.entity.NewHouseCustomWeiHuEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 维护adapter
 */

public class WeiHuAdapter extends BaseAdapter {

    /**
     * Starts as an empty list and changes only through the paged notifyDataSetChanged.
     */
    private List<NewHouseCustomWeiHuEntity.DatasEntity> mArrayList = new ArrayList<>();

    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public WeiHuAdapter(LayoutInflater from, Context context) {
        mLayoutInflater = from;
        mContext = context;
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
        // Inflates and caches the row's views on first use; recycled rows reuse the holder from
        // the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.weihu_layout, parent, false);
            mViewHolder.mWeihuzu = (TextView) convertView.findViewById(R.id.weihuzu);
            mViewHolder.mContent = (TextView) convertView.findViewById(R.id.content);
            mViewHolder.mProcess = (TextView) convertView.findViewById(R.id.process);
            mViewHolder.mTime = (TextView) convertView.findViewById(R.id.time);
            mViewHolder.mLinear = (LinearLayout) convertView.findViewById(R.id.linear);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Replaced on every bind so that a recycled row opens the entry it now shows. The id is
        // looked up at tap time.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewHouseCustomWeiHuDetialActivity.class);
                intent.putExtra("id", mArrayList.get(position).getId());
                mContext.startActivity(intent);
            }
        });
        mViewHolder.mWeihuzu.setText(mArrayList.get(position).getName());
        mViewHolder.mContent.setText(mArrayList.get(position).getContent());
        mViewHolder.mProcess.setText(mArrayList.get(position).getStatusStr());
        // Only an empty string hides the time block. INVISIBLE keeps its space, so rows stay the
        // same height. A null value fails this check and takes the else branch.
        if ("".equals(mArrayList.get(position).getLimittime())) {
            mViewHolder.mLinear.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.mLinear.setVisibility(View.VISIBLE);
            // Appending "" turns the value into text whatever its type.
            mViewHolder.mTime.setText(mArrayList.get(position).getLimittime() + "");
        }

        return convertView;
    }

    /**
     * 數據量加载
     *
     * @param dataArray
     */
    public void notifyDataSetChanged(List<NewHouseCustomWeiHuEntity.DatasEntity> dataArray, int page) {
        // Page 1 replaces the rows and later pages append. A null list makes addAll throw.
        if (page == 1) {
            mArrayList.clear();
        }
        // Appends in the order given. With page 2, for example, 10 existing rows plus 10 new rows
        // gives 20.
        mArrayList.addAll(dataArray);
        notifyDataSetChanged();
    }

    /**
     * Holds the row's views for reuse as the row's tag.
     */
    class ViewHolder {
        private TextView mWeihuzu;
        private TextView mContent;
        private TextView mProcess;
        private TextView mTime;
        private LinearLayout mLinear;
    }

}
