package com.ss.android.download.api.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;

/**
 * The host's receiver of download state events (an event name and a code).
 */
public interface DownloadReceiver {
    void onEvent(@Nullable Context context, @NonNull DownloadModel model, @Nullable DownloadController controller,
                 @Nullable DownloadEventConfig eventConfig, String event, int what);
}
