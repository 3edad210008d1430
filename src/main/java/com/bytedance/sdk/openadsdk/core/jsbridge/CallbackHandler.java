/*
 * Synchronous bridge method that forwards the page's report of a render outcome to a
 * RenderCallback. register binds one shared instance under a decoded method name, and each invoke
 * maps the params to onSuccess or onFail before returning an empty JSON object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.ugeno.RenderCallback;
import com.common.decrypt_string;

import org.json.JSONObject;

public class CallbackHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    /**
     * May be null, in which case every report is dropped.
     */
    private RenderCallback adHandler;

    public CallbackHandler(RenderCallback h) {
        this.adHandler = h;
    }

    public JSONObject createEmptyResponse() {
        return new JSONObject();
    }

    public static void register(RequestBuilder builder, RenderCallback h) {
        String eventName = decrypt_string.decrypt(new int[]{56018, 128, 183, 188, 182, 135, 181, 183, 188, 150, 189, 165, 188, 190, 189, 179, 182, 150, 187, 179, 190, 189, 181, 129, 166, 179, 166, 183});
        CallbackHandler cb = new CallbackHandler(h);
        builder.addCallback(eventName, cb);
    }

    @Override
    public JSONObject invoke(JSONObject params, CallContext context) throws Exception {
        dispatchResult(params);
        return createEmptyResponse();
    }

    /**
     * Params holding 200 under the decoded status key go to onSuccess. Any other value goes to
     * onFail with that value and the decoded error text, and this includes 0 when the key is
     * absent, since optInt defaults to 0; the text is an empty string if missing. Null params or a
     * null callback do nothing.
     */
    private void dispatchResult(JSONObject params) {
        if (params == null || adHandler == null) {
            return;
        }
        int s = params.optInt(decrypt_string.decrypt(new int[]{47800, 219, 215, 220, 221}));
        if (s == 200) {
            adHandler.onSuccess();
        } else {
            String errInfo = params.optString(decrypt_string.decrypt(new int[]{32936, 205, 218, 218, 199, 218, 229, 219, 207}));
            adHandler.onFail(s, errInfo);
        }
    }
}
