package com.bytedance.sdk.openadsdk.core.mr.event.report;

/**
 * A gate for downloads in download mode: the event reporter hands it its auto-start, silent-mode
 * and mode settings before each check.
 */
public abstract class ModeDownloadGate extends AbstractDownloadGate {
    protected boolean autoStart;
    protected boolean silentMode;
    protected int mode;

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setSilentMode(boolean silentMode) {
        this.silentMode = silentMode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
