/*
 * Downloads an ad's video into a player cache directory ahead of playback and reports how it went.
 * preload records a start time per ad in a shared map and starts a streamed download. Its early
 * exit for an empty URL and both download callbacks end in reportResult, which removes that start
 * time to work out the cost and posts an event named by the primary flag. The optional Callback
 * gets success or failure, always with null data.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache.video;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.FileDownloader;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder;
import com.bytedance.sdk.openadsdk.core.video.report.ClickReporter;
import com.bytedance.sdk.openadsdk.json.VideoCacheManager;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VideoPreloader {
    /**
     * Filled by preload and drained by reportResult; reportable ads never get an entry. Wrapped as
     * synchronized because download callbacks may arrive on threads other than the caller's.
     */
    private static final Map<AdData, Long> preloadStartTimes = Collections.synchronizedMap(new HashMap<>());

    public interface Callback<T> {
        void onResult(boolean success, T data);
    }

    /**
     * Builds and posts one event per preload outcome, and removes the ad's start time so the map
     * does not keep it.
     */
    private static void reportResult(boolean primary, boolean success, AdData ad, long code, String errorMessage) {
        String message;
        Long startTime = preloadStartTimes.remove(ad);
        long cost = 0L;
        // Without a start time, for example when the entry was already removed, cost stays 0.
        if (startTime != null) {
            cost = SystemClock.elapsedRealtime() - startTime;
        }
        String resultLabel = success ? decrypt_string.decrypt(new int[]{22110, 50, 49, 63, 58, 1, 40, 55, 58, 59, 49, 1, 45, 43, 61, 61, 59, 45, 45}) : decrypt_string.decrypt(new int[]{3882, 70, 69, 75, 78, 117, 92, 67, 78, 79, 69, 117, 79, 88, 88, 69, 88});
        // The error text is passed on only for failures; a success always reports a null message.
        if (success || errorMessage == null) {
            message = null;
        } else {
            message = errorMessage;
        }
        Map<String, Object> buildNativePreloadEvent = AppUtils.buildVideoEventParams(success, ad, cost, code, message);
        // The primary flag picks between two constant event names, so the two paths are reported
        // apart.
        String eventName = primary ? decrypt_string.decrypt(new int[]{57064, 154, 141, 159, 137, 154, 140, 141, 140, 183, 158, 129, 140, 141, 135})
                : decrypt_string.decrypt(new int[]{16571, 221, 206, 215, 215, 200, 216, 201, 222, 222, 213, 228, 210, 213, 207, 222, 201, 200, 207, 210, 207, 210, 218, 215, 228, 218, 223});
        EventReporter.postMapEvent(ad, eventName, resultLabel, buildNativePreloadEvent);
    }

    public static void preload(boolean primary, AdData ad, Callback<Object> callback) {
        // Reportable ads are skipped outright: no start time is recorded, no callback is made and
        // no event is posted.
        if (ClickReporter.isReportable(ad)) {
            return;
        }
        // Recorded before the URL check so that even an immediate failure reports a cost.
        preloadStartTimes.put(ad, SystemClock.elapsedRealtime());
        // With no URL, the callback gets false and the event uses code -1 with a constant message.
        if (TextUtils.isEmpty(VideoInfoHelper.getUrl(ad))) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            reportResult(primary, false, ad, -1L, decrypt_string.decrypt(new int[]{63082, 74, 7, 15, 30, 11, 74, 87, 87, 74, 4, 31, 6, 6, 74, 5, 24, 74, 7, 15, 30, 11, 68, 13, 15, 30, 60, 3, 14, 15, 5, 66, 67, 74, 87, 87, 74, 4, 31, 6, 6, 74}));
            return;
        }
        String videoUrl = VideoInfoHelper.getUrl(ad);
        // The file is named by the video id and sits in the cache directory of the player chosen
        // by the ad's repeat count.
        File cacheFile = cacheFile(VideoInfoHelper.getVideoId(ad), ad.getRepeatCount());
        FileDownloader downloader = CacheManagerHolder.getInstance().getHttpClient().newStreamer();
        downloader.setUrl(videoUrl);
        // The downloader gets the directory and the file name as separate parts.
        downloader.setPaths(cacheFile.getParent(), cacheFile.getName());
        downloader.download(new DownloadCallback() {
            @Override
            public void onResponse(BaseRequest baseRequest, DownloadResponse downloadResponse) {
                // Success requires a successful response and a file that exists on disk; anything
                // else counts as failure.
                if (!downloadResponse.isSuccessful() || downloadResponse.getFile() == null || !downloadResponse.getFile().exists()) {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                    Logger2.e(decrypt_string.decrypt(new int[]{36570, 151, 191, 174, 187, 136, 191, 169, 181, 175, 168, 185, 191, 153, 187, 185, 178, 191, 151, 187, 180, 187, 189, 191, 168}), decrypt_string.decrypt(new int[]{48943, 64, 65, 125, 74, 92, 95, 64, 65, 92, 74, 21, 15, 125, 74, 88, 78, 93, 75, 105, 90, 67, 67, 121, 70, 75, 74, 64, 15, 95, 93, 74, 67, 64, 78, 75, 15, 73, 78, 70, 67, 15}));
                    // The server's code and message are forwarded so failures can be told apart in
                    // the event.
                    VideoPreloader.reportResult(primary, false, ad, downloadResponse.getCode(), downloadResponse.getMessage());
                    return;
                }
                if (callback != null) {
                    callback.onResult(true, null);
                }
                Logger2.e(decrypt_string.decrypt(new int[]{36570, 151, 191, 174, 187, 136, 191, 169, 181, 175, 168, 185, 191, 153, 187, 185, 178, 191, 151, 187, 180, 187, 189, 191, 168}), decrypt_string.decrypt(new int[]{32810, 69, 68, 120, 79, 89, 90, 69, 68, 89, 79, 16, 10, 120, 79, 93, 75, 88, 78, 108, 95, 70, 70, 124, 67, 78, 79, 69, 10, 90, 88, 79, 70, 69, 75, 78, 10, 89, 95, 73, 73, 79, 89, 89, 10}));
                VideoPreloader.reportResult(primary, true, ad, downloadResponse.getCode(), downloadResponse.getMessage());
            }

            @Override
            public void onFailure(BaseRequest baseRequest, IOException exception) {
                if (callback != null) {
                    callback.onResult(false, null);
                }
                Logger2.e(decrypt_string.decrypt(new int[]{63642, 215, 255, 238, 251, 200, 255, 233, 245, 239, 232, 249, 255, 217, 251, 249, 242, 255, 215, 251, 244, 251, 253, 255, 232}), decrypt_string.decrypt(new int[]{53809, 94, 95, 119, 80, 88, 93, 68, 67, 84, 11, 17, 99, 84, 70, 80, 67, 85, 119, 68, 93, 93, 103, 88, 85, 84, 94, 17, 65, 67, 84, 93, 94, 80, 85, 17, 87, 80, 88, 93, 17}));
                // Code -2 marks an I/O failure, apart from the -1 used for a missing URL.
                VideoPreloader.reportResult(primary, false, ad, -2L, exception.getMessage());
            }
        });
    }

    /**
     * Resolves the target path from the player's cache directory for the given type and the file
     * name.
     */
    private static File cacheFile(String fileName, int type) {
        return new File(VideoCacheManager.getPlayerByType(type).getCacheDir(), fileName);
    }
}
