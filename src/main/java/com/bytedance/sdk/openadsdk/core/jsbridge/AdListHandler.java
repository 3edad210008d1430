/*
 * Serves a synchronous bridge call that returns the current ad plus up to three queued ads as
 * JSON. register wraps a fixed ad and list in one handler and adds it to the RequestBuilder under
 * an encoded name. Each invoke reads a requested count from the arguments and clamps it. It then
 * builds two sections, the current ad and the next ads, whose arrays sit under the same inner key.
 * The whole payload is returned under one outer key.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdListHandler extends SyncMethodHandler<JSONObject, JSONObject> {
    private AdData adModel;
    private List<JSONObject> adList;

    public AdListHandler(AdData adModel, List<JSONObject> adList) {
        this.adModel = adModel;
        this.adList = adList;
    }

    public static void register(RequestBuilder builder, AdData adModel, List<JSONObject> adList) {
        AdListHandler handler = new AdListHandler(adModel, adList);
        builder.addCallback(decrypt_string.decrypt(new int[]{36249, 254, 252, 237, 216, 253, 234, 221, 248, 237, 248}), handler);
    }

    @Nullable
    @Override
    public JSONObject invoke(@NonNull JSONObject args, @NonNull CallContext context) throws Exception {
        Log.d(decrypt_string.decrypt(new int[]{29167, 134, 129, 155, 138, 157, 142, 140, 155}), decrypt_string.decrypt(new int[]{17872, 183, 181, 164, 145, 180, 163, 148, 177, 164, 177, 234, 240}));
        JSONObject returnValue = new JSONObject();
        // The -1 seed makes a null args fall through to the default of 3 below.
        int count = -1;
        if(args != null) {
            // optInt returns 3 when the key is missing or its value is not numeric.
            count = args.optInt(decrypt_string.decrypt(new int[]{44415, 30, 27, 12, 32, 17, 10, 18}), 3);
        }
        // Negative requests, including the -1 seed, become 3.
        if (count < 0) {
            count = 3;
        }

        JSONObject currentAd = new JSONObject();
        JSONArray ads = new JSONArray();
        // The current-ad section holds exactly one element, the JSON form of adModel.
        ads.put(adModel.toJson());

        currentAd.put(decrypt_string.decrypt(new int[]{47749, 230, 247, 224, 228, 241, 236, 243, 224, 246}), ads);
        returnValue.put(decrypt_string.decrypt(new int[]{42421, 211, 220, 199, 198, 193, 231, 208, 198}), currentAd);

        JSONArray nextAdList = new JSONArray();
        // A null or empty list leaves nextAdList empty, but the wrapper is still added, so callers
        // always find the section.
        if (adList != null && adList.size() > 0) {
            // The count is clamped to the list size and then to 3. For example, 5 requested with 4
            // queued gives 4 and then 3. A request of 0 stays 0, so the loop adds nothing.
            if (count > adList.size()) {
                count = adList.size();
            }
            count = Math.min(count, 3);

            for (int i = 0; i < count; i++) {
                nextAdList.put(i, adList.get(i));
            }
        }

        JSONObject adListWrap = new JSONObject();
        adListWrap.put(decrypt_string.decrypt(new int[]{47749, 230, 247, 224, 228, 241, 236, 243, 224, 246}), nextAdList);
        returnValue.put(decrypt_string.decrypt(new int[]{44034, 113, 103, 97, 109, 108, 102, 80, 103, 113}), adListWrap);

        JSONObject res = new JSONObject();
        res.put(decrypt_string.decrypt(new int[]{55961, 253, 248, 237, 248}), returnValue);
        return res;
    }
}
