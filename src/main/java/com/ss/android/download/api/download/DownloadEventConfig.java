package com.ss.android.download.api.download;

import org.json.JSONObject;

/**
 * The tags and labels the download events of one button are sent with.
 */
public interface DownloadEventConfig {
    String getClickButtonTag();

    String getClickItemTag();

    String getClickStartLabel();

    String getClickPauseLabel();

    String getClickContinueLabel();

    String getClickInstallLabel();

    String getStorageDenyLabel();

    String getClickLabel();

    String getRefer();

    int getDownloadScene();

    void setDownloadScene(int downloadScene);

    boolean isEnableClickEvent();

    boolean isEnableV3Event();

    JSONObject getExtraEventObject();
}
