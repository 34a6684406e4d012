/*
 * Lists finance customer records, each showing a name, a combined type/price/job line and a level
 * badge; a tap opens a detail screen with the record id. Rows are recycled through a ViewHolder
 * that also keeps the badge's layout-defined text colours and background. Rows without a custom
 * colour can then be restored after a recycled view was tinted. notifyDataSetChanged(list,
 * isRefresh) replaces or appends a page of records and then redraws.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.taldebex.activity.jinrong.JinrongCustomListDetialActivity;
import com.taldebex.entity.JinrongCustomListEntity;

import java.util.ArrayList;
import java.util.List;

public class JinrongCustomAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<JinrongCustomListEntity.DatasEntity> mArrayList = new ArrayList<>();

	public JinrongCustomAdapter(LayoutInflater mLayoutInflater, Context mContext) {
		this.mLayoutInflater = mLayoutInflater;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mArrayList==null?0:mArrayList.size();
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
		ViewHolder mViewHolder=null;
		if (convertView == null) {
			mViewHolder=new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.ershoufang_custom_item, parent, false);
			mViewHolder.mLinearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
			mViewHolder.mLinear = (LinearLayout) convertView.findViewById(R.id.linear);
			mViewHolder.mErshoufangCustomItemName = (TextView) convertView.findViewById(R.id.ershoufang_custom_item_name);
			mViewHolder.mErshoufangCustomItemYixiang = (TextView) convertView.findViewById(R.id.ershoufang_custom_item_yixiang);
			// These are captured once at inflation, before any bind changes them, and they are the
			// layout defaults that the else branch below puts back.
			mViewHolder.mYixiangTextColors = mViewHolder.mErshoufangCustomItemYixiang.getTextColors();
			mViewHolder.mYixiangBackground = mViewHolder.mErshoufangCustomItemYixiang.getBackground();
			mViewHolder.mErshoufangCustomItemPrice = (TextView) convertView.findViewById(R.id.ershoufang_custom_item_price);
			mViewHolder.mLinearLayout2 = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
			mViewHolder.mDaikan = (TextView) convertView.findViewById(R.id.daikan);
			mViewHolder.mDaikanNum = (TextView) convertView.findViewById(R.id.daikan_num);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		// The second row area is hidden for every item but keeps its space, because INVISIBLE does
		// not collapse it.
		mViewHolder.mLinearLayout2.setVisibility(View.INVISIBLE);
		mViewHolder.mErshoufangCustomItemName.setText(mArrayList.get(position).getName());
		// For example, type "A", price "100" and job "X" render as "A  100  X", with two spaces
		// between the parts.
		mViewHolder.mErshoufangCustomItemPrice.setText(mArrayList.get(position).getTypeStr()+"  "+mArrayList.get(position).getPriceStr() +"  "+ mArrayList.get(position).getJobStr());
		// A non-empty level colour gets a new rounded badge whose fill and 2px stroke both use
		// that colour. Color.parseColor throws IllegalArgumentException on a colour string it does
		// not recognise.
		if (mArrayList.get(position).getLevelBackColor() != null && !mArrayList.get(position).getLevelBackColor().equals("")) {
			int strokeWidth = 2; // 边框宽度
			int strokeColor = Color.parseColor(mArrayList.get(position).getLevelBackColor());// 边框颜色
			int fillColor = Color.parseColor(mArrayList.get(position).getLevelBackColor());// 内部填充颜色
			GradientDrawable gd = new GradientDrawable();// 创建drawable
			gd.setColor(fillColor);
			gd.setCornerRadius(8);
			gd.setStroke(strokeWidth, strokeColor);
			mViewHolder.mErshoufangCustomItemYixiang.setText(mArrayList.get(position).getLevelStr());
			mViewHolder.mErshoufangCustomItemYixiang.setTextColor(Color.parseColor(mArrayList.get(position).getLevelTextColor()));
			mViewHolder.mErshoufangCustomItemYixiang.setBackground(gd);
		} else {
			// With no colour the saved defaults are put back; otherwise a recycled row would keep
			// the previous item's tint and background.
			mViewHolder.mErshoufangCustomItemYixiang.setText(mArrayList.get(position).getLevelStr());
			mViewHolder.mErshoufangCustomItemYixiang.setTextColor(mViewHolder.mYixiangTextColors);
			mViewHolder.mErshoufangCustomItemYixiang.setBackground(mViewHolder.mYixiangBackground);
		}
		
		// The listener is set again on every getView, so the id comes from the record at the row's
		// current position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,JinrongCustomListDetialActivity.class);
				intent.putExtra("id", mArrayList.get(position).getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	public void notifyDataSetChanged(List<JinrongCustomListEntity.DatasEntity> list,boolean isRefresh) {
		// A refresh clears the held rows first; otherwise the incoming page is appended to them.
		if (isRefresh) {
			this.mArrayList.clear();
		}
		// A null or empty page still triggers a redraw, so a refresh with no results shows an
		// empty list.
		if (list==null||list.size()==0) {
			notifyDataSetChanged();
			return;
		}
		if (this.mArrayList.contains(list)) {
			this.mArrayList.remove(list);
		}
		this.mArrayList.addAll(list);
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		private LinearLayout mLinearLayout;
		private LinearLayout mLinear;
		private TextView mErshoufangCustomItemName;
		private TextView mErshoufangCustomItemYixiang;
		private ColorStateList mYixiangTextColors;
		private Drawable mYixiangBackground;
		private TextView mErshoufangCustomItemPrice;
		private LinearLayout mLinearLayout2;
		private TextView mDaikan;
		private TextView mDaikanNum;

	}


}
