package com.bytedance.sdk.openadsdk.core.video.nativevideo;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The video view of a draw (full-screen vertical feed) ad: its video plays by itself, looping, in
 * full screen, with the sound on.
 */
public class NativeDrawVideoTsView extends NativeVideoTsView {
    public NativeDrawVideoTsView(Context context, AdData adData) {
        super(context, adData, true, false, null, true, true);
    }
}
