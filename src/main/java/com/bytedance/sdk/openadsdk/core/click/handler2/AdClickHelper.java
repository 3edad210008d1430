/*
 * Shows an ad's feedback tip and reports what the server says about it. show() puts the record's
 * text in a centered toast, sends the record's cache JSON through the ad manager, and calls the
 * listener 500 ms later. A failed request reports event code 4, tells the callback, and retries
 * through requestOnce. A reply is parsed as JSON, checked for a named field, and handed to
 * handleResponse. handleResponse reports an event code and either dismisses the callback or passes
 * it the reply's code.
 */
package com.bytedance.sdk.openadsdk.core.click.handler2;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.openadsdk.core.AdManager2;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdRecord;
import com.bytedance.sdk.openadsdk.core.events.EventReporter;
import com.bytedance.sdk.openadsdk.json.ThreadUtils;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdClickHelper {

    private final AdData adInfo;
    private String adTag;

    /**
     * Starts true and is cleared by the first failed request, so each helper retries at most once,
     * however many times show runs or fails.
     */
    private final AtomicBoolean notHandled = new AtomicBoolean(true);
    private final Context context;

    private Toast toast;
    private ResultCallback callback;

    public AdClickHelper(AdData ad, Context ctx) {
        this.adInfo = ad;
        this.context = ctx;
    }

    private void requestOnce(final AdRecord info) {
        if (notHandled.getAndSet(false))
            requestTip(info);
    }

    private void requestTip(final AdRecord info) {
        if (info == null)
            return;

        try {
            JSONObject object = info.toCacheJson();
            // Each failure path below reports, notifies the callback, then asks requestOnce for
            // the single retry.
            SdkContext.getAdManager().sendRequest(object, new AdManager2.Callback<DownloadResponse>() {
                @Override
                public void onSuccess(final DownloadResponse resp) {
                    if (resp == null) {
                        notifyFailed();
                        requestOnce(info);
                        return;
                    }

                    if (!resp.isSuccessful() || TextUtils.isEmpty(resp.getBody())) {
                        notifyFailed();
                        requestOnce(info);
                        return;
                    }

                    // A body that isn't valid JSON is dropped here, with no failure report and no
                    // callback.
                    try {
                        JSONObject object = new JSONObject(resp.getBody());
                        handleJson(object);
                    } catch (Throwable ignored) {
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    notifyFailed();
                    requestOnce(info);
                }
            });

        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps the reply to one event code: 1 when success is true and the code equals the first key,
     * 2 when success is true and the code equals the second, and 3 when success is false. A
     * success with any other code sends no event. The callback is dismissed only in case 1 and
     * otherwise gets the raw code and flag; for example, success false with any code gives event 3
     * and then onResult(code, false).
     */
    private void handleResponse(JSONObject root) {
        boolean success = root.optBoolean(decrypt_string.decrypt(new int[]{58294, 223, 197, 233, 215, 198, 198, 218, 207, 233, 213, 217, 195, 198, 217, 216}));

        final String code = root.optString(decrypt_string.decrypt(new int[]{18587, 254, 233, 233, 244, 233, 196, 239, 226, 235, 254}));
        String goodKey = decrypt_string.decrypt(new int[]{50551, 4, 2, 20, 20, 18, 4, 4});
        if (success && goodKey.equals(code)) {
            EventReporter.sendCodeEvent(adInfo, adTag, 1);
        } else if (success && decrypt_string.decrypt( new int[]{25250, 202, 195, 209, 253, 195, 210, 210, 206, 203, 199, 198 }).equals(code)) {
            EventReporter.sendCodeEvent(adInfo, adTag, 2);
        } else if (!success) {
            EventReporter.sendCodeEvent(adInfo, adTag, 3);
        }

        if (callback != null) {
            if (success && goodKey.equals(code)) {
                callback.onDismissed();
            } else {
                callback.onResult(code, success);
            }
        }
    }

    public AdClickHelper setAdTag(String tag) {
        this.adTag = tag;
        return this;
    }

    /**
     * The Context argument is not read; only the ad's feedback record decides.
     */
    public static boolean canShowTip(AdData info, Context ctx) {
        AdRecord tipInfo = info != null ? info.getFeedbackInfo() : null;
        return tipInfo != null && tipInfo.isAvailable();
    }

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public static boolean isShowable(AdData adInfo) {
        if (adInfo == null)
            return false;
        AdRecord ad = adInfo.getFeedbackInfo();
        if (ad == null)
            return false;
        // Only levels 0 and 5 count as showable; a missing ad or record gives false.
        return ad.getLevel() == 0 || ad.getLevel() == 5;
    }

    /**
     * Always returns true, and the timeout fires after 500 ms whether or not a reply came. A null
     * ad or record makes both the toast and the request no-ops, but the listener is still called.
     */
    public boolean show(final DelayListener listener) {
        AdRecord tipInfo = adInfo != null ? adInfo.getFeedbackInfo() : null;

        showToast(tipInfo);

        requestTip(tipInfo);

        AppHandler.getHandler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null)
                            listener.onTimeout();
                    }
                },
                500
        );

        return true;
    }

    private void showToast(AdRecord tipInfo) {
        // The record's target URL string is used as the toast text; nothing is shown when it is
        // empty.
        if (tipInfo != null && !TextUtils.isEmpty(tipInfo.getTargetUrl())) {
            final String message = tipInfo.getTargetUrl();
            ThreadUtils.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Built and shown on the UI thread, and the Toast is kept in the
                                // field; any exception is only printed.
                                toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    }
            );
        }
    }

    /**
     * Reports event code 4 and gives the callback a fixed code with success false; it does not
     * retry by itself.
     */
    private void notifyFailed() {
        EventReporter.sendCodeEvent(adInfo, adTag, 4);
        if (callback != null)
            callback.onResult(decrypt_string.decrypt(new int[]{ 16403, 125, 118, 103, 76, 117, 114, 122, 127 }), false);
    }

    /**
     * Only replies that carry the named field are handled; others are ignored with no callback. An
     * exception thrown while handling, including one from the callback, becomes a failure report.
     */
    private void handleJson(JSONObject root) {
        String fname = decrypt_string.decrypt(new int[]{19981, 100, 126, 82, 108, 125, 125, 97, 116, 82, 110, 98, 120, 125, 98, 99});
        try {
            if (root.has(fname)) {
                handleResponse(root);
            }
        } catch (Throwable throwable) {
            notifyFailed();
        }
    }

    /**
     * onDismissed fires only for a successful reply with the matching code; onResult carries every
     * other outcome, including request failures.
     */
    public interface ResultCallback {
        void onDismissed();

        void onResult(String code, boolean success);
    }

    public interface DelayListener {
        void onTimeout();
    }
}
