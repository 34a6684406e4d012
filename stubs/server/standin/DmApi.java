// Stand-in backend: DM material (odm/*). "dmTypes" are the material categories, "dmMaterials" the company's
// material, "dmSheets" the agents' own DM sheets (using a material, odm/useDm.do, makes one), "dmShares" each
// dispatch of a sheet (odm/shareMyDm.do) and "dmReads" each reading of a dispatched sheet (recorded by the
// company's share page, which is not rebuilt). Reads, uses, dispatches, the statistics and the ranking (of
// the users and "dmAgents", the city's other agents, who have DM sheets) are counted from these records.
// useDm.do and shareMyDm.do come as plain form fields (token, id).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class DmApi {

    static void register(StandInServer server) {
        server.route("odm/findDmTypes.do", (call, s) -> s.user(call) == null
                ? StandInServer.fail("请重新登录") : StandInServer.ok("", s.records("dmTypes")));
        server.route("odm/findDmList.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.records("dmMaterials")) {
                JsonObject material = e.getAsJsonObject().deepCopy();
                if (!call.get("type").matches("0?") && !material.get("type").getAsString().equals(call.get("type"))) {
                    continue;
                }
                List<JsonObject> sheets = sheetsOf(s, "materialId", material.get("id").getAsInt());
                int reads = 0;
                boolean used = false;
                for (JsonObject sheet : sheets) {
                    reads += count(s, "dmReads", "sheetId", sheet.get("id").getAsInt());
                    used |= sheet.get("uid").getAsInt() == user.get("id").getAsInt();
                }
                material.addProperty("useNum", sheets.size());
                material.addProperty("readNum", reads);
                material.addProperty("isUse", used ? 1 : 0);
                rows.add(material);
            }
            String order = call.get("order").equals("1") ? "readNum" : call.get("order").equals("2") ? "useNum" : "addtime";
            rows.sort(Comparator.comparing((JsonObject o) -> o.get(order).getAsLong()).reversed());
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
        server.route("odm/findMyDm.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject sheet : sheetsOf(s, "uid", user.get("id").getAsInt())) {
                JsonObject row = sheet.deepCopy();
                row.addProperty("readNum", count(s, "dmReads", "sheetId", sheet.get("id").getAsInt()));
                row.addProperty("shareNum", count(s, "dmShares", "sheetId", sheet.get("id").getAsInt()));
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JsonObject o) -> o.get("addtime").getAsLong()).reversed());
            JsonArray page = StandInServer.page(rows, call);
            return page.size() == 0 ? StandInServer.fail("没有更多数据了") : StandInServer.ok("", page);
        });
        server.route("odm/useDm.do", (call, s) -> {
            JsonObject user = s.user(call);
            JsonObject material = s.find("dmMaterials", "id", call.get("id"));
            if (user == null || material == null) {
                return StandInServer.fail(user == null ? "请重新登录" : "素材不存在");
            }
            JsonObject sheet = null;
            for (JsonObject mine : sheetsOf(s, "uid", user.get("id").getAsInt())) {
                sheet = mine.get("materialId").getAsInt() == material.get("id").getAsInt() ? mine : sheet;
            }
            if (sheet == null) {
                sheet = new JsonObject();
                int id = s.nextId("dmSheets");
                sheet.addProperty("id", id);
                sheet.addProperty("uid", user.get("id").getAsInt());
                sheet.addProperty("materialId", material.get("id").getAsInt());
                for (String key : new String[]{"topic", "describe", "imgpath"}) {
                    sheet.add(key, material.get(key));
                }
                sheet.addProperty("tokenid", "dm" + id + "u" + user.get("id").getAsInt());
                sheet.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
                s.records("dmSheets").add(sheet);
            }
            JsonObject reply = StandInServer.ok("", null);
            reply.addProperty("tokenid", sheet.get("tokenid").getAsString());
            return reply;
        });
        server.route("odm/shareMyDm.do", (call, s) -> {
            JsonObject user = s.user(call);
            JsonObject sheet = s.find("dmSheets", "id", call.get("id"));
            if (user == null || sheet == null || sheet.get("uid").getAsInt() != user.get("id").getAsInt()) {
                return StandInServer.fail("DM单不存在");
            }
            JsonObject share = new JsonObject();
            share.addProperty("id", s.nextId("dmShares"));
            share.addProperty("sheetId", sheet.get("id").getAsInt());
            share.addProperty("uid", user.get("id").getAsInt());
            share.addProperty("time", System.currentTimeMillis() / 1000);
            s.records("dmShares").add(share);
            return StandInServer.ok("派发成功", null);
        });
        server.route("odm/dataCount.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            LocalDate today = LocalDate.now();
            int[] days = new int[7];
            int all = 0;
            int month = 0;
            int week = 0;
            for (long time : times(s, user.get("id").getAsInt(), call.get("type").equals("2"))) {
                LocalDate day = Instant.ofEpochSecond(time).atZone(ZoneId.systemDefault()).toLocalDate();
                all++;
                month += day.withDayOfMonth(1).equals(today.withDayOfMonth(1)) ? 1 : 0;
                week += day.isBefore(today.with(DayOfWeek.MONDAY)) || day.isAfter(today) ? 0 : 1;
                long ago = today.toEpochDay() - day.toEpochDay();
                if (ago >= 0 && ago < 7) {
                    days[6 - (int) ago]++;
                }
            }
            JsonObject reply = StandInServer.ok("", null);
            reply.addProperty("countAll", all);
            reply.addProperty("countMonth", month);
            reply.addProperty("countWeek", week);
            reply.addProperty("countYesterDay", days[5]);
            for (int i = 0; i < 7; i++) {
                reply.addProperty("day" + (i + 1), days[i]);
            }
            return reply;
        });
        server.route("odm/countNum.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            JsonObject reply = StandInServer.ok("", null);
            for (String state : new String[]{"Pd", "Read"}) {
                String field = state.equals("Pd") ? "shareNum" : "readNum";
                List<JsonObject> city = ranking(s, 0, field);
                List<JsonObject> store = ranking(s, user.get("departmentId").getAsInt(), field);
                reply.addProperty("count" + state, times(s, user.get("id").getAsInt(), state.equals("Read")).size());
                reply.addProperty("orgRank" + state, rankOf(store, user));
                reply.addProperty("cityRank" + state, rankOf(city, user));
            }
            return reply;
        });
        server.route("odm/findRank.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            int department = call.get("type").equals("1") ? user.get("departmentId").getAsInt() : 0;
            JsonArray rows = new JsonArray();
            for (JsonObject agent : ranking(s, department, call.get("state").equals("2") ? "readNum" : "shareNum")) {
                rows.add(agent);
            }
            return StandInServer.ok("", rows);
        });
    }

    private static List<JsonObject> sheetsOf(StandInServer s, String field, int value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.records("dmSheets")) {
            if (e.getAsJsonObject().get(field).getAsInt() == value) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    private static int count(StandInServer s, String kind, String field, int value) {
        int n = 0;
        for (JsonElement e : s.records(kind)) {
            n += e.getAsJsonObject().get(field).getAsInt() == value ? 1 : 0;
        }
        return n;
    }

    /** The times of the agent's dispatches, or of the reads of the agent's sheets. */
    private static List<Long> times(StandInServer s, int uid, boolean reads) {
        List<Long> times = new ArrayList<>();
        for (JsonElement e : s.records(reads ? "dmReads" : "dmShares")) {
            JsonObject sheet = s.find("dmSheets", "id", e.getAsJsonObject().get("sheetId").getAsString());
            if (sheet != null && sheet.get("uid").getAsInt() == uid) {
                times.add(e.getAsJsonObject().get("time").getAsLong());
            }
        }
        return times;
    }

    /** The users and the other agents who have DM sheets (of one department, or all for 0) with their counts, highest first. */
    private static List<JsonObject> ranking(StandInServer s, int department, String field) {
        List<JsonObject> rows = new ArrayList<>();
        for (String kind : new String[]{"users", "dmAgents"}) {
            for (JsonElement e : s.records(kind)) {
                JsonObject agent = e.getAsJsonObject();
                if ((department == 0 || agent.get("departmentId").getAsInt() == department)
                        && !sheetsOf(s, "uid", agent.get("id").getAsInt()).isEmpty()) {
                    JsonObject row = new JsonObject();
                    row.addProperty("uid", agent.get("id").getAsInt());
                    row.add("name", agent.get("name"));
                    row.add("face", agent.get("face"));
                    row.addProperty("shareNum", times(s, agent.get("id").getAsInt(), false).size());
                    row.addProperty("readNum", times(s, agent.get("id").getAsInt(), true).size());
                    rows.add(row);
                }
            }
        }
        rows.sort(Comparator.comparing((JsonObject o) -> o.get(field).getAsInt()).reversed());
        return rows;
    }

    private static int rankOf(List<JsonObject> ranking, JsonObject user) {
        for (int i = 0; i < ranking.size(); i++) {
            if (ranking.get(i).get("uid").getAsInt() == user.get("id").getAsInt()) {
                return i + 1;
            }
        }
        return 0;
    }
}
