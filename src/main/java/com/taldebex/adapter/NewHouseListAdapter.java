/*
 * Binds a list of housing projects, each row showing an image, name, commission, average price
 * with area, region and a horizontal strip of labels. getView recycles rows through a tagged
 * ViewHolder. On every bind it gives the row's HorizontalListView a new inner label adapter over
 * that item's label list. The inner adapter draws each label as a rounded tag whose border and
 * text share the label's text color and whose fill is its back color. Rows enter through
 * notifyDataSetChanged(list, isRefresh, type), which records type, clears on refresh and appends.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.NewHouseListEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

public class NewHouseListAdapter extends BaseAdapter {

    /**
     * Project rows read by position in getView; replaced or extended only by the three-argument
     * notifyDataSetChanged.
     */
    private List<NewHouseListEntity.DatasEntity> mArrayList = new ArrayList<NewHouseListEntity.DatasEntity>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Holds the label adapter built by the latest getView call, whichever row that was.
     */
    private NewHouseTuKuLableAdapter mAdapter;
    private String type;

    public NewHouseListAdapter(LayoutInflater mLayoutInflater, Context mContext) {
        this.mLayoutInflater = mLayoutInflater;
        this.mContext = mContext;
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
        ViewHolder mViewHolder = null;
        // Views are looked up once per inflated row and reused from the tag afterwards.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.new_house_list_layout, parent, false);
            mViewHolder.mLoupanImg = (ImageView) convertView.findViewById(R.id.loupan_img);
            mViewHolder.mHouseName = (TextView) convertView.findViewById(R.id.house_name);
            mViewHolder.mBrokerage = (TextView) convertView.findViewById(R.id.brokerage);
            mViewHolder.mPriceSize = (TextView) convertView.findViewById(R.id.price_size);
            mViewHolder.mPosition = (TextView) convertView.findViewById(R.id.position);
            mViewHolder.mHorizontallistView = (HorizontalListView) convertView.findViewById(R.id.horizontallistView);


            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Concatenating with "" always passes a String, and a null image becomes the text "null".
        ShowImageUtils.show(mArrayList.get(position).getImg() + "", mViewHolder.mLoupanImg, ImageUtil.getFangyuanListDefaultDio());

        mViewHolder.mHouseName.setText(mArrayList.get(position).getName());
        mViewHolder.mBrokerage.setText(mArrayList.get(position).getCommision());
        // For example, averagePrice 15000 and area "90" give "均价15000元/㎡ 90".
        mViewHolder.mPriceSize.setText("均价" + mArrayList.get(position).getAveragePrice() + "元/㎡ " + mArrayList.get(position).getArea());
        mViewHolder.mPosition.setText(mArrayList.get(position).getRegionalStr());

        // A new label adapter per bind makes a recycled row show this item's labels. A null label
        // list yields no labels, because the inner getCount returns 0.
        mViewHolder.mHorizontallistView.setAdapter(mAdapter = new NewHouseTuKuLableAdapter(mLayoutInflater, mContext, mArrayList.get(position).getLabelList()));


        return convertView;
    }


    /**
     * Stores type, then appends rows, clearing first when isRefresh is true. A null or empty list
     * returns after telling the list of the change (a refresh may have emptied it).
     */
    public void notifyDataSetChanged(List<NewHouseListEntity.DatasEntity> list, boolean isRefresh, String type) {
        this.type = type;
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
        // Appends after existing rows, so pages stack in load order unless isRefresh cleared them
        // first.
        mArrayList.addAll(list);
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView mLoupanImg;
        private TextView mHouseName;
        private TextView mBrokerage;
        private TextView mPriceSize;
        private TextView mPosition;
        private HorizontalListView mHorizontallistView;

    }


    /**
     * Inner, non-static adapter whose own fields shadow the outer ones, so mArrayList here is the
     * label list of one project.
     */
    public class NewHouseTuKuLableAdapter extends BaseAdapter {
        private List<NewHouseListEntity.DatasEntity.LabelListEntity> mArrayList;
        private LayoutInflater mLayoutInflater;
        private Context mContext;
        /**
         * The label list is kept by reference, so later changes to it show on the next redraw.
         */
        public NewHouseTuKuLableAdapter(LayoutInflater mLayoutInflater, Context mContext, List<NewHouseListEntity.DatasEntity.LabelListEntity> mList) {
            this.mLayoutInflater = mLayoutInflater;
            this.mContext = mContext;
            this.mArrayList = mList;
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
            ViewHolder mViewHolder = null;
            if (convertView == null) {
                mViewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.new_house_tuku_lable, parent, false);
                mViewHolder.mLable = (TextView) convertView.findViewById(R.id.lable);

                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }
            // Border and text both use textColor, while the fill uses backColor. Both must parse
            // with Color.parseColor, or it throws IllegalArgumentException.
            int StrokeColor;
            int FillColor;
            int strokeWidth = 2; // 边框宽度
            int roundRadius = 4; // 圆角半径
            StrokeColor = Color.parseColor(mArrayList.get(position).getTextColor());
            FillColor = Color.parseColor(mArrayList.get(position).getBackColor());

            // A new drawable per label keeps tags from sharing one mutable background.
            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setColor(FillColor);
            //设置圆角
            gd.setCornerRadius(roundRadius);
            gd.setStroke(strokeWidth, StrokeColor);

            mViewHolder.mLable.setText(mArrayList.get(position).getName());
            mViewHolder.mLable.setTextColor(Color.parseColor(mArrayList.get(position).getTextColor()));
            mViewHolder.mLable.setBackground(gd);
            return convertView;
        }

        /**
         * Separate from the outer ViewHolder and shadows it inside this adapter; it caches the
         * single label view.
         */
        class ViewHolder {
            private TextView mLable;

        }

    }

}
