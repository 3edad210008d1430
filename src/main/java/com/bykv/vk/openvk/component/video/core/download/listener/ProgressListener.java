package com.bykv.vk.openvk.component.video.core.download.listener;

import com.bykv.vk.openvk.component.video.download.HostIterator;

/**
 * Told each time a loader's download passes a higher whole percentage.
 */
public interface ProgressListener {
    void onProgress(HostIterator request, int percent);
}
