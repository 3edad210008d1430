/*
 * Returns session information to the page through a synchronous bridge call. With a session,
 * invoke returns whatever getInfoJson gives. Without one, it builds an object holding the code -1
 * and a fixed message.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionInfoHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    private AdSession session;

    public SessionInfoHandler(AdSession adSession) {
        this.session = adSession;
    }

    /**
     * When the session is null, the result has two entries: -1 and a fixed message string.
     */
    public JSONObject buildInfo() {
        JSONObject result = new JSONObject();
        if (this.session == null) {
            try {
                result.put(decrypt_string.decrypt(new int[]{17488, 51, 63, 52, 53}), -1);
                result.put(decrypt_string.decrypt(new int[]{50837, 246, 250, 241, 240, 216, 230, 242}), decrypt_string.decrypt(new int[]{16499, 57, 0, 60, 17, 25, 22, 16, 7, 83, 26, 0, 83, 29, 6, 31, 31}));
            } catch (JSONException e) {
                // The checked JSONException is rethrown unchecked, so buildInfo needs no throws
                // clause.
                throw new RuntimeException(e);
            }
        } else {
            result = this.session.getInfoJson();
        }
        return result;
    }

    public static void register(RequestBuilder requestBuilder, AdSession adCore) {
        // Unlike the other handlers, this one keeps a strong reference, so the session stays
        // reachable for as long as the handler is registered.
        SessionInfoHandler handler = new SessionInfoHandler(adCore);
        requestBuilder.addCallback(decrypt_string.decrypt(new int[]{50159, 188, 135, 128, 152, 186, 136, 138, 129, 171, 128, 152, 129, 131, 128, 142, 139, 171, 134, 142, 131, 128, 136}), handler);
    }

    @Override // com.bytedance.sdk.component.bridge.SyncMethodHandler
    public JSONObject invoke(JSONObject params, CallContext callContext) throws Exception {
        return buildInfo();
    }
}
