/*
 * Makes HTTP calls over HttpURLConnection with 10-second connect and read timeouts. request builds
 * a form body from the map and passes it to send, the byte post passes raw bytes the same way, and
 * isOnline issues a plain GET. send posts the body, accepts only a 200 reply, reads the whole
 * reply as UTF-8 and disconnects in every case.
 */
package com.xiaomi.onetrack.network;

import com.xiaomi.onetrack.util.ByteCodec;
import com.xiaomi.onetrack.util.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The tracker's HTTP calls: form and byte posts to its servers, and GET pings of monitor URLs.
 */
public class NetworkClient {
    private static final String TAG = "NetworkClient";
    private static final int TIMEOUT_MS = 10 * 1000;

    /**
     * Posts params as a form, values URL-encoded when urlEncode is set; returns the reply body.
     */
    public static String request(String url, Map<String, String> params, boolean urlEncode) throws IOException {
        StringBuilder form = new StringBuilder();
        // Pairs follow the map's iteration order. Only values are encoded, never keys: {q: "a b"}
        // with urlEncode gives "q=a+b", and without it gives "q=a b".
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as an empty one, giving "key=".
            String value = entry.getValue() == null ? "" : entry.getValue();
            form.append(entry.getKey()).append('=').append(urlEncode ? URLEncoder.encode(value, "UTF-8") : value);
        }
        return send(url, form.toString().getBytes(StandardCharsets.UTF_8), "application/x-www-form-urlencoded");
    }

    /**
     * Like request, but a failure gives null.
     */
    public static String post(String url, Map<String, String> params, boolean urlEncode) {
        try {
            // Only IOException is caught here; the encoding and malformed-URL errors that request
            // can throw are IOException subclasses, so they also give null.
            return request(url, params, urlEncode);
        } catch (IOException e) {
            Logger2.error(TAG, "post failed: " + e);
            return null;
        }
    }

    public static String post(String url, byte[] body) throws IOException {
        return send(url, body, "application/octet-stream");
    }

    /**
     * GETs the URL; true when the server answers 2xx.
     */
    public static boolean isOnline(String url) {
        HttpURLConnection connection = null;
        try {
            connection = open(url);
            int code = connection.getResponseCode();
            // Any 2xx code counts as online, unlike send, which accepts 200 only.
            return code >= 200 && code < 300;
        } catch (Exception e) {
            Logger2.error(TAG, "ping failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        // openConnection does not connect yet; the connection is made at getOutputStream or
        // getResponseCode.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        return connection;
    }

    private static String send(String url, byte[] body, String contentType) throws IOException {
        HttpURLConnection connection = open(url);
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body);
            // The request body is closed before the response code is read, and any error from
            // closing is swallowed.
            ByteCodec.closeQuietly(out);
            int code = connection.getResponseCode();
            // Only 200 passes here; a 204 or any other code, 2xx included, throws with the code in
            // its message.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            ByteCodec.closeQuietly(in);
            return reply.toString("UTF-8");
        } finally {
            // Runs on success and on every exception, so each send releases its connection.
            connection.disconnect();
        }
    }
}
