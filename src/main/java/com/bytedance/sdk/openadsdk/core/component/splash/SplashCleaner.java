package com.bytedance.sdk.openadsdk.core.component.splash;

import android.content.Context;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;

import java.io.File;

/** Drops the splash kept on disk for a slot (its code id's file in the splash cache), once it has been shown. */
public class SplashCleaner {
    public static void clean(Context context, AdModel slot) {
        File dir = SplashAdCache.getDir(context);
        if (dir != null && slot != null && slot.getAdId() != null) {
            new File(dir, slot.getAdId()).delete();
        }
    }
}
