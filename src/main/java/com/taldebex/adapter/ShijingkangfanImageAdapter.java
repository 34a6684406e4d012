/*
 * Has no cells until notifyDataSetChanged(list) stores a list of image strings. getView inflates
 * tuku_image_layout only for a new cell and keeps its ImageView in a ViewHolder tag. It then loads
 * the cell's string through ShowImageUtils with ImageUtil.getDefaultDio() options and attaches a
 * click listener that opens PhotoViewActivity.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telveza.salehelper.R;
import com.taldebex.activity.other.PhotoViewActivity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Image grid of a house survey (indoor or surroundings); a tap opens the images in the viewer
 * at the tapped one.
 */
public class ShijingkangfanImageAdapter extends BaseAdapter {
    private List<String> mArrayList;
    private LayoutInflater mLayoutInflater;
    /**
     * Used both as the Intent's package context and to start the viewer.
     */
    private Context mContext;

    public ShijingkangfanImageAdapter(LayoutInflater layoutInflater, Context context) {
        this.mLayoutInflater = layoutInflater;
        this.mContext = context;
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
            convertView = mLayoutInflater.inflate(R.layout.tuku_image_layout, parent, false);
            mViewHolder.mImage = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ShowImageUtils.show(mArrayList.get(position), mViewHolder.mImage, ImageUtil.getDefaultDio());
        // A fresh listener is set on each bind, so a recycled cell opens at its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                // putStringArrayListExtra needs an ArrayList, so the current list is copied when
                // the tap happens. All images are sent along, not just the tapped one.
                intent.putStringArrayListExtra("imgList", new ArrayList<String>(mArrayList));
                // Zero-based: tapping the third of five cells sends all five strings with position
                // 2.
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    public void notifyDataSetChanged(List<String> list) {
        this.mArrayList = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView mImage;
    }
}
