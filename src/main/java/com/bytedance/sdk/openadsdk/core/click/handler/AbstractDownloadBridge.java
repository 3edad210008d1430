package com.bytedance.sdk.openadsdk.core.click.handler;

import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;

/**
 * The base of the ad's bridge download controller (DownloadBridge): a controller that may only
 * track its download (no UI), and is itself the switch for its status notices (setEnabled).
 */
public abstract class AbstractDownloadBridge implements AdInteractionCallback, AdInteractionCallback.Notifier {
    protected boolean trackOnly;
    /** Whether the click came from the ad's video (ClickHandlerBase sets it for a video click). */
    protected boolean videoClick;

    public void setTrackOnly(boolean trackOnly) {
        this.trackOnly = trackOnly;
    }

    public void setVideoClick(boolean videoClick) {
        this.videoClick = videoClick;
    }

    private final com.bytedance.sdk.openadsdk.core.report.event.status.ReportState eventState =
            new com.bytedance.sdk.openadsdk.core.report.event.status.ReportState();

    /** The state of the click's report that waits on its compliance answer (the splash's click waits on it). */
    public com.bytedance.sdk.openadsdk.core.report.event.status.ReportState getEventState() {
        return eventState;
    }

    public Notifier getNotifier() {
        return this;
    }
}
