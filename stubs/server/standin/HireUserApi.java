// Stand-in backend: the rental-customer calls (hireUser/*): the signed-in agent's customers, their
// condition lists, add and edit, detail, follow-ups, and the rental houses matched to a customer.
// Customers are the "hireUsers" records, follow-ups "hireUserFollows", saved matches "hireUserMatches",
// and every picker list (source, level, fitment, purpose, status, follow type, match dimension) the
// "hireUserItems" records, grouped by their "kind"; the districts are the house lists' ("houseItems" dd).
// Matching reads the rental houses (status 1) of the "houses" records.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class HireUserApi {

    private static final String[] NUMBERS = {"minArea", "maxArea", "minFloor", "maxFloor", "minTotal", "maxTotal",
            "builtYear", "fitment", "minShi", "maxShi", "source", "level", "status"};

    static void register(StandInServer server) {
        server.route("hireUser/queryItems.do", (call, s) -> {
            JsonObject reply = StandInServer.ok("", null);
            for (String kind : new String[]{"source", "level", "buildYear", "fitment", "purpose", "dd", "status"}) {
                reply.add(kind, list(s, kind, "id", "id", "name", "name"));
            }
            return reply;
        });
        server.route("hireUser/findHireUser.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newestFirst(s.records("hireUsers"))) {
                if (c.get("uid").getAsInt() == user.get("id").getAsInt()) {
                    JsonObject level = item(s, "level", c.get("level").getAsInt());
                    JsonObject row = new JsonObject();
                    row.add("id", c.get("id"));
                    row.add("name", c.get("name"));
                    row.addProperty("priceStr", priceStr(c));
                    row.addProperty("areas", names(s, "dd", c.get("areas").getAsString()));
                    row.addProperty("floorStr", floorStr(c));
                    row.addProperty("lookNum", lookNum(s, c));
                    row.addProperty("levelStr", level == null ? "" : level.get("name").getAsString());
                    row.addProperty("levelBackColor", level == null ? "" : level.get("backColor").getAsString());
                    row.addProperty("levelTextColor", level == null ? "" : level.get("textColor").getAsString());
                    rows.add(row);
                }
            }
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
        server.route("hireUser/hireUserDetail.do", (call, s) -> {
            JsonObject c = s.find("hireUsers", "id", call.get("id"));
            if (c == null) {
                return StandInServer.fail("客户不存在");
            }
            JsonObject detail = c.deepCopy();
            detail.addProperty("sourceStr", name(s, "source", c.get("source").getAsInt()));
            detail.addProperty("levelStr", name(s, "level", c.get("level").getAsInt()));
            detail.addProperty("statusStr", name(s, "status", c.get("status").getAsInt()));
            detail.addProperty("fitmentStr", name(s, "fitment", c.get("fitment").getAsInt()));
            detail.addProperty("builtYearStr", name(s, "buildYear", c.get("builtYear").getAsInt()));
            detail.addProperty("purposeStr", names(s, "purpose", c.get("purpose").getAsString()));
            detail.addProperty("areasStr", names(s, "dd", c.get("areas").getAsString()));
            detail.addProperty("priceStr", priceStr(c));
            detail.addProperty("floorStr", floorStr(c));
            detail.addProperty("mianjiStr", range(c, "minArea", "maxArea") + "m²");
            detail.addProperty("shiStr", range(c, "minShi", "maxShi").replace("-", "至") + "室");
            return StandInServer.ok("", detail);
        });
        server.route("hireUser/addHireUser.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            if (call.get("name").isEmpty() || call.get("phone").isEmpty()) {
                return StandInServer.fail("请填写客户姓名和电话");
            }
            JsonObject c = new JsonObject();
            int id = s.nextId("hireUsers");
            c.addProperty("id", id);
            c.add("uid", user.get("id"));
            c.addProperty("number", String.format("ZK%04d", id));
            c.addProperty("addtime", now());
            fill(c, call);
            s.records("hireUsers").add(c);
            return StandInServer.ok("添加成功", null);
        });
        server.route("hireUser/editHireUser.do", (call, s) -> {
            JsonObject user = s.user(call);
            JsonObject c = s.find("hireUsers", "id", call.get("id"));
            if (user == null || c == null || c.get("uid").getAsInt() != user.get("id").getAsInt()) {
                return StandInServer.fail("无权编辑该客户");
            }
            fill(c, call);
            return StandInServer.ok("修改成功", null);
        });
        server.route("hireUser/getFollowItem.do", (call, s) -> {
            JsonObject reply = StandInServer.ok("", null);
            reply.add("status", list(s, "follow", "type", "id", "name", "name"));
            return reply;
        });
        server.route("hireUser/addUserFollow.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null || s.find("hireUsers", "id", call.get("hireUserId")) == null) {
                return StandInServer.fail("客户不存在");
            }
            if (call.get("content").isEmpty()) {
                return StandInServer.fail("请输入跟进内容");
            }
            JsonObject follow = new JsonObject();
            follow.addProperty("id", s.nextId("hireUserFollows"));
            follow.addProperty("hireUserId", Integer.parseInt(call.get("hireUserId")));
            follow.add("uid", user.get("id"));
            follow.addProperty("type", Integer.parseInt(call.get("type")));
            follow.addProperty("content", call.get("content"));
            follow.addProperty("addtime", now());
            s.records("hireUserFollows").add(follow);
            return StandInServer.ok("添加成功", null);
        });
        server.route("hireUser/findFollowList.do", (call, s) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : newestFirst(s.records("hireUserFollows"))) {
                if (f.get("hireUserId").getAsString().equals(call.get("hireUserId"))) {
                    JsonObject author = s.find("users", "id", f.get("uid").getAsString());
                    JsonObject row = new JsonObject();
                    row.addProperty("uname", (author == null ? "" : author.get("name").getAsString())
                            + " · " + name(s, "follow", f.get("type").getAsInt()));
                    row.add("addtime", f.get("addtime"));
                    row.add("content", f.get("content"));
                    rows.add(row);
                }
            }
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
        server.route("hireUser/findMatchHouse.do", (call, s) -> {
            JsonObject c = s.find("hireUsers", "id", call.get("hireUserId"));
            if (c == null) {
                return StandInServer.fail("客户不存在");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject h : rentals(s)) {
                if (matched(s, c, h) == null && fits(s, c, h, call)) {
                    rows.add(HouseApi.describe(s, h, uid(s, call)));
                }
            }
            JsonObject reply = StandInServer.ok("", StandInServer.page(rows, call));
            reply.addProperty("count", rows.size());
            return reply;
        });
        server.route("hireUser/addMatchHouse.do", (call, s) -> {
            JsonObject c = s.find("hireUsers", "id", call.get("hireUserId"));
            if (c == null || call.get("houseIds").isEmpty()) {
                return StandInServer.fail("请选择配房房源");
            }
            for (String id : call.get("houseIds").split(",")) {
                JsonObject h = s.find("houses", "id", id.trim());
                if (h != null && matched(s, c, h) == null) {
                    JsonObject m = new JsonObject();
                    m.addProperty("id", s.nextId("hireUserMatches"));
                    m.add("hireUserId", c.get("id"));
                    m.add("houseId", h.get("id"));
                    m.addProperty("addtime", now());
                    s.records("hireUserMatches").add(m);
                }
            }
            return StandInServer.ok("保存成功", null);
        });
        server.route("hireUser/findMatchHouses.do", (call, s) -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : newestFirst(s.records("hireUserMatches"))) {
                JsonObject h = s.find("houses", "id", m.get("houseId").getAsString());
                if (h != null && m.get("hireUserId").getAsString().equals(call.get("hireUserId"))) {
                    // The 配房 tab reads the sale row's price fields; a rental's price is its rent.
                    JsonObject row = HouseApi.describe(s, h, uid(s, call));
                    row.add("totalPriceStr", row.get("rentPriceStr"));
                    double area = h.get("buildArea").getAsDouble();
                    row.addProperty("averagePriceStr", area == 0 ? "" : Math.round(h.get("rentPrice").getAsDouble() / area) + "元/㎡·月");
                    rows.add(row);
                }
            }
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
        server.route("hireUser/delMatchHouse.do", (call, s) -> {
            JsonObject c = s.find("hireUsers", "id", call.get("hireUserId"));
            JsonObject h = s.find("houses", "id", call.get("houseIds"));
            JsonObject m = c == null || h == null ? null : matched(s, c, h);
            if (m == null) {
                return StandInServer.fail("删除失败");
            }
            s.records("hireUserMatches").remove(m);
            return StandInServer.ok("删除成功", null);
        });
        server.route("hireUser/getMatchParam.do", (call, s) -> StandInServer.ok("", list(s, "match", "name", "name", "text", "text")));
    }

    private static List<JsonObject> rentals(StandInServer s) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.records("houses")) {
            if (e.getAsJsonObject().get("status").getAsInt() == 1) {
                out.add(e.getAsJsonObject());
            }
        }
        out.sort(Comparator.comparing((JsonObject o) -> o.get("addtime").getAsString()).reversed());
        return out;
    }

    /** The saved match of the house to the customer, or null. */
    private static JsonObject matched(StandInServer s, JsonObject c, JsonObject h) {
        for (JsonElement e : s.records("hireUserMatches")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("hireUserId").getAsInt() == c.get("id").getAsInt() && m.get("houseId").getAsInt() == h.get("id").getAsInt()) {
                return m;
            }
        }
        return null;
    }

    /** Whether the rental meets the customer's wishes in each dimension the call names (dimName:1). */
    private static boolean fits(StandInServer s, JsonObject c, JsonObject h, StandInServer.Call call) {
        for (JsonObject dim : items(s, "match")) {
            String name = dim.get("name").getAsString();
            boolean fits = name.equals("areas") ? Arrays.asList(c.get("areas").getAsString().split(",")).contains(h.get("areaId").getAsString())
                    : name.equals("price") ? within(c, "minTotal", "maxTotal", h.get("rentPrice").getAsDouble())
                    : name.equals("mianji") ? within(c, "minArea", "maxArea", h.get("buildArea").getAsDouble())
                    : name.equals("shi") ? within(c, "minShi", "maxShi", h.get("shi").getAsDouble())
                    : within(c, "minFloor", "maxFloor", h.get("floor").getAsDouble());
            if (call.get(name).equals("1") && !fits) {
                return false;
            }
        }
        return true;
    }

    private static boolean within(JsonObject c, String min, String max, double value) {
        return value >= c.get(min).getAsDouble() && (c.get(max).getAsDouble() == 0 || value <= c.get(max).getAsDouble());
    }

    private static int uid(StandInServer s, StandInServer.Call call) {
        JsonObject user = s.user(call);
        return user == null ? 0 : user.get("id").getAsInt();
    }

    /** Copies the customer fields of an add or edit call into the record; numbers stay numbers. */
    private static void fill(JsonObject c, StandInServer.Call call) {
        c.addProperty("name", call.get("name"));
        c.addProperty("phone", call.get("phone"));
        for (String key : NUMBERS) {
            double value = call.get(key).isEmpty() ? 0 : Double.parseDouble(call.get(key));
            if (value == Math.rint(value)) {
                c.addProperty(key, (long) value);
            } else {
                c.addProperty(key, value);
            }
        }
        c.addProperty("purpose", call.get("purpose").equals("null") ? "" : call.get("purpose"));
        c.addProperty("areas", call.get("areas").equals("null") ? "" : call.get("areas"));
        c.addProperty("remark", call.get("remark"));
    }

    /** The items of a kind as reply rows: each pair names a reply field and the item field it comes from. */
    private static JsonArray list(StandInServer s, String kind, String... pairs) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items(s, kind)) {
            JsonObject row = new JsonObject();
            for (int i = 0; i < pairs.length; i += 2) {
                row.add(pairs[i], item.get(pairs[i + 1]));
            }
            list.add(row);
        }
        return list;
    }

    static List<JsonObject> items(StandInServer s, String kind) {
        List<JsonObject> out = new ArrayList<>();
        boolean district = kind.equals("dd");
        for (JsonElement e : s.records(district ? "houseItems" : "hireUserItems")) {
            if (e.getAsJsonObject().get(district ? "list" : "kind").getAsString().equals(kind)) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject item(StandInServer s, String kind, int id) {
        for (JsonObject item : items(s, kind)) {
            if (item.get("id").getAsInt() == id) {
                return item;
            }
        }
        return null;
    }

    private static String name(StandInServer s, String kind, int id) {
        JsonObject item = item(s, kind, id);
        return item == null ? "" : item.get("name").getAsString();
    }

    /** The names of a comma-separated id list, comma-joined. */
    private static String names(StandInServer s, String kind, String ids) {
        List<String> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                out.add(name(s, kind, Integer.parseInt(id.trim())));
            }
        }
        return String.join(",", out);
    }

    private static String range(JsonObject c, String min, String max) {
        return c.get(min).getAsNumber() + "-" + c.get(max).getAsNumber();
    }

    private static String priceStr(JsonObject c) {
        return range(c, "minTotal", "maxTotal") + "元/月";
    }

    private static String floorStr(JsonObject c) {
        return range(c, "minFloor", "maxFloor") + "层";
    }

    /** How many follow-ups of the customer are viewings (the follow type named 带看). */
    private static int lookNum(StandInServer s, JsonObject c) {
        int n = 0;
        for (JsonElement e : s.records("hireUserFollows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("hireUserId").getAsInt() == c.get("id").getAsInt()
                    && name(s, "follow", f.get("type").getAsInt()).equals("带看")) {
                n++;
            }
        }
        return n;
    }

    static List<JsonObject> newestFirst(JsonArray records) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : records) {
            out.add(0, e.getAsJsonObject());
        }
        return out;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
