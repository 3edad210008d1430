/*
 * Serves a synchronous bridge call that returns two JSON objects taken from the AdSession, its
 * base info and its extra info, each under its own key. The call arguments do not affect the
 * result, and the session is held strongly for the handler's lifetime.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdSessionInfoHandler extends SyncMethodHandler<JSONObject, JSONObject> {
    private AdData adModel;
    private AdSession adHolder;

    public AdSessionInfoHandler(AdData adModel, AdSession adHolder) {
        this.adModel = adModel;
        this.adHolder = adHolder;
    }

    public static void register(RequestBuilder builder, AdData adModel, AdSession adHolder) {
        AdSessionInfoHandler handler = new AdSessionInfoHandler(adModel, adHolder);
        builder.addCallback(decrypt_string.decrypt(new int[]{12572, 125, 120, 74, 117, 121, 107, 85, 114, 122, 115}), handler);
    }

    @Nullable
    @Override
    public JSONObject invoke(@NonNull JSONObject args, @NonNull CallContext context) throws Exception {
        JSONObject res = new JSONObject();
        // adHolder is dereferenced directly, so it must be non-null whenever the bridge calls
        // invoke.
        JSONObject base = adHolder.getBaseInfo();
        res.put(decrypt_string.decrypt(new int[]{39950, 109, 97, 96, 122, 111, 103, 96, 107, 124}), base);
        JSONObject extra = adHolder.getExtraInfo();
        // On Android, JSONObject.put with a null value removes the key. If getExtraInfo returns
        // null, the reply then holds only the base info.
        res.put(decrypt_string.decrypt(new int[]{45995, 200, 217, 206, 202, 223, 194, 221, 206}), extra);
        return res;
    }
}
