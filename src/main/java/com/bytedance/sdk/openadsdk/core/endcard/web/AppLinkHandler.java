/*
 * Opens the ad's target URL in a view intent for the page. After checking the context, the ad and
 * the URL, it lets AppUtils.openIntent decide whether to go on. It then starts the intent through
 * ActivityUtils, whose callback carries the final success or failure to the page.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.component.bridge.annotation.BridgeHandler;
import com.bytedance.sdk.component.bridge.annotation.InjectParam;
import com.bytedance.sdk.component.bridge.core.MethodCallback;
import com.bytedance.sdk.component.bridge.core.handler.MethodHandler;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;

import java.util.Map;

/**
 * Bridge handler that opens the ad's link in the app that resolves it; it fails when the ad has
 * no link or no app resolves it.
 */
@BridgeHandler(scope = "SINGLETON")
public class AppLinkHandler implements MethodHandler {

    @InjectParam(key = "context")
    private Context context;
    @InjectParam(key = "material_meta")
    private AdData materialMeta;

    @Override
    public boolean handle(Map<String, Object> data, final Map<String, Object> result, final MethodCallback callback) {
        if (context == null || materialMeta == null || TextUtils.isEmpty(materialMeta.getTargetUrl())) {
            callback.onFailure(result);
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(materialMeta.getTargetUrl()));
        // Starting an activity from a context that is not an Activity, such as an application
        // context, needs FLAG_ACTIVITY_NEW_TASK. An Activity context keeps the link in its own
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // A false answer here ends the call with failure, and the activity is never started.
        if (!AppUtils.openIntent(context, intent)) {
            callback.onFailure(result);
            return false;
        }
        ActivityUtils.startActivity(context, intent, new ActivityUtils.Callback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(result);
            }
        });
        // True means the start was handed off; the page's answer comes later from ActivityUtils'
        // callback.
        return true;
    }
}
