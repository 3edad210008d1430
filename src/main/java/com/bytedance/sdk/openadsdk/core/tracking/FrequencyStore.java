/*
 * Keeps per-rule sets of JSON-encoded Entry records in one static CacheStore, keyed by
 * buildKey(ruleId). Each operation loads the rule's stored string set into a fresh
 * CopyOnWriteArraySet and parses each string with Entry.fromJson. It then filters, rewrites or
 * ranks the entries, and the writing operations store the whole set back with putStringSet. An
 * entry counts as usable only when it is unexpired and its enabled flag is false, so resetFlag,
 * updateEvent and saveEvent's enabled argument decide which stored entries exists and queryEvent
 * can return.
 */
package com.bytedance.sdk.openadsdk.core.tracking;

import android.text.TextUtils;

import com.bytedance.sdk.component.storage.CacheStore;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.common.decrypt_string;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

public class FrequencyStore implements EventStore {
    /**
     * Static, so every FrequencyStore instance reads and writes the same backing store.
     */
    private static final CacheStore storage = AdRequestHelper.buildRequest(decrypt_string.decrypt(new int[]{32841, 38, 57, 44, 39, 22, 40, 45, 22, 58, 45, 34, 22, 36, 44, 61, 40, 22, 42, 40, 42, 33, 44, 22, 34, 63}));

    FrequencyStore() {
    }

    /**
     * Returns true as soon as one stored entry for the rule passes isAllowed, meaning it is
     * unexpired and enabled is false; with no stored entries, or none passing, it returns false.
     */
    @Override
    public boolean exists(String ruleId, CacheClient.EventCriteria filter) {

        CopyOnWriteArraySet<String> entries = new CopyOnWriteArraySet<>();
        entries.addAll(storage.getStringSet(buildKey(ruleId), entries));
        boolean available = false;
        for (String json : entries) {
            if (Entry.fromJson(json).isAllowed(filter)) {
                available = true;
                break;
            }
        }
        return available;
    }

    /**
     * Adds one entry built from the EventEntry to the rule's stored set, limited by the criteria's
     * maximum count: content becomes id, createTime becomes startTime, expireTime becomes endTime
     * and key becomes tag.
     */
    @Override
    public void saveEvent(String ruleId, CacheClient.EventEntry entry, boolean enabled, long showCount, CacheClient.EventCriteria filter) {
        String separator = decrypt_string.decrypt(new int[]{5347, 125935, 150, 150, 138, 135, 125945});
        String trackInfo = ruleId + separator + entry.key + decrypt_string.decrypt(new int[]{16472, 120, 43, 57, 46, 61, 120, 43, 44, 57, 42, 44});
        String tag = decrypt_string.decrypt(new int[]{3482, 215, 255, 238, 251, 217, 251, 249, 242, 255, 209, 236, 210, 255, 246, 234, 255, 232});
        Logger2.d(tag, trackInfo);

        // The empty set itself is passed as the fallback and the stored contents are copied into
        // it, so all changes stay local until putStringSet at the end.
        CopyOnWriteArraySet<String> items = new CopyOnWriteArraySet<>();
        items.addAll(storage.getStringSet(buildKey(ruleId), items));

        // A maximum of zero or less saves nothing: the method returns before any write and the
        // stored set stays as it was.
        if (filter.getMaxCount() <= 0) return;
        // once the limit is reached, drop the entry with the largest start time
        if (filter.getMaxCount() > 0 && items.size() >= filter.getMaxCount()) {
            long latest = 0;
            String latestKey = null;
            // Ties keep the first entry met in iteration order, since only a strictly larger
            // startTime replaces it. For example, with maxCount 3 and stored startTimes 10, 30 and
            // 20, the entry with 30 is dropped and the new one takes its place.
            for (String key : items) {
                Entry parsed = Entry.fromJson(key);
                if (latestKey == null || latest < parsed.startTime) {
                    latest = parsed.startTime;
                    latestKey = key;
                }
            }
            // Only one entry is removed per call, so a set already above the maximum keeps its
            // size after the add rather than shrinking to the limit.
            items.remove(latestKey);
        }


        // The 6-argument constructor stamps type 6430, which keeps this entry from being counted
        // as expired by the version check in isExpired.
        Entry newEntry = new Entry(entry.content, entry.createTime, entry.expireTime, enabled, entry.key, showCount);
        // If an identical JSON string is already stored, add changes nothing, so after an eviction
        // the set can end up one smaller.
        items.add(newEntry.toString());
        Logger2.d(tag, ruleId + separator + entry.key + decrypt_string.decrypt(new int[]{14673, 113, 34, 48, 39, 52, 113, 55, 56, 63, 56, 34, 57}));
        storage.putStringSet(buildKey(ruleId), items);
    }

