/*
 * Sends a progress-jump event for an ad download when that download's settings switch the report
 * on and progress has advanced past a threshold since the last reading. getInstance lazily creates
 * one shared instance using double-checked locking.
 */
package com.ss.android.downloadlib.addownload.model;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.database.AdEventLogger;
import com.ss.android.socialbase.downloader.registry.DownloadSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadEventReporter {

    private static volatile DownloadEventReporter instance;

    private DownloadEventReporter() {

    }

    public static DownloadEventReporter getInstance() {
        if (instance == null) {
            synchronized (InstalledPackageCache.class) {
                if (instance == null) {
                    instance = new DownloadEventReporter();
                }
            }
        }
        return instance;
    }

    /**
     * Settings are looked up by the ad record's position. Nothing is sent if adInfo is null, the
     * switch setting is 0 (its default), lastProgress is 0 or less, or the gap does not exceed the
     * threshold setting (default 500). For example, last 1000 and current 1700 give a gap of 700,
     * which is sent with the current value 1700 and a flag of 1.
     */
    public void reportProgressEvent(int lastProgress, int currentProgress, DownloadAdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        DownloadSettings setting = DownloadSettings.get(adInfo.getPosition());
        boolean interval = setting.optInt(decrypt_string.decrypt(new int[]{27650,112,103,114,109,112,118,93,99,114,107,93,106,107,104,99,97,105}), 0) != 0;
        if (!interval) {
            return;
        }
        int gap = currentProgress - lastProgress;
        if (lastProgress <= 0 || gap <= setting.optInt(decrypt_string.decrypt(new int[]{44064,67,72,69,67,75,127,65,80,73,127,72,73,74,65,67,75,127,86,69,82,83,73,79,78,127,67,79,68,69,127,68,73,70,70}), 500)) {
            return;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put(decrypt_string.decrypt(new int[]{19796,34,49,38,39,61,59,58,11,55,59,48,49,11,48,61,50,50}), gap);
            extra.put(decrypt_string.decrypt(new int[]{14559,182,177,172,171,190,179,179,186,187,128,169,186,173,172,182,176,177,128,188,176,187,186}), currentProgress);
            extra.put(decrypt_string.decrypt(new int[]{24992,200,201,202,193,195,203,255,212,217,208,197}), 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AdEventLogger.getInstance().sendEventWithExtra(decrypt_string.decrypt(new int[]{51220,117,100,125,75,124,125,126,117,119,127}), extra, adInfo);
    }
}
