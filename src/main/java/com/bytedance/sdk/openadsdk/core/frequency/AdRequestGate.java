package com.bytedance.sdk.openadsdk.core.frequency;

import android.os.Build;

import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.frequency.strategy.DelayedStrategy;
import com.bytedance.sdk.openadsdk.core.frequency.strategy.ImmediateStrategy;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton holding the gate state and the two timestamps the strategies read. State
 * -1 means not loaded yet. States 0 and 3 block requests.
 */
public class AdRequestGate {
    private volatile long checkTime = 0L, expireTime = 0L;
    private static AdRequestGate adRequestGate = new AdRequestGate();
    private volatile int state = -1;

    public static AdRequestGate getInstance() {
        return adRequestGate;
    }

    private AdRequestGate() {
    }

    /**
     * Reads the raw field, so unlike getState it never triggers the lazy load. A state of -1 does
     * not block.
     */
    public boolean isBlocked() {
        return state == 0 || state == 3;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getState() {
        // When settings are disabled this returns 0 without loading or changing the stored state.
        if (!AdSettings.getInstance().isEnabled()) return 0;

        // Lazy load: a saved value other than -1 wins. Otherwise a missing device config gives 1
        // and a present one gives 2.
        if (state == -1) {
            int s = AdSettingsManager.getInstance().getState();
            if (s == -1) {
                if (SdkContext.getSettings().getDeviceConfig() == null) {
                    state = 1;
                } else {
                    state = 2;
                }
            } else {
                state = s;
            }
        }

        return state;
    }

    public void updateState() {
        JSONObject config = SdkContext.getSettings().getDeviceConfig();
        // With a null config both list checks return false, so this path ends in state 1 either
        // way.
        if (null == config) {
            state = 1;
        }
        // The immediate list is checked first, so a device in both lists gets the immediate
        // strategy. The current state is passed as is and can still be -1 if getState was never
        // called.
        if (matchesImmediateList(config)) {
            ImmediateStrategy strategy = new ImmediateStrategy();
            strategy.execute(config, state);
        } else {
            if (matchesDelayedList(config)) {
                DelayedStrategy strategy = new DelayedStrategy();
                strategy.execute(config, state);
            } else {
                state = 1;
            }
        }
    }

    /** When the gate's strategy last checked the device (whole seconds), reported with each event; 0 before any. */
    public int getRequestClock() {
        return (int) (checkTime / 1000);
    }

    public long getCheckTime() {
        return this.checkTime;
    }

    public void setTimestamps(long checkTime, long expireTime) {
        this.checkTime = checkTime;
        this.expireTime = expireTime;
    }

    public boolean matchesDelayedList(JSONObject config) {
        if (null == config) return false;
        JSONArray devices = config.optJSONArray(decrypt_string.decrypt(new int[]{37365, 150, 148, 153, 153, 151, 148, 150, 158}));
        if (null != devices && devices.length() != 0) {
            for (int i = 0; i < devices.length(); i++) {
                if (matchesDevice(devices.optString(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean matchesDevice(String deviceName) {
        String deviceManufacturer = Build.MANUFACTURER;
        String deviceBrand = Build.BRAND;
        if (deviceManufacturer != null && deviceBrand != null) {
            // Matching is case-insensitive against either manufacturer or brand. When both are
            // null nothing matches.
            return deviceManufacturer.equalsIgnoreCase(deviceName) || deviceBrand.equalsIgnoreCase(deviceName);
        } else if (deviceManufacturer != null) {
            return deviceManufacturer.equalsIgnoreCase(deviceName);
        } else {
            return deviceBrand != null ? deviceBrand.equalsIgnoreCase(deviceName) : false;
        }
    }

    public void setState(int strategy) {
        // Persist only on an actual change. The field is written either way.
        if (this.state != strategy) {
            AdSettingsManager.getInstance().setState(strategy);
        }
        this.state = strategy;
    }

    public boolean matchesImmediateList(JSONObject config) {
        if (null == config) return false;
        JSONArray devices = config.optJSONArray(decrypt_string.decrypt(new int[]{21078, 36, 51, 49, 63, 37, 34, 51, 36}));
        if (null != devices && devices.length() != 0) {
            for (int i = 0; i < devices.length(); i++) {
                if (matchesDevice(devices.optString(i))) {
                    return true;
                }
            }
        }

        return false;
    }
}
