/*
 * Collects diagnostics for cached report items (CacheItem) under an AdConfig: it reads values out
 * of each item's JSON payload, writes trace and stats sub-objects back into that payload as JSON
 * strings, adds to the counters on the shared PlayerConstants.stats, and emits log lines through
 * Logger2. Four static rolling buffers of at most ten strings feed the trace fields:
 * attachTraceInfo and attachTimestamp append the item's content value and store the joined buffer,
 * while processList fills the id buffer that attachTraceInfo later reads. attachTimestamp stamps a
 * track time that reportBatchResults measures against, so it must run first for a load duration to
 * be counted. Most accessors return null or a default when the config matches isPlatformX or
 * isTypeTwo, or when the payload is absent.
 */
package com.bytedance.sdk.component.analytics.report.event;

import android.text.TextUtils;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.model.Playback;
import com.bytedance.sdk.component.analytics.report.ConfigFactory;
import com.bytedance.sdk.component.av.task.manager.ReportCallback;
import com.bytedance.sdk.component.analytics.report.dispatch.PlayerConstants;
import com.bytedance.sdk.component.playstats.PlayStats;
import com.bytedance.sdk.component.av.yp.ut.p.CacheRecord;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state and static methods, so every buffer, counter and the last report string
 * below are shared by all callers of this class.
 */
public class EventReporter {
    // Rolling buffers holding at most the last 10 values each.
    private static final LinkedList<String> recentEntries;
    private static final LinkedList<String> recentTraces;
    private static final LinkedList<String> recentEvents;
    /**
     * Unlike the other three buffers, this one is filled by recordRecentId and read by
     * joinRecentIds as separate steps, so reading it never adds an entry.
     */
    private static final LinkedList<String> recentIds;
    /**
     * Per-key call counts kept by incrementCount; the shown code only adds or updates keys and
     * never removes them.
     */
    private static final Map<String, Integer> eventCounts;
    /**
     * JSON text built by the last updateStats(boolean, ...) call, or a fixed fallback string set
     * in the static block or when building the JSON throws.
     */
    private static String lastReport;
    /**
     * Raised on every updateStats(boolean, ...) call; successCount below is raised only when
     * success is true, so successCount never exceeds totalCount.
     */
    private static int totalCount;
    private static int successCount;
    /**
     * Batch sequence number; it starts at 0, so the first batch stamped by sendBatchWithCallback
     * gets 1 and every item in one batch shares the same value.
     */
    private static AtomicLong sequence;

    /**
     * Adds the recent-events and recent-ids lists to the trace sub-object of a status 0 item's
     * payload, but only when trace is enabled on the config's playback and only for keys that are
     * still empty.
     */
    public static void attachTraceInfo(CacheItem cacheItem, AdConfig config) {
        String traceField = decrypt_string.decrypt(new int[]{45699, 226, 231, 220, 230, 251, 247, 241, 226, 220, 231, 226, 247, 226});
        try {
            // A null cacheItem or config throws here and is caught below; items with any status
            // other than 0 are left untouched.
            if (cacheItem.getStatus() != 0 || config.getPlayback() == null || !config.getPlayback().isTraceEnabled()) {
                return;
            }
            JSONObject jsonPayload = cacheItem.getJson();
            // getContentValue returns null for excluded configs and "" when the key is absent;
            // isDisabled returns false for every input, so this check does not stop the method.
            String itemId = getContentValue(cacheItem, config);
            if (isDisabled(itemId)) {
                return;
            }
            String existingTrace = jsonPayload.optString(traceField);
            String idsField = decrypt_string.decrypt(new int[]{5115, 136, 158, 149, 159, 164, 136, 142, 152, 152, 158, 136, 136, 164, 141, 154, 151, 146, 159, 164, 151, 154, 153, 158, 151, 136});
            String eventsField = decrypt_string.decrypt(new int[]{52200, 159, 129, 132, 132, 183, 155, 141, 134, 140, 183, 132, 137, 138, 141, 132, 155});
            // No trace stored yet: a fresh object gets both lists, and the whole object is written
            // back as a string rather than a nested JSONObject.
            if (TextUtils.isEmpty(existingTrace)) {
                JSONObject newTrace = new JSONObject();
                // joinRecentEvents appends itemId to the shared buffer before joining, so each
                // call here also grows the event history seen by later items.
                newTrace.put(eventsField, joinRecentEvents(itemId));
                newTrace.put(idsField, joinRecentIds());
                jsonPayload.put(traceField, newTrace.toString());
            } else {
                // A trace string that is not valid JSON throws JSONException, which is caught
                // below and leaves the payload unchanged.
                JSONObject traceJson = new JSONObject(existingTrace);
                // Both lists are filled only when the events key is empty, so a trace filled
                // earlier keeps its values and the event buffer is not appended to a second time.
                if (TextUtils.isEmpty(traceJson.optString(eventsField))) {
                    traceJson.put(eventsField, joinRecentEvents(itemId));
                    traceJson.put(idsField, joinRecentIds());
                }
                jsonPayload.put(traceField, traceJson.toString());
            }
        } catch (Exception ex) {
            // Any failure, including a null payload from getJson, is printed and swallowed; the
            // caller gets no signal.
            ex.printStackTrace();
        }
    }

    /**
     * Appends s to recentEvents and returns all buffered values, each followed by a separator.
     * Example: after calls with "a", "b" and "c" the result is "a", separator, "b", separator,
     * "c", separator, with a separator after the last value too.
     */
    private static String joinRecentEvents(String s) {
        synchronized (EventReporter.class) {
            // At ten entries the oldest is dropped before adding, so the buffer holds the ten most
            // recent values and the eleventh call drops the first.
            if (recentEvents.size() >= 10L) {
                recentEvents.removeFirst();
                recentEvents.add(s);
            } else {
                recentEvents.add(s);
            }
            StringBuilder sb = new StringBuilder();
            for (String str : recentEvents) {
                sb.append(str);
                sb.append(decrypt_string.decrypt(new int[]{22845, 17}));
            }
            return sb.toString();
        }
    }

    /**
     * Builds a tag from the content value with one prefix, falling back to the string field with a
     * different prefix; returns null when both are null or empty, which always happens for
     * isPlatformX and isTypeTwo configs.
     */
    public static String buildKeyTag(CacheItem cacheItem, AdConfig config) {
        String keyTag;
        if (TextUtils.isEmpty(keyTag = getContentValue(cacheItem, config))) {
            if (TextUtils.isEmpty(getStringField(cacheItem, config))) {
                return null;
            }
            // getStringField is read twice; both reads see the same payload, so the value checked
            // is the value appended.
            keyTag = decrypt_string.decrypt(new int[]{58643, 103, 106, 99, 118, 41}) + getStringField(cacheItem, config);
        } else {
            keyTag = decrypt_string.decrypt(new int[]{47262, 242, 255, 252, 251, 242, 164}) + keyTag;
        }
        return keyTag;
    }

