/*
 * Runs an asynchronous bridge task that forwards each call's parameters to
 * AdSession.handleCallback. The Provider creates a new handler for every call, each holding the
 * session only weakly. If the session has been collected, the task fails. doExecute does not
 * deliver a result itself.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.Task2;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SessionCallbackHandler extends Task2<JSONObject, JSONObject> {
    private WeakReference<AdSession> sessionRef;

    public SessionCallbackHandler(AdSession adHolder) {
        sessionRef = new WeakReference<>(adHolder);
    }

    public static void register(RequestBuilder builder, final AdSession adHolder) {
        builder.addTaskCallback(decrypt_string.decrypt(new int[]{61920, 142, 133, 151, 163, 140, 137, 131, 139, 165, 150, 133, 142, 148}), new Provider() {

            @Override
            public Task2 create() {
                return new SessionCallbackHandler(adHolder);
            }
        });
    }

    @Override
    protected void doExecute(JSONObject params, CallContext context) throws Exception {
        AdSession adHolder = sessionRef.get();
        if (adHolder == null) {
            fail();
            return;
        }

        // params are passed on as received; no null check is made on them here.
        adHolder.handleCallback(params);
    }

    @Override
    public void onExecute() {

    }
}
