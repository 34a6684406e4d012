/*
 * Shows a list of image URLs as rows, at most four unless the expand flag is set, and opens
 * PhotoViewActivity on a tap with the full list and the tapped position. The list and the flag
 * both arrive together through notifyDataSetChanged(list, zhankai).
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

public class TuKuImageAdapter extends BaseAdapter {
    private List<String> mArrayList = new ArrayList<String>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Set by notifyDataSetChanged(list, zhankai); true shows every image, false caps the row count
     * at four.
     */
    private boolean zhankai;
    public TuKuImageAdapter(LayoutInflater layoutInflater, Context context) {
        this.mLayoutInflater = layoutInflater;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // Example: 7 images give 4 rows when zhankai is false and 7 when true, while 3 images give
        // 3 either way.
        if (mArrayList.size() > 4) {
            if (zhankai) {
                return mArrayList.size();
            } else {
                return 4;
            }
        }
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
        final ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.tuku_image_layout, parent, false);
            mViewHolder.mImage = (ImageView) convertView.findViewById(io.rong.callkit.R.id.image);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ShowImageUtils.show(mArrayList.get(position), mViewHolder.mImage, ImageUtil.getDefaultDio());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                // The whole list goes to the viewer, not only the rows shown, so tapping the
                // fourth of seven images opens at position 3 with all seven available.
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

    /**
     * Both the list and the flag are replaced together and take effect at the refresh that
     * follows; the list is assigned, not copied.
     */
    public void notifyDataSetChanged(List<String> list,boolean zhankai) {
        this.mArrayList = list;
        this.zhankai = zhankai;
        notifyDataSetChanged();
    }
}
