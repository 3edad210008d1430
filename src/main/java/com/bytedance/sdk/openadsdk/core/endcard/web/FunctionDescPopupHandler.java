/*
 * Shows a function-description popup for an ad and relays the user's answer. handle registers a
 * listener under adId with DelegateLauncher before asking TTDelegateActivity to show the popup for
 * the same adId and app manage model. Each answer (deny, confirm or cancel) is forwarded to the
 * injected listener and then dispatched as the matching injected event name, together with the
 * ad's JSON and a params map.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.content.Context;

import com.bytedance.sdk.component.bridge.annotation.BridgeHandler;
import com.bytedance.sdk.component.bridge.annotation.InjectParam;
import com.bytedance.sdk.component.bridge.core.MethodCallback;
import com.bytedance.sdk.component.bridge.core.event.EventBuilder;
import com.bytedance.sdk.component.bridge.core.handler.MethodHandler;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

@BridgeHandler
public class FunctionDescPopupHandler implements MethodHandler {

    @InjectParam(key = "context")
    private Context context;
    @InjectParam(key = "material_meta")
    private AdData materialMeta;
    @InjectParam(key = "function_desc_popup_listener")
    private DelegateLauncher.Callback functionDescPopupListener;
    @InjectParam(key = "app_manage_model")
    private String appManageModel;
    @InjectParam(key = "ad_id")
    private String adId;
    @InjectParam(key = "cancel_event")
    private String cancelEvent;
    @InjectParam(key = "confirm_event")
    private String confirmEvent;
    @InjectParam(key = "deny_event")
    private String denyEvent;

    @Override
    public boolean handle(Map<String, Object> data, final Map<String, Object> intentMap, final MethodCallback callback) {
        // The registration and the popup share adId, so they must use the same value for the
        // answer to reach this listener.
        DelegateLauncher.registerCallback(adId, buildPopupListener());
        TTDelegateActivity.showFunctionDescPopup(context, adId, appManageModel);
        // Success is reported as soon as the popup is requested, before the user answers.
        callback.onSuccess(intentMap);
        return true;
    }

    /**
     * Each callback returns early when no listener was injected, so in that case no event is
     * dispatched either.
     */
    private DelegateLauncher.Callback buildPopupListener() {
        return new DelegateLauncher.Callback() {
            @Override
            public void onDeny() {
                if (null == functionDescPopupListener) {
                    return;
                }
                functionDescPopupListener.onDeny();
                sendEvent(denyEvent);
            }

            @Override
            public void onConfirm() {
                if (null == functionDescPopupListener) {
                    return;
                }
                functionDescPopupListener.onConfirm();
                sendEvent(confirmEvent);
            }

            @Override
            public void onCancel() {
                if (null == functionDescPopupListener) {
                    return;
                }
                functionDescPopupListener.onCancel();
                sendEvent(cancelEvent);
            }
        };
    }

    /**
     * This method has no guard, so materialMeta must be non-null whenever an answer arrives
     * because toJson is called on it.
     */
    private void sendEvent(String event) {
        final HashMap<String, Object> localMap = new HashMap<String, Object>();
        // The params map carries the ad data and the context under two decoded keys, alongside the
        // JSON payload.
        localMap.put(decrypt_string.decrypt(new int[]{9098, 231, 235, 254, 239, 248, 227, 235, 230, 213, 231, 239, 254, 235}), materialMeta);
        localMap.put(decrypt_string.decrypt(new int[]{16612, 135, 139, 138, 144, 129, 156, 144}), context);
        new EventBuilder(event)
                .json(materialMeta.toJson())
                .params(localMap)
                .build()
                .dispatch();
    }
}
