// Stand-in backend: the account calls (sign in, SMS code, reset and change password, sign out,
// profile) and the version check, over the users kept in StandInServer's store.
package standin;

import com.google.gson.JsonObject;

final class AccountApi {

    static void register(StandInServer server) {
        server.route("user/login.do", (call, s) -> {
            JsonObject user = s.find("users", "user", call.get("userName"));
            if (user == null || !user.get("pwd").getAsString().equals(call.get("password"))) {
                return StandInServer.fail("用户名或密码错误");
            }
            user.addProperty("registrationId", call.get("registrationId"));
            JsonObject reply = StandInServer.ok("登录成功", null);
            reply.addProperty("token", s.issueToken(user.get("id").getAsInt()));
            reply.add("user", user);
            return reply;
        });
        server.route("user/getSmsCode.do", (call, s) -> {
            if (s.find("users", "phone", call.get("phone")) == null) {
                return StandInServer.fail("该手机号未注册");
            }
            s.newSmsCode(call.get("phone"));
            return StandInServer.ok("验证码已发送", null);
        });
        server.route("user/getPwd.do", (call, s) -> {
            String phone = call.get("userName");
            JsonObject user = s.find("users", "phone", phone);
            if (user == null || !call.get("code").equals(s.smsCode(phone))) {
                return StandInServer.fail("验证码错误");
            }
            s.useSmsCode(phone);
            user.addProperty("pwd", call.get("pwd"));
            return StandInServer.ok("修改密码成功", null);
        });
        server.route("user/updatePwd.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            if (!user.get("pwd").getAsString().equals(call.get("oldPwd"))) {
                return StandInServer.fail("原密码错误");
            }
            user.addProperty("pwd", call.get("newPwd"));
            return StandInServer.ok("修改密码成功", null);
        });
        server.route("user/logout.do", (call, s) -> {
            s.dropToken(call.get("token"));
            return StandInServer.ok("退出登录成功", null);
        });
        server.route("user/getUserInfo.do", (call, s) -> {
            JsonObject user = s.user(call);
            if (user == null) {
                return StandInServer.fail("请重新登录");
            }
            JsonObject info = user.deepCopy();
            JsonObject department = s.find("departments", "id", user.get("departmentId").getAsString());
            info.addProperty("departmentName", department == null ? "" : department.get("name").getAsString());
            info.remove("pwd");
            return StandInServer.ok("", info);
        });
        // The version check answers a bare array (the app reads it with Response.list).
        server.route("/VersionUpdate/CheckVersion", (call, s) -> s.records("versions"));
    }
}
