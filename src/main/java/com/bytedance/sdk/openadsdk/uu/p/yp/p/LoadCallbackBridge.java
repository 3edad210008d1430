package com.bytedance.sdk.openadsdk.uu.p.yp.p;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

import java.util.List;

/**
 * The base of the host's load-listener adapters (b, e, q, yp, ut, av): each load result is handed to the host's
 * listener bridge as a numbered call. The hosts' listener bridges for these ad kinds stand in no file, so the
 * numbers are this class's own: an error with its code (0) and message (1); the loaded ads or ad (0); the
 * cached signal, with or without its ad (0).
 */
public class LoadCallbackBridge<T> {
    public static final int ON_ERROR = 1;
    public static final int ON_LOADED = 2;
    public static final int ON_CACHED = 3;

    private final Bridge bridge;

    public LoadCallbackBridge(Bridge bridge) {
        this.bridge = bridge;
    }

    private void send(int code, ValueSet values) {
        if (bridge != null) {
            bridge.call(code, values, Void.class);
        }
    }

    public void p(int code, String msg) {
        send(ON_ERROR, com.xiaomi.ad.mediation.sdk.b.a().a(0, code).a(1, msg).b());
    }

    public void p(List<T> ads) {
        send(ON_LOADED, com.xiaomi.ad.mediation.sdk.b.a().a(0, ads).b());
    }

    public void p(T ad) {
        send(ON_LOADED, com.xiaomi.ad.mediation.sdk.b.a().a(0, ad).b());
    }

    public void yp() {
        send(ON_CACHED, com.xiaomi.ad.mediation.sdk.b.a().b());
    }

    public void yp(T ad) {
        send(ON_CACHED, com.xiaomi.ad.mediation.sdk.b.a().a(0, ad).b());
    }
}
