/*
 * Shows the label list given to the constructor, and offers no way to replace it later. getView
 * inflates new_house_tuku_lable only for a new row. On every call it writes the label's name and
 * text colour, then builds a background filled with the label's back colour and outlined in its
 * text colour.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.entity.NewHouseListEntity;

import java.util.List;

/**
 * Labels of one item (项目详情, and 户型图库 through NewHouseTuKuLableAdapter), each in its own text and back colour with a rounded border.
 */
public class NewHouseLableAdapter extends BaseAdapter {
    /**
     * A null list makes the adapter report zero rows.
     */
    private List<NewHouseListEntity.DatasEntity.LabelListEntity> mArrayList;
    private LayoutInflater mLayoutInflater;

    public NewHouseLableAdapter(LayoutInflater mLayoutInflater, Context mContext, List<NewHouseListEntity.DatasEntity.LabelListEntity> mList) {
        this.mLayoutInflater = mLayoutInflater;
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
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.new_house_tuku_lable, parent, false);
            mViewHolder.mLable = (TextView) convertView.findViewById(R.id.lable);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for strings it does not recognise.
        int textColor = Color.parseColor(mArrayList.get(position).getTextColor());
        // A new drawable is made on each call, so recycled rows never share one background.
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor(mArrayList.get(position).getBackColor()));
        // Radius and stroke width are in pixels, not dp: the label gets 4 px corners and a 2 px
        // border.
        gd.setCornerRadius(4);
        gd.setStroke(2, textColor);
        mViewHolder.mLable.setText(mArrayList.get(position).getName());
        mViewHolder.mLable.setTextColor(textColor);
        mViewHolder.mLable.setBackground(gd);
        return convertView;
    }

    class ViewHolder {
        private TextView mLable;
    }
}
