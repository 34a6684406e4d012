/*
 * Shows a share sheet for a piece of content and acts on the item tapped. The showShare and
 * showNewShare methods store the title, text, image and link in fields and open ShareDialog2, and
 * the dialog calls back into onShareItemClickListener. That callback first sends a request through
 * HttpUtil.paifaDM with the stored id. Only when the response reports success does it share to
 * Sina Weibo, WeChat, QQ or Moments through ShareSDK, copy the link, or run the delete, report or
 * refresh callbacks. Results of a platform share go to the action listener given at construction,
 * and a completed share is also posted on the EventBus.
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
import com.taldebex.http.HttpUtil;

import java.util.HashMap;

import net.duohuo.dhroid.net.NetTask;
import net.duohuo.dhroid.net.Response;

import org.simple.eventbus.EventBus;

/**
 * 分享工具类
 * 
 */
public class ShareUtil5 implements ShareDialog.OnShareItemClickListener {
	
    /**
     * Content of the pending share, written by showNewShare and read later by shareToPlatform and
     * the click handler, so each show call replaces what the previous one stored.
     */
    private String title;
    private String text;
    private String imgPath;
    private String imageUrl;
    private String url;
    private Context mContext ;
    /**
     * -1 means no share type is passed to ShareSDK; otherwise it holds Platform.SHARE_WEBPAGE,
     * chosen when a url is present.
     */
    private int shareType = -1;
    private PlatformActionListener mActionListener;
    /**
     * Sent with the request made on each item click; only the five-argument showShare assigns it.
     */
    private String id;
    /**删除的点击事件*/
    private OnItemClickL<?> mDeleteClickL;
    /**举报的点击事件*/
    private OnItemClickL<?> mReportClickL;
    /**刷新的点击事件*/
    private OnItemClickL<?> mRefreshClickL;
    
    public ShareUtil5(Context context) {
        this(context, null);
    }

    /**
     * A null listener is swapped for the no-op SimpleShareListener, so the platform callbacks can
     * forward to mActionListener without null checks. MobSDK is initialised with the context each
     * time an instance is made.
     */
    public ShareUtil5(Context mContext, PlatformActionListener actionListener) {
        super();
        this.mContext = mContext;
        if (actionListener == null) {
            this.mActionListener = new SimpleShareListener();
        } else {
            this.mActionListener = actionListener;
        }
        MobSDK.init(mContext);
    }


    private void showShareDialog() {
    	ShareDialog d = new ShareDialog(mContext, R.style.myDialog, true);
    	Window window = d.getWindow();
    	WindowManager.LayoutParams params = window.getAttributes();
    	params.width = Environments.getScreenWidth(mContext);
    	params.height = Environments.dip2px(mContext, 400);
    	window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
    	window.setAttributes(params);
    	window.setWindowAnimations(R.style.dialogWindowAnim);
    	d.show();
    	d.setOnItemClickListener(this);
    }
    
    /**
     * Each flag shows or hides one optional item in the sheet, and this instance receives the tap.
     */
    private void showShareDialog2 (boolean showDelete, boolean showReport, boolean showCopylink, boolean showRefresh) {
    	ShareDialog2 d = new ShareDialog2(mContext);
    	d.setOnShareItemClickL(this);
    	d.showDelete(showDelete);
    	d.showReport(showReport);
    	d.showCopyLink(showCopylink);
    	d.showRefresh(showRefresh);
	    d.show();
	}

    /**
     * 显示分享
     *
     * @param title    标题
     * @param text     文字
     * @param imageUrl 图片路径
     * @param url      链接地址
     */
    public void showShare(String title, String text, String imageUrl, String url) {
	         showNewShare(title, text, imageUrl, url);
    }
    
    /**
     * 显示分享
     * 
     * @param title  标题
     * @param text   文字
     * @param imageUrl  图片路径
     * @param url   链接地址
     * @param share_id  话题ID
     * */
	public void showShare(String title, String text, String imageUrl,String url , String share_id) {
		showNewShare(title, text, imageUrl, url);
		// id is only read when an item is tapped, so setting it after the dialog opens still takes
		// effect before the request is sent.
		this.id = share_id;
    }

