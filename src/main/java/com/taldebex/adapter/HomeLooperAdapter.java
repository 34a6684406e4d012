/*
 * Supplies banner pages for a RollPagerView by building a new full-size ImageView for each
 * position and loading that entry's image path into it.
 */
package com.taldebex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telveza.salehelper.R;
import com.taldebex.entity.ShouyeLunboEntity;
import com.taldebex.utils.ImageUtil;
import com.taldebex.utils.ShowImageUtils;
import com.taldebex.utils.rollviewpager.RollPagerView;
import com.taldebex.utils.rollviewpager.adapter.DynamicPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeLooperAdapter extends DynamicPagerAdapter {
	private List<ShouyeLunboEntity.DatasEntity> mList = new ArrayList<>();

	private Context mContext;



	/**
	 * 初始化数据源
	 *
	 * @param viewpager  {@link RollPagerView}对象
	 * @param list 数据集合
	 * @param mContext Activity上下文
	 */
	public HomeLooperAdapter(RollPagerView viewpager, List<ShouyeLunboEntity.DatasEntity> list, Context mContext) {
		this.mContext = mContext;
		// The list reference is kept as given, and the viewpager argument is not stored.
		this.mList = list;
	}

	@Override
	public View getView(ViewGroup container, final int position) {
		ImageView imageview = new ImageView(mContext);
		// A local drawable is set before ShowImageUtils is asked to load the entry's image with
		// the banner default from ImageUtil.
		imageview.setImageResource(R.mipmap.add_member);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		ShowImageUtils.show(mList.get(position).getImgpath(),imageview, ImageUtil.getShouyeBannerDefaultDio());
		return imageview;
	}



	@Override
	public int getCount() {
		return mList.size();
	}


}
