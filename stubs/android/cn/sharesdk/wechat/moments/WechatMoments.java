// Stand-in for the social sharing service's (ShareSDK) WechatMoments platform, which is not rebuilt: its name, under
// which ShareSDK.getPlatform keeps it.
package cn.sharesdk.wechat.moments;

public class WechatMoments {
    public static final String NAME = "WechatMoments";
}
