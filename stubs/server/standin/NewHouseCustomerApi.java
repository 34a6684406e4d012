// Stand-in backend: the agent's new-house customer calls (propertyUser/*): the customer terms, the
// signed-in agent's customers (list, detail, add, edit, delete), their reports to projects (list, add,
// detail with its progress, progress change, progress notes) and their remarks. Records: "propertyUsers",
// "propertyUserTerms", "reports" (shared with the on-site manager's calls), "reportRemarks", "remarks".
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class NewHouseCustomerApi {

    /** Report steps by status; the agent's "失效" (5 in updateReportStatus) is kept as 6. */
    static final String[] STEPS = {"", "待报备", "已报备", "已到访", "申请签约", "已签约", "已失效"};

    static void register(StandInServer server) {
        // The seed's report dates are written as HouseApi's are ("today-1 20:30:00", "today+6"); the visit text follows the visit day.
        for (JsonElement e : server.records("reports")) {
            JsonObject r = e.getAsJsonObject();
            for (String field : new String[]{"time", "addtime", "limittime"}) {
                r.addProperty(field, HouseApi.realDate(r.get(field).getAsString()));
            }
            for (JsonElement step : r.getAsJsonArray("progress")) {
                step.getAsJsonObject().addProperty("addtime", HouseApi.realDate(step.getAsJsonObject().get("addtime").getAsString()));
            }
            r.addProperty("content", "预计到访 " + r.get("time").getAsString());
        }
        server.route("propertyUser/queryallTerm.do", (call, s) -> {
            JsonObject terms = new JsonObject();
            for (String term : new String[]{"sex", "level", "source", "intent", "payment", "status"}) {
                terms.add(term, terms(s, term));
            }
            JsonArray areas = new JsonArray();
            for (JsonElement e : s.records("projectAreas")) {
                JsonObject area = new JsonObject();
                area.add("id", e.getAsJsonObject().get("id"));
                area.add("name", e.getAsJsonObject().get("name"));
                areas.add(area);
            }
            terms.add("areas", areas);
            return StandInServer.ok("", terms);
        });
        server.route("propertyUser/getQueryTerms.do", (call, s) -> StandInServer.ok("", terms(s, "status")));
        server.route("propertyUser/findPropertyUser.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject c : newestFirst(s, "propertyUsers", "userId", user.get("id").getAsString())) {
                if (StandInServer.mentions(c, call.get("search"), "name", "phone")
                        && (call.get("status").isEmpty() || call.get("status").equals("0")
                        || c.get("status").getAsString().equals(call.get("status")))) {
                    JsonObject row = described(s, c);
                    JsonObject level = term(s, "level", c.get("level").getAsString());
                    row.addProperty("levelBackColor", level == null ? "" : level.get("backColor").getAsString());
                    row.addProperty("levelTextColor", level == null ? "" : level.get("textColor").getAsString());
                    row.addProperty("areas", row.get("quStr").getAsString());
                    row.addProperty("reportNum", reportsOf(s, c.get("id").getAsInt()).size());
                    rows.add(row);
                }
            }
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
        server.route("propertyUser/detail.do", (call, s) -> {
            JsonObject c = s.find("propertyUsers", "id", call.get("id"));
            return c == null ? StandInServer.fail("客户不存在") : StandInServer.ok("", described(s, c));
        });
        server.route("propertyUser/addPropertyUser.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            boolean adding = call.get("id").isEmpty() || call.get("id").equals("0");
            JsonObject c = adding ? new JsonObject() : s.find("propertyUsers", "id", call.get("id"));
            if (c == null || !adding && c.get("userId").getAsInt() != user.get("id").getAsInt()) {
                return StandInServer.fail("客户不存在");
            }
            if (adding) {
                int id = s.nextId("propertyUsers");
                c.addProperty("id", id);
                c.add("userId", user.get("id"));
                c.addProperty("number", String.format("XF%04d", id));
                c.addProperty("addtime", now("yyyy-MM-dd HH:mm:ss"));
                c.addProperty("lookNum", 0);
            }
            c.addProperty("name", call.get("name"));
            c.addProperty("phone", call.get("phone"));
            c.addProperty("sex", call.get("sex"));
            c.addProperty("areas", call.get("areas"));
            c.addProperty("remarks", call.get("remarks"));
            for (String key : new String[]{"level", "source", "intent", "payment", "status",
                    "minarea", "maxarea", "minprice", "maxprice", "minfloor", "maxfloor"}) {
                c.addProperty(key, Integer.parseInt(call.get(key)));
            }
            if (adding) {
                s.records("propertyUsers").add(c);
            }
            return StandInServer.ok(adding ? "添加客户成功" : "修改客户成功", null);
        });
        server.route("propertyUser/delPropertyUser.do", (call, s) -> {
            JsonObject user = s.user(call);
            JsonObject c = s.find("propertyUsers", "id", call.get("id"));
            if (user == null || c == null || c.get("userId").getAsInt() != user.get("id").getAsInt()) {
                return StandInServer.fail("客户不存在");
            }
            s.records("propertyUsers").remove(c);
            return StandInServer.ok("删除成功", null);
        });
        // A customer's reports, with the on-site managers of the reported projects as "users".
        server.route("propertyUser/findReport.do", (call, s) -> {
            List<JsonObject> reports = reportsOf(s, Integer.parseInt(call.get("propertyUserId")));
            Set<String> managers = new LinkedHashSet<>();
            for (JsonObject r : reports) {
                JsonObject p = s.find("projects", "id", r.get("propertyId").getAsString());
                if (p != null && p.get("residentUserId").getAsInt() != 0) {
                    managers.add(p.get("residentUserId").getAsString());
                }
            }
            JsonArray users = new JsonArray();
            for (String id : managers) {
                JsonObject u = s.find("users", "id", id);
                JsonObject department = s.find("departments", "id", u.get("departmentId").getAsString());
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "name", "phone", "face"}) {
                    row.add(key, u.get(key));
                }
                row.addProperty("departmentName", department == null ? "" : department.get("name").getAsString());
                users.add(row);
            }
            JsonObject reply = StandInServer.ok("", StandInServer.page(reports, call));
            reply.add("users", users);
            return reply;
        });
        server.route("propertyUser/addReport.do", (call, s) -> {
            JsonObject user = s.user(call);
            JsonObject c = s.find("propertyUsers", "id", call.get("propertyUserId"));
            JsonObject p = s.find("projects", "id", call.get("propertyId"));
            if (user == null || c == null || p == null) {
                return StandInServer.fail("报备失败，客户或楼盘不存在");
            }
            for (JsonObject r : reportsOf(s, c.get("id").getAsInt())) {
                if (r.get("propertyId").getAsInt() == p.get("id").getAsInt() && r.get("status").getAsInt() < 5) {
                    return StandInServer.fail("该客户已报备此楼盘");
                }
            }
            long visit = Long.parseLong(call.get("time")) * 1000;
            String time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(visit));
            JsonObject r = new JsonObject();
            r.addProperty("id", s.nextId("reports"));
            r.add("propertyUserId", c.get("id"));
            r.add("propertyId", p.get("id"));
            r.add("userId", user.get("id"));
            r.add("uid", user.get("id"));
            r.add("uname", user.get("name"));
            r.add("uphone", user.get("phone"));
            r.add("propertyName", p.get("name"));
            r.add("name", p.get("name"));
            r.add("propertyUserName", c.get("name"));
            r.add("propertyUserPhone", c.get("phone"));
            r.addProperty("time", time);
            r.addProperty("addtime", now("yyyy-MM-dd HH:mm:ss"));
            r.addProperty("limittime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(visit + 3 * 86400000L)));
            r.addProperty("content", "预计到访 " + time);
            r.add("progress", new JsonArray());
            step(r, 1);
            s.records("reports").add(r);
            return StandInServer.ok("报备成功", null);
        });
        server.route("propertyUser/reportDetail.do", (call, s) -> {
            JsonObject r = s.find("reports", "id", call.get("reportId"));
            if (r == null) {
                return StandInServer.fail("报备不存在");
            }
            JsonObject reply = StandInServer.ok("", r.get("progress"));
            int status = r.get("status").getAsInt();
            reply.addProperty("limitStr", status < 3 ? "报备有效期至" + r.get("limittime").getAsString() : "");
            return reply;
        });
        server.route("propertyUser/updateReportStatus.do", (call, s) -> {
            JsonObject r = s.find("reports", "id", call.get("reportId"));
            int status = Integer.parseInt(call.get("status"));
            if (r == null || s.user(call) == null || status < 3 || status > 5) {
                return StandInServer.fail("修改失败");
            }
            step(r, status == 5 ? 6 : status);
            return StandInServer.ok("报备进度修改成功", null);
        });
        server.route("propertyUser/findReportRemark.do", (call, s) ->
                StandInServer.ok("", StandInServer.page(newestFirst(s, "reportRemarks", "reportId", call.get("reportId")), call)));
        server.route("propertyUser/addReportRemark.do", (call, s) -> s.find("reports", "id", call.get("reportId")) == null
                ? StandInServer.fail("添加跟进失败") : note(s, call, "reportRemarks", "reportId", "reportId", "content", "添加跟进成功"));
        server.route("propertyUser/addRemark.do", (call, s) -> s.find("propertyUsers", "id", call.get("id")) == null
                ? StandInServer.fail("添加备注失败") : note(s, call, "remarks", "propertyUserId", "id", "remark", "添加备注成功"));
        server.route("propertyUser/findRemark.do", (call, s) ->
                StandInServer.ok("", StandInServer.page(newestFirst(s, "remarks", "propertyUserId", call.get("id")), call)));
    }

    /** Adds a note of the signed-in user (a report's progress note or a customer's remark) to its record's kind. */
    private static JsonObject note(StandInServer s, StandInServer.Call call, String kind, String owner, String ownerKey,
                                   String textKey, String done) {
        JsonObject user = s.user(call);
        if (user == null) {
            return StandInServer.fail("请重新登录");
        }
        JsonObject note = new JsonObject();
        note.addProperty("id", s.nextId(kind));
        note.addProperty(owner, Integer.parseInt(call.get(ownerKey)));
        note.add("userId", user.get("id"));
        note.add("userName", user.get("name"));
        note.addProperty("title", call.get("title"));
        note.addProperty(textKey, call.get("content"));
        note.addProperty("addtime", now("yyyy-MM-dd HH:mm:ss"));
        s.records(kind).add(note);
        return StandInServer.ok(done, null);
    }

    /** Moves a report to a step and adds the step to its progress. */
    static void step(JsonObject report, int status) {
        report.addProperty("status", status);
        report.addProperty("statusStr", STEPS[status]);
        JsonObject entry = new JsonObject();
        entry.addProperty("name", STEPS[status]);
        entry.addProperty("addtime", now("yyyy-MM-dd HH:mm:ss"));
        report.getAsJsonArray("progress").add(entry);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** A customer's reports, newest first. */
    private static List<JsonObject> reportsOf(StandInServer s, int propertyUserId) {
        return newestFirst(s, "reports", "propertyUserId", String.valueOf(propertyUserId));
    }

    /** The records of a kind whose field has the value, the last added first. */
    private static List<JsonObject> newestFirst(StandInServer s, String kind, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.records(kind)) {
            if (e.getAsJsonObject().get(field).getAsString().equals(value)) {
                out.add(0, e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonArray terms(StandInServer s, String term) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.records("propertyUserTerms")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("term").getAsString().equals(term)) {
                JsonObject item = new JsonObject();
                if (term.equals("sex") || term.equals("status")) {
                    item.add("id", t.get("value"));
                } else {
                    item.addProperty("id", t.get("value").getAsInt());
                }
                item.add("name", t.get("name"));
                out.add(item);
            }
        }
        return out;
    }

    private static JsonObject term(StandInServer s, String term, String value) {
        for (JsonElement e : s.records("propertyUserTerms")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("term").getAsString().equals(term) && t.get("value").getAsString().equals(value)) {
                return t;
            }
        }
        return null;
    }

    private static String termName(StandInServer s, String term, JsonObject c) {
        JsonObject t = term(s, term, c.get(term).getAsString());
        return t == null ? "" : t.get("name").getAsString();
    }

    /** The customer with the names of its terms and its ranges as text. */
    private static JsonObject described(StandInServer s, JsonObject c) {
        JsonObject out = c.deepCopy();
        for (String term : new String[]{"level", "source", "intent", "payment", "status"}) {
            out.addProperty(term + "Str", termName(s, term, c));
        }
        out.addProperty("areaStr", c.get("minarea").getAsInt() + "-" + c.get("maxarea").getAsInt() + "㎡");
        out.addProperty("priceStr", c.get("minprice").getAsInt() + "-" + c.get("maxprice").getAsInt() + "万");
        out.addProperty("floorStr", c.get("minfloor").getAsInt() + "-" + c.get("maxfloor").getAsInt() + "层");
        List<String> names = new ArrayList<>();
        for (String id : c.get("areas").getAsString().split(",")) {
            JsonObject area = s.find("projectAreas", "id", id);
            if (area != null) {
                names.add(area.get("name").getAsString());
            }
        }
        out.addProperty("quStr", String.join(",", names));
        return out;
    }
}
