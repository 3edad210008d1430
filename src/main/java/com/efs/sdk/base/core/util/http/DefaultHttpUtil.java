/*
 * Sends HTTP GET and POST requests through HttpURLConnection and wraps each outcome in an
 * HttpResponse holding the status code, the body text and the requested URL. Each public method
 * opens its connection through openConnection, which applies timeouts and caller headers. It then
 * hands the connection to readResponse and releases it in closeConnection from a finally block.
 * GET retries up to three times when setup or connect fails, while both POST forms make a single
 * attempt. File and byte-array uploads share postFormData, which frames the payload between
 * decoded constant lines. Failures before the response is read become negative codes: -2 for an
 * unknown host and -3 for a socket timeout.
 */
package com.efs.sdk.base.core.util.http;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.decrypt_string;
import com.efs.sdk.base.core.util.FileUtil;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.http.HttpResponse;
import com.efs.sdk.base.http.IHttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.Map;

/**
 * A single shared instance is reached through getInstance. The class keeps no mutable fields, so
 * each call builds its own connection and response objects.
 */
public final class DefaultHttpUtil implements IHttpUtil {
    @NonNull
    @Override
    public final HttpResponse get(String str, Map<String, String> map) {
        // The three decoded strings are the log tag and the message pieces that the catch blocks
        // place around the URL.
        String messageSuffix = decrypt_string.decrypt(new int[]{9601, 166, 161, 228, 243, 243, 238, 243});
        String messagePrefix = decrypt_string.decrypt(new int[]{36777, 206, 204, 221, 137, 219, 204, 216, 220, 204, 218, 221, 137, 142});
        String logTag = decrypt_string.decrypt(new int[]{21786, 127, 124, 105, 52, 111, 110, 115, 118, 52, 114, 110, 110, 106});
        // Created before the loop, so a failure code set by a catch carries into the next attempt
        // and, after the last one, into the returned response. A completed read replaces it.
        HttpResponse httpResponse = new HttpResponse();
        int attempt = 0;
        // Up to three attempts; a request that completes ends the loop
        while (attempt < 3) {
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = openConnection(str, map);
                // openConnection turns output on for every request, so switching it off here keeps
                // this a GET without a body.
                httpURLConnection.setRequestMethod("GET");
                httpURLConnection.setDoOutput(false);
                httpURLConnection.setInstanceFollowRedirects(true);
                // A header set here replaces any caller-supplied entry with the same name, because
                // setRequestProperty overwrites rather than appends.
                httpURLConnection.setRequestProperty(decrypt_string.decrypt(new int[]{56303, 172, 128, 129, 129, 138, 140, 155, 134, 128, 129}), decrypt_string.decrypt(new int[]{28961, 66, 77, 78, 82, 68}));
                // Only failures up to and including connect reach the catches below and cause a
                // retry. readResponse catches its own errors, so a failed read still breaks the
                // loop.
                httpURLConnection.connect();
                httpResponse = readResponse(httpURLConnection);
                break;
            } catch (UnknownHostException e) {
                // Example: a host that cannot be resolved on all three attempts returns code -2
                // with the URL set.
                httpResponse.setHttpCode(-2);
                Log.e(logTag, messagePrefix + str + decrypt_string.decrypt(new int[]{56159, 120, 127, 58, 45, 45, 48, 45, 74835, 127, 50, 62, 38, 61, 58, 127, 49, 58, 43, 40, 48, 45, 52, 127, 54, 44, 127, 59, 54, 44, 60, 48, 49, 49, 58, 60, 43}), e);
            } catch (SocketTimeoutException e) {
                httpResponse.setHttpCode(-3);
                Log.e(logTag, decrypt_string.decrypt(new int[]{65410, 242, 237, 241, 246, 162, 228, 235, 238, 231, 162, 165}) + str + messageSuffix, e);
            } catch (Throwable th) {
                // Any other error leaves the code as an earlier attempt or HttpResponse's
                // constructor left it, then retries.
                Log.e(logTag, messagePrefix + str + messageSuffix, th);
            } finally {
                // Runs after success and after each failed attempt, so every retry opens a fresh
                // connection and the previous one is released.
                closeConnection(httpURLConnection);
            }
            attempt++;
        }
        // The URL is attached whether the request succeeded or every attempt failed.
        httpResponse.setReqUrl(str);
        return httpResponse;
    }

    @NonNull
    @Override
    public final HttpResponse post(@NonNull String str, @Nullable Map<String, String> map, @NonNull byte[] bArr) {
        String messageSuffix = decrypt_string.decrypt(new int[]{5306, 157, 154, 223, 200, 200, 213, 200});
        String logTag = decrypt_string.decrypt(new int[]{61933, 136, 139, 158, 195, 152, 153, 132, 129, 195, 133, 153, 153, 157});
        HttpResponse httpResponse = new HttpResponse();
        OutputStream outputStream = null;
        HttpURLConnection httpURLConnection = null;
        try {
            // Only one attempt is made here, with no retry loop as in get.
            httpURLConnection = openConnection(str, map);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty(decrypt_string.decrypt(new int[]{10954, 137, 165, 164, 164, 175, 169, 190, 163, 165, 164}), decrypt_string.decrypt(new int[]{12429, 238, 225, 226, 254, 232}));
            // Getting the output stream opens the connection, so an unknown host or a connect
            // timeout surfaces here as code -2 or -3.
            outputStream = httpURLConnection.getOutputStream();
            // The whole array is written in one call. readResponse then completes the request and
            // reads the reply.
            outputStream.write(bArr);
            httpResponse = readResponse(httpURLConnection);
        } catch (UnknownHostException e) {
            httpResponse.setHttpCode(-2);
            Log.e(logTag, decrypt_string.decrypt(new int[]{46531, 179, 172, 176, 183, 227, 167, 162, 183, 162, 227, 183, 172, 227, 228}) + str + decrypt_string.decrypt(new int[]{62860, 171, 172, 233, 254, 254, 227, 254, 68224, 172, 225, 237, 245, 238, 233, 172, 226, 233, 248, 251, 227, 254, 231, 172, 229, 255, 172, 232, 229, 255, 239, 227, 226, 226, 233, 239, 248}), e);
        } catch (SocketTimeoutException e) {
            httpResponse.setHttpCode(-3);
            Log.e(logTag, decrypt_string.decrypt(new int[]{32059, 75, 84, 72, 79, 27, 93, 82, 87, 94, 27, 28}) + str + messageSuffix, e);
        } catch (Throwable th) {
            Log.e(logTag, decrypt_string.decrypt(new int[]{44836, 84, 75, 87, 80, 4, 64, 69, 80, 69, 4, 3}) + str + messageSuffix, th);
        } finally {
            // The output stream is closed before the connection is disconnected.
            FileUtil.safeClose(outputStream);
            closeConnection(httpURLConnection);
        }
        httpResponse.setReqUrl(str);
        return httpResponse;
    }

    @NonNull
    @Override
    public final HttpResponse post(@NonNull String str, @Nullable Map<String, String> map, @NonNull File file) {
        // Passing a null byte array makes postFormData send the file's contents.
        return postFormData(str, map, file, null);
    }

    @NonNull
    @Override
    public final HttpResponse postAsFile(String str, Map<String, String> map, byte[] bArr) {
        // Passing a null file makes postFormData send the array as the uploaded part.
        return postFormData(str, map, null, bArr);
    }

    /**
     * Holder class: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization creates it only once, even across threads.
     */
    static final class SingletonHolder {
        private static final DefaultHttpUtil INSTANCE = new DefaultHttpUtil();
    }

    private DefaultHttpUtil() {
    }

    public static DefaultHttpUtil getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Configures but does not connect. The connection is made by connect, by getOutputStream or by
     * the first response read.
     */
    private static HttpURLConnection openConnection(String str, Map<String, String> map) throws IOException {
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(str).openConnection();
        // Timeouts are in milliseconds: 15 s to connect and 10 s for each read.
        httpURLConnection.setConnectTimeout(15000);
        httpURLConnection.setReadTimeout(10000);
        httpURLConnection.setDoInput(true);
        // Output is enabled for all requests, and get turns it off again.
        httpURLConnection.setDoOutput(true);
        httpURLConnection.setUseCaches(false);
        // A null header map is treated as empty, so no caller headers are added.
        if (map == null) {
            map = Collections.emptyMap();
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
        }
        return httpURLConnection;
    }

    /**
     * Fills in the status code and body text. For a null connection it returns a fresh, untouched
     * HttpResponse.
     */
    private static HttpResponse readResponse(HttpURLConnection httpURLConnection) {
        HttpResponse httpResponse = new HttpResponse();
        if (httpURLConnection == null) {
            return httpResponse;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // The code is stored first, so it survives a failed body read. Example: for a 404
            // reply, the code becomes 404, getInputStream throws for the error status, the error
            // is logged and data stays unset.
            httpResponse.setHttpCode(httpURLConnection.getResponseCode());
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            // available() only sizes the initial buffer. The loop reads until end of stream either
            // way.
            byteArrayOutputStream = new ByteArrayOutputStream(inputStream.available());
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
            // The bytes become text using the platform default charset.
            httpResponse.data = byteArrayOutputStream.toString();
        } catch (Throwable th) {
            Log.e(decrypt_string.decrypt(new int[]{23133, 56, 59, 46, 115, 40, 41, 52, 49, 115, 53, 41, 41, 45}), decrypt_string.decrypt(new int[]{39665, 150, 148, 133, 209, 131, 148, 130, 129, 158, 159, 130, 148, 209, 148, 131, 131, 158, 131}), th);
        } finally {
            FileUtil.safeClose(inputStream);
            FileUtil.safeClose(byteArrayOutputStream);
        }
        return httpResponse;
    }

    private static void closeConnection(HttpURLConnection httpURLConnection) {
        if (httpURLConnection != null) {
            // Disconnect comes first. Fetching the input stream afterwards may throw, and that is
            // swallowed so cleanup never fails the caller.
            httpURLConnection.disconnect();
            try {
                FileUtil.safeClose(httpURLConnection.getInputStream());
            } catch (Throwable unused) {
            }
        }
    }

    @NonNull
    private static HttpResponse postFormData(@NonNull String str, @Nullable Map<String, String> map, @Nullable File file, @Nullable byte[] bArr) {
        String messageSuffix = decrypt_string.decrypt(new int[]{39073, 134, 129, 196, 211, 211, 206, 211});
        String messagePrefix = decrypt_string.decrypt(new int[]{63310, 62, 33, 61, 58, 110, 40, 39, 34, 43, 110, 105});
        String logTag = decrypt_string.decrypt(new int[]{11940, 193, 194, 215, 138, 209, 208, 205, 200, 138, 204, 208, 208, 212});
        HttpResponse httpResponse = new HttpResponse();
        HttpURLConnection httpURLConnection = null;
        OutputStream outputStream = null;
        DataOutputStream dataOutputStream = null;
        FileInputStream fileInputStream = null;
        try {
            httpURLConnection = openConnection(str, map);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty(decrypt_string.decrypt(new int[]{24644, 7, 43, 42, 42, 33, 39, 48, 45, 43, 42}), decrypt_string.decrypt(new int[]{43961, 218, 213, 214, 202, 220}));
            httpURLConnection.setRequestProperty(decrypt_string.decrypt(new int[]{57435, 24, 52, 53, 47, 62, 53, 47, 118, 15, 34, 43, 62}), decrypt_string.decrypt(new int[]{56998, 203, 211, 202, 210, 207, 214, 199, 212, 210, 137, 192, 201, 212, 203, 139, 194, 199, 210, 199, 157, 196, 201, 211, 200, 194, 199, 212, 223, 155, 139, 139, 139, 139, 241, 195, 196, 237, 207, 210, 224, 201, 212, 203, 228, 201, 211, 200, 194, 199, 212, 223, 246, 150, 244, 192, 220, 202, 192, 149, 148, 207, 244, 201, 235, 206, 203, 196}));
            outputStream = httpURLConnection.getOutputStream();
            dataOutputStream = new DataOutputStream(outputStream);
            dataOutputStream.writeBytes(decrypt_string.decrypt(new int[]{52186, 247, 247, 247, 247, 247, 247, 141, 191, 184, 145, 179, 174, 156, 181, 168, 183, 152, 181, 175, 180, 190, 187, 168, 163, 138, 234, 136, 188, 160, 182, 188, 233, 232, 179, 136, 181, 151, 178, 183, 184, 215, 208}));
            String separator = decrypt_string.decrypt(new int[]{7377, 220, 219});
            // The byte array takes precedence. The file is used only when the array is null and
            // the file exists on disk.
            if (bArr != null) {
                dataOutputStream.writeBytes(decrypt_string.decrypt(new int[]{40718, 77, 97, 96, 122, 107, 96, 122, 35, 74, 103, 125, 126, 97, 125, 103, 122, 103, 97, 96, 52, 46, 104, 97, 124, 99, 35, 106, 111, 122, 111, 53, 96, 111, 99, 107, 51, 44, 104, 103, 98, 107, 44, 53, 104, 103, 98, 107, 96, 111, 99, 107, 51, 44, 104, 44, 3, 4}));
                dataOutputStream.writeBytes(separator);
                dataOutputStream.write(bArr, 0, bArr.length);
            } else if (file != null && file.exists()) {
                // The part header embeds the file's own name between two decoded pieces.
                dataOutputStream.writeBytes(decrypt_string.decrypt(new int[]{56297, 170, 134, 135, 157, 140, 135, 157, 196, 173, 128, 154, 153, 134, 154, 128, 157, 128, 134, 135, 211, 201, 143, 134, 155, 132, 196, 141, 136, 157, 136, 210, 135, 136, 132, 140, 212, 203, 143, 128, 133, 140, 203, 210, 143, 128, 133, 140, 135, 136, 132, 140, 212, 203}) + file.getName() + decrypt_string.decrypt(new int[]{33828, 6, 41, 46}));
                dataOutputStream.writeBytes(separator);
                fileInputStream = new FileInputStream(file);
                // Copies in 4096-byte chunks until read returns -1. An empty file writes no
                // payload bytes, but the framing lines are still sent.
                byte[] buffer = new byte[4096];
                while (true) {
                    int read = fileInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    } else {
                        dataOutputStream.write(buffer, 0, read);
                    }
                }
            } else {
                // Nothing to upload: the request is not completed
                return httpResponse;
            }
            // The trailing separator and closing line are written for both payload kinds before
            // the response is read.
            dataOutputStream.writeBytes(separator);
            dataOutputStream.writeBytes(decrypt_string.decrypt(new int[]{43554, 15, 15, 15, 15, 15, 15, 117, 71, 64, 105, 75, 86, 100, 77, 80, 79, 96, 77, 87, 76, 70, 67, 80, 91, 114, 18, 112, 68, 88, 78, 68, 17, 16, 75, 112, 77, 111, 74, 79, 64, 15, 15, 47, 40}));
            httpResponse = readResponse(httpURLConnection);
        } catch (UnknownHostException e) {
            httpResponse.setHttpCode(-2);
            Log.e(logTag, messagePrefix + str + decrypt_string.decrypt(new int[]{16509, 90, 93, 24, 15, 15, 18, 15, 114545, 93, 16, 28, 4, 31, 24, 93, 19, 24, 9, 10, 18, 15, 22, 93, 20, 14, 93, 25, 20, 14, 30, 18, 19, 19, 24, 30, 9}), e);
        } catch (SocketTimeoutException e) {
            httpResponse.setHttpCode(-3);
            Log.e(logTag, messagePrefix + str + messageSuffix, e);
        } catch (Throwable th) {
            Log.e(logTag, messagePrefix + str + messageSuffix, th);
        } finally {
            // The connection is disconnected before the streams are closed. On the no-payload
            // return this still releases the connection that was opened.
            closeConnection(httpURLConnection);
            FileUtil.safeClose(outputStream);
            FileUtil.safeClose(dataOutputStream);
            FileUtil.safeClose(fileInputStream);
        }
        // Reached only after a payload was sent or an error was caught. The early no-payload
        // return leaves the URL unset.
        httpResponse.setReqUrl(str);
        return httpResponse;
    }
}
