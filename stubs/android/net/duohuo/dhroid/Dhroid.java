// Stand-in for the dhroid library's start-up entry (not served by any registry): keeps the
// application context handed to it by MyApplication.
package net.duohuo.dhroid;

import android.content.Context;

public class Dhroid {

    public static Context context;

    public static void init(Context context) {
        Dhroid.context = context;
    }
}
