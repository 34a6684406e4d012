// Stand-in for the social sharing service's (ShareSDK) SinaWeibo platform, which is not rebuilt: its name, under
// which ShareSDK.getPlatform keeps it.
package cn.sharesdk.sina.weibo;

public class SinaWeibo {
    public static final String NAME = "SinaWeibo";
}