    /**
     * For isChannelA configs only, opens one of two JSON-string fields of the payload and returns
     * a single string field from inside it; null for any other config, a null item or a null
     * payload.
     */
    private static String extractInnerField(CacheItem cacheItem, AdConfig config) {
        String innerJson = null;
        if (cacheItem != null && cacheItem.getJson() != null && isChannelA(config)) {
            JSONObject jsonPayload = cacheItem.getJson();
            // Status 1 items read one outer field and all other statuses read another; optString
            // gives "" when the field is missing.
            innerJson = (cacheItem.getStatus() == 1) ? jsonPayload.optString(decrypt_string.decrypt(new int[]{15302, 163, 176, 163, 168, 178, 153, 163, 190, 178, 180, 167})) : jsonPayload.optString(decrypt_string.decrypt(new int[]{42401, 192, 197, 254, 196, 217, 213, 211, 192, 254, 197, 192, 213, 192}));
            try {
                // An empty or malformed string fails to parse, so the JSONException path logs the
                // message and the result becomes null instead of "".
                JSONObject nestedObj = new JSONObject(innerJson);
                innerJson = nestedObj.optString(decrypt_string.decrypt(new int[]{53679, 220, 203, 196, 240, 220, 202, 220, 220, 198, 192, 193, 240, 198, 203}));
            } catch (JSONException ex) {
                Logger2.logError(ex.getMessage(), config);
                innerJson = null;
            }
        }
        return innerJson;
    }

    /**
     * Writes one warning line describing the item, with different content for status 1, for status
     * 0 with subType 3, and for other status 0 items; items with any other status produce no line.
     */
    public static void reportDetail(CacheItem cacheItem, AdConfig config) {
        if (config == null) return;
        try {
            Playback playback = config.getPlayback();
            // Logging must be enabled on the playback, otherwise nothing is logged or counted.
            if (playback == null || !playback.isLogEnabled()) return;
            // The seek counter on PlayerConstants.stats is raised by one for each item that has a
            // non-empty key, before any logging branch is chosen.
            if (!TextUtils.isEmpty(cacheItem.getKey()))
                CacheStats.record(PlayerConstants.stats.getSeekCount(), 1, config);
            String suffix = decrypt_string.decrypt(new int[]{25331, 174});
            String tag = decrypt_string.decrypt(new int[]{8684, 179, 136, 137, 128, 137, 152, 137});
            int type;
            // type holds the status read once here; the else branch below reads getStatus again
            // rather than reusing type.
            if ((type = cacheItem.getStatus()) == 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(decrypt_string.decrypt(new int[]{33665, 242, 245, 224, 245, 242, 173, 218}));
                sb.append(decrypt_string.decrypt(new int[]{51119, 219, 214, 223, 202, 149}));
                sb.append(getStringField(cacheItem, config));
                sb.append(decrypt_string.decrypt(new int[]{42640, 188, 249, 254, 244, 245, 232, 170}));
                // getIntValueFromJson returns -1 when the value cannot be read, so a missing value
                // appears as -1 in the line.
                sb.append(getIntValueFromJson(cacheItem, config));
                sb.append(decrypt_string.decrypt(new int[]{9156, 232, 168, 171, 167, 165, 168, 141, 160, 254}));
                sb.append(cacheItem.getKey());
                sb.append(decrypt_string.decrypt(new int[]{56437, 89, 6, 16, 6, 6, 28, 26, 27, 60, 17, 79}));
                sb.append(extractInnerField(cacheItem, config));
                sb.append(suffix);
                Logger2.logWarning(tag, sb.toString(), config);
            } else if (cacheItem.getStatus() == 0) {
                int sub = cacheItem.getSubType();
                String innerLabel = decrypt_string.decrypt(new int[]{63542, 26, 22, 69, 83, 69, 69, 95, 89, 88, 127, 82, 12});
                String longLabel = decrypt_string.decrypt(new int[]{3404, 96, 108, 37, 34, 40, 41, 52, 118});
                String idLabel = decrypt_string.decrypt(new int[]{26356, 216, 212, 152, 155, 151, 149, 152, 189, 144, 206});
                String valueLabel = decrypt_string.decrypt(new int[]{50307, 239, 226, 225, 230, 239, 185});
                if (sub == 3) {
                    if (cacheItem.getJson() != null) {
                        JSONObject js = cacheItem.getJson();
                        String fieldValue = js.optString(decrypt_string.decrypt(new int[]{16640, 101, 118, 101, 110, 116}));
                        StringBuilder sb = new StringBuilder();
                        sb.append(decrypt_string.decrypt(new int[]{20461, 155, 222, 193, 182}));
                        sb.append(valueLabel);
                        sb.append(fieldValue);
                        // getLongField returns 0 when the payload holds no usable value, and a
                        // zero is left out of the line entirely along with its label.
                        long longVal = getLongField(config, cacheItem);
                        if (longVal != 0L) {
                            sb.append(longLabel);
                            sb.append(longVal);
                        }
                        sb.append(idLabel);
                        sb.append(cacheItem.getKey());
                        sb.append(innerLabel);
                        sb.append(extractInnerField(cacheItem, config));
                        sb.append(suffix);
                        Logger2.logWarning(tag, sb.toString(), config);
                    } else {
                        // A subType 3 item without a JSON payload still produces a line, but one
                        // made of a fixed message only.
                        Logger2.logWarning(tag, decrypt_string.decrypt(new int[]{32297, 95, 26, 118, 76, 91, 91, 70, 91}), config);
                    }
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append(decrypt_string.decrypt(new int[]{8754, 83, 86, 18, 105}));
                    sb.append(valueLabel);
                    // For non-subType 3 items the content value comes from getContentValue, which
                    // may print as null for excluded configs.
                    sb.append(getContentValue(cacheItem, config));
                    long longVal = getLongField(config, cacheItem);
                    if (longVal != 0L) {
                        sb.append(longLabel);
                        sb.append(longVal);
                    }
                    sb.append(idLabel);
                    sb.append(cacheItem.getKey());
                    sb.append(innerLabel);
                    sb.append(extractInnerField(cacheItem, config));
                    sb.append(suffix);
                    Logger2.logWarning(tag, sb.toString(), config);
                }
            }
        } catch (Exception ex) {
            // Any exception, including the NullPointerException from a null cacheItem, is turned
            // into one error log rather than propagated.
            Logger2.logError(decrypt_string.decrypt(new int[]{6632, 183, 140, 141, 132, 141, 156, 141, 200, 141, 154, 154, 135, 154}), ex.getMessage(), config);
        }
    }

