/*
 * Bridge handler that forwards an ad action from a JavaScript call to an AdSession it holds only
 * weakly, and always answers with an empty JSON object. register builds one instance and adds it
 * to the RequestBuilder under a fixed method name. invoke then runs on each call, ignores its
 * parameters and calls onAdAction when the session is still reachable.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 广告事件回调
 */
public class AdActionHandler extends SyncMethodHandler<JSONObject, JSONObject> {
    /**
     * Held weakly so the bridge does not keep the session alive; once it has been collected,
     * invoke does nothing and still returns an empty object.
     */
    private WeakReference<AdSession> adRef;

    public AdActionHandler(AdSession adSession) {
        this.adRef = new WeakReference<>(adSession);
    }

    public static void register(RequestBuilder requestBuilder, AdSession adSession) {
        AdActionHandler adActionHandler = new AdActionHandler(adSession);
        requestBuilder.addCallback(decrypt_string.decrypt(new int[]{27842, 177, 167, 172, 166, 146, 174, 163, 187, 163, 160, 174, 167, 144,
                167, 181, 163, 176, 166}), adActionHandler);
    }

    @Override
    public JSONObject invoke(JSONObject jsonObject, CallContext callContext) throws Exception {
        final JSONObject result = new JSONObject();
        if (adRef != null && adRef.get() != null) {
            // The referent is read again here and checked on the next line, because it can be
            // cleared after the get in the condition above.
            AdSession adSession = adRef.get();
            if (adSession != null) {
                adSession.onAdAction();
            }
        }
        return result;
    }

}
