package com.ss.android.downloadad.api.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

import java.util.List;

import org.json.JSONObject;

/**
 * One download ad as the library keeps it: its ids and event values, and the model, event config
 * and controller it was bound with. DownloadAdInfo is the stored record.
 */
public interface AdDownloadModel2 {
    long getAdId();

    long getExtraValue();

    String getLogExtra();

    String getPackageName();

    String getDownloadUrl();

    String getOpenUrl2();

    boolean isAd();

    int getStatus();

    int getPosition();

    int getFunnelType();

    String getClickButtonTag();

    String getRefer();

    boolean isEnableV3Event();

    boolean isEnableNewActivity();

    JSONObject getExtra();

    JSONObject getExtraData();

    JSONObject getSpecialInfo();

    JSONObject getAdExtra();

    Object getExtraObject();

    boolean isSendImmediately();

    boolean isPromptEnabled();

    List<String> getTags();

    DownloadModel getModel();

    DownloadEventConfig getEventConfig();

    DownloadController getDownloadController();
}
