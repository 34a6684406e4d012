// Stand-in for the map renderer's (Baidu map SDK) overlay description, which is not rebuilt.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
