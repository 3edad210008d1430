/*
 * Two overloads of one callback. The first reports an event with only the model marked @NonNull,
 * beside an optional context, controller and event config.
 */
package com.ss.android.download.api.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

/**
 * The host's listener for a download ad's events, with or without an event name and message.
 */
public interface AdEventListener {
    void onAdEvent(@Nullable Context context, @NonNull DownloadModel model,
                   @Nullable DownloadController controller, @Nullable DownloadEventConfig eventConfig);

    void onAdEvent(@Nullable Context context, @NonNull DownloadModel model,
                   @Nullable DownloadController controller, @Nullable DownloadEventConfig eventConfig,
                   String event, @NonNull String msg);
}
