/*
 * Sends JSON POST requests to the SDK's servers. All string constants come from
 * decrypt_string.decrypt. The three synchronous methods share one pattern: selected entries are
 * pulled out of the caller's params and sent as request headers, the rest are wrapped under a
 * single key as the JSON body, and device and app details from DeviceInfoEncoder and RhSdkManager
 * are added as further headers. postJsonOkHttp uses the shared OkHttp client and throws on
 * failure, while postJsonUrlConnection and postSignedJsonUrlConnection use HttpURLConnection and
 * return an error string instead of throwing. reportEvent hashes its fields into a header and
 * hands the request to HttpHelper with a callback.
 */
package com.valtevio.rhsdk.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.valtevio.netsdk.RhSdkManager;
import com.valtevio.netsdk.SdkLogger;
import com.valtevio.rhsdk.display.DeviceInfoEncoder;

import com.valtevio.ydtxcore.callback.StringCallback;
import com.valtevio.ydtxcore.net.okhttp.HttpHelper;
import com.valtevio.ydtxcore.net.okhttp.OkHttpService;
import com.valtevio.ydtxcore.net.okhttp.impl.JsonRequestBody;
import com.valtevio.ydtxcore.util.HashUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static methods and no fields, so calls share nothing here beyond the singletons they
 * reach: RhSdkManager, OkHttpService and SdkLogger.
 */
public class HttpUtil {

