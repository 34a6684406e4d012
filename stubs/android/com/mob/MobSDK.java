// Stand-in for the social sharing service's (Mob) start-up, which is not rebuilt: keeps the context it is
// handed.
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }
}
