/*
 * Handles an asynchronous bridge call that carries ad JSON from the web page. The static register
 * method binds a provider under a decoded event name, so the bridge builds a fresh handler for
 * each call, and each handler holds the session only weakly. doExecute parses the params into an
 * ad and fills in its feedback record from the template data when it is missing. It then pushes
 * the ad and an integer read from the params into the session, and delivers a result object
 * holding 200 under a decoded key. A collected session ends the call through fail(), while null
 * params or an unparsable ad return without delivering anything.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.Task2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdRecord;
import com.bytedance.sdk.openadsdk.core.ugeno.render.TemplateData;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdInteractHandler extends Task2<JSONObject, JSONObject> {
    /**
     * Weak, so a pending bridge task does not keep the session alive once its owner is gone.
     */
    private WeakReference<AdSession> bkRef;

    public AdInteractHandler(AdSession bkRef) {
        this.bkRef = new WeakReference<>(bkRef);
    }

    public static void register(RequestBuilder builder, AdSession session) {
        // A provider rather than a single instance, so every call through the bridge gets its own
        // task object bound to the same session.
        final Task2.Provider provider = new Provider() {
            @Override
            public Task2 create() {
                return new AdInteractHandler(session);
            }
        };
        String eventName = decrypt_string.decrypt(new int[]{21510, 101, 105, 107, 107, 105, 104, 69, 105, 104, 112, 99, 116, 114});
        builder.addTaskCallback(eventName, provider);
    }

    @Override
    protected void doExecute(JSONObject params, CallContext context) throws Exception {
        // The raw params are logged only in debug mode; null params log a separate decoded
        // placeholder instead of calling toString.
        if (AdSettings.getInstance().isDebugMode()) {
            Logger2.debug(decrypt_string.decrypt(new int[]{11423, 204, 250, 241, 251, 220, 240, 242, 242, 250, 237, 252, 250, 211, 254, 241, 251, 246, 241, 248, 207, 254, 248, 250, 210, 250, 235, 254}),
                    decrypt_string.decrypt(new int[]{12449, 250, 235, 242, 227, 140, 243, 228, 240, 252, 129, 215, 196, 211, 210, 200, 206, 207, 155, 129, 146, 129, 197, 192, 213, 192, 156})
                    + (params == null ? decrypt_string.decrypt(new int[]{60472}) : params.toString()));
        }
        if (bkRef == null) {
            return;
        }
        AdSession s = bkRef.get();
        // The session was already collected, so the call is reported as failed, unlike the
        // null-params and null-ad paths below, which simply return.
        if (s == null) {
            fail();
            return;
        }
        if (params == null) {
            return;
        }
        AdData ad = AdParser.parse(params);
        // Read before the null-ad check; it defaults to -1 when the key is missing or not numeric,
        // and is passed unchanged to updateAd.
        int keyWidth = params.optInt(decrypt_string.decrypt(new int[]{37059, 169, 156, 175, 170, 181, 166, 156, 176, 162, 162, 176, 156, 179, 162, 177, 162, 174, 156, 170, 173, 183, 166, 177, 162, 160, 183, 170, 172, 173, 156, 183, 186, 179, 166}), -1);
        if (ad == null) {
            return;
        }
        AdRecord record = ad.getFeedbackInfo();
        // When the parsed ad has no feedback record, one is rebuilt from the template data's JSON
        // and stored on the ad so updateAd sees it; if both are absent, the ad goes on with a null
        // record.
        if (record == null) {
            // Fall back to the data carried by the render info
            TemplateData info = ad.getTemplateData();
            if (info != null) {
                JSONObject json = info.toJson();
                if (json != null) {
                    record = AdRecord.fromJson(json);
                    ad.setFeedbackInfo(record);
                }
            }
        }
        s.updateAd(ad, keyWidth);
        try {
            JSONObject result = new JSONObject();
            result.put(decrypt_string.decrypt(new int[]{41969, 146, 158, 149, 148}), 200);
            deliverResult(result);
        } catch (Exception e) {
            Logger2.error(decrypt_string.decrypt(new int[]{3903, 71, 90, 94, 76, 70}), e.getMessage());
        }
    }

    /**
     * Left empty; the weak reference is kept for the task's lifetime.
     */
    @Override
    public void onExecute() {

    }
}
