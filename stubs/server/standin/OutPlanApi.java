// Stand-in backend: the agent's outing plans (outPlan/addOutPlan.do, findEventList.do, eventDetail.do,
// editOutPlan.do) over the records "outPlans". A plan keeps its kind (1-3 带看 sale/rental/new house,
// 4-5 自看 sale/rental, 6 其他), the house and customer picked (looked up in their lists' records when the plan
// is added, or at start for a seeded plan, and kept with the plan as the row shows them), its day ("outtime") and,
// once checked in, status 1 with the position and time the device reported.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class OutPlanApi {

    /**
     * By kind (1-5): the records the house is picked from ("houses": status 0 for sale, 1 for rent), and (1-3)
     * those the customer is picked from.
     */
    private static final String[] HOUSES = {"", "houses", "houses", "projects", "houses", "houses"};
    private static final String[] CUSTOMERS = {"", "buyUsers", "hireUsers", "propertyUsers"};

    static void register(StandInServer server) {
        for (JsonElement e : server.records("outPlans")) {
            fill(server, e.getAsJsonObject());
        }
        server.route("outPlan/findEventList.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            String today = LocalDate.now().toString();
            List<JsonObject> rows = new ArrayList<>();
            int done = 0;
            for (JsonObject plan : MeApi.mine(s, "outPlans", user)) {
                if (plan.get("outtime").getAsString().equals(today)) {
                    rows.add(plan);
                    done += plan.get("status").getAsInt();
                }
            }
            JsonObject reply = StandInServer.ok("", StandInServer.page(rows, call));
            reply.addProperty("outtime", today);
            reply.addProperty("degree", "已完成" + done + "/" + rows.size());
            return reply;
        });
        server.route("outPlan/eventDetail.do", (call, s) -> {
            JsonObject plan = own(s, call);
            return plan == null ? StandInServer.fail("外出计划不存在") : StandInServer.ok("", plan);
        });
        server.route("outPlan/addOutPlan.do", (call, s) -> {
            JsonObject user = s.user(call);
            int type = call.get("type").matches("[1-6]") ? Integer.parseInt(call.get("type")) : 0;
            if (user == null || type == 0) {
                return StandInServer.fail(user == null ? "请重新登录" : "请选择外出事件");
            }
            JsonObject plan = new JsonObject();
            plan.addProperty("id", s.nextId("outPlans"));
            plan.addProperty("uid", user.get("id").getAsInt());
            plan.addProperty("type", type);
            plan.addProperty("houseId", Integer.parseInt("0" + call.get("houseId")));
            plan.addProperty("userId", Integer.parseInt("0" + call.get("userId")));
            plan.addProperty("title", call.get("title"));
            plan.addProperty("outtime", LocalDate.now().toString());
            plan.addProperty("status", 0);
            if (!fill(s, plan)) {
                return StandInServer.fail("请完善信息");
            }
            s.records("outPlans").add(plan);
            return StandInServer.ok("添加成功", null);
        });
        server.route("outPlan/editOutPlan.do", (call, s) -> {
            JsonObject plan = own(s, call);
            if (plan == null) {
                return StandInServer.fail("外出计划不存在");
            }
            for (String key : new String[]{"x", "y", "position", "content", "plotImg", "roomImg", "modelImg", "positionTime"}) {
                plan.addProperty(key, call.get(key));
            }
            plan.addProperty("status", 1);
            return StandInServer.ok("签到成功", null);
        });
    }

    /** The plan the call's "id" names, if it is the signed-in user's. */
    private static JsonObject own(StandInServer s, StandInServer.Call call) {
        JsonObject user = s.user(call);
        JsonObject plan = s.find("outPlans", "id", call.get("id"));
        return user == null || plan == null || plan.get("uid").getAsInt() != user.get("id").getAsInt() ? null : plan;
    }

    /**
     * Fills a plan of kinds 1-5 (a seeded one at start, an added one) from its house and customer records; false when
     * they are missing or the house is not of the plan's kind.
     */
    private static boolean fill(StandInServer s, JsonObject plan) {
        int type = plan.get("type").getAsInt();
        if (type > 5) {
            return true;
        }
        JsonObject house = s.find(HOUSES[type], "id", plan.get("houseId").getAsString());
        JsonObject customer = type <= 3 ? s.find(CUSTOMERS[type], "id", plan.get("userId").getAsString()) : new JsonObject();
        boolean rent = type == 2 || type == 5;
        if (house == null || customer == null || type != 3 && house.get("status").getAsInt() != (rent ? 1 : 0)) {
            return false;
        }
        JsonObject plot = house.has("plotId") ? s.find("plots", "id", house.get("plotId").getAsString()) : null;
        describe(plan, type, house, plot == null ? house : plot, customer);
        return true;
    }

    /** Keeps with the plan the house (or project), where it is (its estate) and the customer as the plan row shows them. */
    private static void describe(JsonObject plan, int type, JsonObject house, JsonObject place, JsonObject customer) {
        boolean project = type == 3;
        boolean rent = type == 2 || type == 5;
        plan.addProperty("houseName", text(house, project ? "name" : "plotName"));
        plan.addProperty("houseAddress", text(house, "address"));
        plan.addProperty("priceStr", project ? text(house, "averagePrice") + "元/㎡"
                : rent ? text(house, "rentPrice") + "元/月" : text(house, "totalPrice") + "万");
        plan.addProperty("mianjiStr", text(house, project ? "area" : "buildArea") + "㎡");
        plan.addProperty("floorStr", project ? "" : text(house, "floor") + "/" + text(house, "totalFloor") + "层");
        plan.addProperty("hx", text(place, "x"));
        plan.addProperty("hy", text(place, "y"));
        plan.addProperty("uName", text(customer, "name"));
        plan.addProperty("uPhone", text(customer, "phone"));
    }

    /** A field as text; numbers without trailing zeros (156.0 is 156), a missing field empty. */
    private static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        if (value == null || value.isJsonNull()) {
            return "";
        }
        return value.getAsJsonPrimitive().isNumber()
                ? value.getAsBigDecimal().stripTrailingZeros().toPlainString() : value.getAsString();
    }
}
