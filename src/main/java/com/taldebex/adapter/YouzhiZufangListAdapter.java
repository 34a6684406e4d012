/*
 * Turns a list of ShouyeYouzhiErshoufangEntity.DatasEntity items into ListView rows, using the
 * same row layout and binding as YouzhiErshoufangListAdapter except that the price comes from
 * getRentPriceStr(). Data arrives through notifyDataSetChanged(list, isRefresh), which clears or
 * appends to mArrayList and refreshes the list. getView reuses rows through a ViewHolder kept as
 * the view's tag. A row tap starts ZufangListDetialActivity with the item's id, isCollect and name
 * extras.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.zufang.ZufangListDetialActivity;
import com.taldebex.entity.ShouyeYouzhiErshoufangEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 租房优质列表
 *
 */
public class YouzhiZufangListAdapter extends BaseAdapter {


    private LayoutInflater mLayoutInflater;

    /**
     * Shared by getView and the row click listeners, which both index it by position; only
     * notifyDataSetChanged(list, isRefresh) changes it.
     */
    private List<ShouyeYouzhiErshoufangEntity.DatasEntity> mArrayList = new ArrayList();

    private Context context;

    public YouzhiZufangListAdapter( Context context,LayoutInflater mLayoutInflater) {
        this.context = context;
        this.mLayoutInflater = mLayoutInflater;
    }

    @Override
    public int getCount() {
        return mArrayList == null ? 0: mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, so ids move to other items after a refresh or append.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        // Only a view with nothing to recycle is inflated and searched with findViewById; the
        // ViewHolder is stored as the tag so a reused row reads it back in the else branch.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.youzhi_ershoufang_list_item, parent, false);
            mViewHolder.mView = convertView.findViewById(R.id.view);
            mViewHolder.mImg = (ImageView) convertView.findViewById(R.id.img);
            mViewHolder.mName = (TextView) convertView.findViewById(R.id.name);
            mViewHolder.mTingshi = (TextView) convertView.findViewById(R.id.tingshi);
            mViewHolder.mAreas = (TextView) convertView.findViewById(R.id.areas);
            mViewHolder.mPrice = (TextView) convertView.findViewById(R.id.price);
            mViewHolder.mStyle = (ImageView) convertView.findViewById(R.id.style);
            mViewHolder.mStyleDu = (ImageView) convertView.findViewById(R.id.style_du);
            mViewHolder.mStyleYaochi = (ImageView) convertView.findViewById(R.id.style_yaochi);
            convertView.setTag(mViewHolder);
        }else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // The first row hides the view with id view and every other row shows it; both cases are
        // set each time because a recycled row keeps whatever visibility it had.
        if (position == 0){
            mViewHolder.mView.setVisibility(View.GONE);
        }else {
            mViewHolder.mView.setVisibility(View.VISIBLE);
        }

        // A badge appears only for a flag value of exactly 1; each branch sets its state
        // explicitly so recycled rows drop badges from a previous item.
        if (mArrayList.get(position).getIsLive() == 1){
            mViewHolder.mStyle.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.mStyle.setVisibility(View.GONE);
        }
        if (mArrayList.get(position).getIsExclusive() == 1){
            mViewHolder.mStyleDu.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.mStyleDu.setVisibility(View.GONE);
        }
        if (mArrayList.get(position).getIsKey() == 1){
            mViewHolder.mStyleYaochi.setVisibility(View.VISIBLE);
        }else {
            mViewHolder.mStyleYaochi.setVisibility(View.GONE);
        }

        mViewHolder.mName.setText(mArrayList.get(position).getPlotName());
        mViewHolder.mTingshi.setText(mArrayList.get(position).getLayout() +" "+ mArrayList.get(position).getBuildAreaStr() + " "+ mArrayList.get(position).getFitmentStr());
        // A null address becomes the text null through the "" concatenation.
        mViewHolder.mAreas.setText(mArrayList.get(position).getAddress()+"");
        // Unlike the second-hand adapter, the price text here is the rent price string.
        mViewHolder.mPrice.setText(mArrayList.get(position).getRentPriceStr());
        // The image address is passed as a String together with the default drawable from
        // ImageUtil.
        ShowImageUtils.show(mArrayList.get(position).getImg() + "", mViewHolder.mImg, ImageUtil.getFangyuanListDefaultDio());

        /**
         * 点击某个房子
         */
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is replaced on each bind and reads mArrayList only when tapped, so
                // it opens whichever item is at this position at that moment.
                Intent intent = new Intent(context,ZufangListDetialActivity.class);
                intent.putExtra("id",mArrayList.get(position).getId());
                intent.putExtra("isCollect",mArrayList.get(position).getIsCollect());
                intent.putExtra("name",mArrayList.get(position).getPlotName());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * With isRefresh true the items are cleared first; with false the new list is appended. A null
     * or empty list adds nothing; the list is told of the change either way.
     */
    public void notifyDataSetChanged(List<ShouyeYouzhiErshoufangEntity.DatasEntity> list, boolean isRefresh) {
        // A refresh drops all current rows so the incoming list stands alone; without it the items
        // are added after the existing ones.
        if (isRefresh == true) {
            mArrayList.clear();
        }
        if (list != null && list.size() != 0) {
            if (mArrayList.contains(list))
                mArrayList.remove(list);
            mArrayList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Caches the row's child views once per inflation; mStyle, mStyleDu and mStyleYaochi are
     * driven by isLive, isExclusive and isKey.
     */
    class ViewHolder {
        private View mView;
        private ImageView mImg;
        private TextView mName;
        private TextView mTingshi;
        private TextView mAreas;
        private TextView mPrice;
        private ImageView mStyle,mStyleDu,mStyleYaochi;

    }
}
