/*
 * Shows a grid of four share targets inside a dialog and reports which one the user tapped. The
 * isUseNew flag from the constructor picks the first target. onCreate inflates the layout, fills
 * the list through initData and binds it with a CommonAdapter whose click handlers pass the tapped
 * Share to the listener set with setOnItemClickListener. That listener is read only at tap time,
 * so it may be set after show().
 */
package com.taldebex.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.telveza.salehelper.R;
import com.taldebex.adapter.CommonAdapter;
import com.taldebex.adapter.ViewHolder;
import com.taldebex.entity.Share;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {

	private static final String TAG = "ShareDialog";
	private GridView gView;
	private CommonAdapter<Share> cAdapter;
	private List<Share> mList;
	private Context context;
	private OnShareItemClickListener itemClickListener;
	/**
	 * Defaults to false through the two-argument constructor, which makes the first entry the id-1
	 * item instead of the id-5 one.
	 */
	private boolean isUseNew;

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public ShareDialog(Context context, int theme, boolean isUseNew) {
		super(context, theme);
		this.context = context;
		this.isUseNew = isUseNew;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share_gridview);
		gView = (GridView) findViewById(R.id.gv_share);
		mList = new ArrayList<Share>();
		initData();
		findViewById(R.id.bt_cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		cAdapter = new CommonAdapter<Share>(context, mList,
				R.layout.item_share_gv) {

			@Override
			public void convert(ViewHolder holder, final Share item, int position) {
				holder.setImageResource(R.id.iv_share, item.getPlatform_id());
				holder.setText(R.id.tv_share, item.getPlatform());
				// Only the icon view gets a click listener here; the label set on the line above
				// has none.
				holder.getView(R.id.iv_share).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// A tap before any listener is set is ignored without error.
								if (itemClickListener != null) {
									itemClickListener.onShareItemClickListener(item);
								}
							}
						});
			}
		};
		gView.setAdapter(cAdapter);
	}

	/**
	 * 设置item的点击事件
	 * 
	 * @param itemClickListener
	 */
	public void setOnItemClickListener(OnShareItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * 初始化数据集合
	 */
	private void initData() {
		// Always yields four items, first id 5 or id 1 depending on isUseNew, then ids 3, 4 and 2
		// in that order, which is also their order in the grid.
		if (isUseNew) {
			// 1-短信,2-新浪微博,3-微信,4-qq,5-朋友圈
			mList.add(new Share(5, "朋友圈", R.mipmap.more_circlefriends));
		} else {
			mList.add(new Share(1, "短信", R.mipmap.message));
		}
		mList.add(new Share(3, "微信好友", R.mipmap.more_weixin));
		mList.add(new Share(4, "QQ", R.mipmap.more_icon_qq));
		mList.add(new Share(2, "新浪微博", R.mipmap.more_weibo));
	}

	public interface OnShareItemClickListener {
		public void onShareItemClickListener(Share share);
	}

}
