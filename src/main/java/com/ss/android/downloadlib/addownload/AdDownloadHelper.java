/*
 * Decides whether an ad download may start now or must wait for a cleanup and the host's prompt.
 * startAdDownload picks one of three paths: a known total size goes straight to checkSpace, an
 * unknown size with the local flag set is read from response headers, and otherwise a fallback
 * posted with no delay calls onReady. setModel must be called before startAdDownload reaches its
 * checking branch, because the download URL and the model parts are read from it there. Every
 * deferred onReady goes through the handler given to the constructor.
 */
package com.ss.android.downloadlib.addownload;

import android.os.SystemClock;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.action.DownloadSettings;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.addownload.cleanup.CleanupCallback;
import com.ss.android.downloadlib.addownload.cleanup.CacheCleaner;
import com.ss.android.downloadlib.addownload.cleanup.CleanupTracker;
import com.ss.android.downloadlib.addownload.model.ModelBundle;
import com.ss.android.downloadlib.addownload.model.DownloadCache;
import com.ss.android.downloadlib.addownload.model.DownloadStore;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.network.HeadersCallback;
import com.ss.android.socialbase.downloader.network.connection.HeaderFetcher;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks before an ad download proceeds whether it has room: the bytes it still needs are compared
 * with getElapsedTime(), with a cleanup and the host's space prompt when short. The `finished`
 * flag lets only one of the competing paths act: the fallback timer, the header response, or the
 * space check.
 */
public class AdDownloadHelper {
    /**
     * Reset to false only in startAdDownload's checking branch. The header callback and the
     * fallback runnable read it before acting, while checkSpace sets it without reading it.
     */
    private AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Receives both the delayed fallback and the onReady posted by checkSpace, so those callbacks
     * run on this handler's thread.
     */
    private Handler handler;
    /**
     * Cleared on every startAdDownload call. Only setRunning can set it true, and isRunning reads
     * it.
     */
    private AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Supplies the download URL, and the model, event config and controller for a new
     * DownloadAdInfo. startAdDownload reads it with no null check.
     */
    private ModelBundle downloadModel;

    AdDownloadHelper(Handler handler){
        this.handler = handler;
    }

    /**
     * Milliseconds since boot, deep sleep included, from SystemClock. It serves as the reading in
     * checkSpace and as the clock that times the cleanup.
     */
    private static long getElapsedTime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Returns 0 when no file provider is registered, and otherwise the provider's own value.
     */
    public static long getLimitTime() {
        long limitTime = 0;
        if (DownloadGlobals.getFileProvider() != null) {
            limitTime = DownloadGlobals.getFileProvider().getLimitTime();
        }

        return limitTime;
    }

