/*
 * Handles the deep-link part of an ad click using the ad's URL info. tryHandleClick chooses a path
 * by the info's type. In-app opening goes through tryOpenInApp and openAppOrFallback, which asks
 * the server for a deep link and hands it to AppOpener. The server-URL path goes through
 * requestAndOpen, whose ResultListener opens the returned URL with an intent in openUrl. A toast
 * is shown while a request is pending and cancelled on every outcome. The open result is written
 * back to the URL info, and success or failure reaches the caller's OpenCallback.
 */
package com.bytedance.sdk.openadsdk.core.click.handler2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bytedance.sdk.component.utils.ActivityUtils;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.AdManager2;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdUrlInfo;
import com.bytedance.sdk.openadsdk.core.device.AdConditionUtils;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.core.events.ReportDispatcher;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * 处理广告点击时的应用内打开与链接跳转
 */
public class DeepLinkOpener {
    final AdData adModel;
    private final Context context;
    /**
     * Filled lazily from the ad's report bridge on the first tryHandleClick and reused afterwards.
     */
    private AdUrlInfo adInfo;
    private int sourceType;
    String targetUrl;
    /**
     * When false, type-1 URL info never consumes the click.
     */
    boolean fallbackEnabled;
    /**
     * Holds only the most recent toast; showToast cancels the previous one before replacing it.
     */
    Toast toast;

    /**
     * A process-wide flag shared by all instances through its static getter and setter.
     */
    private static volatile boolean sEnabled = false;

    public DeepLinkOpener(final AdData adModel, final Context context) {
        this.adModel = adModel;
        this.context = context;
    }

    public DeepLinkOpener setFallbackEnabled(boolean fallbackEnabled) {
        this.fallbackEnabled = fallbackEnabled;
        return this;
    }

    /**
     * 是否可以应用内打开
     *
     * @param callback 结果回调
     * @return 0不可用，1不支持应用内打开，2应用内打开中
     */
    private int tryOpenInApp(final OpenCallback callback) {
        // Reads the bridge again instead of the cached field, so it works before tryHandleClick
        // caches it.
        if (adModel == null) {
            return 0;
        }
        final AdUrlInfo adInfo = adModel.getReportBridge();
        if (adInfo == null) {
            return 0;
        }

        // Only show type 1 allows in-app opening, and AppOpener must also report itself available;
        // otherwise 1 sends type-2 callers to the server fallback.
        if (adInfo.getShowType() != 1) {
            return 1;
        }
        if (!AppOpener.getInstance().isAvailable()) {
            return 1;
        }
        // Return code 2 means the request has started and its outcome arrives later through the
        // callback.
        final String deepLinkUrl = adInfo.getUrl();
        if (TextUtils.isEmpty(deepLinkUrl)) {
            return 0;
        } else {
            openAppOrFallback(callback, adInfo);
            return 2;
        }
    }

    public static boolean getEnabled() {
        return sEnabled;
    }

    public static void setEnabled(boolean state) {
        sEnabled = state;
    }

    public DeepLinkOpener setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public DeepLinkOpener setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    /**
     * @return 点击是否被消耗
     */
    public boolean tryHandleClick(final OpenCallback callback) {

        // A null result is not cached, so the lookup is retried on the next click.
        if (adInfo == null) {
            adInfo = adModel != null ? adModel.getReportBridge() : null;
        }
        if (adInfo == null) {
            return false;
        }

        // Type 1 consumes the click only when fallback is enabled. Type 2 consumes it while an
        // in-app open or fallback request is running. All other types leave the click unhandled.
        switch (adInfo.getType()) {
            case 1:
                if (fallbackEnabled) {
                    // scheme为空，或已在应用内打开时消耗点击
                    if (TextUtils.isEmpty(adInfo.getSchemeUrl()) || (tryOpenInApp(callback) == 2)) {
                        return true;
                    }
                }
                break;
            case 2:
                // Status 0 falls through to false; 1 uses the server fallback only when a fallback
                // URL is configured.
                int openStatus = tryOpenInApp(callback);
                if (openStatus == 0) {
                    // 应用内不能打开
                } else if (openStatus == 2) {
                    // 应用内打开中
                    return true;
                } else if (openStatus == 1) {
                    // 不支持应用内打开，向服务器请求链接
                    if (TextUtils.isEmpty(adInfo.getFallbackUrl())) {
                        return false;
                    } else {
                        // Uses a 2000 ms timeout and returns true before the server answers, so
                        // the final outcome reaches only the callback.
                        requestAndOpen(callback, adInfo, 2000);
                        return true;
                    }
                }
                break;
            default:
                return false;
        }
        return false;
    }

