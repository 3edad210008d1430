/*
 * Fetches the device OAID through a shared instance that caches the value and spaces out repeated
 * lookups. getOaid first honors the static restricted flag. Then, under a lock, it checks the
 * environment, returns a cached value if present, and asks isInBackoff, which compares retryCount
 * and the static lastAttemptTime to enforce growing waits. Only then does it query, through IdUtil
 * in a multi-process setup or else SettingsOaidHelper followed by ProviderOaidHelper. Each query
 * raises retryCount whether or not it yields a value, and resetRetryCount reopens lookups after
 * the limit is reached.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;
import android.os.SystemClock;

import com.common.decrypt_string;
import com.xiaomi.onetrack.util.EnvUtil;
import com.xiaomi.onetrack.util.IdUtil;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StringUtils;
import com.xiaomi.onetrack.util.oaid.helpers.ProviderOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.SettingsOaidHelper;

/**
 * OAID 管理器，负责从设置或 Provider 获取 OAID，并通过退避策略避免频繁请求。
 */
public class OaidManager {

    private static final String TAG = "a";

    /**
     * 决定是否禁止获取且不发起请求
     *
     * <ul>
     *   <li>该变量设置为 {@code false} 时，允许获取 OAID。</li>
     *   <li>设置为 {@code true} 时，禁止请求。</li>
     * </ul>
     */
    private volatile static boolean restricted = false;

    /**
     * 单例实例。
     */
    private static volatile OaidManager instance;

    /**
     * 上次尝试获取 OAID 的时间戳（毫秒）。
     * <p>用于退避计算。如果距离上次尝试时间小于指定时间，则不会立即重试。</p>
     */
    private static long lastAttemptTime;

    /**
     * 最大重试次数。
     */
    private final int maxRetries = 3;

    /**
     * 当前重试次数。
     *
     * <ul>
     * <li>每次尝试获取 OAID 后自增</li>
     * <li>当重试次数 > maxRetries 时，停止尝试获取 OAID</li>
     * </ul>
     */
    private volatile int retryCount = 0;

    /**
     * 缓存获取到的 OAID，直接在后续请求中使用。
     */
    private volatile String oaidCache = decrypt_string.decrypt(new int[]{13052});

    /**
     * 是否跳过 Settings OAID 获取。
     */
    private boolean skipHelper = false;

    /**
     * Public, so callers can make instances besides the one from getInstance; each keeps its own
     * cache and retry count but shares the static restricted flag and lastAttemptTime.
     */
    public OaidManager() {
    }

