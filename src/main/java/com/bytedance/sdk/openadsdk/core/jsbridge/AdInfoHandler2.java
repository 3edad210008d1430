/*
 * Bridge handler that answers a JavaScript call with a JSON object filled in by a weakly held
 * AdSession. register wires one instance into the RequestBuilder under a fixed method name. invoke
 * creates a fresh object on each call and lets the session's fillAdInfo write into it, so the
 * content returned depends wholly on that method.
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
 * 获取当前广告组件所需信息
 */
public class AdInfoHandler2 extends SyncMethodHandler<JSONObject, JSONObject> {
    private WeakReference<AdSession> infoRef;

    public AdInfoHandler2(AdSession adSession) {
        this.infoRef = new WeakReference<>(adSession);
    }

    public static void register(RequestBuilder requestBuilder, AdSession adSession) {
        AdInfoHandler2 adInfoHandler = new AdInfoHandler2(adSession);
        requestBuilder.addCallback(decrypt_string.decrypt(new int[]{53600, 9, 19, 48, 18, 5, 48, 12, 1, 25, 1, 2, 12, 5}), adInfoHandler);
    }

    @Override
    public JSONObject invoke(JSONObject jsonObject, CallContext callContext) throws Exception {
        JSONObject adInfo = new JSONObject();
        WeakReference<AdSession> weakReference = this.infoRef;
        // If the session has been collected, the caller gets an empty object rather than an error.
        if (weakReference != null && weakReference.get() != null) {
            // Read again and checked on the next line, since the weak referent can be cleared
            // after the get in the condition.
            AdSession adSessionImpl = this.infoRef.get();
            if (adSessionImpl != null) {
                adSessionImpl.fillAdInfo(adInfo);
            }
        }
        return adInfo;
    }
}
