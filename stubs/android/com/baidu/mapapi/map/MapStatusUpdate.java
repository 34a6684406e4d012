// Stand-in for the map renderer's (Baidu map SDK) camera change, which is not rebuilt: the status to move to.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    final MapStatus mStatus;

    MapStatusUpdate(MapStatus status) {
        mStatus = status;
    }
}
