// Stand-in backend: the buyer-customer calls (buyUser/*): the agent's buyers, their detail, add and
// edit, the condition lists of the three add steps, follow-ups, and matching the buyers' wishes
// against the sale houses, over the "buyUsers", "buyUserItems", "buyFollowItems", "buyFollows",
// "buyMatchParams" and "buyMatches" records (and the "houses" of the sale-house calls).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class BuyUserApi {

    /** The fields addBuyUser.do and editBuyUser.do send, as stored on a buyer. */
    private static final String[] TEXT = {"name", "phone", "purpose", "areas", "remark"};
    private static final String[] NUMBERS = {"source", "level", "minArea", "maxArea", "minFloor", "maxFloor",
            "minTotal", "maxTotal", "builtYear", "fitment", "minShi", "maxShi", "status"};

    static void register(StandInServer server) {
        server.route("buyUser/queryItems.do", (call, s) -> {
            JsonObject reply = StandInServer.ok("", null);
            for (String kind : new String[]{"source", "level", "buildYear", "fitment", "purpose", "dd", "status"}) {
                reply.add(kind, items(s, kind));
            }
            return reply;
        });
        server.route("buyUser/findBuyUser.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject buyer : mine(s, user)) {
                JsonObject detail = detail(s, buyer);
                JsonObject row = new JsonObject();
                for (String field : new String[]{"id", "name", "priceStr", "floorStr", "lookNum", "levelStr",
                        "levelBackColor", "levelTextColor"}) {
                    row.add(field, detail.get(field));
                }
                row.add("areas", detail.get("mianjiStr"));
                rows.add(row);
            }
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
        server.route("buyUser/buyUserDetail.do", (call, s) -> {
            JsonObject buyer = s.find("buyUsers", "id", call.get("id"));
            return buyer == null ? StandInServer.fail("客户不存在") : StandInServer.ok("", detail(s, buyer));
        });
        server.route("buyUser/addBuyUser.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            JsonObject buyer = new JsonObject();
            buyer.addProperty("id", s.nextId("buyUsers"));
            buyer.add("uid", user.get("id"));
            buyer.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            buyer.addProperty("userId", number(call.get("userId")));
            buyer.addProperty("userType", number(call.get("userType")));
            copy(call, buyer);
            s.records("buyUsers").add(buyer);
            return StandInServer.ok("添加客源成功", null);
        });
        server.route("buyUser/editBuyUser.do", (call, s) -> {
            JsonObject buyer = s.find("buyUsers", "id", call.get("id"));
            if (buyer == null) {
                return StandInServer.fail("客户不存在");
            }
            copy(call, buyer);
            return StandInServer.ok("修改客源成功", null);
        });
        server.route("buyUser/getFollowItem.do", (call, s) -> {
            JsonObject reply = StandInServer.ok("", null);
            reply.add("status", s.records("buyFollowItems"));
            return reply;
        });
        server.route("buyUser/addUserFollow.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null || s.find("buyUsers", "id", call.get("buyUserId")) == null) {
                return StandInServer.fail(user == null ? "请重新登录" : "客户不存在");
            }
            JsonObject follow = new JsonObject();
            follow.addProperty("id", s.nextId("buyFollows"));
            follow.addProperty("buyUserId", number(call.get("buyUserId")));
            follow.addProperty("type", number(call.get("type")));
            follow.addProperty("content", call.get("content"));
            follow.add("uid", user.get("id"));
            follow.addProperty("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.records("buyFollows").add(follow);
            return StandInServer.ok("添加跟进成功", null);
        });
        server.route("buyUser/findFollowList.do", (call, s) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject follow : of(s, "buyFollows", "buyUserId", call.get("buyUserId"))) {
                JsonObject row = follow.deepCopy();
                JsonObject by = s.find("users", "id", follow.get("uid").getAsString());
                row.addProperty("uname", by == null ? "" : by.get("name").getAsString());
                rows.add(0, row);
            }
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
        server.route("buyUser/getMatchParam.do", (call, s) -> StandInServer.ok("", s.records("buyMatchParams")));
        server.route("buyUser/findMatchHouse.do", (call, s) -> {
            JsonObject buyer = s.find("buyUsers", "id", call.get("buyUserId"));
            if (buyer == null) {
                return StandInServer.fail("客户不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject house : of(s, "houses", "status", "0")) {
                if (matches(call, buyer, house)) {
                    rows.add(house(s, call, house));
                }
            }
            JsonObject reply = StandInServer.ok("", StandInServer.page(rows, call));
            reply.addProperty("count", rows.size());
            return reply;
        });
        server.route("buyUser/addMatchHouse.do", (call, s) -> {
            for (String houseId : call.get("houseIds").split(",")) {
                if (!matched(s, call).contains(houseId)) {
                    JsonObject match = new JsonObject();
                    match.addProperty("id", s.nextId("buyMatches"));
                    match.addProperty("buyUserId", number(call.get("buyUserId")));
                    match.addProperty("houseId", number(houseId));
                    s.records("buyMatches").add(match);
                }
            }
            return StandInServer.ok("保存成功", null);
        });
        server.route("buyUser/delMatchHouse.do", (call, s) -> {
            JsonObject match = null;
            for (JsonObject m : of(s, "buyMatches", "buyUserId", call.get("buyUserId"))) {
                match = m.get("houseId").getAsString().equals(call.get("houseIds")) ? m : match;
            }
            return match != null && s.records("buyMatches").remove(match) ? StandInServer.ok("删除成功", null)
                    : StandInServer.fail("删除失败");
        });
        server.route("buyUser/findMatchHouses.do", (call, s) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String houseId : matched(s, call)) {
                rows.add(house(s, call, s.find("houses", "id", houseId)));
            }
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
    }

    /** Whether the house meets the buyer's wish in each dimension the call names ("total:1" …). */
    private static boolean matches(StandInServer.Call call, JsonObject buyer, JsonObject house) {
        boolean all = true;
        all &= call.get("total").isEmpty() || within(buyer, "Total", house, "totalPrice");
        all &= call.get("area").isEmpty() || within(buyer, "Area", house, "buildArea");
        all &= call.get("shi").isEmpty() || within(buyer, "Shi", house, "shi");
        all &= call.get("floor").isEmpty() || within(buyer, "Floor", house, "floor");
        all &= call.get("district").isEmpty()
                || ("," + text(buyer, "areas") + ",").contains("," + text(house, "areaId") + ",");
        return all;
    }

    private static boolean within(JsonObject buyer, String wish, JsonObject house, String field) {
        double value = house.get(field).getAsDouble();
        return buyer.get("min" + wish).getAsDouble() <= value && value <= buyer.get("max" + wish).getAsDouble();
    }

    /** The ids of the houses matched to the call's buyer, in the order they were saved. */
    private static List<String> matched(StandInServer s, StandInServer.Call call) {
        List<String> ids = new ArrayList<>();
        for (JsonObject match : of(s, "buyMatches", "buyUserId", call.get("buyUserId"))) {
            ids.add(match.get("houseId").getAsString());
        }
        return ids;
    }

    /** A sale house as the match rows read it (PeifanglistEntity, ErshoufangPeifangListEntity). */
    private static JsonObject house(StandInServer s, StandInServer.Call call, JsonObject h) {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"id", "plotName", "address", "floor", "totalFloor", "isExclusive", "isKey"}) {
            row.add(field, h.get(field));
        }
        double price = h.get("totalPrice").getAsDouble();
        double area = h.get("buildArea").getAsDouble();
        row.addProperty("layout", String.format("%d室%d厅%d卫", h.get("shi").getAsInt(), h.get("ting").getAsInt(),
                h.get("wei").getAsInt()));
        row.addProperty("buildArea", Math.round(area));
        row.addProperty("realArea", Math.round(h.get("realArea").getAsDouble()));
        row.addProperty("totalPrice", Math.round(price));
        row.addProperty("totalPriceStr", number(String.valueOf(price)) + "万");
        row.addProperty("averagePriceStr", Math.round(price * 10000 / area) + "元/㎡");
        for (JsonObject term : of(s, "houseTerms", "list", "fitment")) {
            if (term.get("id").getAsString().equals(h.get("fitment").getAsString())) {
                row.add("fitmentStr", term.get("name"));
            }
        }
        String id = h.get("id").getAsString();
        JsonObject user = s.user(call);
        row.addProperty("isLive", of(s, "surveys", "houseId", id).isEmpty() ? 0 : 1);
        row.addProperty("isCollect", user != null && of(s, "houseCollects", "houseId", id).stream()
                .anyMatch(c -> c.get("uid").equals(user.get("id"))) ? 1 : 0);
        return row;
    }

    /** The signed-in agent's buyers, newest first. */
    private static List<JsonObject> mine(StandInServer s, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject buyer : of(s, "buyUsers", "uid", user.get("id").getAsString())) {
            rows.add(0, buyer);
        }
        return rows;
    }

    /** The records of a kind whose field holds the value, in their stored order. */
    private static List<JsonObject> of(StandInServer s, String kind, String field, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.records(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** One condition list ({id, name}) of the add steps. */
    private static JsonArray items(StandInServer s, String kind) {
        JsonArray out = new JsonArray();
        for (JsonObject item : of(s, "buyUserItems", "kind", kind)) {
            JsonObject o = new JsonObject();
            o.add("id", item.get("id"));
            o.add("name", item.get("name"));
            out.add(o);
        }
        return out;
    }

    /** The name of the item of a kind with this id, or "". */
    private static String itemName(StandInServer s, String kind, String id) {
        for (JsonObject item : of(s, "buyUserItems", "kind", kind)) {
            if (item.get("id").getAsString().equals(id.trim())) {
                return item.get("name").getAsString();
            }
        }
        return "";
    }

    /** The names of a comma-joined id list, comma-joined. */
    private static String names(StandInServer s, String kind, String ids) {
        List<String> names = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!itemName(s, kind, id).isEmpty()) {
                names.add(itemName(s, kind, id));
            }
        }
        return String.join(",", names);
    }

    /** A buyer as ErshoufangCustomDetialEntity reads it, with the texts and counts made from the records. */
    private static JsonObject detail(StandInServer s, JsonObject buyer) {
        JsonObject d = buyer.deepCopy();
        String id = buyer.get("id").getAsString();
        d.addProperty("number", String.format("KY%05d", buyer.get("id").getAsInt()));
        d.addProperty("sourceStr", itemName(s, "source", text(buyer, "source")));
        d.addProperty("levelStr", itemName(s, "level", text(buyer, "level")));
        for (JsonObject level : of(s, "buyUserItems", "kind", "level")) {
            if (level.get("id").getAsString().equals(text(buyer, "level"))) {
                d.add("levelBackColor", level.get("backColor"));
                d.add("levelTextColor", level.get("textColor"));
            }
        }
        d.addProperty("builtYearStr", itemName(s, "buildYear", text(buyer, "builtYear")));
        d.addProperty("fitmentStr", itemName(s, "fitment", text(buyer, "fitment")));
        d.addProperty("statusStr", itemName(s, "status", text(buyer, "status")));
        d.addProperty("purposeStr", names(s, "purpose", text(buyer, "purpose")));
        d.addProperty("areasStr", names(s, "dd", text(buyer, "areas")));
        d.addProperty("mianjiStr", text(buyer, "minArea") + "-" + text(buyer, "maxArea") + "㎡");
        d.addProperty("priceStr", text(buyer, "minTotal") + "-" + text(buyer, "maxTotal") + "万");
        d.addProperty("floorStr", text(buyer, "minFloor") + "-" + text(buyer, "maxFloor") + "层");
        d.addProperty("shiStr", text(buyer, "minShi") + "至" + text(buyer, "maxShi") + "室");
        int looks = 0;
        for (JsonObject follow : of(s, "buyFollows", "buyUserId", id)) {
            looks += follow.get("type").getAsString().equals(LOOK) ? 1 : 0;
        }
        d.addProperty("lookNum", looks);
        return d;
    }

    /** The follow-up type that records a viewing (带看); the list's look count counts these. */
    private static final String LOOK = "2";

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** Stores the sent fields on a buyer; numbers as numbers (80.0 as 80). */
    private static void copy(StandInServer.Call call, JsonObject buyer) {
        for (String field : TEXT) {
            buyer.addProperty(field, call.get(field));
        }
        for (String field : NUMBERS) {
            buyer.addProperty(field, number(call.get(field)));
        }
    }

    private static Number number(String text) {
        double d = text.isEmpty() ? 0 : Double.parseDouble(text);
        return d == Math.rint(d) ? (Number) (long) d : d;
    }
}
