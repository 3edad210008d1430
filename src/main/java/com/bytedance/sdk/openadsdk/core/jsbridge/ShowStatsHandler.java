/*
 * Serves a synchronous bridge call that passes the call parameters and the ad data captured at
 * registration to the SDK event reporter's reportShowStats. The report is sent only while the
 * weakly held session is still reachable. In both cases the caller receives an empty JSON object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ShowStatsHandler extends SyncMethodHandler<JSONObject, JSONObject> {
    private WeakReference<AdSession> sessionRef;
    private AdData adModel;

    public ShowStatsHandler(AdSession adHolder, AdData adModel) {
        sessionRef = new WeakReference<>(adHolder);
        this.adModel = adModel;
    }

    public static void register(RequestBuilder builder, AdSession adHolder, AdData adModel) {
        ShowStatsHandler handler = new ShowStatsHandler(adHolder, adModel);
        builder.addCallback(decrypt_string.decrypt(new int[]{46786, 183, 178, 174, 173, 163, 166, 146, 174, 163, 187, 163, 160, 174, 167, 145, 171, 165, 172, 163, 174}), handler);
    }

    @Override
    public JSONObject invoke(JSONObject params, CallContext context) throws Exception {
        JSONObject returnValue = new JSONObject();
        // The session is only checked for reachability here, not otherwise used. If it has been
        // collected, the report is skipped with no sign of that in the reply.
        if (sessionRef != null && sessionRef.get() != null) {
            SdkContext.getEventReporter().reportShowStats(adModel, params);
        }
        return returnValue;
    }
}
