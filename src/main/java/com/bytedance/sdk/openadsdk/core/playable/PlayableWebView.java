package com.bytedance.sdk.openadsdk.core.playable;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view a playable ad's page runs in, handed with the ad to the video player of the page
 * that shows the playable beside its video.
 */
public class PlayableWebView extends WebView {
    public PlayableWebView(Context context) {
        super(context);
    }
}
