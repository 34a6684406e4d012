/*
 * Reports zero rows until notifyDataSetChanged(entities) stores the people list. getView inflates
 * organization_person_adapter_view only for a new row and caches its name text, avatar image and
 * the view with id view in a ViewHolder tag. Every call then sets that view's visibility, the name
 * and the avatar, and attaches a new click listener that starts a chat through RongIM.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.OrganizationPersonEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.view.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.List;

/**
 * People of one department: avatar and name per row. A tap opens a private chat with the person.
 */
public class OrganizationAdapter1 extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    /**
     * Passed to startPrivateChat when a row is tapped.
     */
    private Context mContext;
    private List<OrganizationPersonEntity.DataEntity> mArrayList;

    public OrganizationAdapter1(LayoutInflater layoutInflater, Context context) {
        mLayoutInflater = layoutInflater;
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
        ViewHolder mViewHolder;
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
        // Hidden only at position 0 and shown at positions 1, 2 and onward. Both branches are
        // needed because recycled rows keep their last visibility.
        mViewHolder.mView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        mViewHolder.mZuzhijiagouText.setText(mArrayList.get(position).getName());
        ShowImageUtils.show(mArrayList.get(position).getFace(), mViewHolder.mZuzhijiagouPersonHead, ImageUtil.getCircleFace());
        // Replacing the listener on every bind stops a recycled row from opening the chat of the
        // entry it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RongIM.getInstance() != null) {
                    // The list is read when the tap happens, not when the row was bound. The int
                    // id becomes a string, so 42 gives "42", and the name is passed as the chat
                    // title. If RongIM.getInstance() is null, the tap does nothing.
                    RongIM.getInstance().startPrivateChat(mContext, mArrayList.get(position).getId() + "", mArrayList.get(position).getName());
                }
            }
        });
        return convertView;
    }

    public void notifyDataSetChanged(List<OrganizationPersonEntity.DataEntity> entities) {
        this.mArrayList = entities;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private TextView mZuzhijiagouText;
        private CircleImageView mZuzhijiagouPersonHead;
        private View mView;
    }
}
