/*
 * Reports the session's ad state to the bridge caller as a single integer field. The session is
 * held only through a WeakReference, so the handler does not keep it alive. Once the session is
 * collected, invoke returns an empty JSON object with no state field.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdStateHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    private WeakReference<AdSession> sessionRef;

    public AdStateHandler(AdSession adHolder) {
        sessionRef = new WeakReference<>(adHolder);
    }

    public static void register(RequestBuilder builder, AdSession adHolder) {
        AdStateHandler handler = new AdStateHandler(adHolder);
        builder.addCallback(decrypt_string.decrypt(new int[]{18392, 191, 189, 172, 136, 180, 185, 161, 140, 177, 181, 189, 155, 173, 170, 170, 189, 182, 172}), handler);
    }

    @Override
    public JSONObject invoke(JSONObject args, CallContext context) throws Exception {
        JSONObject returnValue = new JSONObject();
        if (sessionRef != null && sessionRef.get() != null) {
            // get() is called again here, and the referent may be collected between the two calls.
            // The null check below covers that case. State then stays 0 and is still written.
            AdSession adHolder = sessionRef.get();
            int state = 0;
            if(adHolder != null) {
                state = adHolder.getAdState();
            }

            returnValue.put(decrypt_string.decrypt(new int[]{63958, 181, 163, 164, 164, 179, 184, 162, 130, 191, 187, 179}), state);
        }
        return returnValue;
    }
}
