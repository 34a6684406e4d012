// Stand-in for the dhroid library's reply wrapper (not served by any registry): reads the server's
// JSON envelope {"success":…, "message":…, "datas":…} with Gson.
package net.duohuo.dhroid.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class Response {

    private static final Gson GSON = new Gson();

    public boolean success;
    public String result;
    public String data;

    private String msg;
    private JsonElement root;
    private JsonElement datas;

    public Response(String result) {
        this.result = result;
        try {
            root = JsonParser.parseString(result);
        } catch (RuntimeException e) {
            root = null;
        }
        if (root != null && root.isJsonObject()) {
            JsonObject object = root.getAsJsonObject();
            JsonElement s = object.get("success");
            success = s != null && s.isJsonPrimitive() && s.getAsBoolean();
            msg = text(object.get("message"));
            datas = object.get("datas");
            data = text(datas);
        }
    }

    /** A failed request, or a reply that is no JSON object or array. */
    static Response error(String result) {
        Response response = new Response(null);
        response.result = result;
        response.msg = "网络错误";
        return response;
    }

    boolean isReadable() {
        return root != null && (root.isJsonObject() || root.isJsonArray());
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public <T> T model(Class<T> clazz) {
        return GSON.fromJson(root, clazz);
    }

    public <T> T modelData(Class<T> clazz) {
        return GSON.fromJson(datas, clazz);
    }

    public <T> List<T> listData(Class<T> clazz) {
        return toList(datas, clazz);
    }

    public <T> List<T> list(Class<T> clazz) {
        return toList(root, clazz);
    }

    private static <T> List<T> toList(JsonElement element, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(GSON.fromJson(item, clazz));
            }
        }
        return list;
    }

    private static String text(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
