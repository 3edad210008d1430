package com.bytedance.sdk.openadsdk.core.frequency.strategy;

import com.bytedance.sdk.openadsdk.core.frequency.AdRequestGate;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.common.decrypt_string;

import org.json.JSONObject;

public abstract class BaseStrategy {
    /**
     * States 0/1 read the immediate key and 2/3 the retry key, with 0 if absent. Other states or a
     * null config give -1, which lets every elapsed-time check pass.
     */
    public int getIntervalLimit(int state) {
        JSONObject config = SdkContext.getSettings().getDeviceConfig();
        int configInterval = 0;
        if (config != null) {
            if (isImmediateState(state)) {
                configInterval = config.optInt(decrypt_string.decrypt(new int[]{52653, 200, 213, 221, 193, 196, 206, 196, 217, 242, 196, 195, 217, 200, 223, 219, 204, 193}), 0);
            } else if (isRetryState(state)) {
                configInterval = config.optInt(decrypt_string.decrypt(new int[]{3823, 142, 130, 141, 134, 136, 154, 128, 154, 156, 176, 134, 129, 155, 138, 157, 153, 142, 131}), 0);
            } else {
                configInterval = -1;
            }
        } else {
            configInterval = -1;
        }
        // Caps the interval at 86400000 ms, which is 24 hours.
        if (configInterval > 86400000) {
            configInterval = 86400000;
        }
        return configInterval;
    }

    /**
     * State and timestamps are two separate writes, so a reader can briefly see the new state with
     * old timestamps.
     */
    protected void recordState(int state, long checkTime, long expireTime) {
        AdRequestGate adRequestGate = AdRequestGate.getInstance();
        adRequestGate.setState(state);
        adRequestGate.setTimestamps(checkTime, expireTime);
    }

    /**
     * Timeout in ms for the wait in DelayedStrategy. Defaults to 200 when the config or key is
     * missing.
     */
    protected int getConfigInterval(JSONObject config) {
        return config != null
                ? config.optInt(decrypt_string.decrypt(new int[]{56267, 175, 174, 167, 170, 178}), 200)
                : 200;
    }

    protected boolean isRetryState(int state) {
        return state == 2 || state == 3;
    }

    protected boolean isImmediateState(int state) {
        return state == 0 || state == 1;
    }
}
