// Stand-in for the location device (Baidu location SDK), which is not rebuilt: keeps its listeners and
// options. Once started, it reports the device's last known position (Android's LocationManager, GPS or
// network) to its listeners on the main thread, the way the SDK reports a single fix; none when the device
// knows no position.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context mContext;
    private final List<BDLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption;
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    @SuppressLint("MissingPermission")
    public void start() {
        mStarted = true;
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (fix == null) {
            fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (fix == null) {
            return;
        }
        final BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), fix.getAccuracy());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mStarted) {
                    for (BDLocationListener listener : new ArrayList<>(mListeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    /** Asks a started client for a fresh fix: the last known position is reported again. */
    public void requestLocation() {
        if (mStarted) {
            start();
        }
    }

    public void stop() {
        mStarted = false;
    }
}
