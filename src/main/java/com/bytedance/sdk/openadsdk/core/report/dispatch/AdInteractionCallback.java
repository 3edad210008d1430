package com.bytedance.sdk.openadsdk.core.report.dispatch;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The ad's download/interaction controller: a click on the ad is handed to it, with the open mode
 * the ad resolves to; its download is paused, resumed and released from the ad side, and its
 * state changes go to the ad's download listener.
 */
public interface AdInteractionCallback {

    /** Handles a click on the ad; true when it was taken up. */
    boolean handleClick(AdData adData, int openMode);

    void pause();

    void resume();

    void release();

    void setDownloadListener(DownloadEvent listener);
}
