/*
 * Connects the host app to a live-streaming plugin. Construction already reads settings and an app
 * id, registers the plugin, hands a LiveBridge wrapping this controller to the caller, and asks
 * the live bridge whether the plugin is enabled. A single volatile state integer governs all
 * plugin traffic: onStateChanged writes it from plugin callbacks, onStart moves it to 4, and
 * requests through requestFromCaller, getPermissionState, release and handleCallback go out only
 * when it equals 2. onStart checks settings and a per-page launch limit before it sends report
 * parameters. updateFromMap and reportLiveStatus turn plugin results into event reports against
 * the cached ad.
 */
package com.bytedance.sdk.openadsdk.core.live.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.Caller;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.api.live.event.LiveEventListener;
import com.bytedance.sdk.openadsdk.api.live.host.LiveHostCallback;
import com.bytedance.sdk.openadsdk.core.applist.SwitchConfig;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdMeta;
import com.bytedance.sdk.openadsdk.core.config.ResultInfo;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.events.EventReport;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveBridge;
import com.bytedance.sdk.openadsdk.core.live.bridge.LiveCallback;
import com.bytedance.sdk.openadsdk.core.live.util.LiveLogger;
import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.bytedance.sdk.openadsdk.tools.ToolLog;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the inherited fields caller, cachedAdRef, adId, pageUrl, eventTag and extraInfo. Because
 * the constructor calls init, a subclass's own field initializers have not yet run when the
 * bridges are first contacted.
 */
public class LiveAdController extends LiveBridgeAdapter {

    /**
     * Set by onStart just before the launch call and checked at its top, so later calls return
     * early. Nothing in this class ever resets it.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Filled by init from the manifest meta-data through readAppIdFromMeta. It stays null when
     * that lookup fails and is passed to registerPlugin unchanged.
     */
    protected String appId;
    /**
     * Built lazily by isWhitelisted the first time a name misses the prefix check.
     */
    private volatile Set<String> allowedHosts;
    // 2 means the live plugin is ready (see isReady)
    private volatile int state = 0;

    public LiveAdController() {
        // All setup happens here, so creating a controller already makes bridge calls.
        init();
    }

