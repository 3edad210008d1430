package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.content.Context;

import com.bytedance.sdk.component.bridge.annotation.BridgeHandler;
import com.bytedance.sdk.component.bridge.annotation.InjectParam;
import com.bytedance.sdk.component.bridge.core.MethodCallback;
import com.bytedance.sdk.component.bridge.core.handler.MethodHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Bridge handler that answers the status of the download library's task for the ad's download URL; it
 * fails when the ad has no task.
 */
@BridgeHandler(scope = "SINGLETON")
public class AppQueryHandler implements MethodHandler {

    @InjectParam(key = "context")
    private Context context;
    @InjectParam(key = "material_meta")
    private AdData materialMeta;

    @Override
    public boolean handle(Map<String, Object> data, Map<String, Object> result, MethodCallback callback) {
        List<DownloadInfo> tasks = tasksOf(context, materialMeta);
        if (tasks.isEmpty()) {
            callback.onFailure(result);
            return false;
        }
        DownloadInfo task = tasks.get(0);
        result.put("status", task.getStatus());
        callback.onSuccess(result);
        return true;
    }

    /** What a handler does to one of the ad's tasks, by its id. */
    interface TaskAction {
        void apply(int taskId);
    }

    /** Applies the action to each of the ad's tasks and answers the page; fails when the ad has no task. */
    static boolean onEachTask(Context context, AdData ad, Map<String, Object> result, MethodCallback callback,
                              TaskAction action) {
        List<DownloadInfo> tasks = tasksOf(context, ad);
        if (tasks.isEmpty()) {
            callback.onFailure(result);
            return false;
        }
        for (DownloadInfo task : tasks) {
            action.apply(task.getId());
        }
        callback.onSuccess(result);
        return true;
    }

    /** The download library's tasks for the ad's download URL; none without a context or an ad. */
    static List<DownloadInfo> tasksOf(Context context, AdData ad) {
        List<DownloadInfo> tasks = context == null || ad == null ? null
                : Downloader.getInstance(context).getDownloadInfoList(ad.getDownloadUrl());
        return tasks == null ? Collections.<DownloadInfo>emptyList() : tasks;
    }
}
