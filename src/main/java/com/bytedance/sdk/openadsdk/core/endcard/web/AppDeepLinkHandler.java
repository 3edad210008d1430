/*
 * Opens the ad's deep link for the page by handing the injected ad and context to DeepLinkOpener,
 * then passes its outcome back through the page's callback.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.content.Context;

import com.bytedance.sdk.component.bridge.annotation.BridgeHandler;
import com.bytedance.sdk.component.bridge.annotation.InjectParam;
import com.bytedance.sdk.component.bridge.core.MethodCallback;
import com.bytedance.sdk.component.bridge.core.handler.MethodHandler;
import com.bytedance.sdk.openadsdk.core.click.handler2.DeepLinkOpener;
import com.bytedance.sdk.openadsdk.core.config.AdData;

import java.util.Map;

/**
 * Bridge handler that opens the ad's deep link through the click chain's DeepLinkOpener; the
 * callback hears how the open ended.
 */
@BridgeHandler
public class AppDeepLinkHandler implements MethodHandler {

    @InjectParam(key = "context")
    private Context context;
    @InjectParam(key = "material_meta")
    private AdData materialMeta;

    @Override
    public boolean handle(Map<String, Object> data, final Map<String, Object> result, final MethodCallback callback) {
        // The opener needs both injected values, so a missing one fails without trying the link.
        if (context == null || materialMeta == null) {
            callback.onFailure(result);
            return false;
        }
        // The handler returns tryHandleClick's own answer. The page hears success or failure only
        // when the opener calls OpenCallback, with the same result map in both cases.
        return new DeepLinkOpener(materialMeta, context).tryHandleClick(new DeepLinkOpener.OpenCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure() {
                callback.onFailure(result);
            }
        });
    }
}
