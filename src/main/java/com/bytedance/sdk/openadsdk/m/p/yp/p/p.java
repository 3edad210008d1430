package com.bytedance.sdk.openadsdk.m.p.yp.p;

import android.os.Bundle;

/**
 * The host's listener of a remote ad's events, which AdEventCallbackStub hands each AdEventCallback event to on the
 * main thread: the show (q), close (ut), completion (yp), error (b), click (e) and skip (p), the status result and the
 * payload result (the latter only from version code 4400).
 */
public interface p {
    void q();

    void ut();

    void yp();

    void b();

    void e();

    void p();

    void p(boolean success, int code, String msg, int appCode, String appMessage);

    void p(boolean success, int code, Bundle payload);
}
