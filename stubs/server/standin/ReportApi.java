// Stand-in backend: the on-site manager's report calls (propertyUser/findReportList.do, doReport.do,
// reReport.do, doSign.do, findPropertyReport.do, batchReport.do) over the "reports" records, limited to
// the projects the signed-in manager looks after (the projects whose residentUserId is hers).
// A report's status is its step, NewHouseCustomerApi.STEPS: 1 待报备, 2 已报备, 3 已到访, 4 申请签约,
// 5 已签约; 6 已失效 (the agent's 失效) is in no tab and no call here moves it on.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ReportApi {
    /** How long a report protects the customer: a report or re-report runs this many days from now. */
    static final int PROTECTED_DAYS = 30;

    static void register(StandInServer server) {
        server.route("propertyUser/findReportList.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject report : managed(s, user)) {
                if (report.get("status").getAsString().equals(call.get("type")) && StandInServer.mentions(report,
                        call.get("search"), "propertyName", "propertyUserName", "propertyUserPhone", "uname", "uphone")) {
                    rows.add(report);
                }
            }
            rows.sort((a, b) -> b.get("addtime").getAsString().compareTo(a.get("addtime").getAsString()));
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
        server.route("propertyUser/doReport.do", (call, s) -> step(s, call, 1, report -> {
            NewHouseCustomerApi.step(report, 2);
            renew(report, "");
            return "报备成功";
        }));
        server.route("propertyUser/reReport.do", (call, s) -> {
            JsonObject report = report(s, call);
            if (report == null || report.get("status").getAsInt() != 2 && report.get("status").getAsInt() != 3) {
                return StandInServer.fail("该报备不能重新报备");
            }
            renew(report, call.get("time"));
            return StandInServer.ok("重新报备成功", null);
        });
        // Type 1 approves (已签约); a refusal goes back to 已到访, the tab (index 2) the app then shows.
        server.route("propertyUser/doSign.do", (call, s) -> step(s, call, 4, report -> {
            boolean approved = "1".equals(call.get("type"));
            NewHouseCustomerApi.step(report, approved ? 5 : 3);
            return approved ? "签约成功" : "拒绝签约成功";
        }));
        // The projects with step-1 reports, each with those reports; the app reads the top-level "dataqs".
        server.route("propertyUser/findPropertyReport.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            Map<Integer, JsonObject> groups = new LinkedHashMap<>();
            String search = call.get("search");
            for (JsonObject report : managed(s, user)) {
                if (report.get("status").getAsInt() != 1) {
                    continue;
                }
                int propertyId = report.get("propertyId").getAsInt();
                JsonObject group = groups.get(propertyId);
                if (group == null) {
                    group = new JsonObject();
                    group.addProperty("id", propertyId);
                    group.addProperty("name", report.get("propertyName").getAsString());
                    group.add("list", new JsonArray());
                    groups.put(propertyId, group);
                }
                group.getAsJsonArray("list").add(report);
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject group : groups.values()) {
                if (StandInServer.mentions(group, search, "name") || mentionedIn(group.getAsJsonArray("list"), search)) {
                    rows.add(group);
                }
            }
            JsonObject reply = StandInServer.ok("", null);
            reply.add("dataqs", StandInServer.page(rows, call));
            return reply;
        });
        // Reports the given step-1 reports (reportIds, comma-separated), or, when none are named, all the
        // step-1 reports of the project.
        server.route("propertyUser/batchReport.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            List<String> ids = call.get("reportIds").isEmpty() ? null : Arrays.asList(call.get("reportIds").split(","));
            int count = 0;
            for (JsonObject report : managed(s, user)) {
                if (report.get("status").getAsInt() == 1 && report.get("propertyId").getAsString().equals(call.get("propertyId"))
                        && (ids == null || ids.contains(report.get("id").getAsString()))) {
                    NewHouseCustomerApi.step(report, 2);
                    renew(report, "");
                    count++;
                }
            }
            return count == 0 ? StandInServer.fail("该楼盘没有待报备的客户") : StandInServer.ok("批量报备成功", null);
        });
    }

    private interface Change {
        String apply(JsonObject report);
    }

    /** Applies the change to the call's report when it is one of the manager's at the given step. */
    private static JsonElement step(StandInServer s, StandInServer.Call call, int status, Change change) {
        JsonObject report = report(s, call);
        if (report == null || report.get("status").getAsInt() != status) {
            return StandInServer.fail("该报备不在" + NewHouseCustomerApi.STEPS[status] + "中");
        }
        return StandInServer.ok(change.apply(report), null);
    }

    /** The call's report (reportId), if it belongs to a project the signed-in manager looks after. */
    private static JsonObject report(StandInServer s, StandInServer.Call call) {
        JsonObject user = s.user(call);
        if (user == null) {
            return null;
        }
        for (JsonObject report : managed(s, user)) {
            if (report.get("id").getAsString().equals(call.get("reportId"))) {
                return report;
            }
        }
        return null;
    }

    /** The reports of the projects the user looks after, in record order. */
    private static List<JsonObject> managed(StandInServer s, JsonObject user) {
        List<String> projects = new ArrayList<>();
        for (JsonElement e : s.records("projects")) {
            if (e.getAsJsonObject().get("residentUserId").getAsString().equals(user.get("id").getAsString())) {
                projects.add(e.getAsJsonObject().get("id").getAsString());
            }
        }
        List<JsonObject> reports = new ArrayList<>();
        for (JsonElement e : s.records("reports")) {
            if (projects.contains(e.getAsJsonObject().get("propertyId").getAsString())) {
                reports.add(e.getAsJsonObject());
            }
        }
        return reports;
    }

    private static boolean mentionedIn(JsonArray reports, String search) {
        for (JsonElement e : reports) {
            if (StandInServer.mentions(e.getAsJsonObject(), search, "propertyUserName", "propertyUserPhone", "uname", "uphone")) {
                return true;
            }
        }
        return false;
    }

    /** Sets the due time to the one sent, or else to PROTECTED_DAYS from now. */
    static void renew(JsonObject report, String time) {
        report.addProperty("limittime", time.isEmpty()
                ? LocalDateTime.now().plusDays(PROTECTED_DAYS).format(DateTimeFormatter.ofPattern("yyyy-MM-dd")) : time);
    }
}
