// Stand-in for the social sharing service's (ShareSDK) platform registry, which is not rebuilt: one
// platform per name, made on first use and kept.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> sPlatforms = new HashMap<>();

    public static Platform getPlatform(String name) {
        Platform platform = sPlatforms.get(name);
        if (platform == null) {
            platform = new Platform(name);
            sPlatforms.put(name, platform);
        }
        return platform;
    }
}
