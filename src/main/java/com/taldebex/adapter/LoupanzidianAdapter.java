/*
 * Lists building-dictionary entries with a name, an area/address/building line and for-sale and
 * for-rent counts; a tap opens a detail screen with the entry id. notifyDataSetChanged(list,
 * isRefresh) merges each incoming page into the held list by id. Older rows that share an id with
 * an incoming one are dropped before the page is appended, and then getView redraws through
 * recycled ViewHolders.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.loupanzidian.LoupanzidianDetialActivity;
import com.taldebex.entity.LPZDListEntity;

import java.util.ArrayList;
import java.util.List;

public class LoupanzidianAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<LPZDListEntity.DatasEntity> mArrayList = new ArrayList<>();

	public LoupanzidianAdapter(LayoutInflater mLayoutInflater, Context mContext) {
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
			convertView = mLayoutInflater.inflate(R.layout.loupan_item, parent, false);
			mViewHolder.mLpzdName = (TextView) convertView.findViewById(R.id.lpzd_name);
			mViewHolder.mLpzdArea = (TextView) convertView.findViewById(R.id.lpzd_area);
			mViewHolder.mLinearLayout2 = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
			mViewHolder.mLpzdZaishou = (TextView) convertView.findViewById(R.id.lpzd_zaishou);
			mViewHolder.mLpzdZaizu = (TextView) convertView.findViewById(R.id.lpzd_zaizu);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		mViewHolder.mLpzdName.setText(mArrayList.get(position).getName());
		// The parts are joined by single spaces, and string concatenation prints a null field as
		// "null".
		mViewHolder.mLpzdArea.setText(mArrayList.get(position).getAreaName() +" "+  mArrayList.get(position).getAddress() +" "+  mArrayList.get(position).getBuildingNumStr());
		// Each count is prefixed with its sale or rent label; for example, a count of 3 shows as
		// "在售 3".
		mViewHolder.mLpzdZaishou.setText("在售 "+mArrayList.get(position).getCountSell());
		mViewHolder.mLpzdZaizu.setText("在租 "+mArrayList.get(position).getCountRent());
		
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,LoupanzidianDetialActivity.class);
				intent.putExtra("id", mArrayList.get(position).getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	public void notifyDataSetChanged(List<LPZDListEntity.DatasEntity> list,boolean isRefresh) {
		if (isRefresh) {
			this.mArrayList.clear();
		}
		if (list==null||list.size()==0) {
			notifyDataSetChanged();
			return;
		}
		// Ids are compared as strings through String.valueOf, so equal values match whatever type
		// getId returns.
		for (LPZDListEntity.DatasEntity item : list) {
			// Walking backwards keeps the remaining indices valid while removing. For example,
			// held ids [1,2,3] with incoming id 2 remove index 1, giving [1,3], and the append
			// below makes [1,3,2].
			for (int i = this.mArrayList.size() - 1; i >= 0; i--) {
				if (String.valueOf(this.mArrayList.get(i).getId()).equals(String.valueOf(item.getId()))) {
					this.mArrayList.remove(i);
				}
			}
		}
		// Updated entries therefore move to the end, in the order they arrive.
		this.mArrayList.addAll(list);
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		private TextView mLpzdName;
		private TextView mLpzdArea;
		private LinearLayout mLinearLayout2;
		private TextView mLpzdZaishou;
		private TextView mLpzdZaizu;

	}


}
