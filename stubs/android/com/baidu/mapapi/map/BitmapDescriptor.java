// Stand-in for the map renderer's (Baidu map SDK) marker image, which is not rebuilt: keeps the view or the
// drawable resource it was made from, shown as the marker.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    final View mView;
    final int mResourceId;

    BitmapDescriptor(View view, int resourceId) {
        mView = view;
        mResourceId = resourceId;
    }
}
