/*
 * Turns a page call into a broadcast under the injected action. Each non-null value of the call's
 * data becomes a text extra under its key, and the intent is limited to the app's own package. A
 * missing context or an empty action fails at once; otherwise success follows the send.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.annotation.BridgeHandler;
import com.bytedance.sdk.component.bridge.annotation.InjectParam;
import com.bytedance.sdk.component.bridge.core.MethodCallback;
import com.bytedance.sdk.component.bridge.core.handler.MethodHandler;

import java.util.Map;

/**
 * Bridge handler that sends the call's values, as text extras, in a broadcast under the given
 * action, kept inside the app's own package.
 */
@BridgeHandler(scope = "SINGLETON")
public class AppBroadcastHandler implements MethodHandler {

    @InjectParam(key = "context")
    private Context context;
    @InjectParam(key = "action")
    private String action;

    @Override
    public boolean handle(Map<String, Object> data, Map<String, Object> result, MethodCallback callback) {
        if (context == null || TextUtils.isEmpty(action)) {
            callback.onFailure(result);
            return false;
        }
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (entry.getValue() != null) {
                    // Each value is sent as its toString() text, so an Integer 5 arrives as the
                    // extra "5".
                    intent.putExtra(entry.getKey(), entry.getValue().toString());
                }
            }
        }
        // sendBroadcast returns before any receiver runs, so success here means sent, not handled.
        context.sendBroadcast(intent);
        callback.onSuccess(result);
        return true;
    }
}
