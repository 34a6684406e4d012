/*
 * Opens a share dialog for a piece of content and, when an item is tapped, calls a server endpoint
 * through HttpUtil.useSucai before acting on the tap. showNewShare stores title, text, image URL
 * and link in fields, sets the share type to web page when a link is given, and opens
 * ShareDialog2, which reports the tapped Share back to onShareItemClickListener. On a successful
 * response that method rebuilds url from the returned token, then shares through ShareSDK, copies
 * the link, or calls the report or delete callback. Platform results go to the listener given at
 * construction, or to SimpleShareListener when none is given.
 */
package com.taldebex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telveza.salehelper.R;
import com.mob.MobSDK;
import com.taldebex.entity.Share;
import com.taldebex.entity.ShareEntity;
import com.taldebex.http.HttpUtil;

import java.util.HashMap;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

/**
 * Description：分享使用了shareSDK
 */
public class ShareUtil4 implements ShareDialog.OnShareItemClickListener {
	private Context mContext;
	private String title;
	private String text;
	private String imgPath;
	private String imageUrl;
	private String url;
	private String id;
	/**
	 * Becomes Platform.SHARE_WEBPAGE once a non-empty link is passed and is not reset afterwards,
	 * so it also applies to later shares from this instance.
	 */
	private int shareType = -1;// -1 表示不设置分享类型
	private PlatformActionListener mActionListener;
	private ShareEntity mShareEntity;
	/**
	 * mDeleteClickL and mReportClickL are set by showNewShare, and each is called with a null
	 * argument.
	 */
	private OnItemClickL<?> mDeleteClickL, mReportClickL, mRefreshClickL;

	public ShareUtil4(Context mContext,
					  PlatformActionListener actionListener) {
		this.mContext = mContext;
		if (actionListener == null) {
			this.mActionListener = new SimpleShareListener();
		} else {
			this.mActionListener = actionListener;
		}
		// MobSDK is initialised each time an instance is created, before any ShareSDK platform is
		// looked up.
		MobSDK.init(mContext);
	}

	public ShareUtil4(Context mContext) {
		this(mContext, null);
	}

