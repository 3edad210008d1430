/*
 * Builds report addresses from the configured base URL and POSTs bodies to them, with every
 * request going through one private send method. Plain JSON bodies go straight to send. File
 * uploads first build a multipart body in memory: a JSON part, then a part holding one zip of the
 * files. Every outcome comes back as a ReportResult, and a code of -1 stands for no request made
 * or a failed request. An empty base URL makes every address empty, so send returns -1 before any
 * connection is opened.
 */
package com.ralnevan.insight.crashstore;

import android.text.TextUtils;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.upload.UploadState;
import com.ralnevan.insight.util.CrashFiles;
import com.ralnevan.insight.util.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends reports over HTTP to the addresses under the host's report URL: JSON bodies, and
 * multipart bodies that add a zip of attached files. With no report URL nothing is sent.
 */
public final class ReportSender {
    public static volatile boolean sReportStarted;
    /**
     * The same text marks the part delimiters in the body and goes into the Content-Type header,
     * so both places must keep using this one constant.
     */
    private static final String BOUNDARY = "insight-report-boundary";

    public enum NetworkType {
        NONE, WIFI, MOBILE_3G, MOBILE_4G, MOBILE_5G, OTHER
    }

    /**
     * Holds the HTTP status and the reply bytes; -1 with a null reply when nothing was received.
     */
    public static final class ReportResult {
        private final int code;
        private final byte[] reply;

        ReportResult(int code) {
            this(code, null);
        }

        ReportResult(int code, byte[] reply) {
            this.code = code;
            this.reply = reply;
        }

        /**
         * Only 2xx counts, so 404 and the -1 failure code both give false.
         */
        public boolean isSuccess() {
            return code >= 200 && code < 300;
        }
    }

    private static String url(String path) {
        String base = AppConfig.getConfig().getReportUrl();
        // With base "B", getUrl gives "B/crash"; with an empty base every getter gives "", which
        // send treats as no destination.
        return TextUtils.isEmpty(base) ? "" : base + path;
    }

    public static String getUrl() {
        return url("/crash");
    }

    public static String getLaunchUrl() {
        return url("/launch");
    }

    public static String getLogUrl() {
        return url("/log");
    }

    public static String getUploadUrl() {
        return url("/upload");
    }

    public static String getAttachUploadUrl() {
        return url("/attach");
    }

    public static String getDefaultUrl() {
        return url("/report");
    }

    public static String getSessionId() {
        return AppConfig.getSessionId();
    }

    /**
     * The scene flag of a stored report: false for crash logs, true for events.
     */
    public static boolean getDefaultOption() {
        return false;
    }

    public static boolean getEventOption() {
        return true;
    }

    public static ReportResult post(String url, String json) {
        return send(url, "application/json", json.getBytes());
    }

    /**
     * The server's reply to the body, sent with the content type (JSON when null); null when the
     * request failed.
     */
    public static byte[] post(String url, String contentType, byte[] body) {
        // A null content type falls back to JSON.
        ReportResult result = send(url, contentType == null ? "application/json" : contentType, body);
        // A non-2xx reply body is dropped, so callers cannot tell an error reply from a failed
        // connection.
        return result.isSuccess() ? result.reply : null;
    }

    public static ReportResult upload(String url, String json) {
        return post(url, json);
    }

    public static ReportResult uploadEvent(String url, String json) {
        return post(url, json);
    }

    public static ReportResult upload(String url, String json, File file, File dir) {
        return uploadWithFiles(url, json, file, dir);
    }

    /**
     * A multipart body: the JSON, then one zip of the files that exist.
     */
    public static ReportResult uploadWithFiles(String url, String json, File... files) {
        try {
            List<File> present = new ArrayList<>();
            for (File file : files) {
                // Null and nonexistent files are left out of the zip rather than failing the
                // upload.
                if (file != null && file.exists()) {
                    present.add(file);
                }
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // First part: the JSON named "json", closed by CRLF before the next delimiter.
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"json\"\r\n"
                    + "Content-Type: application/json\r\n\r\n" + json + "\r\n").getBytes());
            body.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"files.zip\"\r\n"
                    + "Content-Type: application/zip\r\n\r\n").getBytes());
            ByteArrayOutputStream zip = new ByteArrayOutputStream();
            // The zip is built fully in memory and copied into the body, so the whole upload is
            // held in memory twice before sending.
            CrashFiles.zipFiles(zip, present.toArray(new File[0]));
            body.write(zip.toByteArray());
            body.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes());
            return send(url, "multipart/form-data; boundary=" + BOUNDARY, body.toByteArray());
        } catch (Throwable e) {
            return new ReportResult(-1);
        }
    }

    /**
     * A stored report file's body, with its id, state and tags as query parameters.
     */
    public static boolean uploadFile(String url, String body, String id, String state, List<String> tags) {
        if (body == null) {
            return false;
        }
        // For id "a", state "s" and tags [x, y] the query is "?id=a&state=s&tags=x,y"; null tags
        // give "tags=".
        String query = "?id=" + id + "&state=" + state + "&tags=" + (tags == null ? "" : TextUtils.join(",", tags));
        // An empty url is kept empty so send returns -1 instead of posting to a bare query string.
        return post(TextUtils.isEmpty(url) ? url : url + query, body).isSuccess();
    }

    private static ReportResult send(String url, String contentType, byte[] body) {
        if (TextUtils.isEmpty(url)) {
            return new ReportResult(-1);
        }
        // Called before the try, with end in finally, so each begin that runs is matched by
        // exactly one end, even on failure.
        UploadState.begin();
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each wait at most 10 seconds.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns -1 at end of stream.
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                reply.write(buffer, 0, n);
            }
            return new ReportResult(code, reply.toByteArray());
        } catch (Throwable e) {
            return new ReportResult(-1);
        } finally {
            // Closes the reply stream and then the connection before UploadState.end, on both
            // success and failure.
            IoUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
            UploadState.end();
        }
    }
}
