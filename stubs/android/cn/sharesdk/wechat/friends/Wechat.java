// Stand-in for the social sharing service's (ShareSDK) Wechat platform, which is not rebuilt: its name, under
// which ShareSDK.getPlatform keeps it.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
