/*
 * Collects the identity and version fields an upload needs and turns them into a signed,
 * URL-encoded query string. create copies the app id, secret, user and log ids from the global
 * environment, along with the app and config versions. Callers then set the public fields such as
 * logType, code, host and signType. buildSignedQuery signs the ids with the secret and a timestamp
 * from HttpRequestSender.currentTime, and adds a channel found by reflection when one exists. It
 * then sorts every entry by key and appends an MD5 taken over those entries plus the secret.
 */
package com.efs.sdk.base.core.response;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.efs.sdk.base.core.config.remote.RemoteConfigManager;
import com.efs.sdk.base.core.controller.ControllerCenter;
import com.efs.sdk.base.core.util.Log;
import com.efs.sdk.base.core.util.PackageUtil;
import com.efs.sdk.base.core.util.secure.EncodeUtil;
import com.efs.sdk.base.core.util.secure.SignUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public final class RequestParams {
    String appId;
    String secret;
    String uid;
    /**
     * Both logUid and logDid start with the same constant; create overwrites both from the
     * environment.
     */
    String logUid, logDid = logUid = decrypt_string.decrypt(new int[]{64292});
    public String host, extra;
    /** Set by the log senders from the log being sent. */
    public int cp, de, logProtocol;
    public String logType;
    public long bodySize;
    public int code;
    public String nonce;
    String platform;
    String appVersion;
    String configVersion;
    String sdkVersion;
    public long sendTime = 0;
    /**
     * Zero leaves code, host and nonce out of buildSignedQuery, and it also selects buildUrl's
     * fallback path.
     */
    public byte signType;

    /**
     * Reads each field from the global environment at call time, so an instance does not see later
     * changes; platform and sdkVersion are fixed strings.
     */
    public static RequestParams create() {
        RequestParams params = new RequestParams();
        params.appId = ControllerCenter.getGlobalEnvStruct().getAppid();
        params.secret = ControllerCenter.getGlobalEnvStruct().getSecret();
        params.uid = ControllerCenter.getGlobalEnvStruct().getUid();
        params.logUid = ControllerCenter.getGlobalEnvStruct().getLogUid();
        params.logDid = ControllerCenter.getGlobalEnvStruct().getLogDid();
        params.platform = decrypt_string.decrypt(new int[]{49157, 52, 43, 54, 43, 55, 51, 43, 112, 104, 96, 107, 98});
        params.appVersion = PackageUtil.getAppVersionName(ControllerCenter.getGlobalEnvStruct().mAppContext);
        params.configVersion = String.valueOf(RemoteConfigManager.getInstance().config.mConfigVersion);
        params.sdkVersion = decrypt_string.decrypt(new int[]{49605, 244, 235, 252, 235, 244, 247});
        return params;
    }

    /**
     * Finds a class and its method that takes a Context, and returns that method's result as text.
     * A null context, a missing class or method, a null result, or an access or invocation error
     * all give null, and buildSignedQuery then leaves out the channel entries.
     */
    private static String getChannel(Context context) {
        if (context == null) {
            return null;
        }
        String channel = null;
        Class<?> clazz = null;

        try {
            clazz = Class.forName(decrypt_string.decrypt(new int[]{38411, 104, 100, 102, 37, 126, 102, 110, 101, 108, 37, 104, 100, 102, 102, 100, 101, 120, 111, 96, 37, 94, 70, 72, 100, 101, 109, 98, 108, 126, 121, 110}));
        } catch (ClassNotFoundException ignore) {
        }

        if (clazz != null) {
            Method method = null;
            try {
                method = clazz.getMethod(decrypt_string.decrypt(new int[]{64009, 110, 108, 125, 92, 68, 64, 77, 90, 125, 123, 96, 103, 110}), Context.class);
            } catch (NoSuchMethodException ignore) {
            }

            if (method != null) {
                try {
                    // The invoke target is null, so the method found must be static.
                    Object rtn = method.invoke(null, context);
                    if (rtn != null) {
                        channel = rtn.toString();
                    }
                } catch (IllegalAccessException | InvocationTargetException ignore) {
                }
            }
        }

        return channel;
    }

    public final String buildSignedQuery() {
        HttpRequestSender.getInstance();
        // In seconds; currentTime includes the server offset once one is stored, so after a large
        // drift signatures follow the server clock.
        String sendTime = String.valueOf(HttpRequestSender.currentTime() / 1000);
        // uid plus time here, and on the next line the Base64-decoded logUid plus a separator plus
        // time, are each signed with the secret and Base64 encoded; logUid must be non-null
        // because getBytes is called on it.
        String signedAppUid = EncodeUtil.base64EncodeToStr(SignUtil.sign(uid + sendTime, secret));
        String signedLogUid = EncodeUtil.base64EncodeToStr(SignUtil.sign(EncodeUtil.base64DecodeToStr(logUid.getBytes()) + decrypt_string.decrypt(new int[]{24688, 47}) + sendTime, secret));

        // A repeated key overwrites the earlier value; a null value is allowed and shows up as the
        // text null once concatenated.
        Map<String, String> params = new TreeMap<>();
        // map默认会按照key的正序排列
        params.put(decrypt_string.decrypt(new int[]{5624, 153, 136, 136}), appId);
        params.put(decrypt_string.decrypt(new int[]{34212, 215, 192}), signedAppUid);
        params.put(decrypt_string.decrypt(new int[]{56453, 233, 234, 226, 240, 225}), signedLogUid);
        String channel = getChannel(ControllerCenter.getGlobalEnvStruct().mAppContext);
        if (!TextUtils.isEmpty(channel)) {
            // The channel is signed the same way as logUid, and one signed value is stored under
            // two keys.
            String signedLogDid = EncodeUtil.base64EncodeToStr(SignUtil.sign(channel + decrypt_string.decrypt(new int[]{24688, 47}) + sendTime, secret));
            params.put(decrypt_string.decrypt(new int[]{60901, 146, 137, 186, 129, 129}), signedLogDid);
            params.put(decrypt_string.decrypt(new int[]{7376, 188, 191, 183, 180, 180}), signedLogDid);
        }

        if (!TextUtils.isEmpty(extra)) {
            params.put(decrypt_string.decrypt(new int[]{8179, 144, 131}), extra);
        }

        // Non-zero signType adds code, host and a nonce; a null host would show up as the text
        // null.
        if (signType != 0) {
            params.put(decrypt_string.decrypt(new int[]{62046, 58, 59}), String.valueOf(code));
            params.put(decrypt_string.decrypt(new int[]{18690, 118, 123, 114, 103}), host);

            String nonce = this.nonce;
            if (TextUtils.isEmpty(nonce)) {
                HttpRequestSender.getInstance();
                final long curTime = HttpRequestSender.currentTime();
                // A nonce is made only when none was set: the current time, server-adjusted when
                // an offset is known, plus a random integer from 0 to 9999, formatted with a fixed
                // pattern.
                nonce = String.format(Locale.SIMPLIFIED_CHINESE, decrypt_string.decrypt(new int[]{22734, 235, 170, 235, 254, 250, 170}), curTime, new SecureRandom().nextInt(10000));
            }
            params.put(decrypt_string.decrypt(new int[]{62704, 131, 149, 129}), nonce);
        }

        // configVersion is sent under two separate keys.
        params.put(decrypt_string.decrypt(new int[]{3188, 23, 2, 17, 6}), configVersion);
        params.put(decrypt_string.decrypt(new int[]{27323, 212, 200}), decrypt_string.decrypt(new int[]{13982, 255, 240, 250, 236, 241, 247, 250}));
        params.put(decrypt_string.decrypt(new int[]{1523, 128, 133, 150, 129}), configVersion);
        // The same seconds value that went into the signed ids above, so every part shares one
        // timestamp.
        params.put(decrypt_string.decrypt(new int[]{20242, 102, 127}), sendTime);
        params.put(decrypt_string.decrypt(new int[]{41741, 123, 104, 127}), appVersion);
        params.put(decrypt_string.decrypt(new int[]{34932, 1, 25, 43, 7, 16, 31, 43, 2, 17, 6}), sdkVersion);

        // 计算sign, 然后拼串
        StringBuilder plainQueryBuilder = new StringBuilder();
        StringBuilder plainSignBuilder = new StringBuilder();
        // Each key and value are joined by a separator; the signing text has no delimiter between
        // entries, while the query adds one after each entry.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            final String kv = entry.getKey() + decrypt_string.decrypt(new int[]{14887, 26}) + entry.getValue();
            plainSignBuilder.append(kv);
            plainQueryBuilder.append(kv).append(decrypt_string.decrypt(new int[]{49469, 27}));
        }

        // The secret is appended before hashing but never appears in the query.
        String sign = EncodeUtil.md5(plainSignBuilder.toString() + secret);
        // The sign entry comes last, after the final entry's trailing delimiter, and is not itself
        // part of the signed text.
        plainQueryBuilder.append(decrypt_string.decrypt(new int[]{36666, 73, 83, 93, 84, 7})).append(sign);
        final String query = plainQueryBuilder.toString();
        Log.d(decrypt_string.decrypt(new int[]{4892, 121, 122, 111, 50, 127, 115, 114, 122, 117, 123}), query);
        // The whole query, separators included, is URL-encoded once; the debug log above shows the
        // plain form.
        return EncodeUtil.urlEncode(plainQueryBuilder.toString());
    }
}