    /**
     * Tags and saves the ad info, then logs endElapsed minus startElapsed. The event also carries
     * whatever the json already holds, which in checkSpace is the size, the first reading and the
     * bytes needed.
     */
    private void reportDownloadEnd(DownloadAdInfo adInfo, JSONObject json, long startElapsed, long endElapsed) {
        adInfo.setEventTag(decrypt_string.decrypt(new int[]{29976, 41}));
        DownloadStore.getInstance().save(adInfo);

        try {
            json.putOpt(decrypt_string.decrypt(new int[]{29891, 178, 182, 170, 183, 166, 156, 160, 175, 166, 162, 173, 156, 176, 170, 185, 166}), endElapsed - startElapsed);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{11479, 180, 187, 178, 182, 185, 164, 167, 182, 180, 178, 136, 179, 184, 160, 185, 187, 184, 182, 179, 136, 182, 177, 163, 178, 165, 136, 166, 162, 190, 163, 178, 136, 180, 187, 178, 182, 185}), json, adInfo);
    }

    public void setModel(ModelBundle model) {
        this.downloadModel = model;
    }

    public boolean isRunning() {
        return this.running.get();
    }

    public void setRunning(boolean value) {
        this.running.set(value);
    }

    /**
     * A null callback returns at once, after running has been cleared. When either downloader flag
     * is off for this id, onReady is called synchronously on the caller's thread rather than being
     * posted.
     */
    void startAdDownload(final int id, final long curBytes, long totalBytes, final DownloadSession.ActionCallback callback) {
        this.running.set(false);
        if (callback == null) {
            return;
        }

        if (!DownloadSettings.isDownloaderFlagTwo(id)) {
            callback.onReady();
        } else if (!DownloadSettings.isDownloaderFlagLongOne(id)) {
            callback.onReady();
        } else {
            // Fallback delay from the settings for this id. The last branch below replaces it with
            // 0.
            long timeout = DownloadSettings.getDownloadLongDefault(id);
            // Reset before any path runs, so a flag left set by an earlier check does not block
            // this one.
            this.finished.set(false);
            final String downloadUrl = this.downloadModel.downloadModel.getDownloadUrl();
            DownloadCache cache = DownloadCache.getInstance();
            // The cache is queried with the download URL. On a miss, a new info is built with 0 as
            // its last argument and cached, so later checks reuse it.
            DownloadAdInfo cachedInfo = cache.findByPackageName(downloadUrl);
            DownloadAdInfo info;
            if (cachedInfo == null) {
                ModelBundle bundle = this.downloadModel;
                info = new DownloadAdInfo(bundle.downloadModel, bundle.eventConfig, bundle.downloadController, 0);
                DownloadCache.getInstance().addAdInfo(info);
            } else {
                info = cachedInfo;
            }

            // A final copy so that the anonymous header callback can capture it.
            final DownloadAdInfo adInfo = info;
            // Cleared here and set again only if checkSpace gets the host's prompt shown.
            info.setDialogShown(false);
            if (DownloadGlobals.getFileProvider() != null) {
                DownloadGlobals.getFileProvider().setAdId(info.getAdId());
            }

            // Clears any listener left over for this URL before a new check begins.
            CleanupTracker.getInstance().removeListener(info.getDownloadUrl());
            // Read once, and it only matters when the caller gave no total size.
            final boolean alwaysShow2 = DownloadSettings.isAdEnabledInLocal(id);
            // A known total size from the caller is checked now. Otherwise, with the local flag
            // set, the size comes from the response headers asynchronously. Otherwise the timeout
            // drops to 0, so the fallback runs on the next handler turn.
            if (totalBytes > 0L) {
                checkSpace(id, downloadUrl, totalBytes, info, curBytes, callback);
            } else if (alwaysShow2) {
                // The fallback below still races this fetch. If the timer sets finished first, the
                // header callback drops its result and checkSpace is never called.
                fetchTotalBytes(downloadUrl, info, new DownloadSession.LongValueCallback() {
                    @Override
                    public void accept(long totalBytes) {
                        checkSpace(id, downloadUrl, totalBytes, adInfo, curBytes, callback);
                    }
                });
            } else
                timeout = 0;

            // Fallback: proceeds only if no other path has set finished within the timeout. In the
            // known-size branch checkSpace has already set it, so this does nothing there.
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!AdDownloadHelper.this.finished.get()) {
                        AdDownloadHelper.this.finished.set(true);
                        callback.onReady();
                    }

                }
            }, timeout);
        }
    }

    /**
     * The callback runs only if the fallback timer has not fired first. It receives 0 when no
     * usable header is present and still calls accept.
     */
    private void fetchTotalBytes(final String url,final DownloadAdInfo adInfo, final DownloadSession.LongValueCallback callback) {
        // A null callback skips the header request entirely.
        if (callback == null) {
            return;
        }

        HeaderFetcher.fetchHeaders(url, new HeadersCallback() {
            @Override
            public void onHeaders(Map<String, String> headers) {
                // Setting finished here keeps the fallback runnable from calling onReady. From
                // then on, checkSpace alone decides whether to proceed.
                if (!AdDownloadHelper.this.finished.get()) {
                    AdDownloadHelper.this.finished.set(true);
                    long totalBytes = AdDownloadHelper.this.parseTotalBytes(headers);
                    if (totalBytes > 0L) {
                        JSONObject jsonObj = new JSONObject();

                        try {
                            jsonObj.putOpt(decrypt_string.decrypt(new int[]{31541, 84, 69, 94, 106, 70, 92, 79, 80}), totalBytes);
                            jsonObj.putOpt(decrypt_string.decrypt(new int[]{30025, 40, 63, 40, 32, 37, 40, 43, 37, 44, 22, 58, 57, 40, 42, 44}), AdDownloadHelper.getElapsedTime());
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }
                    }
                    callback.accept(totalBytes);
                }
            }
        });
    }

    /**
     * Returns the value of the first header whose name matches the fixed key, ignoring case. A
     * null or empty map gives 0, and so does a missing header. A value that Long.parseLong rejects
     * is caught and printed, which also leaves 0. Example: a matching header with value "2048"
     * returns 2048.
     */
    private long parseTotalBytes( Map<String, String> headers) {
        long totalBytes = 0L;
        if (headers != null) {
            if (headers.size() != 0) {
                try {
                    for(Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator(); iterator.hasNext(); ) {
                        Map.Entry<String, String> headerEntry = iterator.next();
                        String headerKey = headerEntry.getKey();
                        String headerVal = headerEntry.getValue();
                        if (decrypt_string.decrypt(new int[]{7959, 116, 120, 121, 99, 114, 121, 99, 58, 123, 114, 121, 112, 99, 127}).equalsIgnoreCase(headerKey)) {
                            totalBytes = Long.parseLong(headerVal);
                            return totalBytes;
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        return totalBytes;
    }

    /**
     * Sets finished first, so a pending fallback does nothing afterwards. A total of 0 or less
     * skips every check.
     */
    private void checkSpace(final int id,final  String url, long totalBytes, final DownloadAdInfo adInfo, long curBytes, final DownloadSession.ActionCallback callback) {
        this.finished.set(true);
        boolean shown = false;
        if (totalBytes > 0) {
            // Shared by reportLowSpace and reportDownloadEnd, so each event they log carries the
            // size plus whatever the earlier steps added.
            JSONObject json = new JSONObject();

            try {
                json.putOpt(decrypt_string.decrypt(new int[]{60020, 21, 4, 31, 43, 7, 29, 14, 17}), totalBytes);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Bytes needed: the total scaled by the configured ratio, plus a fixed reserve, less the
            // bytes already downloaded.
            long neededBytes = Double.valueOf((DownloadSettings.getDelayRatio(id) + 1.0) * totalBytes).longValue() + DownloadSettings.getDownloadLongSetting(id) - curBytes;
            // Example: ratio 0.5, total 1000, setting 2000 and 500 bytes downloaded
            // give 1.5 × 1000 + 2000 − 500 = 3000. longValue truncates any fraction.
            long elapsed = getElapsedTime();
            // Cleanup runs only while the reading is below the bytes needed. It is read again
            // after the cleanup. If it then reaches them, the end is reported with both readings
            // and no ad is shown.
            if (elapsed < neededBytes) {
                reportLowSpace(adInfo, json, neededBytes, elapsed);
                reportDownloadFinished(adInfo);
                long elapsedAfterCleanup = getElapsedTime();
                if (elapsedAfterCleanup < neededBytes) {
                    // The info is marked paused and a cleanup listener is registered under its URL
                    // before the host is asked to show its prompt.
                    adInfo.setPaused(true);
                    final String adUrl = adInfo.getDownloadUrl();
                    CleanupTracker.getInstance().putListener(adUrl, new CleanupCallback() {
                    });
                    // tryShowAd returns false when flag two is off or no provider exists, and in
                    // that case the download still proceeds below.
                    shown = this.tryShowAd(id, adInfo, url, neededBytes);
                    if (shown) {
                        adInfo.setDialogShown(true);
                    }
                } else {
                    this.reportDownloadEnd(adInfo, json, elapsed, elapsedAfterCleanup);
                }
            }
        }

        // Proceeding is posted whenever no ad was shown, including an unknown total size or
        // enough room. When an ad is shown, this method never proceeds.
        if (!shown) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onReady();
                }
            });
        }

    }

    /**
     * Delegates to the provider's tryShow with true as its third argument. Without a provider it
     * logs an event carrying the value 3 and returns false.
     */
    private boolean tryShowAd(int id, @NonNull DownloadAdInfo adInfo, String url, long neededBytes) {
        if (!DownloadSettings.isDownloaderFlagTwo(id)) {
            return false;
        } else {
            if (DownloadGlobals.getFileProvider() != null) {
                return DownloadGlobals.getFileProvider().tryShow(id, url, true, neededBytes);
            } else {
                JSONObject json = new JSONObject();

                try {
                    json.putOpt(decrypt_string.decrypt(new int[]{58691, 48, 43, 44, 52, 28, 39, 42, 34, 47, 44, 36, 28, 49, 38, 48, 54, 47, 55}), 3);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{39463, 68, 75, 66, 70, 73, 84, 87, 70, 68, 66, 120, 80, 78, 73, 67, 72, 80, 120, 84, 79, 72, 80}), json, adInfo);
                return false;
            }
        }
    }

    /**
     * Static entry for a plain DownloadInfo. It passes false as tryShow's third argument and
     * registers a cleanup listener under the URL only when the provider reports the prompt shown.
     * It returns false when flag two is off or no provider is set.
     */
    public static boolean tryHandleDownloadAd(DownloadInfo info, long neededBytes) {
        boolean handled = false;
        int id = info.getId();
        if (!DownloadSettings.isDownloaderFlagTwo(id)) {
            return false;
        } else {
            if (DownloadGlobals.getFileProvider() != null) {
                String thisUrl = info.getUrl();
                handled = DownloadGlobals.getFileProvider().tryShow(id, thisUrl, false, neededBytes);
                if (handled) {
                    CleanupTracker.getInstance().putListener(thisUrl, new CleanupCallback() {
                    });
                }
            }

            return handled;
        }
    }

    /**
     * Wraps the value under one fixed key. Because putOpt skips null values, a null value leaves
     * the object empty.
     */
    public static JSONObject buildUrlJson( String value) {
        JSONObject json = new JSONObject();

        try {
            json.putOpt(decrypt_string.decrypt(new int[]{47525, 198, 201, 192, 196, 203, 250, 214, 213, 196, 198, 192, 250, 204, 203, 214, 209, 196, 201, 201, 250, 213, 196, 215, 196, 200, 214}), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Closes the host's prompt if it is showing, but only when flag two is on for this id.
     */
    public static void notifyDownloadStart(int id) {
        if (!DownloadSettings.isDownloaderFlagTwo(id)) {
            return;
        }

        if (DownloadGlobals.getFileProvider() != null && DownloadGlobals.getFileProvider().isShowing()) {
            DownloadGlobals.getFileProvider().dismiss();
        }
    }

    /**
     * Runs the provider's preparation and the cleaner steps in order, then logs how long they took
     * as the difference of two readings. The external cache is deleted only when flag one is on
     * for the ad's position.
     */
    private static void reportDownloadFinished( DownloadAdInfo adInfo) {
        long elapsedTime = getElapsedTime();
        if (DownloadGlobals.getFileProvider() != null) {
            DownloadGlobals.getFileProvider().prepareCleanup();
        }

        CacheCleaner.cleanExpiredDownloads();
        CacheCleaner.cleanSuccessfulDownloads();
        if (DownloadSettings.isDownloaderFlagOne(adInfo.getPosition())) {
            CacheCleaner.deleteExternalCache(DownloadGlobals.getContext());
        }

        long elapsedTime2 = getElapsedTime();
        JSONObject json = new JSONObject();

        try {
            json.putOpt(decrypt_string.decrypt(new int[]{55470, 223, 219, 199, 218, 203, 241, 205, 194, 203, 207, 192, 241, 221, 199, 212, 203}), elapsedTime2 - elapsedTime);
        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

        AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{60441, 122, 117, 124, 120, 119, 70, 104, 108, 112, 109, 124, 70, 127, 112, 119, 112, 106, 113}), json, adInfo);
    }

    /**
     * Adds the reading and the bytes needed to the shared json. The same object may later carry
     * the end difference as well.
     */
    private void reportLowSpace( DownloadAdInfo adInfo, JSONObject json, long neededBytes, long elapsed) {
        try {
            json.putOpt(decrypt_string.decrypt(new int[]{19311, 14, 25, 14, 6, 3, 14, 13, 3, 10, 48, 28, 31, 14, 12, 10}), elapsed);
            json.putOpt(decrypt_string.decrypt(new int[]{27371, 138, 155, 128, 180, 143, 132, 156, 133, 135, 132, 138, 143, 180, 133, 142, 142, 143, 180, 152, 130, 145, 142}), neededBytes);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{35980, 239, 224, 233, 237, 226, 211, 255, 252, 237, 239, 233, 211, 226, 227, 211, 233, 226, 227, 249, 235, 228, 211, 234, 227, 254, 211, 232, 227, 251, 226, 224, 227, 237, 232}), json, adInfo);
    }
}
