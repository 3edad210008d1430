package com.bytedance.sdk.component.bridge;

import android.content.Context;

/**
 * What a handler learns about the call it answers: the calling page (bridgeName), the bridge's
 * context, the dispatcher that routed the call and the access level the call was granted.
 */
public class CallContext {
    String bridgeName;
    Context context;
    BridgeDispatcher handler;
    MethodResult result;

    public Context getContext() {
        return context;
    }
}
