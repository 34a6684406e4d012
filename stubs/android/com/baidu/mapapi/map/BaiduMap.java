// Stand-in for the map renderer's (Baidu map SDK) map, which is not rebuilt: keeps its markers, status,
// own-position data and listeners. A status change keeps the new centre and zoom (unset parts stay as
// they were), works out the visible bounds from the view's size with the renderer's scale (2^(18-zoom)
// Mercator metres per pixel), and reports start, change and finish to the status listener on the main
// thread, as after an animation. Markers are shown as child views of the MapView; a click on one calls
// the marker click listener.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws no map, unlike the Baidu map SDK: markers become plain child views of the MapView, and the
 * own-position data and its enabled flag are only stored, so setMyLocationEnabled and
 * setMyLocationData change nothing on screen.
 */
public class BaiduMap {
    private final MapView mView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private MapStatus mStatus;
    private OnMarkerClickListener mMarkerClickListener;
    private OnMapStatusChangeListener mMapStatusChangeListener;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;

    BaiduMap(MapView view) {
        mView = view;
        mStatus = new MapStatus(new LatLng(39.915, 116.404), 12, null);
    }

    public void addOverlay(OverlayOptions options) {
        if (!(options instanceof MarkerOptions)) {
            return;
        }
        MarkerOptions markerOptions = (MarkerOptions) options;
        final Marker marker = new Marker(markerOptions);
        mMarkers.add(marker);
        View view = markerOptions.mIcon == null ? null : markerOptions.mIcon.mView;
        if (view == null || view.getParent() != null) {
            ImageView image = new ImageView(mView.getContext());
            if (markerOptions.mIcon != null && markerOptions.mIcon.mResourceId != 0) {
                image.setImageResource(markerOptions.mIcon.mResourceId);
            }
            view = image;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMarkerClickListener != null) {
                    mMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        mView.addView(view);
    }

    public void clear() {
        mMarkers.clear();
        mView.removeAllViews();
    }

    public void setMapStatus(MapStatusUpdate update) {
        changeStatus(update.mStatus);
    }

    /**
     * Moves the camera at once, just as setMapStatus does, unlike the SDK, which animates the
     * move; the start, change and finish callbacks still arrive together in one posted batch.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        changeStatus(update.mStatus);
    }

    public MapStatus getMapStatus() {
        return mStatus;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mMapStatusChangeListener = listener;
    }

    private void changeStatus(MapStatus next) {
        LatLng target = next.target != null ? next.target : mStatus.target;
        float zoom = Float.isNaN(next.zoom) ? mStatus.zoom : next.zoom;
        final MapStatus status = new MapStatus(target, zoom, boundsAround(target, zoom));
        mStatus = status;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mMapStatusChangeListener != null) {
                    mMapStatusChangeListener.onMapStatusChangeStart(status);
                    mMapStatusChangeListener.onMapStatusChange(status);
                    mMapStatusChangeListener.onMapStatusChangeFinish(status);
                }
            }
        });
    }

    private LatLngBounds boundsAround(LatLng target, float zoom) {
        DisplayMetrics metrics = mView.getResources().getDisplayMetrics();
        int width = mView.getWidth() > 0 ? mView.getWidth() : metrics.widthPixels;
        int height = mView.getHeight() > 0 ? mView.getHeight() : metrics.heightPixels;
        double metresPerPixel = Math.pow(2, 18 - zoom);
        double halfLongitude = width / 2.0 * metresPerPixel * 360 / 40075016.686;
        double halfLatitude = height / 2.0 * metresPerPixel * Math.cos(Math.toRadians(target.latitude)) / 111319.49;
        return new LatLngBounds(new LatLng(target.latitude - halfLatitude, target.longitude - halfLongitude),
                new LatLng(target.latitude + halfLatitude, target.longitude + halfLongitude));
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
