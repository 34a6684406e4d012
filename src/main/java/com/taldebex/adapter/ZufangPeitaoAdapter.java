/*
 * Shows a detail page's feature entries as icon-plus-title rows, folded to the first five until
 * expanded. The two-argument notifyDataSetChanged is the only setter: it swaps in the given list
 * and fold state, then redraws. getCount derives the visible row count from both.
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
import com.taldebex.entity.ZufangDetialEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ZufangPeitaoAdapter extends BaseAdapter {
    private Context mContext;
    private List<ZufangDetialEntity.DatasEntity.CharmListEntity> mArrayList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    /**
     * True shows every entry, false caps the count at five. It starts false, so a new adapter is
     * folded.
     */
    private boolean zhankai;

    public ZufangPeitaoAdapter(LayoutInflater mLayoutInflater, Context mContext) {
        this.mLayoutInflater = mLayoutInflater;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // Collapsed shows at most 5 items; expanded (zhankai) shows all
        return mArrayList == null ? 0 : ((mArrayList.size() > 5) ? ((zhankai) ? mArrayList.size() : 5) : mArrayList.size());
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
        ZufangPeitaoAdapter.ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ZufangPeitaoAdapter.ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.zufang_peitao_item, parent, false);
            mViewHolder.mImg = convertView.findViewById(R.id.img);
            mViewHolder.mName = convertView.findViewById(R.id.name);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ZufangPeitaoAdapter.ViewHolder) convertView.getTag();
        }

        ShowImageUtils.show(mArrayList.get(position).getIcon(),mViewHolder.mImg, ImageUtil.getXiaoquDefaultDio());
        mViewHolder.mName.setText(mArrayList.get(position).getTitle());

        return convertView;
    }

    public void notifyDataSetChanged(List<ZufangDetialEntity.DatasEntity.CharmListEntity> list, boolean zhankai) {
        // The caller's list is kept by reference, so later changes to it appear on the next
        // redraw. Passing null makes getCount return 0.
        this.mArrayList = list;
        this.zhankai = zhankai;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView mImg;
        private TextView mName;


    }

}
