package com.bytedance.sdk.openadsdk.core.yp.p.yp;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The prompt an ad's click shows before the bridge controller (BridgeDownloadController) takes the ad: the
 * click goes on (p) once it is answered. Which ads have one is the server's setting, which no file
 * parses: none, so the click goes on at once.
 */
public class ut {
    private final AdData adData;
    private final Context context;
    private String tag;

    public ut(AdData adData, Context context) {
        this.adData = adData;
        this.context = context;
    }

    /** Whether the ad's click shows this prompt first. */
    public static boolean p(AdData adData, Context context) {
        return false;
    }

    public ut p(String tag) {
        this.tag = tag;
        return this;
    }

    /** Shows the prompt; with none for the ad, the click goes on at once. */
    public void p(p callback) {
        if (callback != null) {
            callback.p();
        }
    }

    /** Told that the click goes on. */
    public interface p {
        void p();
    }
}
