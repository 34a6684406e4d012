// Stand-in backend: the home page's banner and figures (homePage/getAds.do, reportCount.do, secondCount.do,
// rentCount.do, customerCount.do, maintainCount.do) and its reports by status (homePage/findReportList.do).
// Everything is counted from the records at the time of the call:
// - the banner: the "ads" that are up (state 1), by their sort;
// - reports: the signed-in agent's (userId) "reports" still running (steps 1-4; 5 signed and 6 void are done),
//   each by its due time (limittime) against today: past it, expired (status 3); due within DUE_SOON days,
//   about to expire (2); else, or with no due time, in progress (1);
// - houses (status 0 sale, 1 rental): all of them, as the lists the figures open show them; quality ones
//   (isQuality 1); today's new ones (added today, as HouseApi's findDaySecondHouse.do lists them);
// - customers: the agent's own new-house (propertyUsers.userId), buyer (buyUsers.uid), renter (hireUsers.uid)
//   and loan (loanUsers.userId) customers, as their lists show them;
// - maintenance: the houses the agent maintains (maintainUid), and of those the overdue ones, with no
//   follow-up of the agent's ("houseFollows") in the last FOLLOW_DAYS days.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class HomeApi {
    static final int DUE_SOON = 7;
    static final int FOLLOW_DAYS = 7;

    static void register(StandInServer server) {
        server.route("homePage/getAds.do", (call, s) -> {
            List<JsonObject> ads = all(s, "ads", ad -> num(ad, "state") == 1);
            ads.sort((a, b) -> num(a, "sort") - num(b, "sort"));
            JsonArray datas = new JsonArray();
            ads.forEach(datas::add);
            return StandInServer.ok("", datas);
        });
        server.route("homePage/reportCount.do", (call, s) -> counts(s, call, (me, reply) -> {
            for (int status = 1; status <= 3; status++) {
                int state = status;
                reply.addProperty("num" + status, all(s, "reports", r -> mine(r, "userId", me) && due(r) == state).size());
            }
        }));
        server.route("homePage/secondCount.do", (call, s) -> counts(s, call, (me, reply) -> houses(s, reply, 0)));
        server.route("homePage/rentCount.do", (call, s) -> counts(s, call, (me, reply) -> houses(s, reply, 1)));
        server.route("homePage/customerCount.do", (call, s) -> counts(s, call, (me, reply) -> {
            reply.addProperty("num1", all(s, "propertyUsers", c -> mine(c, "userId", me)).size());
            reply.addProperty("num2", all(s, "buyUsers", c -> mine(c, "uid", me)).size());
            reply.addProperty("num3", all(s, "hireUsers", c -> mine(c, "uid", me)).size());
            reply.addProperty("num4", all(s, "loanUsers", c -> mine(c, "userId", me)).size());
        }));
        server.route("homePage/maintainCount.do", (call, s) -> counts(s, call, (me, reply) -> {
            String since = LocalDate.now().minusDays(FOLLOW_DAYS).toString();
            for (int status = 0; status <= 1; status++) {
                List<JsonObject> kept = houses(s, status, h -> mine(h, "maintainUid", me));
                reply.addProperty("num" + (2 * status + 1), kept.size());
                reply.addProperty("num" + (2 * status + 2), kept.stream().filter(h -> all(s, "houseFollows",
                        f -> num(f, "houseId") == num(h, "id") && mine(f, "uid", me)
                                && f.get("addtime").getAsString().compareTo(since) >= 0).isEmpty()).count());
            }
        }));
        server.route("homePage/findReportList.do", (call, s) -> {
            JsonObject me = s.user(call);
            if (me == null) {
                return StandInServer.fail("请重新登录");
            }
            List<JsonObject> rows = all(s, "reports", r -> mine(r, "userId", me)
                    && String.valueOf(due(r)).equals(call.get("status"))
                    && StandInServer.mentions(r, call.get("search"), "propertyName", "name", "propertyUserName", "propertyUserPhone"));
            rows.sort((a, b) -> b.get("addtime").getAsString().compareTo(a.get("addtime").getAsString()));
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
    }

    private interface Count {
        void fill(JsonObject me, JsonObject reply);
    }

    /** A reply with the figures the count puts in it, for the signed-in user. */
    private static JsonElement counts(StandInServer s, StandInServer.Call call, Count count) {
        JsonObject me = s.user(call);
        if (me == null) {
            return StandInServer.fail("请重新登录");
        }
        JsonObject reply = StandInServer.ok("", null);
        count.fill(me, reply);
        return reply;
    }

    /** The report's state on the home page: 1 in progress, 2 about to expire, 3 expired; 0 when it is done. */
    static int due(JsonObject report) {
        int step = num(report, "status");
        if (step < 1 || step > 4) {
            return 0;
        }
        String limit = report.has("limittime") ? report.get("limittime").getAsString() : "";
        if (limit.isEmpty()) {
            return 1;
        }
        LocalDate today = LocalDate.now();
        LocalDate due = LocalDate.parse(limit.substring(0, 10));
        return due.isBefore(today) ? 3 : due.isAfter(today.plusDays(DUE_SOON)) ? 1 : 2;
    }

    /** num1 all, num2 quality, num3 today's new houses of the status (the rows the 新增房源 tile's list shows). */
    private static void houses(StandInServer s, JsonObject reply, int status) {
        reply.addProperty("num1", houses(s, status, h -> true).size());
        reply.addProperty("num2", houses(s, status, h -> num(h, "isQuality") == 1).size());
        reply.addProperty("num3", houses(s, status, HouseApi::addedToday).size());
    }

    private static List<JsonObject> houses(StandInServer s, int status, Predicate<JsonObject> which) {
        return all(s, "houses", h -> num(h, "status") == status && which.test(h));
    }

    private static boolean mine(JsonObject record, String field, JsonObject me) {
        return num(record, field) == me.get("id").getAsInt();
    }

    /** A number field of the record; 0 where the record has none. */
    private static int num(JsonObject record, String field) {
        return record.has(field) && !record.get(field).isJsonNull() ? record.get(field).getAsInt() : 0;
    }

    private static List<JsonObject> all(StandInServer s, String kind, Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.records(kind)) {
            if (which.test(e.getAsJsonObject())) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }
}
