/*
 * Answers the page's check of whether the ad's app is installed, putting the answer under
 * "installed" in the result map.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.content.Context;

import com.bytedance.sdk.component.bridge.annotation.BridgeHandler;
import com.bytedance.sdk.component.bridge.annotation.InjectParam;
import com.bytedance.sdk.component.bridge.core.MethodCallback;
import com.bytedance.sdk.component.bridge.core.handler.MethodHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;

import java.util.Map;

/**
 * Bridge handler that answers whether the ad's app is installed on the device.
 */
@BridgeHandler(scope = "SINGLETON")
public class AppInstallHandler implements MethodHandler {

    @InjectParam(key = "context")
    private Context context;
    @InjectParam(key = "material_meta")
    private AdData materialMeta;

    @Override
    public boolean handle(Map<String, Object> data, Map<String, Object> result, MethodCallback callback) {
        // Only a missing ad fails here. The context and the package name go to
        // AppUtils.isPackageInstalled as they are, and that call alone decides the answer.
        if (materialMeta == null) {
            callback.onFailure(result);
            return false;
        }
        result.put("installed", AppUtils.isPackageInstalled(context, materialMeta.getPackageName()));
        // The page hears success whichever way the answer goes, so false means not installed
        // rather than a failed call.
        callback.onSuccess(result);
        return true;
    }
}
