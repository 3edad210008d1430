/*
 * Receives ad lifecycle events as binder calls and replays each one on the main thread against a
 * wrapped callback object. Every event method posts a Runnable to a main-looper Handler, and that
 * Runnable reads the callback field only when it runs, so events are handled in the order they
 * were posted. onRelease() clears both fields, and from then on pending and later events are
 * discarded. Reward results arrive in two forms: one carries a name and a message, and the other
 * carries a Bundle that is gated on the SDK version code.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.listener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.bytedance.sdk.openadsdk.core.AdEventCallback;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.common.decrypt_string;

/**
 * 回调的包装，切换到主线程后转发给被包装的回调
 */
public class AdEventCallbackStub extends AdEventCallback.Stub {
    /**
     * Cleared by onRelease() through clear(). Queued runnables read this field when they run, so events
     * posted before p() but not yet delivered are dropped.
     */
    private com.bytedance.sdk.openadsdk.m.p.yp.p.p callback;
    /**
     * Bound to the main looper, so every posted Runnable runs on the UI thread, whichever binder
     * thread delivered the event.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The callback passed here is the only one this object ever forwards to; nothing in the class
     * assigns a new one later.
     */
    public AdEventCallbackStub(com.bytedance.sdk.openadsdk.m.p.yp.p.p callback) {
        this.callback = callback;
    }

    /**
     * clear() nulls the handler, so it is rebuilt on demand. A binder call arriving after onRelease()
     * still gets a main-looper handler, and its runnable finds no callback.
     */
    private Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * Both fields are nulled together. getHandler() recreates the handler on the next event, but
     * callback stays null for the rest of this object's life.
     */
    private void clear() {
        this.callback = null;
        this.handler = null;
    }

    /**
     * Each binder method forwards to a differently named callback method (onShow→q, onClose→ut,
     * onComplete→yp, onError→b, onClick→e, onSkip→p). Keep this mapping when editing.
     */
    @Override
    public void onShow() throws RemoteException {
        // Posting returns at once, so the binder call does not wait for the callback to run.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Reading the field into a local once makes the null check and the call use the
                // same reference, even if onRelease() clears the field between them.
                com.bytedance.sdk.openadsdk.m.p.yp.p.p callback = AdEventCallbackStub.this.callback;
                if (callback != null) {
                    callback.q();
                }
            }
        });
    }

    @Override
    public void onClose() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.m.p.yp.p.p callback = AdEventCallbackStub.this.callback;
                if (callback != null) {
                    callback.ut();
                }
            }
        });
    }

    @Override
    public void onComplete() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.m.p.yp.p.p callback = AdEventCallbackStub.this.callback;
                if (callback != null) {
                    callback.yp();
                }
            }
        });
    }

    @Override
    public void onError() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.m.p.yp.p.p callback = AdEventCallbackStub.this.callback;
                if (callback != null) {
                    callback.b();
                }
            }
        });
    }

    @Override
    public void onClick() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.m.p.yp.p.p callback = AdEventCallbackStub.this.callback;
                if (callback != null) {
                    callback.e();
                }
            }
        });
    }

    @Override
    public void onSkip() throws RemoteException {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.m.p.yp.p.p callback = AdEventCallbackStub.this.callback;
                if (callback != null) {
                    callback.p();
                }
            }
        });

    }

    @Override
    public void onRelease() throws RemoteException {
        // Runs directly on the calling thread without posting. Events already queued are still
        // dropped, because their Runnables find callback null.
        clear();
    }

    @Override
    public void onStatusResult(final boolean isReward, final int rewardAmount, final String rewardName, final int code, final String msg) throws RemoteException {
        // The five values are captured as finals and passed through unchanged; nothing here checks
        // the code or the message.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.m.p.yp.p.p callback = AdEventCallbackStub.this.callback;
                if (callback != null) {
                    callback.p(isReward, rewardAmount, rewardName, code, msg);
                }
            }
        });
    }

    @Override
    public void onPayloadResult(final boolean isReward, final int rewardAmount, final Bundle args) {
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                com.bytedance.sdk.openadsdk.m.p.yp.p.p callback = AdEventCallbackStub.this.callback;
                if (callback != null) {
                    // The Bundle variant is forwarded only when the SDK's version code is at least 4400. Below
                    // that, the event is dropped without a log.
                    if (SdkConstants.versionCode >= 4400) {
                        // Catching AbstractMethodError covers a callback class built without the
                        // three-argument p(boolean, int, Bundle). The call then only writes an
                        // error log instead of throwing on the main thread.
                        try {
                            callback.p(isReward, rewardAmount, args);
                        } catch (AbstractMethodError error) {
                            Log.e(decrypt_string.decrypt(new int[]{50403, 177, 134, 148, 130, 145, 135, 181, 138, 135, 134, 140, 175, 138, 144, 151, 134, 141, 134,
                                            145, 170, 142, 147, 143}),
                                    decrypt_string.decrypt(new int[]{36677, 42, 43, 23, 32, 50, 36, 55, 33, 4, 55, 55, 44, 51, 32, 33, 101, 125039, 120027, 130293, 94276}));
                        }
                    }
                }
            }
        });
    }
}
