/*
 * Handles an ad click by trying to open a deep link in another app, sending report events for each
 * outcome, and otherwise passing the click to the next handler in a chain. handle first tries a
 * per-URL named config through tryPrecheck, then the deep-link params; openUrl signs the link,
 * builds an intent with it as data, and startIntent launches it, with success and failure
 * callbacks that send events and status codes. The setters for url, tracking, fallbackEnabled,
 * interrupted and listener must be called before handle, because every step reads those fields.
 * openAfterDelay watches the lifecycle tracker so that a resume within 3000 ms of the launch shows
 * a confirm dialog through showAppConfirm.
 */
package com.bytedance.sdk.openadsdk.core.clickhandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.ExecutorProvider;
import com.bytedance.sdk.openadsdk.core.SdkConstants;
import com.bytedance.sdk.openadsdk.core.click.handler.chain.AdActionHandler;
import com.bytedance.sdk.openadsdk.core.web.launch.WebPageLauncher;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdExtraInfo;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.config.NamedConfigs;
import com.bytedance.sdk.openadsdk.core.config.PlayConfig;
import com.bytedance.sdk.openadsdk.core.device.ActivityLifecycleTracker;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.device.DelegateLauncher;
import com.bytedance.sdk.openadsdk.core.device.ParamBuilder;
import com.bytedance.sdk.openadsdk.core.device.UrlUtils;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.events.ReportDispatcher;
import com.bytedance.sdk.openadsdk.core.report.dispatch.AdInteractionCallback;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One link in the click-handler chain; it either consumes the click or forwards the same data map
 * to nextHandler.
 */
public class DeepLinkHandler implements AdActionHandler {
    /**
     * Read once in the constructor and may be null, in which case callBridgeCheck returns false
     * and callers send their own events.
     */
    private Bridge bridge;
    private AdData adInfo;
    private String adId;
    /**
     * When true, reportFailure stops after the failure events and sends no type-info label.
     */
    private boolean interrupted;
    /**
     * Selects which success and failure labels are sent, and is passed to schedule2 after a
     * successful start.
     */
    private boolean tracking = false;
    /**
     * Changes which failure events are sent, and makes handle forward any result other than true
     * to nextHandler.
     */
    private boolean fallbackEnabled = false;
    private AdInteractionCallback listener;
    private Context context;
    private String url;
    /**
     * Set once the bridge declines the failure event, so with fallback on reportFailure sends that
     * common-info event at most once per instance.
     */
    private boolean fallbackShown;

    /**
     * May be null, in which case handle returns false wherever it would otherwise forward.
     */
    private AdActionHandler nextHandler;

    /**
     * May be null; getParams then substitutes an empty AdUrlInfo.
     */
    private AdUrlInfo deepLinkParams;

    public DeepLinkHandler(AdActionHandler nextHandler, AdData adInfo, String adId, AdUrlInfo deepLinkParams, Context context) {
        this.nextHandler = nextHandler;
        this.adInfo = adInfo;
        this.adId = adId;
        this.context = context;
        this.deepLinkParams = deepLinkParams;
        // The bridge is captured at construction, so one set on AdSettings later is not seen by
        // this instance.
        this.bridge = AdSettings.getInstance().getHostBridge();
    }

    /**
     * allowChain is true when the failure follows the permission branch of openUrl, and false when
     * the intent was started directly; only fallback with allowChain false sends the first extra
     * event.
     */
    private void reportFailure(boolean allowChain) {
        if (this.fallbackEnabled && !allowChain) {
            EventReporter.sendBasicEvent(adInfo, adId,
                    decrypt_string.decrypt(new int[]{41400, 215, 200, 221, 214, 231, 222, 217, 212, 212, 218, 217, 219,
                    211, 231, 220, 215, 207, 214, 212, 215, 217, 220}));
        }
        // The same event name serves as the bridge type and as the common-info event in both
        // branches below.
        String eventName = decrypt_string.decrypt(new int[]{65422, 225, 254, 235, 224, 209, 232, 239, 226, 226, 236, 239, 237,
                229, 209, 251, 252, 226});
        if (this.fallbackEnabled) {
            EventReporter.sendBasicEvent(adInfo, adId,
                    decrypt_string.decrypt(new int[]{51232, 76, 80, 127, 79, 80, 69, 78, 85, 82, 76, 127, 70, 65, 73,
                    76, 69, 68}));
            // With fallback on, the event is sent locally only if the bridge is absent or answers
            // false, and only the first time.
            if (!fallbackShown) {
                if (!callBridgeCheck(adId, eventName, adInfo)) {
                    fallbackShown = true;
                    EventReporter.sendCommonInfoEvent(adInfo, adId, eventName, null);
                }
            }
        } else {
            EventReporter.sendCommonInfoEvent(adInfo, adId, eventName, null);
        }
        // Interruption suppresses only the label; the events above are already sent.
        if (interrupted) {
            return;
        }
        String label;
        // The fallback-and-tracking combination gets its own label; every other case shares the
        // default one.
        if (this.fallbackEnabled && this.tracking) {
            label = decrypt_string.decrypt(new int[]{63868, 16, 12, 35, 24, 25, 25, 12, 16, 21, 18, 23, 35, 26, 29, 21,
                    16, 35, 14, 25, 29, 16, 8, 21, 17, 25});
        } else {
            label = decrypt_string.decrypt(new int[]{36232, 236, 237, 237, 248, 228, 225, 230, 227, 215, 238, 233, 225,
                    228, 215, 250, 237, 233, 228, 252, 225, 229, 237});
        }
        EventReporter.sendTypeInfoEvent(adInfo, adId, label);
    }

