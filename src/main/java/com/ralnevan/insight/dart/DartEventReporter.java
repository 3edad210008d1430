/*
 * Records a Dart crash event without blocking the caller. Every overload ends in the five-argument
 * report, which reads the current time and then hands the work to the default TaskExecutor. The
 * task builds a CrashEntity for the message and lets CollectorManager enrich it as CrashType.DART.
 * It then merges up to three optional string maps into nested JSON objects under fixed keys and
 * saves the JSON through LogStore with the time read earlier. The save result goes to the optional
 * ReportCallback, and any exception along the way is swallowed.
 */
package com.ralnevan.insight.dart;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ReportCallback;
import com.ralnevan.insight.crashstore.LogStore;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.collector.CollectorManager;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public class DartEventReporter
{
    /**
     * Passes null for every optional argument, so only the collected entity is saved and no result
     * is reported back.
     */
    public static void report(final String s) {
        report(s, null, null, null);
    }

    /**
     * Passes null for the third map, so only the first two maps are merged.
     */
    public static void report(final String s, final Map<? extends String, ? extends String> map, final Map<String, String> map2, final ReportCallback reportCallback) {
        report(s, map, map2, null, reportCallback);
    }

    public static void report(final String s, final Map<? extends String, ? extends String> map, final Map<String, String> map2, final Map<String, String> map3, final ReportCallback reportCallback) {
        // The time is read on the caller's thread before queueing, so the entity and the stored
        // event carry the moment of the call, not the moment the executor runs the task.
        final long currentTimeMillis = System.currentTimeMillis();
        try {
            // If scheduling itself throws, the outer catch drops the event and the callback is
            // never called.
            TaskExecutor.getDefault().execute(new Runnable() {
                @Override
                public void run() {
                    String string = decrypt_string.decrypt(new int[] { 64331, 45, 34, 39, 63, 46, 57, 56 });
                    String string2 = decrypt_string.decrypt(new int[] { 48641, 98, 116, 114, 117, 110, 108, 94, 109, 110, 111, 102 });
                    String string3 = decrypt_string.decrypt(new int[] { 29847, 244, 226, 228, 227, 248, 250 });
                    // Stays false when anything in the try block throws, so the callback then
                    // receives false.
                    boolean saveEvent = false;
                    try {
                        final CrashEntity entity = CrashEntity.create(currentTimeMillis, AppConfig.getContext(), s);
                        final CrashEntity collect = CollectorManager.getInstance().collect(CrashType.DART, entity);
                        // Reuses any object the collector already placed under this key instead of
                        // replacing it; the map's entries are added through CrashEntity.putAll and
                        // the object is stored back under the same key.
                        if (map != null) {
                            JSONObject jsonObject = collect.getJson().optJSONObject(string3);
                            if (jsonObject == null) {
                                jsonObject = new JSONObject();
                            }
                            CrashEntity.putAll(jsonObject, map);
                            collect.put(string3, jsonObject);
                        }
                        if (map2 != null) {
                            JSONObject jsonObject2 = collect.getJson().optJSONObject(string2);
                            if (jsonObject2 == null) {
                                jsonObject2 = new JSONObject();
                            }
                            CrashEntity.putAll(jsonObject2, map2);
                            collect.put(string2, jsonObject2);
                        }
                        // Unlike the two blocks above, a new object is attached before it is
                        // filled; org.json stores the reference, so entries added afterwards still
                        // end up in the entity.
                        if (map3 != null) {
                            JSONObject jsonObject3 = collect.getJson().optJSONObject(string);
                            if (jsonObject3 == null) {
                                jsonObject3 = new JSONObject();
                                collect.put(string, jsonObject3);
                            }
                            CrashEntity.putAll(jsonObject3, map3);
                        }
                        // Reached only when building and collecting succeeded; the save result
                        // becomes the callback's argument.
                        saveEvent = LogStore.getInstance().saveEvent(currentTimeMillis, collect.getJson());
                    }
                    catch (Throwable t) {}
                    // The callback runs on the executor thread, not the caller's, and exceptions
                    // it throws are swallowed.
                    if (reportCallback != null) {
                        try {
                            reportCallback.onResult(saveEvent);
                        }
                        catch (Throwable t2) {}
                    }
                }
            });
        }
        catch (Throwable t) {}
    }
}
