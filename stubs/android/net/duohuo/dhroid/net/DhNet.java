// Stand-in for the dhroid library's HTTP layer (not served by any registry): a form-encoded POST or
// GET over java.net.HttpURLConnection on a background thread; the reply reaches the NetTask on the
// main thread. The "InDialog" forms show a LoadDialog while the request runs.
package net.duohuo.dhroid.net;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import net.duohuo.dhroid.R;
import net.duohuo.dhroid.dialog.LoadDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class DhNet {

    private final String url;
    private final Map<String, Object> params;

    public DhNet(String url) {
        this(url, null);
    }

    public DhNet(String url, Map<String, Object> params) {
        this.url = url;
        this.params = params;
    }

    public void doPost(NetTask task) {
        execute("POST", task, false);
    }

    public void doGet(NetTask task) {
        execute("GET", task, false);
    }

    public void doPostInDialog(NetTask task) {
        execute("POST", task, true);
    }

    public void doGetInDialog(NetTask task) {
        execute("GET", task, true);
    }

    private void execute(final String method, final NetTask task, boolean inDialog) {
        final Handler main = new Handler(Looper.getMainLooper());
        final LoadDialog[] dialog = new LoadDialog[1];
        if (inDialog && task.context instanceof Activity) {
            runOnMain(main, new Runnable() {
                @Override
                public void run() {
                    dialog[0] = new LoadDialog(task.context, R.style.myDialog, "加载中...");
                    dialog[0].show();
                }
            });
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    String body = request(method);
                    response = new Response(body);
                    if (!response.isReadable()) {
                        response = Response.error(body);
                    }
                } catch (Exception e) {
                    response = Response.error(null);
                }
                final Response reply = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog[0] != null && dialog[0].isShowing()) {
                            dialog[0].dismiss();
                        }
                        if (reply.isReadable()) {
                            task.doInUI(reply, 0);
                        } else {
                            task.onError(reply);
                        }
                    }
                });
            }
        }).start();
    }

    private static void runOnMain(Handler main, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            main.post(runnable);
        }
    }

    private String request(String method) throws IOException {
        String query = encode();
        String target = url;
        if ("GET".equals(method) && query.length() > 0) {
            target = url + (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method);
            if ("POST".equals(method)) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " " + target);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private String encode() throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object value = entry.getValue();
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
