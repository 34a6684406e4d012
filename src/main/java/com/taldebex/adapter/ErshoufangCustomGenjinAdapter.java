/*
 * Shows follow-up records in the dongtai_layout row, each giving the user name, the time added and
 * the content text. Data arrives through notifyDataSetChanged(list, isRefresh), which fills the
 * one backing list read by getCount, getItem and getView. getView reuses recycled rows through a
 * ViewHolder kept as the view tag, and hides mView1 on the first row only.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.ErshoufangGenjinListEntity;
import com.taldebex.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手房和客户跟进适配器
 */
public class ErshoufangCustomGenjinAdapter extends BaseAdapter {

    /**
     * Backing rows; only notifyDataSetChanged(list, isRefresh) changes them, and getView reads
     * them by position.
     */
    private List<ErshoufangGenjinListEntity.DatasEntity> mArrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater mLayoutInflater;

    public ErshoufangCustomGenjinAdapter(Context context, LayoutInflater mLayoutInflater) {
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
        // The row id is the position, so it does not follow a record if rows move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Children are looked up once per inflated row and cached in the tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.dongtai_layout, parent, false);
            mViewHolder.mRelative = (LinearLayout) convertView.findViewById(R.id.relative);
            mViewHolder.mLinearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);
            mViewHolder.mView1 = convertView.findViewById(R.id.view1);
            mViewHolder.mIamgeview = (CircleImageView) convertView.findViewById(R.id.iamgeview);
            mViewHolder.mView2 = convertView.findViewById(R.id.view2);
            mViewHolder.mLinear = (LinearLayout) convertView.findViewById(R.id.linear);
            mViewHolder.mTitle = (TextView) convertView.findViewById(R.id.title);
            mViewHolder.mTime = (TextView) convertView.findViewById(R.id.time);
            mViewHolder.mContent = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches set visibility because a recycled row that was first can be reused further
        // down, and the other way round; INVISIBLE keeps its space, so the first row lines up with
        // the rest.
        if (position == 0) {
            mViewHolder.mView1.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.mView1.setVisibility(View.VISIBLE);
        }

        //跟进列表
        mViewHolder.mTitle.setText(mArrayList.get(position).getUname());
        // Every text field is reset on each bind, so a recycled row never keeps an older record's
        // text.
        mViewHolder.mTime.setText(mArrayList.get(position).getAddtime());
        mViewHolder.mContent.setText(mArrayList.get(position).getContent());

        return convertView;
    }

    class ViewHolder {
        private LinearLayout mRelative;
        private LinearLayout mLinearlayout;
        private View mView1;
        private CircleImageView mIamgeview;
        private View mView2;
        private LinearLayout mLinear;
        private TextView mTitle;
        private TextView mTime;
        private TextView mContent;
    }

    /**
     * Appends list to the current rows, or replaces them when isRefresh is true. The clear runs
     * even when list is null or empty, and a change notice is still sent.
     */
    public void notifyDataSetChanged(List<ErshoufangGenjinListEntity.DatasEntity> list, boolean isRefresh) {
        if (isRefresh)
            mArrayList.clear();
        if (list != null && list.size() != 0) {
            if (mArrayList.contains(list))
                mArrayList.remove(list);
            // New records go after the current ones in the order given.
            mArrayList.addAll(list);
        }
        // The notice is sent on every call, including an append of a null or empty list that
        // changed nothing.
        notifyDataSetChanged();
    }

}
