package com.bytedance.sdk.openadsdk.core.report.dispatch;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The ad's download/interaction controller: a click on the ad is handed to it, with the open mode
 * the ad resolves to.
 */
public interface AdInteractionCallback {

    /** Handles a click on the ad; true when it was taken up. */
    boolean handleClick(AdData adData, int openMode);
}
