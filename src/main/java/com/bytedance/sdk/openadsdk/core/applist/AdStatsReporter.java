/*
 * Builds a JSON snapshot of device, app and SDK state, posts it to a settings endpoint, and hands
 * the parsed reply to the SdkSettings callback. One lazily created instance is shared, and it is
 * itself the runnable: report decides when a fetch is due, markReported queues the instance on
 * TaskExecutor, and run does the network work. Throttling rests on the static lastReportTime, with
 * a 600000 ms gap for normal calls and a 60000 ms window plus one delayed Handler task for forced
 * calls. In multi-process mode, report times and reload requests are broadcast and SyncReceiver
 * applies them in the other processes. No network, a transport failure or an unsuccessful response
 * makes it fall back to callback.loadCached.
 */
package com.bytedance.sdk.openadsdk.core.applist;

import com.common.decrypt_string;

/**
 * Extends NamedRunnable so the single instance can be passed straight to TaskExecutor; its run
 * method is the fetch itself.
 */
public class AdStatsReporter extends com.bytedance.sdk.component.pool.NamedRunnable {
    /**
     * The single shared instance, set only inside getInstance under the class lock. It is volatile
     * so the unlocked first check there sees a fully built object. It holds a Context, which is
     * what the lint suppression covers.
     */
    @android.annotation.SuppressLint({"StaticFieldLeak"})
    private static volatile AdStatsReporter instance;

    /**
     * Wall-clock milliseconds of the last scheduled report, shared by every caller and overwritten
     * by time broadcasts from sibling processes. It starts at 0, so the first unforced call always
     * passes the 600000 ms check.
     */
    private static final java.util.concurrent.atomic.AtomicLong lastReportTime;

    private static boolean initialized;

    /**
     * Delayed forced-report task. While it is non-null, further forced calls only log a warning
     * until the task runs and clears this field.
     */
    private volatile java.lang.Runnable pendingTask;

    /**
     * Receives fetched data through onUpdated and is asked to loadCached on failure; when the
     * caller passes null, SdkContext settings are used instead.
     */
    private final com.bytedance.sdk.openadsdk.core.SdkSettings callback;

    private final android.content.Context context;

    /**
     * Only getInstance calls this. In multi-process mode it registers SyncReceiver for a fixed
     * action, guarded by the package key permission and delivered on the shared handler's thread,
     * so broadcasts from sendTimeBroadcast and sendRefreshBroadcast reach this process. A
     * registration failure is swallowed, and this process then receives no sync updates.
     */
    private AdStatsReporter(com.bytedance.sdk.openadsdk.core.SdkSettings callback) {
        super(decrypt_string.decrypt(new int[]{51040, 51, 4, 11, 51, 5, 20, 20, 9, 14, 7, 19, 40, 5, 12, 16, 5, 18}));
        this.callback = callback == null ? com.bytedance.sdk.openadsdk.core.SdkContext.getSettings() : callback;
        context = com.bytedance.sdk.openadsdk.core.SdkContext.getContext();
        if (com.bytedance.sdk.openadsdk.core.multipro.MultiProcessHelper.isMultiProcess()) {
            java.lang.String action = decrypt_string.decrypt(new int[]{23870, 93, 81, 83, 16, 92, 71, 74, 91, 90, 95, 80, 93, 91, 16, 81, 78, 91, 80, 95, 90, 77, 90, 85, 16, 77, 91, 74, 74, 87, 80, 89, 108, 91, 93, 91, 87, 72, 91, 76});
            try {
                android.content.IntentFilter filter = new android.content.IntentFilter(action);
                context.registerReceiver(new SyncReceiver(), filter, com.bytedance.sdk.openadsdk.core.device.AppUtils.getPackageKey(), com.bytedance.sdk.component.utils.HandlerHolder.getHandler());
            } catch (java.lang.Throwable ignore) {
            }
        }
    }

    static {
        lastReportTime = new java.util.concurrent.atomic.AtomicLong(0);
        initialized = true;
    }

    /**
     * Becomes true after the first successful fetch has been applied and is never set back in this
     * class, so isReported stays true afterwards.
     */
    private static volatile boolean reported;

    public static boolean isReported() {
        return reported;
    }

