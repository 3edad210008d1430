/*
 * Static helpers that read bridge switches from settings, plus the start-up routine for the
 * plugin. init first checks the bridge setting, then asks the host bridge two yes/no questions
 * with the same query (calls 6 and 7). A false answer to the first ends init. A false answer to
 * the second triggers an install through LoggerProvider, which must succeed before init goes on.
 * Last, the ExtraConfig service found by AutoService is started, and every code it reports is
 * relayed to the caller's listener.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.LoggerProvider;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

import org.json.JSONObject;

public class PitayaInitializer {
    
    /**
     * Only a bridge mode of exactly 1 counts as enabled; any other value is false.
     */
    public static boolean isSettingEnabled() {
        return AdSettingsManager.getInstance().getBridgeMode() == 1;
    }
    
    /**
     * Reads one flag from the switch config; a missing config or key falls back to 0, so only an
     * explicit 1 gives true.
     */
    public static boolean isPrimaryFlagSet() {
        JSONObject config = SdkContext.getSettings().getSwitchConfig();
        if (config == null) {
            return false;
        }
        
        return config.optInt(
                decrypt_string.decrypt(new int[]{33603, 53, 42, 39, 38, 44, 28, 32, 34, 32, 43, 38}),
                0
        ) == 1;
    }
    
    /**
     * Same rule as isPrimaryFlagSet, applied to a different key.
     */
    public static boolean isSecondaryFlagSet() {
        JSONObject config = SdkContext.getSettings().getSwitchConfig();
        if (config == null) {
            return false;
        }
        
        return config.optInt(
                decrypt_string.decrypt(new int[]{47762, 226, 224, 247, 205, 246, 224, 253, 226}),
                0
        ) == 1;
    }
    
    /** Whether the settings' switch config turns on the optimised stats session; only an explicit 1 does. */
    public static boolean isOptimizeEnabled() {
        JSONObject config = SdkContext.getSettings().getSwitchConfig();
        return config != null && config.optInt("optimize_enabled", 0) == 1;
    }

    /** Whether the settings' switch config lets the video loader ask the plugin about a load; only an explicit 1 does. */
    public static boolean isAutoLoadEnabled() {
        JSONObject config = SdkContext.getSettings().getSwitchConfig();
        return config != null && config.optInt("auto_load_enabled", 0) == 1;
    }

    public static void init(final EventListener eventListener) {
        // The host bridge is fetched before the enable check; when the bridge setting is off,
        // nothing else runs and the listener is never called.
        Bridge bridge = AdSettings.getInstance().getHostBridge();
        
        if (!SdkContext.getSettings().isBridgeEnabled()) {
            return;
        }
        
        // One query set, with a fixed string under key 0, is reused for calls 6 and 7.
        ValueSet queryValues = b.a(1)
                .a(0, decrypt_string.decrypt(new int[]{51891, 208, 220, 222, 157, 209, 202, 199, 214, 215, 157, 208, 192, 217, 157, 214, 203, 199}))
                .b();
        
        Boolean available = bridge.call(6, queryValues, Boolean.class);
        String message = decrypt_string.decrypt(new int[]{15795, 214, 203, 199, 147, 195, 223, 147, 218, 221, 192, 199, 210, 223, 223, 137, 147}) + available;
        String tag = decrypt_string.decrypt(new int[]{62292, 56, 37, 57, 32});
        Logger2.debug(tag, message);
        
        // A false answer to call 6 ends init after it has been logged, without calling the
        // listener.
        if (!available) {
            return;
        }
        
        // When call 7 answers true, the install step is skipped and init goes straight to starting
        // the service.
        if (!bridge.call(7, queryValues, Boolean.class)) {
            String logMessage = decrypt_string.decrypt(new int[]{54840, 93, 64, 76, 24, 72, 84, 24, 84, 87, 89, 92, 24, 75, 76, 89, 74, 76});
            Logger2.debug(tag, logMessage);
            // The install is asked for with false as its second argument, and its result is logged
            // before it is checked.
            boolean installed = LoggerProvider.getInstance().install(bridge, false);
            String resultMessage = decrypt_string.decrypt(new int[]{17054, 251, 230, 234, 190, 238, 242, 190, 242, 241, 255, 250, 190, 248, 247, 240, 247, 237, 246, 178, 190, 236, 251, 237, 235, 242, 234, 164, 190}) + installed;
            Logger2.debug(tag, resultMessage);
            if (!installed) {
                return;
            }
        }
        
        // AutoService may return null, in which case init ends without calling the listener.
        ExtraConfig extraConfig = AutoService.get(ExtraConfig.class);
        if (extraConfig != null) {
            extraConfig.init(SdkContext.getContext(), new EventListener() {
                @Override
                public ValueSet onEvent(int code, Result result) {
                    // Each code is logged before the code and result are passed on unchanged; a
                    // null caller listener just drops them.
                    String message = decrypt_string.decrypt(new int[]{52119, 242, 239, 227, 183, 231, 251, 183, 231, 227, 238, 183, 254, 249, 254, 227, 196, 227, 246, 227, 226, 228, 183, 173, 183}) + code;
                    String tag = decrypt_string.decrypt(new int[]{7408, 156, 129, 157, 132});
                    Logger2.debug(tag, message);
                    if (eventListener != null) {
                        eventListener.onEvent(code, result);
                    }
                    return null;
                }
            });
        }
    }
}
