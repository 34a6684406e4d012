// Stand-in backend: the 我的 page's calls: announcements (user/findNotice.do), feedback (user/feedback.do)
// and the system messages a push brought (user/findPushMsg.do, user/setRead.do), over the records
// "notices", "feedbacks" and "pushMsgs". It also turns the seed's day offsets ("daysAgo") of this
// group's kinds into dates of the day the stand-in starts.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class MeApi {

    static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static void register(StandInServer server) {
        server.route("user/findNotice.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.records("notices")) {
                int department = e.getAsJsonObject().get("departmentId").getAsInt();
                if (department == 0 || department == user.get("departmentId").getAsInt()) {
                    rows.add(e.getAsJsonObject());
                }
            }
            rows.sort(Comparator.comparing((JsonObject o) -> o.get("addtime").getAsString()).reversed());
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
        server.route("user/feedback.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null || call.get("content").isEmpty()) {
                return StandInServer.fail(user == null ? "请重新登录" : "请输入反馈内容");
            }
            JsonObject feedback = new JsonObject();
            feedback.addProperty("id", s.nextId("feedbacks"));
            feedback.addProperty("uid", user.get("id").getAsInt());
            feedback.addProperty("content", call.get("content"));
            feedback.addProperty("addtime", LocalDateTime.now().format(MINUTES));
            s.records("feedbacks").add(feedback);
            return StandInServer.ok("反馈成功", null);
        });
        server.route("user/findPushMsg.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            List<JsonObject> rows = mine(s, "pushMsgs", user);
            rows.sort(Comparator.comparing((JsonObject o) -> o.get("addtime").getAsString()).reversed());
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
        server.route("user/setRead.do", (call, s) -> {
            JsonObject user = s.user(call);
            JsonObject message = s.find("pushMsgs", "id", call.get("pushId"));
            if (user == null || message == null || message.get("uid").getAsInt() != user.get("id").getAsInt()) {
                return StandInServer.fail("消息不存在");
            }
            message.addProperty("isRead", 1);
            return StandInServer.ok("", null);
        });
        for (String kind : new String[]{"pushMsgs", "outPlans", "dmSheets", "dmMaterials", "dmShares", "dmReads"}) {
            for (JsonElement e : server.records(kind)) {
                dated(e.getAsJsonObject());
            }
        }
    }

    /** The records of a kind whose "uid" is the user's id. */
    static List<JsonObject> mine(StandInServer s, String kind, JsonObject user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : s.records(kind)) {
            if (e.getAsJsonObject().get("uid").getAsInt() == user.get("id").getAsInt()) {
                rows.add(e.getAsJsonObject());
            }
        }
        return rows;
    }

    /**
     * A seed record's "daysAgo" (with "at", the time of day) becomes the record's own time field: "outtime"
     * (a date) for plans, "time" and "addtime" (epoch seconds) for DM records, "addtime" (to the minute) for messages.
     */
    private static void dated(JsonObject record) {
        if (!record.has("daysAgo")) {
            return;
        }
        LocalDateTime at = LocalDate.now().minusDays(record.remove("daysAgo").getAsInt())
                .atTime(LocalTime.parse(record.has("at") ? record.remove("at").getAsString() : "09:00"));
        long seconds = at.atZone(ZoneId.systemDefault()).toEpochSecond();
        if (record.has("type") && record.has("houseId")) {
            record.addProperty("outtime", at.toLocalDate().toString());
        } else if (record.has("content")) {
            record.addProperty("addtime", at.format(MINUTES));
        } else if (record.has("topic")) {
            record.addProperty("addtime", String.valueOf(seconds));
        } else {
            record.addProperty("time", seconds);
        }
    }
}
