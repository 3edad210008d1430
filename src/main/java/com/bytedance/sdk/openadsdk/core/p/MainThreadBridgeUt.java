/*
 * Wraps a Bridge-backed callback so that its error and list callbacks reach the superclass
 * directly when the current thread runs the main looper. Otherwise they are posted to AppHandler's
 * handler to run later, and the caller does not wait for them. It also records its creation time,
 * which p() returns.
 */
package com.bytedance.sdk.openadsdk.core.p;

import android.os.Looper;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.openadsdk.a.yp.yp.mr;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.common.decrypt_string;

import java.util.List;

/**
 * Forwards callbacks to the superclass. On the main looper's thread the call is made directly;
 * from any other thread it is posted as a Runnable through AppHandler.getHandler().
 */
public class MainThreadBridgeUt extends com.bytedance.sdk.openadsdk.uu.p.yp.p.yp implements yp {
    /**
     * Set once, when the object is constructed.
     */
    private long createdAt = System.currentTimeMillis();



    public MainThreadBridgeUt(Bridge bridge) {
        super(bridge);
    }

    @Override
    public void p(final int code, String msg) {
        // A null message is replaced by a fixed text before forwarding, so the superclass never
        // receives null.
        if (msg == null) {
            msg = decrypt_string.decrypt(new int[]{59981, 101735, 105896, 111951, 111733});
        }
        // The final copy exists because the reassigned msg is not effectively final and so cannot
        // be captured by the anonymous Runnable.
        final String msg2 = msg;
        // A thread with no looper gets null from myLooper and falls through to the posting branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.p(code, msg);
        } else {
            AppHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBridgeUt.super.p(code, msg2);
                }
            });
        }
    }

    @Override
    public void p(final List<mr> list) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.p(list);
        } else {
            AppHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    MainThreadBridgeUt.super.p(list);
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