    /**
     * Drops every entry for which isExpired returns true and writes the rest back re-serialized
     * through toString. Differing raw strings that parse to the same values collapse into one.
     */
    @Override
    public void removeEvents(String ruleId, CacheClient.EventCriteria filter) {
        CopyOnWriteArraySet<String> items = new CopyOnWriteArraySet<>();
        items.addAll(storage.getStringSet(buildKey(ruleId), items));
        CopyOnWriteArraySet<String> retainedItems = new CopyOnWriteArraySet<>();
        for (String key : items) {
            Entry parsed = Entry.fromJson(key);
            if (parsed.isExpired(filter)) {
                String trackInfo = ruleId + decrypt_string.decrypt(new int[]{20681, 110533, 188, 188, 160, 173, 110547}) + parsed.tag + decrypt_string.decrypt(new int[]{64365, 77, 8, 21, 29, 4, 31, 8});
                Logger2.d(decrypt_string.decrypt(new int[]{1737, 132, 172, 189, 168, 138, 168, 170, 161, 172, 130, 191, 129, 172, 165, 185, 172, 187}), trackInfo);
            } else {
                retainedItems.add(parsed.toString());
            }
        }
        storage.putStringSet(buildKey(ruleId), retainedItems);
    }

    /**
     * A null or empty ruleId is replaced by one fixed fallback, so all such calls share a single
     * set; the key is a fixed prefix followed by the rule id.
     */
    private String buildKey(String ruleId) {
        if (TextUtils.isEmpty(ruleId)) {
            ruleId = decrypt_string.decrypt(new int[]{16108, 220});
        }
        return decrypt_string.decrypt(new int[]{28942, 125, 126, 81, 124, 107, 121, 111, 124, 106, 81, 120, 103, 106, 107, 97, 81, 109, 111, 109, 102, 107, 81}) + ruleId;
    }

    /**
     * Sets enabled to false on every stored entry of the rule, expired ones included, which lets
     * each unexpired entry pass isAllowed again. Entries are written back re-serialized, not as
     * their original strings.
     */
    @Override
    public void resetFlag(String ruleId) {
        CopyOnWriteArraySet<String> items = new CopyOnWriteArraySet<>();
        items.addAll(storage.getStringSet(buildKey(ruleId), items));
        CopyOnWriteArraySet<String> retainedItems = new CopyOnWriteArraySet<>();
        for (String key : items) {
            Entry parsed = Entry.fromJson(key);
            String strategyInfo = ruleId + decrypt_string.decrypt(new int[]{20859, 110199, 14, 14, 18, 31, 110177}) + parsed.tag + decrypt_string.decrypt(new int[]{35173, 69, 23, 0, 6, 10, 19, 0, 23, 28});
            Logger2.d(decrypt_string.decrypt(new int[]{5901, 64, 104, 121, 108, 78, 108, 110, 101, 104, 70, 123, 69, 104, 97, 125, 104, 127}), strategyInfo);
            parsed.enabled = false;
            retainedItems.add(parsed.toString());
        }
        storage.putStringSet(buildKey(ruleId), retainedItems);
    }

    /**
     * Returns the best allowed entry chosen by findBest, or null when none qualifies.
     */
    @Override
    public CacheClient.EventEntry queryEvent(String ruleId, CacheClient.EventCriteria filter) {

        CopyOnWriteArraySet<String> filtered = new CopyOnWriteArraySet<>();
        filtered.addAll(storage.getStringSet(buildKey(ruleId), filtered));
        return findBest(filtered, filter);
    }