    /**
     * 使用 OkHttp 发送 POST JSON 请求
     *
     * @param url    请求URL
     * @param params 请求参数
     * @return 响应内容字符串
     */
    public static String postJsonOkHttp(String url, Map<String, String> params) throws IOException {
        // Assigned only on the success branch. Every other path throws, so the final return is
        // reached only once this holds the body text.
        String result;
        // Log messages written by the finally block: finish on every exit, and close only when a
        // response object was obtained.
        String close = decrypt_string.decrypt(new int[]{25139, 80, 95, 92, 64, 86, 29});
        String finish = decrypt_string.decrypt(new int[]{51771, 93, 82, 85, 90, 87, 87, 66, 21});
        // Outer body map. It gets one entry whose value is whatever remains of params after the
        // header fields are removed.
        Map<String, Object> map = new HashMap<>();
        // 从参数中取出作为请求头的字段
        String token = params.get(decrypt_string.decrypt(new int[]{45425, 2, 24, 22, 31}));
        String cuid = params.get(decrypt_string.decrypt(new int[]{58892, 120, 100, 101, 126, 104, 79, 100, 109, 98, 98, 105, 96, 69, 104}));
        String gid = params.get(decrypt_string.decrypt(new int[]{48711, 51, 46, 42, 34, 52, 51, 38, 42, 55}));
        // Removing these keys changes the caller's map, so params no longer holds them after the
        // call. An absent key makes get return null, and that null is later handed to addHeader.
        params.remove(decrypt_string.decrypt(new int[]{45425, 2, 24, 22, 31}));
        params.remove(decrypt_string.decrypt(new int[]{58892, 120, 100, 101, 126, 104, 79, 100, 109, 98, 98, 105, 96, 69, 104}));
        params.remove(decrypt_string.decrypt(new int[]{48711, 51, 46, 42, 34, 52, 51, 38, 42, 55}));
        String si_info;
        // A value in params wins. Otherwise RhSdkManager's channel sub-type joined with a
        // decrypted literal is used. In both cases the key ends up absent from params, so it is
        // not repeated in the body.
        if (params.containsKey(decrypt_string.decrypt(new int[]{61203, 103, 118, 125, 118, 126, 118, 125, 103, 90, 119}))) {
            si_info = params.get(decrypt_string.decrypt(new int[]{61203, 103, 118, 125, 118, 126, 118, 125, 103, 90, 119}));
            params.remove(decrypt_string.decrypt(new int[]{61203, 103, 118, 125, 118, 126, 118, 125, 103, 90, 119}));
        } else {
            si_info = RhSdkManager.getInstance().getChannelSubType() + decrypt_string.decrypt(new int[]{18053});
        }

        // params has already lost its header keys, so the body carries only the remaining entries.
        map.put(decrypt_string.decrypt(new int[]{1468, 206, 217, 205}), params);

        // JSONObject turns the nested Map into a nested object. For params {a=1}, the text is one
        // outer key whose value is {"a":"1"}.
        String textBody = new JSONObject(map).toString();
        SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{33004, 153, 158, 128, 204, 214, 204}) + url);
        SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{64895, 19, 16, 24, 22, 17, 41, 77, 48, 52, 55, 11, 11, 15, 47, 16, 12, 11, 95, 69, 95, 27, 30, 11, 30, 95, 66, 117}) + textBody);
        // 创建OkHttpClient实例
        OkHttpClient client = OkHttpService.getInstance().getClient();
        // The request body is built from the JSON text through OkHttpService's cache config
        // instead of directly with OkHttp's RequestBody.
        JsonRequestBody body = OkHttpService.getInstance().getCacheConfig().setJsonString(textBody);
        Request.Builder builder = new Request.Builder().url(url);

        // OkHttp's addHeader rejects a null value, so params must contain the token, cuid and gid
        // keys. A missing one throws here, before the try block, so no finally logging runs. The
        // app label passes through PayDialogHelper.encodeString first, unlike the other device
        // values.
        builder.post(body)
                .addHeader(decrypt_string.decrypt(new int[]{23759, 142, 186, 187, 167, 160, 189, 166, 181, 174, 187, 166, 160, 161}), token)
                .addHeader(decrypt_string.decrypt(new int[]{63587, 10, 14, 6, 10}), DeviceInfoEncoder.getSystemInfo())
                .addHeader(decrypt_string.decrypt(new int[]{42553, 84, 86, 93, 92, 85}), DeviceInfoEncoder.getHardwareInfo())
                .addHeader(decrypt_string.decrypt(new int[]{39700, 97, 112, 125, 112}), DeviceInfoEncoder.getDeviceData(RhSdkManager.getInstance().getContext()))
                .addHeader(decrypt_string.decrypt(new int[]{64762, 151, 155, 153}), PayDialogHelper.encodeString(DeviceInfoEncoder.getAppLabel(RhSdkManager.getInstance().getContext())))
                .addHeader(decrypt_string.decrypt(new int[]{30778, 76, 95, 72, 73, 83, 85, 84, 116, 91, 87, 95}), DeviceInfoEncoder.getAppVersion(RhSdkManager.getInstance().getContext()))
                .addHeader(decrypt_string.decrypt(new int[]{23338, 90, 70, 75, 94, 76, 69, 88, 71}), decrypt_string.decrypt(new int[]{13436, 29, 18, 24, 14, 19, 21, 24}))
                .addHeader(decrypt_string.decrypt(new int[]{20609, 236, 215, 228, 243, 242, 232, 238, 239}), decrypt_string.decrypt(new int[]{32773, 52, 53, 53}))
                .addHeader(decrypt_string.decrypt(new int[]{58892, 120, 100, 101, 126, 104, 79, 100, 109, 98, 98, 105, 96, 69, 104}), cuid)
                .addHeader(decrypt_string.decrypt(new int[]{61203, 103, 118, 125, 118, 126, 118, 125, 103, 90, 119}), si_info)
                .addHeader(decrypt_string.decrypt(new int[]{48711, 51, 46, 42, 34, 52, 51, 38, 42, 55}), gid)
                .addHeader(decrypt_string.decrypt(new int[]{561, 67, 84, 69, 67, 72, 110, 82, 93, 94, 66, 84}), decrypt_string.decrypt(new int[]{58826, 169, 166, 165, 185, 175}))
                .addHeader(decrypt_string.decrypt(new int[]{47634, 113, 122, 119, 113, 121, 94, 119, 124, 117, 102, 122, 87, 96, 96, 125, 96})
                        , decrypt_string.decrypt(new int[]{46918, 41, 54, 35, 40}))
                .addHeader(decrypt_string.decrypt(new int[]{30122, 200, 223, 217, 195, 239, 210, 222}), RhSdkManager.getInstance().getClientInfo())

                .addHeader(decrypt_string.decrypt(new int[]{7151, 142, 159, 134, 166, 139}), DeviceInfoEncoder.getRuntimeInfo())
        ;
        Request request = builder.build();
        // Logs the URL as OkHttp parsed it, which may be normalised from the string passed in.
        SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{51961, 139, 156, 136, 140, 156, 138, 141, 82190, 108219, 103373, 195}) + request.url());

        // Declared outside the try so the finally block can close it. It stays null when execute
        // throws.
        Response response = null;
        try {
            // execute blocks the calling thread until the response arrives. On Android, network
            // calls on the main thread throw NetworkOnMainThreadException, so callers must use a
            // worker thread.
            response = client.newCall(request).execute();
            // isSuccessful is true for any code from 200 through 299, so a 204 also takes this
            // branch.
            if (response.isSuccessful()) {
                // string reads the whole body into memory and consumes it, so the body can be read
                // only once.
                result = response.body().string();

                SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{48126, 146, 145, 153, 151, 144, 177, 181, 182, 138, 138, 142, 174, 145, 141, 138, 222, 211, 211, 192, 222, 140, 155, 141, 142, 145, 144, 141, 155, 172, 155, 141, 139, 146, 138, 222, 196, 222, 244}) + result);
            } else {
                // A 401 gets its own exception message. Any other failure code, e.g. 500, produces
                // a decrypted prefix followed by "500".
                int responseCode = response.code();

                SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{19131, 201, 222, 200, 203, 212, 213, 200, 222, 155, 210, 200, 155, 221, 218, 210, 215, 149, 222, 201, 201, 212, 201, 248, 212, 223, 222, 155, 129, 155}) + responseCode);
                if (responseCode == 401) {
                    throw new IOException(decrypt_string.decrypt(new int[]{8, 85554, 85646, 89624, 87039, 88961, 86368, 130820, 101375, 92360, 92141, 97523, 98007, 91646, 103932, 85973, 90889, 85510, 86815, 85668, 91646, 103932, 85512, 98812}));
                }
                throw new IOException(decrypt_string.decrypt(new int[]{28483, 49, 38, 48, 51, 44, 45, 48, 38, 99, 42, 48, 99, 37, 34, 42, 47, 109, 38, 49, 49, 44, 49, 0, 44, 39, 38, 121}) + responseCode);
            }
        } catch (Exception e) {
            // Logs and rethrows, including the IOExceptions thrown just above. Java's precise
            // rethrow lets the method still declare only IOException, because the try block throws
            // no other checked type.
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{26857, 172, 145, 138, 140, 153, 157, 128, 134, 135, 199}) + e.getMessage());
            throw e;
        } finally {
            SdkLogger.getInstance().error(finish);

            // response is null when execute itself failed. Closing it releases the connection back
            // to OkHttp.
            if (response != null) {
                SdkLogger.getInstance().error(close);
                response.close();
            }
        }
        return result;
    }

    /**
     * 使用OkHttp发送异步POST请求，接口传参使用JSON格式
     *
     * @param urlStr   请求地址
     * @param callback 请求回调
     */
    public static void reportEvent(String urlStr, int time, int status, String text, StringCallback callback) {
        // The same timestamp feeds both the hash input and the body, so the two carry the same
        // value.
        long timestamp = System.currentTimeMillis();
        // The hash input is decrypted labels joined with the values in a fixed order: time,
        // status, timestamp, then text. For time 5, status 1 and timestamp 1000, the pieces "5",
        // "1" and "1000" sit between the labels, with text last. text goes into the hash only,
        // never into the body.
        String hash = HashUtil.hashSecondary(decrypt_string.decrypt(new int[]{64693, 214, 218, 216, 197, 218, 219, 208, 219, 193, 252, 209, 136}) + time + decrypt_string.decrypt(new int[]{34059, 45, 127, 110, 101, 110, 102, 110, 101, 127, 66, 111, 54}) + status + decrypt_string.decrypt(new int[]{7303, 161, 243, 238, 234, 226, 244, 243, 230, 234, 247, 186}) + timestamp + decrypt_string.decrypt(new int[]{27147, 45}) + text);

        // The body holds time, status and timestamp. A JSONException is only printed, so the
        // request still goes out with whatever fields were added.
        JSONObject bodyJson = new JSONObject();
        try {
            bodyJson.put(decrypt_string.decrypt(new int[]{31108, 231, 235, 233, 244, 235, 234, 225, 234, 240, 205, 224}), time);
            bodyJson.put(decrypt_string.decrypt(new int[]{9696, 148, 133, 142, 133, 141, 133, 142, 148, 169, 132}), status);
            bodyJson.put(decrypt_string.decrypt(new int[]{14118, 82, 79, 75, 67, 85, 82, 71, 75, 86}), timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Wraps the fields object under a single key, as the synchronous methods do with params.
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put(decrypt_string.decrypt(new int[]{50497, 51, 36, 48}), bodyJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The hash is the only header sent. This method returns nothing, so the outcome can reach
        // the caller only through callback.
        Map<String, String> headers = new HashMap<>();
        headers.put(decrypt_string.decrypt(new int[]{15526, 231, 211, 210, 206, 201, 212, 207, 220, 199, 210, 207, 201, 200}), hash);
        HttpHelper.postAsync(urlStr, requestJson.toString(), headers, callback);
    }

    /**
     * 使用 URLConnection 发送 POST JSON 请求
     */
    public static String postJsonUrlConnection(String url, TreeMap<String, String> params) {
        // Same body layout as postJsonOkHttp, but only token and cuid move into headers here.
        // params is a TreeMap, so its remaining entries iterate in ascending key order.
        Map<String, Object> map = new HashMap<>();
        String token = params.get(decrypt_string.decrypt(new int[]{48000, 243, 233, 231, 238}));
        String cuid = params.get(decrypt_string.decrypt(new int[]{31455, 171, 182, 178, 186, 172, 171, 190, 178, 175}));
        // These removals change the caller's map, as in postJsonOkHttp.
        params.remove(decrypt_string.decrypt(new int[]{48000, 243, 233, 231, 238}));
        params.remove(decrypt_string.decrypt(new int[]{31455, 171, 182, 178, 186, 172, 171, 190, 178, 175}));
        String si_info;
        // Same override-or-fallback rule for si_info as postJsonOkHttp, with the key removed from
        // the body either way.
        if (params.containsKey(decrypt_string.decrypt(new int[]{27034, 238, 255, 244, 255, 247, 255, 244, 238, 211, 254}))) {
            si_info = params.get(decrypt_string.decrypt(new int[]{27034, 238, 255, 244, 255, 247, 255, 244, 238, 211, 254}));
            params.remove(decrypt_string.decrypt(new int[]{27034, 238, 255, 244, 255, 247, 255, 244, 238, 211, 254}));
        } else {
            si_info = RhSdkManager.getInstance().getChannelSubType() + decrypt_string.decrypt(new int[]{25608});
        }
        // Both are declared outside the try so the finally block can release them. Either stays
        // null if a failure happens before it is assigned.
        InputStreamReader in = null;
        HttpURLConnection urlConnection = null;
        try {
            map.put(decrypt_string.decrypt(new int[]{57343, 141, 154, 142}), params);

            String textBody = new JSONObject(map).toString();
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{48632, 141, 138, 148, 216, 194, 216}) + url);
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{48639, 158, 138, 139, 151, 173, 154, 158, 147, 177, 158, 146, 154, 169, 205, 176, 180, 183, 139, 139, 143, 175, 144, 140, 139, 223, 197, 223, 155, 158, 139, 158, 223, 194, 245}) + textBody);

            // A malformed url throws MalformedURLException here. The catch below turns it into a
            // returned string.
            URL url1 = new URL(url);
            // The protocol is upper-cased before the comparison, so the check ignores case. Both
            // branches set urlConnection, and openConnection does not connect yet.
            if (url1.getProtocol().toUpperCase().equals(decrypt_string.decrypt(new int[]{48754, 58, 38, 38, 34, 33}))) {
                HttpsURLConnection https = (HttpsURLConnection) url1.openConnection();
                urlConnection = https;
            } else {
                urlConnection = (HttpURLConnection) url1.openConnection();
            }
            // Output must be enabled before getOutputStream is called, or that call throws
            // ProtocolException.
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");

            // Fixed headers whose names and values all come from decrypted literals.
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{32249, 186, 150, 151, 141, 156, 151, 141, 212, 173, 128, 137, 156}), decrypt_string.decrypt(new int[]{6659, 98, 115, 115, 111, 106, 96, 98, 119, 106, 108, 109, 44, 105, 112, 108, 109}));
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{25726, 61, 22, 31, 12, 13, 27, 10}), decrypt_string.decrypt(new int[]{22539, 126, 127, 109, 38, 51}));
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{41998, 77, 97, 96, 96, 107, 109, 122, 103, 97, 96}), decrypt_string.decrypt(new int[]{25622, 117, 122, 121, 101, 115}));

            // Turns off cached responses so each call reaches the server.
            urlConnection.setUseCaches(false);

            // 20000 ms is 20 seconds, applied separately to connecting and to waiting for data. A
            // timeout throws SocketTimeoutException, which ends in the catch.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);
            // The token, si_info and cuid values taken out of params are sent as headers.
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{16643, 66, 118, 119, 107, 108, 113, 106, 121, 98, 119, 106, 108, 109}), token);
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{27034, 238, 255, 244, 255, 247, 255, 244, 238, 211, 254}), si_info);
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{31455, 171, 182, 178, 186, 172, 171, 190, 178, 175}), cuid);

            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{40027, 54, 13, 62, 41, 40, 50, 52, 53}), decrypt_string.decrypt(new int[]{57757, 172, 173, 173}));

            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{38721, 35, 52, 50, 40, 4, 57, 53}), RhSdkManager.getInstance().getClientInfo());
            // getRequestProperties throws IllegalStateException once connected, so this log must
            // run before getOutputStream.
            SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{12660, 60, 17, 21, 16, 17, 6, 84, 78, 84}) + urlConnection.getRequestProperties().toString());
            // getOutputStream opens the connection and fixes the headers, so every
            // setRequestProperty call must come before it.
            OutputStream outputStream = urlConnection.getOutputStream();
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            outputStream.write(textBody.getBytes());

            // getResponseCode finishes the request and reads the status. Later calls here return
            // the stored code without a new request.
            SdkLogger.getInstance().info(url + decrypt_string.decrypt(new int[]{52558, 110, 45, 33, 32, 32, 43, 45, 58, 39, 33, 32, 115, 112}) + urlConnection.getResponseCode());
            String result;
            // Only exactly 200 reads the body. Any other code, even 201, falls to the generic
            // branch below.
            if (urlConnection.getResponseCode() == 200) {
                in = new InputStreamReader(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(in);
                StringBuffer strBuffer = new StringBuffer();
                String line;
                // Lines are appended without separators, so a two-line body "a" and "b" comes back
                // as "ab".
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line);
                }
                result = strBuffer.toString();
            } else if (urlConnection.getResponseCode() == 401) {
                // A 401 returns a fixed message instead of throwing. Callers must inspect the
                // returned string to tell success from failure.
                result = decrypt_string.decrypt(new int[]{31489, 79163, 79239, 75025, 76022, 73864, 76393, 99341, 127222, 70593, 72932, 67578, 67038, 73463, 126709, 79068, 71680, 79119, 75798, 79277, 73463, 126709, 79105, 129781});
            } else {
                // Other codes, e.g. 404, give a decrypted prefix followed by "404".
                result = decrypt_string.decrypt(new int[]{58177, 36, 51, 51, 46, 51, 19, 36, 50, 49, 46, 47, 50, 36, 2, 46, 37, 36, 123}) + urlConnection.getResponseCode();
            }

            SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{3242, 243, 238, 194, 222, 222, 218, 250, 197, 217, 222, 138, 218, 197, 217, 222, 100189, 90344, 216, 207, 217, 223, 198, 222, 127920}) + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{19363, 236, 212, 205, 224, 203, 194, 205, 205, 198, 207, 235, 215, 215, 211, 243, 204, 208, 215, 131, 114772, 75745, 111801, 198, 209, 209, 204, 209, 131, 202, 205, 197, 204, 153}) + e.getMessage());
            return decrypt_string.decrypt(new int[]{55922, 23, 10, 17, 23, 2, 6, 27, 29, 28, 75112}) + e.getMessage();
        } finally {

            // Runs on every exit, including the returns above. close is wrapped in its own try
            // because it can throw IOException.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 使用 URLConnection 发送 POST JSON 请求
     */
    public static String postSignedJsonUrlConnection(String url, TreeMap<String, String> params, String timestamp) {
        // Follows postJsonUrlConnection's flow with more headers, and also needs a caller-supplied
        // timestamp.
        Map<String, Object> map = new HashMap<>();
        // Each of the three optional fields falls back to the same decrypted literal when absent,
        // and is removed so it stays out of the body.
        String base64WithSignature = params.containsKey(decrypt_string.decrypt(new int[]{57810, 166, 186, 187, 160, 182, 145, 186, 179, 188, 188, 183, 190, 155, 182})) ? params.get(decrypt_string.decrypt(new int[]{57810, 166, 186, 187, 160, 182, 145, 186, 179, 188, 188, 183, 190, 155, 182})) : decrypt_string.decrypt(new int[]{37505});
        params.remove(decrypt_string.decrypt(new int[]{57810, 166, 186, 187, 160, 182, 145, 186, 179, 188, 188, 183, 190, 155, 182}));
        String orderNo = params.containsKey(decrypt_string.decrypt(new int[]{48364, 152, 133, 129, 137, 159, 152, 141, 129, 156})) ? params.get(decrypt_string.decrypt(new int[]{48364, 152, 133, 129, 137, 159, 152, 141, 129, 156})) : decrypt_string.decrypt(new int[]{37505});
        params.remove(decrypt_string.decrypt(new int[]{48364, 152, 133, 129, 137, 159, 152, 141, 129, 156}));
        String userOpenId = params.containsKey(decrypt_string.decrypt(new int[]{63671, 212, 216, 218, 199, 216, 217, 210, 217, 195, 254, 211})) ? params.get(decrypt_string.decrypt(new int[]{63671, 212, 216, 218, 199, 216, 217, 210, 217, 195, 254, 211})) : decrypt_string.decrypt(new int[]{37505});
        params.remove(decrypt_string.decrypt(new int[]{63671, 212, 216, 218, 199, 216, 217, 210, 217, 195, 254, 211}));

        HttpURLConnection urlConnection = null;
        InputStreamReader in = null;

        try {

            // Whatever remains of params goes under one key, as in the other synchronous methods.
            map.put(decrypt_string.decrypt(new int[]{22708, 198, 209, 197}), params);

            String textBody = new JSONObject(map).toString();
            // Logs the full JSON text before any connection is made.
            SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{20464, 191, 135, 158, 179, 152, 145, 158, 158, 149, 156, 184, 132, 132, 128, 160, 159, 131, 132, 208, 128, 159, 131, 132, 115719, 74674, 202, 208, 148, 145, 132, 145, 208, 205, 208}) + textBody);

            URL url1 = new URL(url);
            // Same case-insensitive protocol check and lazy open as postJsonUrlConnection.
            if (url1.getProtocol().toUpperCase().equals(decrypt_string.decrypt(new int[]{31672, 240, 236, 236, 232, 235}))) {
                HttpsURLConnection https = (HttpsURLConnection) url1.openConnection();
                urlConnection = https;
            } else {
                urlConnection = (HttpURLConnection) url1.openConnection();
            }
            // Output must be enabled before getOutputStream is called, or that call throws
            // ProtocolException.
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");

            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{30315, 40, 4, 5, 31, 14, 5, 31, 70, 63, 18, 27, 14}), decrypt_string.decrypt(new int[]{30517, 84, 69, 69, 89, 92, 86, 84, 65, 92, 90, 91, 26, 95, 70, 90, 91}));
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{53645, 206, 229, 236, 255, 254, 232, 249}), decrypt_string.decrypt(new int[]{34554, 143, 142, 156, 215, 194}));
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{46228, 215, 251, 250, 250, 241, 247, 224, 253, 251, 250}), decrypt_string.decrypt(new int[]{28187, 120, 119, 116, 104, 126}));
            urlConnection.setUseCaches(false);

            // 20 seconds each for connecting and for reading.
            urlConnection.setConnectTimeout(20000);
            urlConnection.setReadTimeout(20000);


            // timestamp is sent exactly as the caller passed it. Unlike reportEvent, this method
            // does not read the clock.
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{27688, 105, 93, 92, 64, 71, 90, 65, 82, 73, 92, 65, 71, 70}), timestamp);
            // The same device and app headers as postJsonOkHttp, including the encodeString step
            // for the app label.
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{12448, 201, 205, 197, 201}), DeviceInfoEncoder.getSystemInfo());
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{41423, 162, 160, 171, 170, 163}), DeviceInfoEncoder.getHardwareInfo());
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{41988, 113, 96, 109, 96}), DeviceInfoEncoder.getDeviceData(RhSdkManager.getInstance().getContext()));
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{16669, 112, 124, 126}), PayDialogHelper.encodeString(DeviceInfoEncoder.getAppLabel(RhSdkManager.getInstance().getContext())));
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{34440, 254, 237, 250, 251, 225, 231, 230, 198, 233, 229, 237}), DeviceInfoEncoder.getAppVersion(RhSdkManager.getInstance().getContext()));

            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{9034, 39, 28, 47, 56, 57, 35, 37, 36}), decrypt_string.decrypt(new int[]{22284, 61, 60, 60}));
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{39878, 182, 170, 167, 178, 160, 169, 180, 171}), decrypt_string.decrypt(new int[]{57345, 96, 111, 101, 115, 110, 104, 101}));

            // The signature value from params, or the fallback literal when the key was absent.
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{57810, 166, 186, 187, 160, 182, 145, 186, 179, 188, 188, 183, 190, 155, 182}), base64WithSignature);
            // The channel sub-type always comes from RhSdkManager here. Unlike the other two
            // methods, params cannot override it.
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{17966, 90, 75, 64, 75, 67, 75, 64, 90, 103, 74}), RhSdkManager.getInstance().getChannelSubType() + decrypt_string.decrypt(new int[]{37505}));
            // orderNo was removed from params above, so it travels only as a header.
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{48364, 152, 133, 129, 137, 159, 152, 141, 129, 156}), orderNo);
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{26010, 248, 239, 233, 243, 223, 226, 238}), RhSdkManager.getInstance().getClientInfo());

            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{31326, 63, 46, 55, 23, 58}), DeviceInfoEncoder.getRuntimeInfo());

            // Built from RhSdkManager's SDK config through DeviceInfoEncoder.getConfigInfo.
            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{34490, 217, 214, 206, 236, 223, 200, 201, 211, 213, 212}), DeviceInfoEncoder.getConfigInfo(RhSdkManager.getInstance().getSdkConfig()));


            urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{31728, 128, 155, 151, 179, 152, 145, 158, 158, 149, 156, 185, 148}), RhSdkManager.getInstance().getAppInfo());
            // TextUtils.isEmpty is true for both null and an empty string, so this header is added
            // only when the value has at least one character.
            if (!TextUtils.isEmpty(userOpenId)) {
                urlConnection.setRequestProperty(decrypt_string.decrypt(new int[]{63671, 212, 216, 218, 199, 216, 217, 210, 217, 195, 254, 211}), userOpenId);
            }

            // Must run before getOutputStream, because getRequestProperties throws
            // IllegalStateException once connected.
            SdkLogger.getInstance().debug(decrypt_string.decrypt(new int[]{48147, 91, 118, 114, 119, 118, 97, 51, 41, 51}) + urlConnection.getRequestProperties().toString());
            // Opens the connection and fixes the headers, so every header must be set before this
            // line.
            OutputStream outputStream = urlConnection.getOutputStream();
            outputStream.write(textBody.getBytes());

            // The first getResponseCode call finishes the request. Later calls reuse the stored
            // code.
            SdkLogger.getInstance().info(url + decrypt_string.decrypt(new int[]{54215, 231, 164, 168, 169, 169, 162, 164, 179, 174, 168, 169, 250, 249}) + urlConnection.getResponseCode());
            String result;
            // Only exactly 200 reads the body, with lines joined without separators.
            if (urlConnection.getResponseCode() == 200) {
                in = new InputStreamReader(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(in);
                StringBuffer strBuffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    strBuffer.append(line);
                }
                result = strBuffer.toString();
            } else if (urlConnection.getResponseCode() == 401) {
                // A 401 becomes a fixed returned message, not an exception.
                result = decrypt_string.decrypt(new int[]{59886, 108500, 108392, 112638, 113177, 111207, 112774, 71394, 90649, 98606, 101899, 103701, 104241, 101400, 97306, 108083, 101103, 108512, 113401, 108354, 101400, 97306, 108526, 92186});
            } else {
                // Other codes, e.g. 500, give a decrypted prefix followed by "500".
                result = decrypt_string.decrypt(new int[]{43141, 224, 247, 247, 234, 247, 215, 224, 246, 245, 234, 235, 246, 224, 198, 234, 225, 224, 191}) + urlConnection.getResponseCode();
            }

            SdkLogger.getInstance().info(decrypt_string.decrypt(new int[]{56128, 25, 4, 40, 52, 52, 48, 16, 47, 51, 52, 96, 48, 47, 51, 52, 86199, 112386, 50, 37, 51, 53, 44, 52, 74842}) + result);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            SdkLogger.getInstance().error(decrypt_string.decrypt(new int[]{7094, 249, 193, 216, 245, 222, 215, 216, 216, 211, 218, 254, 194, 194, 198, 230, 217, 197, 194, 150, 102465, 96244, 124076, 211, 196, 196, 217, 196, 150, 223, 216, 208, 217, 140}) + e.getMessage());
            return decrypt_string.decrypt(new int[]{64486, 131, 158, 133, 131, 150, 146, 143, 137, 136, 66812}) + e.getMessage();
        } finally {

            // Runs after both returns above, releasing the connection and the reader even when an
            // error string is returned.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
