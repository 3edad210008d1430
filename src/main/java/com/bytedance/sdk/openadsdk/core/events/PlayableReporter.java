/*
 * Reports the life cycle of one playable ad to an event pipeline: start, clicks, errors, progress,
 * end and elapsed play time. Most report methods build a JSONObject and pass it to sendReport,
 * directly or through report. sendReport adds two capability flags, wraps the payload as a string,
 * attaches a positive play time and posts it with EventReporter.postJsonEvent, while
 * reportDuration posts through EventReporter.postEvent with a filler. markStart and reportStart
 * record the timestamps that later progress, end and duration reports subtract from, reportClick
 * feeds the click count sent with progress, and ended stops reportDuration and any repeat of
 * reportPlayEnd.
 */
package com.bytedance.sdk.openadsdk.core.events;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.DeviceUtils;
import com.bytedance.sdk.openadsdk.core.playable.PlayableManager;
import com.bytedance.sdk.openadsdk.core.ugeno.UgenoUtils;
import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayableReporter {

    private final AdData adData;
    /**
     * Volatile so a write on one thread is seen by reads on others; reportDuration returns early
     * while it is false, and only reportStart sets it.
     */
    private volatile boolean started = false;
    private String tag = decrypt_string.decrypt(new int[]{13431, 27, 22, 25, 19, 30, 25, 16, 7, 22, 16, 18});
    /**
     * Set only by markStart; reportProgress measures from the later of this and pageStartTime.
     */
    private long lastResumeTime = 0;
    private long lastReportTime = 0;
    private long pageStartTime = 0;
    /**
     * Start point for the reportPlayEnd duration; it stays 0 if reportStart never ran, so that
     * duration becomes the current epoch time and is capped to 600000.
     */
    private long playStartTime = 0;
    private long endTime = 0;
    /**
     * Start point for reportDuration, set in reportStart right after playStartTime.
     */
    private long playableStartTime = 0;
    /**
     * Raised by reportClick and sent, never reset, with every progress report.
     */
    private AtomicInteger clickCount = new AtomicInteger(0);
    /**
     * Gate checked first in sendReport; it starts false, so reportStart, reportClick, reportError,
     * reportPlayEnd and reportProgress send nothing until setEnabled(true).
     */
    private boolean flag = false;
    /**
     * Set by reportPlayEnd; once true, later reportPlayEnd and reportDuration calls return without
     * reporting.
     */
    private AtomicBoolean ended = new AtomicBoolean(false);

    public PlayableReporter(AdData adData) {
        this.adData = adData;
    }

    /**
     * Call before reportProgress: both timestamps start at 0, and without them the progress play
     * time is the whole epoch time, capped to 600000.
     */
    public void markStart() {
        Logger.debug(decrypt_string.decrypt(new int[]{52638, 208, 255, 234, 247, 232, 251, 210, 255, 240, 250, 247, 240, 249, 206, 255, 249, 251, 210, 241, 249}), decrypt_string.decrypt(new int[]{13378, 45, 44, 16, 39, 49, 55, 47, 39}));
        pageStartTime = System.currentTimeMillis();
        lastResumeTime = System.currentTimeMillis();
    }

    public void reportDuration() {
        Logger.debug(decrypt_string.decrypt(new int[]{32842, 4, 43, 62, 35, 60, 47, 6, 43, 36, 46, 35, 36, 45, 26, 43, 45, 47, 6, 37, 45}), decrypt_string.decrypt(new int[]{12159, 16, 17, 59, 26, 12, 11, 13, 16, 6}));
        // So a duration is only posted between reportStart and reportPlayEnd, and it does not
        // depend on setEnabled.
        if (ended.get() || !started) {
            return;
        }
        // Posts through EventReporter.postEvent, not sendReport, so the enabled switch and the
        // null-adData check do not apply here. The filler checks adData for null itself.
        EventReporter.postEvent(adData, tag, decrypt_string.decrypt(new int[]{12433, 253, 254, 240, 245}), new JsonFiller() {
            @Override
            public void fill(JSONObject json) throws JSONException {
                JSONObject extra = new JSONObject();
                extra.putOpt(decrypt_string.decrypt(new int[]{43739, 169, 190, 181, 191, 190, 169, 132, 175, 162, 171, 190}), decrypt_string.decrypt(new int[]{58376, 125, 111, 109, 102}));
                if (PlayableReporter.this.adData != null && UgenoUtils.isUgenoAd(PlayableReporter.this.adData)) {
                    json.putOpt(decrypt_string.decrypt(new int[]{44930, 236, 227, 246, 235, 244, 231, 221, 238, 242, 221, 246, 242, 238, 221, 235, 230}), PlayableReporter.this.adData.getTypeId());
                }
                json.putOpt(decrypt_string.decrypt(new int[]{50321, 240, 245, 206, 244, 233, 229, 227, 240, 206, 245, 240, 229, 240}), extra);

                // capped at ten minutes
                long duration = Math.min(System.currentTimeMillis() - playableStartTime, 600000);
                json.put(decrypt_string.decrypt(new int[]{28333, 201, 216, 223, 204, 217, 196, 194, 195}), duration);
            }
        });
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    public PlayableReporter setEnabled(boolean enabled) {
        flag = enabled;
        return this;
    }

    public void reportStart() {
        // Only the first call records times, sets started and reports; later calls return at once.
        if (started) return;
        playStartTime = System.currentTimeMillis();
        playableStartTime = System.currentTimeMillis();
        started = true;
        JSONObject json = new JSONObject();
        try {
            json.putOpt(decrypt_string.decrypt(new int[]{19404, 190, 169, 162, 168, 169, 190, 147, 184, 181, 188, 169}), decrypt_string.decrypt(new int[]{28865, 180, 166, 164, 175}));
            if (this.adData != null && UgenoUtils.isUgenoAd(this.adData)) {
                json.putOpt(decrypt_string.decrypt(new int[]{59301, 203, 196, 209, 204, 211, 192, 250, 201, 213, 250, 209, 213, 201, 250, 204, 193}), this.adData.getTypeId());
            }
        } catch (Exception e) {
        }
        report(decrypt_string.decrypt(new int[]{49882, 182, 181, 187, 190, 133, 169, 174, 187, 168, 174}), json);
    }

    public void reportClick() {
        // Counted before anything is built or sent, so the count grows even while sending is
        // disabled.
        clickCount.incrementAndGet();
        JSONObject json = new JSONObject();
        try {
            json.putOpt(decrypt_string.decrypt(new int[]{17696, 82, 69, 78, 68, 69, 82, 127, 84, 89, 80, 69}), decrypt_string.decrypt(new int[]{46038, 163, 177, 179, 184}));
            if (this.adData != null && UgenoUtils.isUgenoAd(this.adData)) {
                json.putOpt(decrypt_string.decrypt(new int[]{24666, 52, 59, 46, 51, 44, 63, 5, 54, 42, 5, 46, 42, 54, 5, 51, 62}), this.adData.getTypeId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        report(decrypt_string.decrypt(new int[]{33401, 22, 9, 28, 23, 38, 12, 11, 21, 38, 17, 76}), json);
    }

    public void reportError(int code, String message) {
        JSONObject json = new JSONObject();

        try {
            json.putOpt(decrypt_string.decrypt(new int[]{52100, 246, 225, 234, 224, 225, 246, 219, 240, 253, 244, 225}), decrypt_string.decrypt(new int[]{52392, 221, 207, 205, 198}));
            if (this.adData != null && UgenoUtils.isUgenoAd(this.adData)) {
                json.putOpt(decrypt_string.decrypt(new int[]{21969, 191, 176, 165, 184, 167, 180, 142, 189, 161, 142, 165, 161, 189, 142, 184, 181}), this.adData.getTypeId());
            }

            json.putOpt(decrypt_string.decrypt(new int[]{37828, 167, 171, 160, 161}), code);
            json.putOpt(decrypt_string.decrypt(new int[]{27799, 250, 228, 240}), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        report(decrypt_string.decrypt(new int[]{37092, 136, 139, 133, 128, 187, 130, 133, 141, 136}), json);
    }

    public void reportPlayEnd(long playEnd) {
        // Only the first call continues; ended is set before anything is sent, so it also stops
        // reportDuration even when sending is disabled.
        if (ended.get()) {
            return;
        }
        ended.set(true);
        endTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();

        // Example: reportStart at 5000 and this call at 65000 gives 60000, which goes out as the
        // play time, separate from the playEnd value stored in the payload.
        long duration = endTime - playStartTime;
        Log.d(decrypt_string.decrypt(new int[]{61735, 105, 70, 83, 78, 81, 66, 107, 70, 73, 67, 78, 73, 64, 119, 70, 64, 66, 107, 72, 64}), decrypt_string.decrypt(new int[]{58126, 97, 96, 66, 97, 111, 106, 72, 103, 96, 103, 125, 102, 52, 46, 106, 123, 124, 111, 122, 103, 97, 96, 51}) + duration);

        try {
            json.putOpt(decrypt_string.decrypt(new int[]{57573, 151, 128, 139, 129, 128, 151, 186, 145, 156, 149, 128}), decrypt_string.decrypt(new int[]{43972, 177, 163, 161, 170}));
            json.put(decrypt_string.decrypt(new int[]{33543, 105, 98, 115, 88, 112, 104, 117, 108, 88, 99, 114, 117, 102, 115, 110, 104, 105}), playEnd);

            if (this.adData != null && UgenoUtils.isUgenoAd(this.adData)) {
                json.putOpt(decrypt_string.decrypt(new int[]{3569, 159, 144, 133, 152, 135, 148, 174, 157, 129, 174, 133, 129, 157, 174, 152, 149}), this.adData.getTypeId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // capped at ten minutes
        duration = Math.min(duration, 600000);
        sendReport(decrypt_string.decrypt(new int[]{30483, 127, 124, 114, 119, 76, 117, 122, 125, 122, 96, 123}), json, duration);
    }

    public void reportProgress(int progress) {
        Logger.debug(decrypt_string.decrypt(new int[]{10759, 73, 102, 115, 110, 113, 98, 75, 102, 105, 99, 110, 105, 96, 87, 102, 96, 98, 75, 104, 96}), decrypt_string.decrypt(new int[]{4739, 236, 237, 208, 247, 236, 243}));
        lastReportTime = System.currentTimeMillis();
        // Example: markStart at 10000 and this call at 25000 gives 15000; clicks and earlier
        // progress reports do not move the start point.
        long playTimeMs = lastReportTime - Math.max(lastResumeTime, pageStartTime);
        JSONObject json = new JSONObject();

        try {
            json.put(decrypt_string.decrypt(new int[]{14773, 217, 218, 212, 209, 234, 198, 193, 212, 193, 192, 198}), 2);
            json.put(decrypt_string.decrypt(new int[]{20114, 255, 243, 234, 205, 225, 241, 224, 253, 254, 254, 205, 226, 247, 224, 241, 247, 252, 230}), clickCount.get());
            json.put(decrypt_string.decrypt(new int[]{33004, 133, 159, 179, 159, 128, 133, 136, 137}), progress);
            json.putOpt(decrypt_string.decrypt(new int[]{23595, 89, 78, 69, 79, 78, 89, 116, 95, 82, 91, 78}), decrypt_string.decrypt(new int[]{18481, 68, 86, 84, 95}));
            if (this.adData != null && UgenoUtils.isUgenoAd(this.adData)) {
                json.putOpt(decrypt_string.decrypt(new int[]{8758, 88, 87, 66, 95, 64, 83, 105, 90, 70, 105, 66, 70, 90, 105, 95, 82}), this.adData.getTypeId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // capped at ten minutes
        playTimeMs = Math.min(playTimeMs, 600000);
        sendReport(decrypt_string.decrypt(new int[]{46137, 74, 77, 88, 64, 102, 73, 88, 94, 92}), json, playTimeMs);
    }

    /**
     * Passes -1 so sendReport attaches no play time to these events.
     */
    private void report(String event, JSONObject jsonObject) {
        sendReport(event, jsonObject, -1);
    }

    /**
     * Adds the two flags to the caller's jsonObject itself before wrapping it. Returns without
     * sending when disabled, when adData is null or when event is null or empty.
     */
    private void sendReport(String event, JSONObject jsonObject, long playTime) {
        if (!flag) return;
        if (adData == null) return;
        if (TextUtils.isEmpty(event)) return;

        JSONObject toReport = null;
        // All callers here pass a new object; a null payload would leave toReport null and pass
        // null on to postJsonEvent.
        if (jsonObject != null) {
            try {
                jsonObject.put(decrypt_string.decrypt(new int[]{17964, 69, 95, 115, 92, 64, 77, 85, 77, 78, 64, 73}), DeviceUtils.isSupported(adData) ? 1 : 0);
                jsonObject.put(decrypt_string.decrypt(new int[]{45025, 148, 146, 132, 130, 128, 130, 137, 132}), PlayableManager.getInstance().isPlayable(adData) ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The payload is stored as its string form, so changes to jsonObject after this
                // line do not alter what is posted.
                toReport = new JSONObject();
                toReport.put(decrypt_string.decrypt(new int[]{39327, 254, 251, 192, 250, 231, 235, 237, 254, 192, 251, 254, 235, 254}), jsonObject.toString());
                // only positive durations are attached
                if (playTime > 0) {
                    toReport.put(decrypt_string.decrypt(new int[]{28398, 138, 155, 156, 143, 154, 135, 129, 128}), playTime);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        String dbgStr = decrypt_string.decrypt(new int[]{17739, 56, 46, 37, 47, 14, 61, 46, 37, 63, 113, 107}) + tag + decrypt_string.decrypt(new int[]{23501, 225, 237}) + event + decrypt_string.decrypt(new int[]{30519, 27, 23, 82, 79, 67, 10}) + toReport;
        Logger.debug(decrypt_string.decrypt(new int[]{46801, 159, 176, 165, 184, 167, 180, 157, 176, 191, 181, 184, 191, 182, 129, 176, 182, 180, 157, 190, 182}), dbgStr);

        // Posted under the same tag that reportDuration uses, so all events from this reporter
        // share it.
        EventReporter.postJsonEvent(adData, tag, event, toReport);
    }
}
