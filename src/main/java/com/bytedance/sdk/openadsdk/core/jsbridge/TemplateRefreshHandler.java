/*
 * Serves a synchronous bridge call that asks an InteractionComponent to refresh and reports
 * whether it did. The component arrives already wrapped in a WeakReference supplied by the caller,
 * so the handler does not keep it alive, while the AdSession is held strongly. The reply is a
 * single boolean field. It is true after refresh() is called, and false when the reference or its
 * target is gone.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.InteractionComponent;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TemplateRefreshHandler extends SyncMethodHandler<JSONObject, JSONObject> {
    private AdSession adHolder;

    /**
     * May itself be null. invoke treats that the same as a cleared reference.
     */
    private WeakReference<InteractionComponent> templateRef;

    public TemplateRefreshHandler(AdSession adHolder, WeakReference<InteractionComponent> templateRef) {
        this.adHolder = adHolder;
        this.templateRef = templateRef;
    }

    public static void register(RequestBuilder builder, AdSession adHolder, WeakReference<InteractionComponent> templateRef) {
        TemplateRefreshHandler handler = new TemplateRefreshHandler(adHolder, templateRef);
        builder.addCallback(decrypt_string.decrypt(new int[]{13569, 115, 100, 114, 116, 108, 100, 83, 100, 118, 96, 115, 101, 66, 110, 116, 111, 117, 69, 110, 118, 111}), handler);
    }

    @Nullable
    @Override
    public JSONObject invoke(@NonNull JSONObject args, @NonNull CallContext context) throws Exception {
        Log.d(decrypt_string.decrypt(new int[]{41825, 8, 15, 21, 4, 19, 0, 2, 21}), decrypt_string.decrypt(new int[]{61883, 210, 213, 205, 212, 208, 222, 129, 155, 201, 222, 200, 206, 214, 222, 233, 222, 204, 218, 201, 223, 248, 212, 206, 213, 207, 255, 212, 204, 213}));
        JSONObject returnValue = new JSONObject();
        if (templateRef != null && templateRef.get() != null) {
            templateRef.get().refresh();
            // The same key is written in both branches, so callers always receive the boolean.
            returnValue.put(decrypt_string.decrypt(new int[]{63392, 211, 213, 195, 195, 197, 211, 211}), true);
        } else {
            returnValue.put(decrypt_string.decrypt(new int[]{63392, 211, 213, 195, 195, 197, 211, 211}), false);
        }
        return returnValue;
    }
}
