/*
 * Keeps a single process-wide store, backed by the event table, that answers whether a key was
 * recorded. Writes and lookups go through one writable database from DatabaseHelper, and calls are
 * serialized on the instance.
 */
package com.ralnevan.insight.db;

import android.database.sqlite.SQLiteDatabase;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.db.record.EventRecord;
import com.ralnevan.insight.db.table.EventTable;

/**
 * Remembers, in the event table, the crash directories that could not be deleted, so a later
 * scan deletes them instead of sending them again.
 */
public final class EventCollector {
    /**
     * Volatile, so the double-checked lookup in getInstance never hands out a half-built instance.
     */
    private static volatile EventCollector instance;
    private final DatabaseHelper helper;
    private final EventTable table = new EventTable();

    /**
     * Needs AppConfig's context to be set before the first getInstance call.
     */
    private EventCollector() {
        helper = new DatabaseHelper(AppConfig.getContext());
    }

    public static EventCollector getInstance() {
        if (instance == null) {
            synchronized (EventCollector.class) {
                if (instance == null) {
                    instance = new EventCollector();
                }
            }
        }
        return instance;
    }

    public synchronized void insert(EventRecord record) {
        table.insert(database(), record);
    }

    public synchronized boolean contains(String key) {
        return table.hasRow(database(), key);
    }

    /**
     * Returns null when the database cannot be opened, and that null is passed on to the table.
     */
    private SQLiteDatabase database() {
        try {
            return helper.getWritableDatabase();
        } catch (Throwable e) {
            return null;
        }
    }
}
