/*
 * A bottom sheet of share and action buttons whose taps become Share objects carrying a numeric
 * id, which are passed to a ShareDialog.OnShareItemClickListener. The constructor inflates the
 * layout, gives every child of the two button rows a quarter of the screen width and makes this
 * dialog their click handler. onCreate installs that view full width at the bottom of the screen.
 * The four show* setters only store flags, and show() applies them as VISIBLE or GONE to the
 * delete, report, copy-link and refresh buttons just before displaying, so the setters must be
 * called before show().
 */
package com.taldebex.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telveza.salehelper.R;
import com.taldebex.entity.Share;

public class ShareDialog2 extends Dialog implements View.OnClickListener {

	private Context mContext;
	private View mRootView;
	private static final String TAG = "ShareDialog";
	private ShareDialog.OnShareItemClickListener mOnShareItemClickListener;
	/**
	 * A quarter of the screen width, for example 270 px on a 1080 px screen, so four items fill
	 * one row.
	 */
	private int mItemWidth;
	/**
	 * All four default to false, so those buttons stay hidden unless enabled before show().
	 */
	boolean showDelete, showReport, showCopyLink, showRefresh;

	public ShareDialog2(Context context) {
		this(context, R.style.alertView2);
	}

	public ShareDialog2(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		mItemWidth = Environments.getScreenWidth(mContext) / 4;
		mRootView = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_dialog_share_item, null);
		mRootView.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		LinearLayout container = (LinearLayout) mRootView
				.findViewById(R.id.layout_share_item);
		int cnt = container.getChildCount();
		for (int i = 0; i < cnt; i++) {
			View temp = container.getChildAt(i);
			ViewGroup.LayoutParams lp = temp.getLayoutParams();
			// Only the width is overwritten; each child keeps the height and margins it has in the
			// layout.
			lp.width = mItemWidth;
			temp.setLayoutParams(lp);
			temp.setOnClickListener(this);
		}
		LinearLayout container2 = (LinearLayout) mRootView
				.findViewById(R.id.layout_other_item);
		int cnt2 = container2.getChildCount();
		for (int i = 0; i < cnt2; i++) {
			View temp = container2.getChildAt(i);
			ViewGroup.LayoutParams lp = temp.getLayoutParams();
			lp.width = mItemWidth;
			temp.setLayoutParams(lp);
			temp.setOnClickListener(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window dialogWindow = this.getWindow();
		this.setContentView(mRootView);
		WindowManager.LayoutParams params = dialogWindow.getAttributes();
		// Makes the window span the full screen width, and the gravity set below pins it to the
		// bottom edge.
		params.width = Environments.getScreenWidth(mContext);
		dialogWindow.setAttributes(params);
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL
				| Gravity.CENTER_HORIZONTAL);
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
	}

	@Override
	public void onClick(View v) {
		// The dialog closes on every tap before the listener runs, including delete.
		this.dismiss();
		if (mOnShareItemClickListener != null) {
			Share item = null;
			// Ids 2 to 5 match the platform ids that ShareDialog uses, while 10 to 13 mark copy
			// link, report, delete and refresh. Any other clicked child with none of the listed
			// ids becomes id 1.
			switch (v.getId()) {
			case R.id.more_circlefriends:
				item = new Share(5);
				break;
			case R.id.more_weixin:
				item = new Share(3);
				break;
			case R.id.more_icon_qq:
				item = new Share(4);
				break;
			case R.id.more_weibo:
				item = new Share(2);
				break;
			case R.id.more_icon_link:
				item = new Share(10);
				break;
			case R.id.more_icon_report:
				item = new Share(11);
				break;
			case R.id.more_icon_delete:
				item = new Share(12);
				break;
			case R.id.more_icon_refresh:
				item = new Share(13);
				break;
			default:
				item = new Share(1);
				break;
			}
			mOnShareItemClickListener.onShareItemClickListener(item);
		}
	}

	public void setOnShareItemClickL(
			ShareDialog.OnShareItemClickListener onShareItemClickListener) {
		mOnShareItemClickListener = onShareItemClickListener;
	}

	public void showDelete(boolean data) {
		showDelete = data;
	}

	public void showReport(boolean data) {
		showReport = data;
	}

	public void showRefresh(boolean data) {
		showRefresh = data;
	}

	public void showCopyLink(boolean data) {
		showCopyLink = data;
	}

	public void show() {
		// Visibility is recomputed on every show(), so flags changed between two shows take effect
		// the next time the dialog opens.
		if (showDelete) {
			mRootView.findViewById(R.id.more_icon_delete).setVisibility(
					View.VISIBLE);
		} else {
			mRootView.findViewById(R.id.more_icon_delete).setVisibility(
					View.GONE);
		}
		if (showReport) {
			mRootView.findViewById(R.id.more_icon_report).setVisibility(
					View.VISIBLE);
		} else {
			mRootView.findViewById(R.id.more_icon_report).setVisibility(
					View.GONE);
		}
		if (showCopyLink) {
			mRootView.findViewById(R.id.more_icon_link).setVisibility(
					View.VISIBLE);
		} else {
			mRootView.findViewById(R.id.more_icon_link).setVisibility(
					View.GONE);
		}
		if (showRefresh) {
			mRootView.findViewById(R.id.more_icon_refresh).setVisibility(
					View.VISIBLE);
		} else {
			mRootView.findViewById(R.id.more_icon_refresh).setVisibility(
					View.GONE);
		}
		super.show();
	}
}
