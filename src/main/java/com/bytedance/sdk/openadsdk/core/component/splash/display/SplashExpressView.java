/*
 * Shows a splash ad through an express (template-rendered) view and reports load results and
 * clicks back to the caller. The constructor runs on the UI thread: it stores the context, model,
 * slot and countdown, registers this object as its own splash listener, and starts the load. It
 * also builds an interaction manager that can overlay a text button. startExpressShow builds the
 * express view, which is the video variant when hasVideo is set, attaches backup and render
 * listeners, then sets the countdown and renders. Render success hands a SplashResult to the
 * callback. bindContainer and onRenderSuccess meet through the initialized and countdownStarted
 * flags, so the splash view is attached whichever of the two comes last. release2 tears down
 * views, listeners and helpers.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.display;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.component.video.api.controller.VideoController;
import com.bytedance.sdk.component.adexpress.ClickInfo;
import com.bytedance.sdk.component.adexpress.backup.BackupListener;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.click.interceptor.ClickHandlerBase;
import com.bytedance.sdk.openadsdk.core.component.splash.TsView;
import com.bytedance.sdk.openadsdk.core.component.splash.control.SplashCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashResult;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.LoadRequest;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdSlotConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.device.AdConditionUtils;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.multipro.state.MultiProcessState;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressAdInteractionListener;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressClickCreativeListener;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressClickListener;
import com.bytedance.sdk.openadsdk.core.nativeexpress.ExpressEventHelper;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressVideoView;
import com.bytedance.sdk.openadsdk.core.nativeexpress.NativeExpressView;
import com.bytedance.sdk.openadsdk.core.nativeexpress.SplashExpressBackupView;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.InteractCallback;
import com.bytedance.sdk.openadsdk.core.ugeno.component.interact.UgenInteractManager;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashExpressView extends SplashAdController implements VideoController.VideoAdListener, VideoController.VideoAdInteractionListener, SplashAdController.SplashAdListener, MultiProcessState.StateAccessor {
    /**
     * Set only inside the constructor's UI-thread runnable, so it stays null until that runnable
     * has run.
     */
    private Context context2;
    private com.bytedance.sdk.openadsdk.api.slot.AdModel adInfo2;
    private String slotId;
    /**
     * Passed to the express view in canShowSplash, so setCountdownSeconds only takes effect when
     * called before that.
     */
    private int countdownTime;
    /**
     * Held weakly so this object does not keep the host's container alive; addViewToContainer does
     * nothing once it has been cleared.
     */
    private WeakReference<ViewGroup> containerRef;
    /**
     * Created in the constructor runnable, bound to the playable layout on render success and
     * destroyed in release2.
     */
    private UgenInteractManager interactHelper;
    /**
     * Replaced each time setupExpressView runs. It is null before startExpressShow and after
     * release2, which is why every click path checks it first.
     */
    private NativeExpressView expressView;
    /**
     * Set to true only in onRenderSuccess; for layout type 2, onAdClick fills click parameters
     * only after that.
     */
    private final AtomicBoolean expressRendered = new AtomicBoolean(false);

    public SplashExpressView(final Context context, final com.bytedance.sdk.openadsdk.api.slot.AdModel adModel,
                             final String slotId, final int countdownSeconds, final LoadRequest config,
                             final SplashCallback<SplashResult, SplashAdInfo> callback) {
        // Any throwable is caught and logged, leaving the fields unset, so later calls must cope
        // with a null context and interaction manager.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    context2 = context;
                    adInfo2 = adModel;
                    SplashExpressView.this.slotId = slotId;
                    countdownTime = countdownSeconds;
                    // The listener is registered before loadAd is called.
                    setSplashListener(SplashExpressView.this);
                    loadAd(config, callback);
                    // Uses the inherited adInfo field as it stands after loadAd returns.
                    interactHelper = new UgenInteractManager(adInfo, new InteractCallback() {
                        // Adds a clickable text button at the bottom of the container
                        @Override
                        public void onContainerBound(ViewGroup container) {
                            // The button is added only when the splash config for this ad is
                            // enabled; otherwise the container is left untouched.
                            if (!AdSlotConfig.getSplashConfig(adInfo).isEnabled()) return;
                            TextView textView = new TextView(context2);
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            textView.setTextSize(1, 20.0f);
                            // Example: at density 3, 80dp is 240px, so each side margin is 240/3 =
                            // 80px and the top and bottom padding are 240/6 = 40px each.
                            int pad = DisplayUtils.dpToPx(SdkContext.getContext(), 80.0f);
                            textView.setText(decrypt_string.decrypt(
                                    new int[]{55870, 88013, 87378,
                                            89037, 86488, 113403, 82507, 112680, 106770, 103479,
                                            114567, 99498, 110358}));
                            layoutParams.bottomMargin = pad;
                            layoutParams.rightMargin = layoutParams.leftMargin = pad / 3;
                            // Pins the button to the bottom centre above the 80dp margin.
                            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                            // -1 is 0xFFFFFFFF, opaque white.
                            textView.setTextColor(-1);
                            textView.setPadding(0, pad / 6, 0, pad / 6);
                            textView.setGravity(Gravity.CENTER);
                            textView.setLayoutParams(layoutParams);
                            textView.setClickable(true);
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Forwards the tap with action type 2 and an empty ClickInfo;
                                    // ignored when the express view is not built yet or has been
                                    // released.
                                    if (expressView != null) {
                                        final com.bytedance.sdk.openadsdk.core.config.ClickInfo clickBean = new com.bytedance.sdk.openadsdk.core.config.ClickInfo.Builder().build();
                                        expressView.handleClick(v, 2, clickBean);
                                    }
                                }
                            });
                            textView.bringToFront();
                            // addView appends the button as the last child, so it draws above the
                            // container's existing children.
                            container.addView(textView);
                        }

                        @Override
                        public void onClick(View clickView, int actionType,
                                               ClickInfo clickInfo) {
                            // Clicks reported by the interaction manager go through the express
                            // view's own click handling, with the same action type and info.
                            if (expressView != null) {
                                expressView.handleClick(clickView, actionType, clickInfo);
                            }
                        }

                        @Override
                        public VideoController getVideoController() {
                            // No video controller is given to the interaction manager.
                            return null;
                        }

                        @Override
                        public void onClick(View enterView) {
                            // Only notifies the lifecycle listener; no click parameters are filled
                            // on this path.
                            if (lifecycleListener != null) {
                                lifecycleListener.onClick(SplashExpressView.this);
                            }
                        }
                    });
                } catch (Throwable throwable) {
                    // The message may be null when the throwable has none.
                    String errorMsg = throwable.getMessage();
                    Logger2.log(
                            decrypt_string.decrypt(
                                    new int[]{49439, 108, 111, 115, 109, 122, 113, 123, 122, 109}),
                            errorMsg);
                }
            }
        });
    }

    /**
     * Builds the video-capable express view; the first argument is true only for splash type 2.
     * The controller is kept in nativeVideoController only when it is a NativeVideoController, so
     * getState can read it. This object is registered as video listener so that onVideoStart and
     * the other video callbacks reach it.
     */
    private void release() {
        if (adInfo.getSplashType() == 2) {
            expressView = new NativeExpressVideoView(true, context2, adInfo, adInfo2, slotId);
        } else {
            expressView = new NativeExpressVideoView(false, context2, adInfo, adInfo2, slotId);
        }
        if (expressView.getVideoController() instanceof NativeVideoController) {
            nativeVideoController = (NativeVideoController)
                    expressView.getVideoController();
        }
        expressView.setVideoAdListener(this);
        expressView.setVideoAdInteractionListener(this);
    }

    /**
     * Builds the non-video express view with the same splash-type-2 flag; unlike release(), it
     * registers no video listeners.
     */
    private void showAd() {
        if (adInfo.getSplashType() == 2) {
            expressView = new NativeExpressView(true, context2, adInfo, adInfo2, slotId, true);
        } else {
            expressView = new NativeExpressView(false, context2, adInfo, adInfo2, slotId, true);
        }
    }

    /**
     * All four countdown callbacks are empty.
     */
    @Override
    public void onCountdownPause() {
    }

    @Override
    public void onSkipClick() {
    }

    @Override
    public void onCountdownStart() {
    }

    @Override
    public void onCountdownFinish() {
    }

    @Override
    public void onShow() {
        // Clears canShow and reports the time since touchTime. If a listener exists, it closes
        // with code 4 and marks forceClosed. When a destroy is already pending the listener is
        // dropped; otherwise the release is marked deferred.
        canShow = false;
        com.bytedance.sdk.openadsdk.core.events.EventReporter.sendDurationFromStart(touchTime, adInfo);
        if (lifecycleListener != null) {
            forceClosed = true;
            lifecycleListener.onClose(this, 4);
            // the show/close handshake of the parent's other closes, so a later countdown end tells nothing more
            if (destroyPending.get()) {
                lifecycleListener = null;
            } else {
                releaseDeferred.set(true);
            }
            finishAdShow();
        }
        // Runs even when there is no lifecycle listener.
        clearAdCache();
    }

    @Override
    public void release2() {
        // The parent teardown runs first. expressView is then nulled so later click, render and
        // state calls see null and return early.
        super.release2();
        if (expressView != null) {
            expressView.destroy();
        }
        expressView = null;
        listener = null;
        slideTouchListener = null;
        if (extras != null) {
            extras.clear();
        }
        // Removes the children that the interaction manager bound into the playable layout on
        // render success, including any overlay button.
        if (splashView != null && splashView.getEasyPlayableLayout() != null) {
            splashView.getEasyPlayableLayout().removeAllViews();
        }
        if (interactHelper != null) {
            interactHelper.destroy();
        }
        // finishAdShow and clearAdCache are also called from onShow, so either path leaves the
        // show finished and the cache cleared.
        finishAdShow();
        clearAdCache();
    }

    @Override
    public View getAdView() {
        // Returns the inherited splashView, which may be null.
        return splashView;
    }

    @Override
    public void onVideoStart(int position, int duration) {
        // Video start clears canShow the same way onShow does.
        canShow = false;
    }

    @Override
    public boolean isReady() {
        // Always false for this class.
        return false;
    }

    @Override
    public MultiProcessState getState() {
        // Prefers nativeVideoController and falls back to the express view's controller; with
        // neither, it returns a default state with no fields set.
        MultiProcessState state = new MultiProcessState();
        VideoController mediaController =
                nativeVideoController != null ? nativeVideoController
                        : (expressView != null ? expressView.getVideoController() : null);
        if (mediaController == null) {
            return state;
        }
        state.duration = mediaController.getDuration();
        state.loaded = mediaController.isLoaded();
        state.closed = mediaController.isClosed();
        return state;
    }

    @Override
    public void onVideoLoad() {
    }

    /**
     * Does nothing until setupExpressView has built a view; the countdown is set before render so
     * the rendered view uses it.
     */
    public void canShowSplash() {
        if (expressView == null) return;
        expressView.setCountdown(countdownTime);
        expressView.render();
    }

    @Override
    public void onAdClick() {
        // Puts one code under a single key in clickParams. Layout type 2 gives 3, but only after
        // render. Otherwise, with video, it gives 1 for a non-empty video URL and 2 for an empty
        // one. Without video it gives 0. Example: layout 1, hasVideo true, empty URL gives 2.
        // bindAdInfo then always runs unless the early return was taken.
        if (adInfo == null || clickParams == null) return;
        int layoutType = adInfo.getLayoutType();
        String key = decrypt_string.decrypt(
                new int[]{6324, 199, 196, 216, 213, 199, 220, 235, 199, 220, 219,
                        195, 235, 192, 205, 196, 209});
        if (layoutType == 2) {
            if (expressRendered.get()) {
                if (expressView != null) {
                    // Click info is refreshed before the interaction flag and the express event
                    // parameters are copied into clickParams.
                    expressView.updateClickInfo();
                    if (AdConditionUtils.shouldReportInteraction(adInfo)) {
                        clickParams.put(decrypt_string.decrypt(
                                new int[]{52006, 73, 86, 67, 72, 118, 74, 71, 95, 71,
                                        68, 74, 67, 106, 71, 72, 66, 79, 72, 65, 118,
                                        71, 65, 67}),
                                expressView.isInteracted());
                    }
                    ExpressEventHelper.fillParams(clickParams, adInfo, expressView);
                }
                clickParams.put(key, 3);
            }
        } else if (hasVideo) {
            if (TextUtils.isEmpty(VideoInfoHelper.getUrl(adInfo))) {
                clickParams.put(key, 2);
            } else {
                clickParams.put(key, 1);
            }
        } else {
            clickParams.put(key, 0);
        }
        bindAdInfo(adInfo);
    }

    @Override
    public void onProgressUpdate(long position, long duration) {
    }

    /**
     * The config argument is not read here. On a first call where setupExpressView returns early,
     * expressView stays null and canShowSplash does nothing.
     */
    public void startExpressShow(LoadRequest config,
                                 SplashCallback<SplashResult, SplashAdInfo> callback) {
        adStyle = 3;
        setupExpressView(callback);
        canShowSplash();
    }

    public void setCountdownSeconds(int seconds) {
        countdownTime = seconds;
    }

    private void setupExpressView(final SplashCallback<SplashResult, SplashAdInfo> callback) {
        // A null callback or adInfo builds nothing and reports no failure.
        if (callback == null) return;
        if (adInfo == null) return;
        // The destroyed flag is set to true on the video path and false otherwise, before the view
        // is built.
        if (hasVideo) {
            destroyed = true;
            release();
        } else {
            destroyed = false;
            showAd();
        }
        // The controller is set before any callback, so both the failure and the success results
        // carry it.
        loadResult.setController(this);
        if (expressView == null) {
            loadResult.setSlotIndex(3);
            loadResult.setAdId(
                    decrypt_string.decrypt(
                            new int[]{29087, 241, 240, 191, 237, 250, 241, 251, 250, 237,
                                    191, 250, 231, 239, 237, 250, 236, 236}));
            callback.onLoadFail(loadResult);
            return;
        }
        // When express rendering falls back, a SplashExpressBackupView binds into the given backup
        // view, cast to NativeExpressView. It takes over its video controller when that is a
        // NativeVideoController. The method returns true on success, and false on any exception so
        // the fallback counts as failed.
        expressView.setBackupListener(new BackupListener() {
            @Override
            public boolean onBackup(ViewGroup backupView, int errorCode) {
                try {
                    SplashExpressBackupView view = new SplashExpressBackupView(context2);
                    view.bind(playConfig, adInfo, (NativeExpressView) backupView);
                    if (view.getVideoController() instanceof NativeVideoController) {
                        nativeVideoController = (NativeVideoController)
                                view.getVideoController();
                    }
                    view.setVideoAdListener(SplashExpressView.this);
                    // The slide-up touch handling and the splash view refresh run only after
                    // binding succeeded.
                    setupSlideUpTouch();
                    if (splashView != null) {
                        splashView.refresh();
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }
        });
        adStyle = 3;
        expressView.setExpressInteractionListener(new ExpressAdInteractionListener() {
            @Override
            public void onRenderSuccess(View clickView, float xPos, float yPos) {
                // Success needs a non-null view and positive width and height. For example, a
                // width of 0 is reported as a load failure, and the negated comparisons also
                // reject NaN.
                if (clickView == null || !(xPos > 0) || !(yPos > 0)) {
                    loadResult.setSlotIndex(3);
                    loadResult.setAdId(
                            decrypt_string.decrypt(
                                    new int[]{26745, 11, 28, 23, 29, 28, 11, 89, 10,
                                            9, 21, 24, 10, 17, 89, 15, 16, 28, 14,
                                            89, 28, 11, 11, 22, 11}));
                    callback.onLoadFail(loadResult);
                    return;
                }
                // The result wraps the cached ad together with this controller.
                SplashResult contentModel = new SplashResult(cacheAd.get(), SplashExpressView.this);
                // Hides the compliance bar when the express template has none; splashView is used
                // here without a null check.
                if (expressView != null && !expressView.hasComplianceBar()) {
                    splashView.setComplianceBarVisibility(View.GONE);
                }
                contentModel.setHasComplianceBar(expressView.hasComplianceBar());
                // initialized is set before the pending-container check, so a bindContainer that
                // runs after this point attaches directly.
                initialized.set(true);
                splashView.setExpressView(expressView);
                expressRendered.set(true);
                // A container was set before rendering finished; attach to it now
                if (countdownStarted.get()) {
                    addViewToContainer(containerRef);
                    countdownStarted.set(false);
                }
                // Success is reported before the interaction manager is bound to the playable
                // layout and the video container.
                callback.onLoadSuccess(contentModel);
                interactHelper.bind(splashView.getEasyPlayableLayout(),
                        expressView.getVideoContainer());
            }

            @Override
            public void onRenderFail(View clickView, String msg, int type) {
                // The render error text is prefixed and logged, then reported as a load failure
                // with slot index 3.
                msg = decrypt_string.decrypt(
                        new int[]{52502, 121, 120, 68, 115, 120, 114, 115, 100, 80, 119,
                                127, 122, 44}) + msg;
                Logger2.log(
                        decrypt_string.decrypt(
                                new int[]{38662, 117, 118, 106, 103, 117, 110}),
                        msg);
                loadResult.setSlotIndex(3);
                loadResult.setAdId(
                        decrypt_string.decrypt(
                                new int[]{62977, 115, 100, 111, 101, 100, 115, 33, 114,
                                        113, 109, 96, 114, 105, 33, 100, 121, 113, 115,
                                        100, 114, 114, 33, 103, 96, 104, 109}));
                callback.onLoadFail(loadResult);
            }

            @Override
            public void onAdClicked(View animView, int clickedType) {
                // Reports the duration since touchTime, notifies the lifecycle listener, then
                // calls postDelayedStart.
                com.bytedance.sdk.openadsdk.core.events.EventReporter.sendDurationFromStart(touchTime, adInfo);
                if (lifecycleListener != null) {
                    lifecycleListener.onClick(SplashExpressView.this);
                }
                postDelayedStart();
            }
        });
    }

    @Override
    public void bindContainer(ViewGroup container) {
        // A null container is logged and ignored; any earlier container reference is kept.
        if (container == null) {
            Logger2.log(
                    decrypt_string.decrypt(
                            new int[]{42536, 91, 88, 68, 73, 91, 64}),
                    decrypt_string.decrypt(
                            new int[]{48518, 123347, 115900, 123526, 123337, 117506,
                                    124479, 125934, 127883, 81275, 127932, 116732}));
            return;
        }
        // A later call replaces the previous container reference.
        containerRef = new WeakReference<>(container);
        // Attach now if the ad is already rendered, otherwise defer until render success
        if (initialized.get() && splashView != null) {
            addViewToContainer(containerRef);
        } else {
            countdownStarted.set(true);
        }
    }

    /**
     * splashView is detached from its current parent first, because adding a view that already has
     * a parent throws IllegalStateException.
     */
    private void addViewToContainer(final WeakReference<ViewGroup> containerRef) {
        if (containerRef == null) return;
        ViewGroup container = containerRef.get();
        if (container == null) return;
        if (splashView.getParent() != null) {
            ((ViewGroup) splashView.getParent()).removeView(splashView);
        }
        container.addView(splashView);
    }

    /**
     * Builds a click listener and a creative-click listener with the same slot, slot code,
     * inherited mediaController and extras. Only the creative one receives this object as payload.
     * Each call replaces the express view's existing listeners, and this object then becomes
     * mediaController's player state.
     */
    private void bindAdInfo(AdData adInfo) {
        if (expressView == null || adInfo == null) return;
        ExpressClickListener express = new ExpressClickListener(context2, adInfo, slotId, AppUtils.mapTypeToCode(slotId));
        express.setExpressView(expressView);
        express.getComponent(ClickHandlerBase.class).setClickListener(
                mediaController);
        express.getComponent(com.bytedance.sdk.openadsdk.core.yp.p.e.p.class).yp(extras);
        expressView.setClickListener(express);
        ExpressClickCreativeListener creative = new ExpressClickCreativeListener(context2, adInfo, slotId, AppUtils.mapTypeToCode(slotId));
        creative.getComponent(ClickHandlerBase.class).setPayload(this);
        creative.setExpressView(expressView);
        creative.getComponent(ClickHandlerBase.class).setClickListener(mediaController);
        creative.getComponent(com.bytedance.sdk.openadsdk.core.yp.p.e.p.class).yp(extras);
        expressView.setClickCreativeListener(creative);
        if (mediaController != null) {
            mediaController.setPlayerState(this);
        }
    }

    /**
     * The video resume, pause and error callbacks are empty.
     */
    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoPause() {
    }

    @Override
    public void onVideoError() {
    }
}
