package com.bytedance.sdk.openadsdk.core.multipro.aidl.impl;

import android.os.Binder;
import android.os.IBinder;

import com.bytedance.sdk.openadsdk.core.StringCallback;
import com.bytedance.sdk.openadsdk.core.device.CallbackRegistry;

/**
 * A CallbackRegistry callback as a binder, so that the string-result registry (AdServiceClient's binder 4) can call
 * it from another process: a result with no value is the plain callback, one with a value hands it on.
 */
public class CallbackBinder extends Binder implements StringCallback {
    private final CallbackRegistry.Callback callback;

    public CallbackBinder(CallbackRegistry.Callback callback) {
        this.callback = callback;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public void onNullEvent() {
        callback.onCallback();
    }

    @Override
    public void onEvent(String event) {
        callback.onCallback(event);
    }
}
