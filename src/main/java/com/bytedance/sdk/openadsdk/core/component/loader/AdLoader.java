/*
 * Loads feed, splash and reward ads through the shared ad manager and turns the returned ads into
 * presenters for the caller's listener. Each load method records a start time, builds a stats
 * tracker and passes a type code (6 feed, 5 splash, 9 reward) with a callback object that keeps
 * the loader, listener, context, model and start time. A Runnable task such as RewardLoadTask
 * later calls the matching handle method with the returned ad list and a report event. Handling
 * wraps each valid ad in a presenter, starts video preloading for ads that pass the checks, then
 * reports the presenter list or an error code of -3 or -4.
 */
package com.bytedance.sdk.openadsdk.core.component.loader;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bytedance.sdk.openadsdk.api.ad.presenter.BaseAdPresenter;
import com.bytedance.sdk.openadsdk.api.ad.presenter.BaseRewardPresenter;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.ErrorCodes;
import com.bytedance.sdk.openadsdk.core.AdManager2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.p.yp;
import com.bytedance.sdk.openadsdk.core.config.AdCacheList;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdStatsTracker;
import com.bytedance.sdk.openadsdk.core.config.ReportEvent;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.video.tracking.VideoLoader;
import com.bytedance.sdk.openadsdk.external.api.ad.callback.NativeAdListener;
import com.bytedance.sdk.openadsdk.external.api.ad.callback.RewardAdListener;
import com.bytedance.sdk.openadsdk.json.AdLandingUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class AdLoader {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * loader.
     */
    private static volatile AdLoader instance;
    private final AdManager2 adManager;

    private AdLoader() {
        // Fetched once when the singleton is built, so every load request goes through this same
        // manager.
        adManager = SdkContext.getAdManager();
    }

    public static AdLoader getInstance() {
        // The first check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating a loader.
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    // --- Feed Ad ---
    public void loadFeedAd(final Context context, final AdModel adModel, final NativeAdListener listener) {
        // Start time of the request; it travels through the callback and becomes the timestamp of
        // the typed event sent on success.
        final long timestamp = System.currentTimeMillis();
        final AdStatsTracker tracker = new AdStatsTracker();

        // Only a listener bridge (core.p.yp) supplies a last update time. For any other listener the tracker
        // keeps its default.
        if (listener instanceof yp) {
            tracker.lastUpdateTime = ((yp) listener).p();
        }

        // Type code 6 marks a feed load; handleFeedAds gives the same code to each presenter it
        // creates.
        adManager.loadAds(adModel, tracker, 6, new FeedLoadCallback(this, listener, context, adModel, timestamp));
    }

    /**
     * A null or empty list ends with -3, and a list without any valid ad ends with -4. For
     * example, three ads of which only the second is valid give one presenter and onAdLoaded,
     * while three invalid ads give onError(-4).
     */
    final void handleFeedAds(AdCacheList adCacheList, Context context, AdModel adModel, long timestamp, NativeAdListener listener, ReportEvent reportEvent) {
        if (adCacheList.getAds() == null || adCacheList.getAds().isEmpty()) {
            listener.onError(-3, ErrorCodes.getMessage(-3));
            reportEvent.setCode(-3);
            // The code is set on the event before it is reported, so the report carries the same
            // failure code the listener received.
            ReportEvent.report(reportEvent);
            return;
        }

        List<AdData> ads = adCacheList.getAds();
        List<BaseAdPresenter> presenters = new ArrayList<>(ads.size());
        for (AdData ad : ads) {
            // An invalid ad gets no presenter but still goes through the preload checks below, so
            // it can still be preloaded.
            if (ad.isValid()) {
                presenters.add(new NativeVideoAdPresenter(context, ad, 6, adModel));
            }

            // Ads for which isFirstIndex holds are preloaded only if the landing utilities support
            // them; other ads skip this check.
            if (AdData.isFirstIndex(ad)) {
                if (!AdLandingUtils.isSupported(ad)) {
                    continue;
                }
            }

            String videoUrl = VideoInfoHelper.getUrl(ad);
            // Without a video URL there is nothing to preload, so the ad keeps its presenter and
            // the loop moves on.
            if (TextUtils.isEmpty(videoUrl)) {
                continue;
            }

            String slotKey = String.valueOf(AppUtils.getAdStyleType(ad));
            // Preloading needs both the permission for this ad's style type and the global preload
            // switch; if either is off, the ad is skipped.
            if (!SdkContext.getSettings().isPreloadAllowed(slotKey) || !SdkContext.getSettings().isPreloadEnabled()) {
                continue;
            }

            if (VideoInfoHelper.getOrCreatePrimary(ad) != null) {
                VideoInfoHelper.getOrCreatePrimary(ad).setPlayMode(1);
            }

            if (VideoInfoHelper.getOrCreatePrimary(ad) != null) {
                VideoInfoHelper.getOrCreatePrimary(ad).setPlayMode(1);
            }

            // Builds a preload request of kind 4, attaches the ad and the model's type (0 when
            // there is no model) as extras, and hands it to the video loader with no callback.
            PlayParams playParams = VideoInfoHelper.buildRequest(4, ad);
            playParams.putExtra(decrypt_string.decrypt(new int[]{26335, 178, 190, 171, 186, 173, 182, 190, 179, 128, 178, 186, 171, 190}), ad);
            playParams.putExtra(decrypt_string.decrypt(new int[]{41236, 117, 112, 75, 103, 120, 123, 96}), (adModel != null) ? adModel.getType() : 0);
            VideoLoader.load(playParams, null);
        }

        if (!presenters.isEmpty()) {
            // The success event always uses the first ad in the list, even when that ad was
            // invalid. It reads adModel's type directly, so this path needs a non-null model.
            EventReporter.sendTypedEvent(ads.get(0), String.valueOf(AppUtils.mapLoadType(adModel.getType())), timestamp);
            listener.onAdLoaded(presenters);
            return;
        }

        listener.onError(-4, ErrorCodes.getMessage(-4));
        reportEvent.setCode(-4);
        ReportEvent.report(reportEvent);
    }

    // --- Splash Ad ---
    public void loadSplashAd(final Context context, final AdModel adModel, final NativeAdListener listener) {
        final long timestamp = System.currentTimeMillis();
        final AdStatsTracker tracker = new AdStatsTracker();

        if (listener instanceof yp) {
            tracker.lastUpdateTime = ((yp) listener).p();
        }

        // Type code 5 marks a splash load, and the splash callback carries the request back to
        // handleSplashAds.
        adManager.loadAds(adModel, tracker, 5, new SplashLoadCallback(this, listener, context, adModel, timestamp));
    }

    /**
     * Follows the same steps and error codes as handleFeedAds, with type 5 on each presenter.
     */
    void handleSplashAds(AdCacheList adCacheList, Context context, AdModel adModel, long timestamp, NativeAdListener listener, ReportEvent reportEvent) {
        if (adCacheList.getAds() == null || adCacheList.getAds().isEmpty()) {
            listener.onError(-3, ErrorCodes.getMessage(-3));
            reportEvent.setCode(-3);
            ReportEvent.report(reportEvent);
            return;
        }

        List<AdData> ads = adCacheList.getAds();
        List<BaseAdPresenter> presenters = new ArrayList<>(ads.size());
        for (AdData ad : ads) {
            if (ad.isValid()) {
                presenters.add(new NativeVideoAdPresenter(context, ad, 5, adModel));
            }

            if (AdData.isFirstIndex(ad)) {
                if (!AdLandingUtils.isSupported(ad)) {
                    continue;
                }
            }

            String videoUrl = VideoInfoHelper.getUrl(ad);
            if (TextUtils.isEmpty(videoUrl)) {
                continue;
            }

            String slotKey = String.valueOf(AppUtils.getAdStyleType(ad));
            if (!SdkContext.getSettings().isPreloadAllowed(slotKey) || !SdkContext.getSettings().isPreloadEnabled()) {
                continue;
            }

            if (VideoInfoHelper.getOrCreatePrimary(ad) != null) {
                VideoInfoHelper.getOrCreatePrimary(ad).setPlayMode(1);
            }

            // The secondary video model, when it exists, is set to play mode 1 along with the
            // primary one before the preload request is built.
            if (VideoInfoHelper.getSecondaryModel(ad) != null) {
                VideoInfoHelper.getSecondaryModel(ad).setPlayMode(1);
            }

            PlayParams playParams = VideoInfoHelper.buildRequest(4, ad);
            playParams.putExtra(decrypt_string.decrypt(new int[]{48009, 228, 232, 253, 236, 251, 224, 232, 229, 214, 228, 236, 253, 232}), ad);
            playParams.putExtra(decrypt_string.decrypt(new int[]{23290, 155, 158, 165, 137, 150, 149, 142}), (adModel != null) ? adModel.getType() : 0);
            VideoLoader.load(playParams, null);
        }

        if (!presenters.isEmpty()) {
            // Sent only when at least one presenter was built, and before the listener gets the
            // list.
            EventReporter.sendTypedEvent(ads.get(0), String.valueOf(AppUtils.mapLoadType(adModel.getType())), timestamp);
            listener.onAdLoaded(presenters);
            return;
        }

        listener.onError(-4, ErrorCodes.getMessage(-4));
        reportEvent.setCode(-4);
        ReportEvent.report(reportEvent);
    }

    // --- Reward Ad ---
    public void loadRewardAd(final Context context, final AdModel adModel, final RewardAdListener rewardListener) {
        final long timestamp = System.currentTimeMillis();
        final AdStatsTracker tracker = new AdStatsTracker();

        if (rewardListener instanceof yp) {
            tracker.lastUpdateTime = ((yp) rewardListener).p();
        }

        // Type code 9 marks a reward load; RewardLoadCallback later runs handleRewardAds through a
        // RewardLoadTask.
        adManager.loadAds(adModel, tracker, 9, new RewardLoadCallback(this, rewardListener, context, adModel, timestamp));
    }

    /**
     * Like handleSplashAds, but it builds reward presenters with type 9 and has no isFirstIndex
     * landing check, so every ad with a video URL and preload permission is preloaded.
     */
    void handleRewardAds(AdCacheList adCacheList, Context context, AdModel adModel, long timestamp, RewardAdListener rewardListener, ReportEvent reportEvent) {
        if (adCacheList.getAds() == null || adCacheList.getAds().isEmpty()) {
            rewardListener.onError(-3, ErrorCodes.getMessage(-3));
            reportEvent.setCode(-3);
            ReportEvent.report(reportEvent);
            return;
        }

        List<AdData> ads = adCacheList.getAds();
        List<BaseRewardPresenter> presenters = new ArrayList<>(ads.size());
        for (AdData ad : ads) {
            if (ad.isValid()) {
                // Only valid ads become reward presenters, so the list handed to onAdLoaded can be
                // shorter than the returned ad list.
                presenters.add(new RewardPresenter(context, ad, 9, adModel));
            }

            String videoUrl = VideoInfoHelper.getUrl(ad);
            if (TextUtils.isEmpty(videoUrl)) {
                continue;
            }

            String slotKey = String.valueOf(AppUtils.getAdStyleType(ad));
            if (!SdkContext.getSettings().isPreloadAllowed(slotKey) || !SdkContext.getSettings().isPreloadEnabled()) {
                continue;
            }

            if (VideoInfoHelper.getOrCreatePrimary(ad) != null) {
                VideoInfoHelper.getOrCreatePrimary(ad).setPlayMode(1);
            }

            if (VideoInfoHelper.getSecondaryModel(ad) != null) {
                VideoInfoHelper.getSecondaryModel(ad).setPlayMode(1);
            }

            PlayParams playParams = VideoInfoHelper.buildRequest(4, ad);
            playParams.putExtra(decrypt_string.decrypt(new int[]{35886, 67, 79, 90, 75, 92, 71, 79, 66, 113, 67, 75, 90, 79}), ad);
            playParams.putExtra(decrypt_string.decrypt(new int[]{13974, 247, 242, 201, 229, 250, 249, 226}), (adModel != null) ? adModel.getType() : 0);
            VideoLoader.load(playParams, null);
        }

        if (!presenters.isEmpty()) {
            EventReporter.sendTypedEvent(ads.get(0), String.valueOf(AppUtils.mapLoadType(adModel.getType())), timestamp);
            rewardListener.onAdLoaded(presenters);
            return;
        }

        // Reached when the list had ads but none was valid.
        rewardListener.onError(-4, ErrorCodes.getMessage(-4));
        reportEvent.setCode(-4);
        ReportEvent.report(reportEvent);
    }
}
