/*
 * Wraps a Bridge-backed callback so that each of its four callbacks (no-argument, error with code
 * and message, and two taking a status object) reaches the superclass. The call is direct when the
 * current thread runs the main looper and is otherwise posted to AppHandler's handler. A posted
 * call runs later and the caller does not wait for it. Calls posted from background threads keep
 * their posting order. The object also records when it was created, which p() returns.
 */
package com.bytedance.sdk.openadsdk.core.p;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.a.yp.yp.nb;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.common.decrypt_string;

/**
 * Forwards callbacks to the superclass. On the main looper's thread the call is made directly;
 * from any other thread it is posted as a Runnable through AppHandler.getHandler().
 */
public class MainThreadBridgeQ extends com.bytedance.sdk.openadsdk.uu.p.yp.p.ut implements yp {
    /**
     * Set once, when the object is constructed.
     */
    private long createdAt = System.currentTimeMillis();


    public MainThreadBridgeQ(Bridge bridge) {
        super(bridge);
    }

    @Override
    public void yp() {
        // Every forwarding method here uses this test. A thread without a looper gets null from
        // myLooper and always takes the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.yp();
        } else {
            AppHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBridgeQ.super.yp();
                }
            });
        }
    }

    @Override
    public void p(final int code, String msg) {
        // A null message is replaced by a fixed text, so the superclass never receives null.
        if (msg == null) {
            msg = decrypt_string.decrypt(new int[]{24186, 80208, 76191, 65912, 65602});
        }
        // Because msg may be reassigned above, it is not effectively final; this final copy is
        // what the Runnable captures.
        final String msg2 = msg;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.p(code, msg);
        } else {
            AppHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBridgeQ.super.p(code, msg2);
                }
            });
        }
    }

    @Override
    public void yp(final nb statusInfo) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.yp(statusInfo);
        }
        else {
            AppHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBridgeQ.super.yp(statusInfo);
                }
            });
        }
    }

    @Override
    public void p(final nb statusInfo) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.p(statusInfo);
        }
        else {
            AppHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBridgeQ.super.p(statusInfo);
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
