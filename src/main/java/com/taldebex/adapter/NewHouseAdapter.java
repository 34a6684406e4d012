/*
 * Feeds a RecyclerView of new-house listings by inflating one card per item with a picture, a name
 * and an average price. A tap opens a detail screen with the listing's id and name. Only one view
 * type exists, so every holder is a ViewHolderNormal. Items only accumulate:
 * notifyDataSetChanged(models) appends a page and redraws the whole list.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telveza.salehelper.R;
import com.taldebex.activity.newHouse.NewHouseListDetialActivity;
import com.taldebex.entity.NewHouseListEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:新房创建RecyclerView 的adapter
 */
public class NewHouseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	private List<NewHouseListEntity.DatasEntity> mList;
	private Context mContext;

	public NewHouseAdapter(Context context) {
		this(context, null);
	}

	public NewHouseAdapter(Context context, List<NewHouseListEntity.DatasEntity> models) {
		// A null list is replaced by an empty ArrayList, so getItemCount and appends need no null
		// checks.
		mList = models == null ? new ArrayList<NewHouseListEntity.DatasEntity>() : models;
		this.mContext=context;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view= LayoutInflater.from(mContext).inflate(R.layout.list_item_home_house,parent,false);
		return new ViewHolderNormal(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final NewHouseListEntity.DatasEntity entity=mList.get(position);
		// The cast holds because onCreateViewHolder only ever returns ViewHolderNormal.
		ViewHolderNormal holderNormal= (ViewHolderNormal) holder;
		holderNormal.mTextHouseName.setText(entity.getName());
		// For example, an average price of 12000 renders as "均价12000元/㎡ ", including the trailing
		// space.
		holderNormal.mTextHousePrice.setText("均价"+entity.getAveragePrice()+"元/㎡ ");
		// Prefixing an empty string turns the image value into a String, so a null value becomes
		// "null".
		ShowImageUtils.show(""+entity.getImg(),holderNormal.mImageHouseShow, ImageUtil.getShouyeDefaultDio());

		// The listener captures this bind's entity, so it is replaced each time a recycled holder
		// is bound again.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(mContext, NewHouseListDetialActivity.class);
				intent.putExtra("id",entity.getId());
				intent.putExtra("title",entity.getName());
				mContext.startActivity(intent);
			}
		});

	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	class ViewHolderNormal extends RecyclerView.ViewHolder {
		private ImageView mImageHouseShow;
		private TextView mTextHouseName;
		private TextView mTextHousePrice;

		public ViewHolderNormal(View itemView) {
			super(itemView);
			mImageHouseShow = (ImageView) itemView.findViewById(R.id.image_house_show);
			mTextHouseName = (TextView) itemView.findViewById(R.id.text_house_name);
			mTextHousePrice = (TextView) itemView.findViewById(R.id.text_house_price);
		}
	}
	public void notifyDataSetChanged(List<NewHouseListEntity.DatasEntity> models){
		// Appends without clearing or deduplicating, and the full notify rebinds every visible
		// item.
		mList.addAll(models);
		notifyDataSetChanged();
	}


}
