package com.ralnevan.insight.db.record;

/**
 * A row of the event table: the key (a crash directory's path) and when it was recorded.
 */
public class EventRecord {
    public String key;
    public String value;

    public static EventRecord create(String key) {
        EventRecord record = new EventRecord();
        record.key = key;
        record.value = String.valueOf(System.currentTimeMillis());
        return record;
    }
}
