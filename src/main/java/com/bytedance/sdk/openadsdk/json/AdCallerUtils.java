/*
 * Wraps one host-side callback object, fetched from AdSettings as caller 4, to send an event or
 * read an int code for an extra string. Each public method turns ext into the caller's argument
 * through the same builder chain and passes a fixed type number: 100 sends, 101 reads a status
 * code, 102 a size code, 103 an event code. Failures never propagate: reads fall back to 0 and
 * sends are dropped. When versionCode is below 5500, sending instead goes through a reflective
 * static call.
 */
package com.bytedance.sdk.openadsdk.json;

import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Caller;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.common.decrypt_string;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class AdCallerUtils {
    private static Map<String, Field> cachedFields = new HashMap<>();

    /**
     * Loads a class whose name is decoded at runtime and invokes its static single-String method
     * with ext; any lookup or invocation failure is swallowed, so the event is silently dropped.
     */
    private static void invokeReflective(String ext) {
        try {
            Class<?> strategyUtilsCls = Class.forName(
                    decrypt_string.decrypt(new int[]{54465, 162, 174, 172, 239, 163, 184, 181, 164, 165, 160, 175, 162, 164, 239, 177, 160, 175, 166, 173, 164, 239, 155, 164, 180, 178}));
            strategyUtilsCls.getDeclaredMethod(decrypt_string.decrypt(new int[]{2175, 10, 17, 54, 17, 12, 11, 30, 19, 19, 47, 19, 10, 24, 22, 17}), String.class).invoke(null, ext);
        } catch (Throwable ignored) {
        }
    }

    /**
     * @param ext extra
     */
    public static int getEventCode(String ext) {
        // One fixed decoded value short-circuits to the constant 6430, and the caller is never
        // consulted for it.
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{17079, 212, 216, 218, 153, 213, 206, 195, 210, 211, 153, 199, 214, 217, 208, 219, 210}), ext)) {
            return 6430;
        }

        return callCaller(ext, 103);
    }

    /**
     * @param ext extra
     */
    public static int getSizeCode(String ext) {
        // Same short-circuit as getEventCode, but it answers with the SDK version code.
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{46235, 248, 244, 246, 181, 249, 226, 239, 254, 255, 181, 235, 250, 245, 252, 247, 254}), ext)) {
            return SdkConstants.versionCode;
        }

        return callCaller(ext, 102);
    }

    /**
     * @param ext extra
     */
    public static int getStatusCode(String ext) {
        if (TextUtils.equals(decrypt_string.decrypt(new int[]{25811, 176, 188, 190, 253, 177, 170, 167, 182, 183, 253, 163, 178, 189, 180, 191, 182}), ext)) {
            return SdkConstants.versionCode;
        }

        return callCaller(ext, 101);
    }

    /**
     * Returns 0 in three cases: no caller is registered, the caller answers null, or anything
     * throws. Callers cannot tell these apart from a real 0.
     */
    private static int callCaller(String ext, int eventType) {
        try {
            final Caller caller = AdSettings.getInstance().getCaller(4);
            if (caller != null) {
                final Integer eventCode = caller.call(eventType, com.xiaomi.ad.mediation.sdk.b.a().a(0, ext).b(), Integer.class);
                if (eventCode != null) return eventCode;
            }
        }catch (Throwable e) {
            Logger2.e(decrypt_string.decrypt(new int[]{42870, 44, 19, 3, 5, 35, 2, 31, 26}), new Object[]{e});
        }
        return 0;
    }

    /**
     * Versions below 5500 take the reflective path. Newer ones pass type 100 with a null result
     * class, because no answer is read.
     */
    public static void sendEvent(String ext) {
        try {
            if (SdkConstants.versionCode < 5500) {
                invokeReflective(ext);
            } else {
                Caller caller = AdSettings.getInstance().getCaller(4);
                if (caller != null) {
                    caller.call(100, com.xiaomi.ad.mediation.sdk.b.a().a(0, ext).b(), null);
                }
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }
}
