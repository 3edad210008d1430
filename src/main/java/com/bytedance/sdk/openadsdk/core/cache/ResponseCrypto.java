/*
 * Wraps response payloads either as plain JSON (type 3) or as ArmorCipher-encrypted data (type 4),
 * and undoes that wrapping when ad responses are read back. On the write side, buildResponse and
 * buildPlainResponse go through parseResponse or decodeWithFallback, depending on the crypto
 * setting and on whether the cipher is available. They then stamp the SDK version and a marker
 * value into the JSON body or into headers. On the read side, parseAdResponse either unwraps a
 * JSON envelope through decryptJsonObject and extractPayload, or decrypts raw bytes through
 * parseDecryptedJson. When encryption fails the code falls back to the plain form, and some
 * failures are reported to CryptoReporter with code 1, 2 or 3.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.diagnostics.HeaderUtils;
import com.bytedance.sdk.component.panglearmor.ArmorCipher;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.device.GzipUtils;
import com.bytedance.sdk.openadsdk.core.response.ResponseResult;
import com.bytedance.sdk.openadsdk.core.stats.CryptoReporter;
import com.common.decrypt_string;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseCrypto {
    // ====== Singleton ======
    private static volatile ResponseCrypto instance;

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to other
     * threads. The outer check skips locking once the instance exists, and the inner check stops
     * two threads that both passed the outer check from each creating an instance.
     */
    public static ResponseCrypto getInstance() {
        if (instance == null) {
            synchronized (ResponseCrypto.class) {
                if (instance == null) {
                    instance = new ResponseCrypto();
                }
            }
        }
        return instance;
    }

    /**
     * 统一兜底解析：明文 -> 返回 (type = 3, JSONObject)
     */
    private Pair<Integer, JSONObject> parseFallback(String plainJsonStr) {
        // Delegates to parseJson, so every fallback path ends up as a type 3 pair.
        return parseJson(plainJsonStr);
    }

    /**
     * 加密后以 base64 放入 JSONObject，失败返回 null
     */
    public JSONObject encryptToJson(String plainJsonStr) {
        // Null or empty input returns null, which parseEncrypted treats the same as a failed
        // encryption and answers with the plain fallback.
        if (TextUtils.isEmpty(plainJsonStr)) {
            return null;
        }

        if (!ArmorCipher.isAvailable()) {
            return null;
        }

        try {
            String packedStr = null;
            // Only the UTF-8 bytes are encrypted here, with no gzip step, unlike encryptToPair.
            byte[] encryptedData = ArmorCipher.getInstance().encrypt(
                    plainJsonStr.getBytes(StandardCharsets.UTF_8));
            // A null cipher result skips this block and reaches the final return null.
            if (encryptedData != null) {
                // 转成base64
                packedStr = Base64.encodeToString(encryptedData, Base64.DEFAULT);
                if (TextUtils.isEmpty(packedStr)) {
                    return null;
                }
                JSONObject obj = new JSONObject();
                String payloadKey = decrypt_string.decrypt(new int[]{41182, 179, 187, 173, 173, 191, 185, 187});
                obj.put(payloadKey, packedStr);
                String typeKey = decrypt_string.decrypt(new int[]{23069, 126, 100, 109, 117, 120, 111});
                // Type 4 tells extractPayload to route the payload through decryptString when the
                // object is read back.
                obj.put(typeKey, 4);
                return obj;
            }
        } catch (Throwable ignored) {
            // Any throwable, including one from the cipher, is turned into a null result.
            return null;
        }
        return null;
    }

    /**
     * 开启时加密为 byte[]，否则或异常时兜底为明文
     */
    public Pair<Integer, ?> decodeWithFallback(String data) {
        try {
            // With crypto on and non-empty data, the result is encryptToPair's pair: either type 4
            // with a gzip-compressed encrypted byte[], or type 3 with a JSONObject. Callers must
            // check first before casting second.
            if (!TextUtils.isEmpty(data) && SdkContext.getSettings().isCryptoEnabled()) {
                String reportTag = decrypt_string.decrypt(new int[]{30485, 114, 112, 97, 74, 116, 113});
                // The tag is passed in the url slot of encryptToPair, where it is only used in
                // failure reports.
                return encryptToPair(data, reportTag);
            }
        } catch (Throwable e) {
            // A throwable from the settings lookup or from encryption is logged, and control falls
            // through to the plain type 3 result.
            Logger2.e(e.getMessage());
        }
        return parseJson(data);
    }

    /**
     * 直接明文返回（未开启/加密不可用等场景兜底）
     */
    public Pair<Integer, JSONObject> parseJson(String plainJsonStr) {
        JSONObject result = StringCodec.toJson(plainJsonStr);
        return new Pair<>(3, result);
    }

    /**
     * 构建统一的 ResponseResult
     */
    public ResponseResult buildResponse(String result) {
        String markerValue = decrypt_string.decrypt(new int[]{45032, 222, 198, 220, 198, 219, 198, 216});
        JSONObject jsonObject = new JSONObject();
        ResponseResult response = new ResponseResult();
        Map<String, String> mHeaderMap = new HashMap<>();
        int contentType = 3;
        try {
            // A null result throws here. The catch below then leaves the response with an empty
            // JSONObject and an empty header map.
            response.setLength(result.length());
            // isAd is false, so a fallback at this point never reaches the ad-only report in
            // parseEncrypted.
            Pair<Integer, JSONObject> resultPair = getInstance().parseResponse(result, false);
            if (null != resultPair) {
                jsonObject = resultPair.second;
                if (null != resultPair.first) {
                    contentType = resultPair.first;
                }
            }
            String constantKey = decrypt_string.decrypt(new int[]{53563, 90, 95, 100, 72, 95, 80, 100, 77, 94, 73, 72, 82, 84, 85});
            // Version and marker go into the JSON body in both cases. For type 4 they sit beside
            // the payload and type keys.
            jsonObject.put(constantKey, SdkConstants.SDK_VERSION);
            String markerKey = decrypt_string.decrypt(new int[]{35479, 231, 251, 226, 240, 254, 249, 200, 225, 242, 229, 228, 254, 248, 249});
            jsonObject.put(markerKey, markerValue);
            // parseResponse only yields 3 or 4, so headers are filled only for the encrypted type
            // 4 result.
            if (contentType != 3) {
                String constantHeader = decrypt_string.decrypt(new int[]{11861, 45, 120, 52, 49, 120, 38, 49, 62, 120, 35, 48, 39, 38, 60, 58, 59});
                mHeaderMap.put(constantHeader, SdkConstants.SDK_VERSION);
                String markerHeader = decrypt_string.decrypt(new int[]{28210, 74, 31, 66, 94, 71, 85, 91, 92, 31, 68, 87, 64, 65, 91, 93, 92});
                mHeaderMap.put(markerHeader, markerValue);
                String typeHeader = decrypt_string.decrypt(new int[]{14230, 238, 187, 230, 241, 250, 245, 239, 230, 254, 243, 228});
                mHeaderMap.put(typeHeader, String.valueOf(contentType));
            }
        } catch (Throwable ignored) {

        }
        response.setHeaders(mHeaderMap);
        response.setJson(jsonObject);
        return response;
    }

    public ResponseResult buildPlainResponse(String result) {
        ResponseResult response = new ResponseResult();
        Map<String, String> mHeaderMap = new HashMap<>();
        String markerValue = decrypt_string.decrypt(new int[]{13657, 111, 119, 109, 119, 106, 119, 105});
        try {
            response.setLength(result.length());
            // Unlike buildResponse, the encrypted case here carries raw bytes and puts all
            // metadata in headers. The plain case puts metadata in the JSON body and leaves the
            // headers empty.
            Pair<Integer, ?> resultPair = getInstance().decodeWithFallback(result);
            int contentType = 3;
            Object contentTypeData = null;
            if (null != resultPair) {
                contentTypeData = resultPair.second;
                if (null != resultPair.first) {
                    contentType = resultPair.first;
                }
            }
            // Type 4 comes only from encryptToPair, whose second value is a byte[], which matches
            // the cast below.
            if (contentType == 4) {
                String constantHeader = decrypt_string.decrypt(new int[]{58994, 10, 95, 19, 22, 95, 1, 22, 25, 95, 4, 23, 0, 1, 27, 29, 28});
                mHeaderMap.put(constantHeader, SdkConstants.SDK_VERSION);
                String markerHeader = decrypt_string.decrypt(new int[]{22393, 1, 84, 9, 21, 12, 30, 16, 23, 84, 15, 28, 11, 10, 16, 22, 23});
                mHeaderMap.put(markerHeader, markerValue);
                String typeHeader = decrypt_string.decrypt(new int[]{16155, 99, 54, 107, 124, 119, 120, 98, 107, 115, 126, 105});
                mHeaderMap.put(typeHeader, String.valueOf(contentType));
                byte[] data = (byte[]) contentTypeData;
                response.setBytes(data);
                // This extra header pair is added only on the byte-body path.
                String extraHeader = decrypt_string.decrypt(new int[]{37779, 208, 252, 253, 231, 246, 253, 231, 190, 199, 234, 227, 246});
                String extraHeaderValue = decrypt_string.decrypt(new int[]{32780, 109, 124, 124, 96, 101, 111, 109, 120, 101, 99, 98, 35, 99, 111, 120, 105, 120, 33, 127, 120, 126, 105, 109, 97});
                mHeaderMap.put(extraHeader, extraHeaderValue);
                response.setHeaders(mHeaderMap);
            } else {
                // On any throwable in this branch, the catch returns the response with only what
                // had been set before the failure.
                JSONObject jsonObject = (JSONObject) contentTypeData;
                String constantKey = decrypt_string.decrypt(new int[]{4291, 162, 167, 156, 176, 167, 168, 156, 181, 166, 177, 176, 170, 172, 173});
                jsonObject.put(constantKey, SdkConstants.SDK_VERSION);
                String markerKey = decrypt_string.decrypt(new int[]{61532, 44, 48, 41, 59, 53, 50, 3, 42, 57, 46, 47, 53, 51, 50});
                jsonObject.put(markerKey, markerValue);
                response.setJson(jsonObject);
                response.setHeaders(mHeaderMap);
            }
        } catch (Throwable ignored) {

        }
        return response;
    }

    /**
     * 对响应做加密 / 安全兜底
     */
    public Pair<Integer, JSONObject> parseResponse(String plainJsonStr, boolean isAd) {
        try {
            // With crypto off, or after any throwable, the result is the plain type 3 pair.
            if (SdkContext.getSettings().isCryptoEnabled()) {
                return parseEncrypted(plainJsonStr, isAd);
            } else {
                return parseJson(plainJsonStr);
            }
        } catch (Throwable e) {
            Logger2.e(e.getMessage());
            return parseJson(plainJsonStr);
        }
    }

    private Pair<Integer, JSONObject> parseEncrypted(String plainJsonStr, boolean isAd) {
        // 加密后base64 格式输出
        JSONObject obj = null;
        // Repeats encryptToJson's own guards, so an empty string or a missing cipher skips the
        // encryption attempt.
        if (!TextUtils.isEmpty(plainJsonStr) && ArmorCipher.isAvailable()) {
            obj = encryptToJson(plainJsonStr);
        }
        // 加密结果异常兜底
        if (obj != null && !TextUtils.isEmpty(obj.optString(decrypt_string.decrypt(new int[]{39424, 109, 101, 115, 115, 97, 103, 101})))) {
            return new Pair<>(4, obj);
        }
        // Code 3 is reported only for ad responses and only when the cipher was available, so an
        // absent cipher on its own is not reported.
        if (ArmorCipher.isAvailable() && isAd) {
            CryptoReporter.getInstance().report(3, -1L, null);
        }
        // 兜底为明文
        return parseFallback(plainJsonStr);
    }

    /**
     * 返回压缩并加密后的 byte[]，失败时兜底为明文
     */
    public Pair<Integer, ?> encryptToPair(String plainJsonStr, String url) {
        if (TextUtils.isEmpty(plainJsonStr)) {
            // Empty input yields a type 3 pair without any encryption attempt.
            return parseFallback(plainJsonStr);
        }
        byte[] encryptedData = null;
        if (ArmorCipher.isAvailable()) {
            // Compression happens before encryption. decryptBytesToString reverses the two steps
            // in the opposite order: decrypt, then decompress.
            byte[] gzipData = GzipUtils.compress(plainJsonStr.getBytes(StandardCharsets.UTF_8));
            encryptedData = ArmorCipher.getInstance().encrypt(gzipData);
        }
        // A null or zero-length cipher output is treated as failure. It is reported with code 3
        // and the given url only when the cipher was available.
        if (encryptedData == null || encryptedData.length == 0) {
            // 加密失败时兜底为明文
            if (ArmorCipher.isAvailable()) {
                CryptoReporter.getInstance().report(3, -1L, url);
            }
            return parseFallback(plainJsonStr);
        }
        return new Pair<>(4, encryptedData);
    }


    /**
     * @return 是否按 JSON 包装解析, 解密后的json
     */
    public static Pair<Boolean, JSONObject> parseAdResponse(DownloadResponse response, String url, boolean isBid) {
        // When the special header is present, the byte-decrypt path is taken directly, with first
        // set to false.
        if (HeaderUtils.hasSpecialHeader(response.getHeaders())) {
            return new Pair<>(false, parseDecryptedJson(response.getBytes(), url));
        }
        String regUrl = response.getBody();
        // A null body, or one that passes any of the four string tests, is handled as a JSON
        // envelope, and first becomes true.
        if (null == regUrl || (regUrl.startsWith(decrypt_string.decrypt(new int[]{13014, 173})) || regUrl.endsWith(decrypt_string.decrypt(new int[]{56296, 149}))
                || regUrl.contains(decrypt_string.decrypt(new int[]{634, 23, 31, 9, 9, 27, 29, 31})) || regUrl.contains(decrypt_string.decrypt(new int[]{2979, 192, 218, 211, 203, 198, 209})))) {
            JSONObject jsonObject = null;
            if (null != regUrl) {
                try {
                    // If parsing fails, jsonObject stays null and decryptJsonObject returns null,
                    // so the result is (true, null).
                    jsonObject = new JSONObject(regUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // fromCache is passed as true, so an empty type 4 decryption is reported with code 1.
            return new Pair<>(true, decryptJsonObject(jsonObject, true, isBid));
        } else {

            // Any other body is decrypted from the raw response bytes instead.
            return new Pair<>(false, parseDecryptedJson(response.getBytes(), url));
        }
    }

    /**
     * Returns the decoded inner object. If the payload is empty or the inner text is not valid
     * JSON, it returns the original envelope.
     */
    public static JSONObject decryptJsonObject(JSONObject json, boolean fromCache, boolean isAd) {
        String key = decrypt_string.decrypt(new int[]{47904, 65, 85, 67, 84, 73, 79, 78, 127, 80, 82, 73, 67, 69});
        if (json == null) {
            return null;
        }
        String jsonString;
        JSONObject decodeObject;
        try {
            jsonString = extractPayload(json, fromCache);
            String defaultValue = decrypt_string.decrypt(new int[]{37137});
            // The outer field is read before the envelope is replaced. The default applies when
            // the outer object lacks that field.
            String passthroughValue = json.optString(key, defaultValue);

            if (TextUtils.isEmpty(jsonString)) {
                // An object with neither a type key nor a payload key gets type -1 and payload "",
                // so it is returned unchanged.
                return json;
            }
            decodeObject = new JSONObject(jsonString);
            // 透传外层字段
            if (isAd) {
                // For ad responses, one outer field is copied onto the decoded object so it is not
                // lost. A failure to copy is ignored.
                try {
                    decodeObject.put(key, passthroughValue);
                } catch (Throwable ignored) {}
            }
            return decodeObject;
        } catch (Throwable e) {
            // 解析失败时返回原始json
        }
        return json;
    }

    public static String extractPayload(JSONObject jsonObject, boolean fromCache) {
        if (jsonObject == null) {
            return null;
        }
        try {
            // 用 optXxx 防止空
            String typeKey = decrypt_string.decrypt(new int[]{59191, 84, 78, 71, 95, 82, 69});
            // A missing type gives -1, which skips both branches and returns the raw payload
            // string.
            int contentType = jsonObject.optInt(typeKey, -1);
            String payloadKey = decrypt_string.decrypt(new int[]{12662, 27, 19, 5, 5, 23, 17, 19});
            String content = jsonObject.optString(payloadKey);
            if (contentType == 3) {
                // Type 3 payloads are only decoded through StringCodec, with no decryption.
                return StringCodec.decode(content);
            } else if (contentType == 4) {
                content = ArmorCipher.getInstance().decryptString(content);
                // An empty decryption result is reported with code 1 only for cached reads. The
                // empty string is still returned.
                if (TextUtils.isEmpty(content) && fromCache) {
                    CryptoReporter.getInstance().report(1, -1L, null);
                }
                return content;
            }
            return content;
        } catch (Exception ignored) {
        }
        // An exception during extraction yields null, which decryptJsonObject treats as empty and
        // so returns the envelope.
        return null;
    }

    private static String decryptBytesToString(byte[] data, String url) {
        byte[] ckData = null;
        try {
            // Null or empty input returns null with no report.
            if (data != null && data.length != 0) {
                ckData = ArmorCipher.getInstance().decrypt(data);
                String decryptStr = GzipUtils.decompress(ckData);
                if (TextUtils.isEmpty(decryptStr)) {
                    // Code 2 means decryption produced bytes but decompression gave empty text.
                    // Code 1 means decryption produced nothing.
                    CryptoReporter.getInstance().report((ckData != null && ckData.length != 0) ? 2 : 1, -1L, url);
                } else {
                    return decryptStr;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject parseDecryptedJson(byte[] data, String url) {
        try {
            // Returns null when decryption fails or when the decrypted text is not valid JSON.
            String content = decryptBytesToString(data, url);
            if (!TextUtils.isEmpty(content)) {
                return new JSONObject(content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
