/*
 * Binds customer entries into reusable list rows, each showing a name, a price, area and floor
 * summary, a look count and a level label. getView inflates a row only when no recycled view is
 * passed in. It caches the row's child views in a ViewHolder stored as the view's tag, and later
 * binds reuse that holder. The level label is drawn either as a rounded shape in the entry's own
 * color or with the layout's original look, which is saved once when the row is inflated.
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

public class ZufangCustomAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty and is only cleared or extended in place by notifyDataSetChanged, never
     * reassigned.
     */
    private List<ErshoufangCustomListEntity.DatasEntity> mArrayList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public ZufangCustomAdapter(LayoutInflater mLayoutInflater, Context mContext) {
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
        // Row ids are just positions, so an id does not follow its entry when the list is reloaded
        // or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.ershoufang_custom_item, parent, false);
            mViewHolder.mLinearLayout = convertView.findViewById(R.id.linearLayout);
            mViewHolder.mLinear = convertView.findViewById(R.id.linear);
            mViewHolder.mErshoufangCustomItemName = convertView.findViewById(R.id.ershoufang_custom_item_name);
            mViewHolder.mErshoufangCustomItemYixiang = convertView.findViewById(R.id.ershoufang_custom_item_yixiang);
            // Save the label's background and text colors from the freshly inflated layout. A
            // recycled row may already carry a custom shape, and the else branch below uses these
            // saved values to undo it.
            mViewHolder.mYixiangBackground = mViewHolder.mErshoufangCustomItemYixiang.getBackground();
            mViewHolder.mYixiangTextColors = mViewHolder.mErshoufangCustomItemYixiang.getTextColors();
            mViewHolder.mErshoufangCustomItemPrice = convertView.findViewById(R.id.ershoufang_custom_item_price);
            mViewHolder.mLinearLayout2 = convertView.findViewById(R.id.linearLayout2);
            mViewHolder.mDaikan = convertView.findViewById(R.id.daikan);
            mViewHolder.mDaikanNum = convertView.findViewById(R.id.daikan_num);
            convertView.setTag(mViewHolder);

        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.mErshoufangCustomItemName.setText(mArrayList.get(position).getName());
        // The price, areas and floor strings are joined with two spaces each, so values A, B and C
        // read "A  B  C". A null field shows as "null".
        mViewHolder.mErshoufangCustomItemPrice.setText(mArrayList.get(position).getPriceStr() + "  " + mArrayList.get(position).getAreas() + "  " + mArrayList.get(position).getFloorStr());
        // Concatenating with "" turns the look count into text.
        mViewHolder.mDaikanNum.setText(mArrayList.get(position).getLookNum()+"");
        int strokeColor;//  边颜色
        int fillColor;//  内部颜色
        // Both sizes are in pixels, the unit GradientDrawable takes: an 8 px corner radius and a 2
        // px border.
        int roundRadius = 8;
        int strokeWidth =2;
        // A non-empty level color selects the custom shape, while null or "" falls back to the
        // saved look. The string must be in a form Color.parseColor accepts, such as "#RRGGBB", or
        // parsing throws IllegalArgumentException.
        if (mArrayList.get(position).getLevelBackColor() != null&& !mArrayList.get(position).getLevelBackColor().equals("")) {
            strokeColor = Color.parseColor(mArrayList.get(position).getLevelBackColor());
            // Fill and stroke use the same color, so the border blends into the body and only the
            // rounding shows.
            fillColor = Color.parseColor(mArrayList.get(position).getLevelBackColor());
            GradientDrawable gd = new GradientDrawable();//创建drawable
            gd.setColor(fillColor);
            gd.setCornerRadius(roundRadius);
            gd.setStroke(strokeWidth, strokeColor);
            mViewHolder.mErshoufangCustomItemYixiang.setText(mArrayList.get(position).getLevelStr());
            // The text color is parsed from its own field, which must also hold a valid color
            // string whenever a back color is set.
            mViewHolder.mErshoufangCustomItemYixiang.setTextColor(Color.parseColor(mArrayList.get(position).getLevelTextColor()));
            mViewHolder.mErshoufangCustomItemYixiang.setBackground(gd);
        } else {
            // Both branches set the text, text color and background, so a recycled row keeps no
            // part of the previous entry's label.
            mViewHolder.mErshoufangCustomItemYixiang.setText(mArrayList.get(position).getLevelStr());
            mViewHolder.mErshoufangCustomItemYixiang.setTextColor(mViewHolder.mYixiangTextColors);
            mViewHolder.mErshoufangCustomItemYixiang.setBackground(mViewHolder.mYixiangBackground);
        }

        return convertView;
    }

    /**
     * With isRefresh true the list is replaced, as on a reload; with false the new items are
     * appended, as for the next page. A null or empty list adds nothing.
     */
    public void notifyDataSetChanged(List<ErshoufangCustomListEntity.DatasEntity> list, boolean isRefresh) {
        if (isRefresh) {
            mArrayList.clear();
        }
        if (list != null && list.size() != 0) {
            if (mArrayList.contains(list)) {
                mArrayList.remove(list);
            }
            mArrayList.addAll(list);
        }
        // The redraw runs on every call, even when nothing was added, so a refresh with an empty
        // list shows an empty view.
        this.notifyDataSetChanged();
    }

    /**
     * Holds one row's child views so findViewById runs once per inflated row rather than on every
     * bind.
     */
    class ViewHolder {
        private LinearLayout mLinearLayout;
        private LinearLayout mLinear;
        private TextView mErshoufangCustomItemName;
        private TextView mErshoufangCustomItemYixiang;
        private TextView mErshoufangCustomItemPrice;
        private LinearLayout mLinearLayout2;
        private TextView mDaikan;
        private TextView mDaikanNum;
        private Drawable mYixiangBackground;
        private ColorStateList mYixiangTextColors;

    }


}
