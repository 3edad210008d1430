/*
 * Presents one native video ad by wrapping the controller that the superclass receives in the
 * constructor and reading it back through getAdController. It applies a network-dependent
 * auto-play policy. On createRenderView it builds either a mall web view for live-template ads or
 * a NativeVideoTsView, and wires that view's load, interaction, click and status callbacks back
 * into this presenter. Playback callbacks are forwarded to the registered VideoPlayListener,
 * progress updates also drive a one-shot countdown sent to the ProgressListener, and status
 * changes are copied into the shared MultiProcessState. A lazily built ProgressTimer turns timer
 * events into start, pause, resume, stop, complete, error and size reports. The video view, mall
 * view and register container are held weakly, and bindContainer and createVideoView both try the
 * panel binding, which completes only once a container and a live video view both exist.
 */
package com.bytedance.sdk.openadsdk.core.component.loader;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bykv.vk.openvk.component.video.api.ad.VideoAd;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoAdInteractionListener;
import com.bykv.vk.openvk.component.video.api.player.listener.VideoAdLoadListener;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.ad.nativead.BaseNativeRenderer;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.api.ad.nativead.listener.AdInteractionListener;
import com.bytedance.sdk.openadsdk.api.ad.nativead.listener.PlayableListener;
import com.bytedance.sdk.openadsdk.core.AdInteractionManager;
import com.bytedance.sdk.openadsdk.core.SdkRuntimeState;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.expressad.NativeExpressAdController;
import com.bytedance.sdk.openadsdk.core.live.EcMallWebView;
import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.bytedance.sdk.openadsdk.core.live.util.LiveTemplateChecker;
import com.bytedance.sdk.openadsdk.core.log.CrashReporter;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdDetailConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.multipro.state.MultiProcessState;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeDrawVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoTsView;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.UGenVideoPanelView;
import com.bytedance.sdk.openadsdk.core.video.report.ClickReporter;
import com.bytedance.sdk.openadsdk.json.AdLandingUtils;
import com.bytedance.sdk.openadsdk.mediation.MediationNativeManagerDefault;
import com.bytedance.sdk.openadsdk.mediation.manager.api.ad.nativead.MediationManager;
import com.bytedance.sdk.openadsdk.player.api.video.listener.ProgressListener;
import com.bytedance.sdk.openadsdk.player.api.video.listener.VideoPlayListener;
import com.bytedance.sdk.openadsdk.player.api.video.timer.ProgressTimer;
import com.bytedance.sdk.openadsdk.event2.VideoReportParams;
import com.bytedance.sdk.openadsdk.counter.VideoReporter;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the VideoAd handed to reporters and listeners, as the load and interaction listener of
 * the video view it creates, and as the StateAccessor that exposes multiProcessState.
 */