    /**
     * Asks the other processes to reload cached settings: the extra value 2 is the type
     * SyncReceiver answers with callback.loadCached. The intent is limited to this package and
     * sent with a receiver permission built from the package name. It does nothing without a
     * context, and any error is swallowed.
     */
    public static void sendRefreshBroadcast() {
        if (com.bytedance.sdk.openadsdk.core.SdkContext.getContext() == null) {
            return;
        }
        try {
            android.content.Intent closeIntent = new android.content.Intent();
            closeIntent.setPackage(com.bytedance.sdk.openadsdk.core.device.AppUtils.getPackageName());
            closeIntent.setAction(decrypt_string.decrypt(new int[]{47588, 135, 139, 137, 202, 134, 157, 144, 129, 128, 133, 138, 135, 129, 202, 139, 148, 129, 138, 133, 128, 151, 128, 143, 202, 151, 129, 144, 144, 141, 138, 131, 182, 129, 135, 129, 141, 146, 129, 150}));
            closeIntent.putExtra(decrypt_string.decrypt(new int[]{22215, 165, 152, 170, 180, 160, 152, 174, 163}), 2);
            com.bytedance.sdk.openadsdk.core.SdkContext.getContext().sendBroadcast(closeIntent, com.bytedance.sdk.openadsdk.core.device.AppUtils.getPackageName() + decrypt_string.decrypt(new int[]{49632, 206, 143, 144, 133, 142, 129, 132, 147, 132, 139, 206, 144, 133, 146, 141, 137, 147, 147, 137, 143, 142, 206, 180, 180, 191, 176, 161, 174, 167, 175, 172, 169, 174}));
        } catch (java.lang.Throwable ignore2) {
        }
    }

    /**
     * Returns the slot config object from AdSettings, or a new empty object when there is none.
     * For each key whose value is a JSON object, it adds one field read from the slot store under
     * that same key. Empty keys and non-object values are skipped. The nested objects are edited
     * in place, and the same top-level object is returned.
     */
    private static org.json.JSONObject enrichCachedConfig() {
        org.json.JSONObject se = com.bytedance.sdk.openadsdk.core.AdSettings.getInstance().getSlotConfigs();
        if (se == null) {
            se = new org.json.JSONObject();
        } else {
            java.util.Iterator<java.lang.String> keys = se.keys();
            while (keys.hasNext()) {
                java.lang.String key = keys.next();
                if ((android.text.TextUtils.isEmpty(key)) || (se.optJSONObject(key) == null)) {
                    continue;
                }
                try {
                    se.optJSONObject(key).put(decrypt_string.decrypt(new int[]{64610, 18, 14, 23, 5, 11, 12, 61, 23, 18, 6, 3, 22, 7, 61, 12, 7, 22, 21, 13, 16, 9}), com.bytedance.sdk.openadsdk.core.AdSettings.getInstance().getSlotStore().readFieldByName(key));
                } catch (org.json.JSONException e) {
                    // A failed put for one key is printed, and the loop moves on to the next key.
                    e.printStackTrace();
                }
            }
        }
        return se;
    }

