/*
 * Assembles a JSON object of device, system and app properties for a given ad type. It also fills
 * lists of URL schemes and returns address and agent values chosen by ad type. For each entry
 * point, ConfigStore.isQuotaAvailable(adType) picks the path. Without quota, every value is read
 * live. With quota, identifiers and some other fields come from the AdSettingsManager store, and
 * the live getters run only when the store has nothing or the 60-second window started by
 * markStartTime has passed; fresh results are written back. The static fields are shared by all
 * callers: the memoised cached id, the scheme-refresh flag and the timer state.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.analytics.report.event.EventReporter;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.openadsdk.api.init.config.InitConfig;
import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.app.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.bridge.ProviderManager;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo.BatteryState;
import com.bytedance.sdk.openadsdk.core.device.DeviceReporter;
import com.bytedance.sdk.openadsdk.core.device.DeviceRomInfo;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.device.DownloadGlobals;
import com.bytedance.sdk.openadsdk.core.device.FlagStore;
import com.bytedance.sdk.openadsdk.core.device.IdCache;
import com.bytedance.sdk.openadsdk.core.permission.PermissionInfo;
import com.bytedance.sdk.openadsdk.metasec.TokenManager;
import com.common.decrypt_string;

import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static state only. All callers share one timer, one memoised id and one scheme-refresh
 * flag.
 */
public class DeviceInfo {

    /**
     * Memo of the id read from AdSettingsManager. It is volatile so that a value written on one
     * thread is seen by the builders running on others.
     */
    private static volatile String cachedId;

    /**
     * Returns the memo when it is non-empty. Otherwise it asks the store on every call, so a null
     * or empty answer is fetched again next time rather than being remembered.
     */
    public static String getCachedId() {
        if (!TextUtils.isEmpty(cachedId)) {
            return cachedId;
        }
        // Whatever the store returns is kept, null included. A later call will simply query again.
        cachedId = AdSettingsManager.getInstance().getCachedId(null);
        return cachedId;
    }
    /**
     * True while a background scheme refresh started by fillSchemes is pending. It is set before
     * the task is submitted and cleared at the end of the task's run.
     */
    private static AtomicBoolean reporting = new AtomicBoolean(false);
    /**
     * Latches once the window has passed. Nothing in this class clears it, so after the first
     * timeout every later check returns true at once.
     */
    private static boolean timedOut;
    /**
     * -1 means markStartTime has not run yet. Any other value is an elapsedRealtime reading in
     * milliseconds.
     */
    private static long startTimeMs = -1;

    /**
     * Reports whether more than 60,000 ms have passed since markStartTime. For example, a start at
     * 5,000 ms and a check at 65,001 ms gives a difference of 60,001, so it returns true and
     * latches. A check at exactly 65,000 ms still returns false.
     */
    public static boolean isTimedOut() {
        if (timedOut) {
            return true;
        }
        // Before the timer is started the window never expires. Until markStartTime runs, the
        // timed builder therefore keeps preferring stored values.
        if (startTimeMs == -1) {
            return false;
        }
        timedOut = SystemClock.elapsedRealtime() - startTimeMs > 60000L;
        return timedOut;
    }

    /**
     * Only the first call records a time; later calls return early, so the window cannot be
     * restarted. elapsedRealtime keeps counting through deep sleep and is not moved by wall-clock
     * changes.
     */
    public static void markStartTime() {
        if (startTimeMs > -1) {
            return;
        }
        startTimeMs = SystemClock.elapsedRealtime();
    }

    /**
     * Dispatches on the per-ad-type quota. With quota, the cached and timed builder is used;
     * without it, every field is read directly.
     */
    public static JSONObject buildInfo(Context context, int adType) {
        if (ConfigStore.getInstance().isQuotaAvailable(adType)) {
            return buildInfoWithTimer(context, adType);
        }
        return buildBaseInfo(context);
    }

