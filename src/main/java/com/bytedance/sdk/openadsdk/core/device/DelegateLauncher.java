package com.bytedance.sdk.openadsdk.core.device;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.openadsdk.core.activity.base.TTDelegateActivity;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ComplianceInfo;
import com.bytedance.sdk.openadsdk.core.ugeno.template2.RenderCallback;
import com.bytedance.sdk.openadsdk.core.web.launch.WebPageLauncher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts the SDK's invisible delegate page (TTDelegateActivity) for a prompt over whatever is on
 * screen, and keeps each ad's callback until the prompt answers it.
 */
public class DelegateLauncher {

    /** What a prompt answers; each caller overrides the answers its prompt can give. */
    public interface Callback {
        default void onSuccess() {
        }

        default void onFailure() {
        }

        default void onCancel() {
        }

        default void onConfirm() {
        }

        default void onDeny() {
        }

        default void onClose() {
        }
    }

    private static final Map<String, Callback> CALLBACKS = new ConcurrentHashMap<>();
    private static final Map<String, RenderCallback> RENDER_CALLBACKS = new ConcurrentHashMap<>();

    public static void registerCallback(String adId, Callback callback) {
        if (adId == null) {
            return;
        }
        if (callback == null) {
            CALLBACKS.remove(adId);
        } else {
            CALLBACKS.put(adId, callback);
        }
    }

    /** The ad's callback, taken off once its prompt has answered. */
    public static Callback takeCallback(String adId) {
        return adId == null ? null : CALLBACKS.remove(adId);
    }

    /**
     * Asks whether to go on (open the app the ad links to): the positive button answers onSuccess,
     * the negative one or leaving the prompt onCancel.
     */
    public static void startDelegateWithParams(Context context, String adId, String packageName, String message,
                                               String positive, String negative, Callback callback) {
        registerCallback(adId, callback);
        Intent intent = intent(context, TTDelegateActivity.TYPE_CONFIRM, adId);
        intent.putExtra(TTDelegateActivity.EXTRA_PACKAGE, packageName);
        intent.putExtra(TTDelegateActivity.EXTRA_MESSAGE, message);
        intent.putExtra(TTDelegateActivity.EXTRA_POSITIVE, positive);
        intent.putExtra(TTDelegateActivity.EXTRA_NEGATIVE, negative);
        start(context, intent, adId);
    }

    /**
     * The download's compliance dialog: the delegate page shows the ad's app fields (appInfo, a JSON
     * object) over the app config (payload); its button answers onSuccess, leaving it onCancel.
     */
    public static void startActivityAsync(Context context, String adId, String payload, String appInfo,
                                          Callback callback) {
        registerCallback(adId, callback);
        Intent intent = intent(context, TTDelegateActivity.TYPE_COMPLIANCE, adId);
        intent.putExtra(TTDelegateActivity.EXTRA_PAYLOAD, payload);
        intent.putExtra(TTDelegateActivity.EXTRA_APP_INFO, appInfo);
        start(context, intent, adId);
    }

    /**
     * The compliance dialog rendered from the render data the ugeno settings wrote (payloadPath):
     * answered as startActivityAsync's, and renderCallback told how the render ended.
     */
    public static void startUgenoActivity(Context context, String adId, String payloadPath, String appInfo,
                                          Callback callback, RenderCallback renderCallback, AdData ad) {
        registerCallback(adId, callback);
        if (adId != null && renderCallback != null) {
            RENDER_CALLBACKS.put(adId, renderCallback);
        }
        Intent intent = intent(context, TTDelegateActivity.TYPE_COMPLIANCE, adId);
        intent.putExtra(TTDelegateActivity.EXTRA_PAYLOAD_PATH, payloadPath);
        intent.putExtra(TTDelegateActivity.EXTRA_APP_INFO, appInfo);
        start(context, intent, adId);
    }

    /** The render callback of the ad's ugeno dialog, taken off once told. */
    public static RenderCallback takeRenderCallback(String adId) {
        return adId == null ? null : RENDER_CALLBACKS.remove(adId);
    }

    /** Shows the ad's page content (an app's detail, its terms) in the delegate page's popup; the callback hears
     *  the popup's answer. */
    public static void startDelegateWithCallback(Context context, String content, String adId, Callback callback) {
        registerCallback(adId, callback);
        Intent intent = intent(context, TTDelegateActivity.TYPE_POPUP, adId);
        intent.putExtra(TTDelegateActivity.EXTRA_MESSAGE, content);
        start(context, intent, adId);
    }

    public static Intent intent(Context context, int type, String adId) {
        Intent intent = new Intent(context, TTDelegateActivity.class);
        intent.putExtra(TTDelegateActivity.EXTRA_TYPE, type);
        intent.putExtra(TTDelegateActivity.EXTRA_AD_ID, adId);
        return intent;
    }

    /** Starts the page; a start that fails answers the ad's callback onFailure. */
    public static void start(Context context, Intent intent, final String adId) {
        ActivityUtils.startActivity(context, intent, new ActivityUtils.StartCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable e) {
                Callback callback = takeCallback(adId);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /** Opens the ad's detail: its landing page (the ad's target URL) in the SDK's web page. */
    public static void launchAdDetail(Context context, AdData ad) {
        if (context == null || ad == null) {
            return;
        }
        WebPageLauncher launcher = new WebPageLauncher(ad, context, null, 0);
        launcher.setEnableExtras(true);
        launcher.handle(null);
    }

    /** The app-info row's permissions entry: the page that lists what the ad's app asks for. */
    public static void openFallbackPage(Context context, AdData ad, String codeId) {
        ComplianceInfo info = ad.getComplianceInfo();
        if (info != null) {
            TTDelegateActivity.showPermissionPopup(context, codeId, info.getPermissionUrl());
        }
    }

    /** The app-info row's privacy entry: the ad's app's privacy terms. */
    public static void openAdWithFallback(AdData ad, Context context, String codeId) {
        ComplianceInfo info = ad.getComplianceInfo();
        if (info != null) {
            TTDelegateActivity.showPrivacyPopup(context, codeId, info.getPrivacyUrl());
        }
    }

    /** The app-info row's function entry: what the ad's app does. */
    public static void openAdWithCallback(AdData ad, Context context, String codeId) {
        ComplianceInfo info = ad.getComplianceInfo();
        if (info != null) {
            TTDelegateActivity.showFunctionDescPopup(context, codeId, info.getFunctionDescUrl());
        }
    }

    /**
     * The ad page's call to leave for the ad's page URL: the delegate page asks to open it and
     * closes; without a URL nothing opens.
     */
    public static void closeDelegate(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            TTDelegateActivity.openLink(context, url, null);
        }
    }
}
