package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import android.app.Activity;

/**
 * The base of the reward and full-screen video pages, with what the end card's web presenter
 * calls on it: the page's play mode and its close.
 */
public class TTBaseVideoActivity extends Activity {
    /** How the page shows its video and end card (e.g. LandingPageOnlyMode); null until one is set. */
    protected Object playMode;

    public Object getPlayMode() {
        return playMode;
    }

    /** Closes the page; closeType tells how it was closed (1: the end card's close). */
    public void handleClose(int closeType) {
        finish();
    }
}
