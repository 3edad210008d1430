/*
 * Answers a synchronous bridge call with a JSON snapshot of ad and live-streaming flags. invoke
 * takes an AdMeta and an AdUrlInfo from the request when they are present, and otherwise falls
 * back to the AdData given at registration. It combines them with the primary and secondary modes
 * of the LiveConfig singleton into four boolean keys and one nested object. Any failure while
 * building is logged, and the partly filled result is still returned.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import androidx.annotation.NonNull;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdMeta;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.core.live.util.LiveUrlUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdInfoHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    /**
     * Fallback source for both the ad meta and the report URL info; it may be null.
     */
    private AdData adData;

    public AdInfoHandler(AdData adData) {
        this.adData = adData;
    }

    public static void register(RequestBuilder requestBuilder, AdData adData) {
        AdInfoHandler handler = new AdInfoHandler(adData);
        requestBuilder.addCallback(decrypt_string.decrypt(new int[]{24644, 35, 33, 48, 8, 45, 50, 33, 23, 37, 37, 55, 5, 49, 48, 44, 23, 48, 37, 48, 49, 55}), handler);
    }

    @Override // com.bytedance.sdk.component.bridge.SyncMethodHandler
    public JSONObject invoke(@NonNull JSONObject params, @NonNull CallContext callContext) throws Exception {
        // Created outside the try, so keys put before an exception are still returned.
        JSONObject result = new JSONObject();
        String tag = decrypt_string.decrypt(new int[]{54617, 62, 53, 42, 56, 42});
        try {
            // fromJson receives null when the nested object is absent; a null AdMeta from it
            // triggers the fallback to the stored data below.
            AdMeta adMeta = params != null ? AdMeta.fromJson(params.optJSONObject(decrypt_string.decrypt(new int[]{12279, 155, 158, 129, 146, 168, 158, 153, 145, 152}))) : null;
            AdUrlInfo adUrlInfo = null;
            if (params != null) {
                JSONObject urlInfoJson = params.optJSONObject(decrypt_string.decrypt(new int[]{51490, 70, 71, 71, 82, 125, 78, 75, 76, 73}));
                if (urlInfoJson != null) {
                    adUrlInfo = new AdUrlInfo(urlInfoJson);
                }
            }
            // Request data takes precedence; the stored report bridge is used only when the
            // request carried no URL info object.
            if (adUrlInfo == null) {
                adUrlInfo = this.adData != null ? this.adData.getReportBridge() : null;
            }
            if (adMeta == null) {
                // adData is not null-checked on this line; if it is null, the exception is caught
                // below and result comes back without any keys.
                adMeta = this.adData.getAdMeta();
            }
            result.put(decrypt_string.decrypt(new int[]{9430, 190, 183, 165, 137, 186, 191, 160, 179, 137, 165, 191, 186, 179, 184, 162, 137, 183, 163, 162, 190}), adMeta != null && adMeta.isEnabled());
            result.put(decrypt_string.decrypt(new int[]{8981, 125, 116, 102, 74, 124, 123, 102, 97, 116, 121, 121, 74, 113, 122, 96, 108, 124, 123}), LiveUrlUtils.isLiveScheme(adUrlInfo));
            // True only when the primary live mode equals 2; the mode is read from the singleton
            // on every call.
            result.put(decrypt_string.decrypt(new int[]{29655, 191, 182, 164, 136, 187, 190, 161, 178, 136, 182, 162, 163, 191, 178, 179}), LiveConfig.getInstance().getPrimaryMode() == 2);
            // Support needs both the meta flag and a secondary live mode of 2; for example
            // isSupported() true with a secondary mode of 1 gives false.
            boolean supported = adMeta != null && adMeta.isSupported();
            if (supported) {
                supported = LiveConfig.getInstance().getSecondaryMode() == 2;
            }
            result.put(decrypt_string.decrypt(new int[]{60618, 162, 171, 185, 149, 186, 166, 171, 179, 171, 168, 166, 175, 149, 171, 191, 190, 162, 149, 185, 189, 163, 190, 169, 162}), supported);
            JSONObject adMetaJson = new JSONObject();
            // Without meta the nested object is still added, but it is empty.
            if (adMeta != null) {
                adMetaJson.put(decrypt_string.decrypt(new int[]{15073, 128, 150, 132, 140, 132, 190, 128, 134, 147, 132, 132, 140, 132, 143, 149, 146}), adMeta.getPrimaryValue());
                adMetaJson.put(decrypt_string.decrypt(new int[]{34481, 208, 198, 212, 220, 212, 238, 193, 195, 216, 199, 208, 210, 200}), adMeta.getSecondaryValue());
            }
            result.put(decrypt_string.decrypt(new int[]{18482, 83, 69, 87, 95, 87, 109, 83, 71, 70, 90, 109, 66, 64, 93, 70, 93, 81, 93, 94}), adMetaJson);
            Logger.log(tag, new StringBuilder().append(decrypt_string.decrypt(new int[]{2615, 95, 71, 86, 68, 13, 23, 23})).append(supported).toString());
        } catch (Throwable th) {
            // Catching Throwable keeps any error out of the bridge caller; only its message is
            // logged, and the result built so far is returned.
            Logger.logError(tag, decrypt_string.decrypt(new int[]{42528, 77, 69, 84, 72, 79, 68, 26}) + th.getMessage());
        }
        return result;
    }
}
