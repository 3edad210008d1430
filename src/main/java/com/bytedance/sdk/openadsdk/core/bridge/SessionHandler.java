/*
 * Template for starting a session through the ExtraConfig service. startSession logs, checks the
 * subclass switch and the service's availability, builds the parameters once, and invokes a
 * request with a fixed name. Each event the service sends back is first reported to EventManager
 * with those same parameters, then wrapped in an AdCallback for the subclass's handleSessionEvent.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import android.content.Context;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.common.decrypt_string;

import org.json.JSONObject;

public abstract class SessionHandler {
    
    public void startSession(Context context) {
        Logger2.debug(decrypt_string.decrypt(new int[]{8293, 21, 12, 17, 58, 23, 0, 11, 1, 0, 23}), decrypt_string.decrypt(new int[]{6184, 88, 90, 77, 76, 65, 75, 92, 8, 74, 77, 79, 65, 70}));
        
        // Checked before the service lookup, so a disabled session costs neither the lookup nor
        // buildSessionParams.
        if (!isSessionEnabled()) {
            return;
        }
        
        ExtraConfig extraConfig = AutoService.get(ExtraConfig.class);
        if (extraConfig == null || extraConfig.isAvailable() == false) {
            return;
        }
        
        // Built once and captured by the listener, so every reported event carries the parameters
        // that went out with the request.
        JSONObject sessionParams = buildSessionParams(context);
        
        EventListener eventListener = new EventListener() {
            @Override
            public ValueSet onEvent(int code, Result result) {
                EventManager eventManager = EventManager.getInstance();
                // Reporting happens before the subclass sees the event, and the listener returns
                // null for every code.
                eventManager.reportResult(result, sessionParams);
                
                AdCallback payload = new AdCallback(result, code);
                handleSessionEvent(code, payload);
                return null;
            }
        };
        
        extraConfig.invoke(
                decrypt_string.decrypt(new int[]{7447, 116, 120, 122, 122, 120, 121}),
                sessionParams,
                eventListener
        );
    }
    
    public abstract boolean isSessionEnabled();
    public abstract JSONObject buildSessionParams(Context context);
    public abstract void handleSessionEvent(int eventCode, AdCallback callback);
}
