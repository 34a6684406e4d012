// Stand-in backend: the new-house project calls (property/*): the search terms, the project list with
// its filters, a project's detail, layouts gallery and news, and the map counts of projects by
// district, by business area and inside the map's bounds. Everything is read from the "projects"
// records and the "projectAreas", "projectPrices" and "projectTags" terms.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class PropertyApi {

    static void register(StandInServer server) {
        server.route("property/queryallTerm.do", (call, s) -> {
            JsonObject reply = StandInServer.ok("", null);
            reply.add("district", s.records("projectAreas"));
            reply.add("prices", names(s.records("projectPrices")));
            reply.add("tages", names(s.records("projectTags")));
            return reply;
        });
        server.route("property/findProperty.do", (call, s) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : matching(call, s)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "name", "img", "commision", "averagePrice", "area", "labelList"}) {
                    row.add(key, p.get(key));
                }
                row.addProperty("regionalStr", regional(s, p));
                rows.add(row);
            }
            JsonObject reply = StandInServer.ok("", StandInServer.page(rows, call));
            reply.addProperty("count", rows.size());
            return reply;
        });
        server.route("property/detail.do", (call, s) -> {
            JsonObject p = s.find("projects", "id", call.get("id"));
            if (p == null) {
                return StandInServer.fail("楼盘不存在");
            }
            JsonObject detail = p.deepCopy();
            for (String key : new String[]{"imgs", "layouts", "news", "x", "y"}) {
                detail.remove(key);
            }
            detail.addProperty("regionalStr", regional(s, p));
            detail.addProperty("propertyTypeStr", name(s, "projectTags", p.get("tageId").getAsInt()));
            JsonObject resident = s.find("users", "id", p.get("residentUserId").getAsString());
            detail.addProperty("residentUserPhone", resident == null ? "" : resident.get("phone").getAsString());
            return StandInServer.ok("", detail);
        });
        server.route("property/findLayout.do", (call, s) -> {
            JsonObject p = s.find("projects", "id", call.get("id"));
            if (p == null) {
                return StandInServer.fail("楼盘不存在");
            }
            JsonObject reply = StandInServer.ok("", p.get("layouts"));
            reply.add("imgs", p.get("imgs"));
            return reply;
        });
        server.route("property/findDynamic.do", (call, s) -> {
            JsonObject p = s.find("projects", "id", call.get("id"));
            if (p == null) {
                return StandInServer.fail("楼盘不存在");
            }
            List<JsonObject> news = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("news")) {
                news.add(e.getAsJsonObject());
            }
            news.sort((a, b) -> b.get("addtime").getAsString().compareTo(a.get("addtime").getAsString()));
            return StandInServer.ok("", StandInServer.page(news, call));
        });
        // The map: districts (no bounds sent), business areas and projects inside the bounds.
        server.route("property/getAreaAndPropertyNum.do", (call, s) -> {
            List<JsonObject> projects = matching(call, s);
            JsonArray out = new JsonArray();
            for (JsonElement e : s.records("projectAreas")) {
                JsonObject area = e.getAsJsonObject();
                out.add(MapApi.cluster(area, count(projects, "areaId", area.get("id").getAsInt())));
            }
            return StandInServer.ok("", out);
        });
        server.route("property/getSqAndPropertyNum.do", (call, s) -> {
            List<JsonObject> projects = matching(call, s);
            JsonArray out = new JsonArray();
            for (JsonElement e : s.records("projectAreas")) {
                for (JsonElement b : e.getAsJsonObject().getAsJsonArray("business")) {
                    JsonObject business = b.getAsJsonObject();
                    if (MapApi.inBounds(business, call)) {
                        out.add(MapApi.cluster(business, count(projects, "businessId", business.get("id").getAsInt())));
                    }
                }
            }
            return StandInServer.ok("", out);
        });
        server.route("property/getPropertyInfo.do", (call, s) -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : matching(call, s)) {
                if (MapApi.inBounds(p, call)) {
                    out.add(MapApi.cluster(p, 1));
                }
            }
            return StandInServer.ok("", out);
        });
    }

    /** The projects that match the call's search text and filter ids (0 or absent: any). */
    static List<JsonObject> matching(StandInServer.Call call, StandInServer s) {
        JsonObject price = s.find("projectPrices", "id", call.get("priceId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.records("projects")) {
            JsonObject p = e.getAsJsonObject();
            int average = p.get("averagePrice").getAsInt();
            if (StandInServer.mentions(p, call.get("search"), "name", "address", "developer")
                    && is(p, "tageId", call) && is(p, "areaId", call) && is(p, "businessId", call)
                    && (price == null || average >= price.get("min").getAsInt() && average < price.get("max").getAsInt())) {
                out.add(p);
            }
        }
        return out;
    }

    private static boolean is(JsonObject record, String key, StandInServer.Call call) {
        String wanted = call.get(key);
        return wanted.isEmpty() || wanted.equals("0") || record.get(key).getAsString().equals(wanted);
    }

    private static int count(List<JsonObject> rows, String key, int id) {
        int n = 0;
        for (JsonObject row : rows) {
            n += row.get(key).getAsInt() == id ? 1 : 0;
        }
        return n;
    }

    /** "District business area" of a project. */
    static String regional(StandInServer s, JsonObject p) {
        JsonObject area = s.find("projectAreas", "id", p.get("areaId").getAsString());
        String text = area.get("name").getAsString();
        for (JsonElement b : area.getAsJsonArray("business")) {
            if (b.getAsJsonObject().get("id").getAsInt() == p.get("businessId").getAsInt()) {
                text += " " + b.getAsJsonObject().get("name").getAsString();
            }
        }
        return text;
    }

    private static String name(StandInServer s, String kind, int id) {
        JsonObject term = s.find(kind, "id", String.valueOf(id));
        return term == null ? "" : term.get("name").getAsString();
    }

    /** {id, name} of each term record. */
    private static JsonArray names(JsonArray terms) {
        JsonArray out = new JsonArray();
        for (JsonElement e : terms) {
            JsonObject item = new JsonObject();
            item.add("id", e.getAsJsonObject().get("id"));
            item.add("name", e.getAsJsonObject().get("name"));
            out.add(item);
        }
        return out;
    }
}
