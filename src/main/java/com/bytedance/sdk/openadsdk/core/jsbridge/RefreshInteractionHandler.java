/*
 * Exposes one bridge method that calls refresh() on an interaction component held by weak
 * reference. The result tells the page, through a single boolean under a decrypted key, whether
 * the refresh ran.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.InteractionComponent;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 刷新互动组件的JS方法
 * @see com.bytedance.sdk.openadsdk.core.AdSession
 */
public class RefreshInteractionHandler extends SyncMethodHandler<JSONObject, JSONObject> {

    private AdSession adContext;

    /**
     * Supplied by the caller, so the caller chooses the component. The handler does not keep the
     * component alive.
     */
    private WeakReference<InteractionComponent> viewRef;

    public RefreshInteractionHandler(AdSession adContext, WeakReference<InteractionComponent> viewRef){
        this.adContext = adContext;
        this.viewRef = viewRef;
    }

    /**
     * One handler instance serves every call to this name.
     */
    public static void register(RequestBuilder builder, AdSession adContext, WeakReference<InteractionComponent> viewRef){
        RefreshInteractionHandler handler = new RefreshInteractionHandler(adContext,viewRef);
        builder.addCallback(decrypt_string.decrypt(new int[]{35191,7,22,2,4,18,37,18,0,22,5,19,52,24,2,25,3,51,24,0,25}),handler);
    }


    @Nullable
    @Override
    public JSONObject invoke(@NonNull JSONObject params, @NonNull CallContext context) throws Exception {
        // Debug log written on every call, before any check.
        Log.d(decrypt_string.decrypt(new int[]{13959, 238, 233, 243, 226, 245, 230, 228, 243}), decrypt_string.decrypt(new int[]{13585, 97, 112, 100, 98, 116, 67, 116, 102, 112, 99, 117, 82, 126, 100, 127, 101, 85, 126, 102, 127, 43, 49}));
        JSONObject result = new JSONObject();
        // A cleared or null reference skips the refresh and reports false instead of throwing.
        if (viewRef != null && viewRef.get() != null){
            viewRef.get().refresh();
            result.put(decrypt_string.decrypt(new int[]{2162,1,7,17,17,23,1,1}),true);
        }else {
            // The same key as the success branch, so the result always carries the flag, either
            // true or false.
            result.put(decrypt_string.decrypt(new int[]{2162, 1, 7, 17, 17, 23, 1, 1}),false);
        }
        return result;
    }
}
