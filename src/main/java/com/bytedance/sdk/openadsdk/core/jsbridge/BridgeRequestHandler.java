/*
 * Registers synchronous bridge methods that all forward to one ad session. register creates one
 * handler per name, and each handler carries its own action string. invoke wraps that action, the
 * page's params and a fixed type string into a request and passes it to handleRequest. For the
 * first twenty-two entries the callback name and the action are the same decrypted string. For the
 * last eight they come from separate arrays, so the name the page calls and the action the session
 * receives are not tied together by the code.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.bridge.CallContext;
import com.bytedance.sdk.component.bridge.RequestBuilder;
import com.bytedance.sdk.component.bridge.SyncMethodHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * JS 调用原生方法的入口，将方法名（action）和参数封装成请求后交给
 * {@link AdSession} 处理
 */
public class BridgeRequestHandler extends SyncMethodHandler<JSONObject, JSONObject>{

    /**
     * This must be non-null by the time a call arrives, because invoke() uses it without checking.
     */
    private AdSession adContext;
    /**
     * The string copied into request.action on every call. It is set once in the constructor and
     * is the only thing that tells one instance from another.
     */
    private String action;

    /**
     * Nothing here checks either argument, so a bad value only shows up when invoke runs.
     */
    public BridgeRequestHandler(String action, AdSession adContext){
        this.adContext = adContext;
        this.action = action;
    }