    /**
     * 获取单例实例，采用双重检查锁。
     *
     * @return Oaid 管理器实例
     */
    public static OaidManager getInstance() {
        // The unlocked check skips the lock once the instance exists; the second check under the
        // lock keeps two threads that both saw null from creating two instances.
        if (null == instance) {
            synchronized (OaidManager.class) {
                if (null == instance) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    /**
     * 检查是否在退避期内。
     * <p>根据重试次数和上次尝试时间来决定是否进入退避期。</p>
     *
     * @return true 表示需要等待（处于退避期），false 表示可继续尝试
     */
    private boolean isInBackoff() {
        // 重试次数超过最大值时直接返回
        if (retryCount > maxRetries) {
            // Without a reset, retryCount exceeds maxRetries (3) only after four lookups, and from
            // then on every call is in backoff until resetRetryCount.
            return true;
        }
        long currentTime = SystemClock.elapsedRealtime();
        // Example: with retryCount 2 and the last lookup 7 s ago, 7000 < 10000 so the call waits;
        // at 12 s it passes and the timestamp moves to now.
        long timeSinceLastAttempt = Math.abs(currentTime - lastAttemptTime);
        // retryCount 0 has no wait, so the first lookup goes ahead.
        if (retryCount == 1) {
            // 3s
            if (timeSinceLastAttempt < 1000 * 3) {
                return true;
            }
        } else if (retryCount == 2) {
            // 10s
            if (timeSinceLastAttempt < 1000 * 10) {
                return true;
            }
        } else if (retryCount == 3) {
            // 60s
            if (timeSinceLastAttempt < 1000 * 60) {
                return true;
            }
        }

        // 更新最后尝试时间
        lastAttemptTime = currentTime;
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{64038, 65, 67, 82, 6, 82, 79, 75, 67, 66876}) + retryCount);
        return false;
    }

    public void resetRetryCount() {
        retryCount = 0;
    }

    public boolean hasOaid() {
        // Null and the sentinel string the cache starts with both count as no OAID; getOaid uses
        // the same test before returning the cache.
        return null != oaidCache
                && !oaidCache.equals(decrypt_string.decrypt(new int[]{13052}));
    }

    /**
     * 设置禁止获取 OAID 的状态。
     *
     * @param restricted 是否禁止获取 OAID
     */
    public static void setRestricted(boolean restricted) {
        // Static, so it applies to every instance; getOaid reads it before taking any lock.
        OaidManager.restricted = restricted;
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{37055, 204, 218, 203, 241, 208, 203, 254, 211, 211, 208,
                200, 237, 218, 222, 219, 240, 222, 214, 219, 94117}) + OaidManager.restricted);
    }

    /**
     * 设置是否跳过 Settings OAID 获取。
     *
     * @param skipSettings 是否跳过 Settings OAID 获取
     */
    public void setSkipHelper(boolean skipSettings) {
        // Only the Settings step is skipped; the Provider step still runs.
        this.skipHelper = skipSettings;
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{19753, 90, 76, 93, 106, 69, 70, 90, 76, 102, 72, 64, 77,
                109, 76, 89, 76, 71, 77, 100, 90, 72, 122, 109, 98, 111155}) + skipHelper);
    }

    /**
     * 获取 OAID。
     *
     * <ol>
     *   <li>如果 {@code restricted} 为 {@code true}，禁止获取 OAID。</li>
     *   <li>优先返回缓存中的 OAID。</li>
     *   <li>使用退避策略减少重复请求。</li>
     *   <li>否则依次尝试 Settings 和 Provider 获取 OAID。</li>
     *   <li>每次获取操作都计为一次尝试，retryCount 自增。</li>
     * </ol>
     *
     * @param context 上下文
     * @return OAID 字符串
     */
    public String getOaid(Context context) {
        // 当前禁止请求 OAID
        if (restricted) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{64068, 45, 55, 10, 43, 48, 5, 40, 40, 43, 51, 11, 37,
                    45, 32, 66910}) + restricted);
            // A restricted call returns a fixed value without touching the cache or retryCount.
            return decrypt_string.decrypt(new int[]{44674});
        }
        synchronized (oaidCache) {
            if (EnvUtil.isInvalidEnvironment()) {
                if (Logger2.debugEnabled) {
                    // When Logger2's debug flag is on, an invalid environment fails fast with an
                    // exception; otherwise it is logged and a fixed value is returned.
                    throw new IllegalStateException(decrypt_string.decrypt(new int[]{34732, 232, 195, 194, 139, 216,
                            140, 217, 223, 201, 140, 197, 216, 140, 195, 194, 140, 216, 196, 201, 140, 193, 205, 197,
                            194, 140, 216, 196, 222, 201, 205, 200}));
                } else {
                    Logger2.error(TAG, decrypt_string.decrypt(new int[]{22700, 203, 201, 216, 227, 205, 197, 200, 132,
                            133, 140, 216, 196, 222, 195, 219, 140, 201, 212, 207, 201, 220, 216, 197, 195, 194, 140,
                            150, 140, 232, 195, 194, 139, 216, 140, 217, 223, 201, 140, 197, 216, 140, 195, 194, 140,
                            216, 196, 201, 140, 193, 205, 197, 194, 140, 216, 196, 222, 201, 205, 200}));
                    return decrypt_string.decrypt(new int[]{35103});
                }
            }

            // 有缓存的 OAID 时直接返回
            if (null != oaidCache
                    && !oaidCache.equals(decrypt_string.decrypt(new int[]{13052}))
            ) {
                // A cache hit returns without counting a lookup.
                return oaidCache;
            }

            // 在退避期内避免重复尝试
            if (isInBackoff()) {
                Logger2.debug(TAG, decrypt_string.decrypt(new int[]{37475, 10, 16, 45, 12, 23, 34, 15, 15, 12, 20, 6,
                        7, 36, 6, 23, 44, 2, 10, 7}));
                // At this point the cache still fails the hasOaid test, so callers get no OAID
                // while waiting.
                return oaidCache;
            }

            if (StringUtils.isMultiProcess()) {
                // In a multi-process setup, IdUtil's result replaces the cache as is and the
                // helpers are not tried.
                oaidCache = IdUtil.getOaid(context);

                retryCount += 1;
                return oaidCache;
            }

            String oaid = null;

            // 尝试从 Settings 获取 OAID （如果不跳过）
            if (!skipHelper) {
                SettingsOaidHelper settingsOaidHelper = new SettingsOaidHelper();
                // Settings is asked first unless skipHelper is set.
                oaid = settingsOaidHelper.getOaid(context);

                // 获取到了 OAID
                if (null != oaid && !oaid.equals(decrypt_string.decrypt(new int[]{65226}))) {
                    // Cached so later calls return at the cache check before backoff is consulted.
                    oaidCache = oaid;
                    // 成功获取到 OAID 时也增加重试次数
                    retryCount += 1;
                    return oaid;
                }
            }

            // 尝试从 Provider 获取 OAID
            ProviderOaidHelper providerOaidHelper = new ProviderOaidHelper();
            // Reached when Settings is skipped or gave null or its sentinel.
            oaid = providerOaidHelper.getOaid(context);

            // 获取到了 OAID
            if (null != oaid && !oaid.equals(decrypt_string.decrypt(new int[]{23601}))) {
                oaidCache = oaid;
                // 成功获取到 OAID 时也增加重试次数
                retryCount += 1;
                return oaid;
            }

            // 获取失败时也增加重试次数
            retryCount += 1;
            // Failure also counts: a first failed lookup sets retryCount to 1, so the next lookup
            // waits at least 3 s.
            return oaidCache;
        }
    }

}
