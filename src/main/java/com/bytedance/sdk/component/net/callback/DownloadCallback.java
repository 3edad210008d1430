package com.bytedance.sdk.component.net.callback;

import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.net.DownloadResponse;

import java.io.IOException;

/**
 * Told the outcome of a facade request: its response (successful or not) or the failure that
 * kept it from one; a file download also tells its progress in bytes.
 */
public interface DownloadCallback {
    void onResponse(BaseRequest request, DownloadResponse response);

    void onFailure(BaseRequest request, IOException e);

    default void onProgress(BaseRequest request, long current, long total) {
    }
}
