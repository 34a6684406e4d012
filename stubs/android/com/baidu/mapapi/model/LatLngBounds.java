// Stand-in for the map renderer's (Baidu map SDK) rectangle of coordinates, which is not rebuilt: its
// south-west and north-east corners.
package com.baidu.mapapi.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
