/*
 * Base listener that answers numbered event codes coming from the plugin bridge. onEvent logs each
 * code and routes it through a switch. Codes 1, 3 and 4 are answered directly with environment,
 * bridge-config and device-id values. Codes 6 and 8 are wrapped in an AdCallback and passed to
 * handleRequest or handleEventPayload, and code 9 goes to handleResult; all three hooks return
 * null here, so subclasses override only the ones they need. Code 10 forwards an analytics event,
 * and it and any other code yield null.
 */
package com.bytedance.sdk.openadsdk.core.bridge;

import com.bykv.vk.openvk.api.proto.EventListener;
import com.bykv.vk.openvk.api.proto.Result;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.analytics.report.ConfigFactory;
import com.bytedance.sdk.component.av.yp.ut.p.CacheRecord;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.app.AppInfoUtils;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.DeviceInfo;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

import java.util.UUID;

import org.json.JSONObject;

public abstract class BridgeEventHandler implements EventListener {
    @Override
    public ValueSet onEvent(int code, Result result) {
        // The log text is a fixed prefix followed by the numeric code, so every event is traced
        // before it is dispatched.
        String message = decrypt_string.decrypt(new int[]{4046, 162, 167, 189, 186, 171, 160, 171, 188, 154, 183, 190, 171, 244}) + code;
        Logger2.debug(decrypt_string.decrypt(new int[]{32572, 76, 85, 72, 93, 69, 93, 99, 89, 68, 72, 99, 76, 80, 73, 91, 85, 82}), message);
        switch (code) {
            case 1:
                return buildEnvValues(code);
            case 3:
                return buildConfigValues(code, result);
            case 4:
                return buildDeviceIdValues(code);
            case 6:
                // Codes 6 and 8 both hand the raw Result and its code to the AdCallback
                // constructor, so overriders of either hook get the same wrapper shape.
                return handleRequest(code, new AdCallback(result, code));
            case 8:
                return handleEventPayload(code, new AdCallback(result, code));
            case 9:
                return handleResult(code, result);
            case 10:
                // Code 10 has no reply: the event is sent off and control falls through to the
                // null return at the end.
                sendEventResult(result);
                break;
            default:
                break;
        }
        return null;
    }
    
    public ValueSet buildDeviceIdValues(int code) {
        return b.a()
                .a(32, String.valueOf(AppInfoUtils.getDeviceId()))
                .b();
    }
    
    public ValueSet buildConfigValues(int code, Result result) {
        // When the settings hold no bridge config, the reply for code 3 is null rather than an
        // empty value set, so callers must accept null.
        JSONObject config = SdkContext.getSettings().getBridgeConfig();
        if (config != null) {
            return b.a()
                    .a(33, config)
                    .b();
        }
        return null;
    }

    public ValueSet buildEnvValues(int code) {
        return b.a()
                .a(31, DeviceInfo.getEnvironment())
                .b();
    }
    
    /**
     * Takes the event key from slot 6 and the parameter object from slot 7 of the result's values.
     * It writes the key into those parameters under a fixed field name and dispatches them as a
     * new record.
     */
    private void sendEventResult(Result result) {
        if (result == null) {
            return;
        }
        try {
            ValueSet values = result.values();
            if (values == null) {
                return;
            }
            String eventKey = values.stringValue(6);
            JSONObject eventParams = values.objectValue(7, JSONObject.class);
            
            // 将取到的值加入参数中
            String targetKey = decrypt_string.decrypt(new int[]{49799, 235, 230, 229, 226, 235});
            // If slot 7 holds no object, eventParams is null and this put throws; the catch below
            // only prints it, so nothing is dispatched.
            eventParams.put(targetKey, eventKey);
            
            // 创建并发送事件
            CacheRecord record = new CacheRecord(UUID.randomUUID().toString(), eventParams);
            record.setType((byte) 0);
            record.setPriority((byte) 2);
            
            String dispatchTarget = decrypt_string.decrypt(new int[]{56721, 242, 226, 251});
            ConfigFactory.dispatch(record, dispatchTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Hook for code 8; by default it ignores the payload and replies null.
     */
    protected ValueSet handleEventPayload(int code, AdCallback payload) {
        return null;
    }
    
    /**
     * Hook for code 6, the code the init completion callback in PitayaBridge overrides; by default
     * it replies null.
     */
    protected ValueSet handleRequest(int code, AdCallback payload) {
        return null;
    }

    /**
     * Hook for code 9; the raw Result is passed unwrapped and the default reply is null.
     */
    protected ValueSet handleResult(int code, Result payload) {
        return null;
    }
}