public class NativeVideoAdPresenter extends BaseNativeRenderer implements VideoAdLoadListener,
        VideoAdInteractionListener, VideoAd, MultiProcessState.StateAccessor {
    /**
     * Ad type code: 5 selects the slot-aware auto-play rule in createRenderView, 9 picks mode 6
     * for the mall web view, and the value also picks the platform name for the plain video view
     * and the crash reporter's error type.
     */
    int adType;
    /**
     * Slot given at construction; its auto-play flag is read for adType 5, and bindPanelView hands
     * it to the panel view.
     */
    AdModel adSlot;
    /**
     * Filled from the video view's status callback in createRenderView and returned by getState.
     */
    protected MultiProcessState multiProcessState;

    /**
     * Check type derived from the ad at construction; it keys both the network policy lookup and
     * the mute setting.
     */
    private int sceneType;
    private VideoPlayListener playListener;
    private ProgressListener progressListener;
    /**
     * Last countdown second sent to the ProgressListener; updateCountdown only notifies when the
     * newly computed second differs from it. It starts at 0.
     */
    private volatile int lastSecond;
    /**
     * Once set, by onShow or by the countdown reaching 0, no further countdown values are sent.
     */
    private volatile boolean countdownDone;

    /**
     * Built on the first getTimerListener call for a supported ad and reused afterwards.
     */
    private ProgressTimer progressTimer;

    /**
     * Cached {width, height} from getVideoSize; while getVideoSize returns null it stays null and
     * is queried again on the next call.
     */
    private int[] videoSize = null;
    /**
     * Set by the timer's getVideoUrl just before it returns a URL; isReady reports this flag.
     */
    private boolean played = false;
    /**
     * Held weakly so the presenter does not keep the view alive; every reader checks both the
     * reference and its referent for null.
     */
    private WeakReference<NativeVideoTsView> videoView = null;
    private WeakReference<View> mallView = null;
    /**
     * Written by bindContainer and read by bindPanelView; it is held weakly like the views.
     */
    private volatile WeakReference<ViewGroup> registerContainer = null;
    /**
     * Installed on the controller in the constructor. Clicks of either kind and show events are
     * routed to the current video view, and are dropped when no view exists or it has been
     * collected.
     */
    private AdInteractionListener interactionListener = new AdInteractionListener(null) {
        @Override
        public void onCreativeClick(View view, ClickInfo clickInfo) {
            if (videoView != null && videoView.get() != null) {
                videoView.get().handleAdClick();
            }
        }

        @Override
        public void onClick(View view, ClickInfo clickInfo) {
            if (videoView != null && videoView.get() != null) {
                videoView.get().handleAdClick();
            }
        }

        @Override
        public void onShow(ClickInfo clickInfo) {
            // The view may never have been created, or may already be collected, so both cases end
            // the call quietly.
            if (videoView == null) return;
            NativeVideoTsView videoTsView = videoView.get();
            if (videoTsView == null) return;
            videoTsView.handleAdShow();
        }
    };

    /**
     * Field initializers run after the super constructor returns, so this reads the controller the
     * base class now holds; the constructor body then uses it.
     */
    private NativeExpressAdController videoRenderer = (NativeExpressAdController) getAdController();

    /**
     * videoRenderer is only assigned once super returns, so every controller call sits in the
     * body. The audio policy is applied and the interaction listener set before any render view
     * can be created.
     */
    NativeVideoAdPresenter(Context context, AdData ad, int adType, AdModel slot) {
        super(new NativeExpressAdController(context, ad, adType, slot, true));
        // Registers this presenter as the native ad of the controller's renderer.
        videoRenderer.getRenderer().setNativeAd(this);
        this.adType = adType;
        this.adSlot = slot;
        this.multiProcessState = new MultiProcessState();
        this.sceneType = AppUtils.getCheckType(ad);

        // Runs before createRenderView so the auto-play flags it sets are already in place when
        // the new video view reads them.
        applyAudioPolicy(sceneType);

        videoRenderer.setInteractionListener(interactionListener);
    }

    /**
     * Binds the video view's panel to the renderer and gives the view the register container. It
     * returns silently when the container, the view, the renderer or the panel is missing. It is
     * called from both createVideoView and bindContainer, so whichever of them runs second
     * completes the binding.
     */
    private void bindPanelView() {
        if (registerContainer == null) return;
        // This local shadows the field and holds the container's referent for the rest of the
        // method.
        ViewGroup registerContainer = this.registerContainer.get();
        if (registerContainer == null) return;
        if (videoView == null) return;
        NativeVideoTsView view = videoView.get();
        if (view == null) return;
        AdInteractionManager adForm = videoRenderer.getRenderer();
        if (adForm == null) return;
        UGenVideoPanelView panel = view.getGenVideoPanelView();
        if (panel == null) return;
        panel.setAdSlot(adSlot);
        // The panel is bound to the renderer before the view gets the container.
        adForm.bindPanelView(panel);
        view.setRegisterContainer(registerContainer);
    }

    /**
     * The countdown runs only with ad data, a ProgressListener, and countdown mode 1 or 2; any
     * other mode, such as 0, turns it off.
     */
    private boolean isCountdownEnabled() {
        boolean udOn = videoRenderer.getAdData() != null && progressListener != null;
        if (udOn) {
            int dk = videoRenderer.getAdData().getCountdownMode();
            return dk == 1 || dk == 2;
        }
        return false;
    }

    /**
     * Reuses the cached mall web view while it is still reachable; otherwise it builds a new one
     * and caches that weakly.
     */
    private View getMallView() {
        if (mallView != null) {
            View originView = mallView.get();
            if (originView != null) return originView;
        }

        // Mode 6 is passed for adType 9 and mode 1 for every other type.
        View webView = new EcMallWebView(videoRenderer.getContext(), videoRenderer.getAdData(), adType == 9 ? 6 : 1);
        mallView = new WeakReference<>(webView);
        return webView;
    }

    /**
     * Notifies the play listener of the show. If the countdown is enabled and not yet finished, it
     * then sends a countdown of 0 and marks it done, so updateCountdown sends nothing further.
     */
    @Override
    public void onShow() {
        if (playListener != null) {
            playListener.onVideoShow(this);
        }

        if (isCountdownEnabled() && !countdownDone) {
            progressListener.onCountdown(0);
            countdownDone = true;
        }
    }

    public int getAdType() {
        return adType;
    }

    /**
     * Returns null when AdLandingUtils reports the ad as unsupported. Otherwise it creates the
     * timer once and returns that same instance later, so its startTime persists across events.
     */
    @Override
    public ProgressTimer getTimerListener() {
        if (!AdLandingUtils.isSupported(videoRenderer.getAdData())){
            return null;
        }
        if (progressTimer == null) {
            progressTimer = new ProgressTimer() {
                // Elapsed-realtime of onStart, with 0 meaning not started. Each other callback
                // starts the clock at its own call in that case, so its watched time becomes a
                // negative value clamped to 0.
                private long startTime = 0;

                @Override
                public void onComplete() {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    // The cast truncates the duration in seconds before the multiplication, so
                    // 15.5 s becomes 15000 ms rather than 15500.
                    long totalTime = (long) getVideoDuration() * 1000;
                    // Completion takes wall time since start minus the full duration, clamped at
                    // 0; for example, started 20000 ms ago with a 15000 ms video gives 5000.
                    long watchedTime = SystemClock.elapsedRealtime() - startTime - totalTime;
                    if (watchedTime < 0) watchedTime = 0;
                    VideoReportParams.Builder params = new VideoReportParams.Builder();
                    // A completion report gives both the position and the total as the full
                    // duration.
                    params.setCurrentPosition(totalTime);
                    params.setTotalDuration(totalTime);
                    params.setWatchedTime(watchedTime);
                    params.setStatus(0);
                    params.setFromNative(true);
                    VideoReporter.reportComplete(NativeVideoAdPresenter.this, params);
                }

                @Override
                public String getVideoUrl() {
                    // A URL is returned only when ad data exists, the preload mode is 1 and a
                    // primary video info can be obtained; otherwise the result is null and played
                    // stays as it was.
                    if (videoRenderer.getAdData() == null || videoRenderer.getAdData().getPreloadMode() != 1 || VideoInfoHelper.getOrCreatePrimary(videoRenderer.getAdData()) == null) {
                        return null;
                    }
                    if (!played) {
                        played = true;
                    }
                    return VideoInfoHelper.getVideoUrl(videoRenderer.getAdData());
                }

                @Override
                public void onPlayOver() {
                    // A timed event with the ad's type name, a zero value and no extras goes out
                    // whether or not video info exists.
                    EventReporter.sendTimedMapEvent(videoRenderer.getAdData(), AppUtils.getTypeNameFromAd(videoRenderer.getAdData()),
                            decrypt_string.decrypt(new int[]{60352, 166, 165, 165, 164, 159, 161, 181, 180, 175, 159,
                            176, 172, 161, 185}), 0L, 0, null);
                    // The play-over report needs a primary video info; without one, only the event
                    // above is sent.
                    if (VideoInfoHelper.getOrCreatePrimary(videoRenderer.getAdData()) != null) {
                        // The request built with type 4 carries the ad data and the slot type,
                        // which is 0 when the ad has no slot model.
                        PlayParams playParams = VideoInfoHelper.buildRequest(4,videoRenderer.getAdData());
                        AdData adData = videoRenderer.getAdData();
                        playParams.putExtra(decrypt_string.decrypt(new int[]{1995, 166, 170, 191, 174, 185, 162, 170, 167,
                                148, 166, 174, 191, 170}), adData);
                        AdModel slotModel = videoRenderer.getAdData().getAdModel();
                        Integer refEndReason = slotModel != null ? slotModel.getSlotType() : 0;
                        playParams.putExtra(decrypt_string.decrypt(new int[]{63275, 74, 79, 116, 88, 71, 68, 95}), refEndReason);
                        playParams.setVolume(-1);
                        VideoReporter.reportPlayOver(videoRenderer.getAdData(), NativeVideoAdPresenter.this,playParams);
                    }
                }

                @Override
                public void onStart() {
                    // onStart always resets the clock, so a replay measures from its own start.
                    startTime = SystemClock.elapsedRealtime();
                    VideoReportParams.Builder params = new VideoReportParams.Builder();
                    params.setFirstPlay(true);
                    params.setFromNative(true);
                    VideoReporter.reportStart(NativeVideoAdPresenter.this, params);
                }

                @Override
                public void onPause(long pos) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    // Pause, resume, stop and error compute watched time as wall time since start
                    // minus the given position, clamped at 0; for example, 12000 ms since start at
                    // position 10000 gives 2000.
                    long watchedTime = SystemClock.elapsedRealtime() - startTime - pos;
                    if (watchedTime < 0) watchedTime = 0;
                    VideoReportParams.Builder params = new VideoReportParams.Builder();
                    // Unlike completion, pause reports the player's own position together with the
                    // full duration.
                    params.setCurrentPosition(pos);
                    params.setTotalDuration((long) getVideoDuration() * 1000);
                    params.setWatchedTime(watchedTime);
                    params.setFromNative(true);
                    VideoReporter.reportPause(NativeVideoAdPresenter.this, params);
                }

                @Override
                public void onResume(long pos) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    long watchedTime = SystemClock.elapsedRealtime() - startTime - pos;
                    if (watchedTime < 0) watchedTime = 0;
                    VideoReportParams.Builder params = new VideoReportParams.Builder();
                    params.setCurrentPosition(pos);
                    params.setTotalDuration((long) getVideoDuration() * 1000);
                    params.setWatchedTime(watchedTime);
                    params.setFromNative(true);
                    VideoReporter.reportResume(NativeVideoAdPresenter.this, params);
                }

                @Override
                public void onStop(long pos) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    long totalTime = (long) getVideoDuration() * 1000;
                    long watchedTime = SystemClock.elapsedRealtime() - startTime - pos;
                    if (watchedTime < 0) watchedTime = 0;
                    VideoReportParams.Builder params = new VideoReportParams.Builder();
                    params.setCurrentPosition(pos);
                    params.setTotalDuration(totalTime);
                    params.setWatchedTime(watchedTime);
                    // A stop sets both reason and status to 0.
                    params.setReason(0);
                    params.setStatus(0);
                    params.setFromNative(true);
                    // Casting null to Map binds the call to the reportStop overload that takes a
                    // Map.
                    VideoReporter.reportStop((VideoAd) NativeVideoAdPresenter.this, params, (Map<String, Object>) null);
                }

                @Override
                public void onVideoSize(int currentWidth, int currentHeight) {
                    // Builds the extras from the creative id, width and height, adds the file size
                    // and resolution only when primary video info exists, then posts them as a map
                    // event.
                    Map<String, Object> extra = new HashMap<>();
                    String adId = videoRenderer.getAdData().getCreativeId();
                    extra.put(decrypt_string.decrypt(new int[]{5034, 201, 216, 207, 203, 222, 195, 220, 207, 245, 195,
                            206}), adId);
                    extra.put(decrypt_string.decrypt(new int[]{35952, 21, 2, 2, 31, 2, 47, 19, 31, 20, 21}), currentWidth);
                    extra.put(decrypt_string.decrypt(new int[]{29087, 250, 231, 235, 237, 254, 192, 250, 237, 237, 240,
                            237, 192, 252, 240, 251, 250}), currentHeight);
                    VideoInfo info = VideoInfoHelper.getOrCreatePrimary(videoRenderer.getAdData());
                    if (info != null) {
                        Long videoSize = info.getFileSize();
                        extra.put(decrypt_string.decrypt(new int[]{24936, 30, 1, 12, 13, 7, 55, 27, 1, 18, 13}), videoSize);
                        String videoResolution = info.getResolution();
                        extra.put(decrypt_string.decrypt(new int[]{17177, 111, 112, 125, 124, 118, 70, 107, 124, 106, 118,
                                117, 108, 109, 112, 118, 119}), videoResolution);
                    }
                    EventReporter.postMapEvent(videoRenderer.getAdData(), AppUtils.getTypeNameFromAd(videoRenderer.getAdData()),
                            decrypt_string.decrypt(new int[]{41647, 223, 195, 206, 214, 240, 220, 219, 206, 221, 219,
                            240, 202, 221, 221, 192, 221}), extra);
                }

                @Override
                public void onError(long totalPlayDuration, int width, int height) {
                    if (startTime == 0) {
                        startTime = SystemClock.elapsedRealtime();
                    }
                    long totalTime = (long) getVideoDuration() * 1000;
                    // An error uses the total play duration both as the current position and as
                    // the amount subtracted from wall time, and it also carries the view's width
                    // and height.
                    long watchedTime = SystemClock.elapsedRealtime() - startTime - totalPlayDuration;
                    if (watchedTime < 0) watchedTime = 0;
                    VideoReportParams.Builder params = new VideoReportParams.Builder();
                    params.setWatchedTime(watchedTime);
                    params.setTotalDuration(totalTime);
                    params.setCurrentPosition(totalPlayDuration);
                    params.setWidth(width);
                    params.setHeight(height);
                    params.setFromNative(true);
                    VideoReporter.reportError(NativeVideoAdPresenter.this, params,
                            decrypt_string.decrypt(new int[]{27709, 94, 72, 78, 73, 82, 80, 88, 79, 29, 88, 79, 79, 82,
                            79}));
                }

            };
        }

        return progressTimer;
    }

    @Override
    public double getVideoDuration() {
        // Landing ads report 0.0 seconds, which makes every timer duration 0; other ads take the
        // duration from VideoInfoHelper.
        if (AdLandingUtils.isLandingAd(videoRenderer.getAdData())) {
            return 0.0D;
        }
        return VideoInfoHelper.getDuration(videoRenderer.getAdData());
    }

    public NativeVideoTsView getVideoView() {
        // Returns null both before any view is set and after the weakly held view has been
        // collected.
        if (videoView != null) {
            return videoView.get();
        }

        return null;
    }

    @Override
    public boolean isReady() {
        return played;
    }

    @Override
    public void release() {
        if (videoRenderer != null) {
            videoRenderer.destroy();
        }
    }

    /**
     * Decides whether createRenderView builds a video view at all.
     */
    boolean isVideoAd() {
        return AdData.isVideoLayout(videoRenderer.getAdData());
    }

    @Override
    public int getVideoWidth() {
        try {
            if (videoSize == null) {
                videoSize = getVideoSize();
            }
            // A null size is not cached, so a later call can still pick up a size once the ad data
            // provides one.
            if (videoSize == null || videoSize.length < 2) {
                return 1280;
            }
            return videoSize[0];
        } catch (Throwable e) {
            Logger2.e(decrypt_string.decrypt(new int[]{33930, 222, 222, 204, 239, 239, 238, 203, 238, 195, 231, 250, 230}),
                    decrypt_string.decrypt(new int[]{37369, 158, 156, 141, 184, 157, 175, 144, 156, 142, 174, 144, 157,
                    141, 145, 217, 156, 139, 139, 150, 139}), e);
            return 1280;
        }
    }

    @Override
    public int getVideoHeight() {
        try {
            if (videoSize == null) {
                videoSize = getVideoSize();
            }
            if (videoSize == null || videoSize.length < 2) {
                return 720;
            }
            return videoSize[1];
        } catch (Throwable e) {
            Logger2.e(decrypt_string.decrypt(new int[]{63725, 185, 185, 171, 136, 136, 137, 172, 137, 164, 128, 157, 129}),
                    decrypt_string.decrypt(new int[]{35723, 236, 238, 255, 202, 239, 221, 226, 238, 252, 195, 238, 226,
                    236, 227, 255, 171, 238, 249, 249, 228, 249}), e);
            return 720;
        }
    }

    /**
     * Picks a size source in order: detail-config size for image mode 166 when configured, then
     * the secondary model's resolution when the style flag and alternate video flag are both 1,
     * then the primary model's resolution. It returns null when there is no ad data or no source
     * matches.
     */
    private int[] getVideoSize() {
        if (videoRenderer.getAdData() != null) {
            if (videoRenderer.getAdData().getImageMode() == 166 && AdDetailConfig.isConfigured(videoRenderer.getAdData())) {
                int videoHeight = AdDetailConfig.getHeight(videoRenderer.getAdData());
                int videoWidth = AdDetailConfig.getWidth(videoRenderer.getAdData());
                // The array is ordered width first, matching how getVideoWidth and getVideoHeight
                // index it.
                return new int[]{videoWidth, videoHeight};
            } else if (videoRenderer.getAdData().getStyleFlag() == 1 && videoRenderer.getAdData().getAltVideoFlag() == 1 && VideoInfoHelper.getSecondaryModel(videoRenderer.getAdData()) != null) {
                return VideoInfoHelper.getSecondaryModel(videoRenderer.getAdData()).parseResolution();
            } else if (VideoInfoHelper.getOrCreatePrimary(videoRenderer.getAdData()) != null) {
                return VideoInfoHelper.getOrCreatePrimary(videoRenderer.getAdData()).parseResolution();
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * This and the next three playback callbacks from the video view go unchanged to the play
     * listener, with this presenter as the ad; without a listener they are dropped.
     */
    @Override
    public void onVideoStart() {
        if (playListener != null) {
            playListener.onVideoStart(this);
        }
    }

    @Override
    public void onVideoPause() {
        if (playListener != null) {
            playListener.onVideoPause(this);
        }
    }

    @Override
    public void onVideoResume() {
        if (playListener != null) {
            playListener.onVideoResume(this);
        }
    }

    @Override
    public void onVideoStop() {
        if (playListener != null) {
            playListener.onVideoStop(this);
        }
    }

    @Override
    public Map<String, Object> getExtraParams() {
        Map<String, Object> extra = videoRenderer.getExtraInfo();
        if (videoRenderer.getAdData() == null) {
            return extra;
        }
        if (videoRenderer.getAdData().getLiveInfo() != null) {
            if (extra == null) {
                extra = new HashMap<>();
            }
            extra.put(decrypt_string.decrypt(new int[]{54410, 237, 248, 229, 255, 250, 213, 227, 228, 236, 229}),
                    videoRenderer.getAdData().getLiveInfo().toJson());

            // Live support is true only when the live config state is 2 and the config supports
            // the ad's extra and source type; any exception is printed and leaves that key unset.
            try {
                String ext = videoRenderer.getAdData().getLiveExtra();
                int sourceType = videoRenderer.getAdData().getLiveSourceType();
                extra.put(decrypt_string.decrypt(new int[]{54886, 10, 15, 16, 3, 57, 21, 19, 22, 22, 9, 20, 18,
                        57, 21, 7, 7, 21, 57, 10, 15, 16, 3}),
                        LiveConfig.getInstance().getState() == 2 && LiveConfig.getInstance().isSupported(ext, sourceType));
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }
        }
        // The offset keys apply only to image mode 166 ads that ClickReporter accepts; all other
        // ads return the map as it stands.
        if (videoRenderer.getAdData().getImageMode() != 166) {
            return extra;
        }

        if (!ClickReporter.isReportable(videoRenderer.getAdData())) {
            return extra;
        }

        int left = AdDetailConfig.getLeft(videoRenderer.getAdData());
        int top = AdDetailConfig.getTop(videoRenderer.getAdData());
        if (extra == null) {
            extra = new HashMap<>();
        }

        extra.put(decrypt_string.decrypt(new int[]{25680, 60, 57, 38, 53, 15, 49, 37, 36, 56, 63, 34, 15, 54, 63, 60,
                60, 63, 39, 53, 34, 15, 51, 63, 37, 62, 36}), left);
        extra.put(decrypt_string.decrypt(new int[]{41631, 243, 246, 233, 250, 192, 232, 254, 235, 252, 247, 192, 252,
                240, 234, 241, 235}), top);

        return extra;
    }

    @Override
    public MultiProcessState getState() {
        return multiProcessState;
    }

    public int getSceneType() {
        return sceneType;
    }

    /**
     * Sets play flags by network policy for this scene. Policy 3 disables play. Policy 1 enables
     * it only on Wi-Fi. Policy 2 enables it on 3G, 4G or Wi-Fi. Policy 4 only defers to the slot's
     * own auto-play. Policy 5 enables on Wi-Fi or 4G without touching deferral. Any other value, or an unmet network
     * condition, leaves the controller's defaults.
     */
    private void applyAudioPolicy(int scenes) {
        // Setting auto-play to true, which only policy 4 does, makes createRenderView use the
        // slot's own flag for adType 5; the other branches set it to false or leave it unchanged.
        int policy = SdkSettings.getInstance().getNetworkPolicy(scenes);
        if (3 == policy) {
            videoRenderer.setAutoPlay(false);
            videoRenderer.setDefaultAutoPlay(false);
        } else if (1 == policy && NetworkUtils.isWifi(videoRenderer.getContext())) {
            videoRenderer.setAutoPlay(false);
            videoRenderer.setDefaultAutoPlay(true);
        } else if (2 == policy) {
            if (NetworkUtils.is3G(videoRenderer.getContext()) || NetworkUtils.isWifi(videoRenderer.getContext()) || NetworkUtils.is4G(videoRenderer.getContext())) {
                videoRenderer.setAutoPlay(false);
                videoRenderer.setDefaultAutoPlay(true);
            }
        } else if (4 == policy) {
            videoRenderer.setAutoPlay(true);
        } else if (5 == policy) {
            if (NetworkUtils.isWifi(videoRenderer.getContext()) || NetworkUtils.is4G(videoRenderer.getContext())) {
                videoRenderer.setDefaultAutoPlay(true);
            }
        }
    }

    @Override
    public void setPlayListener(VideoPlayListener videoPlayListener) {
        this.playListener = videoPlayListener;
    }

    @Override
    public void setProgressListener(ProgressListener listener) {
        // The countdown depends on this listener; while it is null, isCountdownEnabled stays
        // false.
        this.progressListener = listener;
    }
    /**
     * Converts progress into whole seconds left, counting toward the end of the video or the
     * mode's cutoff, whichever comes first, and sends only changed values.
     */
    private void updateCountdown(long current, long duration) {
        if (!isCountdownEnabled()) return;
        if (countdownDone) return;

        // countdown mode 1 is capped at 15s, mode 2 at 30s
        long cutoff = 0;
        // Other modes would leave the cutoff at 0, but isCountdownEnabled has already returned
        // false for them.
        int dk = videoRenderer.getAdData().getCountdownMode();

        if (dk == 1) {
            cutoff = 15000;
        } else if (dk == 2) {
            cutoff = 30000;
        }

        int left;

        // For example, mode 1 with duration 10000 and current 3500 gives 6 by integer division,
        // while duration 60000 and current 3500 gives (15000 - 3500) / 1000 = 11.
        if (duration <= cutoff) {
            left = (int) ((duration - current) / 1000);
        } else {
            left = (int) ((cutoff - current) / 1000);
        }

        // Once progress passes the cutoff or the end, the difference turns negative and is clamped
        // to 0.
        if (left < 0) left = 0;

        // Repeated seconds are skipped; because lastSecond starts at 0, a first computed 0 sends
        // nothing and does not end the countdown.
        if (left == lastSecond) return;
        lastSecond = left;

        // Reaching 0 marks the countdown done before the final notification, so 0 is sent once.
        if (lastSecond == 0) countdownDone = true;

        progressListener.onCountdown(lastSecond);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (playListener != null) {
            playListener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onProgressUpdate(long current, long duration) {
        if (playListener != null) {
            playListener.onProgressUpdate(current, duration);
        }

        updateCountdown(current, duration);
    }
    /**
     * Replaces the weak reference without informing the controller or binding the panel, unlike
     * createVideoView.
     */
    public void setVideoView(NativeVideoTsView videoTsView) {
        videoView = new WeakReference<>(videoTsView);
    }

    /**
     * A true argument builds the draw variant. In either case the view is stored weakly, shared
     * with the controller, announced to it, and bound to the panel if a container is already
     * registered.
     */
    public NativeVideoTsView createVideoView(boolean draw) {
        NativeVideoTsView video;
        if (draw) {
            video = new NativeDrawVideoTsView(videoRenderer.getContext(), videoRenderer.getAdData());
        } else {
            video = new NativeVideoTsView(videoRenderer.getContext(), videoRenderer.getAdData(), false, false, AppUtils.getPlatformName(adType), false, false);
        }
        videoView = new WeakReference<>(video);
        videoRenderer.setVideoView(videoView);
        videoRenderer.onVideoViewCreated();
        bindPanelView();
        return video;
    }

    @Override
    public void bindAdView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> videoClickViews, AdInteractionListener listener, AdModel slot) {
        try {
            bindContainer(container, null, clickViews, creativeViews, videoClickViews, null, listener);
            if (slot != null) {
                // The logo is applied only when the source view exists and a logo bitmap is
                // available. A ViewGroup has its children replaced by a 38 dp ImageView, a plain
                // ImageView just gets the bitmap, and other views are only made visible.
                View sourceViewRoot = container.findViewById(slot.getSourceViewId());
                if (sourceViewRoot != null && getAdLogo() != null) {
                    sourceViewRoot.setVisibility(View.VISIBLE);
                    if (sourceViewRoot instanceof ViewGroup) {
                        ((ViewGroup) sourceViewRoot).removeAllViews();
                        ImageView imageView = new ImageView(container.getContext());
                        imageView.setImageBitmap(getAdLogo());
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        ViewGroup.LayoutParams layoutParams = sourceViewRoot.getLayoutParams();
                        layoutParams.width = DisplayUtils.dpToPx(container.getContext(), 38);
                        layoutParams.height = DisplayUtils.dpToPx(container.getContext(), 38);
                        sourceViewRoot.setLayoutParams(layoutParams);
                        ((ViewGroup) sourceViewRoot).addView(imageView, -1, -1);
                    } else if (sourceViewRoot instanceof ImageView) {
                        ((ImageView) sourceViewRoot).setImageBitmap(getAdLogo());
                    }
                }

                // The container id must point at a FrameLayout, or this cast throws and the catch
                // below absorbs it.
                FrameLayout adContainer = (FrameLayout) container.findViewById(slot.getContainerId());
                if (adContainer != null) {
                    View renderView = createRenderView();
                    // Without a render view the container keeps its previous children.
                    if (renderView == null) return;
                    // Detaching first lets a reused video or mall view move into this container;
                    // Android rejects adding a child that already has a parent.
                    DisplayUtils.removeFromParent(renderView);
                    adContainer.removeAllViews();
                    adContainer.addView(renderView, -1, -1);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void bindContainer(ViewGroup registerContainer, List<View> extraViews, List<View> clickViews, List<View> creativeViews, List<View> videoClickViews, View extraView, AdInteractionListener adInteractionListener) {
        this.registerContainer = new WeakReference<>(registerContainer);
        bindPanelView();
        super.bindContainer(registerContainer, extraViews, clickViews, creativeViews, videoClickViews, extraView, adInteractionListener);
    }

    @Override
    public MediationManager createMediationManager() {
        return new MediationNativeManagerDefault();
    }

    @Override
    public View createRenderView() {
        if (videoRenderer.getAdData() == null || videoRenderer.getContext() == null) return null;
        if (LiveTemplateChecker.hasTemplateField(videoRenderer.getAdData())) {
            return getMallView();
        }

        NativeVideoTsView video = null;
        if (isVideoAd()) {
            try {
                if (videoView != null) {
                    NativeVideoTsView originVideo = videoView.get();
                    // Returning the existing view skips the rewiring, the crash reporter update
                    // and startPlay.
                    if (originVideo != null) return originVideo;
                }

                video = createVideoView(false);
                video.setVideoAdClickListenerTTNativeAd(this);
                video.setAdCreativeClickListener(new NativeVideoTsView.OnCreativeClickListener() {
                    @Override
                    public void onCreativeClick(View view, int sourceType) {
                        if (videoRenderer.getRenderer() != null) {
                            videoRenderer.getRenderer().onCreativeClick(view, sourceType);
                        }
                    }
                });
                // The last play time is reset to -1 before the new view starts.
                SdkRuntimeState.getInstance().setLastPlayTime(-1);
                video.setControllerStatusCallBack(new NativeVideoTsView.OnControllerStatusListener() {
                    @Override
                    public void onStatusChanged(boolean isPlaying, long playDuration, long duration, long playProgress, boolean isFirstFrame, boolean isFullscreen) {
                        // Copies each status change into the shared state, so getState readers see
                        // the current playback.
                        MultiProcessState state = multiProcessState;
                        if (state != null) {
                            state.isPlaying = isPlaying;
                            state.playDuration = playDuration;
                            state.duration = duration;
                            state.playProgress = playProgress;
                            state.isFirstFrame = isFirstFrame;
                            state.isFullscreen = isFullscreen;
                        }
                    }
                });
                video.setVideoAdLoadListener(this);
                video.setVideoAdInteractionListener(this);
                // For adType 5, the slot's own flag is used when the controller's auto-play is
                // set, and the controller's default otherwise; other types always use the default.
                if (5 == adType) {
                    boolean isAutoPlay = videoRenderer.isAutoPlay() ? adSlot.isAutoPlay() : videoRenderer.isDefaultAutoPlay();
                    video.setIsAutoPlay(isAutoPlay);
                } else {
                    video.setIsAutoPlay(videoRenderer.isDefaultAutoPlay());
                }
                // Muting is looked up per scene, using the same sceneType as the network policy.
                video.setIsQuiet(SdkSettings.getInstance().isMuted(sceneType));

                AdInteractionCallback callback = videoRenderer.getRenderer().getInteractionCallback();
                // The interaction callback, when present, gets this presenter as its player state.
                if (callback != null) callback.setPlayerState(this);
            } catch (Exception e) {
                // Any setup failure discards the new view, so the method goes on to return null.
                video = null;
            }
        }

        // Crash context is recorded whenever no existing view was reused, including for non-video
        // layouts.
        CrashReporter.getInstance().setAppInfo(videoRenderer.getAdData()).setErrorType(adType).setAppVersion(sceneType);

        // The video layout check runs again here, so non-video layouts fall through to null.
        if (isVideoAd() && video != null && video.startPlay(0, true, false)) {


            return video;
        }

        return null;
    }


    @Override
    public void setDislikeCallback(PlayableListener dislikeCallback) {
        if (videoRenderer != null) {
            videoRenderer.setDislikeCallback(dislikeCallback);
        }
    }

}
