package com.bytedance.sdk.openadsdk.device;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

/**
 * The host of a playable page, as SensorBridge and TimeoutWatcher call it: the page's context,
 * its ad and device facts, the actions the page asks for, and the events sent back to it. The
 * page's host implements it and hands itself to the bridge.
 */
public interface Constants {
    Context getContext();

    void notifyEvent(String event, JSONObject data);

    void onResult(int code, String message);

    SensorCallback getSensorCallback();

    JSONObject getAdInfo();

    String getDeviceId();

    String getNetworkType();

    String getSdkVersion();

    String getAppName();

    String getAppVersion();

    Map<String, String> getExtraInfo();

    boolean isViewable();

    boolean isMuted();

    JSONObject getVolumeInfo();

    JSONObject getPlayableInfo();

    JSONObject getViewSize();

    JSONObject getClickArea();

    JSONObject getMaterialInfo();

    JSONObject getStorageInfo();

    JSONObject getSettings();

    JSONObject queryMediaInfo(JSONObject request);

    JSONObject queryPlayerInfo(JSONObject request);

    void sendReward();

    void sendEvent(String event, JSONObject data);

    void reportEvent(JSONObject data);

    void handleClick(JSONObject data);

    void openLandingPage(JSONObject data);

    void openDeepLink(JSONObject data);

    void handleRenderResult(JSONObject data);

    void handlePlayState(JSONObject data);

    void handleDownload(JSONObject data);

    void handleVideoState(JSONObject data);

    void handleLog(JSONObject data);

    void handleCustomAction(JSONObject data);

    void setCloseButton(JSONObject data);

    void showToast(JSONObject data);

    void showDialog(JSONObject data);

    void updateState(JSONObject data);

    void showLoading();

    void hideLoading();

    void onPlayableEnd();

    void onFirstFrame();

    void onRenderSuccess();

    void onRenderFailed();

    void pauseMedia();

    void resumeMedia();

    void stopMedia();

    void replay();

    void skip();
}