    public void setInterrupted(boolean interrupted) {
        this.interrupted = interrupted;
    }

    public void setFallbackEnabled(boolean fallbackEnabled) {
        this.fallbackEnabled = fallbackEnabled;
    }

    /**
     * Opens the config's title with a WebPageLauncher that has extras enabled, and returns the
     * launcher's own result for an empty data map.
     */
    private boolean openByRequest() {
        String title = NamedConfigs.getTitle(adInfo, url);
        WebPageLauncher launcher = new WebPageLauncher(adInfo, context, adId, AppUtils.mapTypeToCode(adId));
        launcher.setEnableExtras(true);
        launcher.setPageUrl(title);
        return launcher.handle(new HashMap<>());
    }

    /**
     * Returns null when there is no url or no config entry, so handle carries on to the deep-link
     * params. Type 1 goes through openByRequest; any other type treats the title as a deep link
     * through openUrl, which may itself return null.
     */
    private Boolean tryPrecheck() {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (!NamedConfigs.hasEntry(adInfo, url)) {
            return null;
        }
        Boolean checked;
        if (NamedConfigs.getType(adInfo, url) != 1) {
            String title = NamedConfigs.getTitle(adInfo, url);
            checked = openUrl(new HashMap<>(), title);
        } else {
            checked = openByRequest();
        }
        return checked;
    }

    public void setTracking(boolean tracking) {
        this.tracking = tracking;
    }

