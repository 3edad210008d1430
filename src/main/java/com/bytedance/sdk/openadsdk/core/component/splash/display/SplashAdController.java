/*
 * Loads one splash ad's data into a TsView, sends its show event and clicks, runs its countdown
 * and skip button, and can later put a card view built by DownloadGlobals in the splash view's
 * place. loadAd must run first: it sets the context, ad data and view that every later step reads,
 * and it reports failure through the SplashCallback. An EmptyView child signals when the ad is
 * shown, which starts the show event, countdown and lifecycle callbacks. showAd then picks a touch
 * or helper style for the card, and showCard moves that card into the splash view's parent. A
 * main-looper handler counts seconds for the card and calls release2 on timeout, while the
 * destroyPending and releaseDeferred flags decide whether show or release drops the lifecycle
 * listener.
 */
package com.bytedance.sdk.openadsdk.core.component.splash.display;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.component.utils.AbstractExecutor;
import com.bytedance.sdk.component.utils.DrawableUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.bridge.ad.base.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.bridge.ad.listener.AdCallback;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.callback.splash.api.events.SplashEventListener;
import com.bytedance.sdk.openadsdk.callback.splash.api.events.SplashInteractionListener;
import com.bytedance.sdk.openadsdk.callback.splash.api.events.SplashLifecycleListener;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.EmptyView;
import com.bytedance.sdk.openadsdk.core.JsonParser;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.click.PlayableWebView;
import com.bytedance.sdk.openadsdk.core.click.interceptor.ClickHandlerBase;
import com.bytedance.sdk.openadsdk.core.component.splash.DownloadGlobals;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashClickBarBtn;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashCleaner;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashHelper;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashState;
import com.bytedance.sdk.openadsdk.core.component.splash.SplashTouchHelper;
import com.bytedance.sdk.openadsdk.core.component.splash.TsView;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountDownView;
import com.bytedance.sdk.openadsdk.core.component.splash.countdown.CountdownListener;
import com.bytedance.sdk.openadsdk.core.component.splash.control.SplashCallback;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.Constants;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.LoadRequest;
import com.bytedance.sdk.openadsdk.core.component.splash.model.SplashAdInfo;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashMaterial;
import com.bytedance.sdk.openadsdk.core.component.splash.load.model.SplashResult;
import com.bytedance.sdk.openadsdk.core.config.AdConfigUtils;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdStyleConfig;
import com.bytedance.sdk.openadsdk.core.config.ClickArea;
import com.bytedance.sdk.openadsdk.core.config.ImageInfo;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DisplayUtils;
import com.bytedance.sdk.openadsdk.core.device.TrackingUrlSender;
import com.bytedance.sdk.openadsdk.core.pm.DownloadTaskManager.ProgressStats;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.frequency.AdRequestGate;
import com.bytedance.sdk.openadsdk.core.log.LogController;
import com.bytedance.sdk.openadsdk.core.media.image.ImageLoader;
import com.bytedance.sdk.openadsdk.core.click.ControllerFactory;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent;
import com.bytedance.sdk.openadsdk.core.click.handler.AbstractDownloadBridge;
import com.bytedance.sdk.openadsdk.core.download.event.listener.EventStateListener;
import com.bytedance.sdk.openadsdk.core.report.event.status.ReportState;
import com.bytedance.sdk.openadsdk.core.video.nativevideo.NativeVideoController;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.bytedance.sdk.openadsdk.mediation.MediationSplashManagerDefault;
import com.bytedance.sdk.openadsdk.mediation.api.manager.splash.base.SplashManager;
import com.common.decrypt_string;
import com.xiaomi.ad.mediation.sdk.b;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开屏广告。
 */
