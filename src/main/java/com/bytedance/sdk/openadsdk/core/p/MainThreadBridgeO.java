/*
 * Wraps a Bridge-backed callback so that each of its four callbacks (the no-argument one, the
 * error with code and message, and the two taking an event object) reaches the superclass. The
 * call is made directly when the current thread runs the main looper, and is otherwise posted to
 * AppHandler's handler. A posted call runs later and the caller does not wait. Calls from several
 * background threads run in the order they were posted. The object also records its creation time,
 * which p() returns.
 */
package com.bytedance.sdk.openadsdk.core.p;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.a.yp.yp.a_2;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.common.decrypt_string;

/**
 * Forwards callbacks to the superclass. On the main looper's thread the call is made directly;
 * from any other thread it is posted as a Runnable through AppHandler.getHandler().
 */
public class MainThreadBridgeO extends com.bytedance.sdk.openadsdk.uu.p.yp.p.av implements yp {
    /**
     * Set once, at construction.
     */
    private long createdAt = System.currentTimeMillis();

    public MainThreadBridgeO(Bridge bridge) {
        super(bridge);
    }

    @Override
    public void yp() {
        // The same thread test is used in every forwarding method here. A thread without a looper
        // gets null from myLooper, so its calls are always posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.yp();
        } else {
            AppHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBridgeO.super.yp();
                }
            });
        }
    }

    @Override
    public void p(final int code, String msg) {

        // A null message is replaced by a fixed text, so the superclass never receives null.
        if (msg == null) {
            msg = decrypt_string.decrypt(new int[]{46887, 118797, 114882, 124965, 125215});
        }
        // Needed because msg is reassigned above and so cannot be captured by the anonymous
        // Runnable.
        final String msg2 = msg;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.p(code, msg);
        } else {
            AppHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBridgeO.super.p(code, msg2);
                }
            });
        }
    }

    @Override
    public void yp(final a_2 eventInfo) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.yp(eventInfo);
        } else {
            AppHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBridgeO.super.yp(eventInfo);
                }
            });
        }
    }

    @Override
    public void p(final a_2 eventInfo) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.p(eventInfo);
        } else {
            AppHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBridgeO.super.p(eventInfo);
                }
            });
        }
    }

    /**
     * Creation time in milliseconds since the epoch.
     */
    @Override
    public long p() {
        return this.createdAt;
    }
}
