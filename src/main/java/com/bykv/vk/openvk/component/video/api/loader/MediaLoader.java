package com.bykv.vk.openvk.component.video.api.loader;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;

/**
 * Loads a video ahead of playback and reports how it ended.
 */
public interface MediaLoader {
    void load(Context context, PlayParams params, LoadCallback callback);

    interface LoadCallback {
        void onSuccess(PlayParams params, int code);

        void onFinish(PlayParams params, int code);

        void onError(PlayParams params, int code, String message);
    }
}