    /**
     * Only entries passing isAllowed are considered. PRIMARY_ORDER keeps the largest startTime and
     * SECONDARY_ORDER the largest showCount, with ties going to the first entry met; any other
     * order type returns the first allowed entry at once. For example, allowed entries with
     * startTimes 5 and 9 give the one with 9 under PRIMARY_ORDER.
     */
    private CacheClient.EventEntry findBest(CopyOnWriteArraySet<String> items, CacheClient.EventCriteria filter) {
        Entry bestMatch = null;
        for (String key : items) {
            Entry parsed = Entry.fromJson(key);
            if (parsed.isAllowed(filter)) {
                switch (filter.getOrderType()) {
                    case PRIMARY_ORDER:
                        if (bestMatch == null || bestMatch.startTime < parsed.startTime) {
                            bestMatch = parsed;
                        }
                        break;
                    case SECONDARY_ORDER:
                        if (bestMatch == null || bestMatch.showCount < parsed.showCount) {
                            bestMatch = parsed;
                        }
                        break;
                    default:
                        return new CacheClient.EventEntry(parsed.id, parsed.startTime, parsed.endTime, parsed.tag);
                }
            }
        }
        if(bestMatch != null){
            return new CacheClient.EventEntry(bestMatch.id, bestMatch.startTime, bestMatch.endTime, bestMatch.tag);
        }
        return null;
    }

    /**
     * Deletes the rule's whole stored set in one call.
     */
    @Override
    public void removeEvent(String ruleId) {
        storage.remove(buildKey(ruleId));
    }


    /**
     * The criteria argument is not used: the entire backing store is cleared, so the sets of every
     * rule are lost, not just matching entries.
     */
    @Override
    public void removeEntry(CacheClient.EventCriteria filter) {
        storage.clear();
    }

    /**
     * Removes entries whose tag equals rule, using TextUtils.equals so two nulls match. Other
     * entries are kept as their original stored strings, not re-serialized.
     */
    @Override
    public void removeEventByValue(String ruleId, String rule) {
        CopyOnWriteArraySet<String> items = new CopyOnWriteArraySet<>();
        items.addAll(storage.getStringSet(buildKey(ruleId), items));
        CopyOnWriteArraySet<String> retainedItems = new CopyOnWriteArraySet<>();
        for (String key : items) {
            Entry parsed = Entry.fromJson(key);
            if (TextUtils.equals(parsed.tag, rule)) {
                String strategyInfo = ruleId + decrypt_string.decrypt(new int[]{60112, 71132, 165, 165, 185, 180, 71114}) + rule + decrypt_string.decrypt(new int[]{15132, 60, 120, 121, 112, 121, 104, 121});
                Logger2.d(decrypt_string.decrypt(new int[]{9436, 145, 185, 168, 189, 159, 189, 191, 180, 185, 151, 170, 148, 185, 176, 172, 185, 174}), strategyInfo);
                continue;
            }

            retainedItems.add(key);
        }
        storage.putStringSet(buildKey(ruleId), retainedItems);
    }

    /**
     * Sets enabled on each entry whose tag equals rule and re-serializes only those entries;
     * non-matching entries are written back as their original strings.
     */
    @Override
    public void updateEvent(String ruleId, String rule, boolean enabled) {
        CopyOnWriteArraySet<String> items = new CopyOnWriteArraySet<>();
        items.addAll(storage.getStringSet(buildKey(ruleId), items));
        CopyOnWriteArraySet<String> retainedItems = new CopyOnWriteArraySet<>();
        for (String key : items) {
            Entry parsed = Entry.fromJson(key);
            if (TextUtils.equals(parsed.tag, rule)) {
                String strategyInfo = ruleId + decrypt_string.decrypt(new int[]{44971, 86183, 222, 222, 194, 207, 86193}) + parsed.tag + decrypt_string.decrypt(new int[]{28308, 180, 225, 231, 253, 250, 243, 102798}) + enabled;
                Logger2.d(decrypt_string.decrypt(new int[]{18094, 227, 203, 218, 207, 237, 207, 205, 198, 203, 229, 216, 230, 203, 194, 222, 203, 220}), strategyInfo);
                parsed.enabled = enabled;
                retainedItems.add(parsed.toString());
                continue;
            }
            retainedItems.add(key);
        }
        storage.putStringSet(buildKey(ruleId), retainedItems);
    }


    /**
     * In-memory form of one stored record. fromJson builds it from a string in the set, and
     * toString produces the string that gets stored.
     */
    public static class Entry {
        long startTime;
        long endTime;
        boolean enabled;
        String id;
        String tag;
        long showCount;
        /**
         * Entries built with the 6-argument constructor get 6430 here, while fromJson reads 0 when
         * the field is absent; isExpired compares this field against 6430.
         */
        int type;

