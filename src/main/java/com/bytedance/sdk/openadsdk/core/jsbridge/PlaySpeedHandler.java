/*
 * Synchronous bridge method that sets the session's playback speed from a page request, accepting
 * only values in the range (0, 3]. It answers with an empty JSON object whether or not the speed
 * was applied.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class PlaySpeedHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    /**
     * Weak, so the single registered handler does not keep the session alive.
     */
    private WeakReference<AdSession> bkRef;

    public PlaySpeedHandler(AdSession bkRef) {
        this.bkRef = new WeakReference<>(bkRef);
    }

    public static void register(RequestBuilder builder, AdSession session) {
        PlaySpeedHandler hd = new PlaySpeedHandler(session);
        String eventName = decrypt_string.decrypt(new int[]{27819, 200, 195, 202, 197, 204, 206, 251, 199, 202, 210, 248, 219, 206, 206, 207, 249, 202, 223, 194, 196});
        builder.addCallback(eventName, hd);
    }

    @Nullable
    @Override
    public JSONObject invoke(@NonNull JSONObject jo, @NonNull CallContext context) throws Exception {
        // A collected session returns the same empty reply as a rejected speed.
        if (bkRef == null || bkRef.get() == null) {
            return new JSONObject();
        }
        // optDouble gives NaN for a missing or non-numeric key, and NaN fails both comparisons
        // below, so nothing is set. For example, 1.5 is applied, while 0 or 3.5 is dropped.
        float speed = (float) jo.optDouble(decrypt_string.decrypt(new int[]{12113, 35, 48, 37, 56, 62}));
        boolean isValid = speed > 0 && speed <= 3.0f;
        if (isValid) {
            bkRef.get().setPlaySpeed(speed);
        }
        return new JSONObject();
    }
}
