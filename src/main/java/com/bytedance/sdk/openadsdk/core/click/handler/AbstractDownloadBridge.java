package com.bytedance.sdk.openadsdk.core.click.handler;

import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;

/**
 * The base of the ad's bridge download controller (DownloadBridge): a controller that may only
 * track its download (no UI), and is itself the switch for its status notices (setEnabled).
 */
public abstract class AbstractDownloadBridge implements AdInteractionCallback, AdInteractionCallback.Notifier {
    protected boolean trackOnly;

    public void setTrackOnly(boolean trackOnly) {
        this.trackOnly = trackOnly;
    }

    public Notifier getNotifier() {
        return this;
    }
}
