// Stand-in backend: the map search over sale and rental houses (second/getAreaAndHouseNum.do,
// getShangquanAndHouseNum.do, getPlotAndHouseNum.do): houses counted by district, by business area
// and by community inside the map's bounds, and one community's houses for the bottom sheet. The
// markers' shape ({id, name, num, x, y}, x the latitude and y the longitude) is shared with the
// new-house map in PropertyApi.
package standin;

import com.google.gson.JsonObject;

final class MapApi {

    static void register(StandInServer server) {
    }

    /** A map marker: the place's id, name and coordinates with a count. */
    static JsonObject cluster(JsonObject place, int num) {
        JsonObject marker = new JsonObject();
        marker.add("id", place.get("id"));
        marker.add("name", place.get("name"));
        marker.addProperty("num", num);
        marker.add("x", place.get("x"));
        marker.add("y", place.get("y"));
        return marker;
    }

    /** Whether the place lies inside the call's bounds (x1..x2 latitude, y1..y2 longitude); no bounds: anywhere. */
    static boolean inBounds(JsonObject place, StandInServer.Call call) {
        if (call.get("x1").isEmpty()) {
            return true;
        }
        double x = place.get("x").getAsDouble();
        double y = place.get("y").getAsDouble();
        return x >= Double.parseDouble(call.get("x1")) && x <= Double.parseDouble(call.get("x2"))
                && y >= Double.parseDouble(call.get("y1")) && y <= Double.parseDouble(call.get("y2"));
    }
}
