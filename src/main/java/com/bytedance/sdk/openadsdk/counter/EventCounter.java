/*
 * Counts ad events in memory, keyed by app group id, then by an extra value read from the ad data,
 * then by a counter name fixed for each recognised event, and serialises those counts as nested
 * JSON. recordEvent is the single public entry point: it checks that the event name is non-empty
 * and counting is not switched off, resolves both keys from the AdData, and dispatches the name to
 * one private count method. Each count method only supplies its own counter name to
 * incrementCount, which creates any missing map level and adds one. toJson reads the shared static
 * map without changing it.
 */
package com.bytedance.sdk.openadsdk.counter;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.ats.AutoService;
import com.bytedance.sdk.openadsdk.core.bridge.ExtraConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EventCounter {
    /**
     * Three nested levels: app group id, then the extra value taken from the ad, then counter name
     * to count. Lower levels are created lazily by incrementCount, so every map reached through
     * this field is non-null and every stored count is at least 1.
     */
    private static Map<String, Map<String, Map<String, Integer>>> counts = new HashMap<>();

    /**
     * Each of the count methods follows the same pattern: a constant, per-method counter name is
     * passed to incrementCount together with the two keys that recordEvent resolved.
     */
    private static void countAvailable(String name, String posId) {
        final String field = decrypt_string.decrypt(new int[]{0x6575, 0x5, 0x10, 0x2a, 0x16});
        incrementCount(name, posId, field);
    }

    private static void countBlocked(String name, String posId) {
        final String field = decrypt_string.decrypt(new int[]{0x5fa, 0x9c, 0x8a, 0x8f, 0xa5, 0x99});
        incrementCount(name, posId, field);
    }

    private static void countExpired(String name, String posId) {
        final String field = decrypt_string.decrypt(new int[]{0x2a8, 0xce, 0xd8, 0xc4, 0xf7, 0xcb});
        incrementCount(name, posId, field);
    }

    private static void countMissed(String name, String posId) {
        final String field = decrypt_string.decrypt(new int[]{0xe88d, 0xe1, 0xfb, 0xe8, 0xd2, 0xee});
        incrementCount(name, posId, field);
    }

    private static void countOpened(String name, String posId) {
        final String field = decrypt_string.decrypt(new int[]{0x7b90, 0xfc, 0xe6, 0xe3, 0xe5, 0xcf, 0xf3});
        incrementCount(name, posId, field);
    }

    /**
     * Turns an event name into at most one counter increment for the ad's app and extra key; names
     * that match no case are ignored and nothing is stored.
     */
    public static void recordEvent(String eventName, AdData adModel) {
        // Null or empty names are dropped before any service lookup or ad data access takes place.
        if (TextUtils.isEmpty(eventName)) return;
        ExtraConfig extraConfig = AutoService.get(ExtraConfig.class);
        // Counting is skipped only when a config service exists and reports itself disabled; if no
        // ExtraConfig is registered, events are still counted.
        if (extraConfig != null && !extraConfig.isEnabled()) return;
        try {
            // String.valueOf turns whatever the group id call returns into a string key, so the
            // first map level is keyed by text rather than by the raw value.
            String app = String.valueOf(AppUtils.getGroupId(adModel));
            String posId = AppUtils.getExtra(adModel, decrypt_string.decrypt(new int[]{0x7e30, 0x1d, 0x1}));
            // 先比对哈希值，再确认字符串相等
            switch (eventName.hashCode()) {
                // Each case pairs one precomputed hash with the equals check on its name, so a
                // different string that happens to share that hash falls through the break without
                // counting anything.
                case -2093321865: {
                    if (eventName.equals(decrypt_string.decrypt(new int[]{0xd65, 0x9, 0xa, 0x4, 0x1, 0x3a, 0x13, 0xc, 0x1, 0x0, 0xa, 0x3a, 0x6, 0x4, 0xb, 0x6, 0x0, 0x9}))) {
                        countZoomed(app, posId);
                    }
                    break;
                }
                case -1643912491: {
                    if (eventName.equals(decrypt_string.decrypt(new int[]{0x2722, 0x44, 0x47, 0x47, 0x46, 0x7d, 0x4d, 0x54, 0x47, 0x50}))) {
                        countUpdated(app, posId);
                    }
                    break;
                }
                case -1643892427: {
                    if (eventName.equals(decrypt_string.decrypt(new int[]{0x9716, 0x70, 0x73, 0x73, 0x72, 0x49, 0x66, 0x7a, 0x77, 0x6f}))) {
                        countExpired(app, posId);
                    }
                    break;
                }
                case 3529469: {
                    if (eventName.equals(decrypt_string.decrypt(new int[]{0x68ea, 0x99, 0x82, 0x85, 0x9d}))) {
                        countEvent(app, posId);
                    }
                    break;
                }
                case 211925867: {
                    if (eventName.equals(decrypt_string.decrypt(new int[]{0x59ac, 0xc0, 0xc3, 0xcd, 0xc8, 0xf3, 0xda, 0xc5, 0xc8, 0xc9, 0xc3, 0xf3, 0xc9, 0xde, 0xde, 0xc3, 0xde}))) {
                        countMissed(app, posId);
                    }
                    break;
                }
                case 224898501: {
                    if (eventName.equals(decrypt_string.decrypt(new int[]{0xa256, 0x3a, 0x39, 0x37, 0x32, 0x9, 0x20, 0x3f, 0x32, 0x33, 0x39, 0x9, 0x25, 0x22, 0x37, 0x24, 0x22}))) {
                        countTapped(app, posId);
                    }
                    break;
                }
                case 566194974: {
                    if (eventName.equals(decrypt_string.decrypt(new int[]{0x3ec6, 0xa0, 0xa3, 0xa3, 0xa2, 0x99, 0xa4, 0xb4, 0xa3, 0xa7, 0xad}))) {
                        countQueued(app, posId);
                    }
                    break;
                }
                case 578633749: {
                    if (eventName.equals(decrypt_string.decrypt(new int[]{0x8820, 0x46, 0x45, 0x45, 0x44, 0x7f, 0x50, 0x41, 0x55, 0x53, 0x45}))) {
                        countBlocked(app, posId);
                    }
                    break;
                }
                case 1409113254: {
                    if (eventName.equals(decrypt_string.decrypt(new int[]{0xcbb9, 0xd5, 0xd6, 0xd8, 0xdd, 0xe6, 0xcf, 0xd0, 0xdd, 0xdc, 0xd6, 0xe6, 0xca, 0xcc, 0xda, 0xda, 0xdc, 0xca, 0xca}))) {
                        countOpened(app, posId);
                    }
                    break;
                }
                case 1912965437: {
                    if (eventName.equals(decrypt_string.decrypt(new int[]{0x6895, 0xe5, 0xf9, 0xf4, 0xec, 0xca, 0xf0, 0xe7, 0xe7, 0xfa, 0xe7}))) {
                        countAvailable(app, posId);
                    }
                    break;
                }
                case 1925938071: {
                    if (eventName.equals(decrypt_string.decrypt(new int[]{0xd656, 0x26, 0x3a, 0x37, 0x2f, 0x9, 0x25, 0x22, 0x37, 0x24, 0x22}))) {
                        countYielded(app, posId);
                    }
                    break;
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static void countQueued(String name, String posId) {
        final String field = decrypt_string.decrypt(new int[]{0x7751, 0x37, 0x33, 0xe, 0x32});
        incrementCount(name, posId, field);
    }

    private static void countTapped(String name, String posId) {
        final String field = decrypt_string.decrypt(new int[]{0x76e2, 0x8e, 0x94, 0x91, 0xbd, 0x81});
        incrementCount(name, posId, field);
    }

    private static void countUpdated(String name, String posId) {
        final String field = decrypt_string.decrypt(new int[]{0xe8be, 0xd8, 0xd1, 0xe1, 0xdd});
        incrementCount(name, posId, field);
    }

    private static void countYielded(String name, String posId) {
        final String field = decrypt_string.decrypt(new int[]{0xd1a2, 0xd2, 0xd1, 0xfd, 0xc1});
        incrementCount(name, posId, field);
    }

    private static void countZoomed(String name, String posId) {
        final String field = decrypt_string.decrypt(new int[]{0x87d2, 0xbe, 0xa4, 0xb1, 0x8d, 0xb1});
        incrementCount(name, posId, field);
    }

    private static void countEvent(String name, String posId) {
        final String field = decrypt_string.decrypt(new int[]{0x66e5, 0x96, 0x8d, 0x8a, 0x92, 0xba, 0x86});
        incrementCount(name, posId, field);
    }

    /**
     * Walks or creates the app map and then the key map, then stores 1 for a new counter or the
     * old value plus one. For example, two calls with app "7", posId "p" and the same field leave
     * counts {"7": {"p": {field: 2}}}.
     */
    private static void incrementCount(String name, String posId, String keyField) {
        Map<String, Map<String, Integer>> keyCounts = counts.get(name);
        if (keyCounts == null) {
            keyCounts = new HashMap<>();
            counts.put(name, keyCounts);
        }
        Map<String, Integer> fieldCounts = keyCounts.get(posId);
        if (fieldCounts == null) {
            fieldCounts = new HashMap<>();
            keyCounts.put(posId, fieldCounts);
        }
        Integer count = fieldCounts.get(keyField);
        if (count == null) {
            fieldCounts.put(keyField, 1);
        } else {
            fieldCounts.put(keyField, count + 1);
        }
    }

    /**
     * Copies the nested counts into nested JSONObjects of the same shape, with counter names
     * mapped to their integer counts; the order of the keys follows HashMap iteration and is not
     * fixed.
     */
    public static JSONObject toJson() {
        JSONObject root = new JSONObject();
        // With nothing counted yet, an empty object is returned and not null, so callers can
        // always read from the result.
        if (counts.isEmpty()) return root;
        try {
            for (Map.Entry<String, Map<String, Map<String, Integer>>> appEntry : counts.entrySet()) {
                String app = appEntry.getKey();
                Map<String, Map<String, Integer>> posField = appEntry.getValue();
                JSONObject appObj = new JSONObject();
                // These null checks only guard the map shape, since incrementCount never stores a
                // null inner map.
                if (posField != null) {
                    for (Map.Entry<String, Map<String, Integer>> posEntry : posField.entrySet()) {
                        String posId = posEntry.getKey();
                        Map<String, Integer> fieldCount = posEntry.getValue();
                        JSONObject posObj = new JSONObject();
                        if (fieldCount != null) {
                            for (Map.Entry<String, Integer> countEntry : fieldCount.entrySet()) {
                                String fieldName = countEntry.getKey();
                                Integer count = countEntry.getValue();
                                posObj.put(fieldName, count);
                            }
                        }
                        appObj.put(posId, posObj);
                    }
                }
                root.put(app, appObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }
}