    /**
     * 没有使用定时器
     */
    public static JSONObject buildBaseInfo(Context context) {
        // Any Throwable raised while filling stops the remaining puts. The object is still
        // returned, holding only the fields added before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            // All three permission flags default to allowed when no InitConfig has been set.
            // Otherwise they mirror its allowsIdentifiers, allowsDeviceInfo and allowsNetworkInfo
            // answers.
            boolean read_nonce = true;
            boolean enable_ua = true;
            boolean enable_ip = true;
            InitConfig adgs = AdSettings.getInstance().getInitConfig();
            if (adgs != null) {
                read_nonce = adgs.allowsIdentifiers();
                enable_ua = adgs.allowsDeviceInfo();
                enable_ip = adgs.allowsNetworkInfo();
            }
            // Each key comes from a decrypt_string call. The identifier getters receive the
            // permission flags read above, so a disallowed category is left to those getters to
            // handle.
            jsonObject.put(decrypt_string.decrypt(new int[]{64300,69,65,73,69}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getPrimaryId(read_nonce));
            jsonObject.put(decrypt_string.decrypt(new int[]{32436,213,218,208,198,219,221,208,235,221,208}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getHardwareId());
            jsonObject.put(decrypt_string.decrypt(new int[]{17489,36,36,56,53}), getCachedId());
            jsonObject.put(decrypt_string.decrypt(new int[]{57219,240,240,234,231}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getNetworkId(enable_ua, enable_ip));
            jsonObject.put(decrypt_string.decrypt(new int[]{4052,163,189,178,189,139,185,181,183}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getAgentInfo(enable_ua, enable_ip));
            jsonObject.put(decrypt_string.decrypt(new int[]{52128,201,205,211,201}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getSecondaryId(read_nonce));
            // Wall-clock time minus time since boot gives the wall-clock moment of boot. For
            // example, 1,000,000,000 minus 200,000 gives 999,800,000. Appending the decrypted
            // string turns the long into a String value.
            jsonObject.put(decrypt_string.decrypt(new int[]{20152,218,215,215,204}), System.currentTimeMillis() - SystemClock.elapsedRealtime() + decrypt_string.decrypt(new int[]{37184}));
            jsonObject.put(decrypt_string.decrypt(new int[]{7695,127,96,120,106,125,80,96,97,80,123,102,98,106}), SystemClock.elapsedRealtime() + decrypt_string.decrypt(new int[]{37184}));
            jsonObject.put(decrypt_string.decrypt(new int[]{35174,20,9,11,57,16,3,20,21,15,9,8}), DeviceRomInfo.getCachedFingerprint());
            jsonObject.put(decrypt_string.decrypt(new int[]{54354,32,61,63,13,60,55,37,13,36,55,32,33,59,61,60}), DeviceRomInfo.getCachedRomVersion());
            jsonObject.put(decrypt_string.decrypt(new int[]{46229,230,236,230,202,246,250,248,229,252,249,252,251,242,202,225,252,248,240}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getSystemLabel());
            // In this path the sensor getter is always called with false, unlike the timed path,
            // which passes its cache flag.
            jsonObject.put(decrypt_string.decrypt(new int[]{58185,61,48,57,44}), com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getSensorInfo(context, false));
            jsonObject.put(decrypt_string.decrypt(new int[]{31972,139,151}), 1);
            jsonObject.put(decrypt_string.decrypt(new int[]{19457,110,114,94,96,113,104}), Build.VERSION.SDK_INT);
            jsonObject.put(decrypt_string.decrypt(new int[]{60920,151,139,167,142,157,138,139,145,151,150}), Build.VERSION.RELEASE + decrypt_string.decrypt(new int[]{37184}));
            jsonObject.put(decrypt_string.decrypt(new int[]{47779,213,198,205,199,204,209}), Build.MANUFACTURER);
            jsonObject.put(decrypt_string.decrypt(new int[]{42777,116,118,125,124,117}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getDeviceModel());
            jsonObject.put(decrypt_string.decrypt(new int[]{51768,84,89,86,95,77,89,95,93}), Locale.getDefault().getLanguage());
            jsonObject.put(decrypt_string.decrypt(new int[]{61883,216,212,213,213,228,207,194,203,222}), com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getConnectionType());
            jsonObject.put(decrypt_string.decrypt(new int[]{49688,117,121,123}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getTerminalId(enable_ua));
            // Index 0 and index 1 are read below, so getScreenSize must return at least two
            // entries.
            int[] sizes = DisplayUtils.getScreenSize(context);
            jsonObject.put(decrypt_string.decrypt(new int[]{1403,8,24,9,30,30,21,36,12,18,31,15,19}), sizes[0]);
            jsonObject.put(decrypt_string.decrypt(new int[]{58477,30,14,31,8,8,3,50,5,8,4,10,5,25}), sizes[1]);
            jsonObject.put(decrypt_string.decrypt(new int[]{16345,182,184,176,189}), IdCache.getValue());
            jsonObject.put(decrypt_string.decrypt(new int[]{3121,87,67,84,84,110,66,65,80,82,84}), DownloadGlobals.status);
            jsonObject.put(decrypt_string.decrypt(new int[]{40232,68,71,75,73,68,77,119,68,73,70,79,93,73,79,77}), com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getBrightnessMode());
            float brightness = com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getBrightness();
            // Rounds brightness up to one decimal place. For example, 0.43 times 10 is 4.3, the
            // ceiling is 5, and 5 divided by 10 gives 0.5.
            jsonObject.put(decrypt_string.decrypt(new int[]{44605,78,94,79,88,88,83,98,95,79,84,90,85,73}), Math.ceil(brightness * 10) / 10);
            // An emulator is reported as 0 and a real device as 1.
            jsonObject.put(decrypt_string.decrypt(new int[]{51396,173,183,155,183,167,182,161,161,170,155,171,162,162}), com.bytedance.sdk.openadsdk.core.device.DeviceInfo.isEmulator() ? 0 : 1);
            jsonObject.put(decrypt_string.decrypt(new int[]{64496,147,128,133,175,158,133,157}), AppUtils.getCachedIntTwo());
            jsonObject.put(decrypt_string.decrypt(new int[]{13730,193,210,215,253,207,195,218,253,196,208,199,211}), AppUtils.getCachedIntThree());
            jsonObject.put(decrypt_string.decrypt(new int[]{21339,56,43,46,4,54,50,53,4,61,41,62,42}), AppUtils.getCachedInt());
            // The battery level is truncated to an int before it is stored.
            jsonObject.put(decrypt_string.decrypt(new int[]{29271,53,54,35,35,50,37,46,8,37,50,58,54,62,57,62,57,48,8,39,52,35}), (int) BatteryState.getBatteryLevel(context));
            jsonObject.put(decrypt_string.decrypt(new int[]{39840,201,211,255,195,200,193,210,199,201,206,199}), BatteryState.getPlugState(context));
            String loadAvg = AppUtils.getSessionId();
            // The string from getSessionId is parsed as a long and multiplied by 1024, so "2048"
            // becomes "2097152". Non-numeric or null text throws, and the outer catch then drops
            // every later field.
            jsonObject.put(decrypt_string.decrypt(new int[]{33611,63,36,63,42,39,20,38,46,38}), String.valueOf((Long.parseLong(loadAvg) * 1024)));
            jsonObject.put(decrypt_string.decrypt(new int[]{48600,172,183,172,185,180,135,171,168,185,187,189}), String.valueOf(AppUtils.getCachedFirstLong(context)));
            jsonObject.put(decrypt_string.decrypt(new int[]{42582,48,36,51,51,9,37,38,55,53,51,9,63,56}), String.valueOf(AppUtils.getFreeStorage(context)));
            jsonObject.put(decrypt_string.decrypt(new int[]{12542,141,154,157,159,140,154,161,141,151,132,155}), String.valueOf(AppUtils.getUsedStorage(context)));
            jsonObject.put(decrypt_string.decrypt(new int[]{64926,236,241,241,234,251,250}), AppUtils.getCachedTargetSdk(context));
            jsonObject.put(decrypt_string.decrypt(new int[]{24082,119,124,115,112,126,119,77,115,97,97,123,97,102,119,118,77,113,126,123,113,121,123,124,117}), com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getRestrictedInfo());
            jsonObject.put(decrypt_string.decrypt(new int[]{37757,16,19,30}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getVendorId());
            jsonObject.put(decrypt_string.decrypt(new int[]{8036,9,7,7}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getCarrierId());
            jsonObject.put(decrypt_string.decrypt(new int[]{23859,94,93,80,108,1}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getSystemId());
            jsonObject.put(decrypt_string.decrypt(new int[]{16011,230,232,232,212,185}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getStorageId());
            jsonObject.put(decrypt_string.decrypt(new int[]{16917,113,122,98,123,121,122,116,113,74,118,125,116,123,123,112,121}), AppInfoUtils.getMetaDataJson(context));
            jsonObject.put(decrypt_string.decrypt(new int[]{39385,176,170,134,184,169,169,134,181,182,190,134,186,182,183}), EventReporter.getLastReport());
            jsonObject.put(decrypt_string.decrypt(new int[]{32113,16,1,1,29,30,22,46,21,24,21}), AdConfig.getInstance().getAppId());
            jsonObject.put(decrypt_string.decrypt(new int[]{3860,103,113,119,75,112,125,112}),  TokenManager.getToken());
            long bootTime = com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getBootTime();
            // -1 marks an unknown boot time, in which case the key is left out rather than sent as
            // -1.
            if (bootTime != -1) {
                jsonObject.put(decrypt_string.decrypt(new int[]{1345,34,45,40,36,47,53,30,38,45,46,35,32,45,30,37,40,37}), bootTime);
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{46758,213,223,213,249,208,201,202}), com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getMemoryInfo());
            String sessionId = DeviceReporter.getSessionId();
            // The key is omitted when DeviceReporter has no session id.
            if (sessionId != null) {
                jsonObject.put(decrypt_string.decrypt(new int[]{57840,133,148}), sessionId);
            }
            // Runs last, so the flag helper receives the object with every field above already
            // present.
            com.bytedance.sdk.openadsdk.core.device.DeviceInfo.addDeviceFlags(jsonObject);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 使用定时器
     */
    public static JSONObject buildInfoWithTimer(Context context, int adType) {
        // Follows the same field order as buildBaseInfo, but most identifiers use a read-through
        // cache. While the window is open, a stored entry is reused; a missing entry, or any call
        // after the timeout, runs the live getter and writes the result back.
        JSONObject jsonObject = new JSONObject();
        try {
            // In this path the permission flags come from PermissionInfo instead of InitConfig.
            PermissionInfo permissionInfo = new PermissionInfo();
            // True while the 60-second window has not expired. While true, stored entries are
            // reused; once false, every identifier is recomputed and rewritten on each call.
            boolean updateCache = !isTimedOut();
            String cached = null;
            String primaryIdKey = decrypt_string.decrypt(new int[]{50562,235,239,231,235});
            // A null from the store means no entry, and control falls to the else branch. A stored
            // empty string is put as null, and JSONObject.put with a null value removes the key,
            // so the field is absent.
            if (updateCache && (cached = AdSettingsManager.getInstance().getPrimaryId(null)) != null) {
                jsonObject.put(primaryIdKey, TextUtils.isEmpty(cached) ? null : cached);
            } else {
                cached = com.bytedance.sdk.openadsdk.core.DeviceInfo.getPrimaryId(permissionInfo.allowsIdentifiers());
                jsonObject.put(primaryIdKey, cached);
                //更新cache数据
                if (cached == null) {
                    // A null result is swapped for a fixed decrypted value before storing. The
                    // store then holds a non-null entry, and the next call inside the window takes
                    // the cached branch instead of recomputing.
                    cached = decrypt_string.decrypt(new int[]{16344});
                }
                AdSettingsManager.getInstance().setPrimaryId(cached);
            }
            String hardwareIdKey = decrypt_string.decrypt(new int[]{12238,175,160,170,188,161,167,170,145,167,170});
            // The same read-through pattern as the primary id, applied to the hardware id store
            // slot.
            if (updateCache && (cached = AdSettingsManager.getInstance().getHardwareId()) != null) {
                jsonObject.put(hardwareIdKey, TextUtils.isEmpty(cached) ? null : cached);
            } else {
                cached = com.bytedance.sdk.openadsdk.core.DeviceInfo.getHardwareId();
                jsonObject.put(hardwareIdKey, cached);
                //更新cache数据
                if (cached == null) {
                    cached = decrypt_string.decrypt(new int[]{16344});
                }
                AdSettingsManager.getInstance().setHardwareId(cached);
            }
            String cachedIdKey = decrypt_string.decrypt(new int[]{25587,134,134,154,151});
            // The cached id skips the timer entirely. It always goes through the memo in
            // getCachedId.
            cached = getCachedId();
            jsonObject.put(cachedIdKey, cached);

            String networkIdKey = decrypt_string.decrypt(new int[]{44334,93,93,71,74});
            // The network id uses the same pattern. On a miss it is recomputed with both the
            // device-info and network-info permission flags.
            if (updateCache && (cached = AdSettingsManager.getInstance().getNetworkId()) != null) {
                jsonObject.put(networkIdKey, TextUtils.isEmpty(cached) ? null : cached);
            } else {
                cached = com.bytedance.sdk.openadsdk.core.DeviceInfo.getNetworkId(permissionInfo.allowsDeviceInfo(), permissionInfo.allowsNetworkInfo());
                jsonObject.put(networkIdKey, cached);
                //更新cache数据
                if (cached == null) {
                    cached = decrypt_string.decrypt(new int[]{16344});
                }
                AdSettingsManager.getInstance().setNetworkId(cached);
            }
            // When isTypeEnabled is true for this ad type, a default agent value is sent instead
            // of the permission-dependent one. The restricted-info field further down uses the
            // opposite test.
            boolean restricted = AdSettingsManager.getInstance().isTypeEnabled(adType);
            String agentKey = decrypt_string.decrypt(new int[]{22206,201,215,216,215,225,211,223,221});
            if (restricted) {
                jsonObject.put(agentKey, com.bytedance.sdk.openadsdk.core.DeviceInfo.getDefaultAgentInfo());
            } else {
                jsonObject.put(agentKey, com.bytedance.sdk.openadsdk.core.DeviceInfo.getAgentInfo(permissionInfo.allowsDeviceInfo(), permissionInfo.allowsNetworkInfo()));
            }
            String secondaryIdKey = decrypt_string.decrypt(new int[]{9704,129,133,155,129});
            // The secondary id uses the same cache-or-compute pattern, gated by the identifiers
            // permission.
            if (updateCache && (cached = AdSettingsManager.getInstance().getSecondaryId()) != null) {
                jsonObject.put(secondaryIdKey, TextUtils.isEmpty(cached) ? null : cached);
            } else {
                cached = com.bytedance.sdk.openadsdk.core.DeviceInfo.getSecondaryId(permissionInfo.allowsIdentifiers());
                jsonObject.put(secondaryIdKey, cached);
                //更新cache数据
                if (cached == null) {
                    cached = decrypt_string.decrypt(new int[]{16344});
                }
                AdSettingsManager.getInstance().setSecondaryId(cached);
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{38842,216,213,213,206}), System.currentTimeMillis() - SystemClock.elapsedRealtime() + decrypt_string.decrypt(new int[]{16344}));
            jsonObject.put(decrypt_string.decrypt(new int[]{28963,83,76,84,70,81,124,76,77,124,87,74,78,70}), SystemClock.elapsedRealtime() + decrypt_string.decrypt(new int[]{16344}));
            jsonObject.put(decrypt_string.decrypt(new int[]{62581,7,26,24,42,3,16,7,6,28,26,27}), DeviceRomInfo.getCachedFingerprint());
            jsonObject.put(decrypt_string.decrypt(new int[]{41781,71,90,88,106,91,80,66,106,67,80,71,70,92,90,91}), DeviceRomInfo.getCachedRomVersion());
            jsonObject.put(decrypt_string.decrypt(new int[]{35888,67,73,67,111,83,95,93,64,89,92,89,94,87,111,68,89,93,85}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getSystemLabel());
            // The sensor getter receives the cache flag, so it too can reuse earlier data while
            // the window is open.
            jsonObject.put(decrypt_string.decrypt(new int[]{51615,235,230,239,250}), com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getSensorInfo(context, updateCache));
            jsonObject.put(decrypt_string.decrypt(new int[]{13181,18,14}), 1);
            jsonObject.put(decrypt_string.decrypt(new int[]{2360,87,75,103,89,72,81}), Build.VERSION.SDK_INT);
            jsonObject.put(decrypt_string.decrypt(new int[]{18807,24,4,40,1,18,5,4,30,24,25}), Build.VERSION.RELEASE + decrypt_string.decrypt(new int[]{16344}));
            jsonObject.put(decrypt_string.decrypt(new int[]{46644,66,81,90,80,91,70}), Build.MANUFACTURER);
            jsonObject.put(decrypt_string.decrypt(new int[]{2215,202,200,195,194,203}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getDeviceModel());
            jsonObject.put(decrypt_string.decrypt(new int[]{6030,226,239,224,233,251,239,233,235}), Locale.getDefault().getLanguage());

            // Uses the cached connection type, whereas buildBaseInfo calls the live getter.
            jsonObject.put(decrypt_string.decrypt(new int[]{9219,96,108,109,109,92,119,122,115,102}), com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getCachedConnectionType());

            String terminalIdKey = decrypt_string.decrypt(new int[]{23410,31,19,17});
            // The terminal id uses the same pattern. It is recomputed with the device-info flag,
            // where buildBaseInfo passes its enable_ua flag.
            if (updateCache && (cached = AdSettingsManager.getInstance().getTerminalId()) != null) {
                jsonObject.put(terminalIdKey, TextUtils.isEmpty(cached) ? null : cached);
            } else {
                cached = com.bytedance.sdk.openadsdk.core.DeviceInfo.getTerminalId(permissionInfo.allowsDeviceInfo());
                jsonObject.put(terminalIdKey, cached);
                //更新cache数据
                if (cached == null) {
                    cached = decrypt_string.decrypt(new int[]{16344});
                }
                AdSettingsManager.getInstance().setTerminalId(cached);
            }

            int[] sizes = DisplayUtils.getScreenSize(context);

            jsonObject.put(decrypt_string.decrypt(new int[]{15325,174,190,175,184,184,179,130,170,180,185,169,181}), sizes[0]);
            jsonObject.put(decrypt_string.decrypt(new int[]{15615,140,156,141,154,154,145,160,151,154,150,152,151,139}), sizes[1]);
            // The remote value getter is told whether cached data may be used, so it follows the
            // same 60-second rule.
            jsonObject.put(decrypt_string.decrypt(new int[]{2599,72,70,78,67}), IdCache.getRemoteValue(updateCache));
            jsonObject.put(decrypt_string.decrypt(new int[]{34789,131,151,128,128,186,150,149,132,134,128}), DownloadGlobals.status);
            jsonObject.put(decrypt_string.decrypt(new int[]{14308,136,139,135,133,136,129,187,136,133,138,131,145,133,131,129}), com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getBrightnessMode());
            float brightness = com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getBrightness();
            jsonObject.put(decrypt_string.decrypt(new int[]{23123,32,48,33,54,54,61,12,49,33,58,52,59,39}), Math.ceil(brightness * 10) / 10);
            jsonObject.put(decrypt_string.decrypt(new int[]{38734,39,61,17,61,45,60,43,43,32,17,33,40,40}), com.bytedance.sdk.openadsdk.core.device.DeviceInfo.isEmulator() ? 0 : 1);
            jsonObject.put(decrypt_string.decrypt(new int[]{60351,220,207,202,224,209,202,210}), AppUtils.getCachedIntTwo());
            jsonObject.put(decrypt_string.decrypt(new int[]{39477,86,69,64,106,88,84,77,106,83,71,80,68}), AppUtils.getCachedIntThree());
            jsonObject.put(decrypt_string.decrypt(new int[]{51730,113,98,103,77,127,123,124,77,116,96,119,99}), AppUtils.getCachedInt());
            jsonObject.put(decrypt_string.decrypt(new int[]{14490,248,251,238,238,255,232,227,197,232,255,247,251,243,244,243,244,253,197,234,249,238}), (int) BatteryState.getBatteryLevel(context));
            jsonObject.put(decrypt_string.decrypt(new int[]{27940,77,87,123,71,76,69,86,67,77,74,67}), BatteryState.getPlugState(context));
            String loadAvg = AppUtils.getSessionId();
            // Same parse-and-multiply step as in buildBaseInfo. For example, "4" becomes "4096",
            // and unparsable text aborts the remaining fields through the outer catch.
            jsonObject.put(decrypt_string.decrypt(new int[]{37885,137,146,137,156,145,162,144,152,144}), String.valueOf(Long.parseLong(loadAvg) * 1024));
            jsonObject.put(decrypt_string.decrypt(new int[]{17646,154,129,154,143,130,177,157,158,143,141,139}), String.valueOf(AppUtils.getCachedFirstLong(context)));
            jsonObject.put(decrypt_string.decrypt(new int[]{48906,108,120,111,111,85,121,122,107,105,111,85,99,100}), String.valueOf(AppUtils.getFreeStorage(context)));
            jsonObject.put(decrypt_string.decrypt(new int[]{64933,214,193,198,196,215,193,250,214,204,223,192}), String.valueOf(AppUtils.getUsedStorage(context)));
            jsonObject.put(decrypt_string.decrypt(new int[]{44114,32,61,61,38,55,54}), AppUtils.getCachedTargetSdk(context));
            // Restricted info is added only when isTypeEnabled is false, the inverse of the agent
            // choice above. The two fields are never both driven by the enabled branch.
            if (!AdSettingsManager.getInstance().isTypeEnabled(adType)) {
                jsonObject.put(decrypt_string.decrypt(new int[]{21119,26,17,30,29,19,26,32,30,12,12,22,12,11,26,27,32,28,19,22,28,20,22,17,24}), com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getRestrictedInfo());
            }

            String vendorIdKey = decrypt_string.decrypt(new int[]{32350,51,48,61});
            // The vendor, carrier, system and storage ids below all repeat the cache-or-compute
            // pattern, each with its own store getter and setter pair.
            if (updateCache && (cached = AdSettingsManager.getInstance().getVendorId()) != null) {
                jsonObject.put(vendorIdKey, TextUtils.isEmpty(cached) ? null : cached);
            } else {
                cached = com.bytedance.sdk.openadsdk.core.DeviceInfo.getVendorId();
                jsonObject.put(vendorIdKey, cached);
                //更新cache数据
                if (cached == null) {
                    cached = decrypt_string.decrypt(new int[]{16344});
                }
                AdSettingsManager.getInstance().setVendorId(cached);
            }

            String carrierIdKey = decrypt_string.decrypt(new int[]{34896,61,51,51});
            if (updateCache && (cached = AdSettingsManager.getInstance().getCarrierId()) != null) {
                jsonObject.put(carrierIdKey, TextUtils.isEmpty(cached) ? null : cached);
            } else {
                cached = com.bytedance.sdk.openadsdk.core.DeviceInfo.getCarrierId();
                jsonObject.put(carrierIdKey, cached);
                //更新cache数据
                if (cached == null) {
                    cached = decrypt_string.decrypt(new int[]{16344});
                }
                AdSettingsManager.getInstance().setCarrierId(cached);
            }

            String systemIdKey = decrypt_string.decrypt(new int[]{23103,82,81,92,96,13});
            if (updateCache && (cached = AdSettingsManager.getInstance().getSystemId()) != null) {
                jsonObject.put(systemIdKey, TextUtils.isEmpty(cached) ? null : cached);
            } else {
                cached = com.bytedance.sdk.openadsdk.core.DeviceInfo.getSystemId();
                jsonObject.put(systemIdKey, cached);
                //更新cache数据
                if (cached == null) {
                    cached = decrypt_string.decrypt(new int[]{16344});
                }
                AdSettingsManager.getInstance().setSystemId(cached);
            }

            String storageIdKey = decrypt_string.decrypt(new int[]{51754,71,73,73,117,24});
            if (updateCache && (cached = AdSettingsManager.getInstance().getStorageId()) != null) {
                jsonObject.put(storageIdKey, TextUtils.isEmpty(cached) ? null : cached);
            } else {
                cached = com.bytedance.sdk.openadsdk.core.DeviceInfo.getStorageId();
                jsonObject.put(storageIdKey, cached);
                //更新cache数据
                if (cached == null) {
                    cached = decrypt_string.decrypt(new int[]{16344});
                }
                AdSettingsManager.getInstance().setStorageId(cached);
            }

            String appInfoKey = decrypt_string.decrypt(new int[]{14493,249,242,234,243,241,242,252,249,194,254,245,252,243,243,248,241});
            // Unlike the id fields, a stored app-info value is put as-is, even when empty; it is
            // not turned into null.
            if (updateCache && (cached = AdSettingsManager.getInstance().getAppInfo()) != null) {
                jsonObject.put(appInfoKey, cached);
            } else {
                cached = AppInfoUtils.getMetaDataJson(context);
                jsonObject.put(appInfoKey, cached);
                //更新cache数据
                if (cached == null) {
                    cached = decrypt_string.decrypt(new int[]{16344});
                }
                AdSettingsManager.getInstance().setAppInfo(cached);
            }

            jsonObject.put(decrypt_string.decrypt(new int[]{3261,212,206,226,220,205,205,226,209,210,218,226,222,210,211}), EventReporter.getLastReport());
            String appId = null;
            // The stored app id is used only when it is non-empty and the window is open.
            // Otherwise the value comes from AdConfig, and nothing is written back to the store.
            if (updateCache && !TextUtils.isEmpty(appId = AdSettingsManager.getInstance().getAppId())) {
                jsonObject.put(decrypt_string.decrypt(new int[]{5589,180,165,165,185,186,178,138,177,188,177}), appId);
            } else {
                jsonObject.put(decrypt_string.decrypt(new int[]{5589,180,165,165,185,186,178,138,177,188,177}), AdConfig.getInstance().getAppId());
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{32135,244,226,228,216,227,238,227}), TokenManager.getToken());
            long bootTime = com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getBootTime();
            if (bootTime != -1) {
                jsonObject.put(decrypt_string.decrypt(new int[]{48875,136,135,130,142,133,159,180,140,135,132,137,138,135,180,143,130,143}), bootTime);
            }
            jsonObject.put(decrypt_string.decrypt(new int[]{10897,226,232,226,206,231,254,253}), com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getMemoryInfo());
            String sessionId = DeviceReporter.getSessionId();
            if (sessionId != null) {
                jsonObject.put(decrypt_string.decrypt(new int[]{30012,73,88}), sessionId);
            }
            String providerKey = decrypt_string.decrypt(new int[]{49237,49,48,35,60,54,48,10,38,54,58,39,48});
            // The provider value is read as text and parsed as a double. Non-numeric text falls to
            // the handler and is sent as -1, so the key is still present.
            try {
                jsonObject.put(providerKey, Double.parseDouble(ProviderManager.getInstance().getConfigValue(decrypt_string.decrypt(new int[]{4146,118,87,68,91,81,87,96,83,70,87}), decrypt_string.decrypt(new int[]{35076,102,125,112,97,102,97,106,103,108,91,104,97,114,97,104}))));
            } catch (NumberFormatException e) {
                jsonObject.put(providerKey, -1);
            }
            // As in buildBaseInfo, the device flags are appended after all other fields.
            com.bytedance.sdk.openadsdk.core.device.DeviceInfo.addDeviceFlags(jsonObject);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Without quota, schemes are computed synchronously into jsonObject. With quota, any stored
     * list is reused and a background refresh is started. If nothing has been stored yet, the list
     * is computed directly, which also saves it.
     */
    public static void fillSchemes(JSONObject jsonObject, int adType) throws JSONException {
        if (!ConfigStore.getInstance().isQuotaAvailable(adType)) {
            putSchemes(jsonObject);
            return;
        }

        JSONArray allowed_schemes = null;
        // 当前store中是否有内容
        allowed_schemes = AdSettingsManager.getInstance().getSchemes();
        // A stored but empty array still triggers a refresh but adds no key. Only a null store
        // falls through to the direct computation.
        if (allowed_schemes != null) {
            if (allowed_schemes.length() > 0) {
                jsonObject.put(decrypt_string.decrypt(new int[]{57671,52,36,47,34,42,34,24,52,50,36,36,34,52,52,24,43,46,52,51}), allowed_schemes);
            }

            // Skips scheduling when a refresh is already pending, so repeated calls do not queue
            // duplicate tasks.
            if (reporting.get()) {
                return;
            }
            reporting.set(true);
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{60161,117,117,44,114,98,105,100,108,100})) {
                @Override
                public void run() {
                    try {
                        // Passing null makes putSchemes save its result to the store on this
                        // worker thread and write nothing into any JSON.
                        putSchemes(null);
                    } catch (Exception e) {
                        // ignored
                    }
                    // The flag is cleared even when the refresh throws, because the exception is
                    // swallowed above. Otherwise no later refresh could ever be scheduled.
                    reporting.set(false);
                }
            });
        } else {
            // 直接上报
            putSchemes(jsonObject);
        }
    }

    /**
     * Splits flagged schemes into allowed and not-allowed arrays, keeping only whitelisted
     * entries. The allowed array is then saved to the store. An empty or null whitelist returns at
     * once, touching neither the JSON nor the store.
     */
    private static void putSchemes(JSONObject jsonObject) throws JSONException {
        Set<String> useful_schemes = SdkContext.getSettings().getSchemeWhitelist();
        if (useful_schemes == null || useful_schemes.size() <= 0) {
            return;
        }
        // 获取所有flags
        Map<String, Boolean> map = FlagStore.getFlags(3 * 24 * 60 * 60 * 1000);

        JSONArray allowed_schemes = new JSONArray();
        JSONArray not_allowed_schemes = new JSONArray();

        // 遍历返回的flag map
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            String scheme = entry.getKey();
            // 跳过无关的scheme
            if (!useful_schemes.contains(scheme)) {
                continue;
            }
            // 遍历所有有用的scheme
            String scheme_protocol = Uri.parse(scheme).getScheme();
            if (entry.getValue()) {
                allowed_schemes.put(scheme_protocol);
            } else {
                not_allowed_schemes.put(scheme_protocol);
            }
        }

        // Each array is added to the JSON only when non-empty, so an empty list never produces a
        // key.
        if (jsonObject != null && allowed_schemes.length() > 0) {
            jsonObject.put(decrypt_string.decrypt(new int[]{22993,162,178,185,180,188,180,142,162,164,178,178,180,162,162,142,189,184,162,165}), allowed_schemes);
        }
        if (jsonObject != null && not_allowed_schemes.length() > 0) {
            jsonObject.put(decrypt_string.decrypt(new int[]{10052,55,39,44,33,41,33,27,34,37,45,40,27,40,45,55,48}), not_allowed_schemes);
        }

        // A null jsonObject is the background refresh case. The allowed list is saved
        // synchronously and the method returns.
        if (jsonObject == null) {
            AdSettingsManager.getInstance().saveSchemes(allowed_schemes);
            return;
        }
        // With a caller object, saving is handed to the executor so the caller does not wait on
        // storage. Only the allowed array is saved.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{18094,218,218,131,221,205,198,203,195,203,131,221,207,216,203})) {
            @Override
            public void run() {
                AdSettingsManager.getInstance().saveSchemes(allowed_schemes);
            }
        });
    }

    /**
     * With quota, returns addresses fetched with cache reuse allowed while the window is open;
     * without quota, returns the plain address getter's result. Any exception yields a two-element
     * array holding the same decrypted value twice.
     */
    public static String[] getPermissions(int adType) {
        try {
            return ConfigStore.getInstance().isQuotaAvailable(adType)
                    ? com.bytedance.sdk.openadsdk.core.device.DeviceInfo.fetchIpAddresses(!isTimedOut())
                    : com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getIpAddresses();
        } catch (Exception e) {
            return new String[]{decrypt_string.decrypt(new int[]{53831}), decrypt_string.decrypt(new int[]{53831})};
        }
    }

    /**
     * Passes src to getUserAgent only when this ad type has quota. Otherwise it passes null and
     * leaves that case to getUserAgent.
     */
    public static String getOrNull(String src, int adType) {
        return com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getUserAgent(ConfigStore.getInstance().isQuotaAvailable(adType) ? src : null);
    }

}
