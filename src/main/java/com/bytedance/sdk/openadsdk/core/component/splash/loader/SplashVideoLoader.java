/*
 * Prepares a splash ad's video creative as a SplashLoadStrategy. doLoad validates the video info,
 * URL and cache key, builds PlayParams for preload or normal play, then takes the first matching
 * path: succeed at once when the video is already cached, fail when caching is on for this ad type
 * and the device is offline, succeed without download when the ad's list count is 3, or else start
 * a download through playVideoAd. Each failure writes slot index 2 and a message into one
 * SplashAdInfo shared by the instance before calling onFail.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.loader;

import android.os.SystemClock;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.listener.VideoListener;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.player.VideoSettings;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.component.utils.UrlUtil;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.component.splash.base.control.SplashResultCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashAdResult;
import com.bytedance.sdk.openadsdk.core.component.splash.base.model.SplashLoadParams;
import com.bytedance.sdk.openadsdk.core.component.splash.base.strategy.SplashLoadStrategy;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.log.LogController;
import com.bytedance.sdk.openadsdk.core.video.tracking.VideoLoader;
import com.bytedance.sdk.openadsdk.json.VideoCacheManager;
import com.common.decrypt_string;

public class SplashVideoLoader implements SplashLoadStrategy {

    private SplashAdInfo result = new SplashAdInfo();

    private void doLoad(final SplashLoadParams params, final SplashResultCallback<SplashAdResult, SplashAdInfo> callback) {
        if (params == null || callback == null) {
            return;
        }

        // The shared result is seeded with this request's slot and ad and marked valid at the
        // start of every call.
        result.setSlotIndex(params.getSlotIndex());
        result.setRenderInfo(params.getAdData());
        final int adType = params.getAdType();
        VideoInfo videoInfo = params.getVideoInfo();

        result.setValid(true);

        if (videoInfo == null) {
            result.setSlotIndex(2);
            result.setAdId(decrypt_string.decrypt(new int[]{8151, 185, 184, 247, 161, 190, 179, 178, 184, 247, 190, 185, 177, 184}));
            callback.onFail(result);
            return;
        }

        final String url = videoInfo.getUrl();
        if (TextUtils.isEmpty(url)) {
            result.setSlotIndex(2);
            result.setAdId(decrypt_string.decrypt(new int[]{27432, 70, 71, 8, 94, 65, 76, 77, 71, 8, 93, 90, 68}));
            callback.onFail(result);
            return;
        }

        final String cacheKey = videoInfo.getCacheKey();
        // The cache key falls back to one derived from the URL when the video info has none; if
        // that is empty too, the load fails.
        final String key = TextUtils.isEmpty(cacheKey) ? UrlUtil.fromUrl(url) : cacheKey;
        if (TextUtils.isEmpty(key)) {
            result.setSlotIndex(2);
            result.setAdId(decrypt_string.decrypt(new int[]{3004, 210, 211, 156, 202, 213, 216, 217, 211, 156, 223, 221, 212, 223, 217, 156, 218, 213, 208, 217, 210, 221, 209, 217}));
            callback.onFail(result);
            return;
        }
        LogController.logVerbose(decrypt_string.decrypt(new int[]{19694, 189, 158, 130, 143, 157, 134, 177, 168, 155, 130, 130, 162, 135, 128, 133}),
                decrypt_string.decrypt(new int[]{39877, 117093, 70840, 70147, 66388, 124645, 130197}));

        final AdData adData = params.getAdData();
        // Null ad data ends the call with no callback at all, even though the earlier checks
        // passed.
        if (adData == null) {
            return;
        }

        final boolean isPreload = params.isPreload();
        // Mutates the VideoInfo from params: play mode is set to 1, and a chunk size of 0 is
        // replaced with 307200 while any other value is kept.
        videoInfo.setPlayMode(1);
        if (videoInfo.getChunkSize() == 0) {
            videoInfo.setChunkSize(307200);
        }
        // Request type 2 is built for a preload and 3 otherwise; the ad data is also attached as
        // an extra under a key from decrypt_string.
        final PlayParams playParams = isPreload ? VideoInfoHelper.buildRequest(2, adData) : VideoInfoHelper.buildRequest(3, adData);
        playParams.putExtra(decrypt_string.decrypt(new int[]{28164, 105, 101, 112, 97, 118, 109, 101, 104, 91, 105, 97, 112, 101}),adData);

        // The start time brackets only the cache check, so the cost reported on a cache hit is the
        // time isCached took.
        long startTime = SystemClock.elapsedRealtime();
        // The player used for the cache lookup is chosen by the ad's repeat count.
        boolean isCached = VideoCacheManager.getPlayerByType(adData.getRepeatCount()).isCached(playParams);

        if (isCached) {
            SplashAdResult splashAdResult = new SplashAdResult(params.getAdData(), params.getSlotIndex());
            splashAdResult.setSuccess(true);
            splashAdResult.setVideo(true);
            splashAdResult.setSlotConfig(params.getSlotConfig());
            splashAdResult.setSlotExtra(params.getSlotExtra());
            callback.onSuccess(splashAdResult);

            // Retry count is set to 1 just before the play event for the cached hit is reported.
            playParams.setRetryCount(1);
            long costTime = SystemClock.elapsedRealtime() - startTime;
            VideoLoader.reportPlayEvent(playParams, adData, costTime);
            return;
        }

        // Being offline fails only when caching is enabled for this ad type; offline with caching
        // off falls through to the later paths.
        if (SdkContext.getSettings().isCacheEnabled(String.valueOf(adType))
                && !NetworkUtils.isConnected(SdkContext.getContext())) {
            result.setSlotIndex(2);
            result.setAdId(decrypt_string.decrypt(new int[]{34025, 135, 140, 157, 158, 134, 155, 130, 201, 140, 155, 155, 134, 155}));
            callback.onFail(result);
            return;
        }

        // List count 3 skips the download: success is reported with the video flag false and the
        // URL from VideoInfoHelper attached.
        if (params.getAdData() != null
                && params.getAdData().getListCount() == 3) {
            SplashAdResult splashAdResult = new SplashAdResult(params.getAdData(), params.getSlotIndex());
            splashAdResult.setSuccess(true);
            splashAdResult.setVideo(false);
            splashAdResult.setSlotConfig(params.getSlotConfig());
            splashAdResult.setSlotExtra(params.getSlotExtra());
            splashAdResult.setVideoUrl(VideoInfoHelper.getUrl(params.getAdData()));
            callback.onSuccess(splashAdResult);
            return;
        }

        // Listeners are notified before the download begins.
        VideoSettings.notifyListener();
        playVideoAd(playParams, params, params.getAdData(), callback);

    }

    @Override
    public void load(final SplashLoadParams params, final SplashResultCallback<SplashAdResult, SplashAdInfo> callback) {
        doLoad(params, callback);
    }

    /**
     * Returns silently on any null argument or when no primary video info can be got or created;
     * that video info serves only as this check.
     */
    private void playVideoAd(final PlayParams playParams,
                             final SplashLoadParams params,
                             final AdData data,
                             final SplashResultCallback<SplashAdResult, SplashAdInfo> callback) {
        if (data == null || callback == null || params == null || playParams == null) {
            return;
        }

        VideoInfo videoInfo = VideoInfoHelper.getOrCreatePrimary(data);
        if (videoInfo == null) {
            return;
        }

        VideoLoader.loadWithListener(playParams, new VideoListener() {
            @Override
            public void onSuccess(PlayParams videoParams, int playDecoder) {
                // Success carries the video flag false and no download response.
                if (callback != null) {
                    SplashAdResult splashAdResult = new SplashAdResult(params.getAdData(), params.getSlotIndex());
                    splashAdResult.setSuccess(true);
                    splashAdResult.setVideo(false);
                    splashAdResult.setDownloadResponse(null);
                    splashAdResult.setSlotConfig(params.getSlotConfig());
                    splashAdResult.setSlotExtra(params.getSlotExtra());
                    callback.onSuccess(splashAdResult);
                }
            }

            @Override
            public void onError(PlayParams videoParams, int errorCode, String errorMsg) {
                if (callback != null) {
                    // The player's error code and message are not copied; the failure always
                    // carries slot index 2 and one fixed message.
                    result.setSlotIndex(2);
                    result.setAdId(decrypt_string.decrypt(new int[]{49149, 141, 143, 152, 145, 146, 156, 153, 221, 139, 148, 153, 152, 146, 221, 155, 156, 148, 145}));
                    callback.onFail(result);
                }
            }
        });
    }
}
