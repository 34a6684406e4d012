/*
 * Backs a ranking list in which each row shows a 1-based rank, a name, a count and an avatar. The
 * count is either getShareNum or getReadNum, chosen by mState, and both the data and mState are
 * set together in notifyDataSetChanged(List, int). Entries are copied into the adapter's own list.
 * Avatars load through ShowImageUtils with ImageUtil's default options, and the last URL is cached
 * in the view's tag to skip repeat loads.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.taldebex.entity.PHBEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PHBAdapter extends BaseAdapter {
    private Context mContext;
    private JiaoZuQingKuangAdapter mJiaoZuQingKuangAdapter;
    /**
     * The adapter owns this list. The update method refills it rather than replacing it, so the
     * caller's list is never shared.
     */
    private ArrayList<PHBEntity.DatasEntity> mArrayList = new ArrayList<PHBEntity.DatasEntity>();
    private LayoutInflater mLayoutInflater;
    private DisplayImageOptions mOptions;
    private int mState = 1;//1 使用分享排行，其他使用阅读排行

    public PHBAdapter(LayoutInflater inflater, Context context) {
        mLayoutInflater = inflater;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.phb_list_item, parent, false);
            mViewHolder.mPhbPosition = (TextView) convertView.findViewById(R.id.phb_position);
            mViewHolder.mPhbHead = (CircleImageView) convertView.findViewById(R.id.phb_head);
            mViewHolder.mPhbName = (TextView) convertView.findViewById(R.id.phb_name);
            mViewHolder.mPhbNum = (TextView) convertView.findViewById(R.id.phb_num);
            mViewHolder.mView = convertView.findViewById(R.id.view);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) {
            // INVISIBLE hides the first row's "view" but keeps its space, unlike GONE.
            mViewHolder.mView.setVisibility(View.INVISIBLE);
        } else {
            mViewHolder.mView.setVisibility(View.VISIBLE);
        }
        // The rank is position plus one: position 0 shows "1", and position 9 shows "10".
        mViewHolder.mPhbPosition.setText(position + 1 + "");
        // A null name is shown as empty text, so a recycled row does not keep the previous row's
        // name.
        if (mArrayList.get(position).getName() != null) {
            mViewHolder.mPhbName.setText(mArrayList.get(position).getName().toString());
        } else {
            mViewHolder.mPhbName.setText("");
        }

        // With mState 1 the share count is shown, and with any other value the read count is
        // shown. Each count gets its own fixed suffix.
        if (mState == 1) {
            mViewHolder.mPhbNum.setText(mArrayList.get(position).getShareNum() + "派单");
        } else {
            mViewHolder.mPhbNum.setText(mArrayList.get(position).getReadNum() + "阅读");
        }

        if (mArrayList.get(position).getFace() != null) {
            // Skips the reload when this image view already shows the same face URL, as recorded
            // in its tag.
            if (!mArrayList.get(position).getFace().toString().equals(mViewHolder.mPhbHead.getTag())) {
                ShowImageUtils.show(mArrayList.get(position).getFace().toString(), mViewHolder.mPhbHead, ImageUtil.getDefaultDio());
                mViewHolder.mPhbHead.setTag(mArrayList.get(position).getFace().toString());
            }
        } else {
            // A null face shows the default head drawable directly and clears the tag, so a later
            // real URL always loads.
            mViewHolder.mPhbHead.setImageResource(R.drawable.head_default);
            mViewHolder.mPhbHead.setTag(null);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView mPhbPosition;
        private CircleImageView mPhbHead;
        private TextView mPhbName;
        private TextView mPhbNum;
        private View mView;

    }

    /**
     * The list is cleared and then refilled, so entities must be non-null or addAll throws after
     * the list has already been emptied. The state is set before the redraw so that every row uses
     * the new count type.
     */
    public void notifyDataSetChanged(List<PHBEntity.DatasEntity> entities, int state) {
        mArrayList.clear();
        mArrayList.addAll(entities);
        this.mState = state;
        this.notifyDataSetChanged();
    }
}
