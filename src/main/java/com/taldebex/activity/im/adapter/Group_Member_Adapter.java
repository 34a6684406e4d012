/*
 * Shows a list of group members, each row with a name and a round head image, and opens a member
 * detail screen when a row is tapped. The caller hands in a whole list through
 * notifyDataSetChanged(List), which replaces the held list and triggers the standard redraw.
 * getView reuses rows through a ViewHolder kept in each row's tag. The image view's own tag holds
 * the last loaded image address, so a reused row does not reload the same picture.
 */
package com.taldebex.activity.im.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.im.activity.IM_Person_Detial_Activity;
import com.taldebex.entity.GroupListPersonEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class Group_Member_Adapter extends BaseAdapter {


    /**
     * Starts empty, so getCount returns 0 before data arrives; a null list passed in later also
     * counts as zero rows.
     */
    private List<GroupListPersonEntity.DatasEntity> mArrayList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public Group_Member_Adapter(LayoutInflater layoutInflater, Context context) {
        mLayoutInflater = layoutInflater;
        mContext = context;
    }


    @Override
    public int getCount() {
        int count = mArrayList == null ? 0:mArrayList.size();
        return count;
    }

    @Override
    public Object getItem(int i) {
        return mArrayList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is the position itself, so ids follow positions rather than members when the
        // list changes.
        return i;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        // A new row is inflated and its child views looked up once; a reused row takes the holder
        // from its tag instead.
        if(convertView==null){
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.group_member_view, viewGroup, false);
            mViewHolder.mView = convertView.findViewById(R.id.view);
            mViewHolder.mGroupMemberHead = (CircleImageView) convertView.findViewById(R.id.group_member_head);
            mViewHolder.mGroupMemberName = (TextView) convertView.findViewById(R.id.group_member_name);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder = (ViewHolder) convertView.getTag();
        }


        mViewHolder.mGroupMemberName.setText(mArrayList.get(position).getName());

        // Loads only when the face address differs from the address recorded in the tag: a reused
        // row tagged with address A and given A again skips the load, while address B loads and
        // retags to B.
        if (mArrayList.get(position).getFace() != null && !mArrayList.get(position).getFace().toString().equals(mViewHolder.mGroupMemberHead.getTag())) {
            ShowImageUtils.show(mArrayList.get(position).getFace().toString(), mViewHolder.mGroupMemberHead, ImageUtil.getCircleFace());
            mViewHolder.mGroupMemberHead.setTag(mArrayList.get(position).getFace().toString());
        } else if (mArrayList.get(position).getFace() == null) {
            mViewHolder.mGroupMemberHead.setImageDrawable(null);
            mViewHolder.mGroupMemberHead.setTag(null);
        }

        // The listener is reset on every bind and captures this position, so a reused row opens
        // the member it now shows, passing the id as a string extra named "id".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, IM_Person_Detial_Activity.class);
                intent.putExtra("id","" + mArrayList.get(position).getId());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds a row's child views so rebinding skips searching its view hierarchy.
     */
    class ViewHolder{
        private View mView;
        private CircleImageView mGroupMemberHead;
        private TextView mGroupMemberName;

    }

    /**
     * Keeps the caller's list object itself, then runs the inherited refresh so the list view
     * redraws its rows.
     */
    public void notifyDataSetChanged(List<GroupListPersonEntity.DatasEntity> arrayList) {
        mArrayList = arrayList;
        notifyDataSetChanged();
    }
}
