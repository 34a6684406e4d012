// Stand-in backend: the building dictionary (楼盘字典) calls second/getBookItems.do, findPropertyBook.do and
// bookDetail.do. Its estates are the sale-house estates ("plots"); the houses on sale and for rent
// per estate, and its average price, are counted from the sale and rental houses ("houses"). The
// filters: districts ("houseItems" dd) with the business areas the estates lie in, the build years
// and building types ("houseTerms"), and the price bands per ㎡ ("bookItems").
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class BookApi {

    static void register(StandInServer server) {
        server.route("second/getBookItems.do", (call, s) -> {
            JsonObject reply = StandInServer.ok("", null);
            // "不限" (id 0) heads both columns: the whole city, or the whole district.
            JsonArray dd = new JsonArray();
            JsonObject city = anywhere(0);
            city.add("business", new JsonArray());
            city.getAsJsonArray("business").add(anywhere(0));
            dd.add(city);
            for (JsonObject district : list(s, "houseItems", "dd")) {
                JsonArray business = new JsonArray();
                business.add(anywhere(district.get("id").getAsInt()));
                List<Integer> seen = new ArrayList<>();
                for (JsonElement e : s.records("plots")) {
                    JsonObject plot = e.getAsJsonObject();
                    int circle = plot.get("circleId").getAsInt();
                    if (plot.get("area").getAsInt() == district.get("id").getAsInt() && !seen.contains(circle)) {
                        seen.add(circle);
                        JsonObject item = new JsonObject();
                        item.addProperty("id", circle);
                        item.add("name", plot.get("circleStr"));
                        item.add("pid", district.get("id"));
                        business.add(item);
                    }
                }
                JsonObject item = option(district);
                item.add("business", business);
                dd.add(item);
            }
            reply.add("dd", dd);
            reply.add("price", options(list(s, "bookItems", "price")));
            reply.add("year", options(list(s, "houseTerms", "buildYear")));
            reply.add("build", options(list(s, "houseTerms", "buildType")));
            return reply;
        });
        server.route("second/findPropertyBook.do", (call, s) -> {
            JsonObject price = pick(s, "bookItems", "price", call.get("priceId"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.records("plots")) {
                JsonObject plot = e.getAsJsonObject();
                double average = averagePrice(s, plot);
                if (matches(plot, "area", call.get("areaId")) && matches(plot, "circleId", call.get("businessId"))
                        && matches(plot, "buildYear", call.get("yearId")) && matches(plot, "buildType", call.get("buildId"))
                        && (price == null || average >= price.get("min").getAsDouble() && average < price.get("max").getAsDouble())
                        && StandInServer.mentions(plot, call.get("search"), "name", "address")) {
                    JsonObject row = new JsonObject();
                    for (String key : new String[]{"id", "name", "areaName", "address", "buildingNumStr"}) {
                        row.add(key, plot.get(key));
                    }
                    row.addProperty("countSell", count(s, plot, 0));
                    row.addProperty("countRent", count(s, plot, 1));
                    rows.add(row);
                }
            }
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
        server.route("second/bookDetail.do", (call, s) -> {
            JsonObject plot = s.find("plots", "id", call.get("id"));
            if (plot == null) {
                return StandInServer.fail("未找到该楼盘");
            }
            JsonObject datas = plot.deepCopy();
            double average = averagePrice(s, plot);
            datas.addProperty("averagePriceStr", average == 0 ? "暂无" : Math.round(average) + "元/㎡");
            JsonObject reply = StandInServer.ok("", datas);
            reply.add("plotImgs", datas.remove("plotImgs"));
            reply.add("modelImgs", datas.remove("modelImgs"));
            return reply;
        });
    }

    /** Whether the record's field equals the id sent; 0 or nothing sent matches every record. */
    private static boolean matches(JsonObject record, String field, String id) {
        return id.isEmpty() || id.equals("0") || record.get(field).getAsString().equals(id);
    }

    /** The estate's houses on sale (status 0) or for rent (status 1) that are available (state 1). */
    private static List<JsonObject> houses(StandInServer s, JsonObject plot, int status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.records("houses")) {
            JsonObject house = e.getAsJsonObject();
            if (house.get("plotId").getAsInt() == plot.get("id").getAsInt() && house.get("status").getAsInt() == status
                    && house.get("state").getAsString().equals("1")) {
                out.add(house);
            }
        }
        return out;
    }

    private static int count(StandInServer s, JsonObject plot, int status) {
        return houses(s, plot, status).size();
    }

    /** 元/㎡ over the estate's houses on sale (total price in 万), 0 when none is on sale. */
    private static double averagePrice(StandInServer s, JsonObject plot) {
        double price = 0;
        double area = 0;
        for (JsonObject house : houses(s, plot, 0)) {
            price += house.get("totalPrice").getAsDouble() * 10000;
            area += house.get("buildArea").getAsDouble();
        }
        return area == 0 ? 0 : price / area;
    }

    private static List<JsonObject> list(StandInServer s, String kind, String list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.records(kind)) {
            if (e.getAsJsonObject().get("list").getAsString().equals(list)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject pick(StandInServer s, String kind, String list, String id) {
        for (JsonObject item : list(s, kind, list)) {
            if (item.get("id").getAsString().equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static JsonObject anywhere(int pid) {
        JsonObject item = new JsonObject();
        item.addProperty("id", 0);
        item.addProperty("name", "不限");
        item.addProperty("pid", pid);
        return item;
    }

    private static JsonObject option(JsonObject item) {
        JsonObject out = new JsonObject();
        out.add("id", item.get("id"));
        out.add("name", item.get("name"));
        return out;
    }

    private static JsonArray options(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        for (JsonObject item : items) {
            out.add(option(item));
        }
        return out;
    }
}
