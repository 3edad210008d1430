/*
 * Sends one file plus optional text fields to a URL as a multipart HTTP POST over HTTPS and
 * reports the outcome through an UploadCallback. upload builds the body by hand: a boundary from a
 * random UUID, a file part whose headers are followed by the raw file bytes, one part per non-null
 * parameter, and a closing delimiter. The TLS socket factory comes from the platform's default
 * trust manager. The response body is read whole and passed to onSuccess for status 200 or to
 * onFailure otherwise, and anything thrown is reported as onFailure with -1.
 */
package com.bytedance.sdk.openadsdk.upload;

import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.json.FileUtils;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class MultipartUploader {

    /**
     * Runs on the calling thread, with a 10 s connect timeout and a 20 s read timeout. The URL
     * must be https, because the connection is cast to HttpsURLConnection; any failure ends up as
     * onFailure(-1). callback, params and headers may each be null.
     */
    public void upload(String urlString, File file,
                              Map<String, String> params,
                              UploadCallback callback, Map<String, String> headers) {

        HttpsURLConnection connection = null;
        DataOutputStream outputStream = null;
        /**
         * 	数据分割线
         */
        final String end = decrypt_string.decrypt(new int[]{498, 223, 223});
        final String separator = decrypt_string.decrypt(new int[]{49390, 227, 228});
        /**
         * 	请求的 key
         */
        final String requestKey = decrypt_string.decrypt(new int[]{36063, 156, 176, 177, 171, 186, 177, 171, 242, 139, 166, 175, 186});
        try {
            URL url = new URL(urlString);
            connection = (HttpsURLConnection) url.openConnection();
            // 设置传输方式
            connection.setRequestMethod("POST");
            connection.setReadTimeout(20000);
            connection.setConnectTimeout(10000);
            // post 请求数据
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            // A fresh boundary for each call. The content-type header and every delimiter line in
            // the body must carry this same value, or the server cannot split the parts.
            final String boundaryString = UUID.randomUUID().toString();
            // 添加请求头信息
            if (headers != null) {
                for (Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // Set after the caller headers, and setRequestProperty replaces earlier values, so
            // this value wins over a caller header of the same name.
            connection.setRequestProperty(
                    requestKey,
                    decrypt_string.decrypt(new int[]{60512, 13, 21, 12, 20, 9, 16, 1, 18, 20, 79, 6, 15, 18, 13, 77, 4, 1, 20, 1, 91, 2, 15, 21, 14, 4, 1, 18, 25, 93}) + boundaryString);
            // 设置 SSLSocketFactory
            connection.setSSLSocketFactory(createSslSocketFactory(defaultTrustManager()));
            // 建立连接
            connection.connect();
            // 获取它的输出流，其实也就是 Post 请求实体了
            outputStream = new DataOutputStream(connection.getOutputStream());
            // 构建请求实体
            outputStream.writeBytes(end + boundaryString + separator);
            outputStream.writeBytes(decrypt_string.decrypt(new int[]{32333, 14, 34, 35, 57, 40, 35, 57, 96, 9, 36, 62, 61, 34, 62, 36, 57, 36, 34, 35, 119, 109, 43, 34, 63, 32, 96, 41, 44, 57, 44, 118, 109, 35, 44, 32, 40, 112, 111, 33, 34, 42, 11, 36, 33, 40, 111, 118, 109, 43, 36, 33, 40, 35, 44, 32, 40, 112, 111}) +
                    file.getName() +
                    decrypt_string.decrypt(new int[]{13455, 173}) +
                    separator);
            outputStream.writeBytes(decrypt_string.decrypt(new int[]{51830, 53, 25, 24, 2, 19, 24, 2, 91, 34, 15, 6, 19, 76, 86, 27, 3, 26, 2, 31, 6, 23, 4, 2, 89, 16, 25, 4, 27, 91, 18, 23, 2, 23}) + separator);
            // The declared length is file.length() read before the copy below; two separators
            // close the header block of the file part.
            outputStream.writeBytes(decrypt_string.decrypt(new int[]{56606, 93, 113, 112, 106, 123, 112, 106, 51, 82, 123, 112, 121, 106, 118, 36, 62}) + file.length() + separator + separator);
            outputStream.flush();
            // 读取文件内容
            FileUtils.copyFileToStream(outputStream, file);
            outputStream.writeBytes(separator);
            /**
             * 设置参数
             */
            if (params != null) {
                Set<Entry<String, String>> entrys = params.entrySet();
                for (Entry<String, String> entry : entrys) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries with a null key or a null value are skipped rather than written as
                    // empty fields.
                    if (value != null && key != null) {
                        writeFormField(outputStream, key, value, boundaryString);
                    }
                }
            }
            // Unlike the opening delimiter, the closing one also adds end after the boundary,
            // marking that no more parts follow.
            outputStream.writeBytes(end + boundaryString + end + separator);
            // 发送请求
            outputStream.flush();
            // Closing finishes the request body before readResponse asks for the status;
            // closeQuietly in finally later meets an already closed stream.
            outputStream.close();

            // 读取返回内容
            readResponse(connection, callback);
        } catch (Throwable throwable) {
            // A bad URL, a non-HTTPS connection, a socket factory failure, I/O errors and error
            // responses all land here and are reported as -1 with the exception message, which may
            // be null.
            Logger2.e(decrypt_string.decrypt(new int[]{13291, 163, 159, 159, 155, 152}), throwable);
            if (callback != null) {
                callback.onFailure(-1, throwable.getMessage());
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            FileUtils.closeQuietly(outputStream);
        }
    }

    /**
     * Initializes an SSLContext for the named protocol with no key managers, the given trust
     * manager as its only one and the default random source. Any failure becomes a
     * RuntimeException, which upload's catch reports as onFailure(-1).
     */
    private static SSLSocketFactory createSslSocketFactory(
            X509TrustManager trustManager) {
        try {
            SSLContext sslContext = SSLContext.getInstance(decrypt_string.decrypt(new int[]{7485, 105, 113, 110}));
            sslContext.init(null, new TrustManager[]{trustManager}, null);

            return sslContext.getSocketFactory();
        } catch (Throwable e) {
            throw new RuntimeException(
                    decrypt_string.decrypt(new int[]{61959, 73, 104, 39, 84, 126, 116, 115, 98, 106, 39, 83, 75, 84}),
                    e);
        }
    }

    /**
     * Initializes the platform's default TrustManagerFactory with a null KeyStore, so it uses the
     * system trust store, and requires exactly one manager that is an X509TrustManager. Any
     * failure, including a different count or type, is logged and turns into null, which upload
     * passes to createSslSocketFactory.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory
                    .getTrustManagers();
            if (trustManagers.length != 1
                    || !(trustManagers[0] instanceof X509TrustManager)) {
                throw new IllegalStateException(
                        decrypt_string.decrypt(new int[]{15454, 11, 48, 59, 38, 46, 59, 61, 42, 59, 58, 126, 58, 59, 56, 63,
                                43, 50, 42, 126, 42, 44, 43, 45, 42, 126, 51, 63, 48, 63, 57, 59, 44, 45, 100})
                                + Arrays.toString(trustManagers));
            }
            return (X509TrustManager) trustManagers[0];
        } catch (Throwable e) {
            Logger2.e(decrypt_string.decrypt(new int[]{47088, 184, 132, 132, 128, 131}), new Object[]{e});
            return null;
        }
    }

    /**
     * 提交参数
     */
    private void writeFormField(DataOutputStream outputStream, String name,
                                String value, String boundary) throws IOException {

        // Each field becomes its own part: a delimiter line with the boundary, a disposition
        // header holding the name, a length header, then the value. writeBytes keeps only the low
        // eight bits of each char, so value.length() matches the bytes sent only when every char
        // fits in one byte.
        String separator = decrypt_string.decrypt(new int[]{10154, 167, 160});

        outputStream.writeBytes(separator + decrypt_string.decrypt(new int[]{50836, 185, 185}) + boundary + separator
                + decrypt_string.decrypt(new int[]{28077, 238, 194, 195, 217, 200, 195, 217, 128, 233, 196, 222, 221, 194, 222, 196, 217, 196, 194, 195, 151, 141, 203, 194, 223, 192, 128, 201, 204, 217, 204, 150, 141, 195, 204, 192, 200, 144, 143}) +
                name + decrypt_string.decrypt(new int[]{42297, 27, 2}) + separator
                + decrypt_string.decrypt(new int[]{53549, 110, 66, 67, 89, 72, 67, 89, 0, 97, 72, 67, 74, 89, 69, 23, 13}) +
                value.length() + separator + separator + value
                + separator);
    }

    /**
     * 读取服务器响应的内容
     */
    private void readResponse(HttpURLConnection connection, UploadCallback listener) throws IOException {
        int code = connection.getResponseCode();
        // HttpURLConnection throws here for status 400 and above, so those responses reach
        // upload's catch as -1. onFailure with the real code is reached only for other non-200
        // codes, such as 204 or 304.
        InputStream inputStream = connection.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String tmpString;
        while ((tmpString = bufferedReader.readLine()) != null) {
            sb.append(tmpString);
        }
        // Only exactly 200 counts as success; for example, a 201 goes to onFailure with 201 and
        // the body read above.
        if (code == HttpURLConnection.HTTP_OK) {
            if (listener != null) {
                listener.onSuccess(sb.toString());
            }
        } else {
            if (listener != null) {
                listener.onFailure(code, sb.toString());
            }
        }
    }

    /**
     * Receives the result of upload on the thread that called it. onSuccess gets the full response
     * text for status 200. onFailure gets the status code and body for other readable responses,
     * or -1 and the exception message when upload throws.
     */
    public interface UploadCallback {
        void onFailure(int code, String message);

        void onSuccess(String response);
    }
}
