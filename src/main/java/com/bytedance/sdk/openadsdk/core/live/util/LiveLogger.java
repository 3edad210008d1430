/*
 * Keeps per-key counters in a CacheStore that is looked up lazily, each key formed from a fixed
 * prefix plus a caller-supplied suffix, and sends an alert through a host Caller. isUnderLimit
 * reads a count, incrementCount raises it, logMessage resets it to 0, and logEvent sends the alert
 * and then resets. When the store lookup returns null, counting is skipped and isUnderLimit
 * reports true.
 */
package com.bytedance.sdk.openadsdk.core.live.util;

import com.bykv.vk.openvk.api.proto.Caller;
import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

/**
 * 直播广告告警工具类：按 key 维护计数，并通过宿主 Caller 回传告警。
 */
public class LiveLogger {

    /**
     * 回传告警，并将指定 key 的计数清零。
     *
     * @param event 计数 key 的后缀
     */
    public static void logEvent(String event) {
        reportToHost();
        logMessage(event);
    }

    /**
     * Set by initCache on first use. It stays null when the lookup returns null, so each later
     * call tries the lookup again.
     */
    private static CacheStore cache;

    /**
     * 检查指定 key 的计数是否小于 5。
     *
     * @param encryptBid 计数 key 的后缀
     * @return true 表示计数小于 5；存储不可用时同样返回 true
     */
    public static boolean isUnderLimit(String encryptBid) {
        initCache();
        int val = 0;
        if (cache != null) {
            val = cache.getInt(decrypt_string.decrypt(new int[] {43664, 252, 249, 230, 245, 207, 249, 254, 249, 228, 207}) + encryptBid, 0);
        }
        // Counts 0 to 4 give true; 5 or more give false.
        return val < 5;
    }

    /**
     * 递增指定 key 的计数。
     *
     * @param encryptBid 计数 key 的后缀
     */
    public static void incrementCount(String encryptBid) {
        String prefix = decrypt_string.decrypt(new int[] {53463, 187, 190, 161, 178, 136, 190, 185, 190, 163, 136});
        initCache();
        try {
            if (cache != null) {
                int val = cache.getInt(prefix + encryptBid, 0);
                // A missing key reads as 0, so the first increment stores 1.
                cache.putInt(prefix + encryptBid, val + 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void initCache() {
        if (cache == null) {
            // 首次使用时获取计数存储
            cache = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[] {11906, 225, 241, 232, 221, 238, 235, 244, 231}));
        }
    }

    /**
     * 将指定 key 的计数重置为 0。
     *
     * @param message 计数 key 的后缀
     */
    public static void logMessage(String message) {
        initCache();
        try {
            if (cache == null) {
                return;
            }
            // Writing 0 instead of removing the key makes isUnderLimit read the count as 0
            // afterwards.
            cache.putInt(decrypt_string.decrypt(new int[] {10560, 44, 41, 54, 37, 31, 41, 46, 41, 52, 31}) + message, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过宿主的 Caller 回传一条告警，Caller 不存在时直接返回。
     */
    public static void reportToHost() {
        try {
            // The host Caller is looked up in slot 4; without one, no alert is sent.
            Caller caller = AdSettings.getInstance().getCaller(4);
            if (caller == null) {
                return;
            }
            // Call type 100 carries the alert; failures are printed, not thrown.
            caller.call(100, b.a().a(0, decrypt_string.decrypt(new int[] {29391, 172, 160, 162, 225, 173, 182, 187, 170, 171, 225, 163, 166, 185, 170, 225, 163, 166, 187, 170})).b(), null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