    /**
     * Posted to the UI thread, and errors are logged rather than thrown, so the click flow is
     * never interrupted.
     */
    private void showToast() {
        // 提示用户
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(context, decrypt_string.decrypt(new int[]{55594, 100953, 99628, 87257, 87622, 99972, 104139, 4, 4, 4}), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } catch (Throwable e) {
                    Logger2.e(decrypt_string.decrypt(new int[]{15525, 209, 202, 196, 214, 209, 133, 192, 215, 215, 202, 215, 159}) + e.getMessage());
                }
            }
        });
    }

    /**
     * Requests mode 1 with a fixed 2000 ms timeout. Only onSuccess is overridden, so errors and an
     * empty deep link both go through ResultListener.onError.
     */
    private void openAppOrFallback(final OpenCallback callback, final AdUrlInfo adExtra) {
        showToast();
        SdkContext.getInstance().requestDeepLink(adExtra,
                adModel.getTargetUrl(), adModel.getLogExtra(), new ResultListener(callback, adExtra, toast) {
                    @Override
                    public void onSuccess(JSONObject jsonResult) {
                        // Both values fall back to empty strings when the keys are missing.
                        String deepLink = jsonResult.optString(decrypt_string.decrypt(new int[]{29929, 156, 154, 140, 155, 167, 136, 132, 140}));
                        String fallbackUrl = jsonResult.optString(decrypt_string.decrypt(new int[]{23239, 183, 166, 179, 175}));
                        if (TextUtils.isEmpty(deepLink)) {
                            // Code 605 sends an empty deep link down the same failure path as a
                            // request error.
                            onError(605, decrypt_string.decrypt(new int[]{28135, 199, 146, 148, 130, 149, 169, 134, 138, 130, 199, 136, 149, 199, 151, 134, 147, 143, 199, 142, 148, 199, 137, 146, 139, 139, 198}));
                            return;
                        }
                        if (toast != null) {
                            toast.cancel();
                        }
                        // From here AppOpener owns the open and reports back through the same
                        // callback.
                        AppOpener.getInstance().openDeepLink(adModel,
                                deepLink, fallbackUrl, callback, targetUrl, fallbackEnabled);
                    }

                }, 1, 2000);
    }

    /**
     * Requests mode 2 and relies on ResultListener.onSuccess to open the returned URL.
     */
    private void requestAndOpen(final OpenCallback callback, final AdUrlInfo adExtra, final long timeout) {
        // 向服务器请求需要打开的链接
        showToast();
        ResultListener listener = new ResultListener(callback, adExtra, toast);
        SdkContext.getInstance().requestDeepLink(adExtra, adModel.getTargetUrl(), adModel.getLogExtra(), listener, 2, timeout);
    }

    /**
     * Keeps the callback, URL info and toast captured when the request starts, so a later
     * showToast does not change which toast this listener cancels.
     */
    public class ResultListener implements AdManager2.Callback<JSONObject> {
        private final OpenCallback callback;
        private final AdUrlInfo adExtra;
        private final Toast toast;

        ResultListener(OpenCallback callback, AdUrlInfo adExtra, Toast toast) {
            this.callback = callback;
            this.adExtra = adExtra;
            this.toast = toast;
        }

        @Override
        public void onError(int code, String message) {
            String desc = decrypt_string.decrypt(new int[]{38680, 127, 125, 108, 79, 125, 123, 112, 121, 108, 84, 113, 118, 115, 56, 126, 121, 113, 116, 125, 124, 34}) + code + decrypt_string.decrypt(new int[]{28912, 220, 208}) + message;
            Logger2.w(decrypt_string.decrypt(new int[]{47328, 183, 133, 131, 136, 129, 148, 163, 140, 137, 131, 139, 168, 129, 142, 132, 140, 133, 146}), desc);
            // Open result 0 marks failure; the toast is cancelled before the caller is told, and a
            // null callback is allowed.
            adExtra.setOpenResult(0);
            if (toast != null) {
                toast.cancel();
            }
            if (callback != null) {
                callback.onFailure();
            }
        }

        @Override
        public void onSuccess(JSONObject jsonResult) {
            // An empty or missing URL is reported as error 605 rather than opened.
            String url = jsonResult.optString(decrypt_string.decrypt(new int[]{10086, 21, 5, 14, 3, 11, 3}));
            if (!TextUtils.isEmpty(url)) {
                openUrl(url, adExtra, callback);
            } else {
                onError(605, decrypt_string.decrypt(new int[]{18519, 119, 36, 52, 63, 50, 58, 50, 119, 62, 36, 119, 57, 34, 59, 59, 118}));
            }
        }
    }

    /**
     * Starts an intent for the URL, then records the outcome on the URL info and notifies the
     * callback.
     */
    private void openUrl(String url, final AdUrlInfo adExtra, final OpenCallback callback) {
        // 通过Intent打开链接
        if (toast != null) {
            toast.cancel();
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(decrypt_string.decrypt(new int[]{2925, 12, 3, 9, 31, 2, 4, 9, 67, 4, 3, 25, 8, 3, 25, 67, 12, 14, 25, 4, 2, 3, 67, 59, 36, 40, 58}));
        intent.setData(uri);
        // A new task is required when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String openResultJsonTag;
        // The event tag is the target URL when the ad condition holds, otherwise the name of the
        // ad type for sourceType.
        if (AdConditionUtils.checkAdCondition(adModel)) {
            openResultJsonTag = targetUrl;
        } else {
            openResultJsonTag = AppUtils.getAdTypeName(sourceType);
        }
        ActivityUtils.startActivity(context, intent, new ActivityUtils.Callback() {
            @Override
            public void onSuccess() {
                // Open result 1 is stored before the events are sent and before the callback runs.
                adExtra.setOpenResult(1);
                EventReporter.sendTypeInfoEvent(adModel, openResultJsonTag, decrypt_string.decrypt(new int[]{63974, 130, 131, 131, 150, 138, 143, 136, 141, 185, 149, 147, 133, 133, 131, 149, 149, 185, 148, 131, 135, 138, 146, 143, 139, 131}));
                EventReporter.sendCommonInfoEvent(adModel, openResultJsonTag, decrypt_string.decrypt(new int[]{52826, 53, 42, 63, 52, 5, 47, 40, 54, 5, 59, 42, 42}), null);
                ReportDispatcher.getInstance().schedule2(adModel, openResultJsonTag, false);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Only the open result and callback are updated on failure; no events are sent.
                adExtra.setOpenResult(0);
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Receives exactly one of the two calls for each started open, from ResultListener or openUrl.
     */
    public interface OpenCallback {
        void onSuccess();

        void onFailure();
    }


}