    /**
     * True when the token is null or empty. Both report and run stop early then, since the request
     * body and its signed field are built from that token.
     */
    private boolean isTokenMissing() {
        if (android.text.TextUtils.isEmpty(com.bytedance.sdk.openadsdk.core.AdSettings.getInstance().getToken())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Assembles the request body. Every put sits in one try block, so a throw at any step stops
     * filling there and returns the fields added so far instead of failing the caller.
     */
    public org.json.JSONObject collectDeviceInfo() {
        // Key for the number parsed from ProviderManager near the end of this method, or -1 when
        // that value is not numeric.
        java.lang.String APP_STATUS_DESKTOP = decrypt_string.decrypt(new int[]{16336, 180, 181, 166, 185, 179, 181, 143, 163, 179, 191, 162, 181});
        org.json.JSONObject deviceInfo = new org.json.JSONObject();
        try {
            deviceInfo.put(decrypt_string.decrypt(new int[]{47044, 173, 180}), com.bytedance.sdk.openadsdk.core.app.AppInfoUtils.getDeviceId());
            deviceInfo.put(decrypt_string.decrypt(new int[]{59738, 51, 42, 44, 108}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getHardwareId());
            deviceInfo.put(decrypt_string.decrypt(new int[]{30129, 222, 208, 216, 213}), com.bytedance.sdk.openadsdk.core.device.IdCache.getValue());
            deviceInfo.put(decrypt_string.decrypt(new int[]{17737, 36, 38, 45, 44, 37}), com.bytedance.sdk.openadsdk.core.DeviceInfo.getDeviceModel());
            deviceInfo.put(decrypt_string.decrypt(new int[]{13450, 233, 229, 228, 228, 213, 254, 243, 250, 239}), com.bytedance.sdk.component.utils.NetworkUtils.getNetworkType(context));
            deviceInfo.put(decrypt_string.decrypt(new int[]{39858, 221, 193}), 1);
            deviceInfo.put(decrypt_string.decrypt(new int[]{57212, 19, 10, 25, 14, 15, 25, 29, 35, 10, 25, 14, 15, 21, 19, 18, 35, 8, 5, 12, 25}), 0);
            deviceInfo.put(decrypt_string.decrypt(new int[]{56851, 124, 96, 76, 114, 99, 122}), android.os.Build.VERSION.SDK_INT);
            deviceInfo.put(decrypt_string.decrypt(new int[]{2934, 25, 5, 41, 0, 19, 4, 5, 31, 25, 24}), java.lang.String.valueOf(android.os.Build.VERSION.RELEASE));
            deviceInfo.put(decrypt_string.decrypt(new int[]{10168, 203, 220, 211, 231, 206, 221, 202, 203, 209, 215, 214}), com.bytedance.sdk.openadsdk.core.SdkConstants.SDK_VERSION);
            deviceInfo.put(decrypt_string.decrypt(new int[]{30169, 169, 181, 172, 190, 176, 183, 134, 175, 188, 171, 170, 176, 182, 183}), decrypt_string.decrypt(new int[]{4187, 109, 117, 111, 117, 104, 117, 107}));
            deviceInfo.put(decrypt_string.decrypt(new int[]{21572, 45, 55, 27, 52, 40, 49, 35, 45, 42}), com.bytedance.sdk.openadsdk.core.SdkConstants.isSlotInfoEnabled());
            deviceInfo.put(decrypt_string.decrypt(new int[]{1932, 229, 255, 211, 238, 227, 227, 255, 248}), false);
            deviceInfo.put(decrypt_string.decrypt(new int[]{57092, 96, 107, 115, 106, 104, 107, 101, 96, 91, 119, 96, 111, 91, 114, 97, 118, 119, 109, 107, 106}), com.bytedance.sdk.openadsdk.core.plugin.PluginInfo.getVersion());
            deviceInfo.put(decrypt_string.decrypt(new int[]{47949, 61, 44, 46, 38, 44, 42, 40, 18, 35, 44, 32, 40}), com.bytedance.sdk.openadsdk.core.device.AppUtils.getPackageName());
            // checkBackground is inverted here, so the stored field is 1 in the foreground and 2
            // in the background.
            boolean isForeground = !com.bytedance.sdk.openadsdk.core.AdSettings.getInstance().getLifecycleTracker().checkBackground();
            deviceInfo.put(decrypt_string.decrypt(new int[]{49225, 57, 38, 58, 32, 61, 32, 38, 39}), isForeground ? 1 : 2);
            deviceInfo.put(decrypt_string.decrypt(new int[]{51360, 193, 208, 208, 255, 214, 197, 210, 211, 201, 207, 206}), com.bytedance.sdk.openadsdk.core.device.AppUtils.getVersionName());
            deviceInfo.put(decrypt_string.decrypt(new int[]{22150, 231, 246, 246, 217, 229, 233, 226, 227}), com.bytedance.sdk.openadsdk.core.device.AppUtils.getVersionCode());
            deviceInfo.put(decrypt_string.decrypt(new int[]{32149, 227, 240, 251, 241, 250, 231}), android.os.Build.MANUFACTURER);
            deviceInfo.put(decrypt_string.decrypt(new int[]{41025, 32, 49, 49, 30, 40, 37}), com.bytedance.sdk.openadsdk.core.AdSettings.getInstance().getToken());
            // Seconds, not milliseconds. The same value also goes into the signed string below, so
            // both uses must keep the same unit.
            long currentTime = java.lang.System.currentTimeMillis() / 1000;
            deviceInfo.put(decrypt_string.decrypt(new int[]{23597, 89, 94}), currentTime);
            // Kept only when getToken returns null. Otherwise it is replaced by the token, time
            // and SDK version joined as text.
            java.lang.String token1 = decrypt_string.decrypt(new int[]{48347});
            if (com.bytedance.sdk.openadsdk.core.AdSettings.getInstance().getToken() != null) {
                // For example, token t, time 100 and SDK version v give t100v, which is
                // URL-encoded and stored below.
                token1 = com.bytedance.sdk.openadsdk.core.AdSettings.getInstance().getToken().concat(java.lang.String.valueOf(currentTime)).concat(com.bytedance.sdk.openadsdk.core.SdkConstants.SDK_VERSION);
            }
            deviceInfo.put(decrypt_string.decrypt(new int[]{28156, 142, 153, 141, 163, 143, 149, 155, 146}), com.bytedance.sdk.component.utils.UrlUtil.encode(token1));
            com.bytedance.sdk.component.utils.Logger2.debug(decrypt_string.decrypt(new int[]{11331, 42, 48, 2, 51, 51, 47, 42, 32, 34, 55, 42, 44, 45, 5, 44, 49, 38, 36, 49, 44, 54, 45, 39}), new java.lang.StringBuilder().append(decrypt_string.decrypt(new int[]{13452, 237, 252, 252, 211, 250, 233, 254, 255, 229, 227, 226, 182})).append(com.bytedance.sdk.openadsdk.core.device.AppUtils.getVersionName()).append(decrypt_string.decrypt(new int[]{53967, 77251, 185, 170, 161, 171, 160, 189, 245})).append(android.os.Build.MANUFACTURER).toString());
            deviceInfo.put(decrypt_string.decrypt(new int[]{16891, 151, 148, 152, 154, 151, 158, 164, 151, 154, 149, 156, 142, 154, 156, 158}), com.bytedance.sdk.openadsdk.core.device.DeviceInfo.getLocaleTag());
            deviceInfo.put(decrypt_string.decrypt(new int[]{3332, 103, 108, 101, 106, 106, 97, 104}), com.bytedance.sdk.openadsdk.core.SdkConstants.CHANNEL);
            deviceInfo.put(decrypt_string.decrypt(new int[]{61137, 176, 161, 161, 189, 190, 182, 142, 181, 184, 181}), com.bytedance.sdk.openadsdk.core.AdConfig.getInstance().getConfigId());
            deviceInfo.put(decrypt_string.decrypt(new int[]{53894, 229, 231, 232, 217, 243, 245, 227, 217, 245, 227, 232, 245, 233, 244}), com.bytedance.sdk.openadsdk.core.AdSettings.getInstance().getCustomData());
            com.bytedance.sdk.openadsdk.monitor.ReportHelper.appendCommon(context, deviceInfo);
            com.bytedance.sdk.openadsdk.monitor.ReportHelper.appendExtra(context, deviceInfo);
            deviceInfo.put(decrypt_string.decrypt(new int[]{4097, 114, 120, 114, 117, 100, 108, 94, 96, 113, 113}), com.bytedance.sdk.openadsdk.core.SdkConstants.getMode());
            // The enriched slot config is added only when the same flag written earlier in the
            // body is on.
            if (com.bytedance.sdk.openadsdk.core.SdkConstants.isSlotInfoEnabled()) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{33066, 90, 70, 95, 77, 67, 68, 89}), enrichCachedConfig());
            }
            deviceInfo.put(decrypt_string.decrypt(new int[]{38790, 239, 235, 227, 239}), com.bytedance.sdk.openadsdk.core.SystemInfo.getProperties());
            deviceInfo.put(decrypt_string.decrypt(new int[]{9827, 16, 12, 22, 17, 0, 6}), 1);
            // SUPPORTED_ABIS exists from API 21; its first entry is the device's preferred ABI.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{51454, 154, 155, 136, 151, 157, 155, 161, 159, 156, 151}), android.os.Build.SUPPORTED_ABIS[0]);
            }
            java.lang.String sim = com.bytedance.sdk.openadsdk.core.AdSettings.getInstance().getSimInfo();
            if (android.text.TextUtils.isEmpty(sim) == false) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{53110, 4, 31, 2, 41, 26, 31, 5, 2}), sim);
            }
            long jz = com.bytedance.sdk.openadsdk.core.SdkContext.getSettings().getLastUpdateTime();
            // Zero or negative times leave this field out.
            if (jz > 0) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{27906, 102, 99, 118, 99, 93, 118, 107, 111, 103}), jz);
            }
            org.json.JSONObject ext = com.bytedance.sdk.openadsdk.core.SdkContext.getSettings().getExtraInfo();
            if (ext != null) {
                deviceInfo.put(decrypt_string.decrypt(new int[]{62806, 50, 63, 49, 51, 37, 34}), ext);
            }
            // Non-numeric text yields -1. A null value makes parseDouble throw
            // NullPointerException, which this catch does not take, so the outer catch ends the
            // body without this field and the ones after it.
            double extraPlayableDownloadMax;
            try {
                com.bytedance.sdk.openadsdk.core.bridge.ProviderManager extProviderManager = com.bytedance.sdk.openadsdk.core.bridge.ProviderManager.getInstance();
                java.lang.String cache = extProviderManager.getConfigValue(decrypt_string.decrypt(new int[]{13787, 159, 190, 173, 178, 184, 190, 137, 186, 175, 190}), decrypt_string.decrypt(new int[]{41288, 42, 49, 60, 45, 42, 45, 38, 43, 32, 23, 36, 45, 62, 45, 36}));
                extraPlayableDownloadMax = java.lang.Double.parseDouble(cache);
                deviceInfo.put(APP_STATUS_DESKTOP, extraPlayableDownloadMax);
            } catch (java.lang.NumberFormatException e2) {
                deviceInfo.put(APP_STATUS_DESKTOP, -1);
            }
            // Stored as 1 or 0 rather than a boolean.
            deviceInfo.put(decrypt_string.decrypt(new int[]{15137, 66, 82, 75, 126, 85, 88, 81, 68}), com.bytedance.sdk.openadsdk.core.AdSettings.getInstance().isFeatureEnabled() ? 1 : 0);
        } catch (java.lang.Throwable ignore3) {
        }
        return deviceInfo;
    }

    /**
     * Runs on TaskExecutor after markReported. Without network it only reloads cached settings.
     * Without a token, or before AppHandler is ready, it does nothing. Otherwise it posts the body
     * asynchronously, and the result arrives in the callback below.
     */
    @Override
    public void run() {
        if (!com.bytedance.sdk.component.utils.NetworkUtils.isNetworkAvailable(context)) {
            try {
                callback.loadCached();
            } catch (java.lang.Throwable ignore) {
            }
            return;
        }
        if (isTokenMissing()) {
            return;
        }
        if (!com.bytedance.sdk.openadsdk.core.AppHandler.isReady) {
            return;
        }
        org.json.JSONObject deviceInfo = collectDeviceInfo();

        com.bytedance.sdk.openadsdk.core.device.JsonSendHandler handler = new com.bytedance.sdk.openadsdk.core.device.JsonSendHandler(com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder.getInstance().getHttpClient().getClient());
        // The URL is built from a fixed path and then passed through ReportBridge.resolveUrl
        // together with the handler before it is set.
        java.lang.String secret = com.bytedance.sdk.openadsdk.core.device.AppUtils.buildUrlDefault(decrypt_string.decrypt(new int[]{26698, 101, 43, 58, 35, 101, 43, 46, 101, 63, 36, 35, 37, 36, 101, 57, 46, 33, 101, 57, 47, 62, 62, 35, 36, 45, 57, 101}));
        handler.setUrl(com.bytedance.sdk.openadsdk.event.ReportBridge.resolveUrl(handler, secret));

        java.lang.String sessionId = com.bytedance.sdk.openadsdk.core.device.AppUtils.getSessionId();
        // The session id from AppUtils goes out as a request header.
        handler.addHeader(decrypt_string.decrypt(new int[]{8355, 246, 208, 198, 209, 142, 226, 196, 198, 205, 215}), sessionId);

        handler.sendData(deviceInfo, decrypt_string.decrypt(new int[]{34147, 16, 6, 23, 23, 10, 13, 4, 16}));
        handler.enqueue(new com.bytedance.sdk.component.net.callback.DownloadCallback() {
            @Override
            public void onResponse(com.bytedance.sdk.component.download.cache.BaseRequest request, com.bytedance.sdk.component.net.DownloadResponse response) {
                // A null or unsuccessful response is handled like a transport failure: cached
                // settings are loaded, the settings store is told the fetch failed, and AppHandler
                // is notified.
                if (response == null || response.isSuccessful() == false) {
                    try {
                        callback.loadCached();
                        com.bytedance.sdk.openadsdk.core.SdkContext.getSettings().onFetchFailed();
                    } catch (java.lang.Throwable ignore) {
                    }
                    com.bytedance.sdk.openadsdk.core.AppHandler.notifyFailure();
                    return;
                }

                android.util.Pair pair = null;
                try {
                    java.lang.String reqSecret = decrypt_string.decrypt(new int[]{30830, 29, 11, 26, 26, 7, 0, 9, 29});
                    // parseAdResponse returns a Pair whose second item is read as the JSON
                    // payload. If parsing throws, the error is reported and the method returns
                    // without a cache reload or failure notice.
                    pair = com.bytedance.sdk.openadsdk.core.cache.ResponseCrypto.parseAdResponse(response, reqSecret, false);
                } catch (java.lang.Throwable e) {
                    com.bytedance.sdk.openadsdk.core.monitor.ErrorMonitor.getInstance().report(decrypt_string.decrypt(new int[]{6903, 132, 146, 131, 131, 158, 153, 144, 168, 135, 150, 133, 132, 146}), e);
                    return;
                }

                org.json.JSONObject data = null;
                try {
                    // A null pair, or a second item that is not a JSONObject, throws here and is
                    // logged and reported the same way.
                    data = (org.json.JSONObject) pair.second;
                } catch (java.lang.Throwable e) {
                    com.bytedance.sdk.component.utils.Logger2.error(decrypt_string.decrypt(new int[]{36191, 12, 59, 52, 12, 58, 43, 43, 54, 49, 56, 44, 23, 58, 51, 47, 58, 45}), decrypt_string.decrypt(new int[]{54742, 165, 179, 162, 162, 191, 184, 177, 246, 178, 183, 162, 183, 246, 179, 164, 164, 185, 164, 228, 236, 246}), e);
                    com.bytedance.sdk.openadsdk.core.monitor.ErrorMonitor.getInstance().report(decrypt_string.decrypt(new int[]{9974, 133, 147, 130, 130, 159, 152, 145, 169, 146, 147, 149, 132, 143, 134, 130}), e);
                    return;
                }
                // A null payload ends the callback silently, with no success or failure notice.
                if (data == null) {
                    return;
                }

                try {
                    java.util.Map<java.lang.String, java.lang.String> rawHeaders = response.getHeaders();
                    // Runs before the settings update, and its errors are ignored, so a bad header
                    // never blocks applying the data.
                    applyServerConfig(data.toString(), rawHeaders);
                } catch (java.lang.Throwable ignore) {
                }

                try {
                    // The callback gets the data first. Then success is signaled, the reported
                    // flag is set, the slot store is refreshed and listeners are notified. A throw
                    // at any step skips the later ones and is reported.
                    callback.onUpdated(data);
                    com.bytedance.sdk.openadsdk.core.AppHandler.notifySuccess();
                    if (reported == false) {
                        reported = true;
                    }

                    com.bytedance.sdk.openadsdk.core.AdSettings.getInstance().getSlotStore().refresh();
                    com.bytedance.sdk.openadsdk.core.event.SettingsEvents.dispatchUpdated();
                } catch (java.lang.Throwable e) {
                    com.bytedance.sdk.openadsdk.core.monitor.ErrorMonitor.getInstance().report(decrypt_string.decrypt(new int[]{38116, 151, 129, 144, 144, 141, 138, 131, 187, 151, 133, 146, 129, 160, 133, 144, 133, 187, 130, 133, 141, 136, 129, 128}), e);
                }
                // The monitor is flushed after the update block whether it succeeded or was
                // reported.
                com.bytedance.sdk.openadsdk.core.monitor.ErrorMonitor.getInstance().flush();

                // Other processes are told to reload only after this process has applied the new
                // data.
                if (com.bytedance.sdk.openadsdk.core.multipro.MultiProcessHelper.isMultiProcess()) {
                    sendRefreshBroadcast();
                }
            }

            // Transport-level failure. Each slot name in the config gets status 1007 from
            // AdPreloader, and a null config just skips that loop through the catch. Then the same
            // fallback as an unsuccessful response runs.
            @Override
            public void onFailure(com.bytedance.sdk.component.download.cache.BaseRequest request, java.io.IOException e) {
                try {
                    java.util.Iterator<java.lang.String> iterator = com.bytedance.sdk.openadsdk.core.AdSettings.getInstance().getSlotConfigs().keys();
                    for (; iterator.hasNext(); ) {
                        java.lang.String name = iterator.next();
                        com.bytedance.sdk.openadsdk.core.config.report.AdPreloader.getInstance().onStatusChanged(name, 1007);
                    }
                } catch (java.lang.Throwable ignore) {
                }
                try {
                    callback.loadCached();
                    com.bytedance.sdk.openadsdk.core.SdkContext.getSettings().onFetchFailed();
                } catch (java.lang.Throwable ignore) {
                }
                com.bytedance.sdk.openadsdk.core.AppHandler.notifyFailure();
            }
        });
    }

    /**
     * An unforced report, which goes ahead only if at least 600000 ms have passed since
     * lastReportTime.
     */
    public void reportIfDue() {
        report(false);
    }

    /**
     * Keeps the last report time and the cached settings in sync across processes.
     */
    public class SyncReceiver extends android.content.BroadcastReceiver {

        /**
         * Only the outer constructor creates this. As an inner class it reads the outer callback
         * field.
         */
        private SyncReceiver() {
        }

        /**
         * Type 1 carries a time for lastReportTime, and type 2 asks for a cache reload. Any other
         * type, including the default -1 when the extra is absent, is ignored.
         */
        @Override
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            if (intent == null) {
                return;
            }

            com.bytedance.sdk.component.utils.Logger2.debug(decrypt_string.decrypt(new int[]{24780, 159, 168, 167, 159, 169, 184, 184, 165, 162, 171, 191, 132, 169, 160, 188, 169, 190}), decrypt_string.decrypt(new int[]{25680, 63, 62, 2, 53, 51, 53, 57, 38, 53, 106, 112}));
            int type = intent.getIntExtra(decrypt_string.decrypt(new int[]{34076, 126, 67, 113, 111, 123, 67, 117, 120}), -1);
            if (type == 1) {
                long time = intent.getLongExtra(decrypt_string.decrypt(new int[]{47411, 81, 108, 94, 64, 84, 108, 71, 90, 94, 86}), -1);
                // Only positive times are stored, so a missing time extra (-1) leaves the value as
                // it is. An older time from another process still overwrites a newer local one.
                if (time > 0) {
                    lastReportTime.set(time);
                }
            } else {
                try {
                    if (type == 2 && callback != null) {
                        callback.loadCached();
                    }
                } catch (java.lang.Throwable ignore) {
                }
            }
        }
    }

    /**
     * Clears two request entries that AdRequestHelper builds from fixed names. If the first one
     * throws, the second is not tried.
     */
    public static void resetRequests() {
        try {
            com.bytedance.sdk.openadsdk.core.device.AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{53413, 209, 209, 250, 214, 193, 206, 250, 214, 192, 209, 209, 204, 203, 194, 214, 250, 202, 209, 205, 192, 215})).clear();
        } catch (java.lang.Throwable ignore) {
            return;
        }
        try {
            com.bytedance.sdk.openadsdk.core.device.AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{41897, 221, 221, 246, 218, 205, 194, 246, 218, 204, 221, 221, 192, 199, 206, 218, 246, 218, 197, 198, 221})).clear();
        } catch (java.lang.Throwable ignore2) {
        }
    }

    /**
     * Stores the time before queuing the run, so unforced calls arriving meanwhile see it and
     * stop. In multi-process mode the time is also broadcast. The instance is then handed to
     * TaskExecutor with the argument 10.
     */
    private void markReported(long nowMs) {
        lastReportTime.set(nowMs);
        if (com.bytedance.sdk.openadsdk.core.multipro.MultiProcessHelper.isMultiProcess()) {
            sendTimeBroadcast(nowMs);
        }
        com.bytedance.sdk.component.pool.TaskExecutor.execute(this, 10);
    }

    /**
     * The callback matters only on the first call. Later calls return the existing instance and
     * ignore their argument.
     */
    public static AdStatsReporter getInstance(com.bytedance.sdk.openadsdk.core.SdkSettings callback) {
        if (instance == null) {
            synchronized (AdStatsReporter.class) {
                if (instance == null) {
                    instance = new AdStatsReporter(callback);
                }
            }
        }
        return instance;
    }

    /**
     * Sends type 1 with the time, which a SyncReceiver in another process stores in
     * lastReportTime, so throttling is shared. It is sent with the package key as the receiver
     * permission, the same value the receiver was registered with. Non-positive times and a
     * missing context send nothing.
     */
    public static void sendTimeBroadcast(long time) {
        if (time <= 0) {
            return;
        }
        if (com.bytedance.sdk.openadsdk.core.SdkContext.getContext() == null) {
            return;
        }
        try {
            android.content.Intent timeIntent = new android.content.Intent();
            timeIntent.setPackage(com.bytedance.sdk.openadsdk.core.device.AppUtils.getPackageName());
            timeIntent.setAction(decrypt_string.decrypt(new int[]{59072, 163, 175, 173, 238, 162, 185, 180, 165, 164, 161, 174, 163, 165, 238, 175, 176, 165, 174, 161, 164, 179, 164, 171, 238, 179, 165, 180, 180, 169, 174, 167, 146, 165, 163, 165, 169, 182, 165, 178}));
            timeIntent.putExtra(decrypt_string.decrypt(new int[]{28703, 125, 64, 114, 108, 120, 64, 118, 123}), 1);
            timeIntent.putExtra(decrypt_string.decrypt(new int[]{29223, 69, 120, 74, 84, 64, 120, 83, 78, 74, 66}), time);
            com.bytedance.sdk.openadsdk.core.SdkContext.getContext().sendBroadcast(timeIntent, com.bytedance.sdk.openadsdk.core.device.AppUtils.getPackageKey());
        } catch (java.lang.Throwable ignore2) {
        }
    }

    /**
     * With force false, a fetch goes ahead at most once per 600000 ms. With force true, it goes
     * ahead at once if the 60000 ms window has passed, otherwise one delayed fetch is scheduled
     * for when the window closes. A missing token stops both paths.
     */
    public void report(boolean force) {
        java.lang.String TAG = decrypt_string.decrypt(new int[]{62578, 33, 22, 25, 33, 23, 6, 6, 27, 28, 21, 1, 58, 23, 30, 2, 23, 0});
        try {
            if (isTokenMissing()) {
                return;
            }

            long nowMs = java.lang.System.currentTimeMillis();
            if (!force) {
                long last = lastReportTime.get();
                // For example, last 1000000 and now 1500000 give 500000, which is under 600000, so
                // nothing happens; at now 1700000 the fetch goes ahead.
                if (nowMs - last < 600_000L) {
                    return;
                }
                markReported(nowMs);
                return;
            }

            if (pendingTask == null) {
                long windowMs = 60_000L;
                long last = lastReportTime.get();
                // For example, last 1000000 and now 1020000 give a delay of 40000 ms. A zero or
                // negative delay means the window is over, so the report happens immediately.
                long delay = last + windowMs - nowMs;
                if (delay > 0) {
                    pendingTask = new java.lang.Runnable() {
                        @Override
                        public void run() {
                            // The field is cleared before marking, so a forced call made after
                            // this point can schedule a new task.
                            pendingTask = null;
                            markReported(java.lang.System.currentTimeMillis());
                        }
                    };
                    com.bytedance.sdk.component.utils.HandlerHolder.getHandler().postDelayed(pendingTask, delay);
                } else {
                    pendingTask = null;
                    markReported(nowMs);
                }
                return;
            }

            java.lang.String logMsg = decrypt_string.decrypt(new int[]{37023, 252, 234, 237, 237, 250, 241, 235, 191, 235, 254, 236, 244, 191, 246, 236, 191, 241, 240, 235, 191, 241, 234, 243, 243, 191, 190});
            // Reached only when a forced call finds a delayed task already queued; the call is
            // dropped.
            com.bytedance.sdk.component.utils.Logger2.warn(TAG, logMsg);
        } catch (java.lang.Throwable e) {
            // Any throw is logged here and not rethrown to the caller.
            java.lang.String msg = decrypt_string.decrypt(new int[]{11666, 254, 253, 243, 246, 178, 225, 246, 249, 178, 225, 247, 230, 230, 251, 252, 245, 225, 178, 247, 224, 224, 253, 224, 168, 178});
            com.bytedance.sdk.component.utils.Logger2.error(TAG, msg, e);
        }
    }

    // The flag from the headers is only taken when their signature matches the body; otherwise 1 is stored.
    private void applyServerConfig(java.lang.String bodyJson, java.util.Map<java.lang.String, java.lang.String> rawHeaders) {
        // Defaults to 1. A missing or non-numeric flag or time header makes valueOf throw, which
        // is caught below, so 1 is stored.
        int timeFlag = 1;
        try {
            if (!android.text.TextUtils.isEmpty(bodyJson) && rawHeaders != null) {
                // Header names are lowercased with Locale.US, so lookups match however the server
                // cased them. Entries with null names are dropped.
                java.util.Map<java.lang.String, java.lang.String> headers = new java.util.HashMap<>();
                for (java.util.Map.Entry<java.lang.String, java.lang.String> entry : rawHeaders.entrySet()) {
                    java.lang.String key = entry.getKey();
                    if (key == null) {
                        continue;
                    }
                    headers.put(key.toLowerCase(java.util.Locale.US), entry.getValue());
                }

                java.lang.String flagStr = headers.get(decrypt_string.decrypt(new int[]{53777, 112, 114, 101, 120, 103, 116, 60, 114, 126, 127, 101, 99, 126, 125}));
                int flag = java.lang.Integer.valueOf(flagStr);

                java.lang.String timeStr = headers.get(decrypt_string.decrypt(new int[]{59885, 153, 158}));
                long time = java.lang.Long.valueOf(timeStr);

                java.lang.String sign = headers.get(decrypt_string.decrypt(new int[]{33659, 11, 8, 15}));
                // The expected signature is the MD5 of the body text followed by the parsed flag
                // and time as decimals. For example, body {} with flag 3 and time 50 hashes {}350,
                // and a header value 03 is hashed as 3. The match ignores case.
                java.lang.String expect = com.bykv.vk.openvk.component.video.api.util.DigestUtil.md5(bodyJson + flag + time);
                if (expect != null && expect.equalsIgnoreCase(sign)) {
                    timeFlag = flag;
                }
            }
        } catch (java.lang.Throwable ignore) {
        }
        // Called on every pass through this method, so a mismatch or a parse error resets the flag
        // to 1.
        ServerFlag.setFlag(timeFlag);
    }
}
