/*
 * Builds a multipart body by hand on one HttpURLConnection: form fields first, then each file
 * under an indexed name, then the closing boundary, and only then reads the status and body.
 * replyStream is separate and picks a gzip or inflate reader for any connection from its
 * Content-Encoding.
 */
package com.taldebex.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * 图片上传: a multipart/form-data POST of form fields and files. Blocks, so call it off the main
 * thread.
 */
public class FileImageUpload {

    /**
     * Sends params as form fields and each file as "UploadForm[fileN]". Returns {status code, body},
     * or null when the request fails.
     */
    public static String[] multiParts(List<String> filePaths, String url, Map<String, String> params) {
        String boundary = UUID.randomUUID().toString();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(30 * 1000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", "utf-8");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // writeBytes keeps only the low byte of each char, so it is used only for
                    // ASCII framing; keys, values and file names go through UTF-8 bytes.
                    dos.writeBytes("--" + boundary + "\r\n");
                    dos.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes("utf-8"));
                    // A null value throws here; the catch below turns that into a null result.
                    dos.write(entry.getValue().getBytes("utf-8"));
                    dos.writeBytes("\r\n");
                }
            }
            // A null filePaths list throws too; an empty one sends just the fields. Files are
            // named UploadForm[file0], UploadForm[file1] and so on by list index.
            for (int i = 0; i < filePaths.size(); i++) {
                File file = new File(filePaths.get(i));
                dos.writeBytes("--" + boundary + "\r\n");
                dos.write(("Content-Disposition: form-data; name=\"UploadForm[file" + i + "]\"; filename=\""
                        + file.getName() + "\"\r\n").getBytes("utf-8"));
                dos.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8 * 1024];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        dos.write(buffer, 0, len);
                    }
                } finally {
                    // Closed in finally so a failed write doesn't leave the file open.
                    in.close();
                }
                dos.writeBytes("\r\n");
            }
            dos.writeBytes("--" + boundary + "--\r\n");
            dos.flush();
            dos.close();

            // Waits for the reply; a read timeout after 30 s throws and yields null.
            int code = conn.getResponseCode();
            // Status 400 and above has no input stream, so the error stream is read; it can be
            // null, which gives an empty body.
            InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (is != null) {
                byte[] buffer = new byte[8 * 1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                is.close();
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return new String[]{String.valueOf(code), new String(baos.toByteArray(), "utf-8")};
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The reply body of conn, unwrapped when the server sent it gzip- or deflate-encoded. */
    public static InputStream replyStream(HttpURLConnection conn) throws IOException {
        InputStream in = conn.getInputStream();
        // A missing Content-Encoding gives null, which equalsIgnoreCase treats as no match, so the
        // raw stream is returned.
        if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
            // The GZIPInputStream constructor reads the gzip header at once, so a bad header
            // throws IOException here.
            return new GZIPInputStream(in);
        } else if ("deflate".equalsIgnoreCase(conn.getContentEncoding())) {
            return new InflaterInputStream(in);
        }
        return in;
    }
}
