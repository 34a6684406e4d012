// Stand-in for the map renderer's (Baidu map SDK) camera state, which is not rebuilt: centre, zoom and the
// visible bounds. A Builder leaves unset parts empty (null target, NaN zoom) and the map keeps its own.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatus {
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, LatLngBounds bound) {
        this.target = target;
        this.zoom = zoom;
        this.bound = bound;
    }

    public static class Builder {
        private LatLng mTarget;
        private float mZoom = Float.NaN;

        public Builder target(LatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(mTarget, mZoom, null);
        }
    }
}
