/*
 * Decides whether an ad download must first show a compliance dialog, and fetches the data that
 * dialog needs. startAdDownload reads an id from the model's log extra JSON and looks in
 * AdInfoCache for an entry matching that id and the model id. On a hit it starts loading the image
 * and opens the delegate activity at once. On a miss it builds a query from the id and package
 * name and runs a background request, whose body parseDownloadInfo turns into an AdInfo saved to
 * the cache; on success the dialog opens, otherwise resumeDownload continues the download through
 * its existing session.
 */
package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.download.api.utils.JsonUtils;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadlib.DownloadTaskManager;
import com.ss.android.downloadlib.action.AsyncTaskRunner;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.DownloadSession;
import com.ss.android.downloadlib.addownload.model.ModelBundle;
import com.ss.android.downloadlib.addownload.model.AdInfo;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.downloader.cache.DownloadUtils;
import com.ss.android.socialbase.downloader.downloader.Downloader2;
import com.ss.android.socialbase.downloader.network.HttpConnection;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdDownloadHandler {
    /**
     * Held softly so the activity can be collected under memory pressure; get may then return
     * null.
     */
    private SoftReference<Activity> activityRef;

    public void setActivity(Activity activity) {
        activityRef = new SoftReference<Activity>(activity);
    }

    private AdDownloadHandler() {
    }

    /**
     * Lazy holder idiom: the single instance is created when InstanceHolder is first loaded, which
     * the JVM does thread-safely.
     */
    public static AdDownloadHandler getInstance() {
        return InstanceHolder.instance;
    }

    public static class InstanceHolder {
        private static AdDownloadHandler instance = new AdDownloadHandler();
    }

    /**
     * The id is an AdInfo key, as built by getKey or buildKey, which TTDelegateActivity uses to
     * show the privacy dialog.
     */
    public void openDelegate(long id) {
        TTDelegateActivity.startPrivacyDialog(id);
    }

    /**
     * Fallback path when no dialog can be shown: finds the live session by the cached model's
     * download URL and restarts it with checks. If no session exists, status event 11 is sent and
     * an error logged, so the download is not resumed.
     */
    public void resumeDownload(long modelId) {
        ModelBundle model = DownloadCache.getInstance().createModelBundle(modelId);
        DownloadSession task = DownloadTaskManager.getInstance().getTask(model.downloadModel.getDownloadUrl());
        if (task != null) {
            task.downloadWithCheck(true, true);
        } else {
            DownloadEventSender.sendStatusEventById(11, modelId);
            DownloadLogger.getInstance().logError(decrypt_string.decrypt(new int[]{37269, 230, 225, 244, 231, 225, 209, 250, 226, 251, 249, 250, 244, 241, 181, 253, 244, 251, 241, 249, 240, 231, 181, 251, 224, 249, 249}));
        }
    }

    /**
     * Returns true only when all hold: the model is an ad, the extra config switch is nonzero, the
     * deep link has a non-empty web URL, and that URL does not match the configured pattern.
     */
    public boolean isAdWebLink(DownloadModel model) {
        if (!model.isAd()) {
            return false;
        }
        int deepWeb = DownloadGlobals.getExtraConfig().optInt(decrypt_string.decrypt(new int[]{48077, 172, 169, 146, 161, 189, 146, 190, 165, 162, 186, 146, 172, 189, 189, 146, 169, 164, 172, 161, 162, 170}));
        if (deepWeb == 0) {
            return false;
        }
        String webUrl = model.getDeepLink() == null ? null : model.getDeepLink().getWebUrl();
        if (TextUtils.isEmpty(webUrl)) {
            return false;
        }
        // Web urls matching the configured pattern are excluded
        String regex = DownloadGlobals.getExtraConfig().optString(decrypt_string.decrypt(new int[]{58123, 106, 111, 84, 106, 103, 103, 100, 124, 84, 124, 110, 105, 84, 126, 121, 103, 84, 121, 110, 108, 110, 115}), decrypt_string.decrypt(new int[]{6730, 100, 97, 98, 61, 61, 61, 100, 41, 34, 47, 36, 45, 48, 35, 32, 35, 43, 36, 48, 34, 43, 36, 100, 41, 37, 39, 54, 61, 61, 61, 100, 62, 37, 63, 62, 35, 43, 37, 58, 43, 45, 47, 100, 41, 37, 39, 101, 62, 47, 62, 56, 35, 57, 101, 58, 43, 45, 47, 54, 43, 46, 100, 62, 37, 63, 62, 35, 43, 37, 100, 41, 37, 39, 101, 62, 47, 62, 56, 35, 57, 101, 58, 43, 45, 47, 99, 100, 97}));
        // The pattern comes from extra config or the built-in default, and matches() requires the
        // whole URL to match, not a substring.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(webUrl);
        return !matcher.matches();
    }


    /**
     * Reads and clears the stored activity in one step, so setActivity must be called again before
     * the next call, since the field is left null here.
     */
    public Activity takeActivity() {
        Activity activity = activityRef.get();
        activityRef = null;
        return activity;
    }

    /**
     * Returns true when the flow has been taken over, either by opening the dialog from cache or
     * by starting the request; the request's outcome arrives later on the then step. Returns false
     * only when neither a positive id nor a package name is available, after status event 6.
     */
    public boolean startAdDownload(@NonNull ModelBundle model) {
        long downloadId = 0;
        // A parse failure or a missing key leaves downloadId at 0, which is reported as status 3;
        // an empty log extra is reported as status 9 with a warning instead.
        if (!TextUtils.isEmpty(model.downloadModel.getLogExtra())) {
            try {
                JSONObject jsonObject = new JSONObject(model.downloadModel.getLogExtra());
                downloadId = JsonUtils.getLong(jsonObject, decrypt_string.decrypt(new int[]{31202, 129, 141, 140, 148, 135, 144, 150, 189, 139, 134}));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (downloadId <= 0) {
                DownloadEventSender.sendStatusEvent(3, model);
            }
        } else {
            DownloadEventSender.sendStatusEvent(9, model);
            DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{63802, 72, 95, 75, 79, 95, 73, 78, 123, 74, 74, 115, 84, 92, 85, 26, 93, 95, 78, 118, 85, 93, 127, 66, 78, 72, 91, 26, 84, 79, 86, 86}));
        }
        // Final copies are needed because the anonymous tasks below capture them.
        final long id = downloadId;
        final long modelId = model.downloadId;

        // A cached entry means the data was fetched earlier, so the network request is skipped and
        // the dialog opens immediately.
        AdInfo info = AdInfoCache.getInstance().find(downloadId, modelId);
        if (info != null) {
            BitmapCache.getInstance().loadBitmapFromUrl(info.getKey(), modelId, info.imageUrl);
            openDelegate(info.getKey());

            DownloadEventSender.sendEventWithModel(decrypt_string.decrypt(new int[]{47903, 115, 111, 64, 126, 111, 111, 64, 123, 118, 126, 115, 112, 120, 64, 107, 109, 102, 64, 108, 119, 112, 104}), model);
            return true;
        }

        // Builds the query from whichever keys exist: with id 42 and a package name both parts are
        // joined by a separator, with id 0 only the package part is added.
        StringBuilder requestCondition = new StringBuilder();

        if (downloadId > 0) {
            requestCondition.append(decrypt_string.decrypt(new int[]{25720, 27, 23, 22, 14, 29, 10, 12, 39, 17, 28, 69})).append(downloadId);
        }
        if (!TextUtils.isEmpty(model.downloadModel.getPackageName())) {
            if (requestCondition.length() > 0) {
                requestCondition.append(decrypt_string.decrypt(new int[]{14265, 159}));
            }
            requestCondition.append(decrypt_string.decrypt(new int[]{23426, 242, 227, 225, 233, 227, 229, 231, 221, 236, 227, 239, 231, 191})).append(model.downloadModel.getPackageName());
        }

        if (requestCondition.length() <= 0) {
            DownloadEventSender.sendStatusEvent(6, model);
            return false;
        }

        StringBuilder url = new StringBuilder();
        // Fixed endpoint prefix; the query built above is appended directly after it.
        url.append(decrypt_string.decrypt(new int[]{42951, 175, 179, 179, 183, 180, 253, 232, 232, 166, 183, 183, 180, 233, 168, 164, 162, 166, 169, 162, 169, 160, 174, 169, 162, 233, 164, 168, 170, 232, 164, 178, 180, 179, 168, 170, 162, 181, 232, 166, 183, 174, 232, 166, 183, 183, 232, 183, 172, 160, 152, 174, 169, 161, 168, 248}));
        url.append(requestCondition.toString());

        // The first task receives url.toString() as its argument and runs in the background; its
        // Boolean result is passed to the then task.
        AsyncTaskRunner.start(new AsyncTaskRunner.Task2<String, Boolean>() {
            @Override
            public Boolean run(String requestUrl) {
                // Requests the compliance data and parses it into the cache
                InputStream ins = null;
                try {
                    // A null connection or any exception while reading yields false, which sends
                    // the flow to resumeDownload.
                    HttpConnection connection = Downloader2.openConnection(true, 0, requestUrl, null);
                    if (connection == null) {
                        return false;
                    }
                    ins = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // Reads the whole body in 4096-byte chunks into memory before decoding it as
                    // UTF-8.
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = ins.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    return parseDownloadInfo(id, modelId, out.toString("UTF-8"));
                } catch (Exception e) {
                    return false;
                } finally {
                    // Runs on every path, including early return and exception, so the stream is
                    // always closed.
                    DownloadUtils.closeAll(ins);
                }
            }
        }, url.toString()).then(new AsyncTaskRunner.Task2<Boolean, Object>() {
            @Override
            public Object run(Boolean success) {
                if (success) {
                    // The key is built from the same two values that parseDownloadInfo stored into
                    // the AdInfo, so the dialog can find the cached entry.
                    openDelegate(AdInfo.buildKey(id, modelId));
                    DownloadEventSender.sendEvent(decrypt_string.decrypt(new int[]{41923, 175, 179, 156, 162, 179, 179, 156, 167, 170, 162, 175, 172, 164, 156, 183, 177, 186, 156, 176, 171, 172, 180}), modelId);
                } else {
                    // On any failure the download continues without the dialog.
                    resumeDownload(modelId);
                }
                return null;
            }
        }).execute();
        return true;
    }

    /**
     * Returns true only after an AdInfo has been built and saved. A missing or empty data object,
     * malformed JSON, or a non-object entry in the pair array gives status 7 and false.
     */
    final boolean parseDownloadInfo(long downloadId, long downloadModelId, String s) {
        try {
            JSONObject outJson = new JSONObject(s);
            JSONObject dataJson = outJson.optJSONObject(decrypt_string.decrypt(new int[]{45654, 38, 55, 53, 61, 55, 49, 51}));
            // Both a missing object and an empty one count as no compliance data.
            if (dataJson == null || dataJson.length() == 0) {
                DownloadEventSender.sendStatusEventById(7, downloadModelId);
                return false;
            }

            AdInfo info = new AdInfo();
            info.downloadId = downloadId;
            info.modelId = downloadModelId;
            // optString yields an empty string for absent keys, so fields may be empty but never
            // null.
            info.imageUrl = dataJson.optString(decrypt_string.decrypt(new int[]{41166, 167, 173, 161, 160, 145, 187, 188, 162}));
            info.headline = dataJson.optString(decrypt_string.decrypt(new int[]{18014, 63, 46, 46, 1, 48, 63, 51, 59}));
            info.summary = dataJson.optString(decrypt_string.decrypt(new int[]{56011, 187, 170, 168, 160, 170, 172, 174, 148, 165, 170, 166, 174}));
            info.detail = dataJson.optString(decrypt_string.decrypt(new int[]{16181, 67, 80, 71, 70, 92, 90, 91, 106, 91, 84, 88, 80}));
            info.note = dataJson.optString(decrypt_string.decrypt(new int[]{34145, 5, 4, 23, 4, 13, 14, 17, 4, 19, 62, 15, 0, 12, 4}));
            info.extra = dataJson.optString(decrypt_string.decrypt(new int[]{55449, 233, 246, 245, 240, 250, 224, 198, 236, 235, 245}));

            JSONArray pairArray = dataJson.optJSONArray(decrypt_string.decrypt(new int[]{32265, 121, 108, 123, 100, 96, 122, 122, 96, 102, 103, 122}));
            if (pairArray != null) {
                for (int i = 0; i < pairArray.length(); i++) {
                    // The cast throws ClassCastException for a non-object entry, which the outer
                    // catch turns into failure.
                    JSONObject pairObject = (JSONObject) pairArray.get(i);
                    info.infoPairs.add(new Pair<String, String>(pairObject.optString(decrypt_string.decrypt(new int[]{25009, 193, 212, 195, 220, 216, 194, 194, 216, 222, 223, 238, 223, 208, 220, 212})), pairObject.optString(decrypt_string.decrypt(new int[]{60294, 246, 227, 244, 235, 239, 245, 245, 239, 233, 232, 217, 226, 227, 245, 229}))));
                }
            }

            // Saved before the image load starts, so a later find for the same ids hits the cache
            // even if the image is still loading.
            AdInfoCache.getInstance().save(info);
            BitmapCache.getInstance().loadBitmapFromUrl(info.getKey(), downloadModelId, info.imageUrl);
        } catch (Exception e) {
            DownloadLogger.getInstance().logException(e, decrypt_string.decrypt(new int[]{49260, 45, 8, 32, 28, 47, 3, 1, 28, 0, 5, 13, 2, 15, 9, 33, 13, 2, 13, 11, 9, 30, 76, 28, 13, 30, 31, 9, 62, 9, 31, 28, 3, 2, 31, 9}));
            DownloadEventSender.sendStatusEventById(7, downloadModelId);
            return false;
        }
        return true;
    }
}
