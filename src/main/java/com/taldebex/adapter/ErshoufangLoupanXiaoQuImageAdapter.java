/*
 * Backs a grid of image URLs that shows at most four thumbnails until it is expanded. Each URL is
 * loaded into a recycled view, and a tap opens a full-screen photo viewer.
 * notifyDataSetChanged(list, zhankai) sets the list and the expanded flag together, and getCount
 * reads both to decide how many cells to report.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telveza.salehelper.R;
import com.taldebex.activity.other.PhotoViewActivity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

public class ErshoufangLoupanXiaoQuImageAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<String> mArrayList = new ArrayList<>();
	private boolean zhankai;

	public ErshoufangLoupanXiaoQuImageAdapter(LayoutInflater mLayoutInflater, Context mContext) {
		this.mLayoutInflater = mLayoutInflater;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// Collapsed lists show at most four images
		if (mArrayList.size() > 4) {
			// With more than four URLs, the flag chooses between all of them and the first four;
			// for example, 7 URLs give 7 cells when expanded and 4 when collapsed.
			if (zhankai) {
				return mArrayList.size();
			}
			return 4;
		}
		// A list of four or fewer URLs is shown in full whatever the flag.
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
		// Each row is inflated once and its ImageView is kept in a ViewHolder tag, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			mViewHolder=new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.tuku_image_layout, parent, false);
			mViewHolder.mImage = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder=(ViewHolder) convertView.getTag();
		}
		ShowImageUtils.show(mArrayList.get(position), mViewHolder.mImage, ImageUtil.getXiaoquDefaultDio());
		// The listener is set again on every bind, so the captured position matches the row now
		// shown. The viewer gets the whole URL list, not only the visible four, plus the tapped
		// index.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext,PhotoViewActivity.class);
				intent.putStringArrayListExtra("imgList", (ArrayList<String>) mArrayList);
				intent.putExtra("position", position);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	public void notifyDataSetChanged(List<String> list,boolean zhankai) {
		// Stores the caller's list itself rather than a copy.
		this.mArrayList = list;
		this.zhankai=zhankai;
		notifyDataSetChanged();
	}
	
	class ViewHolder {
		private ImageView mImage;
	}


}