    /**
     * Each registered name gets its own handler instance. The action a handler carries is the only
     * way invoke() knows which call it is serving, so instances must not be shared between names.
     */
    public static void register(RequestBuilder builder, AdSession adContext){
        String action = decrypt_string.decrypt(new int[]{6914, 99, 114, 114, 75, 108, 100, 109});
        BridgeRequestHandler handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        // The local action variable is reassigned for each entry. Each earlier handler has already
        // stored its own reference, so reassigning the variable does not change what those
        // handlers forward.
        action = decrypt_string.decrypt(new int[]{42457, 184, 189, 144, 183, 191, 182});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{48182, 70, 90, 87, 79, 87, 84, 90, 83, 105, 69, 66, 79, 90, 83});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{20083, 20, 22, 7, 39, 22, 30, 3, 31, 18, 7, 22, 58, 29, 21, 28});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{11200, 167, 165, 180, 148, 165, 141, 161, 169, 129, 164, 179});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{17602, 171, 177, 148, 171, 167, 181, 163, 160, 174, 167});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{12618, 45, 47, 62, 25, 41, 56, 47, 47, 36, 25, 35, 48, 47});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{12020, 147, 145, 128, 183, 152, 155, 135, 145, 182, 129, 128, 128, 155, 154, 189, 154, 146, 155});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{63851, 12, 14, 31, 61, 4, 7, 30, 6, 14});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{7308, 254, 233, 225, 227, 250, 233, 192, 227, 237, 232, 229, 226, 235});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{44784, 131, 149, 158, 148, 162, 149, 135, 145, 130, 148});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{61307, 8, 14, 25, 8, 24, 9, 18, 25, 30, 36, 26, 11, 11, 36, 26, 31});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{60057, 253, 246, 238, 247, 245, 246, 248, 253, 198, 248, 233, 233, 198, 248, 253});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{10964, 183, 181, 186, 183, 177, 184, 139, 176, 187, 163, 186, 184, 187, 181, 176, 139, 181, 164, 164, 139, 181, 176});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{53819, 78, 85, 72, 78, 89, 72, 88, 73, 82, 89, 94, 100, 90, 75, 75, 100, 90, 95});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{42854, 10, 7, 8, 2, 21, 5, 7, 22, 3, 57, 5, 10, 15, 5, 13});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{29560, 27, 20, 17, 27, 19, 61, 14, 29, 22, 12});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{39885, 191, 168, 163, 169, 168, 191, 137, 164, 169, 139, 164, 163, 164, 190, 165});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{40008, 44, 49, 38, 41, 37, 33, 43, 28, 58, 41, 43, 35});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{19002, 73, 81, 83, 74, 108, 83, 94, 95, 85});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        action = decrypt_string.decrypt(new int[]{14955, 6, 30, 31, 14, 61, 2, 15, 14, 4});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        // Last entry whose callback name and action share one decrypted value.
        action = decrypt_string.decrypt(new int[]{48453, 38, 45, 36, 43, 34, 32, 19, 44, 33, 32, 42, 22, 49, 36, 49, 32});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(action,handler);

        // 以下各项的注册名与传给处理器的 action 分开给出
        action = decrypt_string.decrypt(new int[]{37297, 214, 212, 197, 242, 196, 195, 195, 212, 223, 197, 231, 216, 213, 212, 222, 226, 197, 208, 197, 212});
        // The handler forwards the string from the first array, but the page reaches it under the
        // string from the second array. Editing only one of the two arrays changes either the name
        // the page calls or the action the session sees, not both.
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(decrypt_string.decrypt(new int[]{56099, 68, 70, 87, 96, 86, 81, 81, 70, 77, 87, 117, 74, 71, 70, 76, 112, 87, 66, 87, 70}),handler);

        action = decrypt_string.decrypt(new int[]{39171, 112, 102, 109, 103, 92, 119, 102, 110, 98, 106, 92, 115, 113, 108, 103, 118, 96, 119, 92, 106, 103, 112});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(decrypt_string.decrypt(new int[]{36644, 87, 65, 74, 64, 123, 80, 65, 73, 69, 77, 123, 84, 86, 75, 64, 81, 71, 80, 123, 77, 64, 87}),handler);

        action = decrypt_string.decrypt(new int[]{14956, 11, 9, 24, 33, 13, 24, 9, 30, 5, 13, 0, 33, 9, 24, 13});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(decrypt_string.decrypt(new int[]{5065, 174, 172, 189, 132, 168, 189, 172, 187, 160, 168, 165, 132, 172, 189, 168}), handler);

        action = decrypt_string.decrypt(new int[]{50418, 151, 156, 150, 145, 147, 128, 150, 173, 158, 157, 147, 150});
        handler = new BridgeRequestHandler(action,adContext);
        builder.addCallback(decrypt_string.decrypt(new int[]{47191, 50, 57, 51, 52, 54, 37, 51, 8, 59, 56, 54, 51}), handler);

        // From here on, the action is decrypted inline in the constructor call. The local action
        // variable is no longer updated and keeps the value set for the previous entry.
        handler = new BridgeRequestHandler(decrypt_string.decrypt(new int[]{29995, 91, 74, 94, 88, 78, 124, 78, 73, 125, 66, 78, 92}),adContext);
        builder.addCallback(decrypt_string.decrypt(new int[]{30761, 89, 72, 92, 90, 76, 126, 76, 75, 127, 64, 76, 94}), handler);

        handler = new BridgeRequestHandler(decrypt_string.decrypt(new int[]{3303, 151, 134, 146, 148, 130, 176, 130, 133, 177, 142, 130, 144, 179, 142, 138, 130, 149, 148}), adContext);
        builder.addCallback(decrypt_string.decrypt(new int[]{40606, 238, 255, 235, 237, 251, 201, 251, 252, 200, 247, 251, 233, 202, 247, 243, 251, 236, 237}), handler);

        handler = new BridgeRequestHandler(decrypt_string.decrypt(new int[]{5077, 162, 176, 183, 163, 188, 176, 162, 138, 161, 188, 184, 176, 138, 161, 167, 180, 182, 190}), adContext);
        builder.addCallback(decrypt_string.decrypt(new int[]{21380, 243, 225, 230, 242, 237, 225, 243, 219, 240, 237, 233, 225, 219, 240, 246, 229, 231, 239}), handler);

        // Final registration. Any name not added in this method is not served by this class.
        handler = new BridgeRequestHandler(decrypt_string.decrypt(new int[]{11122, 19, 22, 59, 28, 20, 29, 33, 6, 19, 1, 26}), adContext);
        builder.addCallback(decrypt_string.decrypt(new int[]{24402, 51, 54, 27, 60, 52, 61, 1, 38, 51, 33, 58}), handler);
    }


    @Override
    public JSONObject invoke(JSONObject params, CallContext context) throws Exception {
        // A new request object per call, so concurrent calls never share request state.
        AdSession.AdRequestParams request = new AdSession.AdRequestParams();
        // Every handler of this class sends this same type. handleRequest can only tell the
        // methods apart by action.
        request.type = decrypt_string.decrypt(new int[]{41853, 30, 28, 17, 17});
        request.action = action;
        // The params object from the bridge is attached unchanged. No keys are read or checked
        // here.
        request.params = params;
        // The session's answer goes back to the bridge as is. Any exception from handleRequest
        // propagates out of invoke.
        return adContext.handleRequest(request,3);
    }
}