    /**
     * Returns the new count for key, starting at 1. Example: calling with "x" twice returns 1 and
     * then 2, and the map keeps 2. Synchronized on the class, so the same lock guards the rolling
     * buffers.
     */
    public static synchronized int incrementCount(String key) {
        int counter;
        if (!TextUtils.isEmpty(key)) {
            Integer cur = eventCounts.get(key);
            if (cur == null) {
                eventCounts.put(key, 1);
                return 1;
            }
            eventCounts.put(key, cur + 1);
            counter = cur + 1;
            return counter;
        }
        // A null or empty key is neither counted nor stored and yields 0.
        counter = 0;
        return counter;
    }

    /**
     * Adds one value to recentIds with the same ten-entry cap as the other buffers; it returns
     * nothing, and joinRecentIds is what reads the buffer.
     */
    private static synchronized void recordRecentId(String value) {
        if (recentIds.size() >= 10L) {
            recentIds.removeFirst();
            recentIds.add(value);
        } else {
            recentIds.add(value);
        }
    }

    /**
     * Records how long the item waited since creation, stamps its track time for
     * reportBatchResults, and for status 0 items with trace enabled adds the recent-traces list to
     * the trace sub-object.
     */
    public static void attachTimestamp(CacheItem cacheItem, AdConfig config) {
        String traceField = decrypt_string.decrypt(new int[]{11282, 115, 118, 77, 119, 106, 102, 96, 115, 77, 118, 115, 102, 115});
        // Stats must be enabled, otherwise neither the timing nor the trace step runs.
        if (config == null || config.getPlayback() == null || !config.getPlayback().isStatsEnabled()) return;
        try {
            // Example: created at 1000 ms and called at 1250 ms adds 250 to the duration total; a
            // null cacheItem throws here and is swallowed.
            long elapsed = System.currentTimeMillis() - cacheItem.getCreatedAt();
            PlayerConstants.stats.addDuration(elapsed);
            // reportBatchResults only measures items whose track time is non-zero, so this stamp
            // is what lets an item be counted there.
            cacheItem.setTrackTime(System.currentTimeMillis());
            // From here the logic mirrors attachTraceInfo, but only the traces key is written, and
            // the timing above is kept even when this part returns early.
            if (cacheItem.getStatus() != 0 || config.getPlayback() == null || !config.getPlayback().isTraceEnabled()) return;
            String adId = getContentValue(cacheItem, config);
            if (isDisabled(adId)) return;
            JSONObject jsonPayload = cacheItem.getJson();
            JSONObject traceJson;
            String existingTrace = cacheItem.getJson().optString(traceField);
            String traceKey = decrypt_string.decrypt(new int[]{64788, 103, 117, 98, 113, 75, 103, 97, 119, 119, 113, 103, 103, 75, 120, 117, 118, 113, 120, 103});
            if (TextUtils.isEmpty(existingTrace)) {
                traceJson = new JSONObject();
                traceJson.put(traceKey, joinRecentTraces(adId));
                jsonPayload.put(traceField, traceJson.toString());
            } else {
                traceJson = new JSONObject(existingTrace);
                // Only an empty traces key is filled, so an existing value stays and recentTraces
                // is not appended to again for the same item.
                if (TextUtils.isEmpty(traceJson.optString(traceKey))) {
                    traceJson.put(traceKey, joinRecentTraces(adId));
                }
                jsonPayload.put(traceField, traceJson.toString());
            }
        } catch (Exception ex) {
            // Failures are ignored here.
        }
    }

    /**
     * Same rolling join as joinRecentEvents, but over recentTraces with its own separator; it is
     * called only from attachTimestamp.
     */
    private static String joinRecentTraces(String s) {
        synchronized (EventReporter.class) {
            if (recentTraces.size() >= 10L) {
                recentTraces.removeFirst();
                recentTraces.add(s);
            } else {
                recentTraces.add(s);
            }
            StringBuilder sb = new StringBuilder();
            for (String str : recentTraces) {
                sb.append(str);
                sb.append(decrypt_string.decrypt(new int[]{41913, 149}));
            }
            return sb.toString();
        }
    }

    /**
     * Same rolling join over recentEntries; unlike the other join methods it is public, and it
     * holds the same class lock.
     */
    public static String joinRecentEntries(String s) {
        synchronized (EventReporter.class) {
            if (recentEntries.size() >= 10L) {
                recentEntries.removeFirst();
                recentEntries.add(s);
            } else {
                recentEntries.add(s);
            }
            StringBuilder sb = new StringBuilder();
            for (String str : recentEntries) {
                sb.append(str);
                sb.append(decrypt_string.decrypt(new int[]{27349, 249}));
            }
            return sb.toString();
        }
    }

    /**
     * Opens a JSON-string field of the payload and returns one string from inside it; null for
     * excluded configs, a null item, a null payload or an empty outer field.
     */
    public static String parseNestedString(CacheItem cacheItem, AdConfig config) {
        String nestedJson = null;
        if (cacheItem != null && cacheItem.getJson() != null && !isPlatformX(config) && !isTypeTwo(config)) {
            JSONObject jsonPayload = cacheItem.getJson();
            String rawJson = jsonPayload.optString(decrypt_string.decrypt(new int[]{11007, 147, 144, 152, 160, 154, 135, 139, 141, 158}));
            if (!TextUtils.isEmpty(rawJson)) {
                try {
                    JSONObject nestedObj = new JSONObject(rawJson);
                    // optString gives "" when the inner key is missing, so a parsed object without
                    // that key yields "" rather than null.
                    nestedJson = nestedObj.optString(decrypt_string.decrypt(new int[]{63377, 227, 244, 224, 206, 248, 245}));
                } catch (JSONException ex) {
                    // A malformed string is printed and the method returns null.
                    ex.printStackTrace();
                }
            }
        }
        return nestedJson;
    }

    /**
     * True only when the config's name equals one fixed string; a null config gives false.
     */
    public static boolean isSpecialChannel(AdConfig config) {
        return config != null && TextUtils.equals(config.getName(), decrypt_string.decrypt(new int[]{34297, 137, 152, 151, 158, 149, 156}));
    }

