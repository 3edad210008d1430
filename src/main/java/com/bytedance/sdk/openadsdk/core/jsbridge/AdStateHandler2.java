/*
 * Exposes one bridge task that makes the ad session fire its state event when the page calls it.
 * register adds a provider under a decrypted name, and each create() builds a new handler around
 * the same session. The session is held weakly, so once it is collected a call does nothing.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.Task2;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdStateHandler2 extends Task2<JSONObject, JSONObject> {

    /**
     * Weak so that a registered task does not keep the session alive.
     */
    private WeakReference<AdSession> adContextRef;

    public AdStateHandler2(AdSession adSession) {
        this.adContextRef = new WeakReference<>(adSession);
    }

    public static void register(RequestBuilder requestBuilder, final AdSession adSession){

        requestBuilder.addTaskCallback(decrypt_string.decrypt(new int[]{51539,58,62,62,54,33,32,58,37,54,5,58,55,54,60,3,50,52,54,17,50,48,56}), new Task2.Provider() {
            @Override
            public Task2 create() {
                return new AdStateHandler2(adSession);
            }
        });
    }

    @Override
    protected void doExecute(JSONObject params, CallContext context) throws Exception {
        // A cleared reference makes the call return without fail(). The inner null check only
        // catches a session cleared between the two get() calls.
        if (adContextRef != null && adContextRef.get() != null){
            AdSession adSession = adContextRef.get();
            if (adSession == null) {
                fail();
                return;
            }
            adSession.triggerStateEvent();
        }
    }

    @Override
    public void onExecute() {
        return;
    }
}
