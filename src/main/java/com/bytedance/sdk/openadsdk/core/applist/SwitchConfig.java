/*
 * Holds one on/off flag and converts it to and from JSON. toString writes the flag under a
 * decrypted key, and fromJson reads a flag from a decrypted key, defaulting to false when that key
 * is absent.
 */
package com.bytedance.sdk.openadsdk.core.applist;

import com.bytedance.sdk.component.utils.Logger2;
import com.common.decrypt_string;

import org.json.JSONObject;

public final class SwitchConfig {

    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        final JSONObject jsonObject = new JSONObject();
        try {
            // If put throws, the error is logged and the possibly empty object is still serialized
            // and returned.
            jsonObject.put(decrypt_string.decrypt(new int[]{65226, 185, 191, 168, 149, 186, 184, 165, 169, 175, 185, 185}), isEnabled());
        } catch (Exception e) {
            Logger2.error(decrypt_string.decrypt(new int[]{47661, 108, 93, 93, 97, 68, 91, 72, 110, 66, 67, 75, 68, 74}), new Object[]{e});
        }
        return jsonObject.toString();
    }

    public static SwitchConfig fromJson(JSONObject json) {
        SwitchConfig config = new SwitchConfig();
        // A null json skips the read, so the result is never null and stays disabled.
        if (json != null) {
            config.setEnabled(json.optBoolean(decrypt_string.decrypt(new int[]{20215, 132, 130, 149, 168, 135, 133, 152, 148, 146, 132, 132}), false));
        }
        return config;
    }
}
