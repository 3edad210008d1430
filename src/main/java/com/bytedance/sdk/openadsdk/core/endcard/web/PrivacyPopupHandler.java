/*
 * Displays a privacy popup for an ad and turns the user's response into a listener call plus an
 * event. handle stores a DelegateLauncher callback under adId, requests the popup from
 * TTDelegateActivity with the same adId and app manage model, and signals success at once. A deny,
 * confirm or cancel response calls the injected listener and then sends the event name injected
 * for that response.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.content.Context;
import android.text.TextUtils;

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
public class PrivacyPopupHandler implements MethodHandler {

    @InjectParam(key = "context")
    private Context context;
    @InjectParam(key = "material_meta")
    private AdData materialMeta;
    @InjectParam(key = "ad_id")
    private String adId;
    @InjectParam(key = "app_manage_model")
    private String appManageModel;
    @InjectParam(key = "privacy_popup_listener")
    private DelegateLauncher.Callback privacyPopupListener;
    @InjectParam(key = "confirm_event")
    private String confirmEvent;
    @InjectParam(key = "cancel_event")
    private String cancelEvent;
    @InjectParam(key = "deny_event")
    private String denyEvent;

    @Override
    public boolean handle(Map<String, Object> data, final Map<String, Object> intentMap, final MethodCallback callback) {
        // adId links this callback to the popup shown next, so both calls must receive the same
        // value.
        DelegateLauncher.registerCallback(adId, buildPopupListener());
        TTDelegateActivity.showPrivacyPopup(context, adId, appManageModel);
        // Success here only means the popup was requested; the user's answer arrives later through
        // the listener.
        callback.onSuccess(intentMap);
        return true;
    }

    /**
     * When privacyPopupListener is null, each response is dropped entirely, including its event.
     */
    private DelegateLauncher.Callback buildPopupListener() {
        return new DelegateLauncher.Callback() {
            @Override
            public void onDeny() {
                if (null == privacyPopupListener) {
                    return;
                }
                privacyPopupListener.onDeny();
                sendEvent(denyEvent);
            }

            @Override
            public void onConfirm() {
                if (null == privacyPopupListener) {
                    return;
                }
                privacyPopupListener.onConfirm();
                sendEvent(confirmEvent);
            }

            @Override
            public void onCancel() {
                if (null == privacyPopupListener) {
                    return;
                }
                privacyPopupListener.onCancel();
                sendEvent(cancelEvent);
            }
        };
    }

    private void sendEvent(String event) {
        // The event is skipped when there is no ad data or the event name is null or empty, while
        // the listener has already been called.
        if (null == materialMeta || TextUtils.isEmpty(event)) {
            return;
        }
        final HashMap<String, Object> localMap = new HashMap<String, Object>();
        // The params map holds the ad data and the context under two decoded keys, next to the
        // ad's JSON.
        localMap.put(decrypt_string.decrypt(new int[]{10750, 147, 159, 138, 155, 140, 151, 159, 146, 161, 147, 155, 138, 159}), materialMeta);
        localMap.put(decrypt_string.decrypt(new int[]{31339, 8, 4, 5, 31, 14, 19, 31}), context);
        new EventBuilder(event)
                .json(materialMeta.toJson())
                .params(localMap)
                .build()
                .dispatch();
    }
}