    /**
     * 显示分享
     *
     * @param title     标题
     * @param text      文字
     * @param imageUrl  图片路径
     * @param url       链接地址
     * @param shareType 分享类型，{@link Platform#SHARE_TEXT}  {@link Platform#SHARE_IMAGE} {@link Platform#SHARE_WEBPAGE}
     */
    @Deprecated
	public void showShare(String title, String text, String imageUrl, String url, int shareType) {
    	showNewShare(title, text, imageUrl, url);
    }

    /**
     * 显示分享
     *
     * @param title     标题
     * @param text      文字
     * @param imgPath   图片路径.可为SD卡图片
     * @param imageUrl  图片路径
     * @param url       链接地址
     * @param shareType 分享类型，{@link Platform#SHARE_TEXT}  {@link Platform#SHARE_IMAGE} {@link Platform#SHARE_WEBPAGE}
     */
    @Deprecated
	public void showShare(String title, String text, String imgPath, String imageUrl, String url, int shareType) {
    	// imgPath and shareType are not passed on; showNewShare derives the share type from url
    	// instead.
    	showNewShare(title, text, imageUrl, url);
    }
    
    /**
     * 显示分享
     * @param title
     * @param url
     * @param refreshClickL
     */
    public void showNewShare(String title, String url, OnItemClickL<?> refreshClickL) {
    	
		// shareType is set to webpage for a non-empty url and reset to -1 otherwise.
		this.title = title;
		// Text and image are cleared so values from an earlier call are not shared together with
		// this title and link.
		this.text = null;
		this.imageUrl = null;
		this.url = url;
		boolean showCopyLink = false;
		if(!TextUtils.isEmpty(url)){
			shareType = Platform.SHARE_WEBPAGE;
			showCopyLink = true;
		} else {
			shareType = -1;
		}
		this.mRefreshClickL = refreshClickL;
		// Only copy-link (when a url exists) and refresh are offered; delete and report stay
		// hidden.
		showShareDialog2(false, false, showCopyLink, true);
	}
    
    /**
     * 显示分享
     * @param title 标题
     * @param text  文字
     * @param imageUrl 图片路径
     * @param url 链接地址
     * @param showDelete 是否显示删除按钮
     * @param showReport 是否显示举报按钮
     * @param deleteClickL 删除的点击接口
     * @param reportClickL 举报的点击接口
     */
    public void showNewShare(String title, String text, String imageUrl, String url, boolean showDelete, boolean showReport
    		, OnItemClickL<?> deleteClickL, OnItemClickL<?> reportClickL) {
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
        boolean showCopyLink = false;
        // Example: an empty url leaves shareType at -1 and hides copy-link, while any non-empty
        // url selects a webpage share and shows copy-link.
        if(!TextUtils.isEmpty(url)){
        	shareType = Platform.SHARE_WEBPAGE;
        	showCopyLink = true;
        } else {
        	shareType = -1;
        }
        this.mDeleteClickL = deleteClickL;
        this.mReportClickL = reportClickL;
        
        showShareDialog2(showDelete, showReport, showCopyLink, false);
    }
    
    public void showNewShare(String title, String text, String imageUrl, String url) {
    	// Null click listeners mean the delete and report items, which are hidden here, would do
    	// nothing if tapped.
    	showNewShare(title, text, imageUrl, url, false, false, null, null);
    }

