package com.bytedance.sdk.openadsdk.core.pm;

import android.content.Context;

import org.json.JSONObject;

/**
 * A page's download tasks, driven by the page's script: started, run, resumed, paused and finished
 * by the task JSON the page sends (DownloadTaskManager).
 */
public interface TaskManager {
    void startDownload(Context context, JSONObject data, String originUrl, int appInfoPolicy,
                       boolean interceptFlag, boolean emBubbleShowable);

    void startJsonTask(Context context, JSONObject data, String taskName, String rawJson);

    void resumeTask(JSONObject data);

    void pauseAll();

    void resumeAll();

    void finishTask(JSONObject data);

    void setPaused(boolean paused);

    void setTaskPaused(String groupMd5, boolean paused);

    void setNotifyEnabled(boolean enableNotify);

    void destroy();
}
