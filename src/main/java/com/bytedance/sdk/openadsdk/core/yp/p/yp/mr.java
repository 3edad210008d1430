package com.bytedance.sdk.openadsdk.core.yp.p.yp;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The confirmation a download ad's click may ask before the bridge controller (BridgeDownloadController) opens
 * or downloads the ad: confirmed (yp) the click goes on, refused (p) it stops. Which ads ask is the
 * server's setting, which no file parses: none, so p(callback) shows nothing (false) and the
 * controller goes on by itself.
 */
public class mr {
    private final AdData adData;
    private final Context context;
    private String tag;
    private boolean webLink;

    public mr(AdData adData, Context context) {
        this.adData = adData;
        this.context = context;
    }

    public mr p(String tag) {
        this.tag = tag;
        return this;
    }

    public mr yp(boolean webLink) {
        this.webLink = webLink;
        return this;
    }

    /** Shows the confirmation; true when it shows, and the callback hears the answer. */
    public boolean p(p callback) {
        return false;
    }

    /** Told the answer: confirmed (yp) or refused (p). */
    public interface p {
        void yp();

        void p();
    }
}
