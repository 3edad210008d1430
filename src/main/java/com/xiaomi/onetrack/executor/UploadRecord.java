package com.xiaomi.onetrack.executor;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * One batch of stored events: their contents, their row ids, and whether nothing is left after it.
 */
public class UploadRecord {
    public JSONArray events = new JSONArray();
    public ArrayList<Long> eventIds = new ArrayList<>();
    public boolean isLastBatch;
}
