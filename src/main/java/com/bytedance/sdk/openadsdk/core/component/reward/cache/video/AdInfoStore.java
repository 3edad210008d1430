/*
 * Stores AdModel objects as JSON strings in one CacheStore shared by every instance, under the key
 * the caller gives. put converts the model with AdInfoConverter and get parses it back, and both
 * swallow every Throwable.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache.video;

import android.text.TextUtils;

import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.device.AdInfoConverter;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.common.decrypt_string;

public class AdInfoStore {
    /**
     * Built once when the class loads, from a constant name, and shared by every AdInfoStore
     * instance.
     */
    private static final CacheStore cache = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{26472, 14, 29, 4, 4, 55, 26, 13, 31, 9, 26, 12, 55, 9, 12, 27, 4, 7, 28}));

    public AdModel get(String key) {
        try {
            // A missing key hands null to fromJson; anything that call throws comes back to the
            // caller as null.
            return AdInfoConverter.fromJson(cache.getString(key, (String) null));
        } catch (Throwable e) {
            return null;
        }
    }

    public void put(String key, AdModel model) {
        try {
            if (model == null) {
                return;
            }
            // An empty or null key stores nothing, just as a null model does.
            if (TextUtils.isEmpty(key)) {
                return;
            }
            // The key goes to toJson as well as being the storage key.
            String model2String = AdInfoConverter.toJson(model, key).toString();
            cache.putString(key, model2String);
        } catch (Throwable ignored) {
        }
    }
}
