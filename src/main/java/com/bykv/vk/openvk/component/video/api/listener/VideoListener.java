package com.bykv.vk.openvk.component.video.api.listener;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;

/**
 * Told how a video's preload ended: loaded (with the source code the loader gives) or failed
 * (with its code and message).
 */
public interface VideoListener {
    void onSuccess(PlayParams params, int source);

    void onError(PlayParams params, int code, String message);
}
