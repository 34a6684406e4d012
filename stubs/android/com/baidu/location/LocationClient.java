// Stand-in for the location device (Baidu location SDK), which is not rebuilt: keeps its listeners and
// options. There is no device here, and the app never starts the client, so no fix is ever reported.
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void stop() {
    }
}
