// Stand-in for the map renderer's (Baidu map SDK) start-up, which is not rebuilt: keeps the context it is
// handed; there is no engine to start.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context;
    }
}
