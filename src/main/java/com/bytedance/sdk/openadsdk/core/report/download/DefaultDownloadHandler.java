package com.bytedance.sdk.openadsdk.core.report.download;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.click.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdLandingInfo;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadHandler;

/**
 * An express ad's download handle over the ad's controller (ControllerFactory): a tap clicks the controller's
 * download (start, pause, resume), cancel releases it, and the download's last state is kept as a status code.
 * The codes (inferred from the one caller, which sends its click-start report for 1, 4, 6 and 7, the states in
 * which a tap starts something anew): 0 none yet, 1 idle, 2 running, 3 paused, 4 failed, 6 finished, 7 installed.
 */
public class DefaultDownloadHandler implements DownloadHandler, DownloadEvent {
    private final AdData adData;
    private final AdInteractionCallback controller;
    private volatile int status;

    public DefaultDownloadHandler(Context context, AdData adData, String tag) {
        this.adData = adData;
        this.controller = ControllerFactory.create(context, adData, tag);
        controller.setDownloadListener(this);
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void setUserClick(boolean userClick) {
        controller.setClickable(userClick);
    }

    @Override
    public void handleClick(AdLandingInfo downloadInfo) {
        if (status == 2) {
            controller.pause();
        } else if (status == 3) {
            controller.resume();
        } else {
            controller.handleClick(adData, 0);
        }
    }

    @Override
    public void cancelDownload() {
        controller.release();
        status = 0;
    }

    @Override
    public void onIdle() {
        status = 1;
    }

    @Override
    public void onDownloadActive(long totalBytes, long downloadedBytes, String fileName, String appName) {
        status = 2;
    }

    @Override
    public void onDownloadPaused(long totalBytes, long downloadedBytes, String fileName, String appName) {
        status = 3;
    }

    @Override
    public void onDownloadFailed(long totalBytes, long downloadedBytes, String fileName, String appName) {
        status = 4;
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        status = 6;
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        status = 7;
    }
}
