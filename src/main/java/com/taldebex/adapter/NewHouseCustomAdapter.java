/*
 * Binds a list of customer rows, each showing name, price with area, two counts, a level badge and
 * a swipe-revealed delete area. getView inflates each row once and keeps its looked-up views in a
 * ViewHolder stored as the row's tag. The holder also keeps the badge's inflated text colors and
 * background, so a recycled row can be reset when an item has no level color. Tapping a row does
 * one of two things, chosen by style: it returns the customer's name and id to the hosting
 * Activity, or it opens the detail screen. Tapping delete posts the customer id on EventBus, and
 * rows enter only through the two-argument notifyDataSetChanged.
 */
package com.taldebex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.newHouse.NewHouseCustomDetialActivity;
import com.taldebex.entity.NewHouseCustomEntity;
import com.taldebex.view.SwipeLayout;

import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class NewHouseCustomAdapter extends BaseAdapter {

    /**
     * Backing rows read by position in getView and the click listeners; only
     * notifyDataSetChanged(list, isRefresh) clears or extends it.
     */
    private List<NewHouseCustomEntity.DatasEntity> mArrayList = new ArrayList<NewHouseCustomEntity.DatasEntity>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    LinkedList<SwipeLayout> opendItems = new LinkedList<SwipeLayout>();
    /**
     * 1 makes a row tap return the selection to the caller and finish it; any other value opens
     * NewHouseCustomDetialActivity.
     */
    private int style;

    /**
     * When style is 1, mContext must be an Activity, because the row click casts it to Activity.
     */
    public NewHouseCustomAdapter(LayoutInflater mLayoutInflater, Context mContext, int style) {
        this.mLayoutInflater = mLayoutInflater;
        this.mContext = mContext;
        this.style = style;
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
        // The id is just the position, so it does not follow an item when rows are cleared or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Views are inflated and looked up only when no recycled row is offered; later binds take
        // the cached holder from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.new_house_custom_item, parent, false);

            mViewHolder.mView = (View) convertView.findViewById(R.id.view);
            mViewHolder.mSwipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipeLayout);
            mViewHolder.mDelete = (LinearLayout) convertView.findViewById(R.id.delete);

            mViewHolder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            mViewHolder.mLinear = (LinearLayout) convertView.findViewById(R.id.linear);
            mViewHolder.mNewHouseCustomItemName = (TextView) convertView.findViewById(R.id.new_house_custom_item_name);
            mViewHolder.mNewHouseCustomItemYixiang = (TextView) convertView.findViewById(R.id.new_house_custom_item_yixiang);
            mViewHolder.mNewHouseCustomItemPrice = (TextView) convertView.findViewById(R.id.new_house_custom_item_price);
            mViewHolder.mLinearLayout2 = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
            mViewHolder.mBaobei = (TextView) convertView.findViewById(R.id.baobei);
            mViewHolder.mBaobeiNum = (TextView) convertView.findViewById(R.id.baobei_num);
            mViewHolder.mLinearLayout3 = (LinearLayout) convertView.findViewById(R.id.linearLayout3);
            mViewHolder.mDankan = (TextView) convertView.findViewById(R.id.dankan);
            mViewHolder.mDaikanNum = (TextView) convertView.findViewById(R.id.daikan_num);
            // Captured right after inflation, before any binding, so these are the layout's own
            // badge colors and background.
            mViewHolder.mYixiangTextColors = mViewHolder.mNewHouseCustomItemYixiang.getTextColors();
            mViewHolder.mYixiangBackground = mViewHolder.mNewHouseCustomItemYixiang.getBackground();


            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Both branches are set because a recycled row may come from either state; only the first
        // row hides this view.
        if (position == 0) {
            mViewHolder.mView.setVisibility(View.GONE);

        } else {
            mViewHolder.mView.setVisibility(View.VISIBLE);
        }
        mViewHolder.mNewHouseCustomItemName.setText(mArrayList.get(position).getName());
        // Price and area are joined by one space, e.g. priceStr "1.2M" and areas "89" give "1.2M
        // 89".
        mViewHolder.mNewHouseCustomItemPrice.setText(mArrayList.get(position).getPriceStr() + " " + mArrayList.get(position).getAreas());
        // Appending "" hands setText a String. A bare int would be looked up as a string resource
        // id.
        mViewHolder.mBaobeiNum.setText(mArrayList.get(position).getReportNum()+"");
        mViewHolder.mDaikanNum.setText(mArrayList.get(position).getLookNum()+"");


        //设置边框圆角
        int StrokeColor;
        int FillColor;
        // GradientDrawable takes both stroke width and corner radius in pixels, not dp.
        int strokeWidth = 2; // 边框宽度
        int roundRadius = 8; // 圆角半径
        // With a null or empty levelBackColor, the text is set and the text color and background
        // are restored to those the row had when inflated.
        if (mArrayList.get(position).getLevelBackColor() == null || mArrayList.get(position).getLevelBackColor().equals("")) {

            mViewHolder.mNewHouseCustomItemYixiang.setText(mArrayList.get(position).getLevelStr());
            mViewHolder.mNewHouseCustomItemYixiang.setTextColor(mViewHolder.mYixiangTextColors);
            mViewHolder.mNewHouseCustomItemYixiang.setBackground(mViewHolder.mYixiangBackground);
        } else {

            // Stroke and fill come from the same levelBackColor, so the border blends into the
            // fill. Color.parseColor throws IllegalArgumentException on text that is not a color
            // such as "#RRGGBB".
            StrokeColor = Color.parseColor(mArrayList.get(position).getLevelBackColor());
            FillColor = Color.parseColor(mArrayList.get(position).getLevelBackColor());

            // A fresh drawable per bind keeps rows from sharing one mutable background.
            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setColor(FillColor);
            //设置圆角
            gd.setCornerRadius(roundRadius);
            gd.setStroke(strokeWidth, StrokeColor);
            mViewHolder.mNewHouseCustomItemYixiang.setText(mArrayList.get(position).getLevelStr());
            // When levelBackColor is set, levelTextColor must also parse as a color string.
            mViewHolder.mNewHouseCustomItemYixiang.setTextColor(Color.parseColor(mArrayList.get(position).getLevelTextColor()));
            mViewHolder.mNewHouseCustomItemYixiang.setBackground(gd);
        }


        // Listeners are rebound on every bind so that a recycled row acts on the item now at this
        // position.
        mViewHolder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only subscribers registered for the "NewHouseCustomAdapter" tag receive this id.
                EventBus.getDefault().post(mArrayList.get(position).getId(), "NewHouseCustomAdapter");
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (style == 1) {
                    Intent mIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", mArrayList.get(position).getName());
                    bundle.putInt("customId", mArrayList.get(position).getId());
                    // 把信息添加到intent中
                    mIntent.putExtras(bundle);
                    Activity mActivity = (Activity) mContext;
                    // 设置结果，并进行传送
                    mActivity.setResult(18, mIntent);
                    mActivity.finish();
                }else {
                    // The detail screen gets the id as "id" and the name as "title".
                    Intent intent = new Intent(mContext, NewHouseCustomDetialActivity.class);
                    intent.putExtra("id", mArrayList.get(position).getId());
                    intent.putExtra("title", mArrayList.get(position).getName());
                    mContext.startActivity(intent);
                }
            }
        });


        return convertView;
    }

    /**
     * Appends a page of rows. With isRefresh true, existing rows are dropped first. A null or
     * empty list notifies and returns without appending.
     */
    public void notifyDataSetChanged(List<NewHouseCustomEntity.DatasEntity> list, boolean isRefresh) {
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
        // New rows go after the existing ones, so page 2 lands below page 1 unless isRefresh
        // cleared the list first.
        mArrayList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Holds one row's cached views plus the badge defaults captured at inflation.
     */
    class ViewHolder {
        private View mView;
        private SwipeLayout mSwipeLayout;
        private LinearLayout mDelete;
        private LinearLayout mLinear;
        private LinearLayout mLinearLayout3;
        private LinearLayout mLinearLayout;
        private TextView mNewHouseCustomItemName;
        private TextView mNewHouseCustomItemYixiang;
        private TextView mNewHouseCustomItemPrice;
        private LinearLayout mLinearLayout2;
        private TextView mBaobei;
        private TextView mBaobeiNum;
        private TextView mDankan;
        private TextView mDaikanNum;
        private ColorStateList mYixiangTextColors;
        private Drawable mYixiangBackground;


    }



}
