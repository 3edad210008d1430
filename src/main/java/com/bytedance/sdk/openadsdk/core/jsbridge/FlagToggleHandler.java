/*
 * Lets the page flip a boolean on the current AdSession through a synchronous bridge call. The
 * session is held weakly, so the handler does nothing once the session has been collected. A true
 * request value clears the session flag and notifies the session's SessionListener through
 * onReset; a false value sets the flag.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.event.SessionListener;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class FlagToggleHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    /**
     * Weak, so a registered bridge handler does not keep the session reachable.
     */
    private WeakReference<AdSession> sessionRef;

    public FlagToggleHandler(AdSession adSession) {
        this.sessionRef = new WeakReference<>(adSession);
    }

    public static void register(RequestBuilder requestBuilder, AdSession adCore) {
        FlagToggleHandler handler = new FlagToggleHandler(adCore);
        requestBuilder.addCallback(decrypt_string.decrypt(new int[]{2685, 15, 24, 19, 25, 24, 15, 34, 31, 8, 9, 9, 18, 19}), handler);
    }

    @Override // com.bytedance.sdk.component.bridge.SyncMethodHandler
    @Nullable
    public JSONObject invoke(@NonNull JSONObject params, @NonNull CallContext callContext) throws Exception {
        // With no session the call returns an empty object; once it has run against a session, it
        // returns null instead.
        if (this.sessionRef == null || this.sessionRef.get() == null) {
            return new JSONObject();
        }
        if (this.sessionRef != null && this.sessionRef.get() != null) {
            String key = decrypt_string.decrypt(new int[]{13047, 158, 132, 168, 147, 158, 133, 146, 148, 131, 168, 147, 152, 128, 153, 155, 152, 150, 147});
            try {
                // getBoolean throws when the key is missing or the value is neither a boolean nor
                // the string true or false; the empty catch swallows that and leaves the flag
                // unchanged.
                boolean flag = params.getBoolean(key);
                if (flag) {
                    // The request value is inverted: a true from the page stores false, and only
                    // this branch notifies the listener.
                    this.sessionRef.get().setFlag(false);
                    SessionListener listener = this.sessionRef.get().getSessionListener();
                    if (listener != null) {
                        listener.onReset();
                    }
                } else {
                    this.sessionRef.get().setFlag(true);
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }
}
