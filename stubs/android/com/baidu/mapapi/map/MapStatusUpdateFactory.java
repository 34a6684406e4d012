// Stand-in for the map renderer's (Baidu map SDK) camera change factory, which is not rebuilt.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
