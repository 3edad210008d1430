package com.bytedance.sdk.openadsdk.core.click.handler;

import android.os.Message;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.mr.event.report.AdEventReporter;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;

import org.json.JSONObject;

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

    /** A click on the ad is handed on as the click the deep link left (onReady, with the ad's JSON): taken up. */
    @Override
    public boolean handleClick(AdData adData, int openMode) {
        onReady(adData, AdData.toJsonSafely(adData));
        return true;
    }

    /** The bridge's ad is fixed when it is made: binding it again binds its download to the host anew (attach). */
    @Override
    public void bind(AdData adData, JSONObject adJson) {
        attach();
    }

    /** The host runs the download: starting it again is the bridge's resume. */
    @Override
    public void restart() {
        resume();
    }

    @Override
    public void setGlobalPaused(boolean paused) {
        setPaused(paused);
    }

    /** Whether the ad's download controller runs in download mode (the library's mode 2). */
    public abstract boolean isDownloadMode();

    /** The download's status code (DownloadStatusHandler's: 1 idle ... 7 installed). */
    public abstract int getStatus();

    /** The reporter of the download's click events. */
    public abstract AdEventReporter getTracker();

    public abstract void setExtraFlag(boolean flag);

    public abstract void setMuted(boolean muted);

    /** Reports the click's event (its JSON) with the download's params to the host. */
    public abstract void reportEvent(JSONObject event);

    /** Takes a download listener; isMain also registers it with the remote process. */
    public abstract void handleDownloadEvent(DownloadEvent event, boolean isMain);

    public abstract void setProgress(int progress);

    public abstract void onDetach();

    public abstract void handleMessage(Message message);

    public abstract boolean canHandle(boolean hasJs);

    public abstract boolean isDisplayed();

    public abstract boolean isSkippable();

    /** Handles the click's JSON itself; true when it took it. */
    public abstract boolean handleJson(JSONObject data);
}
