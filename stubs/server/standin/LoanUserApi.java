// Stand-in backend: the loan customer calls (loanUser/*): the signed-in agent's loan customers, their
// detail, add and edit, the option lists (loanItems) and the follow-ups (loanFollows).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class LoanUserApi {

    private static final String[] NUMBERS = {"source", "level", "sex", "age", "price", "job", "type", "status"};

    static void register(StandInServer server) {
        server.route("loanUser/queryItems.do", (call, s) -> {
            JsonObject reply = StandInServer.ok("", null);
            for (String kind : new String[]{"sex", "job", "type", "status", "source", "level"}) {
                reply.add(kind, items(s, kind));
            }
            return reply;
        });
        server.route("loanUser/findLoanUser.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.records("loanUsers")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("userId").getAsInt() == user.get("id").getAsInt()) {
                    rows.add(0, described(s, o));
                }
            }
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
        server.route("loanUser/loanUserDetail.do", (call, s) -> {
            JsonObject customer = mine(s, call, call.get("id"));
            return customer == null ? StandInServer.fail("未找到该客户") : StandInServer.ok("", described(s, customer));
        });
        server.route("loanUser/addLoanUser.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            JsonObject customer = new JsonObject();
            int id = s.nextId("loanUsers");
            customer.addProperty("id", id);
            customer.addProperty("userId", user.get("id").getAsInt());
            customer.addProperty("number", String.format("JR%04d", id));
            customer.addProperty("addtime", now());
            fill(customer, call);
            s.records("loanUsers").add(customer);
            return StandInServer.ok("添加成功", null);
        });
        server.route("loanUser/editLoanUser.do", (call, s) -> {
            JsonObject customer = mine(s, call, call.get("id"));
            if (customer == null) {
                return StandInServer.fail("未找到该客户");
            }
            fill(customer, call);
            return StandInServer.ok("编辑成功", null);
        });
        server.route("loanUser/getFollowItem.do", (call, s) -> {
            JsonArray status = new JsonArray();
            for (JsonElement e : items(s, "follow")) {
                JsonObject item = new JsonObject();
                item.add("type", e.getAsJsonObject().get("id"));
                item.add("name", e.getAsJsonObject().get("name"));
                status.add(item);
            }
            JsonObject reply = StandInServer.ok("", null);
            reply.add("status", status);
            return reply;
        });
        server.route("loanUser/addUserFollow.do", (call, s) -> {
            JsonObject customer = mine(s, call, call.get("loanUserId"));
            if (customer == null) {
                return StandInServer.fail("未找到该客户");
            }
            JsonObject follow = new JsonObject();
            follow.addProperty("id", s.nextId("loanFollows"));
            follow.addProperty("loanUserId", customer.get("id").getAsInt());
            follow.addProperty("userId", customer.get("userId").getAsInt());
            follow.addProperty("type", Integer.parseInt(call.get("type")));
            follow.addProperty("content", call.get("content"));
            follow.addProperty("addtime", now());
            s.records("loanFollows").add(follow);
            return StandInServer.ok("添加跟进成功", null);
        });
        server.route("loanUser/findFollowList.do", (call, s) -> {
            if (mine(s, call, call.get("loanUserId")) == null) {
                return StandInServer.fail("未找到该客户");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.records("loanFollows")) {
                JsonObject o = e.getAsJsonObject();
                if (o.get("loanUserId").getAsString().equals(call.get("loanUserId"))) {
                    JsonObject row = o.deepCopy();
                    JsonObject by = s.find("users", "id", o.get("userId").getAsString());
                    row.addProperty("uname", by == null ? "" : by.get("name").getAsString());
                    rows.add(0, row);
                }
            }
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
    }

    /** The loan customer with this id, when it is the signed-in agent's. */
    private static JsonObject mine(StandInServer s, StandInServer.Call call, String id) {
        JsonObject user = s.user(call);
        JsonObject customer = s.find("loanUsers", "id", id);
        return user == null || customer == null
                || customer.get("userId").getAsInt() != user.get("id").getAsInt() ? null : customer;
    }

    private static void fill(JsonObject customer, StandInServer.Call call) {
        for (String key : new String[]{"name", "phone", "address", "remark"}) {
            customer.addProperty(key, call.get(key));
        }
        for (String key : NUMBERS) {
            customer.addProperty(key, call.get(key).isEmpty() ? 0 : Integer.parseInt(call.get(key)));
        }
    }

    /** The option items of one kind, as {id, name}. */
    private static JsonArray items(StandInServer s, String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.records("loanItems")) {
            if (e.getAsJsonObject().get("kind").getAsString().equals(kind)) {
                JsonObject item = new JsonObject();
                item.add("id", e.getAsJsonObject().get("id"));
                item.add("name", e.getAsJsonObject().get("name"));
                out.add(item);
            }
        }
        return out;
    }

    /** The record with the option names (…Str), the amount in 万 and the level's colours added. */
    private static JsonObject described(StandInServer s, JsonObject customer) {
        JsonObject out = customer.deepCopy();
        for (String kind : new String[]{"source", "level", "sex", "job", "type", "status"}) {
            JsonObject item = item(s, kind, customer.get(kind).getAsInt());
            out.addProperty(kind + "Str", item == null ? "" : item.get("name").getAsString());
            if (kind.equals("level")) {
                out.addProperty("levelBackColor", item == null ? "" : item.get("backColor").getAsString());
                out.addProperty("levelTextColor", item == null ? "" : item.get("textColor").getAsString());
            }
        }
        out.addProperty("priceStr", customer.get("price").getAsInt() + "万");
        return out;
    }

    private static JsonObject item(StandInServer s, String kind, int id) {
        for (JsonElement e : s.records("loanItems")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("kind").getAsString().equals(kind) && o.get("id").getAsInt() == id) {
                return o;
            }
        }
        return null;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
