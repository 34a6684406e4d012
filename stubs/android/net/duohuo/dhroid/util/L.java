// Stand-in for the dhroid library's log helper (not served by any registry): writes to android.util.Log.
package net.duohuo.dhroid.util;

import android.util.Log;

public class L {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
