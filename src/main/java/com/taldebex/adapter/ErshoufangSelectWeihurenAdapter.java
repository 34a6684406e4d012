/*
 * Lists the people to choose from, with a round avatar and a name per row. The adapter starts
 * without data. notifyDataSetChanged(List) sets the list and redraws, and until then getCount is
 * 0. A divider view is hidden on the first row so lines appear only between rows.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.OrganizationSearchEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.view.CircleImageView;

import java.util.List;

/**
 * Maintainers of an area to choose from: avatar and name per row. The activity handles the tap.
 */
public class ErshoufangSelectWeihurenAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * null until notifyDataSetChanged(List) is called, so getCount returns 0 and getItem is not
     * reached.
     */
    private List<OrganizationSearchEntity.DatasEntity> mArrayList;

    /**
     * The constructor sets only the inflater; the data arrives later through
     * notifyDataSetChanged(List).
     */
    public ErshoufangSelectWeihurenAdapter(LayoutInflater layoutInflater, Context context) {
        mLayoutInflater = layoutInflater;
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
        // The row is inflated once; its three views are kept in the holder and stored in the tag
        // for recycled rows.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.organization_person_adapter_view, parent, false);
            mViewHolder.mZuzhijiagouText = (TextView) convertView.findViewById(R.id.zuzhijiagou_text);
            mViewHolder.mView = convertView.findViewById(R.id.view);
            mViewHolder.mZuzhijiagouPersonHead = (CircleImageView) convertView.findViewById(R.id.zuzhijiagou_person_head);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // The divider is hidden on row 0 and shown on every other row, so it only separates rows.
        mViewHolder.mView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        mViewHolder.mZuzhijiagouText.setText(mArrayList.get(position).getName());
        // The avatar URL from getFace is shown in the round image with ImageUtil's circle-face
        // options.
        ShowImageUtils.show(mArrayList.get(position).getFace(), mViewHolder.mZuzhijiagouPersonHead, ImageUtil.getCircleFace());
        return convertView;
    }

    public void notifyDataSetChanged(List<OrganizationSearchEntity.DatasEntity> entities) {
        // The caller's list is kept by reference, not copied. Passing null empties the view again.
        this.mArrayList = entities;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView mZuzhijiagouText;
        private CircleImageView mZuzhijiagouPersonHead;
        private View mView;
    }
}
