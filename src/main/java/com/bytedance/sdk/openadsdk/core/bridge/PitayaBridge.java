/*
 * Adapter that drives the plugin reached through SdkContext.getPluginBridge(10003). init sends a
 * parameter object, the context, a config listener, a completion callback and an executor as call
 * 1001; the completion callback then sets the shared ready flag. Once ready, lifecycle callbacks
 * forward background and foreground states as call 1008. invoke (call 1003) and requestTask (call
 * 1004) pass named requests and listeners through. The initStarted flag lets only one init go out,
 * and ensureEventListener lazily creates the handler that serves the plugin's config reads and
 * writes through ProviderManager.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.ats.ATS;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.check.NetworkChecker;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

@ATS(single = true, value = "pitaya")
public class PitayaBridge implements ActivityLifecycleTracker.Listener, ExtraConfig {
    
    /**
     * Created once by ensureEventListener, then reused; it is handed to the plugin under key 38 in
     * init.
     */
    private EventListener eventListener;
    /**
     * Set true by the first init that gets past the null-bridge and ready checks, and never reset
     * in this class, so after that point init on this instance only logs and returns.
     */
    private AtomicBoolean initStarted = new AtomicBoolean(false);
    /**
     * Written only by the completion callback with payload.isSuccess(); getBridge and isReady read
     * it, so lifecycle calls stay silent until the plugin reports success.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);
    
    /**
     * Yields the plugin bridge only when it exists and init has succeeded; otherwise null, which
     * both lifecycle methods treat as nothing to do.
     */
    private Bridge getBridge() {
        Bridge bridge = SdkContext.getPluginBridge(10003);
        if (bridge == null) {
            return null;
        }
        if (!isReady()) {
            return null;
        }
        return bridge;
    }
    
    /**
     * Called only after a successful init, so background and foreground callbacks reach this
     * instance only once the plugin is ready; a null tracker simply skips registration.
     */
    private void registerListener() {
        ActivityLifecycleTracker lifecycleTracker = AdSettings.getInstance().getLifecycleTracker();
        if (lifecycleTracker != null) {
            lifecycleTracker.addListener(this);
        }
    }
    
    /**
     * Builds the handler lazily; init is its only caller here, and it runs behind the initStarted
     * guard.
     */
    private void ensureEventListener() {
        if (eventListener == null) {
            eventListener = new BridgeEventHandler() {
                @Override
                public ValueSet onEvent(int code, Result result) {
                    try {
                        // Codes 1 and 2 are a config write and a config read on ProviderManager;
                        // every other code falls through to the base class dispatch.
                        switch (code) {
                            case 1: {
                                String configKeyField = decrypt_string.decrypt(new int[]{32869, 14, 0, 28});
                                String providerField = decrypt_string.decrypt(new int[]{36803, 174, 172, 167, 182, 175, 166});
                                
                                // Both cases read the request object from slot 10; optString
                                // returns an empty string for absent fields, so missing names
                                // reach ProviderManager as empty strings, not null.
                                JSONObject eventObj = result.values().objectValue(10, JSONObject.class);
                                String providerName = eventObj.optString(providerField);
                                String configKey = eventObj.optString(configKeyField);
                                
                                String valueField = decrypt_string.decrypt(new int[]{37889, 119, 96, 109, 116, 100});
                                String value = eventObj.optString(valueField);
                                
                                // Write path: the value is stored for the provider and key, and
                                // the reply object holds a single true flag under a fixed field.
                                ProviderManager.getInstance().setConfigValue(providerName, configKey, value);
                                
                                JSONObject response = new JSONObject();
                                String resultKey = decrypt_string.decrypt(new int[]{18217, 90, 92, 74, 74, 76, 90, 90});
                                response.put(resultKey, true);
                                return b.a().a(37, response).b();
                            }
                            
                            case 2: {
                                String configKeyField = decrypt_string.decrypt(new int[]{32869, 14, 0, 28});
                                String providerField = decrypt_string.decrypt(new int[]{36803, 174, 172, 167, 182, 175, 166});
                                
                                JSONObject eventObj = result.values().objectValue(10, JSONObject.class);
                                String providerName = eventObj.optString(providerField);
                                String configKey = eventObj.optString(configKeyField);
                                
                                // Read path: the reply maps the requested key itself to the value
                                // found. Because JSONObject.put with a null value removes the key,
                                // a null value gives an empty reply object.
                                String value = ProviderManager.getInstance().getConfigValue(providerName, configKey);
                                
                                JSONObject response = new JSONObject();
                                response.put(configKey, value);
                                return b.a().a(37, response).b();
                            }
                            
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        JSONObject errorResponse = new JSONObject();
                        return b.a().a(37, errorResponse).b();
                    }
                    // Reached for codes other than 1 and 2, which get the base handling:
                    // environment, config and device id, the hooks, or the event dispatch.
                    return super.onEvent(code, result);
                }
            };
        }
    }
    
    /**
     * True when Build.MANUFACTURER, lower-cased, contains either of two fixed names;
     * TextUtils.isEmpty covers both null and empty, and those are never blocked.
     */
    public boolean isBlockedManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufacturer) && (manufacturer.toLowerCase().contains(decrypt_string.decrypt(new int[]{46155, 36, 59, 59, 36})) || manufacturer.toLowerCase().contains(decrypt_string.decrypt(new int[]{28614, 180, 163, 167, 170, 171, 163})));
    }
    
    @Override
    @ATSMethod(2)
    public boolean isAvailable() {
        // Checks run in order: SDK support, then an SDK version code of at least 5003, then
        // Android API 28 or above, then a manufacturer exclusion, and finally the network check.
        if (!SdkConstants.isSupported()) {
            return false;
        }
        
        if (SdkConstants.versionCode < 5003) {
            return false;
        }
        
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < 28) {
            return false;
        }
        
        // Example: a blocked manufacturer on API 28 or 30 passes this step; only the combination
        // of a blocked maker and API 29 is refused.
        if (isBlockedManufacturer() && sdkVersion == 29) {
            return false;
        }
        
        // Once every earlier check passes, the answer is whatever NetworkChecker returns for the
        // plugin setting.
        return NetworkChecker.check(SdkContext.getSettings().getPluginSetting());
    }
    
    @Override
    @ATSMethod(3)
    public boolean isReady() {
        // Reflects the last completion callback, not whether the plugin bridge exists; it stays
        // false until the plugin reports success.
        return ready.get();
    }

    /** On unless the settings switch the bridge off (the switch its lifecycle calls honour). */
    @Override
    public boolean isEnabled() {
        return !AdSettings.getInstance().isBridgeDisabled();
    }
    
    @Override
    public void onBackground() {
        try {
            // The settings switch is checked first, so a disabled bridge sends nothing even when
            // the plugin is ready.
            if (AdSettings.getInstance().isBridgeDisabled()) {
                return;
            }
            
            Bridge bridge = getBridge();
            if (bridge == null) {
                return;
            }
            
            // The state value under key 36 is 0 here for background and 1 in onForeground; both go
            // out as call 1008 with the call's return ignored.
            ValueSet params = b.a()
                    .a(36, 0)
                    .b();
            bridge.call(1008, params, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Passes the elapsed milliseconds since init began, together with the completion payload, to
     * EventManager.
     */
    private void reportLoadResult(long duration, AdCallback payload) {
        com.bytedance.sdk.openadsdk.core.stats.EventManager.getInstance().reportInit(duration, payload);
    }
    
    @Override
    public void onForeground() {
        try {
            // Same gate as onBackground: the settings switch first, then the plugin must exist and
            // be ready.
            if (AdSettings.getInstance().isBridgeDisabled()) {
                return;
            }
            
            Bridge bridge = getBridge();
            if (bridge == null) {
                return;
            }
            
            ValueSet params = b.a()
                    .a(36, 1)
                    .b();
            bridge.call(1008, params, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    @Override
    @ATSMethod(4)
    public void invoke(final String name, JSONObject data, EventListener listener) {
        // Unlike the lifecycle methods, invoke only needs the plugin bridge to exist; it does not
        // wait for isReady.
        Bridge bridge = SdkContext.getPluginBridge(10003);
        
        // With no bridge, a non-null caller is still answered synchronously: event code 8 and a
        // failed Result with code -6, whose values carry the requested name under key 5.
        if (bridge == null) {
            if (listener != null) {
                listener.onEvent(8, new Result() {
                    @Override
                    public ValueSet values() {
                        return b.a()
                                .a(5, name)
                                .b();
                    }
                    
                    @Override
                    public int code() {
                        return -6;
                    }
                    
                    @Override
                    public boolean isSuccess() {
                        return false;
                    }
                    
                    @Override
                    public String message() {
                        return decrypt_string.decrypt(new int[]{39868, 204, 206, 217, 216, 213, 223, 200, 156, 222, 206, 213, 216, 219, 217, 156, 213, 207, 156, 210, 201, 208, 208});
                    }
                });
            }
            return;
        }
        
        // The current time in milliseconds is added to the extra object; if that put fails, the
        // call still goes out with the extra object empty.
        JSONObject extra = new JSONObject();
        String timeKey = decrypt_string.decrypt(new int[]{59775, 13, 10, 17, 32, 15, 30, 28, 20, 30, 24, 26, 32, 12, 11, 30, 13, 11});
        try {
            extra.put(timeKey, System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        // Name, data, listener and extra go under keys 25, 26, 1 and 37 and are sent as call 1003;
        // the call's own return value is ignored.
        ValueSet params = b.a()
                .a(25, name)
                .a(26, data)
                .a(1, listener)
                .a(37, extra)
                .b();
        bridge.call(1003, params, null);
    }
    
    @Override
    @ATSMethod(1)
    public void init(Context context, final EventListener listener) {
        // Taken before any check, so the duration reported on completion covers the whole load,
        // including the wait for the plugin's callback.
        final long startTime = System.currentTimeMillis();
        Bridge bridge = SdkContext.getPluginBridge(10003);
        
        String tag = decrypt_string.decrypt(new int[]{28570, 234, 243, 238, 251, 227, 251, 197, 255, 226, 238, 197, 234, 246, 239, 253, 243, 244});
        
        // Early exits in order: no plugin bridge reports -1; an already ready plugin reports 0; an
        // init already started returns without calling the listener at all.
        if (bridge == null) {
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{8840, 237, 240, 252, 202, 250, 225, 236, 239, 237, 219, 237, 250, 254, 225, 235, 237, 168, 225, 251, 168, 230, 253, 228, 228}));
            if (listener != null) {
                listener.onEvent(-1, null);
            }
            return;
        }
        
        if (isReady()) {
            Logger2.debug(tag, decrypt_string.decrypt(new int[]{62170, 170, 179, 174, 250, 178, 187, 169, 250, 179, 180, 179, 174, 250, 169, 175, 185, 185, 191, 169, 169}));
            if (listener != null) {
                listener.onEvent(0, null);
            }
            return;
        }
        
        try {
            // compareAndSet lets exactly one caller through; because the flag is never cleared,
            // later calls after a failed load also stop here without a callback.
            if (!initStarted.compareAndSet(false, true)) {
                Logger2.debug(tag, decrypt_string.decrypt(new int[]{31100, 21, 15, 92, 21, 18, 21, 8, 21, 18, 27}));
                return;
            }
            
            // The plugin's start parameters are several fixed values, the build flavor and version
            // from SdkConstants, flags and two numbers of 2, plus the stats report mode.
            JSONObject params = new JSONObject();
            
            String constKey = decrypt_string.decrypt(new int[]{32454, 167, 175, 162});
            String constValue = decrypt_string.decrypt(new int[]{54213, 244, 246, 242, 244});
            params.put(constKey, constValue);
            
            String flavorKey = decrypt_string.decrypt(new int[]{6401, 98, 105, 96, 111, 111, 100, 109});
            params.put(flavorKey, SdkConstants.buildFlavor);
            
            String versionKey = decrypt_string.decrypt(new int[]{30050, 1, 13, 16, 7, 61, 3, 18, 11, 61, 20, 7, 16, 17, 11, 13, 12});
            params.put(versionKey, SdkConstants.buildVersion);
            
            String textKey = decrypt_string.decrypt(new int[]{27639, 148, 152, 133, 146, 168, 135, 155, 130, 144, 158, 153, 168, 129, 146, 133, 132, 158, 152, 153});
            String textValue = decrypt_string.decrypt(new int[]{14482, 164, 188, 166, 188, 161, 188, 162});
            params.put(textKey, textValue);
            
            String disabledFlagKey = decrypt_string.decrypt(new int[]{35460, 224, 225, 230, 241, 227});
            params.put(disabledFlagKey, false);
            
            String enabledFlagKey = decrypt_string.decrypt(new int[]{41054, 43, 46, 58, 63, 42, 59});
            params.put(enabledFlagKey, true);
            
            String firstNumberKey = decrypt_string.decrypt(new int[]{37456, 52, 63, 39, 62, 60, 63, 49, 52, 15, 51, 63, 62, 51, 37, 34, 34, 53, 62, 51, 41});
            params.put(firstNumberKey, 2);
            
            String secondNumberKey = decrypt_string.decrypt(new int[]{15287, 199, 206, 232, 212, 216, 217, 212, 194, 197, 197, 210, 217, 212, 206});
            params.put(secondNumberKey, 2);
            
            String secondEnabledFlagKey = decrypt_string.decrypt(new int[]{47560, 184, 186, 167, 190, 161, 172, 173, 151, 169, 184, 184, 164, 167, 175});
            params.put(secondEnabledFlagKey, true);
            
            String statsKey = decrypt_string.decrypt(new int[]{5319, 180, 163, 172, 152, 180, 162, 180, 180, 174, 168, 169, 152, 174, 163});
            params.put(statsKey, com.bytedance.sdk.openadsdk.core.stats.StatsConfig.reportMode);
            
            // Must run before the value set is built, because eventListener is read just below and
            // stays null until this call.
            ensureEventListener();
            
            ValueSet valueSet = b.a()
                    .a(21, params)
                    .a(22, context)
                    .a(38, eventListener)
                    .a(1, new BridgeEventHandler() {
                        @Override
                        protected ValueSet handleRequest(int code, AdCallback payload) {
                            // ready is set before the listener is called, so a listener that
                            // checks isReady or calls the lifecycle paths already sees the new
                            // state.
                            ready.set(payload.isSuccess());
                            
                            String tag = decrypt_string.decrypt(new int[]{56026, 170, 179, 174, 187, 163, 187, 133, 191, 162, 174, 133, 170, 182, 175, 189, 179, 180});
                            
                            // On failure, any error is logged and the listener gets -1;
                            // registration is skipped, so background and foreground callbacks
                            // never reach this instance.
                            if (!payload.isSuccess()) {
                                if (payload.getError() != null) {
                                    Logger2.error(tag, decrypt_string.decrypt(new int[]{14283, 187, 162, 191, 235, 174, 185, 185, 164, 185, 241}) + payload.getError().toString());
                                }
                                
                                if (listener != null) {
                                    listener.onEvent(-1, null);
                                }
                            } else {
                                if (listener != null) {
                                    listener.onEvent(0, null);
                                }
                                // Registration happens only on success, after the listener has
                                // been told 0.
                                registerListener();
                                Logger2.debug(tag, decrypt_string.decrypt(new int[]{38856, 229, 229, 229, 229, 229, 246, 232, 184, 161, 188, 232, 161, 166, 161, 188, 232, 187, 189, 171, 232, 244, 229, 229, 229, 229, 229, 229}));
                            }
                            
                            // Reported on both outcomes, using the elapsed time since startTime.
                            reportLoadResult(System.currentTimeMillis() - startTime, payload);
                            return super.handleRequest(code, payload);
                        }
                    })
                    .a(13, com.bytedance.sdk.component.pool.TaskExecutor.getExecutor())
                    .b();
            
            // The plugin answers asynchronously through the completion callback; the return of
            // call 1001 is ignored.
            bridge.call(1001, valueSet, null);
        } catch (Throwable t) {
            // A failure while building or sending is logged with its message and reported as -1,
            // but initStarted stays true.
            Logger2.error(tag, decrypt_string.decrypt(new int[]{59638, 134, 159, 130, 213, 159, 152, 159, 130, 166, 159, 130, 204}) + t.getMessage());
            if (listener != null) {
                listener.onEvent(-1, null);
            }
        }
    }
    
    @Override
    @ATSMethod(5)
    public void setCallback(String eventType, CacheItem cacheItem) {
    }
    
    @Override
    @ATSMethod(6)
    public void requestTask(String envConfig, EventListener listener) {
        // Sends the listener and env config as call 1004 only when the plugin bridge exists;
        // unlike invoke, a missing bridge leaves the listener uncalled.
        Bridge bridge = SdkContext.getPluginBridge(10003);
        if (bridge != null) {
            ValueSet params = b.a()
                    .a(1, listener)
                    .a(25, envConfig)
                    .b();
            bridge.call(1004, params, null);
        }
    }
}
