/*
 * Carries a download id with its model, event config and controller as one ad model. Each getter
 * forwards to the part that holds the value: ids, URLs and extras from the model, event fields
 * from the config, and the new-activity flag from the controller. Values the parts cannot supply
 * come back as fixed constants or null.
 */
package com.ss.android.downloadlib.addownload.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadModel2;

import java.util.List;

import org.json.JSONObject;

/**
 * One ad download's model, event config and controller under its id, as the session and the
 * cache hand them round before (or instead of) a stored ad record. It answers as an ad model from
 * those three parts.
 */
public class ModelBundle implements AdDownloadModel2 {
    /**
     * The fields are public and mutable, so a bundle can be filled piece by piece after the empty
     * constructor.
     */
    public long downloadId;
    public DownloadModel downloadModel;
    public DownloadEventConfig eventConfig;
    public DownloadController downloadController;

    /**
     * Leaves the id at 0 and every part null, so isInvalid stays true until all four fields are
     * set.
     */
    public ModelBundle() {
    }

    public ModelBundle(long downloadId, DownloadModel downloadModel, DownloadEventConfig eventConfig, DownloadController downloadController) {
        this.downloadId = downloadId;
        this.downloadModel = downloadModel;
        this.eventConfig = eventConfig;
        this.downloadController = downloadController;
    }

    /**
     * True when a part is missing or the model is not an ad (no id).
     */
    public boolean isInvalid() {
        // Most getters dereference a part without a null check, so check this first. For example,
        // an empty bundle throws NullPointerException from getAdId.
        return downloadId <= 0 || downloadModel == null || eventConfig == null || downloadController == null;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public DownloadModel getDownloadModel() {
        return downloadModel;
    }

    public int getDownloadScene() {
        // Fails when eventConfig is null, as do the other config-backed getters.
        return eventConfig.getDownloadScene();
    }

    @Override
    public long getAdId() {
        // The ad id is the model's own id, which need not equal the downloadId field.
        return downloadModel.getId();
    }

    @Override
    public long getExtraValue() {
        return downloadModel.getExtraValue();
    }

    @Override
    public String getLogExtra() {
        return downloadModel.getLogExtra();
    }

    @Override
    public String getPackageName() {
        return downloadModel.getPackageName();
    }

    @Override
    public String getDownloadUrl() {
        return downloadModel.getDownloadUrl();
    }

    @Override
    public String getOpenUrl2() {
        // Null both when the model has no deep link and when that deep link has no open URL.
        return downloadModel.getDeepLink() != null ? downloadModel.getDeepLink().getOpenUrl() : null;
    }

    @Override
    public boolean isAd() {
        return downloadModel.isAd();
    }

    @Override
    public int getStatus() {
        // The bundle holds no download state, so status, position and funnel type are fixed at -1,
        // 0 and 0 for every model.
        return -1;
    }

    @Override
    public int getPosition() {
        return 0;
    }

    @Override
    public int getFunnelType() {
        return 0;
    }

    @Override
    public String getClickButtonTag() {
        return eventConfig.getClickButtonTag();
    }

    @Override
    public String getRefer() {
        return eventConfig.getRefer();
    }

    @Override
    public boolean isEnableV3Event() {
        return eventConfig.isEnableV3Event();
    }

    @Override
    public boolean isEnableNewActivity() {
        return downloadController.enableNewActivity();
    }

    @Override
    public JSONObject getExtra() {
        return downloadModel.getExtra();
    }

    @Override
    public JSONObject getExtraData() {
        return eventConfig.getExtraEventObject();
    }

    @Override
    public JSONObject getSpecialInfo() {
        // getSpecialInfo, getAdExtra, getExtraObject and getTags all return null, so callers must
        // handle null for these.
        return null;
    }

    @Override
    public JSONObject getAdExtra() {
        return null;
    }

    @Override
    public boolean isPromptEnabled() {
        // Prompts are always allowed and events are never sent immediately, whatever the model
        // says.
        return true;
    }

    @Override
    public boolean isSendImmediately() {
        return false;
    }

    @Override
    public Object getExtraObject() {
        return null;
    }

    @Override
    public List<String> getTags() {
        return null;
    }

    /**
     * Returns the same object as getDownloadModel. getEventConfig and getDownloadController
     * likewise return the raw parts.
     */
    @Override
    public DownloadModel getModel() {
        return downloadModel;
    }

    @Override
    public DownloadEventConfig getEventConfig() {
        return eventConfig;
    }

    @Override
    public DownloadController getDownloadController() {
        return downloadController;
    }
}
