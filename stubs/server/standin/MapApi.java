// Stand-in backend: the map search over sale and rental houses (second/getAreaAndHouseNum.do,
// getShangquanAndHouseNum.do, getPlotAndHouseNum.do, findHouseByPlot.do): the houses of a status
// (0 sale, 1 rental) that match the filters, counted by district, by business area and by community
// inside the map's bounds, and one community's houses for the bottom sheet. Districts are the "dd"
// condition items; a district's or business area's place is the middle of its communities ("plots").
// The markers' shape ({id, name, num, x, y}, x the latitude and y the longitude) is shared with the
// new-house map in PropertyApi.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MapApi {

    static void register(StandInServer server) {
        server.route("second/getAreaAndHouseNum.do", (call, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.records("houseItems")) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("list").getAsString().equals("dd")) {
                    addCluster(out, s, call, item, "area", "areaId", false);
                }
            }
            return StandInServer.ok("", out);
        });
        server.route("second/getShangquanAndHouseNum.do", (call, s) -> {
            Map<String, JsonObject> circles = new LinkedHashMap<>();
            for (JsonElement e : s.records("plots")) {
                JsonObject plot = e.getAsJsonObject();
                JsonObject circle = new JsonObject();
                circle.add("id", plot.get("circleId"));
                circle.add("name", plot.get("circleStr"));
                circles.putIfAbsent(plot.get("circleId").getAsString(), circle);
            }
            JsonArray out = new JsonArray();
            for (JsonObject circle : circles.values()) {
                addCluster(out, s, call, circle, "circleId", "circleId", true);
            }
            return StandInServer.ok("", out);
        });
        // One community's houses for the bottom sheet.
        server.route("second/findHouseByPlot.do", (call, s) -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonObject plot = s.find("plots", "id", call.get("plotId"));
            for (JsonObject h : houses(s, call, "plotId", call.get("plotId"))) {
                JsonObject row = cluster(plot, 1);
                row.add("id", h.get("id"));
                row.addProperty("name", h.get("shi").getAsInt() + "室" + h.get("ting").getAsInt() + "厅 "
                        + h.get("buildArea").getAsDouble() + "㎡ " + (h.get("status").getAsInt() == 1
                        ? h.get("rentPrice").getAsDouble() + "元/月" : h.get("totalPrice").getAsDouble() + "万"));
                rows.add(row);
            }
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
        // The communities in the bounds.
        server.route("second/getPlotAndHouseNum.do", (call, s) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.records("plots")) {
                JsonObject plot = e.getAsJsonObject();
                int num = houses(s, call, "plotId", plot.get("id").getAsString()).size();
                if (num > 0 && inBounds(plot, call)) {
                    rows.add(cluster(plot, num));
                }
            }
            JsonArray out = new JsonArray();
            rows.forEach(out::add);
            return StandInServer.ok("", out);
        });
    }

    /** Adds a district or business area, placed in the middle of its communities, with its matching houses counted. */
    private static void addCluster(JsonArray out, StandInServer s, StandInServer.Call call, JsonObject place,
                                   String plotKey, String houseKey, boolean bounded) {
        double x = 0, y = 0;
        int plots = 0;
        for (JsonElement e : s.records("plots")) {
            JsonObject plot = e.getAsJsonObject();
            if (plot.get(plotKey).getAsString().equals(place.get("id").getAsString())) {
                x += plot.get("x").getAsDouble();
                y += plot.get("y").getAsDouble();
                plots++;
            }
        }
        if (plots == 0) {
            return;
        }
        JsonObject marker = cluster(place, houses(s, call, houseKey, place.get("id").getAsString()).size());
        marker.addProperty("x", x / plots);
        marker.addProperty("y", y / plots);
        if (!bounded || inBounds(marker, call)) {
            out.add(marker);
        }
    }

    /** The houses of the call's status with the given key value that match its search and ranges. */
    private static List<JsonObject> houses(StandInServer s, StandInServer.Call call, String key, String value) {
        String status = call.get("status").isEmpty() ? "0" : call.get("status");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.records("houses")) {
            JsonObject h = e.getAsJsonObject();
            boolean rent = status.equals("1");
            if (h.get("status").getAsString().equals(status) && h.get(key).getAsString().equals(value)
                    && StandInServer.mentions(h, call.get("search"), "plotName", "address")
                    && within(s, rent ? "rentPrice" : "price", call.get("priceId"), h.get(rent ? "rentPrice" : "totalPrice").getAsDouble())
                    && within(s, "mianji", call.get("mianjiId"), h.get("buildArea").getAsDouble())
                    && within(s, "shi", call.get("shiId"), h.get("shi").getAsDouble())) {
                out.add(h);
            }
        }
        return out;
    }

    /** Whether a value is inside the picked condition item's min..max (none picked: yes). */
    private static boolean within(StandInServer s, String list, String id, double value) {
        for (JsonElement e : s.records("houseItems")) {
            JsonObject item = e.getAsJsonObject();
            if (!id.isEmpty() && !id.equals("0") && item.get("list").getAsString().equals(list)
                    && item.get("id").getAsString().equals(id)) {
                return value >= item.get("min").getAsDouble() && value <= item.get("max").getAsDouble()
                        && (list.equals("shi") || value != item.get("max").getAsDouble());
            }
        }
        return true;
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
