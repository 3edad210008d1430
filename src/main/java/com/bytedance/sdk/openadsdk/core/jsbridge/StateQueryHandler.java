/*
 * Reports one boolean from AdSession.queryState to the page through a synchronous bridge call. The
 * session is referenced weakly, and once it has been collected the reply is an empty object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class StateQueryHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    private WeakReference<AdSession> sessionRef;

    public StateQueryHandler(AdSession adSession) {
        this.sessionRef = new WeakReference<>(adSession);
    }

    public static void register(RequestBuilder requestBuilder, AdSession adCore) {
        StateQueryHandler handler = new StateQueryHandler(adCore);
        requestBuilder.addCallback(decrypt_string.decrypt(new int[]{134, 225, 227, 242, 213, 227, 232, 226, 212, 227, 241, 231, 244, 226, 213, 242, 231, 242, 243, 245}), handler);
    }

    @Override // com.bytedance.sdk.component.bridge.SyncMethodHandler
    public JSONObject invoke(JSONObject params, CallContext callContext) throws Exception {
        JSONObject result = new JSONObject();
        if (this.sessionRef != null && this.sessionRef.get() != null) {
            // The referent is read again into a local because it may be cleared between get()
            // calls; the inner check guards that local.
            AdSession core = this.sessionRef.get();
            if (core != null) {
                // The key is added only when a session was found, so its absence in the reply
                // means there was no session.
                boolean state = core.queryState();
                result.put(decrypt_string.decrypt(new int[]{26718, 55, 45, 12, 59, 41, 63, 44, 58}), state);
            }
        }
        return result;
    }
}
