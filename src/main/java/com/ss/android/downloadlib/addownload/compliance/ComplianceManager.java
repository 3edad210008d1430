/*
 * Sends one compliance lookup for an ad download by handing the work to ThreadPoolManager. It
 * posts a JSON body through the host's AdTrackConfig and turns the reply into a ComplianceCallback
 * call: onResult with a detail URL, or onRetry on any failure it checks for. Transport errors loop
 * back into the same post with the same address and body, counted by a retry counter that every
 * request on the singleton shares. Each failure kind is logged as its own status number: 401 no
 * track config, 402 retries used up, 403 nonzero response code, 404 empty response, 405 missing
 * detail URL. A missing config or a parse exception ends the request without any callback.
 */
package com.ss.android.downloadlib.addownload.compliance;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.download.api.config.AdTrackConfig;
import com.ss.android.download.api.config.RequestCallback;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.addownload.model.ModelBundle;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.downloadlib.log.DownloadLogger;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Singleton that posts a compliance request for an ad download. It retries on transport errors and
 * reports each outcome as a numbered status event plus a ComplianceCallback callback.
 */
public class ComplianceManager {

    /**
     * Shared by all requests on the singleton; it is reset to 0 on any non-empty reply (before
     * parsing) and after the final retry, while an empty reply leaves it unchanged.
     */
    private final AtomicInteger retryCount = new AtomicInteger(0);

    private ComplianceManager() {
    }

    public static ComplianceManager getInstance() {
        return InstanceHolder.instance;
    }

