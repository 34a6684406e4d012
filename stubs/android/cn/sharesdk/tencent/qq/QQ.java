// Stand-in for the social sharing service's (ShareSDK) QQ platform, which is not rebuilt: its name, under
// which ShareSDK.getPlatform keeps it.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
