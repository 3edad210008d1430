/*
 * Asynchronous bridge task that lets the page switch the session between two dialog styles.
 * register binds a provider under a decoded event name, so each call gets a new handler holding
 * only a weak session reference. doExecute reads an integer style code from the params and calls
 * applyPrimaryStyle for 1 or applySecondaryStyle for 2. No result is delivered on any path, and a
 * collected session ends the call with fail().
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.Task2;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class DialogStyleHandler extends Task2<JSONObject, JSONObject> {

    /**
     * Weak, so queued tasks do not keep the session alive.
     */
    private WeakReference<AdSession> bkRef;

    public DialogStyleHandler(AdSession bkRef) {
        this.bkRef = new WeakReference<>(bkRef);
    }

    public static void register(RequestBuilder builder, AdSession session) {
        final Provider provider = new Provider() {
            @Override
            public Task2 create() {
                return new DialogStyleHandler(session);
            }
        };
        String eventName = decrypt_string.decrypt(new int[]{51493, 86, 77, 74, 82, 100, 85, 85, 97, 64, 81, 68, 76, 73, 106, 87, 117, 87, 76, 83, 68, 70, 92, 97, 76, 68, 73, 74, 66});
        builder.addTaskCallback(eventName, provider);
    }

    @Override
    protected void doExecute(JSONObject json, CallContext context) throws Exception {
        // Evaluated once, so the params are serialized for the log only in debug mode.
        final boolean doubleCheecker = AdSettings.getInstance().isDebugMode();
        final String LOGTAG = decrypt_string.decrypt(new int[]{17036, 223, 228, 227, 251, 205, 252, 252, 200, 233, 248, 237, 229, 224, 195, 254, 220, 254, 229, 250, 237, 239, 245, 200, 229, 237, 224, 227, 235, 193, 233, 248, 228, 227, 232});
        if (doubleCheecker) {
            String params = decrypt_string.decrypt(new int[]{63306, 17, 0, 25, 8, 103, 24, 15, 27, 23, 106, 60, 47, 56, 57, 35, 37, 36, 112, 106, 121, 106, 46, 43, 62, 43, 119}) + (json == null ? decrypt_string.decrypt(new int[]{40350}) : json.toString());
            Logger2.debug(LOGTAG, params);
        }
        if (bkRef == null) {
            return;
        }
        AdSession session = bkRef.get();
        // The session is gone, so fail() reports the call as failed; null params, by contrast,
        // return quietly.
        if (session == null) {
            fail();
            return;
        }
        if (json == null) {
            return;
        }

        // optInt yields 0 when the key is missing or not numeric, so such params fall through both
        // branches and change nothing; a value such as 3 is likewise ignored.
        int type = json.optInt(decrypt_string.decrypt(new int[]{41984, 115, 104, 111, 119, 95, 100, 105, 97, 108, 111, 103, 95, 115, 116, 121, 108, 101}));
        if (type == 1) {
            session.applyPrimaryStyle();
            // This confirmation is logged regardless of debug mode, unlike the params log above.
            Logger2.debug(LOGTAG, decrypt_string.decrypt(new int[]{44419, 208, 235, 236, 244, 194, 243, 243, 199, 230, 247, 226, 234, 239, 204, 241, 211, 241, 234, 245, 226, 224, 250, 199, 234, 226, 239, 236, 228, 206, 230, 247, 235, 236, 231, 163, 240, 235, 236, 244, 194, 243, 243, 199, 230, 247, 226, 234, 239, 199, 234, 226, 239, 236, 228, 163}));
        } else if (type == 2) {
            session.applySecondaryStyle();
            Logger2.debug(LOGTAG, decrypt_string.decrypt(new int[]{27050, 249, 194, 197, 221, 235, 218, 218, 238, 207, 222, 203, 195, 198, 229, 216, 250, 216, 195, 220, 203, 201, 211, 238, 195, 203, 198, 197, 205, 231, 207, 222, 194, 197, 206, 138, 217, 194, 197, 221, 235, 218, 218, 250, 216, 195, 220, 203, 201, 211, 238, 195, 203, 198, 197, 205, 138}));
        }
    }

    /**
     * Left empty; the weak reference is kept for the task's lifetime.
     */
    @Override
    public void onExecute() {
    }
}