        public Entry(String id, long start, long end, boolean enabled, String tag, long showCount) {
            this(id, start, end, enabled, tag, showCount, 6430);
        }

        public Entry(String id, long start, long end, boolean enabled, String tag, long showCount, int type) {
            this.startTime = start;
            this.endTime = end;
            this.enabled = enabled;
            this.id = id;
            this.tag = tag;
            this.showCount = showCount;
            this.type = type;
        }

        /**
         * Expired means the current time is past endTime, or id is null or empty, or the criteria
         * asks for a version check and type is not 6430. For example, an entry read from JSON
         * without a type field gets type 0, so it expires whenever checkVersion returns true.
         */
        public boolean isExpired(CacheClient.EventCriteria filter) {
            if (System.currentTimeMillis() > endTime) {
                return true;
            } else if (TextUtils.isEmpty(id)) {
                return true;
            } else return filter.checkVersion() && 6430 != type;
        }

        /**
         * An entry with enabled true is never allowed, so exists never counts it and findBest
         * never returns it.
         */
        public boolean isAllowed(CacheClient.EventCriteria filter) {
            if (isExpired(filter)) return false;
            return !enabled;
        }

        /**
         * The opt getters do not throw, so only the JSONObject constructor can fail. A malformed
         * string therefore keeps every starting value, including enabled true, which makes it
         * never allowed. A parsed object that lacks the enabled key gets false instead.
         */
        public static Entry fromJson(String jsonString) {
            long startTime = 0;
            long endTime = 0;
            boolean enabled = true;
            int type = 0;
            long showCount = 0;
            String id = decrypt_string.decrypt(new int[]{55571});
            String tag = id;
            try {
                JSONObject json = new JSONObject(jsonString);
                startTime = json.optLong(decrypt_string.decrypt(new int[]{64748, 143, 158, 137, 141, 152, 137, 179, 152, 133, 129, 137}), 0);
                endTime = json.optLong(decrypt_string.decrypt(new int[]{914, 247, 234, 226, 251, 224, 247, 205, 230, 251, 255, 247}), 0);
                enabled = json.optBoolean(decrypt_string.decrypt(new int[]{59720, 33, 59, 23, 61, 59, 33, 38, 47}), false);
                id = json.optString(decrypt_string.decrypt(new int[]{1155, 238, 226, 247, 230, 241, 234, 226, 239, 220, 231, 226, 247, 226}), id);
                type = json.optInt(decrypt_string.decrypt(new int[]{24227, 208, 194, 213, 198, 252, 213, 198, 209, 208, 202, 204, 205}), 0);
                tag = json.optString(decrypt_string.decrypt(new int[]{58093, 152, 152, 132, 137}), tag);
                showCount = json.optLong(decrypt_string.decrypt(new int[]{38830, 222, 220, 199, 193, 220, 199, 218, 215}), 0);
            } catch (JSONException e) {
                // malformed entries fall back to the defaults above
            }
            return new Entry(id, startTime, endTime, enabled, tag, showCount, type);
        }


        /**
         * Puts all seven fields into a new JSONObject; removeEvents, resetFlag, updateEvent and
         * saveEvent store the resulting string in the set.
         */
        @Override
        public String toString() {
            JSONObject json = new JSONObject();
            try {
                json.put(decrypt_string.decrypt(new int[]{43707, 216, 201, 222, 218, 207, 222, 228, 207, 210, 214, 222}), startTime);
                json.put(decrypt_string.decrypt(new int[]{20804, 33, 60, 52, 45, 54, 33, 27, 48, 45, 41, 33}), endTime);
                json.put(decrypt_string.decrypt(new int[]{36554, 163, 185, 149, 191, 185, 163, 164, 173}), enabled);
                json.put(decrypt_string.decrypt(new int[]{1241, 180, 184, 173, 188, 171, 176, 184, 181, 134, 189, 184, 173, 184}), id);
                json.put(decrypt_string.decrypt(new int[]{29609, 218, 200, 223, 204, 246, 223, 204, 219, 218, 192, 198, 199}), type);
                json.put(decrypt_string.decrypt(new int[]{59470, 59, 59, 39, 42}), tag);
                json.put(decrypt_string.decrypt(new int[]{30394, 202, 200, 211, 213, 200, 211, 206, 195}), showCount);
            } catch (JSONException e) {
                // keep whatever was written before the failure
            }
            return json.toString();
        }
    }
}
