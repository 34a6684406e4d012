// Stand-in for the map renderer's (Baidu map SDK) coordinate, which is not rebuilt: a latitude and longitude.
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
