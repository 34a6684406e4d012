// Stand-in backend: the house calls (second/*: lists, detail, estate, follow-ups, collect, maintain,
// exclusive, survey, corrections, the add-house dictionary of estates/buildings/units/rooms, the
// condition lists) and the home page's house lists (homePage/findSecondHouse.do, findDaySecondHouse.do),
// for sale houses (status 0) and rentals (status 1) alike, over the records kept in StandInServer's store.
// Seed dates may be written "today", "today-N" or "today+N" (N days back or ahead); they are turned into real dates at start.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class HouseApi {

    private static final String[] DATED = {"houses", "houseFollows", "surveys", "houseEyeLogs", "houseErrors", "surveyErrors"};
    private static final String[] TERM_LISTS = {"purpose", "source", "orientation", "floorType", "houseLimit",
            "buildYear", "buildType", "fitment", "propertyLimit", "tradingRights", "state", "rentType", "deposit"};
    private static final String[] RENTAL_LISTS = {"chrams", "state2"};
    private static final String[] ITEM_LISTS = {"dd", "price", "mianji", "shi", "rentPrice"};

    static void register(StandInServer server) {
        for (String kind : DATED) {
            for (JsonElement e : server.records(kind)) {
                JsonObject o = e.getAsJsonObject();
                o.addProperty("addtime", realDate(o.get("addtime").getAsString()));
            }
        }
        // ---- lists ----
        server.route("second/findSecondHouses.do", (call, s) -> {
            JsonObject me = s.user(call);
            int uid = me == null ? 0 : me.get("id").getAsInt();
            String type = call.get("type");
            List<JsonObject> rows = houses(s, call, h -> filters(s, call, h) && ("1".equals(type) ? mine(h, uid)
                    : "2".equals(type) ? collected(s, h, uid) : "3".equals(type) ? i(h, "maintainUid") == uid : true));
            return page(s, rows, call, uid);
        });
        server.route("homePage/findSecondHouse.do", (call, s) -> {
            int uid = uid(s, call);
            List<JsonObject> rows = houses(s, call, h -> i(h, "isQuality") == 1);
            JsonObject reply = page(s, rows, call, uid);
            reply.addProperty("count", rows.size());
            return reply;
        });
        server.route("homePage/findDaySecondHouse.do", (call, s) -> page(s, houses(s, call, HouseApi::addedToday), call, uid(s, call)));
        // ---- one house ----
        server.route("second/houseDetail.do", (call, s) -> {
            JsonObject house = s.find("houses", "id", call.get("houseId"));
            return house == null ? StandInServer.fail("房源不存在") : StandInServer.ok("", describe(s, house, uid(s, call)));
        });
        server.route("second/propertyInfo.do", (call, s) -> {
            JsonObject house = s.find("houses", "id", call.get("houseId"));
            JsonObject plot = house == null ? null : s.find("plots", "id", house.get("plotId").getAsString());
            if (plot == null) {
                return StandInServer.fail("楼盘不存在");
            }
            JsonObject datas = plot.deepCopy();
            datas.remove("plotImgs");
            datas.remove("modelImgs");
            datas.addProperty("isMaintain", i(house, "maintainUid") == 0 ? 0 : 1);
            datas.addProperty("isExclusive", i(house, "isExclusive"));
            double total = 0, area = 0;
            for (JsonElement e : s.records("houses")) {
                JsonObject h = e.getAsJsonObject();
                if (i(h, "status") == 0 && i(h, "plotId") == i(plot, "id")) {
                    total += h.get("totalPrice").getAsDouble();
                    area += h.get("buildArea").getAsDouble();
                }
            }
            datas.addProperty("averagePriceStr", area == 0 ? "暂无" : Math.round(total * 10000 / area) + "元/㎡");
            JsonObject reply = StandInServer.ok("", datas);
            reply.add("plotImgs", plot.get("plotImgs"));
            reply.add("modelImgs", plot.get("modelImgs"));
            return reply;
        });
        server.route("second/collectHouse.do", (call, s) -> {
            int uid = uid(s, call);
            JsonObject house = s.find("houses", "id", call.get("houseId"));
            if (house == null || uid == 0) {
                return StandInServer.fail("收藏失败");
            }
            JsonArray collects = s.records("houseCollects");
            for (int n = collects.size() - 1; n >= 0; n--) {
                JsonObject c = collects.get(n).getAsJsonObject();
                if (i(c, "uid") == uid && i(c, "houseId") == i(house, "id")) {
                    collects.remove(n);
                }
            }
            if ("1".equals(call.get("type"))) {
                JsonObject c = new JsonObject();
                c.addProperty("id", s.nextId("houseCollects"));
                c.addProperty("uid", uid);
                c.addProperty("houseId", i(house, "id"));
                collects.add(c);
            }
            return StandInServer.ok("1".equals(call.get("type")) ? "收藏成功" : "取消收藏成功", null);
        });
        server.route("second/setMaintainHouse.do", (call, s) -> {
            JsonObject house = s.find("houses", "id", call.get("houseId"));
            if (house == null || i(house, "maintainUid") != 0) {
                return StandInServer.fail("该房源已经被维护");
            }
            house.addProperty("maintainUid", uid(s, call));
            return StandInServer.ok("设置维护房源成功", null);
        });
        server.route("second/setExclusive.do", (call, s) -> {
            JsonObject house = s.find("houses", "id", call.get("houseId"));
            if (house == null || i(house, "isExclusive") == 1) {
                return StandInServer.fail("该房源已是独家房源");
            }
            house.addProperty("isExclusive", 1);
            house.addProperty("exclusiveUid", uid(s, call));
            for (String key : new String[]{"starttime", "endtime"}) {
                house.addProperty(key, Long.parseLong(call.get(key)));
            }
            for (String key : new String[]{"imgHouse", "imgIdCard", "imgEntrust"}) {
                house.addProperty(key, call.get(key));
            }
            return StandInServer.ok("独家房源报备成功", null);
        });
        server.route("second/saveEyeLog.do", (call, s) -> add(s, "houseEyeLogs", call, "houseId"));
        server.route("second/houseError.do", (call, s) -> call.get("content").isEmpty() ? StandInServer.fail("请输入纠错内容")
                : s.find("houses", "id", call.get("houseId")) == null ? StandInServer.fail("房源不存在")
                : add(s, "houseErrors", call, "houseId", "content"));
        // ---- follow-ups ----
        server.route("second/getFollewItem.do", (call, s) -> {
            JsonObject reply = StandInServer.ok("", null);
            reply.add("followType", s.records("houseFollowItems"));
            return reply;
        });
        server.route("second/findFollowList.do", (call, s) -> {
            JsonObject house = s.find("houses", "id", call.get("houseId"));
            if (house == null) {
                return StandInServer.fail("房源不存在");
            }
            int uid = uid(s, call);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.records("houseFollows")) {
                JsonObject f = e.getAsJsonObject();
                if (i(f, "houseId") == i(house, "id")) {
                    JsonObject row = f.deepCopy();
                    JsonObject by = s.find("users", "id", f.get("uid").getAsString());
                    row.addProperty("uname", by == null ? "" : by.get("name").getAsString());
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparing((JsonObject o) -> o.get("addtime").getAsString()).reversed());
            JsonObject reply = StandInServer.ok("", StandInServer.page(rows, call));
            reply.addProperty("isLive", survey(s, i(house, "id")) == null ? 0 : 1);
            reply.addProperty("isDay", house.get("addtime").getAsString().compareTo(stamp(-1)) <= 0 ? 1 : 0);
            reply.addProperty("isOk", i(house, "isExclusive") == 0 || i(house, "exclusiveUid") == uid ? 1 : 0);
            return reply;
        });
        server.route("second/addFollow.do", (call, s) -> call.get("content").isEmpty() ? StandInServer.fail("请输入跟进内容")
                : s.find("houses", "id", call.get("houseId")) == null ? StandInServer.fail("房源不存在")
                : add(s, "houseFollows", call, "houseId", "type", "content"));
        // ---- surveys ----
        server.route("second/getSurveyItem.do", (call, s) -> StandInServer.ok("", s.records("surveyItems")));
        server.route("second/addSurveyHouse.do", (call, s) -> {
            if (s.find("houses", "id", call.get("houseId")) == null) {
                return StandInServer.fail("房源不存在");
            }
            if (survey(s, Integer.parseInt(call.get("houseId"))) != null) {
                return StandInServer.fail("该房源已堪房");
            }
            return add(s, "surveys", call, "houseId", "content", "modelPath", "indoorPath", "enviromentPath");
        });
        server.route("second/getLiveDetail.do", (call, s) -> {
            JsonObject survey = survey(s, Integer.parseInt(call.get("houseId")));
            if (survey == null) {
                return StandInServer.fail("该房源未堪房");
            }
            JsonObject datas = new JsonObject();
            datas.addProperty("id", i(survey, "id"));
            datas.addProperty("modelPath", survey.get("modelPath").getAsString());
            JsonArray points = new JsonArray();
            for (Map.Entry<String, JsonElement> p : JsonParser.parseString(survey.get("content").getAsString()).getAsJsonObject().entrySet()) {
                JsonObject point = new JsonObject();
                point.addProperty("title", p.getKey());
                point.addProperty("content", p.getValue().getAsString());
                points.add(point);
            }
            datas.add("list", points);
            datas.add("indoorImgs", split(survey.get("indoorPath").getAsString()));
            datas.add("enviromentImgs", split(survey.get("enviromentPath").getAsString()));
            return StandInServer.ok("", datas);
        });
        // The app sends the house's id as liveId (ShiJingKanfangActivity hands on the house id), so the
        // survey is found by that id among the surveyed houses.
        server.route("second/houseLiveError.do", (call, s) -> call.get("content").isEmpty() ? StandInServer.fail("请输入纠错内容")
                : survey(s, Integer.parseInt(call.get("liveId"))) == null ? StandInServer.fail("该房源未堪房")
                : add(s, "surveyErrors", call, "liveId", "content"));
        // ---- adding a house: the condition lists and the estate dictionary ----
        server.route("second/queryallTerm.do", (call, s) -> {
            JsonObject reply = grouped(s, "houseTerms", TERM_LISTS);
            // The rental lists: amenities (chrams) and the rental states (state2).
            JsonObject rental = grouped(s, "rentalTerms", RENTAL_LISTS);
            for (String list : RENTAL_LISTS) {
                reply.add(list, rental.get(list));
            }
            return reply;
        });
        server.route("second/queryItems.do", (call, s) -> grouped(s, "houseItems", ITEM_LISTS));
        server.route("second/findplots.do", (call, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.records("plots")) {
                JsonObject p = e.getAsJsonObject();
                if (StandInServer.mentions(p, call.get("search"), "name", "address")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", p.get("id").getAsString());
                    row.addProperty("name", p.get("name").getAsString());
                    row.addProperty("address", p.get("address").getAsString());
                    out.add(row);
                }
            }
            return StandInServer.ok("", out);
        });
        server.route("second/findBuildings.do", (call, s) -> StandInServer.ok("",
                match(s, "plotBuildings", "plotId", call.get("plotId"), "building", call.get("search"))));
        server.route("second/findUnits.do", (call, s) -> StandInServer.ok("", match(s, "plotUnits", "buildId", call.get("buildId"), "unit", "")));
        server.route("second/findRooms.do", (call, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : match(s, "plotRooms", "buildId", call.get("buildId"), "room", "")) {
                if (e.getAsJsonObject().get("unitId").getAsString().equals(call.get("unitId"))) {
                    out.add(e);
                }
            }
            return StandInServer.ok("", out);
        });
        server.route("second/getBasicHouse.do", (call, s) -> {
            JsonObject plot = s.find("plots", "id", call.get("plotId"));
            if (plot == null) {
                return StandInServer.fail("请选择小区");
            }
            JsonObject room = s.find("plotRooms", "id", call.get("roomId"));
            JsonObject building = room == null ? null : s.find("plotBuildings", "id", room.get("buildId").getAsString());
            if (room != null && (building == null || i(building, "plotId") != i(plot, "id"))) {
                room = null;
            }
            JsonObject unit = room == null ? null : s.find("plotUnits", "id", room.get("unitId").getAsString());
            JsonObject reply = StandInServer.ok("", room == null ? new JsonObject() : room.deepCopy());
            reply.addProperty("plotName", plot.get("name").getAsString());
            reply.addProperty("address", plot.get("address").getAsString());
            reply.addProperty("info", room == null ? "" : building.get("building").getAsString()
                    + (unit == null ? "" : unit.get("unit").getAsString()) + room.get("room").getAsString() + "室");
            reply.addProperty("ceng", room == null ? "" : room.get("ceng").getAsString());
            reply.addProperty("totalCeng", room == null ? "" : room.get("totalCeng").getAsString());
            reply.addProperty("isMaintain", i(plot, "isMaintain"));
            reply.addProperty("area", i(plot, "area"));
            return reply;
        });
        server.route("second/findUserByArea.do", (call, s) -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.records("users")) {
                JsonObject u = e.getAsJsonObject();
                boolean inArea = "0".equals(call.get("area")) || (u.has("areaId") && u.get("areaId").getAsString().equals(call.get("area")));
                if (inArea && StandInServer.mentions(u, call.get("search"), "name", "phone")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", i(u, "id"));
                    row.addProperty("name", u.get("name").getAsString());
                    row.addProperty("face", u.get("face").getAsString());
                    out.add(row);
                }
            }
            return StandInServer.ok("", out);
        });
        server.route("second/saveSecondHouse.do", (call, s) -> {
            JsonObject me = s.user(call);
            JsonObject plot = s.find("plots", "id", call.get("plotId"));
            if (me == null || plot == null) {
                return StandInServer.fail("保存房源失败");
            }
            JsonObject h = new JsonObject();
            boolean rent = !call.get("rentPrice").isEmpty() && Double.parseDouble(call.get("rentPrice")) > 0;
            // A sale house takes the next id under 100, a rental the next id over 100.
            int id = rent ? 100 : 0;
            for (JsonElement e : s.records("houses")) {
                int other = i(e.getAsJsonObject(), "id");
                id = rent == other > 100 ? Math.max(id, other) : id;
            }
            id++;
            h.addProperty("id", id);
            h.addProperty("status", rent ? 1 : 0);
            h.addProperty("number", String.format(rent ? "ZF%04d" : "ES%04d", id));
            h.addProperty("plotId", i(plot, "id"));
            h.addProperty("plotName", plot.get("name").getAsString());
            h.addProperty("address", plot.get("address").getAsString());
            h.addProperty("areaId", i(plot, "area"));
            h.addProperty("areaName", plot.get("areaName").getAsString());
            h.addProperty("circleId", i(plot, "circleId"));
            h.addProperty("circleStr", plot.get("circleStr").getAsString());
            for (String key : new String[]{"buildingId", "unitId", "roomId", "floor", "totalFloor", "shi", "ting", "wei",
                    "orientation", "fitment", "propertyLimit", "buildYear", "houseLimit", "buildType", "tradingRights",
                    "purpose", "source", "floorType", "maintainUid", "deposit", "rentType"}) {
                h.addProperty(key, call.get(key).isEmpty() ? 0 : Integer.parseInt(call.get(key)));
            }
            for (String key : new String[]{"buildArea", "realArea", "totalPrice", "rentPrice"}) {
                h.addProperty(key, call.get(key).isEmpty() ? 0 : Double.parseDouble(call.get(key)));
            }
            for (String key : new String[]{"buildingName", "unitName", "roomName", "ratio", "owner", "phone", "charms", "content", "state"}) {
                h.addProperty(key, call.get(key));
            }
            // Picked from the dictionary, the house is named after its building, unit and room.
            nameFrom(s, h, "buildingName", "plotBuildings", "buildingId", "building", "");
            nameFrom(s, h, "unitName", "plotUnits", "unitId", "unit", "");
            nameFrom(s, h, "roomName", "plotRooms", "roomId", "room", "室");
            h.addProperty("uid", i(me, "id"));
            h.addProperty("addtime", stamp(0));
            for (String key : new String[]{"isKey", "isQuality", "isSystem", "isExclusive", "exclusiveUid", "starttime", "endtime"}) {
                h.addProperty(key, 0);
            }
            for (String key : new String[]{"imgHouse", "imgIdCard", "imgEntrust", "img"}) {
                h.addProperty(key, "");
            }
            s.records("houses").add(h);
            return StandInServer.ok("保存房源成功", null);
        });
    }

    // ---- the house rows ----

    /** The houses of the call's status (0 sale, 1 rent) that pass the test, newest first. */
    private static List<JsonObject> houses(StandInServer s, StandInServer.Call call, Predicate<JsonObject> test) {
        String status = call.get("status").isEmpty() ? "0" : call.get("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.records("houses")) {
            JsonObject h = e.getAsJsonObject();
            if (h.get("status").getAsString().equals(status) && test.test(h)) {
                rows.add(h);
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> o.get("addtime").getAsString())
                .thenComparing(o -> i(o, "id")).reversed());
        return rows;
    }

    /** The list filters: search text, district, price (total or rent by status), area and rooms. */
    private static boolean filters(StandInServer s, StandInServer.Call call, JsonObject h) {
        return StandInServer.mentions(h, call.get("search"), "plotName", "address", "areaName", "circleStr", "number")
                && (isNone(call.get("districtId")) || call.get("districtId").equals(h.get("areaId").getAsString()))
                && inRange(s, "1".equals(h.get("status").getAsString()) ? "rentPrice" : "price", call.get("priceId"),
                h.get(i(h, "status") == 1 ? "rentPrice" : "totalPrice").getAsDouble())
                && inRange(s, "mianji", call.get("mianjiId"), h.get("buildArea").getAsDouble())
                && inRange(s, "shi", call.get("shiId"), i(h, "shi"));
    }

    private static boolean isNone(String id) {
        return id.isEmpty() || "0".equals(id);
    }

    /** Whether the value lies in the [min, max) range of the picked condition item (max included for rooms). */
    private static boolean inRange(StandInServer s, String list, String id, double value) {
        if (isNone(id)) {
            return true;
        }
        for (JsonElement e : s.records("houseItems")) {
            JsonObject item = e.getAsJsonObject();
            if (item.get("list").getAsString().equals(list) && item.get("id").getAsString().equals(id)) {
                double min = item.get("min").getAsDouble(), max = item.get("max").getAsDouble();
                return value >= min && (value < max || ("shi".equals(list) && value <= max));
            }
        }
        return false;
    }

    /** Mine: the houses the agent entered, maintains or holds exclusively. */
    private static boolean mine(JsonObject h, int uid) {
        return i(h, "uid") == uid || i(h, "maintainUid") == uid || i(h, "exclusiveUid") == uid;
    }

    private static boolean collected(StandInServer s, JsonObject h, int uid) {
        for (JsonElement e : s.records("houseCollects")) {
            JsonObject c = e.getAsJsonObject();
            if (i(c, "uid") == uid && i(c, "houseId") == i(h, "id")) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject page(StandInServer s, List<JsonObject> rows, StandInServer.Call call, int uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : StandInServer.page(rows, call)) {
            out.add(describe(s, e.getAsJsonObject(), uid));
        }
        return StandInServer.ok("", out);
    }

    /** A house as the list rows and the detail read it: its fields and the texts made from them. */
    static JsonObject describe(StandInServer s, JsonObject h, int uid) {
        JsonObject o = h.deepCopy();
        boolean rent = i(h, "status") == 1;
        double area = h.get("buildArea").getAsDouble();
        o.addProperty("isCollect", collected(s, h, uid) ? 1 : 0);
        o.addProperty("isLive", survey(s, i(h, "id")) == null ? 0 : 1);
        o.addProperty("isMaintain", i(h, "maintainUid") == 0 ? 0 : 1);
        o.addProperty("layout", i(h, "shi") + "室" + i(h, "ting") + "厅" + i(h, "wei") + "卫");
        o.addProperty("buildAreaStr", num(area) + "㎡");
        o.addProperty("realAreaStr", num(h.get("realArea").getAsDouble()) + "㎡");
        o.addProperty("totalPrice", (int) Math.round(h.get("totalPrice").getAsDouble()));
        o.addProperty("totalPriceStr", num(h.get("totalPrice").getAsDouble()) + "万");
        o.addProperty("averagePriceStr", area == 0 ? "" : Math.round(h.get("totalPrice").getAsDouble() * 10000 / area) + "元/㎡");
        o.addProperty("rentPriceStr", num(h.get("rentPrice").getAsDouble()) + "元/月");
        o.addProperty("houseName", h.get("plotName").getAsString() + h.get("buildingName").getAsString()
                + h.get("unitName").getAsString() + h.get("roomName").getAsString());
        for (String list : new String[]{"fitment", "purpose", "tradingRights", "floorType", "orientation", "buildYear",
                "propertyLimit", "houseLimit", "state", "source", "rentType", "deposit"}) {
            o.addProperty(list + "Str", term(s, list, h.get(list).getAsString()));
        }
        // The agent shown: the exclusive agent of an exclusive house, else its maintainer, else who entered it.
        int agentId = i(h, "isExclusive") == 1 ? i(h, "exclusiveUid") : i(h, "maintainUid") != 0 ? i(h, "maintainUid") : i(h, "uid");
        JsonObject agent = s.find("users", "id", String.valueOf(agentId));
        o.addProperty("uid", agentId);
        o.addProperty("userName", agent == null ? "" : agent.get("name").getAsString());
        o.addProperty("userPhone", agent == null ? "" : agent.get("phone").getAsString());
        if (rent) {
            // A rental's amenities: the chrams items its charms ids name ("1,3").
            JsonArray charms = new JsonArray();
            for (JsonElement e : grouped(s, "rentalTerms", RENTAL_LISTS).getAsJsonArray("chrams")) {
                if (Arrays.asList(h.get("charms").getAsString().split(",")).contains(e.getAsJsonObject().get("id").getAsString())) {
                    charms.add(e);
                }
            }
            o.add("charmList", charms);
            o.remove("totalPriceStr");
            o.remove("averagePriceStr");
        }
        return o;
    }

    private static String term(StandInServer s, String list, String id) {
        for (JsonElement e : s.records("houseTerms")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("list").getAsString().equals(list) && t.get("id").getAsString().equals(id)) {
                return t.get("name").getAsString();
            }
        }
        return "";
    }

    /** The condition lists of a kind, each under its own key, as the condition entities read them. */
    private static JsonObject grouped(StandInServer s, String kind, String[] lists) {
        JsonObject reply = StandInServer.ok("", null);
        for (String list : lists) {
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.records(kind)) {
                if (e.getAsJsonObject().get("list").getAsString().equals(list)) {
                    JsonObject row = e.getAsJsonObject().deepCopy();
                    row.remove("list");
                    rows.add(row);
                }
            }
            reply.add(list, rows);
        }
        return reply;
    }

    private static JsonArray match(StandInServer s, String kind, String field, String value, String nameField, String search) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.records(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get(field).getAsString().equals(value) && StandInServer.mentions(o, search, nameField)) {
                out.add(o);
            }
        }
        return out;
    }

    private static void nameFrom(StandInServer s, JsonObject h, String key, String kind, String idKey, String field, String suffix) {
        JsonObject part = s.find(kind, "id", h.get(idKey).getAsString());
        if (h.get(key).getAsString().isEmpty() && part != null) {
            h.addProperty(key, part.get(field).getAsString() + suffix);
        }
    }

    private static JsonObject survey(StandInServer s, int houseId) {
        return s.find("surveys", "houseId", String.valueOf(houseId));
    }

    /** Adds a record of the signed-in user with the call's fields, stamped now. */
    private static JsonObject add(StandInServer s, String kind, StandInServer.Call call, String... fields) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.nextId(kind));
        o.addProperty("uid", uid(s, call));
        for (String field : fields) {
            if (field.endsWith("Id") || "type".equals(field)) {
                o.addProperty(field, Integer.parseInt(call.get(field)));
            } else {
                o.addProperty(field, call.get(field));
            }
        }
        o.addProperty("addtime", stamp(0));
        s.records(kind).add(o);
        return StandInServer.ok("", null);
    }

    private static JsonArray split(String paths) {
        JsonArray out = new JsonArray();
        for (String p : paths.split(",")) {
            if (!p.trim().isEmpty()) {
                out.add(p.trim());
            }
        }
        return out;
    }

    private static int uid(StandInServer s, StandInServer.Call call) {
        JsonObject me = s.user(call);
        return me == null ? 0 : me.get("id").getAsInt();
    }

    private static int i(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static String num(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    /** Today's new: a house added today. */
    static boolean addedToday(JsonObject h) {
        return h.get("addtime").getAsString().startsWith(day(0));
    }

    /** "today 09:30:00", "today-3 09:30:00" or (a day alone) "today+3" as a real date; other values stay. */
    static String realDate(String value) {
        if (!value.startsWith("today")) {
            return value;
        }
        int space = value.indexOf(' ');
        String days = value.substring(5, space < 0 ? value.length() : space);
        return day(days.isEmpty() ? 0 : Integer.parseInt(days)) + (space < 0 ? "" : value.substring(space));
    }

    private static String day(int offset) {
        return stamp(offset).substring(0, 10);
    }

    /** The time now moved by whole days, as "yyyy-MM-dd HH:mm:ss". */
    private static String stamp(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }
}
