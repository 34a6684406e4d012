// Stand-in for the push service (JPush), which is not rebuilt: keeps its settings and, once initialised,
// answers a registration id that stays the same for the app; it delivers no pushes.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
    private static boolean sDebugMode;
    private static boolean sInitialised;

    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        sInitialised = true;
    }

    /**
     * Empty until init; then an id made from the package name, so it is the same on every run.
     */
    public static String getRegistrationID(Context context) {
        if (!sInitialised) {
            return "";
        }
        return UUID.nameUUIDFromBytes(context.getPackageName().getBytes()).toString().replace("-", "").substring(0, 19);
    }
}
