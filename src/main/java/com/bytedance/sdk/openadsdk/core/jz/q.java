package com.bytedance.sdk.openadsdk.core.jz;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;

/**
 * The SDK's prompt over whatever is on screen, launched by WebUrlInterceptor once when the URL
 * rule lookup labels a page to stop: TTDelegateActivity's confirm prompt, started through
 * DelegateLauncher, its answer going to the callback.
 */
public final class q {

    private q() {
    }

    /**
     * Shows the prompt with the message (none when null). The flag is the one caller's true; no
     * file shows what it picks, so it is not read.
     */
    public static void p(Context context, String message, boolean flag, DelegateLauncher.Callback callback) {
        DelegateLauncher.startDelegateWithParams(context, null, null, message, null, null, callback);
    }
}
