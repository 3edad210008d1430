/*
 * Shows a permission popup for an ad and passes the user's choice back out. handle first registers
 * a DelegateLauncher callback keyed by adId, then asks TTDelegateActivity to display the popup for
 * that adId and app manage model. It reports success immediately rather than waiting for the
 * choice. Later, each choice calls the injected listener and then dispatches the injected event
 * name configured for that choice.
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
public class PermissionPopupHandler implements MethodHandler {

    @InjectParam(key = "context")
    private Context context;
    @InjectParam(key = "material_meta")
    private AdData materialMeta;
    @InjectParam(key = "ad_id")
    private String adId;
    @InjectParam(key = "app_manage_model")
    private String appManageModel;
    @InjectParam(key = "permission_popup_listener")
    private DelegateLauncher.Callback permissionPopupListener;
    @InjectParam(key = "confirm_event")
    private String confirmEvent;
    @InjectParam(key = "cancel_event")
    private String cancelEvent;
    @InjectParam(key = "deny_event")
    private String denyEvent;

    @Override
    public boolean handle(Map<String, Object> data, final Map<String, Object> intentMap, final MethodCallback callback) {
        // The registration must use the same adId as the showPermissionPopup call below.
        DelegateLauncher.registerCallback(adId, buildPopupListener());
        TTDelegateActivity.showPermissionPopup(context, adId, appManageModel);
        // The callback fires here even if the user never answers the popup.
        callback.onSuccess(intentMap);
        return true;
    }

    /**
     * Every callback does nothing at all when permissionPopupListener is null. Otherwise the
     * listener runs first and the event is sent after it.
     */
    private DelegateLauncher.Callback buildPopupListener() {
        return new DelegateLauncher.Callback() {
            @Override
            public void onDeny() {
                if (null == permissionPopupListener) {
                    return;
                }
                permissionPopupListener.onDeny();
                sendEvent(denyEvent);
            }

            @Override
            public void onConfirm() {
                if (null == permissionPopupListener) {
                    return;
                }
                permissionPopupListener.onConfirm();
                sendEvent(confirmEvent);
            }

            @Override
            public void onCancel() {
                if (null == permissionPopupListener) {
                    return;
                }
                permissionPopupListener.onCancel();
                sendEvent(cancelEvent);
            }
        };
    }

    private void sendEvent(String eventType) {
        // An answer still reaches the listener when no event is sent. For example, with deny_event
        // unset or empty, onDeny runs but nothing is dispatched.
        if (null == materialMeta || TextUtils.isEmpty(eventType)) {
            return;
        }
        final HashMap<String, Object> localMap = new HashMap<String, Object>();
        // The ad data and the context go into params under two decoded keys, while the JSON form
        // of the ad goes into the event body.
        localMap.put(decrypt_string.decrypt(new int[]{37192, 37, 41, 60, 45, 58, 33, 41, 36, 23, 37, 45, 60, 41}), materialMeta);
        localMap.put(decrypt_string.decrypt(new int[]{38849, 162, 174, 175, 181, 164, 185, 181}), context);
        new EventBuilder(eventType)
                .json(materialMeta.toJson())
                .params(localMap)
                .build()
                .dispatch();
    }
}
