/*
 * Lists people with a face image, name, department and phone, reusing rows through a tagged
 * ViewHolder. Each row has two action icons. One posts the person's phone on EventBus under the
 * tag "NewHouseCustomWeiHuAdapter", and the other starts a RongIM private chat using the person's
 * id and name. Rows enter through notifyDataSetChanged(list, isRefresh), which clears on refresh
 * and appends otherwise. getView and the click listeners read that same list by the position
 * captured at bind time.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldebex.entity.NewHouseCustomWeiHuEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.view.CircleImageView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class NewHouseCustomWeiHuAdapter extends BaseAdapter {

    /**
     * Rows read by position in getView and the icon listeners; changed only by the two-argument
     * notifyDataSetChanged.
     */
    private List<NewHouseCustomWeiHuEntity.UsersEntity> mArrayList = new ArrayList<NewHouseCustomWeiHuEntity.UsersEntity>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;


    public NewHouseCustomWeiHuAdapter(LayoutInflater mLayoutInflater, Context mContext) {
        this.mLayoutInflater = mLayoutInflater;
        this.mContext = mContext;
    }

    @Override

    public int getCount() {
        return mArrayList == null ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(final int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // The layout is inflated and its views looked up only for a new row; recycled rows reuse
        // the holder from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.new_house_custom_weihu, parent, false);


            mViewHolder.mFace = (CircleImageView) convertView.findViewById(R.id.face);
            mViewHolder.mName = (TextView) convertView.findViewById(R.id.name);
            mViewHolder.mDepartment = (TextView) convertView.findViewById(R.id.department);
            mViewHolder.mPhone = (TextView) convertView.findViewById(R.id.phone);
            mViewHolder.mImage1 = (ImageView) convertView.findViewById(R.id.image1);
            mViewHolder.mImage2 = (ImageView) convertView.findViewById(R.id.image2);


            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mName.setText(mArrayList.get(position).getName());
        mViewHolder.mDepartment.setText(mArrayList.get(position).getDepartmentName());
        mViewHolder.mPhone.setText(mArrayList.get(position).getPhone());
        // ImageLoader loads the face URL asynchronously into the circular view, using the display
        // options from ImageUtil.getCircleFace().
        ImageLoader.getInstance().displayImage(mArrayList.get(position).getFace(), mViewHolder.mFace, ImageUtil.getCircleFace());


        // Both listeners are set on every bind so that a recycled row uses the current position's
        // data.
        mViewHolder.mImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone text goes only to EventBus subscribers of this tag.
                EventBus.getDefault().post(mArrayList.get(position).getPhone(), "NewHouseCustomWeiHuAdapter");
            }
        });
        mViewHolder.mImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When RongIM.getInstance() returns null, the tap does nothing.
                if (RongIM.getInstance() != null) {
                    // The numeric id becomes the chat target id by concatenation with "", and the
                    // name is the chat title.
                    RongIM.getInstance().startPrivateChat(mContext, mArrayList.get(position).getId() + "", mArrayList.get(position).getName());
                }
            }
        });

        return convertView;
    }

    /**
     * Appends rows, clearing first when isRefresh is true. A null or empty list calls
     * notifyDataSetChanged and returns without adding rows.
     */
    public void notifyDataSetChanged(List<NewHouseCustomWeiHuEntity.UsersEntity> list, boolean isRefresh) {
        if (isRefresh) {
            mArrayList.clear();
        }

        if (list == null || list.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        if (mArrayList.contains(list)) {
            mArrayList.remove(list);
        }
        // Appends after existing rows, so successive pages stack in load order.
        mArrayList.addAll(list);
        notifyDataSetChanged();
    }


    class ViewHolder {
        private CircleImageView mFace;
        private TextView mName;
        private TextView mDepartment;
        private TextView mPhone;
        private ImageView mImage1;
        private ImageView mImage2;


    }


}
