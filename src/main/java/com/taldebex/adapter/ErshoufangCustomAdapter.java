/*
 * Binds second-hand-house customer rows into a list: each row shows a name, a joined
 * price/area/floor line, a look count and a level badge. Rows come in through
 * notifyDataSetChanged(list, isRefresh), which appends to or replaces the single backing list that
 * getCount, getItem and getView all read by position. getView reuses recycled rows through a
 * ViewHolder stored as the view tag, so each field must be set on every bind or a row shows the
 * previous row's values. The level badge does this by putting back the layout's own colours when a
 * row gives no colour.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.ErshoufangCustomListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手房客户列表适配器
 */
public class ErshoufangCustomAdapter extends BaseAdapter {

    /**
     * Backing rows owned by the adapter; notifyDataSetChanged(list, isRefresh) is the only shown
     * method that changes it, and positions index straight into it.
     */
    private List<ErshoufangCustomListEntity.DatasEntity> mArrayList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public ErshoufangCustomAdapter(LayoutInflater mLayoutInflater, Context mContext) {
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
        // The row id is the position itself, so ids shift whenever rows are removed or inserted
        // ahead of it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // A fresh row is inflated and its children looked up once; later calls with a recycled
        // convertView take the same holder back from the tag.
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.ershoufang_custom_item, parent, false);
            mViewHolder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            mViewHolder.mLinear = (LinearLayout) convertView.findViewById(R.id.linear);
            mViewHolder.mErshoufangCustomItemName = (TextView) convertView.findViewById(R.id.ershoufang_custom_item_name);
            mViewHolder.mErshoufangCustomItemYixiang = (TextView) convertView.findViewById(R.id.ershoufang_custom_item_yixiang);
            // The layout's own text colours and background are captured before any row data
            // touches the view, so the else branch below can restore them when a recycled row that
            // had a coloured badge is rebound to a row without one.
            mViewHolder.mYixiangDefaultTextColors = mViewHolder.mErshoufangCustomItemYixiang.getTextColors();
            mViewHolder.mYixiangDefaultBackground = mViewHolder.mErshoufangCustomItemYixiang.getBackground();
            mViewHolder.mErshoufangCustomItemPrice = (TextView) convertView.findViewById(R.id.ershoufang_custom_item_price);
            mViewHolder.mLinearLayout2 = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
            mViewHolder.mDaikan = (TextView) convertView.findViewById(R.id.daikan);
            mViewHolder.mDaikanNum = (TextView) convertView.findViewById(R.id.daikan_num);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mErshoufangCustomItemName.setText(mArrayList.get(position).getName());
        // Price, area and floor strings are joined with two spaces each; values "P", "A" and "F"
        // show as "P  A  F".
        mViewHolder.mErshoufangCustomItemPrice.setText(mArrayList.get(position).getPriceStr()
                + "  " + mArrayList.get(position).getAreas()
                + "  " + mArrayList.get(position).getFloorStr());
        // Concatenating with "" gives a CharSequence, so setText never takes the count as a string
        // resource id.
        mViewHolder.mDaikanNum.setText(mArrayList.get(position).getLookNum() + "");
        // Only a non-null, non-empty level colour draws a filled rounded badge; otherwise the else
        // branch falls back to the captured layout defaults.
        if (mArrayList.get(position).getLevelBackColor() != null &&
                !mArrayList.get(position).getLevelBackColor().equals("")) {
            int strokeWidth = 2; // 边框宽度
            int roundRadius = 8; // 圆角半径
            // Stroke and fill use the same parsed colour, so no separate border colour shows;
            // Color.parseColor throws IllegalArgumentException for text that is neither a #RRGGBB
            // or #AARRGGBB value nor one of its known colour names.
            int strokeColor = Color.parseColor(mArrayList.get(position).getLevelBackColor());//边框颜色
            int fillColor = Color.parseColor(mArrayList.get(position).getLevelBackColor());//内部填充颜色
            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setColor(fillColor);
            // Corner radius and stroke width are raw pixels, not dp, so the badge looks smaller on
            // denser screens.
            gd.setCornerRadius(roundRadius);
            gd.setStroke(strokeWidth, strokeColor);
            mViewHolder.mErshoufangCustomItemYixiang.setText(mArrayList.get(position).getLevelStr());
            // The text colour comes from a separate field and is parsed the same way.
            mViewHolder.mErshoufangCustomItemYixiang.setTextColor(Color.parseColor((mArrayList.get(position).getLevelTextColor())));
            // A new drawable is built on each bind, so rows never share one background object.
            mViewHolder.mErshoufangCustomItemYixiang.setBackground(gd);
        } else {
            mViewHolder.mErshoufangCustomItemYixiang.setText(mArrayList.get(position).getLevelStr());
            // Restoring both captured defaults undoes any badge colours left from the row's
            // earlier use.
            mViewHolder.mErshoufangCustomItemYixiang.setTextColor(mViewHolder.mYixiangDefaultTextColors);
            mViewHolder.mErshoufangCustomItemYixiang.setBackground(mViewHolder.mYixiangDefaultBackground);
        }
        return convertView;
    }

    class ViewHolder {
        private LinearLayout mLinearLayout;
        private LinearLayout mLinear;
        private TextView mErshoufangCustomItemName;
        private TextView mErshoufangCustomItemYixiang;
        private ColorStateList mYixiangDefaultTextColors;
        private Drawable mYixiangDefaultBackground;
        private TextView mErshoufangCustomItemPrice;
        private LinearLayout mLinearLayout2;
        private TextView mDaikan;
        private TextView mDaikanNum;
    }

    /**
     * Appends list to the current rows, or replaces them when isRefresh is true. The clear happens
     * before the null/empty check, so a refresh with a null or empty list empties the data and
     * still sends a change notice.
     */
    public void notifyDataSetChanged(List<ErshoufangCustomListEntity.DatasEntity> list, boolean isRefresh) {
        if (isRefresh)
            mArrayList.clear();
        if (list != null && list.size() != 0) {
            if (mArrayList.contains(list))
                mArrayList.remove(list);
            // addAll keeps the incoming order after the existing rows, so paging calls with
            // isRefresh false extend the list at its end.
            mArrayList.addAll(list);
        }
        // BaseAdapter's no-argument notice makes the attached list redraw from the new data.
        notifyDataSetChanged();
    }
}