    public void startRequest(ModelBundle model, ComplianceCallback constants) {
        // Without a config nothing can be posted, so the request ends here with status 401 and the
        // callback is never called.
        if (DownloadGlobals.getAdTrackConfig() == null) {
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{52105, 238, 236, 253, 205, 230, 254, 231, 229, 230, 232, 237, 199, 236, 253, 254, 230, 251, 226, 207, 232, 234, 253, 230, 251, 240, 169, 180, 180, 169, 199, 220, 197, 197}));
            sendStatusEvent(401, model);
            return;
        }
        ThreadPoolManager.getInstance().runTask(new Runnable() {
            @Override
            public void run() {
                // The address is chosen once here and retries reuse it, so the counter test in
                // buildRetryTip only sees whatever count earlier requests left behind.
                sendRequest(model, buildRetryTip(), buildRequestBody(model, true, 4), constants);
            }
        });
    }

    private String buildRetryTip() {
        // Picks one of two base strings by whether the shared counter is below 3, then appends the
        // same fixed path; with the counter at 0, 1 or 2 the first base is used, and at 3 or more
        // the second.
        return (retryCount.get() < 3 ? decrypt_string.decrypt(new int[]{41691, 179, 175, 175, 171, 168, 225, 244, 244, 186, 171, 171, 168, 245, 185, 162, 175, 190, 168, 189, 178, 190, 183, 191, 245, 184, 180, 182}) : decrypt_string.decrypt(new int[]{61273, 49, 45, 45, 41, 42, 99, 118, 118, 56, 41, 41, 42, 119, 59, 32, 45, 60, 42, 63, 48, 60, 53, 61, 116, 59, 119, 58, 54, 52})) + decrypt_string.decrypt(new int[]{17147, 212, 152, 142, 136, 143, 148, 150, 158, 137, 212, 154, 139, 146, 212, 154, 139, 139, 212, 159, 158, 158, 139, 164, 151, 146, 149, 144});
    }

    private void sendRequest(@NonNull final ModelBundle model, String tip, byte[] bodyData, ComplianceCallback listener) {
        AdTrackConfig iTrackConfig = DownloadGlobals.getAdTrackConfig();
        final String url = tip;
        final byte[] body = bodyData;
        final ComplianceCallback callback = listener;
        // Both outcomes route back into this class: a reply goes to handleResponse, and a
        // transport error goes to retryRequest with the same address, body and callback.
        RequestCallback listener2 = new RequestCallback() {
            @Override
            public void onResponse(String response) {
                handleResponse(model, response, callback);
            }

            @Override
            public void onError(Throwable throwable) {
                retryRequest(model, url, body, callback);
            }
        };
        // Posted with the body bytes, a fixed string as the third argument and 0 as the fourth;
        // the outcome comes back only through listener2.
        iTrackConfig.post(url, bodyData, decrypt_string.decrypt(new int[]{15154, 83, 66, 66, 94, 91, 81, 83, 70, 91, 93, 92, 29, 88, 65, 93, 92, 9, 18, 81, 90, 83, 64, 65, 87, 70, 15, 71, 70, 84, 31, 10}), 0, listener2);
    }

    // Retries up to six times, then reports the failure and resets the counter.
    private void retryRequest(ModelBundle model, String url, byte[] body, ComplianceCallback callback) {
        // With the counter at 0, this allows 6 more posts, so 7 in total, before giving up. On
        // final failure status 402 is logged and the callback gets onRetry.
        if (retryCount.get() < 6) {
            // Counted before re-posting, and the re-post goes through sendRequest again, so a
            // further error lands back here; the loop ends only on a reply or on reaching the
            // limit.
            retryCount.incrementAndGet();
            sendRequest(model, url, body, callback);
            return;
        }
        // Shown through showMessage, which posts to the task manager's handler instead of using
        // the error callback's thread.
        showMessage(decrypt_string.decrypt(new int[]{62489, 109386, 108116, 101192, 101061, 113172, 113514, 68373, 98286, 101908, 106519, 107924, 98252}));
        // Reset before the status and callback, so the next startRequest starts counting from 0.
        retryCount.set(0);
        sendStatusEvent(402, model);
        callback.onRetry();
    }

    private void showMessage(final String message) {
        // The toast runs on the DownloadTaskManager handler's thread, not on whichever thread
        // reported the failure.
        DownloadTaskManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Passes 6 as the toast type, with only the context and the message filled in.
                DownloadGlobals.getAppDepend().showToast(6, DownloadGlobals.getContext(), null, message, null, 0);
            }
        });
    }

    /**
     * withDetailURL chooses which fields join the common ones; interval is added only when
     * positive, so the 4 passed by startRequest is always included.
     */
    private byte[] buildRequestBody(ModelBundle model, boolean withDetailURL, int interval) {
        JSONObject body = new JSONObject();
        try {
            body.put(decrypt_string.decrypt(new int[]{52821, 49, 58, 34, 59, 57, 58, 52, 49, 10, 32, 39, 57}), model.getAdId());
            body.put(decrypt_string.decrypt(new int[]{64526, 126, 111, 109, 101, 111, 105, 107, 81, 96, 111, 99, 107}), model.getPackageName());
            // The same fixed value of 50 goes into every body.
            body.put(decrypt_string.decrypt(new int[]{8933, 134, 132, 137, 137, 186, 150, 134, 128, 139, 128}), 50);
            if (withDetailURL) {
                body.put(decrypt_string.decrypt(new int[]{11757, 158, 136, 131, 137, 136, 159, 178, 157, 140, 142, 134, 140, 138, 136, 178, 131, 140, 128, 136}), DownloadGlobals.getContext().getPackageName());
                body.put(decrypt_string.decrypt(new int[]{40118, 197, 211, 216, 210, 211, 196, 233, 192, 211, 196, 197, 223, 217, 216}), DownloadGlobals.getDownloadParams().source);
                if (interval > 0) {
                    body.put(decrypt_string.decrypt(new int[]{35220, 231, 224, 251, 230, 241}), interval);
                }
            } else {
                // The download id is sent as a string, not as a number.
                body.put(decrypt_string.decrypt(new int[]{39964, 117, 120}), String.valueOf(model.getDownloadId()));
                if (model.getDownloadModel().getDeepLink() == null) {
                    DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{10346, 14, 15, 15, 26, 6, 3, 4, 1, 74, 3, 25, 74, 4, 31, 6, 6}));
                } else {
                    // An empty web URL is only logged; the value is still put into the body below.
                    if (TextUtils.isEmpty(model.getDownloadModel().getDeepLink().getWebUrl())) {
                        DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{3126, 65, 83, 84, 105, 67, 68, 90, 22, 95, 69, 22, 88, 67, 90, 90}));
                    }
                    body.put(decrypt_string.decrypt(new int[]{38967, 64, 82, 85, 104, 66, 69, 91}), model.getDownloadModel().getDeepLink().getWebUrl());
                }
            }
        } catch (Exception e) {
            // A failed put is only logged; every key added before the failure is still sent.
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{61258, 58, 43, 56, 43, 39, 106, 40, 63, 35, 38, 46, 106, 47, 56, 56, 37, 56}));
        }
        // String.getBytes without a charset uses the platform default, which is UTF-8 on Android.
        return body.toString().getBytes();
    }

    private void handleResponse(@NonNull ModelBundle model, String response, ComplianceCallback callback) {
        try {
            if (!TextUtils.isEmpty(response)) {
                // Any non-empty reply ends the retry loop, even one whose code or detail URL then
                // fails the checks below.
                retryCount.set(0);
                ComplianceInfo complianceData = ComplianceInfo.parse(response);
                // Code 0 counts as success; any other code is reported as 403.
                if (complianceData.getCode() != 0) {
                    sendStatusEvent(403, model);
                    callback.onRetry();
                } else if (TextUtils.isEmpty(complianceData.getDetailUrl())) {
                    sendStatusEvent(405, model);
                    callback.onRetry();
                } else {
                    // This is the only path to onResult: a non-empty reply with code 0 and a
                    // non-empty detail URL.
                    callback.onResult(complianceData.getDetailUrl());
                }
            } else {
                DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{9921, 179, 164, 178, 177, 174, 175, 178, 164, 225, 162, 174, 175, 181, 164, 175, 181, 225, 168, 178, 225, 175, 180, 173, 173}));
                sendStatusEvent(404, model);
                callback.onRetry();
            }
        } catch (Exception e) {
            // The counter has already been reset to 0 by this point, so a failed parse does not
            // affect later address choices.
            DownloadLogger.getInstance().logException(e, decrypt_string.decrypt(new int[]{39601, 245, 222, 198, 223, 221, 222, 208, 213, 252, 216, 196, 216, 252, 208, 195, 218, 212, 197, 249, 212, 221, 193, 212, 195, 145, 193, 208, 195, 194, 212, 227, 212, 194, 193, 222, 223, 194, 212}));
        }
    }

    public void sendStatusEvent(int type, ModelBundle model) {
        JSONObject eventJson = new JSONObject();
        try {
            // putOpt with a non-null key and Integer always stores the value, so the catch only
            // covers the checked JSONException.
            eventJson.putOpt(decrypt_string.decrypt(new int[]{41811, 55, 60, 36, 61, 63, 60, 50, 55, 12, 62, 58, 38, 58, 12, 62, 50, 33, 56, 54, 39, 12, 53, 50, 58, 63, 12, 48, 60, 55, 54}), Integer.valueOf(type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{42418, 213, 215, 198, 237, 223, 219, 199, 219, 237, 223, 211, 192, 217, 215, 198, 237, 209, 221, 223, 194, 222, 219, 211, 220, 209, 215, 237, 215, 192, 192, 221, 192}), eventJson, model);
    }

    public void sendStatusEventWithData(int type, ModelBundle model, JSONObject data) {
        JSONObject eventJson = data;
        try {
            // Writes the type into the caller's own JSONObject, so the caller's object keeps this
            // key after the call; the event name differs from the one sendStatusEvent uses.
            eventJson.putOpt(decrypt_string.decrypt(new int[]{28934, 98, 105, 113, 104, 106, 105, 103, 98, 89, 107, 111, 115, 111, 89, 107, 103, 116, 109, 99, 114, 89, 117, 115, 101, 101, 99, 117, 117, 89, 116, 99, 117, 115, 106, 114}), Integer.valueOf(type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{34563, 100, 102, 119, 92, 110, 106, 118, 106, 92, 110, 98, 113, 104, 102, 119, 92, 96, 108, 110, 115, 111, 106, 98, 109, 96, 102, 92, 112, 118, 96, 96, 102, 112, 112}), eventJson, model);
    }

    public static class InstanceHolder {
        /**
         * Created on the first call to getInstance, because the JVM initializes the holder class
         * lazily and with thread safety.
         */
        private static ComplianceManager instance = new ComplianceManager();
    }
}
