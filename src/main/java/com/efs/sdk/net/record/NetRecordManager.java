/*
 * Keeps one NetRecord per request id in a concurrent map, created lazily on the first lookup.
 */
package com.efs.sdk.net.record;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The monitor's records, one per request id, made on first use.
 */
public final class NetRecordManager {

    private static final NetRecordManager instance = new NetRecordManager();

    private final Map<String, NetRecord> records = new ConcurrentHashMap<>();

    private NetRecordManager() {
    }

    public static NetRecordManager getInstance() {
        return instance;
    }

    public NetRecord getRecord(String requestId) {
        NetRecord record = records.get(requestId);
        // If two threads both miss, putIfAbsent keeps only the first new record and the second get
        // returns it, so every caller gets the same record for an id; a null id throws from the
        // map.
        if (record == null) {
            records.putIfAbsent(requestId, new NetRecord());
            record = records.get(requestId);
        }
        return record;
    }
}
