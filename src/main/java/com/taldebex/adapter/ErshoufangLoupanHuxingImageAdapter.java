/*
 * Shows house-layout image URLs, capped at four cells until the expanded flag is set.
 * notifyDataSetChanged(list, zhankai) swaps in the list and sets that flag in one step, and
 * getCount uses both to decide how many cells appear. Each cell loads its image through
 * ShowImageUtils and, when tapped, opens PhotoViewActivity at that index with the full list,
 * including images hidden by the cap.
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
 * 户型图片列表适配器
 */
public class ErshoufangLoupanHuxingImageAdapter extends BaseAdapter {

    /**
     * Image URLs; replaced wholesale by notifyDataSetChanged(list, zhankai) rather than appended
     * to.
     */
    private List<String> mArrayList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * When false and there are more than four images, only the first four are shown.
     */
    private boolean zhankai;

    public ErshoufangLoupanHuxingImageAdapter(LayoutInflater mLayoutInflater, Context mContext) {
        this.mLayoutInflater = mLayoutInflater;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // With 7 images, false gives 4 and true gives 7; with 3 images either gives 3; a null list
        // gives 0.
        if (mArrayList != null && mArrayList.size() > 4) {
            if (zhankai) {
                return mArrayList.size();
            } else {
                return 4;
            }
        } else {
            return mArrayList == null ? 0 : mArrayList.size();
        }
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
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.tuku_image_layout, parent, false);
            mViewHolder.mImage = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind so a recycled cell is given this position's URL rather than keeping
        // the last one.
        ShowImageUtils.show(mArrayList.get(position), mViewHolder.mImage, ImageUtil.getHuxingDefaultDio());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                // The whole list is sent, not only the visible four, so the viewer can page
                // through every image starting at position.
                intent.putStringArrayListExtra("imgList", (ArrayList<String>) mArrayList);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView mImage;
    }

    public void notifyDataSetChanged(List<String> list, boolean zhankai) {
        // The given list itself becomes the backing list, and the expansion state is set in the
        // same call, so both take effect on the redraw that follows.
        mArrayList = list;
        this.zhankai = zhankai;
        notifyDataSetChanged();
    }
}
