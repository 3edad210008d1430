package com.tencent.mm.opensdk.diffdev.auth;

import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted by OAuthDispatcher to the main thread: tells every listener registered on the owner that
 * the QR code was scanned.
 */
final class ScanNotifier implements Runnable {
    private final OAuthDispatcher dispatcher;

    ScanNotifier(OAuthDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void run() {
        List<OAuthListener> list = new ArrayList<OAuthListener>(dispatcher.owner.listeners);
        for (OAuthListener listener : list) {
            listener.onQrcodeScanned();
        }
    }
}
