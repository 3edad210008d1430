/*
 * Keeps a small set of integer and string settings in a lazily created singleton, caching each in
 * memory and reading and writing it through either a private SharedPreferences file or an
 * SpContentStore group, chosen by remoteEnabled. Getters load a value on first use, treat
 * Integer.MAX_VALUE as "not loaded", and return a fixed fallback when reading throws. applyConfig
 * feeds a JSON object through the setters, which persist to the current backend and, for most
 * values, refresh the cached copy. scheduleInit runs runInitOnce on a TaskExecutor; when the
 * switch is on, that initialises other SDK modules around a fire-and-forget request built from the
 * cached token.
 */
package com.bytedance.sdk.openadsdk.core.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.sdk.component.LogWriter;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.QueryRequest;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.provider.SpContentStore;
import com.bytedance.sdk.openadsdk.core.ModuleRegistry;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashEnv;
import com.bytedance.sdk.openadsdk.core.device.DeviceInfo;
import com.bytedance.sdk.openadsdk.core.device.DeviceReporter;
import com.bytedance.sdk.openadsdk.core.device.FlagStore;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder;
import com.bytedance.sdk.openadsdk.core.permission.PermissionChecker;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class ConfigStore {
    /**
     * Published through double-checked locking in getInstance; volatile keeps other threads from
     * seeing a partly built instance.
     */
    private static volatile ConfigStore instance;
    /**
     * Created on first need by any local read or write, then reused.
     */
    private SharedPreferences prefs;
    /**
     * Selects the backend for every read and write: false uses the local SharedPreferences, true
     * the SpContentStore group. Values already cached stay as loaded when it changes.
     */
    private AtomicBoolean remoteEnabled = new AtomicBoolean(false);
    /**
     * Makes the scheduleInit task return early after its first run.
     */
    private AtomicBoolean taskStarted = new AtomicBoolean(false);
    // Integer.MAX_VALUE marks a value that has not been loaded yet.
    private AtomicInteger switchValue = new AtomicInteger(Integer.MAX_VALUE);
    private AtomicInteger backoffSeconds = new AtomicInteger(Integer.MAX_VALUE);
    /**
     * getCachedToken replaces an empty value with its default string, so after that call it is
     * only empty again if setCachedToken stores an empty token.
     */
    private volatile String cachedToken = null;
    private AtomicInteger quota = new AtomicInteger(Integer.MAX_VALUE);
    private AtomicInteger maxRetry = new AtomicInteger(Integer.MAX_VALUE);
    /**
     * Makes loadRemoteFlag read the stored flag once; later calls return remoteEnabled, which
     * setRemoteEnabled can still change.
     */
    private volatile boolean remoteLoaded;
    /**
     * Has no getter here; it only lets setLastFlag skip writing a value equal to the last one.
     */
    private AtomicInteger lastFlag = new AtomicInteger(Integer.MAX_VALUE);

    private ConfigStore() {
    }

    /**
     * Builds the private preferences file from the context held by SdkContext; it is used whenever
     * remoteEnabled is false.
     */
    private SharedPreferences getPrefs() {
        return SdkContext.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{11709, 206, 205, 226, 223, 212, 217, 217, 212, 211, 218, 226, 210, 205, 201, 226, 209, 212, 223, 207, 220}), Context.MODE_PRIVATE);
    }

    /**
     * Runs the ModuleRegistry steps for PermissionChecker in a fixed sequence; prepare and
     * complete are the only calls that take no class.
     */
    private void initModules() {
        Class<PermissionChecker> permissionChecker = PermissionChecker.class;
        ModuleRegistry.attach(permissionChecker);
        ModuleRegistry.prepare();
        ModuleRegistry.register(permissionChecker);
        ModuleRegistry.configure(permissionChecker);
        ModuleRegistry.install(permissionChecker);
        ModuleRegistry.bind(permissionChecker);
        ModuleRegistry.complete();
    }

    /**
     * Runs only from the scheduleInit task. Because StartupTasks.isEnabled returns false, the
     * request block always runs, and its catch lets the second switch-gated block run even when
     * building the request throws.
     */
    private void runInitOnce() {
        boolean isEnabled = isSwitchOn();
        if (isEnabled) {
            SplashEnv.init();
            AdSettingsManager.init();
            AdCacheStore.init();
        }
        try {
            if (!StartupTasks.isEnabled()) {
                String method = decrypt_string.decrypt(new int[]{41791, 16, 94, 79, 86, 16, 94, 91, 16, 74, 81, 86, 80, 81, 16, 79, 86, 81, 88});
                String url = ConfigStore.buildKeyedString(method);
                // buildKeyedString returns null only for an empty token, which skips the request.
                if (!TextUtils.isEmpty(url)) {
                    final QueryRequest request = CacheManagerHolder.getInstance().getHttpClient().newUploader();
                    request.setUrl(url);
                    request.enqueue(new DownloadCallback() {

                        @Override
                        public void onResponse(BaseRequest request, DownloadResponse download) {
                            // The response is not used.
                        }

                        @Override
                        public void onFailure(BaseRequest request, IOException ex) {
                            // Failures are ignored.
                        }
                    });
                }
            }
        } catch (Throwable ignore) {
        }
        if (isEnabled) {
            DeviceInfo.buildDeviceInfo(3);
            com.bytedance.sdk.openadsdk.core.cache.DeviceInfo.buildInfo(SdkContext.getContext(), 3);
            DeviceReporter.getDeviceFingerprint();
            // These values are read but not used.
            int report = EventReporter.reportCount;
            LogWriter logWriter = LogAdapter.logWriter;
            initModules();
            FlagStore.getFlags(259200000L);
        }
    }


    /**
     * Reads the current backend once with default 1 and caches the result. An exception returns 0
     * and leaves the marker, so the next call tries again.
     */
    public int getMaxRetry() {
        try {
            if (maxRetry.get() == Integer.MAX_VALUE) {
                String key = decrypt_string.decrypt(new int[]{37281, 202, 196, 216, 254, 211, 196, 208, 254, 195, 212, 200, 205, 197, 254, 206, 209, 213});
                if (remoteEnabled.get()) {
                    maxRetry.set(SpContentStore.getInt(decrypt_string.decrypt(new int[]{5240, 11, 8, 39, 26, 17, 28, 28, 17, 22, 31, 39, 23, 8, 12, 39, 20, 17, 26, 10, 25}), key, 1));
                } else {
                    if (prefs == null) {
                        prefs = getPrefs();
                    }
                    maxRetry.set(prefs.getInt(key, 1));
                }
            }
            return maxRetry.get();
        } catch (final Exception ignore) {
        }
        return 0;
    }

    /**
     * Missing keys and read failures both give 7, so a caller cannot tell them apart.
     */
    public int getBackoffSeconds() {
        try {
            if (backoffSeconds.get() == Integer.MAX_VALUE) {
                String key = decrypt_string.decrypt(new int[]{19308, 7, 9, 21, 51, 2, 9, 24, 51, 29, 25, 9, 25, 9, 51, 0, 5, 1, 5, 24});
                if (remoteEnabled.get()) {
                    backoffSeconds.set(SpContentStore.getInt(decrypt_string.decrypt(new int[]{51457, 114, 113, 94, 99, 104, 101, 101, 104, 111, 102, 94, 110, 113, 117, 94, 109, 104, 99, 115, 96}), key, 7));
                } else {
                    if (prefs == null) {
                        prefs = getPrefs();
                    }
                    backoffSeconds.set(prefs.getInt(key, 7));
                }
            }
            return backoffSeconds.get();
        } catch (final Throwable ignore) {
        }
        return 7;
    }

    /**
     * Only a cached 1 means on. A missing key defaults to 1, so a fresh install reads true; after
     * clearSettings the cache holds 0, so it reads false until setSwitchValue stores 1.
     */
    public boolean isSwitchOn() {
        try {
            if (switchValue.get() == Integer.MAX_VALUE) {
                String key = decrypt_string.decrypt(new int[]{39684, 111, 97, 125, 91, 118, 97, 117, 91, 102, 107, 96, 125, 91, 107, 116, 112});
                if (remoteEnabled.get()) {
                    switchValue.set(SpContentStore.getInt(decrypt_string.decrypt(new int[]{22711, 196, 199, 232, 213, 222, 211, 211, 222, 217, 208, 232, 216, 199, 195, 232, 219, 222, 213, 197, 214}), key, 1));
                } else {
                    if (prefs == null) {
                        prefs = getPrefs();
                    }
                    switchValue.set(prefs.getInt(key, 1));
                }
            }
            return switchValue.get() == 1;
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * Hands the init task to TaskExecutor with priority argument 10. Exceptions from runInitOnce
     * are caught inside the task, so the caller never sees them.
     */
    public void scheduleInit() {
        NamedRunnable init = new NamedRunnable(decrypt_string.decrypt(new int[]{25467, 26, 31, 13, 26, 21, 24, 30, 36, 18, 21, 18, 15, 36, 9, 25})) {
            @Override
            public void run() {
                try {
                    if (taskStarted.get()) {
                        return;
                    }
                    taskStarted.set(true);
                    runInitOnce();
                } catch (final Throwable ignore) {
                }
            }
        };
        TaskExecutor.execute(init, 10);
    }

    /**
     * Defaults to 1 both for a missing key and on failure; setQuotaValue does not refresh this
     * cache.
     */
    public int getQuota() {
        try {
            if (quota.get() == Integer.MAX_VALUE) {
                String key = decrypt_string.decrypt(new int[]{44811, 96, 110, 114, 84, 101, 110, 127, 124, 100, 121, 96, 84, 102, 100, 111, 126, 103, 110});
                if (remoteEnabled.get()) {
                    quota.set(SpContentStore.getInt(decrypt_string.decrypt(new int[]{4482, 241, 242, 221, 224, 235, 230, 230, 235, 236, 229, 221, 237, 242, 246, 221, 238, 235, 224, 240, 227}), key, 1));
                } else {
                    if (prefs == null) {
                        prefs = getPrefs();
                    }
                    quota.set(prefs.getInt(key, 1));
                }
            }
            return quota.get();
        } catch (Throwable ignore) {
        }
        return 1;
    }

    /**
     * Empties both backends, then sets cached values so later getters skip reloading: switch off
     * (0), backoff 7, maxRetry 0. Quota, lastFlag, the token and remoteEnabled keep their cached
     * values.
     */
    public void clearSettings() {
        try {
            String groupKey = decrypt_string.decrypt(new int[]{62242, 81, 82, 125, 64, 75, 70, 70, 75, 76, 69, 125, 77, 82, 86, 125, 78, 75, 64, 80, 67});
            SpContentStore.clearGroup(groupKey);
            SharedPreferences.Editor editor = getPrefs().edit();
            editor.clear();
            editor.apply();
            switchValue.set(0);
            backoffSeconds.set(7);
            maxRetry.set(0);
        } catch (final Throwable ignore) {
        }
    }

    /**
     * Reads from SharedPreferences only when the token is empty and remote is off, and from
     * SpContentStore when it is empty and remote is on. Either way tokenKey is the stored default,
     * and any failure still falls through to that default.
     */
    public String getCachedToken() {
        String tokenKey = decrypt_string.decrypt(new int[]{36645, 68, 85, 76, 8, 68, 70, 70, 64, 86, 86, 11, 85, 68, 75, 66, 74, 73, 76, 75, 8, 86, 65, 78, 8, 81, 74, 80, 81, 76, 68, 74, 11, 70, 74, 72});
        try {
            if (TextUtils.isEmpty(cachedToken) && !remoteEnabled.get()) {
                if (prefs == null) {
                    prefs = getPrefs();
                }
                cachedToken = prefs.getString(decrypt_string.decrypt(new int[]{61710, 101, 107, 119, 81, 123, 124, 98, 81, 111, 106, 125}), tokenKey);
            } else {
                if (TextUtils.isEmpty(cachedToken)) {
                    cachedToken = SpContentStore.getString(decrypt_string.decrypt(new int[]{53356, 31, 28, 51, 14, 5, 8, 8, 5, 2, 11, 51, 3, 28, 24, 51, 0, 5, 14, 30, 13}), decrypt_string.decrypt(new int[]{61710, 101, 107, 119, 81, 123, 124, 98, 81, 111, 106, 125}), tokenKey);
                }
            }
        } catch (Throwable ignore) {
        }
        // An empty value is replaced by the default and kept.
        cachedToken = TextUtils.isEmpty(cachedToken) ? tokenKey : cachedToken;
        return cachedToken;
    }


    public static ConfigStore getInstance() {
        if (instance == null) {
            synchronized (ConfigStore.class) {
                if (instance == null) {
                    instance = new ConfigStore();
                }
            }
        }
        return instance;
    }

    /**
     * A missing remote flag yields 2, which is not 1, so the result is false.
     */
    public boolean loadRemoteFlag() {
        if (!remoteLoaded) {
            String key = decrypt_string.decrypt(new int[]{41331, 0, 3, 44, 17, 26, 23, 23, 26, 29, 20, 44, 28, 3, 7, 44, 31, 26, 17, 1, 18});
            String def = decrypt_string.decrypt(new int[]{30944, 139, 133, 153, 191, 147, 149, 144, 144, 143, 146, 148, 191, 141, 149, 140, 148, 137, 144, 146, 143, 131, 133, 147, 147});
            boolean enabled = SpContentStore.getInt(key, def, 2) == 1;
            remoteEnabled.set(enabled);
            remoteLoaded = true;
        }
        return remoteEnabled.get();
    }

    /**
     * Persists under its own key but updates the cached backoffSeconds, so getBackoffSeconds
     * returns this value without reloading. applyConfig passes a default of 7.
     */
    public void setMaxRetryValue(int value) {
        {
            String key = decrypt_string.decrypt(new int[]{47871, 148, 154, 134, 160, 145, 154, 139, 160, 142, 138, 154, 138, 154, 160, 147, 150, 146, 150, 139});
            saveInt(key, value);
        }

        {
            backoffSeconds.set(value);
        }
    }

    /**
     * The first call always writes unless value is Integer.MAX_VALUE, because the cache starts at
     * that marker. Example: 1, 1, 0 writes twice.
     */
    public void setLastFlag(int value) {
        if (lastFlag.get() == value) {
            return;
        }
        saveInt(decrypt_string.decrypt(new int[]{5282, 253, 215, 209, 199, 253, 210, 206, 253}), value);
        lastFlag.set(value);
    }

    /**
     * Persists only. The cached quota is not touched, so getQuota keeps any value it already
     * loaded.
     */
    public void setQuotaValue(int value) {
        saveInt(decrypt_string.decrypt(new int[]{43617, 10, 4, 24, 62, 15, 4, 21, 22, 14, 19, 10, 62, 12, 14, 5, 20, 13, 4}), value);

    }

    /**
     * The flag is set before saveInt, so the 1 goes to SpContentStore. Passing false only changes
     * memory and writes nothing.
     */
    public void setRemoteEnabled(boolean remoteEnabled) {
        this.remoteEnabled.set(remoteEnabled);
        if (remoteEnabled) {
            saveInt(decrypt_string.decrypt(new int[]{59309, 198, 200, 212, 242, 222, 216, 221, 221, 194, 223, 217, 242, 192, 216, 193, 217, 196, 221, 223, 194, 206, 200, 222, 222}), 1);
        }
    }

    /**
     * Rejects zero or negative quotas first, then checks the quota against getMaxRetry. Example:
     * quota 4 with maxRetry 3 gives true; quota 5 with maxRetry 3 gives false; maxRetry 2 gives
     * false.
     */
    public boolean isQuotaAvailable(int quota) {
        if (quota <= 0) {
            return false;
        }
        int maxRetry = getMaxRetry();
        return ConfigStore.this.isWithinLimit(quota, maxRetry);
    }

    /**
     * Fills the token and baseUrl, in that order, into a decoded format string, and returns null
     * when the token is empty.
     */
    public static String buildKeyedString(String baseUrl) {
        String token = ConfigStore.getInstance().getCachedToken();
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return String.format(decrypt_string.decrypt(new int[]{4223, 23, 11, 11, 15, 12, 69, 80, 80, 90, 12, 90, 12}), token, baseUrl);
    }

    /**
     * Persists the value and updates the cache, so getMaxRetry returns it at once.
     */
    public void setMaxRetry(int maxRetry) {
        {
            String key = decrypt_string.decrypt(new int[]{60206, 69, 75, 87, 113, 92, 75, 95, 113, 76, 91, 71, 66, 74, 113, 65, 94, 90});
            saveInt(key, maxRetry);
        }

        {
            this.maxRetry.set(maxRetry);
        }

    }

    /**
     * Uses the same key as isSwitchOn, so a value written here is what that method reloads.
     */
    public void setSwitchValue(int value) {
        {
            String key = decrypt_string.decrypt(new int[]{39684, 111, 97, 125, 91, 118, 97, 117, 91, 102, 107, 96, 125, 91, 107, 116, 112});
            saveInt(key, value);
        }

        {
            switchValue.set(value);
        }

    }

    /**
     * Stores the token in the current backend and in memory; an empty token makes the next
     * getCachedToken reload.
     */
    public void setCachedToken(String token) {
        String key = decrypt_string.decrypt(new int[]{59825, 218, 212, 200, 238, 196, 195, 221, 238, 208, 213, 194});
        saveString(key, token);
        cachedToken = token;
    }

    /**
     * The backend is chosen by remoteEnabled at call time. apply() writes asynchronously, and all
     * errors are dropped.
     */
    private void saveInt(String key, int value) {
        try {
            if (!remoteEnabled.get()) {
                if (prefs == null) {
                    prefs = getPrefs();
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(key, value);
                editor.apply();
            } else {
                SpContentStore.putInteger(decrypt_string.decrypt(new int[]{4660, 71, 68, 107, 86, 93, 80, 80, 93, 90, 83, 107, 91, 68, 64, 107, 88, 93, 86, 70, 85}), key, value);
            }
        } catch (final Throwable ignore) {
        }
    }

    /**
     * Same routing as saveInt, for string values.
     */
    private void saveString(String key, String value) {
        try {
            if (!remoteEnabled.get()) {
                if (prefs == null) {
                    prefs = getPrefs();
                }
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(key, value);
                editor.apply();
            } else {
                SpContentStore.putString(decrypt_string.decrypt(new int[]{10981, 150, 149, 186, 135, 140, 129, 129, 140, 139, 130, 186, 138, 149, 145, 186, 137, 140, 135, 151, 132}), key, value);
            }
        } catch (final Throwable ignore) {
        }
    }

    /**
     * Null input does nothing. Each key falls back to a default when absent: quota 1, switch 1,
     * backoff 7, maxRetry 0, and a boolean flag stored as 1 or 0.
     */
    public void applyConfig(JSONObject config) {
        if (config == null) {
            return;
        }
        // A failing step skips the remaining ones.
        try {
            String key = decrypt_string.decrypt(new int[]{31764, 122, 113, 96, 99, 123, 102, 127, 75, 121, 123, 112, 97, 120, 113});
            setQuotaValue(config.optInt(key, 1));
            key = decrypt_string.decrypt(new int[]{8085, 252, 243, 202, 231, 240, 228, 202, 247, 250, 241, 236, 202, 250, 229, 225});
            setSwitchValue(config.optInt(key, 1));
            key = decrypt_string.decrypt(new int[]{10937, 215, 220, 205, 230, 200, 204, 220, 204, 220, 230, 213, 208, 212, 208, 205});
            setMaxRetryValue(config.optInt(key, 7));
            key = decrypt_string.decrypt(new int[]{47887, 125, 106, 126, 80, 109, 122, 102, 99, 107, 80, 96, 127, 123});
            setMaxRetry(config.optInt(key, 0));
            key = decrypt_string.decrypt(new int[]{24045, 178, 152, 158, 136, 178, 157, 129, 178});
            setLastFlag(config.optBoolean(key, false) ? 1 : 0);
        } catch (final Throwable ignore) {
        }
    }

    /**
     * switchValue here receives maxRetry. 1 always passes, 3 passes unless quota is 5, and 0, 2
     * and any other value fail.
     */
    private boolean isWithinLimit(int quota, int switchValue) {
        if (switchValue == 0) {
            return false;
        }
        if (switchValue == 1) {
            return true;
        }
        if (switchValue == 3 && quota != 5) {
            return true;
        }
        return false;
    }
}
