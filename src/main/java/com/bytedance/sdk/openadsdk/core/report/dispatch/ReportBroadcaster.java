/*
 * Sends each download lifecycle event to every registered DownloadEvent listener. For each
 * listener it builds a ReportTask and hands it to ReportTask's main-thread dispatch. Listeners
 * live in a ConcurrentHashMap, so the event methods can iterate while another thread adds or
 * clears, without a ConcurrentModificationException. Each event method packs its arguments into a
 * ReportTaskBuilder under an event name that ReportTask.run maps back to the matching listener
 * method. Because the class itself implements DownloadEvent, it can be passed wherever a single
 * listener is expected.
 */
package com.bytedance.sdk.openadsdk.core.report.dispatch;

import com.common.decrypt_string;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ReportBroadcaster implements com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent {
    /**
     * Keyed by the listener's hashCode. Adding the same listener twice keeps one entry, but two
     * different listeners with equal hash codes overwrite each other.
     */
    private final ConcurrentHashMap<Integer, com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent> listeners = new ConcurrentHashMap<>();

    @Override
    public void onDownloadPaused(long downloadCurrentTime, long downloadTotalTime, String appStatus, String appDetailInfo) {
        // The iterator is weakly consistent: listeners added or cleared during the loop may or may
        // not be notified, and it does not throw.
        Iterator<Map.Entry<Integer, com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent>> it = listeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, DownloadEvent> listener = it.next();
            if (listener == null) {
                it.remove();
                continue;
            }

            // The times are given to the builder crossed over, because post2 swaps them back. With
            // current 300 and total 1000, withEndTime(300) ends up in task.startTime and
            // withStartTime(1000) in task.endTime, so the listener gets onDownloadPaused(300,
            // 1000, ...), the same order as this method's parameters.
            new ReportTask.ReportTaskBuilder()
                    .withListener(listener.getValue())
                    .withEventName(decrypt_string.decrypt(new int[]{14540, 163, 162, 136, 163, 187, 162, 160, 163, 173, 168, 138, 173, 165, 160, 169, 168}))
                    .withEndTime(downloadCurrentTime)
                    .withStartTime(downloadTotalTime)
                    .withTag(appStatus)
                    .withExtra(appDetailInfo)
                    .post2();
        }
    }

    /**
     * A null listener is ignored, so the map never holds null values.
     */
    public void addListener(DownloadEvent listener) {
        if (listener != null) {
            listeners.put(listener.hashCode(), listener);
        }
    }

    /**
     * Only tasks already built still reach the old listeners; events sent after this call go to
     * nobody until a listener is added.
     */
    public void clearListeners() {
        if (!listeners.isEmpty()) {
            listeners.clear();
        }
    }

    @Override
    public void onIdle() {
        Iterator<Map.Entry<Integer, com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent>> it = listeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, DownloadEvent> listener = it.next();
            if (listener == null) {
                it.remove();
                continue;
            }
            // An idle event carries only its name; the task's times and strings stay at their
            // defaults.
            new ReportTask.ReportTaskBuilder()
                    .withListener(listener.getValue())
                    .withEventName(decrypt_string.decrypt(new int[]{28873, 166, 167, 128, 173, 165, 172}))
                    .post2();
        }
    }

    @Override
    public void onDownloadActive(long downloadCurrentTime, long downloadTotalTime, String appStatus, String appDetailInfo) {
        Iterator<Map.Entry<Integer, com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent>> it = listeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, DownloadEvent> listener = it.next();
            if (listener == null) {
                it.remove();
                continue;
            }

            // Same crossed start and end times as onDownloadPaused, so the listener sees current
            // time first and total time second.
            new ReportTask.ReportTaskBuilder()
                    .withListener(listener.getValue())
                    .withEventName(decrypt_string.decrypt(new int[]{115, 28, 29, 55, 28, 4, 29, 31, 28, 18, 23, 35, 18, 6, 0, 22, 23}))
                    .withEndTime(downloadCurrentTime)
                    .withStartTime(downloadTotalTime)
                    .withTag(appStatus)
                    .withExtra(appDetailInfo)
                    .post2();
        }
    }

    @Override
    public void onDownloadFailed(long downloadCurrentTime, long downloadTotalTime, String appStatus, String appDetailInfo) {
        Iterator<Map.Entry<Integer, com.bytedance.sdk.openadsdk.core.report.dispatch.DownloadEvent>> it = listeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, DownloadEvent> listener = it.next();
            if (listener == null) {
                it.remove();
                continue;
            }

            // Same crossed start and end times as onDownloadPaused, so the listener sees current
            // time first and total time second.
            new ReportTask.ReportTaskBuilder()
                    .withListener(listener.getValue())
                    .withEventName(decrypt_string.decrypt(new int[]{2588, 115, 114, 88, 115, 107, 114, 112, 115, 125, 120, 93, 127, 104, 117, 106, 121}))
                    .withEndTime(downloadCurrentTime)
                    .withStartTime(downloadTotalTime)
                    .withTag(appStatus)
                    .withExtra(appDetailInfo)
                    .post2();
        }
    }

    /**
     * True once at least one non-null listener has been added and clearListeners has not run
     * since.
     */
    public boolean hasListeners() {
        return listeners.size() > 0;
    }

    @Override
    public void onInstalled(String label, String extraJson) {
        Iterator<Map.Entry<Integer, DownloadEvent>> it = listeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, DownloadEvent> listener = it.next();
            if (listener == null) {
                it.remove();
                continue;
            }
            // No times are set here, since ReportTask.run forwards only tag and extra for this
            // event.
            new ReportTask.ReportTaskBuilder()
                    .withListener(listener.getValue())
                    .withEventName(decrypt_string.decrypt(new int[]{29372, 211, 210, 245, 210, 207, 200, 221, 208, 208, 217, 216}))
                    .withTag(label)
                    .withExtra(extraJson)
                    .post2();
        }
    }

    @Override
    public void onDownloadFinished(long downloadTotalTime, String appStatus, String appDetailInfo) {
        Iterator<Map.Entry<Integer, DownloadEvent>> it = listeners.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, DownloadEvent> listener = it.next();
            if (listener == null) {
                it.remove();
                continue;
            }
            // Only one time value is sent: withEndTime lands in task.startTime, which is what the
            // run switch forwards as onDownloadFinished's first argument.
            new ReportTask.ReportTaskBuilder()
                    .withListener(listener.getValue())
                    .withEventName(decrypt_string.decrypt(new int[]{4670, 81, 80, 122, 81, 73, 80, 82, 81, 95, 90, 120, 87, 80, 87, 77, 86, 91, 90}))
                    .withEndTime(downloadTotalTime)
                    .withTag(appStatus)
                    .withExtra(appDetailInfo)
                    .post2();
        }
    }
}
