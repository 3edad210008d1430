/*
 * Pauses every download task the download library holds for the ad's download URL. It goes through
 * AppQueryHandler's shared lookup and answer logic, like the cancel and resume handlers.
 */
package com.bytedance.sdk.openadsdk.core.endcard.web;

import android.content.Context;

import com.bytedance.sdk.component.bridge.annotation.BridgeHandler;
import com.bytedance.sdk.component.bridge.annotation.InjectParam;
import com.bytedance.sdk.component.bridge.core.MethodCallback;
import com.bytedance.sdk.component.bridge.core.handler.MethodHandler;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.ss.android.socialbase.downloader.downloader.Downloader;

import java.util.Map;

/**
 * Bridge handler that pauses the download library's tasks for the ad's download URL; it fails when
 * the ad has no task.
 */
@BridgeHandler(scope = "SINGLETON")
public class AppPauseHandler implements MethodHandler {

    @InjectParam(key = "context")
    private Context context;
    @InjectParam(key = "material_meta")
    private AdData materialMeta;

    @Override
    public boolean handle(Map<String, Object> data, Map<String, Object> result, MethodCallback callback) {
        // With no task found, including a missing context or ad, onEachTask fails without pausing
        // anything. Otherwise it pauses each task by its id before reporting success.
        return AppQueryHandler.onEachTask(context, materialMeta, result, callback, new AppQueryHandler.TaskAction() {
            @Override
            public void apply(int taskId) {
                Downloader.getInstance(context).pause(taskId);
            }
        });
    }
}