    // Puts a separator between every digit of the number
    private String joinDigits(int number) {
        // Example: 123 becomes "1", separator, "2", separator, "3". The separator is appended only
        // before a following character, so it never trails. A negative number keeps its minus sign
        // as the first character.
        char[] chars = String.valueOf(number).toCharArray();
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < chars.length; i++) {
            builder.append(chars[i]);
            if (i < chars.length - 1) {
                builder.append(decrypt_string.decrypt(new int[]{28587, 133}));
            }
        }
        return builder.toString();
    }

    /**
     * Four conditions must all hold: the settings result exists and succeeded, live is enabled in
     * settings, and the plugin state from AdSettings is neither 4 nor 5. A null result
     * short-circuits to false before the other checks run.
     */
    private boolean canShowLive() {
        SdkSettings config = SdkContext.getSettings();
        ResultInfo result = config.getResultInfo();
        int live = AdSettings.getInstance().getLivePlugin().getState();
        return result != null && result.isSuccess()
                && config.isLiveEnabled()
                && live != 4
                && live != 5;
    }

    private void loadConfig() {
        // requestFromCaller returns null unless state is 2. Only a JSONObject reply replaces
        // extraInfo, so any other reply keeps the previous value.
        Object response = requestFromCaller(decrypt_string.decrypt(new int[]{34297, 158, 156, 141, 181, 144, 143, 156, 170, 157, 146, 186, 150, 151, 159, 144, 158}));
        if (response != null && response instanceof JSONObject) {
            extraInfo = (JSONObject) response;
        }
    }

    /**
     * Does nothing when no live bridge is set. Otherwise it makes call 8 through callBridge and
     * hands the String reply, which may be null, to onFallback.
     */
    private void fetchRemoteSettings() {
        Bridge caller = AdSettings.getInstance().getLiveBridge();
        if (caller == null) {
            return;
        }
        String response = callBridge(caller, 8, String.class);
        onFallback(response);
    }

    /**
     * Acts only on the cached ad whose unique tag equals adId, so an unrelated cached ad is left
     * untouched.
     */
    private void markAdClicked() {
        if (cachedAdRef == null || cachedAdRef.get() == null)
            return;
        AdData ad = cachedAdRef.get();
        if (!TextUtils.equals(ad.getUniqueTag(), adId))
            return;
        AdMeta meta = ad.getEndCardInfo();
        if (meta == null)
            return;

        // Scans the end-card entries until the first one whose integer under the lookup key equals
        // 10002. It writes 1 into that entry and stops, so later entries are left alone. A
        // JSONException is swallowed.
        JSONArray entries = meta.getEntries2();
        if (entries != null && entries.length() != 0) {
            try {
                int length = entries.length();
                for (int i = 0; i < length; i++) {
                    JSONObject entry = entries.optJSONObject(i);
                    if (entry.optInt(decrypt_string.decrypt(new int[]{56260, 176, 189, 180, 161})) == 10002) {
                        entry.putOpt(decrypt_string.decrypt(new int[]{33167, 252, 251, 238, 251, 250, 252}), 1);
                        return;
                    }
                }
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Builds the map sent with call 5 in onStart. It holds the host package name, the message,
     * detail and code of the settings result when one exists, a fixed pair of strings, the debug
     * flag, the switch flag when a switch config parses, and the host callback object itself.
     */
    private Map buildReportParams() {
        Map<String, Object> params = new HashMap<>();
        String packageName = SdkContext.getContext().getPackageName();
        params.put(decrypt_string.decrypt(new int[]{61369, 216, 201, 201, 230, 215, 216, 212, 220}), packageName);
        ResultInfo result = SdkContext.getSettings().getResultInfo();
        if (result != null) {
            String description = result.getMessage();
            params.put(decrypt_string.decrypt(new int[]{62889, 217, 200, 219, 221, 199, 204, 219}), description);

            String content = result.getDetail();
            params.put(decrypt_string.decrypt(new int[]{56500, 196, 235, 199, 209, 215, 198, 209, 192}), content);

            // The code is stored as text, so a code of 0 becomes "0".
            String statusCode = String.valueOf(result.getCode());
            params.put(decrypt_string.decrypt(new int[]{12400, 23, 47, 17, 0, 0, 25, 20}), statusCode);
        }

        params.put(decrypt_string.decrypt(new int[]{40493, 78, 69, 76, 67, 67, 72, 65}), decrypt_string.decrypt(new int[]{45163, 8, 24, 1, 52, 8, 3, 10, 5, 5, 14, 7}));
        Boolean debugMode = Logger2.isDebug();
        params.put(decrypt_string.decrypt(new int[]{5019, 255, 254, 249, 238, 252}), debugMode);

        String modes = decrypt_string.decrypt(new int[]{3844, 53, 55, 51, 53});
        params.put(decrypt_string.decrypt(new int[]{20832, 5, 3, 63, 8, 15, 19, 20, 63, 1, 16, 16, 9, 4}), modes);

        JSONObject switchJson = SdkContext.getSettings().getSwitchConfig();
        // fromJson is only attempted when settings hold a switch JSON. The enabled flag is logged
        // and added only when parsing returns non-null.
        SwitchConfig config = switchJson == null ? null : SwitchConfig.fromJson(switchJson);
        if (config != null) {
            boolean enabled = config.isEnabled();
            Logger2.debug(decrypt_string.decrypt(new int[]{26941, 105, 105, 113, 84, 75, 88, 110, 121, 86, 127, 79, 84, 89, 90, 88}),
                    decrypt_string.decrypt(new int[]{10266, 83, 84, 83, 78, 69, 73, 79, 88, 69, 74, 72, 85, 89, 95, 73, 73, 39}), enabled);
            params.put(decrypt_string.decrypt(new int[]{12344, 75, 77, 90, 103, 72, 74, 87, 91, 93, 75, 75}), enabled);
        }

        LiveHostCallback hostCallback = AdSettings.getInstance().getHostCallback();
        params.put(decrypt_string.decrypt(new int[]{31121, 242, 206, 242, 254, 255, 229, 227, 254, 253}), hostCallback);

        return params;
    }

    @Override
    public JSONObject getExtraInfo() {
        // Returns what the last successful loadConfig stored, or the field's earlier value if no
        // load has succeeded.
        return extraInfo;
    }

    @Override
    public boolean isSupported() {
        // True only in state 2. Every plugin request in this class depends on this check.
        return this.state == 2;
    }

    public void init() {
        // Order matters: remote settings are fetched and the app id is read before registerPlugin
        // receives them. caller is then resolved from AdSettings only if it is still unset, before
        // LiveBridge is handed over with call 9.
        fetchRemoteSettings();
        appId = readAppIdFromMeta(SdkContext.getContext());
        AdSettings adSettings = AdSettings.getInstance();
        String name = decrypt_string.decrypt(new int[]{32332, 47, 35, 33, 98, 46, 53, 56, 41, 40, 98, 32, 37, 58, 41, 98, 32, 37, 56, 41});
        adSettings.registerPlugin(name, appId, pageUrl, null);
        if (caller == null)
            caller = AdSettings.getInstance().getCaller(2);
        if (caller != null) {
            ValueSet args = b.a().a(0, new LiveBridge(this)).b();
            caller.call(9, args, Void.class);
        } else {
            Logger2.debug(decrypt_string.decrypt(new int[]{30231, 89, 120, 55, 117, 101, 126, 115, 112, 114, 55, 113, 120, 101, 55, 123, 126, 97, 114}));
        }

        // Call 6 asks the live bridge whether the named plugin is enabled, and a missing bridge
        // counts as disabled.
        Caller bridge = AdSettings.getInstance().getLiveBridge();
        ValueSet valueSet = b.a(1).a(0, name).b();
        boolean liveEnabled = bridge != null ? bridge.call(6, valueSet, Boolean.class) : false;
        // The state moves to 1 only when the plugin is enabled and the state is not already 2, so
        // a ready plugin is not downgraded.
        if (liveEnabled && this.state != 2)
            this.state = 1;
    }

    @Override
    public int getPermissionState() {
        // Returns 2 only when caller exists, the state is 2 and the reply is Boolean true. A null,
        // non-Boolean or false reply, or no request at all, yields 1.
        Object response = caller != null && isSupported()
                ? requestFromCaller(decrypt_string.decrypt(new int[]{38501, 13, 4, 22, 36, 16, 17, 13, 0, 11, 17, 12, 6, 4, 17, 0, 1}))
                : null;
        boolean directDraw = response instanceof Boolean && (Boolean) response;
        return directDraw ? 2 : 1;
    }

    @Override
    public int getLiveStatus() {
        return this.state;
    }

    /**
     * Reads a JSON string from the manifest meta-data, takes an integer from it and returns that
     * integer in joinDigits form. An empty string yields null. optInt gives 0 for a missing key,
     * so the result is then "0".
     */
    private String readAppIdFromMeta(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info == null)
                return null;
            Bundle bundle = info.metaData;
            String raw = bundle.getString(decrypt_string.decrypt(new int[]{64617, 51, 44, 60, 58, 54, 57, 37, 60, 46, 32, 39, 54, 37, 32, 63, 44}));
            if (TextUtils.isEmpty(raw))
                return null;
            JSONObject obj = new JSONObject(raw);
            int appId = obj.optInt(decrypt_string.decrypt(new int[]{59373, 140, 157, 132, 187, 136, 159, 158, 132, 130, 131, 174, 130, 137, 136}));
            return joinDigits(appId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private Object requestFromCaller(String protocol) {
        // Outside state 2 the method logs the protocol and current state and returns null without
        // calling anything.
        if (this.state != 2) {
            String msg = decrypt_string.decrypt(new int[]{17871, 172, 174, 163, 163, 156, 166, 162, 191, 163, 170, 138, 183, 191, 174, 161, 171, 130, 170, 187, 167, 160, 171, 239})
                    + protocol
                    + decrypt_string.decrypt(new int[]{44993, 225, 167, 160, 168, 173, 164, 165, 225, 167, 174, 179, 225, 177, 173, 180, 166, 168, 175, 225, 178, 181, 160, 181, 164, 225, 252, 225})
                    + this.state;
            Logger2.info(decrypt_string.decrypt(new int[]{28699, 79, 79, 87, 114, 109, 126, 72, 95, 112, 89, 105, 114, 127, 124, 126}), msg);
            return null;
        }
        // When ready, it wraps the protocol name in a one-entry map and sends it as call 7. It
        // returns the caller's reply, or null when caller is unset.
        Map<String, Object> params = new HashMap<>();
        params.put(decrypt_string.decrypt(new int[]{21947, 222, 195, 203, 218, 213, 223, 228, 214, 222, 207, 211, 212, 223, 228, 213, 218, 214, 222}), protocol);
        ValueSet args = b.a().a(0, params).b();

        return caller != null ? caller.call(7, args, null) : null;
    }

    @Override
    public void release() {
        // Sends one named request only when caller is set and the state is 2. The reply is
        // discarded.
        if (caller == null || !isSupported())
            return;
        requestFromCaller(decrypt_string.decrypt(new int[]{65196, 219, 205, 222, 193, 197, 194, 203, 249, 220, 238, 201, 202, 195, 222, 201, 233, 194, 216, 201, 222}));
    }

    private boolean isWhitelisted(String target) {
        // Names with a fixed prefix pass at once. All others must match a set entry exactly
        // through HashSet.contains, so case and extra characters count. A null target would throw,
        // which updateFromMap avoids by rejecting empty names first.
        if (target.startsWith(decrypt_string.decrypt(new int[]{45975, 244, 228, 253, 200, 228, 246, 246, 228})))
            return true;
        if (this.allowedHosts == null) {
            this.allowedHosts = new HashSet<>(11);
            this.allowedHosts.add(decrypt_string.decrypt(new int[]{2005, 166, 180, 180, 166, 138, 176, 180, 166, 172, 165, 185, 180, 172, 180, 183, 185, 176}));
            this.allowedHosts.add(decrypt_string.decrypt(new int[]{14188, 30, 9, 13, 0, 51, 13, 25, 24, 4, 51, 31, 24, 13, 24, 25, 31}));
            this.allowedHosts.add(decrypt_string.decrypt(new int[]{10557, 81, 84, 75, 88, 98, 77, 92, 83, 88, 81}));
            this.allowedHosts.add(decrypt_string.decrypt(new int[]{26076, 176, 181, 170, 185, 131, 185, 164, 181, 168}));
            this.allowedHosts.add(decrypt_string.decrypt(new int[]{44981, 216, 219, 197, 217, 234, 192, 198, 208, 199, 234, 214, 217, 218, 198, 208}));
            this.allowedHosts.add(decrypt_string.decrypt(new int[]{34761, 170, 165, 160, 170, 162, 168, 187, 172, 168}));
            this.allowedHosts.add(decrypt_string.decrypt(new int[]{19147, 174, 165, 191, 174, 185, 152, 174, 168, 191, 162, 164, 165}));
            this.allowedHosts.add(decrypt_string.decrypt(new int[]{52263, 74, 78, 73, 78, 120, 87, 75, 70, 94, 70, 69, 75, 66, 120, 85, 66, 70, 75, 120, 84, 79, 72, 80}));
            this.allowedHosts.add(decrypt_string.decrypt(new int[]{44981, 216, 219, 197, 217, 234, 192, 198, 208, 199, 234, 214, 217, 218, 198, 208}));
            this.allowedHosts.add(decrypt_string.decrypt(new int[]{44664, 21, 22, 8, 20, 39, 11, 28, 19, 39, 20, 17, 30, 29, 27, 1, 27, 20, 29, 39, 11, 12, 25, 12, 13, 11}));
        }
        return this.allowedHosts.contains(target);
    }

    private <T> T callBridge(Bridge bridge, int protocol, Class<T> viewClass) {
        // Sends the given protocol number with a fixed string argument and returns the reply typed
        // as viewClass.
        return bridge.call(protocol, b.a().a(0, decrypt_string.decrypt(new int[]{53319, 36, 40, 42, 105, 37, 62, 51, 34, 35, 105, 43, 46, 49, 34, 105, 43, 46, 51, 34})).b(), viewClass);
    }

    /**
     * The guards run in order, and each one logs and returns: already started, state below 1
     * meaning not enabled, state 2, settings not allowing live, and the per-page launch limit.
     */
    @Override
    public void onStart() {
        String tag = decrypt_string.decrypt(new int[]{37962, 30, 30, 6, 35, 60, 47, 25, 14, 33, 8, 56, 35, 46, 45, 47});

        if (started.get()) {
            Logger2.info(tag, decrypt_string.decrypt(new int[]{61258, 43, 38, 56, 47, 43, 46, 51, 106, 35, 36, 35, 62, 107}));
            return;
        }
        if (state < 1) {
            Logger2.info(tag, decrypt_string.decrypt(new int[]{22224, 160, 188, 165, 183, 185, 190, 240, 190, 191, 164, 240, 156, 191, 177, 180, 241}));
            return;
        }
        if (state == 2) {
            Logger2.info(tag, decrypt_string.decrypt(new int[]{31567, 38, 33, 38, 59, 111, 60, 59, 46, 61, 59, 42, 43, 111, 32, 61, 111, 60, 58, 44, 44, 42, 60, 60, 42, 43, 117}) + state);
            return;
        }
        if (!canShowLive()) {
            Logger2.info(tag, decrypt_string.decrypt(new int[]{32853, 60, 59, 60, 33, 117, 57, 60, 35, 48, 117, 51, 52, 60, 57, 48, 49, 98132, 117, 59, 58, 33, 117, 35, 52, 57, 60, 49, 117, 48, 59, 35, 98132}));
            return;
        }
        // When the limit is reached, the page is logged as an event and started stays false, so a
        // later call may try again.
        if (!LiveLogger.isUnderLimit(pageUrl)) {
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{9368, 244, 241, 238, 253, 184, 235, 252, 243, 184, 241, 246, 241, 236, 184, 251, 234, 249, 235, 240, 184, 245, 247, 234, 253, 184, 236, 240, 249, 246, 184, 251, 247, 246, 235, 253, 251, 237, 236, 241, 238, 253, 184, 173, 184, 236, 241, 245, 253, 235, 184, 180, 184, 244, 241, 238, 253, 184, 232, 244, 237, 255, 241, 246, 184, 240, 249, 252, 184, 237, 246, 241, 246, 235, 236, 249, 244, 244, 253, 252, 184, 185, 184, 217, 232, 232, 184, 251, 247, 244, 252, 184, 235, 236, 249, 234, 236, 184, 239, 241, 244, 244, 184, 234, 253, 233, 237, 253, 235, 236, 184, 246, 253, 239, 184, 244, 241, 238, 253, 184, 232, 244, 237, 255, 241, 246, 184, 121753}));
            LiveLogger.logEvent(pageUrl);
            return;
        }

        // Only after every guard passes are the flag set and the page count incremented, so
        // rejected attempts do not count toward the limit.
        started.set(true);
        LiveLogger.incrementCount(pageUrl);

        // State 4 makes isSupported false while the launch runs, until onStateChanged stores what
        // the plugin reports. logMessage below runs even when caller is null.
        state = 4;
        if (caller != null) {
            Logger2.error(tag, decrypt_string.decrypt(new int[]{49022, 18, 23, 8, 27, 45, 58, 21, 60, 12, 23, 26, 25, 27, 94, 23, 16, 23, 10, 94, 23, 16, 8, 17, 21, 27, 94, 75, 75, 78, 78}));
            ValueSet args = b.a().a(0, buildReportParams()).b();
            caller.call(5, args, null);
        }

        LiveLogger.logMessage(pageUrl);
    }

    /**
     * Reads a package name, a URL and an extra JSON string from the map. An empty package name
     * returns quietly, and a name that fails isWhitelisted is logged before returning.
     */
    public void updateFromMap(Map<String, String> map) {
        String packageName = map.get(decrypt_string.decrypt(new int[]{50288, 28, 17, 18, 21, 28}));
        String url = map.get(decrypt_string.decrypt(new int[]{26827, 185, 174, 186, 148, 162, 175}));

        String tag = decrypt_string.decrypt(new int[]{32319, 107, 107, 115, 86, 73, 90, 108, 123, 84, 125, 77, 86, 91, 88, 90});
        if (TextUtils.isEmpty(packageName))
            return;
        if (!isWhitelisted(packageName)) {
            Logger2.info(tag, decrypt_string.decrypt(new int[]{43922, 252, 253, 230, 178, 228, 243, 254, 251, 246, 178, 254, 243, 240, 247, 254, 178}) + packageName);
            return;
        }

        AdData ad = null;
        if (cachedAdRef != null) {
            ad = cachedAdRef.get();
        }
        String extra = map.get(decrypt_string.decrypt(new int[]{12958, 255, 250, 193, 251, 230, 234, 236, 255, 193, 250, 255, 234, 255}));

        // The filler adds the URL to the parsed extra JSON and nests the result in the event
        // object. It adds nothing when extra is empty. Malformed extra makes fill throw
        // JSONException to whoever runs it.
        JsonFiller filler = new JsonFiller() {
            @Override
            public void fill(JSONObject obj) throws JSONException {
                if (TextUtils.isEmpty(extra)) {
                    return;
                }
                JSONObject data = new JSONObject(extra);
                data.put(decrypt_string.decrypt(new int[]{27664, 98, 117, 97, 79, 121, 116}), url);
                obj.put(decrypt_string.decrypt(new int[]{61054, 31, 26, 33, 27, 6, 10, 12, 31, 33, 26, 31, 10, 31}), data);
            }
        };

        // With a cached ad, the event goes through postEvent, and a log is written only when the
        // ad's target URL differs from the reported one. Without an ad, a bare EventReport is
        // built from eventTag and the package name, and a log is always written.
        if (ad != null) {
            EventReporter.postEvent(ad, eventTag, packageName, filler);
            String target = ad.getTargetUrl();
            if (!TextUtils.equals(target, url)) {
                String message = decrypt_string.decrypt(new int[]{62710, 155, 151, 130, 147, 214, 132, 147, 135, 214, 159, 133, 214})
                        + target;
                logEvent(url, packageName, message);
            }
        } else {
            new EventReport.Builder()
                    .setChannel(eventTag)
                    .setAdId(packageName)
                    .send(filler);
            logEvent(url, packageName, decrypt_string.decrypt(new int[]{8028, 49, 61, 40, 57, 124, 53, 47, 124, 50, 41, 48, 48}));
        }
    }

    /**
     * putOpt skips null values, so a missing url, name or message is simply absent. The object is
     * then reported under a fixed event name.
     */
    private void logEvent(String url, String packageName, String message) {
        JSONObject object = new JSONObject();
        try {
            object.putOpt(decrypt_string.decrypt(new int[]{32057, 75, 92, 72, 102, 80, 93}), url);
            object.putOpt(decrypt_string.decrypt(new int[]{39899, 183, 186, 185, 190, 183}), packageName);
            object.putOpt(decrypt_string.decrypt(new int[]{62437, 136, 128, 150, 132, 130, 128}), message);
        } catch (JSONException ignored) {
        }
        EventManager.getInstance().report(decrypt_string.decrypt(new int[]{29703, 117, 98, 119, 104, 117, 115, 87, 102, 105, 96, 107, 98, 66, 113, 98, 105, 115}), object, null);
    }

    /**
     * Stores the new state before handling it, so isSupported and requestFromCaller already see
     * it. State 1 only logs. State 2 optionally enables EventManager, logs, refetches settings and
     * loads config, which now passes the ready check. State -3 reports a failure unless a template
     * is used, and any other value is only stored.
     */
    public void onStateChanged(int state, String packageName, boolean isUseTemplate) {
        this.state = state;

        switch (state) {
            case 1:
                ToolLog.log(21, decrypt_string.decrypt(new int[]{4052, 229}));
                return;
            case 2:
                if (!isUseTemplate)
                    EventManager.getInstance().setEnabled(true);

                ToolLog.log(21, decrypt_string.decrypt(new int[]{4052, 229}));
                ToolLog.log(20, decrypt_string.decrypt(new int[]{4052, 229}));
                fetchRemoteSettings();
                loadConfig();
                return;
            case -3:
                if (!isUseTemplate)
                    EventManager.reportFailure(packageName, decrypt_string.decrypt(new int[]{7623, 164, 168, 170, 233, 165, 190, 179, 162, 163, 233, 171, 174, 177, 162, 233, 171, 174, 179, 162}));
        }
    }

    /**
     * Logs the status and queues loadConfig as a named task. It then reports the show result for
     * the cached ad and, when the ad is enabled, notifies the listener parsed from adId.
     */
    public void reportLiveStatus(boolean adEnabled, String message) {
        String msg = decrypt_string.decrypt(new int[]{15461, 10, 11, 36, 16, 17, 13, 38, 4, 9, 9, 7, 4, 6, 14, 69, 12, 22, 36, 16, 17, 13, 88})
                + adEnabled
                + decrypt_string.decrypt(new int[]{12565, 57, 53, 122, 101, 112, 123, 64, 124, 113, 40})
                + message
                + decrypt_string.decrypt(new int[]{20597, 85, 25, 28, 6, 1, 62, 16, 12, 72, 85})
                + adId;

        String tag = decrypt_string.decrypt(new int[]{43195, 239, 239, 247, 210, 205, 222, 232, 255, 208, 249, 201, 210, 223, 220, 222});

        Logger2.debug(tag, msg);

        ThreadUtils.addTask(new NamedRunnable(decrypt_string.decrypt(new int[]{31575, 48, 50, 35, 27, 62, 33, 50, 4, 51, 60})) {
            @Override
            public void run() {
                loadConfig();
            }
        });

        if (cachedAdRef != null && cachedAdRef.get() != null) {
            AdData ad = cachedAdRef.get();
            // adEnabled true maps to event 2 and false to event 1. A null eventTag is replaced by
            // a fixed one-character string.
            int event = adEnabled ? 2 : 1;
            String clickTag = eventTag == null ? decrypt_string.decrypt(new int[]{56930}) : eventTag;

            EventReporter.reportShowResult(event, clickTag, ad);
        }

        if (adEnabled && adId != null) {
            // adId is parsed as JSON into a listener. A null result logs and returns, which also
            // skips markAdClicked.
            LiveEventListener impress = JsonParser.fromJson(adId, LiveEventListener.class);
            if (impress == null) {
                Logger2.debug(tag, decrypt_string.decrypt(new int[]{58851, 140, 141, 162, 150, 151, 139, 160, 130, 143, 143, 129, 130, 128, 136, 195, 143, 138, 144, 151, 134, 141, 134, 145, 195, 138, 144, 195, 141, 150, 143, 143}));
                return;
            }
            Map<String, Object> data = new HashMap<>();
            data.put(decrypt_string.decrypt(new int[]{35755, 196, 219, 206, 197, 244, 222, 194, 207}), message);
            impress.onEvent(1, data);
            // Runs only after the listener accepted event 1, and marks the matching end-card entry
            // of the cached ad.
            markAdClicked();
        }
    }

    @Override
    public int handleCallback(LiveCallback callback, boolean isRewardValid) {
        // Return codes: 12 when no caller exists, 11 when caller exists but the state is not 2,
        // and 1 once the request is sent.
        if (caller != null) {
            if (!this.isSupported())
                return 11;

            Map<String, Object> params = new HashMap<>();
            String key = decrypt_string.decrypt(new int[]{30648, 221, 192, 200, 217, 214, 220, 231, 213, 221, 204, 208, 215, 220, 231, 214, 217, 213, 221});
            params.put(key, decrypt_string.decrypt(new int[]{38681, 107, 124, 104, 108, 124, 106, 109, 93, 96, 88, 108, 109, 113}));
            // The request goes straight out as call 7, not through requestFromCaller. Its map
            // carries a fixed request name plus an array of the host context, the callback and the
            // reward flag, in that order.
            Object[] values = {AdSettings.getInstance().getHostContext(), callback, isRewardValid};
            String tag = decrypt_string.decrypt(new int[]{64336, 53, 40, 32, 49, 62, 52, 15, 61, 53, 36, 56, 63, 52, 15, 32, 49, 34, 49, 61});
            params.put(tag, values);
            ValueSet args = b.a().a(0, params).b();

            caller.call(7, args, null);
            return 1;
        }
        return 12;
    }
}
