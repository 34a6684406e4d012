// Stand-in for the map renderer's (Baidu map SDK) map view, which is not rebuilt: draws no map; it holds
// one BaiduMap and lists that map's markers as plain child views (the views or images their icons were
// made from), so a click on one reaches the map's marker click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MapView extends LinearLayout {
    private final BaiduMap mMap = new BaiduMap(this);
    private boolean mShowZoomControls = true;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
        mShowZoomControls = show;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mMap.clear();
    }
}