    /**
     * Builds ShareParams from the stored fields, setting only the non-empty ones, then shares to
     * the platform looked up by name.
     */
    private void shareToPlatform(String name) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!TextUtils.isEmpty(title)) {
            sp.setTitle(title);
        }
        if (!TextUtils.isEmpty(text)) {
            sp.setText(text);
        }
        if(!TextUtils.isEmpty(imgPath)) {
            sp.setImagePath(imgPath);
        }
        if(!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        }
        if(!TextUtils.isEmpty(url)) {
        	sp.setUrl(url);
        }
        
        // The same url serves both as the shared link and as the title link.
        if(!TextUtils.isEmpty(url)) {
            sp.setTitleUrl(url);
        }
        // When shareType is -1, no type is set on the params.
        if (shareType != -1) {
            sp.setShareType(shareType);
        }

        // This anonymous listener is the one attached to the platform. Every result is passed on
        // to mActionListener; a completed share also posts to the EventBus.
        Platform share = ShareSDK.getPlatform(name);
        share.SSOSetting(true);
        share.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable throwable) {
				mActionListener.onError(platform, action, throwable);
			}
			
			@Override
			public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
				// Posted before forwarding, with the same string as both event and tag, so
				// subscribers for that tag learn of the completed share.
				EventBus.getDefault().post("DMFragment", "DMFragment");
				mActionListener.onComplete(platform, action, result);
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				mActionListener.onCancel(platform, action);
			}
		});
        	

        share.share(sp);
    }

    /**
     * Default listener used when none is given; it ignores every result.
     */
    class SimpleShareListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }

    }

    /**
     * 点击分享之后回调
     */
	@Override
	public void onShareItemClickListener(final Share item) {
		// A null item does nothing. Otherwise the request must succeed before any action runs, so
		// copy-link, report, delete and refresh also wait on the network.
		if(item != null){
			HttpUtil.paifaDM(id , new NetTask(this.mContext) {
				@Override
				public void doInUI(Response response, Integer transfer) {
					if(response.success){
						// Dispatch is on the item's numeric id. For example, id 3 checks that
						// package com.tencent.mm is installed and then shares to WeChat, while
						// unknown ids reach default and do nothing.
						switch (item.getId()) {
						case 2://新浪
							shareToPlatform(SinaWeibo.NAME);
							break;
						case 3://微信
							if (!Environments.isInstallApp(mContext, "com.tencent.mm")) {
								Toast.shortToast(mContext, "没有安装微信，请先安装微信");
							} else {
								shareToPlatform(Wechat.NAME);
							}
							break;
						case 4://QQ
							if (!Environments.isInstallApp(mContext, "com.tencent.mobileqq")) {
								Toast.shortToast(mContext, "没有安装QQ，请先安装QQ");
							} else {
								shareToPlatform(QQ.NAME);
							}
							break;
						case 5://微信朋友圈
							if (!Environments.isInstallApp(mContext, "com.tencent.mm")) {
								Toast.shortToast(mContext, "没有安装微信，请先安装微信");
							} else {
								shareToPlatform(WechatMoments.NAME);
							}
							break;
						case 10://复制链接
							// Copying needs a stored url, and the plain-text clip holds the url
							// alone.
							if(TextUtils.isEmpty(url)){
								Toast.shortToast(mContext, "非常抱歉，该内容暂不支持链接复制");
							} else {
								ClipboardManager myClipboard;
								myClipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
								ClipData myClip;
								String text = url;
								myClip = ClipData.newPlainText("text", text);
								myClipboard.setPrimaryClip(myClip);
								Toast.shortToast(mContext, "链接已成功复制到剪切板");
							}
							break;
						case 11://举报
							// The report, delete and refresh callbacks are called with null and
							// are skipped when not supplied.
							if(mReportClickL != null){
								mReportClickL.onItemClickL(null);
							}
							break;
						case 12://删除
							if(mDeleteClickL != null){
								mDeleteClickL.onItemClickL(null);
							}
							break;
						case 13://刷新
							if(mRefreshClickL != null){
								mRefreshClickL.onItemClickL(null);
							}
							break;
						default:
							break;
						}
					} else {
						// A response without success shows a short message and runs no action.
						android.widget.Toast.makeText(mContext, "已经派发过了，不能再派发了", android.widget.Toast.LENGTH_SHORT).show();
					}
				}
				
				@Override
				public void 	onError(Response r) {
					android.widget.Toast.makeText(mContext, "网络错误，派发失败", android.widget.Toast.LENGTH_SHORT).show();
					// The message is shown first, then NetTask's own error handling runs.
					super.onError(r);
				}
				
			});
		}
	}
    
}
