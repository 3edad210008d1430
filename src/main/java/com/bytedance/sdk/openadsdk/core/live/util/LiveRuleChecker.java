/*
 * Reads rule settings out of JSON text and Maps. shouldBlock parses the config and requires a rule
 * section. It then calls hasActiveEntry, which parses the same text again and scans a section's
 * entries. The result is to block when the section exists but no entry passes all checks.
 * readValueFromJson and readIntFromMap stand alone. Failures yield false, 0 or the input text
 * rather than exceptions.
 */
package com.bytedance.sdk.openadsdk.core.live.util;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播规则配置检查工具类。
 */
public class LiveRuleChecker {

    /**
     * 从 Map 中按固定 key 读取整型值，不存在或类型不符时返回 0。
     *
     * @param tokens 数据 Map
     * @return 读取到的整型值，失败返回 0
     */
    /**
     * The value a JSON text stands for (an object or an array), or the text itself where it is no
     * JSON; null for null.
     */
    public static Object readValueFromJson(String text) {
        // Besides objects and arrays, nextValue also returns bare literals: "42" gives Integer 42
        // and "true" gives Boolean.TRUE.
        if (text == null) {
            return null;
        }
        try {
            return new org.json.JSONTokener(text).nextValue();
        } catch (Exception e) {
            return text;
        }
    }

    /**
     * The value under a fixed key is cast to Integer. A null Map, a missing key (unboxing null) or
     * a non-Integer value such as a Long throws, the exception is swallowed, and the result is 0.
     */
    public static int readIntFromMap(Map<String, Object> tokens) {
        final String key = decrypt_string.decrypt(new int[] {43115, 7, 2, 29, 14, 52, 24, 10, 10, 24, 52, 27, 10, 25, 10, 6, 52, 2, 5, 31, 14, 25, 10, 8, 31, 2, 4, 5, 52, 31, 18, 27, 14});
        int result = 0;
        try {
            result = (Integer) tokens.get(key);
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 判断规则配置中是否存在有效条目。
     * 规则对象的开关为 1 且条目数组存在时逐条检查：条目开关为 1、整型字段大于 0、长整型字段大于 0，
     * 任一条目满足即返回 true。
     *
     * @param configJson 规则配置 JSON 字符串
     * @return true 表示存在有效条目；false 表示不存在或解析失败
     */
    private static boolean hasActiveEntry(String configJson) {
        try {
            if (TextUtils.isEmpty(configJson)) return false;
            JSONObject json = new JSONObject(configJson);
            final String sectionKey = decrypt_string.decrypt(new int[] {3053, 136, 131, 153, 136, 159, 178, 159, 136, 156, 152, 136, 158, 153});
            JSONObject section = json.optJSONObject(sectionKey);
            if (section == null) return false;
            final String switchKey = decrypt_string.decrypt(new int[] {31148, 205, 207, 216, 197, 218, 197, 216, 213, 243, 216, 213, 220, 201});
            int switchValue = section.optInt(switchKey);
            final String entriesKey = decrypt_string.decrypt(new int[] {23034, 147, 148, 153, 136, 165, 153, 149, 143, 138, 149, 148});
            JSONArray entries = section.optJSONArray(entriesKey);
            // optInt gives 0 for a missing switch, so only an explicit 1 lets the scan go on.
            if (switchValue != 1) return false;
            if (entries == null) return false;

            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.optJSONObject(i);
                final String entrySwitchKey = decrypt_string.decrypt(new int[] {33111, 62, 57, 35, 50, 37, 54, 52, 35, 62, 56, 57, 8, 35, 46, 39, 50});
                if (entry.optInt(entrySwitchKey) != 1) continue;
                final String entryIntKey = decrypt_string.decrypt(new int[] {64926, 234, 255, 237, 245, 193, 234, 247, 243, 251});
                // Each entry must pass all three checks. For example, switch 1, int 3 and long 0
                // fails, while switch 1, int 3 and long 10 returns true at once.
                if (entry.optInt(entryIntKey) <= 0) continue;
                final String entryLongKey = decrypt_string.decrypt(new int[] {42621, 11, 28, 17, 8, 24});
                long longValue = entry.optLong(entryLongKey);
                if (longValue > 0) return true;
            }
            return false;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * 配置中包含规则对象且其中没有有效条目时返回 true；
     * 配置为空、缺少规则对象或解析失败时返回 false。
     *
     * @param configJson 规则配置 JSON 字符串
     * @return 检查结果
     */
    public static boolean shouldBlock(String configJson) {
        try {
            if (TextUtils.isEmpty(configJson)) return false;
            JSONObject json = new JSONObject(configJson);
            final String sectionKey = decrypt_string.decrypt(new int[] {13613, 72, 67, 89, 72, 95, 114, 95, 72, 92, 88, 72, 94, 89});
            JSONObject section = json.optJSONObject(sectionKey);
            if (section == null) return false;
            // The text is parsed a second time inside hasActiveEntry. A present section with no
            // passing entry gives true (block); an absent section has already given false.
            return !hasActiveEntry(configJson);
        } catch (Exception ignored) {
        }
        return false;
    }
}
