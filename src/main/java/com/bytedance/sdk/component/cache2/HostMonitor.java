/*
 * Watches HTTP traffic for one app id, rewrites request URLs to replacement hosts from a remote
 * rule map, and triggers a config refresh when failures pile up or a response header announces a
 * newer config. Callers must run init first, because the settings store, preferences and reporter
 * are created there and every config lookup returns null before it. onRequestStart and
 * onRequestError feed the shared fail and block counters, the per-host error map and the stored
 * version and timestamp. When a threshold is crossed or a newer header arrives, scheduleRefresh
 * posts a message to a main-looper Handler, which calls requestConfig and then the reporter's
 * reportNow.
 */
package com.bytedance.sdk.component.cache2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.net.request.HttpResponse2;
import com.bytedance.sdk.component.net.request.Request2;
import com.bytedance.sdk.component.diagnostics.DebugLog;
import com.bytedance.sdk.component.diagnostics.NetUtils;
import com.common.decrypt_string;

import java.net.InetAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class HostMonitor {
    private Context context;
    private boolean enabled;
    private SettingsManager store;
    private LocationReporter locationReporter;
    /**
     * Time of the last config request in elapsedRealtime milliseconds. It starts at 0, so the
     * first non-forced request is throttled only while uptime is still under the TTL.
     */
    private long lastRequestTime = 0L;
    private ConfigSource configSource;
    private int appId;
    private boolean initialized = false;
    /**
     * Together with configTimestamp, this holds the last accepted header pair. loadPrefs restores
     * both, and applyRemoteConfig replaces both only when the header's timestamp is strictly
     * greater.
     */
    private int configVersion = 0;
    private long configTimestamp = 19700101000L;

    /**
     * The no-argument constructor leaves appId at 0, so the preference name and reporter lookup
     * use app id 0.
     */
    private HostMonitor() {
    }

    /**
     * Clears both failure windows, the error counts and sets and the block counts and sets. It
     * runs after a threshold has scheduled a refresh, or on a success that follows any counted
     * failure, so thresholds need failures with no success between them.
     */
    private void resetState() {
        DebugLog.log(decrypt_string.decrypt(new int[]{42672, 228, 254, 243, 253, 209, 222, 209, 215, 213, 194}), decrypt_string.decrypt(new int[]{37667, 81, 70, 80, 70, 87, 119, 109, 96, 96, 76, 77, 87, 81, 76, 79, 112, 87, 66, 87, 70}));
        failCount = 0;
        failedPaths.clear();
        failedIps.clear();
        blockCount = 0;
        blockedPaths.clear();
        blockedUrls.clear();
    }

    /**
     * Runs only from init when monitoring is enabled. The defaults match the field initialisers,
     * so a missing file leaves the state unchanged.
     */
    private void loadPrefs() {
        SharedPreferences sp = context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        configVersion = sp.getInt(decrypt_string.decrypt(new int[]{31517, 105, 115, 126, 66, 109, 111, 114, 127, 120, 66, 126, 112, 121}), 0);
        configTimestamp = sp.getLong(decrypt_string.decrypt(new int[]{55940, 240, 234, 231, 219, 244, 246, 235, 230, 225, 219, 242, 225, 246, 247, 237, 235, 234}), 19700101000L);
    }

    /**
     * Keys are request hosts and values are their replacement hosts, as rewriteUrl and
     * recordHostError use them. The map is returned directly from the config, not copied here.
     */
    public Map<String, String> getRules() {
        NetConfig config = getConfig();
        if (config != null)
            return config.stringOverrides;
        return null;
    }

    /**
     * Both maps act as sets. Every value put is 0, and only size() is read, so duplicate paths or
     * IPs count once.
     */
    private HashMap<String, Integer> failedPaths = new HashMap<>();
    private HashMap<String, Integer> failedIps = new HashMap<>();

    /**
     * failCount counts every error, including repeats. blockCount counts every disallowed status
     * code.
     */
    private int failCount = 0;
    private int blockCount = 0;
    private HashMap<String, Integer> blockedPaths = new HashMap<>();
    private HashMap<String, Integer> blockedUrls = new HashMap<>();
    private boolean monitorEnabled = true;
    /**
     * Consecutive error counts keyed by replacement host, the values of the rule map.
     * isHostBlocked reads them, and a success resets them to 0.
     */
    private Map<String, Integer> hostErrorCounts = new HashMap<>();

    public void clearErrorCounts() {
        hostErrorCounts.clear();
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns null until init has created the store.
     */
    public NetConfig getConfig() {
        if (store != null)
            return store.getConfig();
        return null;
    }

    public SettingsManager getStore() {
        return store;
    }

    public ConfigSource getConfigSource() {
        return configSource;
    }

    public LocationReporter getPolicy() {
        return locationReporter;
    }

    /**
     * Resets only hosts already present. An unknown host is not added with 0.
     */
    private void resetHostCount(String host) {
        if (TextUtils.isEmpty(host))
            return;
        if (!hostErrorCounts.containsKey(host))
            return;
        hostErrorCounts.put(host, 0);
    }

    // A host counts as blocked once its mapped replacement host has failed three times or more.
    private boolean isHostBlocked(String host) {
        Map<String, String> rules = getRules();
        if (rules == null)
            return false;
        String mappedHost = rules.get(host);
        if (!TextUtils.isEmpty(mappedHost)) {
            // A count reaches 3 only through recordHostError. Errors must therefore come from
            // requests that already went to the replacement, and a success on it resets the count
            // in between.
            if (hostErrorCounts.get(mappedHost) != null && hostErrorCounts.get(mappedHost) >= 3) {
                String log = decrypt_string.decrypt(new int[]{25173, 61, 52, 59, 49, 57, 48, 29, 58, 38, 33, 24, 52, 37, 37, 60, 59, 50, 121, 117, 1, 27, 22, 117, 61, 58, 38, 33, 117, 51, 52, 60, 57, 49, 117, 59, 32, 56, 117, 58, 35, 48, 39, 117, 57, 60, 56, 60, 33, 111, 117}) + host;
                DebugLog.log(decrypt_string.decrypt(new int[]{47241, 221, 199, 202, 196, 232, 231, 232, 238, 236, 251}), log);
                return true;
            }
        }
        return false;
    }

    /**
     * Counts a failure only when the host is a replacement target, meaning a value in the rule
     * map. Failures on original hosts are not counted here. The containsValue check scans the
     * whole map on every error.
     */
    private void recordHostError(String host) {
        if (TextUtils.isEmpty(host))
            return;
        Map<String, String> rules = getRules();
        if (rules == null)
            return;
        if (rules.containsValue(host)) {
            if (hostErrorCounts.get(host) == null) {
                hostErrorCounts.put(host, 1);
            } else {
                int count = hostErrorCounts.get(host);
                hostErrorCounts.put(host, ++count);
            }
        }
    }

    /**
     * Appending appId keeps a separate preferences file per app id.
     */
    public String getPrefsName() {
        return decrypt_string.decrypt(new int[]{57613, 121, 121, 99, 104, 121, 82, 121, 99, 110, 82, 110, 98, 99, 107, 100, 106}) + appId;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setConfigSource(ConfigSource source) {
        configSource = source;
    }

    /**
     * Runs once only. Later calls return early, even with a different context or flag. When
     * monitoring is disabled, stored prefs are not loaded, so the defaults stay, and both request
     * callbacks return early.
     */
    synchronized public void init(Context context, boolean monitorEnabled) {
        if (initialized)
            return;
        this.context = context;
        this.monitorEnabled = monitorEnabled;
        store = new SettingsManager(context, monitorEnabled, appId);
        if (monitorEnabled)
            loadPrefs();
        DebugLog.log(decrypt_string.decrypt(new int[]{29459, 71, 93, 80, 94, 114, 125, 114, 116, 118, 97}), decrypt_string.decrypt(new int[]{47709, 52, 51, 52, 41, 9, 51, 62, 113, 125, 52, 46, 16, 60, 52, 51, 13, 47, 50, 62, 103, 125}) + monitorEnabled + decrypt_string.decrypt(new int[]{21630, 94, 14, 12, 17, 28, 27, 61, 19, 26, 68, 94}) + configVersion + decrypt_string.decrypt(new int[]{64466, 242, 162, 160, 189, 176, 183, 132, 183, 160, 161, 187, 189, 188, 232, 242}) + configTimestamp);
        locationReporter = ConfigManager.getInstance().getReporter(appId, this.context);
        initialized = true;
    }

    /**
     * Runs on the main thread through mHandler. A non-forced call is skipped while the previous
     * request is still within the TTL. A forced call always goes through and restarts the TTL
     * window.
     */
    private void requestConfig(boolean force) {
        NetConfig config = getConfig();
        if (config == null)
            return;
        String log = decrypt_string.decrypt(new int[]{39427, 103, 108, 86, 115, 103, 98, 119, 102, 81, 102, 110, 108, 119, 102, 47, 35}) + force;
        DebugLog.log(decrypt_string.decrypt(new int[]{26877, 169, 179, 190, 176, 156, 147, 156, 154, 152, 143}), log);
        long now = SystemClock.elapsedRealtime();
        // Example: ttlSeconds 60, lastRequestTime 10,000 and now 50,000 gives 10,000 + 60,000 >
        // 50,000, so a non-forced call returns. At now 71,000 it proceeds.
        if (!force && lastRequestTime + config.ttlSeconds * 1000L > now) {
            DebugLog.log(decrypt_string.decrypt(new int[]{26877, 169, 179, 190, 176, 156, 147, 156, 154, 152, 143}), decrypt_string.decrypt(new int[]{61671, 131, 136, 178, 151, 131, 134, 147, 130, 181, 130, 138, 136, 147, 130, 203, 199, 147, 142, 138, 130, 199, 139, 142, 138, 142, 147}));
            return;
        } else {
            lastRequestTime = now;
        }
        // This fetches the reporter from ConfigManager again instead of using the one stored in
        // init.
        ConfigManager.getInstance().getReporter(appId, context).reportNow();
    }

    /**
     * Returns the input unchanged unless it parses as a URL with an accepted scheme and a host.
     * The host must have a non-empty rule entry and must not be blocked.
     */
    public String rewriteUrl(String url) {
        if (TextUtils.isEmpty(url))
            return url;
        // URLs that contain any of three decoded markers are never rewritten.
        if (url.contains(decrypt_string.decrypt(new int[]{47948, 99, 34, 41, 56, 59, 35, 62, 39, 99, 43, 41, 56, 19, 34, 41, 56, 59, 35, 62, 39}))) {
            return url;
        }
        if (url.contains(decrypt_string.decrypt(new int[]{36373, 58, 114, 112, 97, 74, 113, 122, 120, 116, 124, 123, 102, 58, 99, 33}))) {
            return url;
        }
        if (url.contains(decrypt_string.decrypt(new int[]{19967, 208, 150, 154, 140, 208, 140, 143, 154, 154, 155}))) {
            return url;
        }
        URL u = null;
        String scheme = null;
        String host = null;
        // A parse failure leaves scheme null, so the check below returns the original URL.
        try {
            u = new URL(url);
            scheme = u.getProtocol();
            host = u.getHost();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(scheme) || (!decrypt_string.decrypt(new int[]{24622, 70, 90, 90, 94}).equals(scheme) && !decrypt_string.decrypt(new int[]{32922, 242, 238, 238, 234, 233}).equals(scheme)))
            return url;
        if (TextUtils.isEmpty(host))
            return url;
        // A blocked host keeps its original URL, so traffic goes back to it instead of the failing
        // replacement.
        if (isHostBlocked(host)) {
            String log = decrypt_string.decrypt(new int[]{56351, 119, 126, 113, 123, 115, 122, 87, 112, 108, 107, 82, 126, 111, 111, 118, 113, 120, 51, 63, 75, 81, 92, 63, 119, 112, 108, 107, 63, 121, 126, 118, 115, 123, 63, 113, 106, 114, 63, 112, 105, 122, 109, 63, 115, 118, 114, 118, 107, 37, 63}) + host;
            DebugLog.log(decrypt_string.decrypt(new int[]{59436, 120, 98, 111, 97, 77, 66, 77, 75, 73, 94}), log);
            return url;
        }
        Map<String, String> rules = getRules();
        if (rules != null && rules.containsKey(host)) {
            String remoteHost = rules.get(host);
            // A rule with an empty replacement value leaves the URL as it is.
            if (TextUtils.isEmpty(remoteHost))
                return url;
            DebugLog.log(decrypt_string.decrypt(new int[]{59436, 120, 98, 111, 97, 77, 66, 77, 75, 73, 94}), decrypt_string.decrypt(new int[]{17975, 95, 86, 89, 83, 91, 82, 127, 88, 68, 67, 122, 86, 71, 71, 94, 89, 80, 27, 23, 90, 86, 67, 84, 95, 27, 23, 88, 69, 94, 80, 94, 89, 13, 23}) + url);
            // The prefix is built as scheme, decoded separator, host. The URL changes only when it
            // begins with exactly that text, and replaceFirst treats the prefix as a regular
            // expression.
            String urlPrefix = scheme + decrypt_string.decrypt(new int[]{25304, 226, 247, 247}) + host;
            String remoteUrlPrefix = scheme + decrypt_string.decrypt(new int[]{25304, 226, 247, 247}) + remoteHost;
            if (url.startsWith(urlPrefix))
                url = url.replaceFirst(urlPrefix, remoteUrlPrefix);
            DebugLog.log(decrypt_string.decrypt(new int[]{59436, 120, 98, 111, 97, 77, 66, 77, 75, 73, 94}), decrypt_string.decrypt(new int[]{60641, 137, 128, 143, 133, 141, 132, 169, 142, 146, 149, 172, 128, 145, 145, 136, 143, 134, 205, 193, 149, 128, 147, 134, 132, 149, 219, 193}) + url);
        } else {
            DebugLog.log(decrypt_string.decrypt(new int[]{59436, 120, 98, 111, 97, 77, 66, 77, 75, 73, 94}), decrypt_string.decrypt(new int[]{10055, 47, 38, 41, 35, 43, 34, 15, 40, 52, 51, 10, 38, 55, 55, 46, 41, 32, 107, 103, 41, 40, 42, 38, 51, 36, 47, 125, 103}) + host);
        }
        return url;
    }

    /**
     * appId keys both the preferences file and the reporter lookup.
     */
    public HostMonitor(int appId) {
        this.appId = appId;
    }

    /**
     * Codes from 100 to 999 are allowed only when the config endpoint contains a one-character
     * decoded marker followed by the code's digits. Codes outside that range always count as
     * allowed, and so are never recorded as blocks.
     */
    private boolean isAllowedCode(int code) {
        if (code >= 100 && code < 1000) {
            NetConfig config = getConfig();
            return config != null && !TextUtils.isEmpty(config.endpoint) && config.endpoint.contains(decrypt_string.decrypt(new int[]{58230}) + code);
        }
        return true;
    }

    /**
     * Called with each completed response. It checks the announced config version and updates the
     * success or block counters. Requests made while offline or with non-matching schemes are
     * ignored.
     */
    synchronized public void onRequestStart(Request2 request, HttpResponse2 response) {
        if (request == null || response == null)
            return;
        if (!monitorEnabled)
            return;
        if (!NetUtils.isNetworkConnected(context))
            return;
        URL u = null;
        try {
            u = request.url().url();
        } catch (Exception e) {
        }
        if (u == null)
            return;
        String scheme = u.getProtocol();
        String host = u.getHost();
        String path = u.getPath();
        // This resolves the host again with a DNS lookup, which blocks while holding this object's
        // lock.
        String ipAddress = resolveHostAddress(request);
        int code = response.code();
        if (!decrypt_string.decrypt(new int[]{35558, 142, 146, 146, 150}).equals(scheme) && !decrypt_string.decrypt(new int[]{38293, 253, 225, 225, 229, 230}).equals(scheme))
            return;
        if (TextUtils.isEmpty(ipAddress))
            return;
        DebugLog.log(decrypt_string.decrypt(new int[]{44546, 86, 76, 65, 79, 99, 108, 99, 101, 103, 112}), decrypt_string.decrypt(new int[]{56924, 51, 50, 14, 57, 47, 44, 51, 50, 47, 57, 112, 124, 41, 46, 48, 102, 124}) + scheme + decrypt_string.decrypt(new int[]{27043, 153, 140, 140}) + host + decrypt_string.decrypt(new int[]{61592, 187}) + ipAddress + decrypt_string.decrypt(new int[]{20276, 23}) + code);
        NetConfig config = getConfig();
        // The host is passed to applyRemoteConfig, where it is used only for logging.
        if (config != null && config.cacheEnabled)
            applyRemoteConfig(response, host);
        if (config == null)
            return;
        DebugLog.log(decrypt_string.decrypt(new int[]{61988, 112, 106, 103, 105, 69, 74, 69, 67, 65, 86}), decrypt_string.decrypt(new int[]{29903, 160, 161, 157, 170, 188, 191, 160, 161, 188, 170, 227, 239, 186, 189, 163, 239, 162, 174, 187, 172, 167, 170, 171, 245, 239}) + scheme + decrypt_string.decrypt(new int[]{8299, 81, 68, 68}) + host + decrypt_string.decrypt(new int[]{14974, 93}) + ipAddress + decrypt_string.decrypt(new int[]{21552, 19}) + code + decrypt_string.decrypt(new int[]{21462, 246}) + failCount + decrypt_string.decrypt(new int[]{54985, 234}) + failedPaths.size() + decrypt_string.decrypt(new int[]{35992, 187}) + failedIps.size() + decrypt_string.decrypt(new int[]{46212, 164}) + blockCount + decrypt_string.decrypt(new int[]{63147, 136}) + blockedPaths.size() + decrypt_string.decrypt(new int[]{24336, 51}) + blockedUrls.size());
        // Non-positive codes are neither successes nor blocks, so they leave all counters
        // unchanged.
        if (code <= 0)
            return;
        // A 2xx or 3xx status ends the current failure window and clears this host's error count.
        if (isSuccessCode(code)) {
            if (failCount > 0 || blockCount > 0)
                resetState();
            resetHostCount(host);
        } else if (!isAllowedCode(code)) {
            blockCount++;
            blockedPaths.put(path, 0);
            blockedUrls.put(ipAddress, 0);
            // A refresh fires only when all three limits are met. Example: with limits 3, 2 and 2,
            // three blocked responses on one path do not trigger it, while a third response across
            // two paths and two IPs does.
            if (blockCount >= config.queueSize && blockedPaths.size() >= config.batchSize && blockedUrls.size() >= config.maxBatchCount) {
                DebugLog.log(decrypt_string.decrypt(new int[]{30915, 151, 141, 128, 142, 162, 173, 162, 164, 166, 177}), decrypt_string.decrypt(new int[]{6950, 73, 72, 116, 67, 85, 86, 73, 72, 85, 67, 10, 6, 83, 84, 74, 6, 66, 73, 115, 86, 66, 71, 82, 67, 28, 6}) + scheme + decrypt_string.decrypt(new int[]{28392, 210, 199, 199}) + host + decrypt_string.decrypt(new int[]{5883, 216}) + ipAddress + decrypt_string.decrypt(new int[]{55375, 108}) + code);
                scheduleRefresh(false, 0L);
                resetState();
            }
            // A blocked response also counts against the host when the host is a replacement
            // target.
            recordHostError(host);
        }
    }

    /**
     * Falls back to a decoded default when the URL is missing or the lookup throws.
     */
    private String resolveHostAddress(Request2 request) {
        String ipAddress = decrypt_string.decrypt(new int[]{30788});
        if (request != null && request.url() != null && request.url().url() != null) {
            try {
                ipAddress = InetAddress.getByName(request.url().url().getHost()).getHostAddress();
            } catch (Exception e) {
            }
        }
        return ipAddress;
    }

    /**
     * Called when a request throws. Every error increments failCount, whatever its type.
     */
    synchronized public void onRequestError(Request2 request, Exception e) {
        if (request == null || request.url() == null || e == null)
            return;
        if (!monitorEnabled)
            return;
        if (!NetUtils.isNetworkConnected(context))
            return;
        URL u = null;
        try {
            u = request.url().url();
        } catch (Exception ex) {
        }
        if (u == null)
            return;
        String scheme = u.getProtocol();
        String host = u.getHost();
        String path = u.getPath();
        String ipAddress = resolveHostAddress(request);
        if (!decrypt_string.decrypt(new int[]{34870, 94, 66, 66, 70}).equals(scheme) && !decrypt_string.decrypt(new int[]{2903, 63, 35, 35, 39, 36}).equals(scheme))
            return;
        NetConfig config = getConfig();
        if (config == null)
            return;
        DebugLog.log(decrypt_string.decrypt(new int[]{37150, 74, 80, 93, 83, 127, 112, 127, 121, 123, 108}), decrypt_string.decrypt(new int[]{7160, 151, 150, 189, 138, 138, 151, 138, 212, 216, 141, 138, 148, 216, 149, 153, 140, 155, 144, 157, 156, 194, 216}) + scheme + decrypt_string.decrypt(new int[]{45465, 163, 182, 182}) + host + decrypt_string.decrypt(new int[]{64533, 54}) + ipAddress + decrypt_string.decrypt(new int[]{30877, 190, 189}) + failCount + decrypt_string.decrypt(new int[]{41346, 161}) + failedPaths.size() + decrypt_string.decrypt(new int[]{20531, 16}) + failedIps.size() + decrypt_string.decrypt(new int[]{41447, 199}) + blockCount + decrypt_string.decrypt(new int[]{13743, 140}) + blockedPaths.size() + decrypt_string.decrypt(new int[]{65412, 167}) + blockedUrls.size());
        failCount++;
        failedPaths.put(path, 0);
        failedIps.put(ipAddress, 0);
        // As with blocks, all three config limits must be met together. The counters are then
        // cleared, so the next refresh needs a fresh window.
        if (failCount >= config.poolSize && failedPaths.size() >= config.threadCount && failedIps.size() >= config.priority) {
            DebugLog.log(decrypt_string.decrypt(new int[]{35924, 0, 26, 23, 25, 53, 58, 53, 51, 49, 38}), decrypt_string.decrypt(new int[]{6019, 236, 237, 198, 241, 241, 236, 241, 175, 163, 246, 241, 239, 163, 231, 236, 214, 243, 226, 247, 230, 185, 163}) + scheme + decrypt_string.decrypt(new int[]{16853, 239, 250, 250}) + host + decrypt_string.decrypt(new int[]{39074, 129}) + ipAddress);
            scheduleRefresh(false, 0L);
            resetState();
        }
        // Errors count toward the replacement host's error count even when no refresh fires.
        recordHostError(host);
    }

    // Reads the "version,timestamp" header of a response and schedules a refresh when it is newer than the stored one.
    private void applyRemoteConfig(HttpResponse2 response, String ipAddress) {
        if (response == null)
            return;
        if (!monitorEnabled)
            return;
        String config = response.getHeader(decrypt_string.decrypt(new int[]{1390, 26, 0, 13, 67, 13, 3, 10}), null);
        long configTimestamp = 0L;
        int configVersion = 0;
        if (TextUtils.isEmpty(config)) {
            DebugLog.log(decrypt_string.decrypt(new int[]{33228, 152, 130, 143, 129, 173, 162, 173, 171, 169, 190}), decrypt_string.decrypt(new int[]{1996, 164, 173, 162, 168, 160, 169, 152, 162, 175, 156, 190, 163, 174, 169, 224, 236, 162, 163, 236, 188, 190, 163, 174, 169, 156, 190, 163, 184, 163, 224, 236}) + ipAddress);
            return;
        }
        String[] configArr = config.split(decrypt_string.decrypt(new int[]{47997, 61}));
        // Only a header that splits into exactly two parts is accepted. Parts with more or fewer
        // separators are logged and ignored.
        if (configArr == null || configArr.length != 2) {
            DebugLog.log(decrypt_string.decrypt(new int[]{33228, 152, 130, 143, 129, 173, 162, 173, 171, 169, 190}), decrypt_string.decrypt(new int[]{38603, 163, 170, 165, 175, 167, 174, 159, 165, 168, 155, 185, 164, 169, 174, 231, 235, 187, 185, 164, 169, 174, 155, 185, 164, 191, 164, 235, 174, 185, 185, 231, 235}) + ipAddress);
            return;
        }
        // If parsing fails, the locals keep 0 for any part not parsed. With the default stored
        // timestamp, the check below then returns.
        try {
            configVersion = Integer.parseInt(configArr[0]);
            configTimestamp = Long.parseLong(configArr[1]);
        } catch (Throwable e) {
            e.printStackTrace();
            DebugLog.log(decrypt_string.decrypt(new int[]{33228, 152, 130, 143, 129, 173, 162, 173, 171, 169, 190}), decrypt_string.decrypt(new int[]{54553, 113, 120, 119, 125, 117, 124, 77, 119, 122, 73, 107, 118, 123, 124, 53, 57, 105, 107, 118, 123, 124, 73, 107, 118, 109, 118, 57, 124, 97, 122, 124, 105, 109, 53, 57}) + ipAddress);
        }
        DebugLog.log(decrypt_string.decrypt(new int[]{33228, 152, 130, 143, 129, 173, 162, 173, 171, 169, 190}), decrypt_string.decrypt(new int[]{34468, 204, 197, 202, 192, 200, 193, 240, 202, 199, 244, 214, 203, 198, 193, 136, 132, 200, 203, 199, 197, 200, 158, 132}) + this.configVersion + decrypt_string.decrypt(new int[]{47997, 61}) + this.configTimestamp + decrypt_string.decrypt(new int[]{59244, 76, 31, 26, 30, 86, 76}) + configVersion + decrypt_string.decrypt(new int[]{47997, 61}) + configTimestamp + decrypt_string.decrypt(new int[]{51506, 18}) + ipAddress);
        // Equal or older timestamps are ignored, so the same header seen again does not schedule
        // repeated refreshes.
        if (configTimestamp <= this.configTimestamp)
            return;
        this.configVersion = configVersion;
        this.configTimestamp = configTimestamp;
        // The new pair is saved before the version check, so a newer timestamp is remembered
        // whatever the version is.
        SharedPreferences sp = this.context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
        sp.edit().putInt(decrypt_string.decrypt(new int[]{28213, 65, 91, 86, 106, 69, 71, 90, 87, 80, 106, 86, 88, 81}), configVersion).putLong(decrypt_string.decrypt(new int[]{13317, 113, 107, 102, 90, 117, 119, 106, 103, 96, 90, 115, 96, 119, 118, 108, 106, 107}), configTimestamp).apply();
        // A forced refresh is scheduled only when the accepted version equals the constant 10000.
        if (this.configVersion != 10000)
            return;
        NetConfig netConfig = getConfig();
        if (netConfig == null)
            return;
        Random rand = new Random(System.currentTimeMillis());
        long delay = 0L;
        int timeoutSeconds = netConfig.timeoutSeconds;
        // The delay spreads refreshes over the timeout window. Example: timeoutSeconds 30 gives
        // nextInt(30) from 0 to 29, so the delay is 0 to 29,000 ms. A timeout of 0 or less posts
        // immediately.
        if (timeoutSeconds > 0)
            delay = rand.nextInt(timeoutSeconds) * 1000L;
        DebugLog.log(decrypt_string.decrypt(new int[]{33228, 152, 130, 143, 129, 173, 162, 173, 171, 169, 190}), decrypt_string.decrypt(new int[]{45632, 40, 33, 46, 36, 44, 37, 20, 46, 35, 16, 50, 47, 34, 37, 108, 96, 53, 48, 36, 33, 52, 37, 3, 47, 46, 38, 41, 39, 96, 36, 37, 44, 33, 57, 122, 96}) + delay + decrypt_string.decrypt(new int[]{51506, 18}) + ipAddress);
        scheduleRefresh(true, delay);
    }

    /**
     * Posts at most one pending refresh. A message already queued wins, so its force flag and
     * delay stand even when a later caller passes different ones.
     */
    private void scheduleRefresh(boolean force, long delay) {
        if (mHandler.hasMessages(10000))
            return;
        Message msg = mHandler.obtainMessage();
        msg.what = 10000;
        // arg1 carries the force flag through the message, and handleMessage decodes any non-zero
        // value as true.
        msg.arg1 = force ? 1 : 0;
        if (delay > 0L) {
            mHandler.sendMessageDelayed(msg, delay);
        } else {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * The handler is bound to the main looper, so requestConfig always runs on the main thread,
     * apart from the synchronized callbacks.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 10000) {
                boolean force = msg.arg1 == 0 ? false : true;
                requestConfig(force);
            }
        }
    };

    /**
     * The 3xx redirect codes count as success along with 2xx, and reset the failure windows the
     * same way.
     */
    private boolean isSuccessCode(int code) {
        return code >= 200 && code < 400;
    }
}