    public void setListener(AdInteractionCallback listener) {
        this.listener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    private String signUrl(final String url) {
        return UrlUtils.buildDeepLinkUrl(adInfo, url);
    }

    /**
     * Never returns null, so a missing params object reaches handle as an AdUrlInfo whose url is
     * then checked.
     */
    private AdUrlInfo getParams() {
        if (deepLinkParams == null) {
            return new AdUrlInfo();
        }
        return deepLinkParams;
    }

    protected String getScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return decrypt_string.decrypt(new int[]{54821});
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return decrypt_string.decrypt(new int[]{54821});
        }
        if (TextUtils.isEmpty(uri.getScheme())) {
            return decrypt_string.decrypt(new int[]{54821});
        }
        return uri.getScheme().toLowerCase(Locale.US);
    }

    /**
     * Returns null when the signed link is empty or when the permission branch rejects the intent;
     * otherwise it returns what startIntent returns.
     */
    public Boolean openUrl(Map<String, Object> data, String deepLink) {
        deepLink = signUrl(deepLink);
        if (TextUtils.isEmpty(deepLink)) {
            return null;
        }
        // Clears the class-level default url before every launch attempt, including attempts that
        // later fail.
        AdUrlInfo.setDefaultUrl(null);
        Uri url = Uri.parse(deepLink);
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{60543, 30, 17, 27, 13, 16, 22, 27, 81, 22, 17, 11,
                26, 17, 11, 81, 30, 28, 11, 22, 16, 17, 81, 41, 54, 58, 40}));
        intent.setData(url);
        // The scheme is reported before the launch, so it is sent whether or not the start
        // succeeds.
        if (tracking) {
            EventReporter.sendStringValueEvent(adInfo, adId,
                    decrypt_string.decrypt(new int[]{55935, 19, 15, 32, 16, 15, 26, 17, 32, 27, 15, 19}),
                    getScheme(deepLink));
        }
        // In the permission branch the intent is checked by openIntent first. A rejection reports
        // failure with allowChain true and status 1. A pass starts the intent with allowChain
        // true, while the other branch starts it with allowChain false.
        if (AppUtils.shouldRequestPermission(context)) {
            if (AppUtils.openIntent(context, intent)) {
                return startIntent(data, intent, true);
            }
            reportFailure(true);
            reportStatus(1);
            return null;
        }
        return startIntent(data, intent, false);
    }

    /**
     * Does nothing if the ad, context or intent is missing. The package comes from the end-card
     * bean when there is one, and the title form depends on whether that package is empty.
     */
    private void showAppConfirm(final Intent intent) {
        if (adInfo == null || context == null || intent == null) {
            return;
        }
        String pkg = decrypt_string.decrypt(new int[]{39174});
        if (adInfo.getEndCardBean() != null) {
            pkg = adInfo.getEndCardBean().getPackageName();
        }
        String title = TextUtils.isEmpty(pkg)
                ? decrypt_string.decrypt(new int[]{63526, 105993, 109568, 99053, 109397, 105077, 108326, 108210,
                101646})
                : decrypt_string.decrypt(new int[]{29418, 70853, 75468, 67617, 74137, 69817, 77290}) + pkg;
        DelegateLauncher.Callback callback = new DelegateLauncher.Callback() {
            @Override
            public void onSuccess() {
                EventReporter.sendCommonInfoEvent(adInfo, adId,
                        decrypt_string.decrypt(new int[]{45525, 186, 165, 176, 187, 138, 160, 167, 185, 138, 180,
                        165, 165}), null);
                // After the user confirms, the same intent is started a second time, with its own
                // success and failure events.
                ActivityUtils.startActivity(context, intent, new ActivityUtils.ResultListener() {
                    @Override
                    public void onSuccess() {
                        ReportDispatcher.getInstance().schedule2(adInfo, adId, false);
                        EventReporter.sendTypeInfoEvent(adInfo, adId,
                                decrypt_string.decrypt(new int[]{26597, 129, 128, 128, 149, 137, 140, 139, 142, 186,
                                150, 144, 134, 134, 128, 150, 150, 186, 151, 128, 132, 137, 145, 140, 136, 128}));
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        EventReporter.sendTypeInfoEvent(adInfo, adId,
                                decrypt_string.decrypt(new int[]{5355, 143, 142, 142, 155, 135, 130, 133, 128, 180,
                                141, 138, 130, 135, 180, 153, 142, 138, 135, 159, 130, 134, 142}));
                    }
                });
            }

            // Failure and cancel of the dialog send nothing and leave the intent unlaunched.
            @Override
            public void onFailure() {

            }

            @Override
            public void onCancel() {

            }
        };
        DelegateLauncher.startDelegateWithParams(context, adInfo.getCreativeId(), pkg, title,
                decrypt_string.decrypt(new int[]{21136, 75867, 66019, 78019, 69008}),
                decrypt_string.decrypt(new int[]{64527, 93199, 110069}), callback);
    }

    private Boolean startIntent(Map<String, Object> data, final Intent intent, boolean allowChain) {
        // Flags are added and the resume watcher is armed before the start, so a return to the
        // host after leaving is caught.
        AppUtils.addLaunchFlags(intent);
        openAfterDelay(intent);
        String eventName = decrypt_string.decrypt(new int[]{54072, 87, 72, 93, 86, 103, 77, 74, 84, 103, 89, 72, 72});
        if (fallbackEnabled) {
            String bridgeType = decrypt_string.decrypt(new int[]{3682, 13, 18, 7, 12, 61, 4, 3, 14, 14, 0, 3, 1, 9, 61,
                    23, 16, 14});
            // With fallback on, the open event is sent locally only when the bridge does not
            // answer true.
            if (!callBridgeCheck(adId, bridgeType, adInfo)) {
                EventReporter.sendCommonInfoEvent(adInfo, adId, eventName, null);
            }
        } else {
            EventReporter.sendCommonInfoEvent(adInfo, adId, eventName, null);
        }
        // The anonymous listener can only write to a final holder. The method returns the flag as
        // it stands when startActivity returns, which is true only if onSuccess has already run.
        final AtomicBoolean result = new AtomicBoolean(false);
        ActivityUtils.startActivity(context, intent, new ActivityUtils.ResultListener() {
            @Override
            public void onSuccess() {
                result.set(true);
                if (tracking) {
                    EventReporter.sendTypeInfoEvent(adInfo, adId,
                            decrypt_string.decrypt(new int[]{54891, 7, 27, 52, 4, 27, 14, 5, 30, 25, 7}));
                    EventReporter.sendTypeInfoEvent(adInfo, adId,
                            decrypt_string.decrypt(new int[]{40366, 194, 222, 241, 202, 203, 203, 222, 194, 199, 192,
                            197, 241, 221, 219, 205, 205, 203, 221, 221, 241, 220, 203, 207, 194, 218, 199, 195, 203}));
                } else {
                    EventReporter.sendTypeInfoEvent(adInfo, adId,
                            decrypt_string.decrypt(new int[]{61143, 179, 178, 178, 167, 187, 190, 185, 188, 136, 164,
                            162, 180, 180, 178, 164, 164, 136, 165, 178, 182, 187, 163, 190, 186, 178}));
                }
                ReportDispatcher.getInstance().schedule2(adInfo, adId, tracking);
                // Status codes passed here are 0 on success, 1 when openIntent rejects the intent,
                // and 3 when the start fails.
                reportStatus(0);
            }

            @Override
            public void onFailure(Throwable e) {
                result.set(false);
                // The failure path reuses reportFailure with the branch flag chosen in openUrl.
                reportFailure(allowChain);
                reportStatus(3);
            }
        });
        return result.get();
    }

    /**
     * Sends the video-state event only for ads whose render mode is 1; other ads drop the code.
     */
    private void reportStatus(int code) {
        if (adInfo != null && adInfo.getRenderMode() == 1) {
            EventReporter.sendVideoStateEvent(adInfo, adId, 1, 1, code, SdkConstants.isValidSdk());
        }
    }

    /**
     * Packs the ad id, the event type and the ad as JSON into arguments for the host bridge. A
     * true answer tells callers to skip sending the event themselves.
     */
    private boolean callBridgeCheck(String adId, String type, AdData adInfo) {
        if (this.bridge == null) {
            return false;
        }
        ParamBuilder args = new ParamBuilder<>()
                .add(decrypt_string.decrypt(new int[]{59839, 203, 222, 216, 246, 209, 203, 218, 205, 220, 218, 207, 203}),
                        adId)
                .add(decrypt_string.decrypt(new int[]{55493, 169, 164, 167, 160, 169}), type)
                .add(decrypt_string.decrypt(new int[]{27847, 170, 162, 179, 166}), adInfo.toJson().toString());
        return bridge.call(2, com.xiaomi.ad.mediation.sdk.b.a().a(0, args).b(), Boolean.class).booleanValue();
    }

    public void openAfterDelay(final Intent intent) {
        // The start time is taken before the checks, so the 3000 ms window counts from this call.
        final long startTime = System.currentTimeMillis();
        // Only click-through ads with a context and an intent get the resume watcher.
        if (adInfo == null || intent == null || context == null || !adInfo.isClickThrough()) {
            return;
        }
        final ActivityLifecycleTracker tracker = AdSettings.getInstance().getLifecycleTracker();
        if (tracker == null) {
            return;
        }
        tracker.setLifecycleListener(new ActivityLifecycleTracker.LifecycleListener() {
            @Override
            public void onPaused() {
            }

            @Override
            public void onResumed() {
                // A resume 2500 ms after the launch shows the confirm dialog, while one at 3500 ms
                // does not. The listener is cleared either way, so it fires only once.
                if (System.currentTimeMillis() - startTime <= 3000) {
                    showAppConfirm(intent);
                }
                if (tracker != null) {
                    tracker.clearLifecycleListener();
                }
            }

            @Override
            public void onDestroyed() {
            }

            @Override
            public void onCreated() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onStopped() {
            }
        });
    }

    @Override
    public boolean handle(Map<String, Object> data) {
        Boolean cachePolicy = tryPrecheck();
        // Only a true precheck ends handling; false or null carries on to the params.
        if (cachePolicy != null && cachePolicy) {
            return true;
        }
        AdUrlInfo params = getParams();
        if (params == null) {
            params = adInfo.getReportBridge();
        }
        // With no deep-link URL the click goes straight to nextHandler, or gives false without
        // one.
        if (params == null || TextUtils.isEmpty(params.getUrl())) {
            if (this.nextHandler != null) {
                return this.nextHandler.handle(data);
            } else {
                return false;
            }
        }
        String deepLink = params.getUrl();
        Boolean result = openUrl(data, deepLink);
        // For type 2 with a listener and fallback off, a failed or null open is handed to the
        // listener as ready, with skip false, and counts as handled.
        if (params.getType() == 2 && listener != null && !fallbackEnabled && (result == null || !result)) {
            listener.setSkip(false);
            listener.onReady(adInfo, AdData.toJsonSafely(adInfo));
            return true;
        }
        // With fallback off a non-null result is returned as is, and a null result falls through
        // to the last line and gives false.
        if (result != null && !fallbackEnabled) {
            return result;
        } else {
            // With fallback on, any outcome other than true goes to the next handler. A true
            // result returns true at the end.
            if (fallbackEnabled && (result == null || !result)) {
                if (nextHandler != null) {
                    return nextHandler.handle(data);
                } else {
                    return false;
                }
            }
        }
        // Reached with a true result under fallback, or with null without fallback; only true
        // yields true.
        return result != null && result;
    }
}
