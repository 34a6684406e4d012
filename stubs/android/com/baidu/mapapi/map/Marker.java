// Stand-in for the map renderer's (Baidu map SDK) marker on the map, which is not rebuilt: keeps what its
// options held.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    final LatLng mPosition;
    final Bundle mExtraInfo;

    Marker(MarkerOptions options) {
        mPosition = options.mPosition;
        mExtraInfo = options.mExtraInfo;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }
}