public class SplashAdController extends AdMaterialInfo implements AbstractExecutor.ExecutorListener, TsView.AttachedToWindowListener {
    /**
     * Shared by every instance. logAdShow writes the current request id into it, and finishAdShow
     * reads a value back from it to decide whether to invalidate the load.
     */
    private static CacheStore sCacheStore = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{53530,110,110,69,119,123,110,127,104,115,123,118,87,127,110,123}));
    private AdModel adSlot;
    private SplashInteractionListener interactionListener;
    protected AdData adInfo;
    /**
     * Stays -1 until set. setupViews copies it into extras, and showAd passes it to the renderer's
     * bind.
     */
    protected int adStyle = -1;
    protected final Map<String, Object> extras = new HashMap<>();
    private Context context;
    private String codeId;
    protected View.OnTouchListener slideTouchListener;

    /**
     * Stays null until setEcpm is called and is passed as is with the show event, so a null
     * reaches sendAdShowEventAsync when no price was set.
     */
    private Double ecpm = null;
    /**
     * One-shot guards: reportPrice and reportPriceDetail each send at most once per controller,
     * independently of each other.
     */
    private boolean ecpmSent = false;
    private boolean ecpmDetailSent = false;

    /**
     * Set when the ad closes by skip or countdown. From then on, clickManager drops clicks coming
     * from a SplashClickBarBtn.
     */
    protected boolean forceClosed = false;
    /**
     * Set by hideSkipButton. While it is true, neither countdown starter runs, so the countdown
     * never closes the ad.
     */
    private boolean skipped;
    /**
     * Defaults to 3. initSplashView replaces it with the ad's countdown time when that time is
     * positive, and skip sets it to 0.
     */
    private int countdownSeconds = 3;
    protected SplashAdInfo loadResult;
    /**
     * Main-looper handler that feeds handleMessage. Message 1 is a one-second tick, and message 2
     * ends the card wait and calls release2.
     */
    private final AbstractExecutor handler = new AbstractExecutor(Looper.getMainLooper(), this);
    /**
     * Refreshed from splashSource in isInteractionReady and handed to adRenderer.attach. It keeps
     * its last value when splashSource is null.
     */
    private ImageLoader templateInfo;
    protected ImageLoader playConfig;
    protected boolean destroyed;
    protected PlayableWebView clickManager;
    /**
     * Set once the EmptyView reports the ad as shown.
     */
    protected AtomicBoolean clickedOnce;
    protected TsView splashView;
    protected boolean canShow;
    protected NativeVideoController nativeVideoController;

    /**
     * Raw pixel y positions of the current slide gesture, compared on ACTION_UP in
     * setupSlideUpTouch's listener.
     */
    private float touchStartY;
    private float touchEndY;

    protected Constants splashSource;
    private SplashCallback<SplashResult, SplashAdInfo> loadCallback;
    protected SplashAdListener listener;
    private SplashEventListener splashEventListener;
    private DownloadGlobals adRenderer;
    protected boolean renderReady;
    /**
     * A soft reference, so the garbage collector may clear the caller's download listener under
     * memory pressure. Every use checks get() for null.
     */
    protected SoftReference<DownloadEvent> adListenerRef;

    private SplashHelper splashHelper;
    private SplashTouchHelper splashTouchHelper;

    /**
     * Guards release2 so its teardown runs once.
     */
    private boolean released;

    /**
     * Set by attachToContainer. release2 only tears down after it is true.
     */
    private boolean containerAdded;
    /**
     * Set 100 ms after a click. It blocks showAd's touch branch and makes isInteractionReady false
     * from then on.
     */
    protected boolean delayFinished;
    protected boolean skipPressed;
    protected boolean forceReleaseVideo;
    /**
     * Time of the show in ms. It is 0 until onShow and is used for the duration events.
     */
    protected long touchTime;
    protected Map<String, Object> clickParams;
    private Activity activity;
    protected AdInteractionCallback mediaController;

    /**
     * Set when the renderer reports finish. It suppresses the timeout event in handleMessage.
     */
    private boolean timeUp;
    /**
     * Seconds counted by message 1, and the limit that triggers message 2. The limit stays 5
     * unless startTimer gives a positive value.
     */
    private long elapsedSeconds;
    private long maxWaitSeconds;
    protected SplashMaterial adConfig;

    protected AtomicBoolean initialized = new AtomicBoolean(false);

    protected AtomicBoolean countdownStarted = new AtomicBoolean(false);

    /**
     * Set at the end of onShow. onViewAttached restarts the countdown only once this is true.
     */
    protected AtomicBoolean showSucceeded = new AtomicBoolean(false);

    protected boolean hasVideo;

    private boolean voiceOn;

    /**
     * One-shot guard: finishAdShow invalidates the load at most once.
     */
    protected AtomicBoolean reported = new AtomicBoolean(false);

    /**
     * destroyPending and releaseDeferred form a handshake between showing and releasing. The first
     * event only sets its own flag; the second sees the other flag and drops lifecycleListener.
     * Example: release2 before onShow sets releaseDeferred, so onShow still calls the listener's
     * onShow and then clears it.
     */
    protected AtomicBoolean destroyPending = new AtomicBoolean(false);

    protected AtomicBoolean releaseDeferred = new AtomicBoolean(false);

    /**
     * Copied from the load request in loadAd.
     */
    protected AtomicBoolean cacheAd = new AtomicBoolean(false);
    protected SplashLifecycleListener lifecycleListener;

    /**
     * Both helpers exist from construction, so setInteractionListener and setEventListener can
     * forward to them before loading. release2 later nulls them.
     */
    public SplashAdController() {
        elapsedSeconds = 0;
        maxWaitSeconds = 5;
        voiceOn = true;
        skipPressed = false;
        clickParams = new HashMap<>();
        delayFinished = false;
        forceReleaseVideo = false;
        touchTime = 0L;
    
        clickedOnce = new AtomicBoolean(false);
        canShow = true;
        splashHelper = new SplashHelper();
        splashTouchHelper = new SplashTouchHelper();
    }

    /**
     * Tears down once the card has been placed in a container. Before that, it only clears
     * canShow, which makes isInteractionReady false for dynamic templates, and it leaves the
     * helpers alive so a later call can still release. The splash state is written false first on
     * every path.
     */
    protected void release2() {
        saveSplashState(false);

        if (!containerAdded) {
            canShow = false;
            return;
        }

        if (released) {
            return;
        }
        released = true;
        if (splashTouchHelper != null) {
            splashTouchHelper.release();
            splashTouchHelper = null;
        }
        if (splashHelper != null) {
            splashHelper.release();
            splashHelper = null;
        }
        if (nativeVideoController != null) {
            nativeVideoController.release();
        }
        if (destroyPending.get()) {
            lifecycleListener = null;
        } else {
            releaseDeferred.set(true);
        }

        // Dropping these references lets the media controller and host Activity be collected.
        // After this, destroy no longer finds a media controller to release.
        mediaController = null;
        activity = null;
    }

    /**
     * True only while the card is enabled for this ad and no click delay, skip press or destroy
     * has happened. It gates the touch style in showAd.
     */
    private boolean canShowSplash() {
        return (AdConfigUtils.isCardEnabled(adInfo) && (!delayFinished)
                && (!skipPressed) && (!destroyed));
    }

    /**
     * Builds a fresh renderer on every call and binds it to one of two interaction helpers. The
     * touch helper wins when it is unconsumed and canShowSplash holds; otherwise the splash helper
     * is used if isInteractionReady holds. If neither holds, this call leaves renderReady
     * unchanged, so getCardView and showCard depend on an earlier successful call.
     */
    private void showAd() {
        // Reset so a timeout of the new card can still send its event in handleMessage.
        timeUp = false;
        adRenderer = new DownloadGlobals();
        adRenderer.init(context, adInfo);

        boolean shouldShowTouch = splashTouchHelper != null && !splashTouchHelper.isConsumed() && canShowSplash();
        boolean shouldShowHelper = splashHelper != null && isInteractionReady();

        if (shouldShowTouch) {
            // A null listener is passed when none was registered or when the soft reference has
            // been cleared.
            if (adListenerRef == null) {
                adRenderer.bind(codeId, adStyle, splashTouchHelper, null);
            } else {
                adRenderer.bind(codeId, adStyle, splashTouchHelper, adListenerRef.get());
            }
            renderReady = true;
            // Style 2 marks the touch-helper card; the other branch uses style 1.
            adRenderer.setStyle(2);
            if (splashTouchHelper != null) {
                splashTouchHelper.attach(this);
            }
            // Only one helper stays active: this branch disables the splash helper, and the other
            // branch resets the touch helper.
            if (splashHelper != null) {
                splashHelper.disable();
            }
        } else if (shouldShowHelper) {
            // Writes true to the splash state only for the helper card; release2 and loadAd write
            // false.
            saveSplashState(true);

            if (adListenerRef == null) {
                adRenderer.bind(codeId, adStyle, splashHelper, null);
            } else {
                adRenderer.bind(codeId, adStyle, splashHelper, adListenerRef.get());
            }
            renderReady = true;
            adRenderer.setStyle(1);

            if (splashHelper != null) {
                splashHelper.attach(this);
            }
            if (splashTouchHelper != null) {
                splashTouchHelper.reset();
            }
        }
    }

    /**
     * Compares this ad's request id with a value kept in sCacheStore under a key made of a fixed
     * prefix plus the ad key. On a match, it marks reported, logs, clears the slot's splash data
     * through SplashCleaner and tells the load callback the result is invalidated. On an empty or
     * different value nothing changes, and a later call checks again.
     */
    protected void finishAdShow() {
        if (reported.get()) {
            return;
        }

        String impressionKey = sCacheStore.getString(decrypt_string.decrypt(new int[]{46737,255,244,229,206,240,245,206,226,240,231,244,206,226,228,242,242,244,226,226}) + adInfo.getAdKey(), decrypt_string.decrypt(new int[]{51450}));

        if (!TextUtils.isEmpty(impressionKey) && impressionKey.equals(adInfo.getRequestId())) {
            reported.set(true);
            String logMessage = decrypt_string.decrypt(new int[]{22244,76279,69052,150,129,149,173,128,222,196,196}) + impressionKey;
            LogController.logVerbose(decrypt_string.decrypt(new int[]{15459,15,18,14,23}), logMessage);

            SplashCleaner.clean(context, adSlot);
            if (loadCallback != null) {
                loadCallback.onInvalidated();
            }
        }
    }

    @Override
    public int getAdMaterialType() {
        // Returns -1 before loadAd has set adInfo, or when loading failed early.
        return adInfo == null ? -1 : adInfo.getMaterialType();
    }

    /**
     * Interaction type 0 is treated as fixed-click mode and never qualifies. Dynamic templates
     * also need canShow and no click delay yet; other ads need a video layout and a template from
     * the splash source. Example: a non-dynamic video-layout ad with interaction type 2 and a
     * template qualifies until the after-click delay sets delayFinished.
     */
    protected boolean isInteractionReady() {
        if (adInfo == null) {
            return false;
        }
        boolean isFixClickMode = adInfo.getInteractionType() == 0;
        if (adInfo.isDynamicTemplate()) {
            return canShow && !delayFinished && !isFixClickMode;
        }
        if (splashSource != null) {
            templateInfo = splashSource.getTemplateInfo();
        }
        boolean isTemplateReady = templateInfo != null;
        return AdData.isVideoLayout(adInfo) && !delayFinished && !isFixClickMode && isTemplateReady;
    }

    @Override
    public void triggerShowAd() {
        // Lets the caller build the card directly, under the same helper rules used after skip or
        // countdown.
        showAd();
    }

    @Override
    public int[] getSplashCardSize() {
        return AdConfigUtils.getSplashSize(adInfo);
    }

    @Override
    public SplashManager getMediationManager() {
        // Returns a new default manager on every call; no state is kept.
        return new MediationSplashManagerDefault();
    }

    @Override
    public ValueSet values() {
        return b.a(super.values())
                .a(1, SdkConstants.PROTO_VALUE).b();
    }

    @Override
    public void hideSkipButton() {
        // The view is only changed if it already exists; the flag is read again whenever a
        // countdown would start.
        skipped = true;
        if (splashView != null) {
            splashView.setSkipIconVisibility(View.GONE);
        }
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        if (adInfo != null) {
            // Element 0 of the materials is read as the main image when the list is not empty.
            // The URL is written into the map returned by getExtraMap, and that same map is
            // returned.
            if (adInfo.getImageList().isEmpty()) {
                return adInfo.getExtraMap();
            }
            ImageInfo mainImage = adInfo.getImageList().get(0);

            // Null or invalid first images leave the extra map unchanged.
            if (mainImage == null) {
                return adInfo.getExtraMap();
            }
            if (!mainImage.isValid()) {
                return adInfo.getExtraMap();
            }
            String imageUrl = mainImage.getUrl();
            Map<String, Object> extras = adInfo.getExtraMap();
            extras.put(decrypt_string.decrypt(new int[]{41556,61,57,53,51,49,11,33,38,56}), imageUrl);
            return extras;
        }
        return null;
    }

    /**
     * Called from onShow, so the view gets its material count and the click manager only once the
     * ad is shown. Layout type 1 also gets the slide-up gesture.
     */
    private void bindViewData() {
        if (splashView != null) {
            splashView.setup(adInfo.getMaterialCount(), clickManager);

            if (adInfo.getLayoutType() == 1) {
                setupSlideUpTouch();
            }
        }
    }

    /**
     * Removes only the first EmptyView child, which is the one setupViews added. With no children,
     * nothing happens.
     */
    private void removeEmptyView() {
        if (splashView == null) {
            return;
        }

        if (splashView.getChildCount() <= 0) {
            return;
        }

        for (int i = 0; i < splashView.getChildCount(); i++) {
            View child = splashView.getChildAt(i);

            if (child != null && child instanceof EmptyView) {
                splashView.removeView(child);
                return;
            }
        }
    }

    @Override
    public void destroy() {
        // Releases only the media controller and passes adInfo's unique tag to JsonParser.process;
        // views, timers and helpers are left for release2. setAdCallback passes the same tag
        // together with a callback.
        if (mediaController != null) {
            mediaController.release();
        }

        if (adInfo != null) {
            JsonParser.process(adInfo.getUniqueTag());
        }
    }

    @Override
    public View getCardView() {
        // Null until showAd has bound a renderer, so showAd must run before the card can be
        // fetched.
        if (!renderReady) {
            return null;
        }
        return adRenderer != null ? adRenderer.getView() : null;
    }

    /**
     * Runs 100 ms after a click on the main looper. It first sets delayFinished, so later showAd
     * and isInteractionReady calls decline. It then calls the renderer's afterClick, either at
     * once or, when the static ReportState.pending flag is set, only after the user confirms
     * through the download bridge's event state. If pending is set but the media controller is not
     * an AbstractDownloadBridge, afterClick is not called for that click.
     */
    protected void postDelayedStart() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayFinished = true;

                if (ReportState.pending) {
                    ReportState.pending = false;

                    if (mediaController instanceof AbstractDownloadBridge) {
                        ((AbstractDownloadBridge) mediaController).getEventState().addListener(new EventStateListener() {
                            @Override
                            public void onConfirm() {
                                if (adRenderer != null) {
                                    adRenderer.afterClick();
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                } else {
                    if (adRenderer != null) {
                        adRenderer.afterClick();
                    }
                }
            }
        }, 100);
    }

    /**
     * Runs after a skip or countdown close. It sets the settings state to true and detaches the
     * background/foreground reporter that registerAdListener installed; with no tracker, only the
     * state changes.
     */
    protected void clearAdCache() {
        AdSettings.getInstance().setState(true);
        ActivityLifecycleTracker lifecycleTracker = AdSettings.getInstance().getLifecycleTracker();
        if (lifecycleTracker == null) {
            return;
        }
        lifecycleTracker.setListener(null);
    }

    @Override
    public View getSplashCardView() {
        // Gives the same result as getCardView.
        if (!renderReady) {
            return null;
        }
        return adRenderer != null ? adRenderer.getView() : null;
    }

    @Override
    public void onViewAttached() {
        if (showSucceeded != null && showSucceeded.get()) {
            String logMsg = decrypt_string.decrypt(new int[]{33910,121718,120889,0,31,19,1,71099,122235,120867,130380});
            Logger2.print(logMsg);

            if (splashView != null && splashView.getCountDownView() != null && splashView.getCountDownView().getView() != null) {
                splashView.getCountDownView().getView().setVisibility(View.VISIBLE);
            }
            startCountdownTimer(skipped);
        }
    }

    /**
     * Applies only to render type 5. It builds a listener that calls clickManager.onClick when a
     * gesture starting inside an inset rectangle moves upward by more than a threshold, with all
     * values in dp.
     */
    protected void setupSlideUpTouch() {
        if (adInfo == null) {
            return;
        }
        AdStyleConfig styleConfig = adInfo.getMaterialData();
        if (styleConfig == null) {
            return;
        }
        if (styleConfig.getRenderType() != 5) {
            return;
        }

        // Read from getMaxVideoDuration and used as the minimum upward distance in dp.
        final int flipDistance = styleConfig.getMaxVideoDuration();

        final AdStyleConfig.SizeConfig widthConfig = styleConfig.getSizeConfig();
        slideTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int viewWidth = DisplayUtils.pxToDp(context, view.getWidth());
                int viewHeight = DisplayUtils.pxToDp(context, view.getHeight());
                int touchX = DisplayUtils.pxToDp(context, motionEvent.getX());
                int touchY = DisplayUtils.pxToDp(context, motionEvent.getY());
                // The four size values act as margins from the left, top, right and bottom edges.
                // Example: with margins 20, 100, 20, 100 on a 360x640 dp view, a touch at (180,
                // 320) is valid and one at (10, 320) is not.
                boolean validSlide = touchX >= widthConfig.getMinWidth() &&
                        touchY >= widthConfig.getMaxWidth() &&
                        (viewWidth - touchX) >= widthConfig.getMinHeight() &&
                        (viewHeight - touchY) >= widthConfig.getMaxHeight();
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Returning false on ACTION_DOWN declines the gesture, so Android sends no
                        // further events of that gesture to this listener.
                        if (!validSlide) {
                            return false;
                        }
                        touchStartY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves only record the latest y; validity is not checked again until
                        // ACTION_UP.
                        touchEndY = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (!validSlide) {
                            return false;
                        }
                        touchEndY = motionEvent.getY();
                        // Example: with a threshold of 50 and a finger moving 80 dp up, the delta
                        // is negative and 80 > 50, so a click fires. A downward swipe or a 30 dp
                        // upward swipe does nothing.
                        int distance = DisplayUtils.pxToDp(context, Math.abs(touchEndY - touchStartY));
                        if (touchEndY - touchStartY < 0 && distance > flipDistance) {
                            if (clickManager != null && splashView != null) {
                                clickManager.onClick(splashView, null);
                            }
                        }
                        break;
                }
                // Valid gestures are consumed even when no click results.
                return true;
            }
        };
        if (splashView != null) {
            splashView.setSlideUpTouchListener(slideTouchListener);
        }
    }

    /**
     * Called on show. The installed AdEventReporter reports app background and foreground changes
     * for this ad until clearAdCache removes it.
     */
    private void registerAdListener() {
        AdSettings.getInstance().getLifecycleTracker().setListener(new AdEventReporter(adInfo));
    }

    /**
     * Writes this ad's request id to sCacheStore under a fixed key, then runs the finishAdShow
     * check at once.
     */
    private void logAdShow() {
        String key = adInfo.getRequestId();
        sCacheStore.putString(decrypt_string.decrypt(new int[]{44016,158,149,132,175,145,148,175,145,156,130,149,145,148,137,175,131,152,159,135,158}), key);
        finishAdShow();
    }

    /**
     * Wires the user-facing parts of the TsView: an EmptyView that reports visibility and show,
     * the click manager, and the skip button. It needs splashView and adInfo, which initSplashView
     * sets before calling it.
     */
    private void setupViews() {
        int loadTimeout = adInfo.getTimeout();
        // The ad's timeout goes to the EmptyView, which decides when onShow fires;
        // setNeedCheckingShow below turns that check on.
        EmptyView emptyView = new EmptyView(context, splashView, loadTimeout);
        emptyView.setMaterialMeta(adInfo);
        emptyView.setAdType(3);
        splashView.addView(emptyView);


        emptyView.setCallback(new EmptyView.Callback() {
            // Set on the first onReady or onShow. It is volatile so that its write is seen across
            // threads.
            private volatile boolean mediaInitStarted;

            @Override
            public void onVisibilityChanged(boolean visible) {
                // Media playback follows visibility. Before a media controller exists, nothing
                // happens.
                if (mediaController != null) {
                    if (visible) {
                        mediaController.resume();
                    } else {
                        mediaController.pause();
                    }
                }
            }

            @Override
            public void onReady() {
                ensureMediaController();
            }

            // The first call only starts initialization, and only for material type 4, as a
            // background task through ThreadUtils. Later calls attach the existing controller and
            // rebind the download listener, swallowing any exception. Because initialization runs
            // asynchronously, a later call may still find mediaController null and then does
            // nothing.
            private void ensureMediaController() {
                if (mediaInitStarted) {
                    if (mediaController != null) {
                        try {
                            mediaController.attach();
                            bindDownloadListener(adInfo.getLayoutType() != 1);
                        } catch (Exception e) {
                        }
                    }
                    return;
                }
                mediaInitStarted = true;
                if (adInfo.getMaterialType() == 4) {
                    // The task runs initMediaController off the calling thread, then attaches the
                    // new controller.
                    ThreadUtils.addTask(new NamedRunnable(decrypt_string.decrypt(new int[]{27680,83,80,76,65,83,72,127,82,69,71,73,83,84,69,82,127,68,79,87,78,76,79,65,68})) {
                        @Override
                        public void run() {
                            initMediaController(adInfo.getLayoutType() != 1);
                            if (mediaController != null) {
                                mediaController.attach();
                            }

                            if (mediaController != null && splashView != null && splashView.getParent() != null) {
                                Context context = null;
                                try {
                                    // The host Activity is taken from the splash view's parent
                                    // context. If the cast fails, the context stays null and
                                    // setActivity is skipped.
                                    context = ((View) splashView.getParent()).getContext();
                                } catch (Exception e) {
                                }
                                if (context instanceof Activity) {
                                    mediaController.setActivity((Activity) context);
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onShow(View view) {
                // Runs once the EmptyView judges the ad shown. The show is logged and touchTime
                // set before the show event and duration reports. The countdown starts after the
                // view data is bound and the EmptyView removed. showSucceeded is set last, so
                // onViewAttached only restarts a countdown for a completed show.
                ensureMediaController();

                logAdShow();

                clickedOnce.set(true);
                touchTime = System.currentTimeMillis();

                if (listener != null) {
                    listener.onAdClick();
                }

                if (adInfo != null) {
                    if (adConfig != null) {
                        adInfo.setSourceData(adConfig.getSourceData());
                        // The stored int for this ad key is added to the click parameters only
                        // when the load request supplied a material.
                        clickParams.put(decrypt_string.decrypt(new int[]{34157,14,12,14,5,8,50,25,20,29,8}), SdkContext.getInstance().getIntValue(adInfo.getAdKey()));
                    }
                }

                EventReporter.sendAdShowEventAsync(adInfo, codeId, clickParams, ecpm);
                AdRequestGate.getInstance().updateState();

                bindViewData();

                removeEmptyView();

                startCountdownNotify(skipped);

                if (lifecycleListener != null) {
                    lifecycleListener.onShow(SplashAdController.this);
                }

                if (releaseDeferred.get()) {
                    lifecycleListener = null;
                } else {
                    destroyPending.set(true);
                }

                registerAdListener();

                showSucceeded.set(true);
                if (splashView != null) {
                    splashView.setIsShowSuccess(true);
                }
            }

            @Override
            public void onRemoved() {
            }

        });

        emptyView.setNeedCheckingShow(true);
        extras.put(decrypt_string.decrypt(new int[]{1117,46,45,49,60,46,53,2,46,53,50,42,2,41,36,45,56}), adStyle);
        // Click handling of type 4. Once the ad is closed, clicks from a SplashClickBarBtn are
        // ignored, while other views still pass through.
        clickManager = new PlayableWebView(context, adInfo, codeId, 4) {
            @Override
            public void onClick(View view, ClickArea areainfo) {
                if (view instanceof SplashClickBarBtn) {
                    if (forceClosed) {
                        return;
                    }
                }
                super.onClick(view, areainfo);
            }
        };
        clickManager.getComponent(ClickHandlerBase.class).setAd(adInfo);
        clickManager.getComponent(com.bytedance.sdk.openadsdk.core.yp.p.e.p.class).yp(extras);
        clickManager.setDislikeView(splashView.getDislikeView());

        // On each handled click, sends the duration since show, notifies the lifecycle listener
        // and schedules postDelayedStart.
        clickManager.getComponent(ClickHandlerBase.class).setViewActionListener(new ClickHandlerBase.ViewActionListener() {
            @Override
            public void onReady(View view, int i) {
                EventReporter.sendDurationFromStart(touchTime, adInfo);

                if (lifecycleListener != null) {
                    lifecycleListener.onClick(SplashAdController.this);
                }
                postDelayedStart();
            }
        });

        // Skip first sets skipPressed, which turns off the touch style in showAd, and builds the
        // card unless the ad skips directly. The close with reason 1 and its handshake run only
        // when a lifecycle listener is set. clearAdCache runs last in every case.
        splashView.setSkipListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipPressed = true;

                if (!TextUtils.isEmpty(adInfo.getLogExtra())) {
                    // Sends the time since show in ms, or 0 when no show was recorded, and only
                    // when the ad carries log extra data.
                    EventReporter.sendLongEvent(touchTime > 0 ? System.currentTimeMillis() - touchTime : 0, adInfo);
                }

                if (!AdConfigUtils.isDirectSkip(adInfo)) {
                    showAd();
                }

                EventReporter.sendDurationFromStart(touchTime, adInfo);

                if (lifecycleListener != null) {
                    countdownSeconds = 0;
                    forceClosed = true;
                    lifecycleListener.onClose(SplashAdController.this, 1);

                    if (destroyPending.get()) {
                        lifecycleListener = null;
                    } else {
                        releaseDeferred.set(true);
                    }

                    finishAdShow();
                }

                if (listener != null) {
                    listener.onSkipClick();
                }

                clearAdCache();
            }
        });
    }

    /**
     * Bit 2 of the settings flags picks where the value lives: the in-memory SplashState.sFlag
     * when set, otherwise a persistent store. Example: flags 6 gives 6 & 2 = 2, so memory; flags 5
     * gives 0, so the store. If the store cannot be built, the value is not saved.
     */
    private void saveSplashState(boolean status) {
        boolean useMemoryCache = (AdSettingsManager.getInstance().getFlags() & 2) == 2;

        if (useMemoryCache) {
            SplashState.sFlag.set(status);
        } else {
            CacheStore cacheStore = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{35710,13,14,33,19,11,18,10,23,33,16,31,10,23,8,27,33,8,23,26,27,17,33,26,31,10,31}));
            if (cacheStore != null) {
                cacheStore.putBoolean(decrypt_string.decrypt(new int[]{49872,187,181,169,143,166,185,180,181,191,143,185,163,143,182,191,162,189,143,163,160,188,177,163,184,143,179,188,185,179,187,143,181,169,181}), status);
            }
        }
    }

    /**
     * Creates a new media controller from the factory and makes it the click manager's click
     * listener, so clicks and download events share one controller. initMedia decides whether
     * download progress is also recorded.
     */
    private void initMediaController(boolean initMedia) {
        mediaController = ControllerFactory.create(context, adInfo, codeId);
        bindDownloadListener(initMedia);

        if (clickManager != null) {
            clickManager.getComponent(ClickHandlerBase.class).setClickListener(mediaController);
        }
    }

    /**
     * Applies only to ads with video. A full-screen bridge state of 0 hides the voice button.
     * Otherwise, each click picks the icon from the current voiceOn, flips voiceOn and passes the
     * new value to setMuted. Example: starting from true, the first click sets voiceOn to false
     * and calls setMuted(false).
     */
    private void setupVoiceControl() {
        if (!hasVideo || splashView == null) {
            return;
        }

        boolean noSound = adInfo != null && adInfo.getFullScreenBridge() != null
                && adInfo.getFullScreenBridge().getState() == 0;

        if (noSound) {
            splashView.setVideoViewVisibility(View.GONE);
        } else {
            splashView.setVideoViewVisibility(View.VISIBLE);
            splashView.setVoiceViewListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Drawable icon;
                    if (voiceOn) {
                        icon = DrawableUtils.getDrawable(context, decrypt_string.decrypt(new int[]{11334,50,50,25,53,54,42,39,53,46,25,51,40,43,51,50,35}));
                    } else {
                        icon = DrawableUtils.getDrawable(context, decrypt_string.decrypt(new int[]{7048,252,252,215,251,248,228,233,251,224,215,229,253,252,237}));
                    }

                    splashView.setVoiceViewImageDrawable(icon);
                    voiceOn = !voiceOn;

                    if (nativeVideoController != null) {
                        nativeVideoController.setMuted(voiceOn);
                    }
                }
            });
        }
    }

    /**
     * Returns silently on a null request or callback, so no failure is reported then. The
     * SplashAdInfo is created first so both failure paths can fill it: a missing material or
     * splash source sends slot index 3 and a fixed message to onLoadFail. On success, the view is
     * built and the splash state written false; no success callback is made here.
     */
    protected void loadAd(LoadRequest adRequest, SplashCallback<SplashResult, SplashAdInfo> handler) {
        if (adRequest == null || handler == null) {
            return;
        }

        cacheAd.set(adRequest.isCacheAd());
        this.loadCallback = handler;
        loadResult = new SplashAdInfo();
        loadResult.setShown(adRequest.isCacheAd());
        loadResult.setLoadTime(adRequest.getLoadTime());
        loadResult.setController(SplashAdController.this);
        context = adRequest.getContext();
        codeId = adRequest.getCodeId();
        adConfig = adRequest.getMaterial();

        // force is true, so a source set earlier through setSplashSource is kept rather than
        // replaced by the request's.
        setSplashSource(adRequest.getSource(), true);
        adSlot = adRequest.getAdSlot();

        if (adConfig == null) {
            loadResult.setSlotIndex(3);
            loadResult.setAdId(decrypt_string.decrypt(new int[]{53224,154,141,134,140,141,154,200,155,152,132,137,155,128,200,137,140,200,133,135,140,141,132,200,129,155,200,134,157,132,132}));
            handler.onLoadFail(loadResult);
            return;
        }

        if (splashSource == null) {
            loadResult.setSlotIndex(3);
            loadResult.setAdId(decrypt_string.decrypt(new int[]{5921,83,68,79,69,68,83,1,82,81,77,64,82,73,1,76,64,85,68,83,72,64,77,1,72,82,1,79,84,77,77}));
            handler.onLoadFail(loadResult);
            return;
        }

        adInfo = adConfig.getAdData();
        initSplashView();

        saveSplashState(false);
    }

    /**
     * Moves the renderer's card into the splash view's place. It needs renderReady from showAd,
     * plus the view, ad data and renderer. It runs only once because containerAdded is set before
     * the card view is read, so a null card view also ends all later attempts.
     */
    private void attachToContainer(ViewGroup container) {
        if (!renderReady) {
            return;
        }

        if (splashView == null || adInfo == null || adRenderer == null) {
            return;
        }

        if (containerAdded) {
            return;
        }

        // The parent is read here because splashView may be nulled below.
        ViewParent oldContainer = splashView.getParent();
        containerAdded = true;

        ViewGroup adView = adRenderer.getView();
        if (adView == null) {
            return;
        }

        // The video controller is detached before the views move and may be released further down.
        if (nativeVideoController != null) {
            nativeVideoController.detach();
        }

        // A view can have only one parent, so the card is removed from any current parent before
        // addView.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }

        // The card takes the splash view's place only when the splash view sits in a ViewGroup.
        // splashView is then emptied and nulled, so later view-based calls do nothing.
        if (oldContainer instanceof ViewGroup) {
            ((ViewGroup) oldContainer).addView(adView);
            DisplayUtils.removeFromParent(splashView);
            splashView.removeAllViews();
            splashView = null;
        }

        adView.setOnClickListener(null);
        adView.setOnTouchListener(null);

        // Video is kept for the card unless release is forced or the device runs Android 4.4 (API
        // 19) or older. In those cases it is released, and null is passed to attach.
        if ((forceReleaseVideo || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT)) {
            if (nativeVideoController != null) {
                nativeVideoController.release();
            }
            nativeVideoController = null;
        }

        adRenderer.attach(templateInfo, nativeVideoController, new DownloadGlobals.Callback() {
            @Override
            public Context getActivity() {
                return activity;
            }

            // Restarts the one-second tick. A negative value keeps the current limit and count,
            // zero ends the wait at once, and a positive value becomes the new limit with the
            // count reset. Example: startTimer(3) leads to message 2 about three seconds later.
            @Override
            public void startTimer(long timeoutSeconds) {
                handler.removeMessages(1);

                if (timeoutSeconds < 0) {
                    handler.sendEmptyMessageDelayed(1, 1000);
                } else if (timeoutSeconds == 0) {
                    handler.sendEmptyMessage(2);
                } else {
                    maxWaitSeconds = timeoutSeconds;
                    elapsedSeconds = 0;
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }

            @Override
            public void onFinish() {
                // Marks a normal finish so handleMessage sends no timeout event, then releases.
                timeUp = true;
                release2();
            }

            @Override
            public void stopTimer() {
                handler.removeMessages(1);
            }
        });
    }

    /**
     * Used for a restart after reattach. Its finish path closes with reason 2 and clears state
     * like startCountdownNotify does, but it neither builds the card nor calls the
     * SplashAdListener callbacks.
     */
    private void startCountdownTimer(boolean skipped) {
        if (skipped) {
            return;
        }
        if (splashView == null) {
            return;
        }
        CountDownView countDownView = splashView.getCountDownView();
        if (countDownView != null) {
            countDownView.setCountdownListener(new CountdownListener() {
                @Override
                public void onFinish() {
                    if (splashView != null) {
                        if (splashView.getCountDownView() != null && splashView.getCountDownView().getView() != null) {
                            splashView.getCountDownView().getView().setVisibility(View.GONE);
                        }
                    }
                    EventReporter.sendDurationFromStart(touchTime, adInfo);

                    if (lifecycleListener != null) {
                        forceClosed = true;
                        lifecycleListener.onClose(SplashAdController.this, 2);
                        if (destroyPending.get()) {
                            lifecycleListener = null;
                        } else {
                            releaseDeferred.set(true);
                        }

                        finishAdShow();
                    }

                    clearAdCache();
                }

                @Override
                public void onPause() {
                }

                @Override
                public void onStart() {
                }
            });
            countDownView.start();
        }
    }

    @Override
    public void showCard(final ViewGroup container) {
        attachToContainer(container);
    }

    @Override
    public void setEcpm(Double cpmValue) {
        this.ecpm = cpmValue;
    }

    /**
     * Each event goes first to the caller's listener, if its soft reference still holds. When
     * startDownload is true, it is then recorded in ProgressStats under the creative id with a
     * state code: 1 idle, 2 active, 3 paused, 4 failed, 5 finished, 6 installed.
     */
    private void bindDownloadListener(boolean startDownload) {
        final String trackingId = adInfo.getCreativeId();
        mediaController.setDownloadListener(new DownloadEvent() {
            @Override
            public void onIdle() {
                if (adListenerRef != null && adListenerRef.get() != null) {
                    adListenerRef.get().onIdle();
                }
                if (startDownload) {
                    ProgressStats.recordProgress(trackingId, 1, 0);
                }
            }

            @Override
            public void onDownloadPaused(long i, long j, String str, String str2) {
                if (adListenerRef != null && adListenerRef.get() != null) {
                    adListenerRef.get().onDownloadPaused(i, j, str, str2);
                }
                if (startDownload) {
                    if (i > 0) {
                        // Percent of the total, computed in long before the int cast; example:
                        // total 2000 and current 500 give 25. A total of zero or less skips
                        // recording and avoids division by zero.
                        int percent = (int) (j * 100L / i);
                        ProgressStats.recordProgress(trackingId, 3, percent);
                    }
                }
            }

            @Override
            public void onDownloadActive(long i, long j, String str, String str2) {
                if (adListenerRef != null && adListenerRef.get() != null) {
                    adListenerRef.get().onDownloadActive(i, j, str, str2);
                }
                if (startDownload) {
                    if (i > 0) {
                        int percent = (int) (j * 100L / i);
                        ProgressStats.recordProgress(trackingId, 2, percent);
                    }
                }
            }

            @Override
            public void onDownloadFailed(long i, long j, String str, String str2) {
                if (adListenerRef != null && adListenerRef.get() != null) {
                    adListenerRef.get().onDownloadFailed(i, j, str, str2);
                }
                if (startDownload) {
                    if (i > 0) {
                        int percent = (int) (j * 100L / i);
                        ProgressStats.recordProgress(trackingId, 4, percent);
                    }
                }
            }

            @Override
            public void onDownloadFinished(long j, String str, String str2) {
                if (adListenerRef != null && adListenerRef.get() != null) {
                    adListenerRef.get().onDownloadFinished(j, str, str2);
                }
                if (startDownload) {
                    ProgressStats.recordProgress(trackingId, 5, 100);
                }
            }

            @Override
            public void onInstalled(String str, String str2) {
                if (adListenerRef != null && adListenerRef.get() != null) {
                    adListenerRef.get().onInstalled(str, str2);
                }
                if (startDownload) {
                    ProgressStats.recordProgress(trackingId, 6, 100);
                }
            }
        });
    }

    /**
     * When force is true, an existing source is kept; otherwise the new one replaces it. A null
     * source leaves hasVideo and playConfig as they were. The method is synchronized, so
     * concurrent setters apply one at a time.
     */
    public synchronized void setSplashSource(Constants constants, boolean force) {
        if (splashSource != null && force) {
            return;
        }
        splashSource = constants;
        if (splashSource != null) {
            hasVideo = constants.hasVideo();
            playConfig = splashSource.getPlayConfig();
        }
    }

    /**
     * Builds the TsView and its parts in order. setupViews comes last because it needs the view,
     * voice, countdown and ad data in place. Only ArrayIndexOutOfBoundsException is caught and
     * logged, and splashView may then be only partly set up.
     */
    private void initSplashView() {
        if (adInfo == null) {
            return;
        }

        try {
            forceClosed = false;
            splashView = new TsView(context, codeId, adInfo);
            splashView.setAttachedToWindowListener(this);

            setupVoiceControl();

            splashView.setCountDownViewPosition(adInfo);

            // Media source 0 hides the ad logo; any other value shows it.
            if (adInfo.getMediaSource() == 0) {
                if (splashView != null) {
                    splashView.setAdlogoViewVisibility(View.GONE);
                }
            } else {
                if (splashView != null) {
                    splashView.setAdlogoViewVisibility(View.VISIBLE);
                }
            }

            // A countdown time of zero or less makes the view show 3 seconds, but countdownSeconds
            // itself is not changed in that case.
            if (adInfo.getCountdownTime() <= 0) {
                setCountdownSeconds(3);
            } else {
                countdownSeconds = adInfo.getCountdownTime();
                setCountdownSeconds(countdownSeconds);
            }

            bindAdInfo(adInfo);
            setupViews();
        } catch (ArrayIndexOutOfBoundsException e) {
            String errorMsg = e.getMessage();
            Logger2.log(decrypt_string.decrypt(new int[]{52071,20,5,21}), errorMsg);
        }
    }

    private void setCountdownSeconds(int seconds) {
        if (splashView != null) {
            splashView.setCountDownTime(seconds);
        }
    }

    protected void setSplashListener(SplashAdListener adListener) {
        this.listener = adListener;
    }

    private void bindAdInfo(AdData adInfo) {
        if (adInfo != null) {
            if (splashView != null) {
                splashView.setAdData(adInfo);
            }
        }
    }

    /**
     * Started from onShow. On finish, it hides the countdown, builds the card through showAd,
     * tells SplashAdListener, reports the duration and closes with reason 2 when a lifecycle
     * listener exists. It then always removes the background/foreground reporter. Pause and start
     * events are forwarded to SplashAdListener.
     */
    private void startCountdownNotify(boolean skipped) {

        if (skipped) {
            return;
        }
        if (splashView == null) {
            return;
        }
        CountDownView countDownView = splashView.getCountDownView();
        if (countDownView != null) {
            countDownView.setCountdownListener(new CountdownListener() {
                @Override
                public void onFinish() {
                    if (splashView != null) {
                        if (splashView.getCountDownView() != null) {
                            if (splashView.getCountDownView().getView() != null) {
                                splashView.getCountDownView().getView().setVisibility(View.GONE);
                            }
                        }
                    }
                    showAd();
                    if (listener != null) {
                        listener.onCountdownFinish();
                    }

                    EventReporter.sendDurationFromStart(touchTime, adInfo);

                    if (lifecycleListener != null) {
                        forceClosed = true;
                        lifecycleListener.onClose(SplashAdController.this, 2); // 2表示倒计时结束

                        if (destroyPending.get()) {
                            lifecycleListener = null;
                        } else {
                            releaseDeferred.set(true);
                        }

                        finishAdShow();
                    }

                    clearAdCache();
                }

                @Override
                public void onPause() {
                    if (listener != null) {
                        listener.onCountdownPause();
                    }
                }

                @Override
                public void onStart() {
                    if (listener != null) {
                        listener.onCountdownStart();
                    }
                }
            });
            countDownView.start();
        }
    }

    /**
     * Example with the default limit of 5: each tick adds one, and the fifth tick, about five
     * seconds in, finds 5 >= 5 and sends message 2 instead of another tick. Message 2 sends an
     * event only when the renderer has not finished and the card is enabled, then always calls
     * release2.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                elapsedSeconds++;
                if (elapsedSeconds >= maxWaitSeconds) {
                    handler.sendEmptyMessage(2);
                    break;
                }
                handler.sendEmptyMessageDelayed(1, 1000);
                break;
            case 2:
                if (!timeUp && AdConfigUtils.isCardEnabled(adInfo)) {
                    try {
                        JSONObject data = new JSONObject();
                        data.put(decrypt_string.decrypt(new int[]{2165,6,5,25,20,6,29,42,22,20,7,17,42,22,25,26,6,16,42,1,12,5,16}), 0);
                        EventReporter.sendObjectEvent(adInfo, decrypt_string.decrypt(new int[]{20161,178,177,173,160,178,169,158,160,165}), decrypt_string.decrypt(new int[]{7099,200,203,215,218,200,211,228,216,218,201,223,228,216,215,212,200,222}), data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                release2();
                break;
            default:
                break;
        }
    }

    @Override
    public void setDownloadListener(DownloadEvent downloadListener) {
        // A null listener is ignored, so the previous one stays.
        if (downloadListener == null) {
            return;
        }
        adListenerRef = new SoftReference<>(downloadListener);
    }

    @Override
    public void setInteractionListener(SplashInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
        if (splashTouchHelper != null) {
            splashTouchHelper.setInteractionListener(interactionListener);
        }
    }

    @Override
    public void showCardWithActivity(ViewGroup container, Activity activity) {
        this.activity = activity;
        attachToContainer(container);
    }

    @Override
    public void setEventListener(SplashEventListener listener) {
        this.splashEventListener = listener;
        if (splashHelper != null) {
            splashHelper.setEventListener(listener);
        }
    }

    @Override
    public void setLifecycleListener(SplashLifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    @Override
    public void bindContainer(ViewGroup container) {
    }

    @Override
    public View getExtraView() {
        return null;
    }

    @Override
    public void reportPrice(Double ecpm) {
        if (ecpmSent) {
            return;
        }
        TrackingUrlSender.sendTracking(adInfo, ecpm);
        ecpmSent = true;
    }

    @Override
    public void reportPriceDetail(Double finalECPM, String currency, String bidWinnerId) {
        if (ecpmDetailSent) {
            return;
        }
        TrackingUrlSender.sendTrackingWithParams(adInfo, finalECPM, currency, bidWinnerId);
        ecpmDetailSent = true;
    }

    @Override
    public void setAdCallback(AdCallback callback) {
        if (adInfo != null) {
            JsonParser.process(adInfo.getUniqueTag(), callback);
        }
    }

    /**
     * While registered, reports the current time in ms when the app goes to the background or
     * returns to the foreground. It holds the ad data given at construction.
     */
    public static class AdEventReporter implements ActivityLifecycleTracker.Listener {
        AdData adInfo;

        public AdEventReporter(AdData adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onBackground() {
            EventReporter.sendLongEventSimple(adInfo, decrypt_string.decrypt(new int[]{58348,159,156,128,141,159,132,179,141,136}), decrypt_string.decrypt(new int[]{53369,10,9,21,24,10,17,38,28,23,13,28,11,38,27,24,26,18,30,11,22,12,23,29}), System.currentTimeMillis());
        }

        @Override
        public void onForeground() {
            EventReporter.sendLongEventSimple(adInfo, decrypt_string.decrypt(new int[]{57375,108,111,115,126,108,119,64,126,123}), decrypt_string.decrypt(new int[]{6673,98,97,125,112,98,121,78,116,127,101,116,99,78,119,126,99,116,118,99,126,100,127,117}), System.currentTimeMillis());
        }
    }

    /**
     * Callbacks for the splash owner: onAdClick is called from onShow, the countdown methods from
     * startCountdownNotify's listener, and onSkipClick from the skip button.
     */
    public interface SplashAdListener {

        /**
         * 当开屏广告点击跳过时调用。
         */
        void onSkipClick();

        void onCountdownStart();

        void onCountdownFinish();

        void onCountdownPause();

        void onAdClick();
    }

}