    /**
     * True for a non-null item with status 0 and type 2; the sibling checks below differ only in
     * the pair of values tested.
     */
    public static boolean isStatusZeroTypeTwo(CacheItem cacheItem) {
        if (cacheItem == null) return false;
        return cacheItem.getStatus() == 0 && cacheItem.getType() == 2;
    }

    /**
     * Reads an integer from inside a JSON-string field of the payload, defaulting to 0; it takes
     * the class lock although it touches no shared buffer.
     */
    public static int getCodeFromExtra(CacheItem cacheItem, AdConfig config) {
        synchronized (EventReporter.class) {
            int code = 0;
            if (cacheItem != null && cacheItem.getJson() != null) {
                try {
                    JSONObject jsonPayload = cacheItem.getJson();
                    String extraStr = jsonPayload.optString(decrypt_string.decrypt(new int[]{47504, 241, 244, 207, 245, 232, 228, 226, 241, 207, 244, 241, 228, 241}));
                    // A missing field gives "", which fails to parse; the exception is printed and
                    // 0 is returned, the same as when the key is absent.
                    JSONObject extraObj = new JSONObject(extraStr);
                    code = extraObj.optInt(decrypt_string.decrypt(new int[]{27942, 85, 66, 77, 121, 67, 80, 67, 72, 82, 121, 85, 67, 74, 64, 121, 69, 73, 83, 72, 82}));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            return code;
        }
    }

    /**
     * Returns one of two payload strings chosen by subType, or null for excluded configs, a null
     * item or a null payload; a missing key gives "".
     */
    public static String getContentValue(CacheItem cacheItem, AdConfig config) {
        String contentVal = null;
        if (cacheItem != null && cacheItem.getJson() != null && !isPlatformX(config) && !isTypeTwo(config)) {
            // subType 3 items read a different key than all other subtypes; reportSummary uses
            // this same split.
            if (cacheItem.getSubType() == 3) {
                contentVal = cacheItem.getJson().optString(decrypt_string.decrypt(new int[]{52017, 84, 71, 84, 95, 69}));
            } else {
                contentVal = cacheItem.getJson().optString(decrypt_string.decrypt(new int[]{16487, 11, 6, 5, 2, 11}));
            }
        }
        return contentVal;
    }

    /**
     * Reads an integer from inside a JSON-string field for status 1 items only; every other case,
     * and a parse failure, returns -1.
     */
    public static int getIntValueFromJson(CacheItem cacheItem, AdConfig config) {
        int resultVal = -1;
        if (cacheItem != null && cacheItem.getJson() != null && cacheItem.getStatus() == 1) {
            String dataJson = cacheItem.getJson().optString(decrypt_string.decrypt(new int[]{65005, 136, 155, 136, 131, 153, 178, 136, 149, 153, 159, 140}));
            try {
                JSONObject dataObj = new JSONObject(dataJson);
                resultVal = dataObj.optInt(decrypt_string.decrypt(new int[]{39448, 107, 108, 121, 108, 107, 71, 113, 118, 124, 125, 96}));
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return resultVal;
    }

    /**
     * Joins the buffered ids, each followed by a separator, without adding any; an empty buffer
     * gives "".
     */
    private static String joinRecentIds() {
        synchronized (EventReporter.class) {
            StringBuilder sb = new StringBuilder();
            for (String item : recentIds) {
                sb.append(item);
                sb.append(decrypt_string.decrypt(new int[]{52952, 244}));
            }
            return sb.toString();
        }
    }

    public static boolean isStatusTwoTypeThree(CacheItem cacheItem) {
        if (cacheItem == null) return false;
        return cacheItem.getStatus() == 2 && cacheItem.getType() == 3;
    }

    /**
     * Reads one string field from the payload, or null for excluded configs, a null item or a null
     * payload.
     */
    public static String getStringField(CacheItem cacheItem, AdConfig config) {
        String resultVal = null;
        if (cacheItem != null && cacheItem.getJson() != null && !isPlatformX(config) && !isTypeTwo(config)) {
            resultVal = cacheItem.getJson().optString(decrypt_string.decrypt(new int[]{29297, 5, 8, 1, 20}));
        }
        return resultVal;
    }

    /**
     * True when both lists are non-empty, of equal size, and every item of listA matches some item
     * of listB by isSameItem. Matching is not one-to-one: A = [k1, k1] and B = [k1, k2] returns
     * true, since both k1 items match the same B entry.
     */
    public static boolean areListsMatch(List<CacheItem> listA, List<CacheItem> listB, AdConfig config) {
        if (listA == null || listB == null) return false;
        try {
            int sizeA = listA.size();
            int sizeB = listB.size();
            if (sizeA == 0 || sizeB == 0 || sizeA != sizeB) return false;
            for (CacheItem a : listA) {
                if (!containsMatch(listB, a)) return false;
            }
            return true;
        } catch (Exception ex) {
            // Any exception while comparing, such as one from a list implementation, is logged
            // with a short prefix and treated as no match.
            Logger2.logError(decrypt_string.decrypt(new int[]{28102}) + ex.getMessage(), config);
            return false;
        }
    }

    /**
     * True only when the config's name equals a fixed string; this and isPlatformX make most
     * payload accessors here return null.
     */
    public static boolean isTypeTwo(AdConfig config) {
        return config != null && TextUtils.equals(config.getName(), decrypt_string.decrypt(new int[]{50686, 142, 153, 146, 161, 147, 155, 154, 151, 159, 138, 151, 145, 144}));
    }

    public static boolean isStatusOneTypeTwo(CacheItem cacheItem) {
        if (cacheItem == null) return false;
        return cacheItem.getStatus() == 1 && cacheItem.getType() == 2;
    }

    public static boolean isPlatformX(AdConfig config) {
        return config != null && TextUtils.equals(config.getName(), decrypt_string.decrypt(new int[]{42235, 152, 136, 145, 164, 150, 158, 159, 146, 154, 143, 146, 148, 149}));
    }

    /**
     * Reportable means either isChannelA or isSpecialChannel; reportResult logs nothing for any
     * other config.
     */
    public static boolean isReportable(AdConfig config) {
        return isChannelA(config) || isSpecialChannel(config);
    }

    public static boolean isStatusThreeTypeTwo(CacheItem cacheItem) {
        if (cacheItem == null) return false;
        return cacheItem.getStatus() == 3 && cacheItem.getType() == 2;
    }

    public static boolean isStatusOneTypeThree(CacheItem cacheItem) {
        if (cacheItem == null) return false;
        return cacheItem.getStatus() == 1 && cacheItem.getType() == 3;
    }

    /**
     * Linear scan, so areListsMatch costs sizeA times sizeB comparisons.
     */
    private static boolean containsMatch(List<CacheItem> list, CacheItem obj) {
        for (CacheItem item : list) {
            if (isSameItem(item, obj)) return true;
        }
        return false;
    }

    /**
     * Two items match only when both are non-null, share type and status, and have equal non-empty
     * keys; two items with empty keys never match.
     */
    private static boolean isSameItem(CacheItem a, CacheItem b) {
        if (a == null || b == null) return false;
        if (a.getType() != b.getType()) return false;
        if (a.getStatus() != b.getStatus()) return false;
        String aId = a.getKey();
        String bId = b.getKey();
        if (TextUtils.isEmpty(aId) || TextUtils.isEmpty(bId)) return false;
        return TextUtils.equals(aId, bId);
    }

    /**
     * Stamps every item's payload sub-object with this batch's sequence number, the current time
     * and, when given, the callback's event name with its success flag, then stores the object
     * back as a string.
     */
    public static void sendBatchWithCallback(List<CacheItem> cacheItems, String eventKey, ReportCallback callback) {
        String payloadField = decrypt_string.decrypt(new int[]{15517, 252, 249, 194, 248, 229, 233, 239, 252, 194, 249, 252, 233, 252});
        try {
            if (cacheItems == null || cacheItems.size() == 0) return;
            CacheItem first = cacheItems.get(0);
            // Only the first item's status is checked: a non-zero status skips the whole batch,
            // while a null first item lets the loop run.
            if (first != null && first.getStatus() != 0) {
                return;
            }
            // Drawn once per batch, so all items in one call share the same sequence value.
            long seq = sequence.incrementAndGet();
            for (CacheItem ci : cacheItems) {
                if (ci == null) continue;
                JSONObject jsonPayload = ci.getJson();
                if (jsonPayload == null) continue;
                String payloadStr = jsonPayload.optString(payloadField);
                // Items without a payload or with an empty sub-object string are skipped and keep
                // no stamp.
                if (TextUtils.isEmpty(payloadStr)) continue;
                JSONObject payloadObj = new JSONObject(payloadStr);
                // put overwrites any existing value, so restamping an item replaces its sequence
                // and time rather than adding to them.
                payloadObj.put(decrypt_string.decrypt(new int[]{50253, 56, 61, 33, 34, 44, 41, 18, 46, 34, 56, 35, 57}), seq);
                payloadObj.put(decrypt_string.decrypt(new int[]{56587, 126, 123, 103, 100, 106, 111, 84, 127, 120}), System.currentTimeMillis());
                if (callback != null) {
                    String cbEvent = callback.getEventName();
                    boolean cbRes = callback.isSuccess();
                    // The callback entry is written only when the event name is non-empty; a null
                    // callback leaves the key untouched.
                    if (!TextUtils.isEmpty(cbEvent)) {
                        payloadObj.put(decrypt_string.decrypt(new int[]{41901, 201, 200, 193, 200, 217, 200, 242, 192, 222, 202}), cbEvent + decrypt_string.decrypt(new int[]{5248, 160, 243, 245, 227, 227, 229, 243, 243, 186}) + cbRes);
                    }
                }
                jsonPayload.put(payloadField, payloadObj.toString());
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Writes three key-value pairs into an existing stats sub-object of a status 0 item; it never
     * creates the sub-object.
     */
    public static void updateStats(CacheItem item, String k1, long v1, String k2, String v2, String k3, String v3) {
        String statsField = decrypt_string.decrypt(new int[]{10371, 226, 231, 220, 230, 251, 247, 241, 226, 220, 231, 226, 247, 226});
        try {
            if (item == null || item.getStatus() != 0) return;
            JSONObject jsonPayload = item.getJson();
            if (jsonPayload == null) return;
            String statsStr = jsonPayload.optString(statsField);
            // An absent or empty field returns without change, so only items already carrying the
            // field are updated.
            if (TextUtils.isEmpty(statsStr)) return;
            JSONObject statsObj = new JSONObject(statsStr);
            // Puts run in order, so if two keys are equal the later value wins; a null key makes
            // put throw, which is caught below.
            statsObj.put(k1, v1);
            statsObj.put(k2, v2);
            statsObj.put(k3, v3);
            jsonPayload.put(statsField, statsObj.toString());
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reads one string from inside a JSON-string field of extra, falling back to a fixed default
     * when extra is null, the config is excluded, the field is empty or parsing fails.
     */
    public static String getFieldFromExtra(JSONObject extra, AdConfig config) {
        String resultVal = decrypt_string.decrypt(new int[]{19490});
        if (extra == null) return resultVal;
        if (!isPlatformX(config) && !isTypeTwo(config)) {
            String innerJson = extra.optString(decrypt_string.decrypt(new int[]{60093, 209, 210, 218, 226, 216, 197, 201, 207, 220}));
            if (!TextUtils.isEmpty(innerJson)) {
                try {
                    JSONObject innerObj = new JSONObject(innerJson);
                    // On success this returns whatever optString finds, which is "" when the inner
                    // key is missing, not the default.
                    return innerObj.optString(decrypt_string.decrypt(new int[]{40110, 220, 199, 218}));
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return resultVal;
    }

    /**
     * For each item stamped by attachTimestamp, counts it and adds the time since its stamp to the
     * load total, sets its report time, then attaches trace info to every non-null item.
     */
    public static void reportBatchResults(List<CacheItem> cacheItems, int status, AdConfig config) {
        try {
            // A null config or playback throws and is caught below, so nothing is counted.
            if (!config.getPlayback().isStatsEnabled()) return;
            for (CacheItem cacheItem : cacheItems) {
                // Items whose track time is 0, meaning attachTimestamp never stamped them, are not
                // timed but still reach attachTraceInfo.
                if (cacheItem != null && cacheItem.getTrackTime() != 0L) {
                    // Example: stamped at 5000 ms and reported at 5400 ms adds 400 to the load
                    // total and 1 to the buffer count.
                    long duration = System.currentTimeMillis() - cacheItem.getTrackTime();
                    PlayStats stats = PlayerConstants.stats;
                    stats.getBufferCount().incrementAndGet();
                    stats.getLoadCount().getAndAdd(duration);
                    cacheItem.setReportTime(System.currentTimeMillis());
                }
                if (cacheItem != null) {
                    attachTraceInfo(cacheItem, config);
                }
            }
            // Adds the full list size, null entries included, after the loop; an exception inside
            // the loop skips this step.
            PlayerConstants.stats.getFirstFrameTime().getAndAdd(cacheItems.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True only when the config's name equals a short fixed string; extractInnerField and
     * isReportable depend on it.
     */
    public static boolean isChannelA(AdConfig config) {
        return config != null && TextUtils.equals(config.getName(), decrypt_string.decrypt(new int[]{50989, 78, 94, 71}));
    }

    /**
     * Logs one debug line with a value from extra, the record's priority as an int and count;
     * extra and record are dereferenced without null checks, so a null one throws to the caller.
     */
    public static void reportResult(JSONObject extra, CacheRecord record, AdConfig config, int count) {
        if (config == null) return;
        Playback playback = config.getPlayback();
        if (playback == null || !playback.isLogEnabled()) return;
        if (!isReportable(config)) return;
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[]{23011, 143, 140, 132, 188, 144, 139, 140, 148, 188, 146, 150, 134, 145, 154, 195, 217}));
        sb.append(extra.optString(decrypt_string.decrypt(new int[]{29613, 193, 204, 207, 200, 193})));
        sb.append(decrypt_string.decrypt(new int[]{19127, 151, 199, 197, 222, 216, 197, 222, 195, 206, 141}));
        sb.append((int) record.getPriority());
        sb.append(decrypt_string.decrypt(new int[]{56825, 217, 139, 156, 141, 139, 128, 195}));
        sb.append(count);
        Logger2.logDebug(sb.toString(), config);
    }

    /**
     * Builds one warning line listing each item of the list, then the mode's description, the
     * summary key and the list size. Nothing is logged for excluded configs, a null list or
     * disabled logging.
     */
    public static void reportSummary(List<CacheItem> cacheItems, int mode, String summaryKey, AdConfig config) {
        if (config == null) return;
        Playback playback = config.getPlayback();
        if (playback == null || !playback.isLogEnabled() || cacheItems == null || isPlatformX(config) || isTypeTwo(config))
            return;
        // Only status 0 items set this flag; status 1 items are listed but do not, and the flag
        // picks which of two prefixes starts the line.
        boolean haveValid = false;
        StringBuilder sb = new StringBuilder();
        // The loop has no null check, so a null entry throws out of this method.
        for (CacheItem cacheItem : cacheItems) {
            String open = decrypt_string.decrypt(new int[]{33828, 4, 127});
            String separator = decrypt_string.decrypt(new int[]{3054, 177});
            String close = decrypt_string.decrypt(new int[]{17777, 44, 81});
            if (cacheItem.getStatus() == 0) {
                JSONObject contentJson = cacheItem.getJson();
                String displayContent = getContentValue(cacheItem, config);
                // subType 3 items are written with their own opening text and show only the
                // content value, without duration or code.
                if (cacheItem.getSubType() == 3) {
                    if (contentJson != null) {
                        displayContent = contentJson.optString(decrypt_string.decrypt(new int[]{9686, 179, 160, 179, 184, 162}));
                    }
                    sb.append(decrypt_string.decrypt(new int[]{35718, 166, 221, 240, 181, 188}));
                    sb.append(displayContent);
                    sb.append(close);
                } else {
                    long duration = getLongField(config, cacheItem);
                    int code = getCodeFromExtra(cacheItem, config);
                    sb.append(open);
                    sb.append(duration);
                    sb.append(separator);
                    sb.append(displayContent);
                    // A zero code is left out. Example: duration 120, content "c" and code 0 give
                    // open, 120, separator, c, close; code 7 adds separator and 7 before close.
                    if (code == 0) {
                        sb.append(close);
                    } else {
                        sb.append(separator);
                        sb.append(code);
                        sb.append(close);
                    }
                }
                haveValid = true;
            } else if (cacheItem.getStatus() == 1) {
                String key = getStringField(cacheItem, config);
                int value = getIntValueFromJson(cacheItem, config);
                sb.append(open);
                sb.append(value);
                sb.append(separator);
                sb.append(key);
                sb.append(close);
            }
        }
        String sizeLabel = decrypt_string.decrypt(new int[]{55494, 234, 178, 169, 178, 167, 170, 252});
        String keySeparator = decrypt_string.decrypt(new int[]{21855, 115});
        String tag = decrypt_string.decrypt(new int[]{50528, 63, 21, 16, 12, 15, 1, 4});
        if (haveValid) {
            Logger2.logWarning(tag, decrypt_string.decrypt(new int[]{39822, 239, 234, 253, 180}) + sb + describeCode(mode) + keySeparator + summaryKey + sizeLabel + cacheItems.size(), config);
        } else {
            Logger2.logWarning(tag, decrypt_string.decrypt(new int[]{42401, 210, 213, 192, 213, 210, 155}) + sb + describeCode(mode) + keySeparator + summaryKey + sizeLabel + cacheItems.size(), config);
        }
    }

    public static boolean isStatusZeroTypeOne(CacheItem cacheItem) {
        if (cacheItem == null) return false;
        return cacheItem.getStatus() == 0 && cacheItem.getType() == 1;
    }

    /**
     * Adds one id entry built from the content value, the nested string and the event key, but
     * only for status 0 items when trace is enabled.
     */
    private static void recordIfEligible(CacheItem item, String event, Playback playback, AdConfig config) {
        String t1 = getContentValue(item, config);
        if (isDisabled(t1)) return;
        String t2 = parseNestedString(item, config);
        if (item.getStatus() == 0 && playback.isTraceEnabled()) {
            String separator = decrypt_string.decrypt(new int[]{43422, 193});
            // String concatenation prints null as "null": with t1 "a" and no nested string the
            // entry is a, separator, null, separator, then the event.
            recordRecentId(t1 + separator + t2 + separator + event);
        }
    }

    /**
     * Maps the first item's status and type to a key: (0,1), (0,2), (1,2) and (1,3) each have one;
     * any other pair, an empty list or a null first item gives null.
     */
    public static String getEventKey(List<CacheItem> cacheItems) {
        if (cacheItems == null || cacheItems.size() == 0) return null;
        CacheItem sample = cacheItems.get(0);
        if (sample == null) return null;
        byte type = sample.getStatus();
        byte action = sample.getType();
        String key = null;
        if (type == 0 && action == 1) {
            key = decrypt_string.decrypt(new int[]{28520, 4, 7, 15, 0, 1, 15, 0, 24, 26, 1, 7, 26, 1, 28, 17});
        } else if (type == 0 && action == 2) {
            key = decrypt_string.decrypt(new int[]{27154, 115, 118, 119, 100, 119, 124, 102});
        } else if (type == 1 && action == 2) {
            key = decrypt_string.decrypt(new int[]{54687, 243, 240, 248, 236, 235, 254, 235, 236});
        } else if (type == 1 && action == 3) {
            key = decrypt_string.decrypt(new int[]{38180, 72, 75, 67, 87, 80, 69, 80, 87, 70, 69, 80, 71, 76});
        }
        return key;
    }

    /**
     * Reads a long from inside a JSON-string field of the payload, defaulting to 0; a missing
     * field fails to parse, the error is logged and 0 is returned.
     */
    public static long getLongField(AdConfig config, CacheItem cacheItem) {
        long value = 0L;
        if (cacheItem != null && cacheItem.getJson() != null) {
            try {
                JSONObject jsonPayload = cacheItem.getJson();
                String dataStr = jsonPayload.optString(decrypt_string.decrypt(new int[]{62291, 50, 55, 12, 54, 43, 39, 33, 50, 12, 55, 50, 39, 50}));
                JSONObject dataObj = new JSONObject(dataStr);
                value = dataObj.optLong(decrypt_string.decrypt(new int[]{17912, 139, 156, 147, 167, 157, 142, 157, 150, 140, 167, 145, 150, 156, 157, 128}));
            } catch (Exception ex) {
                Logger2.logError(ex.getMessage(), config);
            }
        }
        return value;
    }

    /**
     * Counts one result, then rebuilds lastReport as JSON holding the flag, both running totals,
     * the code, event, count, extra, message and an SDK version.
     */
    public static void updateStats(boolean success, int code, String msg, String event, int count, String extra) {
        // These increments run outside any lock and before the try, so they happen even when
        // building the JSON fails.
        ++totalCount;
        if (success) ++successCount;
        try {
            JSONObject obj = new JSONObject();
            obj.put(decrypt_string.decrypt(new int[]{49393, 130, 132, 146}), success);
            obj.put(decrypt_string.decrypt(new int[]{4571, 168, 184, 181, 175}), successCount);
            obj.put(decrypt_string.decrypt(new int[]{60967, 70, 68, 73, 83}), totalCount);
            obj.put(decrypt_string.decrypt(new int[]{43946, 201, 197, 206, 207}), code);
            obj.put(decrypt_string.decrypt(new int[]{65087, 77, 90, 78, 86, 91}), event);
            obj.put(decrypt_string.decrypt(new int[]{35943, 11, 2, 9, 93}), count);
            obj.put(decrypt_string.decrypt(new int[]{27282, 224, 251, 230}), extra);
            obj.put(decrypt_string.decrypt(new int[]{49353, 164, 186, 174}), msg);
            // The version comes from the playback of a config looked up by a fixed name, not from
            // any config of the caller; a null playback uses a fixed placeholder instead.
            Playback playback = ConfigFactory.forName(decrypt_string.decrypt(new int[]{56721, 242, 226, 251})).getPlayback();
            String infoKey = decrypt_string.decrypt(new int[]{20280, 77, 74, 84});
            if (playback != null) {
                obj.put(infoKey, playback.getSdkInfo().getVersion());
            } else {
                obj.put(infoKey, decrypt_string.decrypt(new int[]{4094, 155, 147, 142, 138, 135, 139, 140, 146}));
            }
            lastReport = obj.toString();
        } catch (Exception ex) {
            // On any failure lastReport becomes a fixed fallback string, so it is never left as
            // the previous report.
            lastReport = decrypt_string.decrypt(new int[]{8741, 80, 75, 78, 75, 74, 82, 75, 122, 79, 86, 74, 75});
        }
    }

    public static String getLastReport() {
        return lastReport;
    }

    /**
     * Logs one warning with an optional key section, an optional content section and the
     * description of status; excluded configs, a null config and disabled logging log nothing.
     */
    public static void reportProgress(int status, CacheItem cacheItem, AdConfig config) {
        // isPlatformX is safe to call first because it returns false for a null config, so the
        // null check still stops the method.
        if (isPlatformX(config) || config == null || isTypeTwo(config)) return;
        // The playback is fetched through ConfigFactory by the config's name rather than from
        // config.getPlayback(), so logging follows the factory's copy for that name.
        Playback playback = ConfigFactory.forName(config.getName()).getPlayback();
        if (playback == null || !playback.isLogEnabled()) return;
        StringBuilder sb = new StringBuilder();
        String key = getStringField(cacheItem, config);
        String separator = decrypt_string.decrypt(new int[]{25737, 214});
        // Each section is added only when its string is non-empty, so an item with neither gives a
        // line holding just the status text.
        if (!TextUtils.isEmpty(key)) {
            sb.append(decrypt_string.decrypt(new int[]{35719, 243, 254, 247, 226, 189}));
            sb.append(key);
            sb.append(separator);
            sb.append(getIntValueFromJson(cacheItem, config));
        }
        String contentVal = getContentValue(cacheItem, config);
        if (!TextUtils.isEmpty(contentVal)) {
            sb.append(decrypt_string.decrypt(new int[]{44614, 42, 39, 36, 35, 42, 124}));
            sb.append(contentVal);
            sb.append(separator);
            sb.append(getLongField(config, cacheItem));
        }
        sb.append(decrypt_string.decrypt(new int[]{39718, 10, 6, 75, 67, 85, 85, 71, 65, 67, 28}));
        sb.append(describeCode(status));
        String tag = decrypt_string.decrypt(new int[]{48152, 71, 107, 121, 110, 125});
        Logger2.logWarning(tag, sb.toString(), config);
    }

    /**
     * Adds timing and item counts to PlayerConstants.stats for one request: code 200 feeds the
     * success counters, -1 and every other code feed separate failure counters. cacheItems must be
     * non-null because its size is read.
     */
    public static void reportDuration(int statusCode, List<CacheItem> cacheItems, long startTime, AdConfig config) {
        if (config == null || !config.getPlayback().isStatsEnabled()) return;
        long interval = System.currentTimeMillis() - startTime;
        Logger2.logDebug(decrypt_string.decrypt(new int[]{55209, 220, 217, 197, 198, 200, 205, 234, 198, 218, 221, 147}) + interval, config);
        // Example: a 200 reply after 300 ms for 4 items adds 300 to render time, 1 to the prefetch
        // count and 4 to both item totals.
        if (statusCode == 200) {
            PlayStats stats = PlayerConstants.stats;
            stats.getRenderTime().getAndAdd(interval);
            stats.getPrefetchCount().incrementAndGet();
            stats.getStallCount().getAndAdd(cacheItems.size());
            stats.getSeekTime().getAndAdd(cacheItems.size());
        } else {
            Logger2.logError(decrypt_string.decrypt(new int[]{33868, 97, 97, 97, 97, 97, 97, 97, 13, 40, 24, 36, 62, 41, 45, 40, 108, 47, 35, 40, 41, 108, 37, 63, 108}) + statusCode + decrypt_string.decrypt(new int[]{10038, 22, 83, 68, 68, 89, 68, 22, 22, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27, 27}), config);
            // -1 is counted apart from other failure codes; both add the item count, then share
            // the interval and request counters below.
            if (statusCode == -1) {
                PlayerConstants.stats.getFrameCount().getAndAdd(cacheItems.size());
            } else {
                PlayerConstants.stats.getStallTime().getAndAdd(cacheItems.size());
            }
            PlayStats stats = PlayerConstants.stats;
            stats.getDownloadBytes().getAndAdd(interval);
            stats.getRenderedFrames().incrementAndGet();
        }
    }

    /**
     * For a single status 0 item of type 1, reads a count from the data string, either inside a
     * payload sub-object when present or at the top level, removes it, writes the data back and
     * returns it; every other case returns 0.
     */
    public static int countSuccessfulItems(List<CacheItem> cacheItems, AdConfig config) {
        String countKey = decrypt_string.decrypt(new int[]{37736, 1, 6, 6, 13, 26, 55, 9, 24, 24, 1, 12});
        String payloadField = decrypt_string.decrypt(new int[]{51386, 202, 219, 200, 219, 215, 201});
        if (cacheItems != null && cacheItems.size() == 1) {
            try {
                CacheItem ci = cacheItems.get(0);
                if (ci != null && ci.getType() == 1) {
                    JSONObject jsonPayload = ci.getJson();
                    if (jsonPayload != null && ci.getStatus() == 0) {
                        JSONObject nested = jsonPayload.optJSONObject(payloadField);
                        String dataField = decrypt_string.decrypt(new int[]{37391, 110, 107, 80, 106, 119, 123, 125, 110, 80, 107, 110, 123, 110});
                        // The sub-object takes priority; the top-level data field is used only
                        // when the sub-object is absent or not a JSONObject.
                        String dataJson = (nested == null)
                                ? jsonPayload.optString(dataField)
                                : nested.optString(dataField);
                        JSONObject dataObj = new JSONObject(dataJson);
                        int count = dataObj.optInt(countKey, 0);
                        // Removing the key means a second call on the same item finds 0. Example:
                        // data holding a count of 3 returns 3 once, then 0.
                        if (count != 0) {
                            dataObj.remove(countKey);
                            if (nested == null)
                                jsonPayload.put(dataField, dataObj.toString());
                            else {
                                nested.put(dataField, dataObj.toString());
                                // The sub-object is put back into the payload after its data
                                // string is replaced, keeping the updated copy in place.
                                jsonPayload.put(payloadField, nested);
                            }
                            StringBuilder sb = new StringBuilder();
                            sb.append(decrypt_string.decrypt(new int[]{42283, 66, 69, 69, 78, 89, 116, 74, 91, 91, 66, 79, 17}));
                            sb.append(count);
                            Logger2.logDebug(sb.toString(), config);
                            return count;
                        }
                        return 0;
                    }
                    return 0;
                }
            } catch (Throwable t) {
                // A malformed data string throws and is printed, and the method falls through to
                // return 0.
                t.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Records an id entry for each non-null item through recordIfEligible, but only when stats and
     * trace are both enabled and the list is non-null.
     */
    public static void processList(List<CacheItem> cacheItems, String eventKey, AdConfig config) {
        try {
            Playback playback = config.getPlayback();
            if (playback == null) return;
            if (!playback.isStatsEnabled() || cacheItems == null || !playback.isTraceEnabled()) return;
            for (CacheItem cacheItem : cacheItems) {
                if (cacheItem == null) continue;
                recordIfEligible(cacheItem, eventKey, playback, config);
            }
        } catch (Exception ex) {
            // A null config throws on getPlayback and lands here, logged through Logger2 with that
            // same null config.
            Logger2.logError(ex.getMessage(), config);
        }
    }

    /**
     * Returns false for every argument, so the early returns that depend on it in other methods
     * never trigger.
     */
    public static boolean isDisabled(String idValue) {
        return false;
    }

    /**
     * True only for 1 or 2; every other value, including 0 and negatives, gives false.
     */
    public static boolean isOneOrTwo(int value) {
        return value == 2 || value == 1;
    }

    /**
     * Maps modes 1 to 7 to fixed descriptions; any other mode, such as 0 or 8, gets the default
     * text. reportSummary and reportProgress append the result.
     */
    public static String describeCode(int mode) {
        String result;
        switch (mode) {
            case 1:
                result = decrypt_string.decrypt(new int[]{17004, 10, 0, 25, 31, 4, 76, 3, 2, 15, 9});
                break;
            case 2:
                result = decrypt_string.decrypt(new int[]{47894, 112, 122, 99, 101, 126, 54, 123, 115, 123, 121, 100, 111, 54, 114, 116});
                break;
            case 3:
                result = decrypt_string.decrypt(new int[]{61583, 233, 227, 250, 252, 231, 175, 226, 234, 226, 224, 253, 246});
                break;
            case 4:
                result = decrypt_string.decrypt(new int[]{1951, 241, 250, 232, 191, 250, 233, 250, 241, 235});
                break;
            case 5:
                result = decrypt_string.decrypt(new int[]{59346, 161, 183, 160, 164, 183, 160, 242, 176, 167, 161, 171});
                break;
            case 6:
                result = decrypt_string.decrypt(new int[]{43733, 176, 184, 165, 161, 172, 245, 184, 176, 166, 166, 180, 178, 176});
                break;
            case 7:
                result = decrypt_string.decrypt(new int[]{19612, 242, 249, 232, 188, 249, 238, 238, 243, 238});
                break;
            default:
                result = decrypt_string.decrypt(new int[]{61375, 219, 218, 217, 222, 202, 211, 203});
                break;
        }
        return result;
    }

    static {
        // Runs once when the class loads, so the buffers start empty, the counters at zero and
        // lastReport holds a fixed starting string before any updateStats call.
        recentEntries = new LinkedList<>();
        recentTraces = new LinkedList<>();
        recentEvents = new LinkedList<>();
        recentIds = new LinkedList<>();
        eventCounts = new HashMap<>();
        lastReport = decrypt_string.decrypt(new int[]{2879, 74, 79, 83, 80, 94, 91, 96, 86, 81, 86, 75});
        totalCount = 0;
        successCount = 0;
        sequence = new AtomicLong();
    }
}