	private void showShareDialog() {
		ShareDialog shareDialog = new ShareDialog(mContext,
				R.style.myDialog, true);
		Window dialogWindow = shareDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = Environments.getScreenWidth(mContext);
		// The height is 400 dp converted to pixels for this screen. The listener is attached after
		// show(), which works because ShareDialog reads it only when an item is tapped.
		lp.height = Environments.dip2px(mContext, 400f);

		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL
				| Gravity.CENTER_HORIZONTAL);
		dialogWindow.setAttributes(lp);
		dialogWindow.setWindowAnimations(R.style.dialogWindowAnim);
		shareDialog.show();
		shareDialog.setOnItemClickListener(this);
	}

	private void showShareDialog2(boolean showDelete, boolean showReport,
								  boolean showCopylink, boolean showRefresh) {
		ShareDialog2 shareDialog = new ShareDialog2(mContext);
		shareDialog.setOnShareItemClickL(this);
		shareDialog.showDelete(showDelete);
		shareDialog.showReport(showReport);
		shareDialog.showCopyLink(showCopylink);
		shareDialog.showRefresh(showRefresh);
		shareDialog.show();
	}

	/**
	 *
	 *
	 * @param title
	 *            分享标题
	 * @param text
	 *            分享文本
	 * @param imageUrl
	 *            分享图片链接
	 * @param url
	 *            分享链接
	 * @param share_id
	 *            素材id
	 */
	public void showShare(String title, String text, String imageUrl, String url,
						  String share_id) {
		// The dialog opens before id is assigned, but id is read only when a tap starts the
		// request, so this order still works.
		showNewShare(title, text, imageUrl, url);
		this.id = share_id;
	}

	public void showNewShare(String title, String text, String imageUrl,
							 String url, boolean showDelete, boolean showReport,
							 OnItemClickL<?> delL, OnItemClickL<?> reportL) {
		this.title = title;
		this.text = text;
		this.imageUrl = imageUrl;
		this.url = url;
		boolean showCopylink = false;
		// TextUtils.isEmpty treats null and "" alike, so either one hides the copy-link button.
		if (!TextUtils.isEmpty(url)) {
			shareType = Platform.SHARE_WEBPAGE;// 只有是url的时候才在链接处显示复制链接
			showCopylink = true;
		}
		mDeleteClickL = delL;
		mReportClickL = reportL;
		// Refresh is always passed false here, so that button stays hidden.
		showShareDialog2(showDelete, showReport, showCopylink, false);
	}

	public void showNewShare(String title, String text, String imageUrl,
							 String url) {
		showNewShare(title, text, imageUrl, url, false, false, null, null);
	}

	@Override
	public void onShareItemClickListener(final Share item) {
		if (item != null) {
			// The tapped item is acted on only after this request answers. id is whatever the last
			// showShare call stored, or null if only showNewShare was used.
			HttpUtil.useSucai(id, new NetTask(mContext) {

				@Override
				public void doInUI(Response response, Integer transfer) {
					if (response.success) {
						mShareEntity = response.model(ShareEntity.class);
						// url is replaced by a link built from the returned token before any
						// branch runs, so the link given to showNewShare is not the one shared or
						// copied after a successful tap.
						url = "http://www.share-site.example/user/index.html?tokenid="
								+ mShareEntity.getTokenid() + "&type=1";
						// Ids 1 and 13 fall to default and do nothing here.
						switch (item.getId()) {
							case 2:// 新浪微博
								shareToPlatform(SinaWeibo.NAME);
								break;
							case 3:
								// When the package is not installed, a toast is shown and the
								// return skips sharing.
								if(!Environments.isInstallApp(mContext, "com.tencent.mm")){
									Toast.shortToast(mContext, "没有安装微信，请先安装微信");
									return;
								}
								shareToPlatform(Wechat.NAME);// 分享微信好友
								break;
							case 4:
								if(!Environments.isInstallApp(mContext, "com.tencent.mobileqq")){
									Toast.shortToast(mContext, "没有安装QQ，请先安装QQ");
									return;
								}
								shareToPlatform(QQ.NAME);// 分享到QQ好友
								break;
							case 5:
								if(!Environments.isInstallApp(mContext, "com.tencent.mm")){
									Toast.shortToast(mContext, "没有安装微信，请先安装微信");
									return;
								}
								shareToPlatform(WechatMoments.NAME);// 分享到微信朋友圈
								break;
							case 10:
								if (TextUtils.isEmpty(url)) {
									Toast.shortToast(mContext, "非常抱歉，该内容暂不支持链接复制");
									return;
								}
								ClipboardManager myClipboard;
								myClipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								ClipData myClip;
								// Puts the rebuilt link on the system clipboard as plain text.
								myClip = ClipData.newPlainText("text", url);
								myClipboard.setPrimaryClip(myClip);
								Toast.shortToast(mContext, "链接已成功复制到剪切板");
								break;
							case 11:// 举报
								if (mReportClickL != null) {
									// No item is passed on, so the callback receives null.
									mReportClickL.onItemClickL(null);
								}
								break;
							case 12:// 删除
								if (mDeleteClickL != null) {
									mDeleteClickL.onItemClickL(null);
								}
								break;
							default:
								break;
						}
					} else {
						android.widget.Toast.makeText(mContext, "分享失败", android.widget.Toast.LENGTH_SHORT)
								.show();
					}
				}

				@Override
				public void onError(Response r) {
					android.widget.Toast.makeText(mContext, "网络错误，分享失败", android.widget.Toast.LENGTH_SHORT)
							.show();
					// The toast is shown first, then the base class handles the error.
					super.onError(r);
				}
			});
		}
	}

	/**
	 * Builds ShareParams from the stored fields and sets each one only when it is non-empty, so a
	 * missing title or image just leaves that parameter unset. The link fills both url and
	 * titleUrl.
	 */
	private void shareToPlatform(String platformName) {
		Platform.ShareParams sp = new Platform.ShareParams();
		if (!TextUtils.isEmpty(title)) {
			sp.setTitle(title);
		}
		if (!TextUtils.isEmpty(text)) {
			sp.setText(text);
		}
		if (!TextUtils.isEmpty(imgPath)) {
			sp.setImagePath(imgPath);
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			sp.setImageUrl(imageUrl);
		}
		if (!TextUtils.isEmpty(url)) {
			sp.setUrl(url);
		}
		if (!TextUtils.isEmpty(url)) {
			sp.setTitleUrl(url);
		}
		// -1 means no share type was chosen, so none is set and ShareSDK uses its own default.
		if (shareType != -1) {
			sp.setShareType(shareType);
		}
		Platform platform = ShareSDK.getPlatform(platformName);
		platform.SSOSetting(true);
		// Each call installs a fresh listener that logs and then forwards every outcome to
		// mActionListener, so the caller's listener or the default one sees each result.
		platform.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				// On success, posts the string "SuCaiFragment" with the same tag to the default
				// EventBus before forwarding the result.
				EventBus.getDefault().post("SuCaiFragment", "SuCaiFragment");
				System.out.println("--=11==--");
				mActionListener.onComplete(arg0, arg1, arg2);
			}

			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				System.out.println("--===--" + arg0.toString() + "----"
						+ arg2.toString());
				mActionListener.onError(arg0, arg1, arg2);
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				System.out.println("--===22--");
				mActionListener.onCancel(arg0, arg1);
			}
		});
		platform.share(sp);
	}

	/**
	 * Default listener used when the constructor receives null. It only prints each outcome to
	 * standard output.
	 */
	class SimpleShareListener implements PlatformActionListener {

		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> arg2) {
			System.out.println("--=33==--");
		}

		@Override
		public void onError(Platform arg0, int arg1, Throwable arg2) {
			System.out.println("--=44==-" + "-" + arg0.toString() + "----"
					+ arg2.toString());
		}

		@Override
		public void onCancel(Platform arg0, int arg1) {
			System.out.println("--=55==--");
		}
	}
}
