package com.bytedance.sdk.openadsdk.core.tracking;

/**
 * Where a CacheClient keeps its entries: rows of one type (the cache key), each an entry with its key, times and
 * flag. AdEventStore keeps them in the SDK's provider tables, FrequencyStore in a key-value store.
 */
public interface EventStore {
    boolean exists(String type, CacheClient.EventCriteria params);

    void saveEvent(String type, CacheClient.EventEntry event, boolean flag, long priority, CacheClient.EventCriteria params);

    void removeEvents(String type, CacheClient.EventCriteria params);

    void resetFlag(String type);

    CacheClient.EventEntry queryEvent(String type, CacheClient.EventCriteria params);

    void removeEvent(String type);

    void removeEntry(CacheClient.EventCriteria params);

    void removeEventByValue(String type, String key);

    void updateEvent(String type, String key, boolean flag);
}
