/*
 * Lists entries whose rows show title, status, build area, direction, use area, storey,
 * distribution and remark text, load the entry's image, and fill a horizontal list with the
 * entry's labels through a new NewHouseTuKuLableAdapter. Tapping the image opens PhotoViewActivity
 * with that single image. notifyDataSetChanged(list) swaps in the whole list; there is no append
 * mode.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.other.PhotoViewActivity;
import com.taldebex.entity.NewHouseTuKuEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class TuKuAdapter extends BaseAdapter {
    /**
     * Replaced wholesale by notifyDataSetChanged(list), so afterwards it is the caller's own list
     * object and any later changes the caller makes appear on the next bind.
     */
    private List<NewHouseTuKuEntity.DatasEntity> mArrayList = new ArrayList<NewHouseTuKuEntity.DatasEntity>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private NewHouseTuKuLableAdapter mAdapter;

    public TuKuAdapter(LayoutInflater layoutInflater, Context context) {

        this.mLayoutInflater = layoutInflater;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The null check covers a null list passed to notifyDataSetChanged(list), which then
        // yields zero rows.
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
            convertView = mLayoutInflater.inflate(R.layout.tuku_list_layout, parent, false);

            mViewHolder.mHorizontallistView = (HorizontalListView) convertView.findViewById(R.id.horizontallistView);
            mViewHolder.mHuxing = (TextView) convertView.findViewById(R.id.huxing);
            mViewHolder.mZaishou = (TextView) convertView.findViewById(R.id.zaishou);
            mViewHolder.mJianzhumianji = (TextView) convertView.findViewById(R.id.jianzhumianji);
            mViewHolder.mChaoxiang = (TextView) convertView.findViewById(R.id.chaoxiang);
            mViewHolder.mShiyongmianji = (TextView) convertView.findViewById(R.id.shiyongmianji);
            mViewHolder.mCenggao = (TextView) convertView.findViewById(R.id.cenggao);
            mViewHolder.mHuxingfenbu = (TextView) convertView.findViewById(R.id.huxingfenbu);
            mViewHolder.mLinear = (LinearLayout) convertView.findViewById(R.id.linear);
            mViewHolder.mImage = (ImageView) convertView.findViewById(io.rong.callkit.R.id.image);
            mViewHolder.huxingpingjia = (TextView) convertView.findViewById(R.id.huxingpingjia);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The title gets a trailing "-" as a separator, e.g. a title "A" is shown as "A-".
        mViewHolder.mHuxing.setText(mArrayList.get(position).getTitle() + "-");
        mViewHolder.mZaishou.setText(mArrayList.get(position).getStatusStr());
        mViewHolder.mJianzhumianji.setText(mArrayList.get(position).getBuildArea());
        mViewHolder.mChaoxiang.setText(mArrayList.get(position).getDirection());
        mViewHolder.mShiyongmianji.setText(mArrayList.get(position).getUseArea());
        mViewHolder.mCenggao.setText(mArrayList.get(position).getStorey());
        mViewHolder.mHuxingfenbu.setText(mArrayList.get(position).getDistribution());
        mViewHolder.huxingpingjia.setText(mArrayList.get(position).getRemark());
        // The image is requested on every bind; there is no tag check that skips an already loaded
        // path.
        ShowImageUtils.show(mArrayList.get(position).getImg(), mViewHolder.mImage, ImageUtil.getDefaultDio());
        mViewHolder.mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The viewer takes a list, so this entry's single image URL is wrapped in a
                // one-element list under "imgList"; no position extra is sent.
                List<String> imageList = new ArrayList<String>();
                imageList.add(mArrayList.get(position).getImg());
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                intent.putStringArrayListExtra("imgList", (ArrayList<String>) imageList);
                mContext.startActivity(intent);
            }
        });
        // A new label adapter is built on each bind from this entry's label list and set on the
        // row's horizontal list, so a recycled row never shows the previous entry's labels;
        // mAdapter holds only the most recently built one.
        mAdapter = new NewHouseTuKuLableAdapter(mLayoutInflater, mContext, mArrayList.get(position).getLabelList());
        mViewHolder.mHorizontallistView.setAdapter(mAdapter);

        return convertView;
    }

    class ViewHolder {
        private HorizontalListView mHorizontallistView;
        private TextView mHuxing, mZaishou, mJianzhumianji, mChaoxiang, mShiyongmianji, mCenggao, mHuxingfenbu, huxingpingjia;
        private LinearLayout mLinear;
        private ImageView mImage;
    }

    /**
     * Assigns the given list rather than copying it, then refreshes; passing null gives zero rows
     * through getCount.
     */
    public void notifyDataSetChanged(List<NewHouseTuKuEntity.DatasEntity> list) {
        mArrayList = list;
        notifyDataSetChanged();
    }
}
