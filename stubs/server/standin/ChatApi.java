// Stand-in backend: the chat and colleague calls (ryChat/*): departments and their people, colleague search
// and detail, and the chat groups (lists, detail, members, create, join, remove, quit, dismiss, name and
// face), over the users, departments and groups kept in StandInServer's store. A group record keeps its
// owner (uid) and its member ids (members).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class ChatApi {

    static void register(StandInServer server) {
        server.route("ryChat/departmentList.do", (call, s) -> {
            if (s.user(call) == null) {
                return StandInServer.fail("请重新登录");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.records("departments")) {
                JsonObject row = new JsonObject();
                row.add("id", e.getAsJsonObject().get("id"));
                row.add("name", e.getAsJsonObject().get("name"));
                rows.add(row);
            }
            return StandInServer.ok("", rows);
        });
        server.route("ryChat/findUser.do", (call, s) -> {
            JsonArray rows = new JsonArray();
            for (JsonObject user : users(s)) {
                if (user.get("departmentId").getAsString().equals(call.get("id"))) {
                    rows.add(person(user));
                }
            }
            return StandInServer.ok("", rows);
        });
        server.route("ryChat/searchUsers.do", (call, s) -> {
            if (s.user(call) == null) {
                return StandInServer.fail("请重新登录");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject user : users(s)) {
                if (StandInServer.mentions(user, call.get("search"), "name", "phone")) {
                    rows.add(person(user));
                }
            }
            return StandInServer.ok("", StandInServer.page(rows, call));
        });
        server.route("ryChat/getUserById.do", (call, s) -> {
            JsonObject user = s.find("users", "id", call.get("id"));
            if (user == null) {
                return StandInServer.fail("该用户不存在");
            }
            JsonObject info = person(user);
            info.add("sex", user.get("sex"));
            info.add("phone", user.get("phone"));
            info.addProperty("email", user.has("email") ? user.get("email").getAsString() : "");
            JsonObject department = s.find("departments", "id", user.get("departmentId").getAsString());
            info.addProperty("departmentName", department == null ? "" : department.get("name").getAsString());
            return StandInServer.ok("", info);
        });
        server.route("ryChat/groupList.do", (call, s) -> {
            JsonObject me = s.user(call);
            if (me == null) {
                return StandInServer.fail("请重新登录");
            }
            JsonArray created = new JsonArray();
            JsonArray joined = new JsonArray();
            for (JsonElement e : s.records("groups")) {
                JsonObject group = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("id", group.get("id"));
                row.add("name", group.get("name"));
                row.add("face", group.get("face"));
                if (group.get("uid").equals(me.get("id"))) {
                    created.add(row);
                } else if (group.getAsJsonArray("members").contains(me.get("id"))) {
                    joined.add(row);
                }
            }
            JsonObject reply = StandInServer.ok("", null);
            reply.add("list1", created);
            reply.add("list2", joined);
            return reply;
        });
        server.route("ryChat/getGroupById.do", (call, s) -> {
            JsonObject group = s.find("groups", "id", call.get("id"));
            if (group == null) {
                return StandInServer.fail("该组群不存在");
            }
            List<String> faces = new ArrayList<>();
            for (JsonElement id : group.getAsJsonArray("members")) {
                JsonObject user = s.find("users", "id", id.getAsString());
                if (user != null) {
                    faces.add(user.get("face").getAsString());
                }
            }
            JsonObject info = new JsonObject();
            info.add("id", group.get("id"));
            info.add("uid", group.get("uid"));
            info.add("name", group.get("name"));
            info.add("face", group.get("face"));
            info.addProperty("userNum", group.getAsJsonArray("members").size());
            info.addProperty("userFaces", String.join(",", faces));
            return StandInServer.ok("", info);
        });
        server.route("ryChat/findGroupUser.do", (call, s) -> {
            JsonObject group = s.find("groups", "id", call.get("groupId"));
            if (s.user(call) == null || group == null) {
                return StandInServer.fail("该组群不存在");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement id : group.getAsJsonArray("members")) {
                JsonObject user = s.find("users", "id", id.getAsString());
                if (user != null) {
                    rows.add(person(user));
                }
            }
            return StandInServer.ok("", rows);
        });
        // The departments with the colleagues who can still be added: not the caller, and not a member
        // of the group when one is named.
        server.route("ryChat/findUserGroup.do", (call, s) -> {
            JsonObject me = s.user(call);
            if (me == null) {
                return StandInServer.fail("请重新登录");
            }
            JsonObject group = s.find("groups", "id", call.get("groupId"));
            JsonArray rows = new JsonArray();
            for (JsonElement d : s.records("departments")) {
                JsonObject department = d.getAsJsonObject();
                JsonArray users = new JsonArray();
                for (JsonObject user : users(s)) {
                    if (user.get("departmentId").equals(department.get("id")) && !user.get("id").equals(me.get("id"))
                            && (group == null || !group.getAsJsonArray("members").contains(user.get("id")))) {
                        users.add(person(user));
                    }
                }
                if (users.size() > 0) {
                    JsonObject row = new JsonObject();
                    row.add("id", department.get("id"));
                    row.add("name", department.get("name"));
                    row.addProperty("userNum", users.size());
                    row.add("users", users);
                    rows.add(row);
                }
            }
            return StandInServer.ok("", rows);
        });
        server.route("ryChat/createGroup.do", (call, s) -> {
            JsonObject me = s.user(call);
            if (me == null) {
                return StandInServer.fail("请重新登录");
            }
            if (call.get("groupName").trim().isEmpty()) {
                return StandInServer.fail("请输入群名称");
            }
            Set<Integer> members = new LinkedHashSet<>();
            members.add(me.get("id").getAsInt());
            members.addAll(picked(s, call));
            JsonObject group = new JsonObject();
            int id = s.nextId("groups");
            group.addProperty("id", id);
            group.addProperty("name", call.get("groupName").trim());
            group.addProperty("face", "");
            group.addProperty("introduce", "");
            group.add("uid", me.get("id"));
            group.add("members", ids(members));
            s.records("groups").add(group);
            JsonObject reply = StandInServer.ok("创建成功", null);
            reply.addProperty("groupId", id);
            return reply;
        });
        server.route("ryChat/joinGroup.do", (call, s) -> {
            JsonObject group = member(s, call);
            if (group == null) {
                return StandInServer.fail("您不在该组群中");
            }
            Set<Integer> members = memberIds(group);
            members.addAll(picked(s, call));
            group.add("members", ids(members));
            return StandInServer.ok("添加成功", null);
        });
        server.route("ryChat/outGroup.do", (call, s) -> {
            JsonObject group = owned(s, call);
            if (group == null) {
                return StandInServer.fail("您不是群主");
            }
            Set<Integer> removed = numbers(call.get("uids"));
            removed.remove(group.get("uid").getAsInt());
            Set<Integer> members = memberIds(group);
            members.removeAll(removed);
            group.add("members", ids(members));
            return StandInServer.ok("移出成功", null);
        });
        server.route("ryChat/quitGroup.do", (call, s) -> {
            JsonObject group = member(s, call);
            if (group == null) {
                return StandInServer.fail("您不在该组群中");
            }
            if (group.get("uid").equals(s.user(call).get("id"))) {
                return StandInServer.fail("群主不能退出组群");
            }
            group.getAsJsonArray("members").remove(s.user(call).get("id"));
            return StandInServer.ok("退出成功", null);
        });
        server.route("ryChat/dismissGroup.do", (call, s) -> {
            JsonObject group = owned(s, call);
            if (group == null) {
                return StandInServer.fail("您不是群主");
            }
            s.records("groups").remove(group);
            return StandInServer.ok("解散成功", null);
        });
        // Sets only the fields sent with a value: a rename sends an empty face, an avatar change an empty name.
        server.route("ryChat/setGroupFace.do", (call, s) -> {
            JsonObject group = member(s, call);
            if (group == null) {
                return StandInServer.fail("您不在该组群中");
            }
            for (String field : new String[]{"face", "introduce", "name"}) {
                if (!call.get(field).trim().isEmpty()) {
                    group.addProperty(field, call.get(field).trim());
                }
            }
            return StandInServer.ok("修改成功", null);
        });
    }

    private static List<JsonObject> users(StandInServer s) {
        List<JsonObject> users = new ArrayList<>();
        for (JsonElement e : s.records("users")) {
            users.add(e.getAsJsonObject());
        }
        return users;
    }

    /** A person row: id, name and face. */
    private static JsonObject person(JsonObject user) {
        JsonObject row = new JsonObject();
        row.add("id", user.get("id"));
        row.add("name", user.get("name"));
        row.add("face", user.get("face"));
        return row;
    }

    /** The group named by groupId when the caller is one of its members, else null. */
    private static JsonObject member(StandInServer s, StandInServer.Call call) {
        JsonObject me = s.user(call);
        JsonObject group = s.find("groups", "id", call.get("groupId"));
        return me == null || group == null || !group.getAsJsonArray("members").contains(me.get("id")) ? null : group;
    }

    /** The group named by groupId when the caller owns it, else null. */
    private static JsonObject owned(StandInServer s, StandInServer.Call call) {
        JsonObject me = s.user(call);
        JsonObject group = s.find("groups", "id", call.get("groupId"));
        return me == null || group == null || !group.get("uid").equals(me.get("id")) ? null : group;
    }

    /** The users named in "ids"/"uids" and everyone in the departments named in "dpIds". */
    private static Set<Integer> picked(StandInServer s, StandInServer.Call call) {
        Set<Integer> picked = numbers(call.get("ids") + "," + call.get("uids"));
        Set<Integer> departments = numbers(call.get("dpIds"));
        for (JsonObject user : users(s)) {
            if (departments.contains(user.get("departmentId").getAsInt())) {
                picked.add(user.get("id").getAsInt());
            }
        }
        picked.removeIf(id -> s.find("users", "id", String.valueOf(id)) == null);
        return picked;
    }

    private static Set<Integer> memberIds(JsonObject group) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement id : group.getAsJsonArray("members")) {
            ids.add(id.getAsInt());
        }
        return ids;
    }

    /** The numbers of a comma-separated list such as "4,7," (empty parts and "null" left out). */
    private static Set<Integer> numbers(String list) {
        Set<Integer> numbers = new LinkedHashSet<>();
        for (String part : list.split(",")) {
            if (part.trim().matches("\\d+")) {
                numbers.add(Integer.parseInt(part.trim()));
            }
        }
        return numbers;
    }

    private static JsonArray ids(Set<Integer> ids) {
        JsonArray array = new JsonArray();
        for (Integer id : ids) {
            array.add(new JsonPrimitive(id));
        }
        return array;
    }
}
