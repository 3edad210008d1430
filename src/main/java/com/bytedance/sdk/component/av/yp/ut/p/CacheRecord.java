/*
 * Holds one cached analytics record: a key plus a JSON payload that is either passed in directly
 * or fetched on first access from a CacheDelegate using the record's url. The remaining fields are
 * metadata that callers set and read through the CacheItem accessors. toJsonString turns the key,
 * payload, label, priority, status and count into a JSON string, and parse rebuilds a record from
 * such a string through the private constructor. Only those six values are written and read back;
 * url, type, timestamps, expiry, duration and delegate come back at their defaults.
 */
package com.bytedance.sdk.component.av.yp.ut.p;

import android.text.TextUtils;

import com.bytedance.sdk.component.analytics.model.CacheItem;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheRecord implements CacheItem {
    protected JSONObject json;
    private String key;
    private byte type;
    private String label;
    private byte priority;
    private String url;
    private long expiry;
    private long createdAt;
    private long trackTime;
    private long reportTime;
    private byte subType;
    private long duration;
    private int count;
    private byte status;
    private CacheDelegate delegate;

    public CacheRecord(String key, JSONObject json) {
        this.key = key;
        this.json = json;
    }

    public CacheRecord(String key, CacheDelegate delegate) {
        this.key = key;
        this.delegate = delegate;
    }

    // Loads the JSON lazily through the delegate when it was not given directly.
    @Override
    public synchronized JSONObject getJson() {
        // If the delegate returns null, json stays null, so every later call asks the delegate
        // again.
        if (json == null && delegate != null) {
            // The url must be set before the first call, because it is the only thing the delegate
            // receives.
            json = delegate.load(getUrl());
        }
        return json;
    }

    @Override
    public byte getPriority() {
        return priority;
    }

    @Override
    public void setJson(JSONObject json) {
        this.json = json;
    }

    @Override
    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public void setPriority(byte priority) {
        this.priority = priority;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setStatus(byte status) {
        this.status = status;
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public long getTrackTime() {
        return trackTime;
    }

    @Override
    public void setTrackTime(long trackTime) {
        this.trackTime = trackTime;
    }

    @Override
    public void setReportTime(long reportTime) {
        this.reportTime = reportTime;
    }

    @Override
    public byte getSubType() {
        return subType;
    }

    @Override
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public void setExpiry(long expiry) {
        this.expiry = expiry;
    }

    @Override
    public byte getStatus() {
        return status;
    }

    @Override
    public long getExpiry() {
        return expiry;
    }

    @Override
    public CacheDelegate getDelegate() {
        return delegate;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    public void setType(byte type) {
        this.type = type;
    }

    @Override
    public byte getType() {
        return type;
    }

    @Override
    public String toJsonString() {
        // A null or empty key yields null instead of a JSON string, so records without a key are
        // never serialized.
        if (TextUtils.isEmpty(key)) return null;
        JSONObject object = new JSONObject();
        String key = com.common.decrypt_string.decrypt(new int[]{21540, 72, 75, 71, 69, 72, 109, 64});
        String json = com.common.decrypt_string.decrypt(new int[]{22739, 182, 165, 182, 189, 167});
        String label = com.common.decrypt_string.decrypt(new int[]{29875, 212, 214, 221, 231, 218, 222, 214});
        String priority = com.common.decrypt_string.decrypt(new int[]{18354, 194, 192, 219, 221, 192, 219, 198, 203});
        String status = com.common.decrypt_string.decrypt(new int[]{51229, 105, 100, 109, 120});
        String count = com.common.decrypt_string.decrypt(new int[]{43879, 4, 15, 6, 9, 9, 2, 11});
        // Calling getJson here may load the payload through the delegate. A null payload or label
        // is simply left out, because JSONObject.put with a null value removes the name instead of
        // storing it.
        try {
            object.put(key, this.key);
            object.put(json, this.getJson());
            object.put(label, this.getLabel());
            object.put(priority, this.priority);
            object.put(status, this.status);
            object.put(count, this.count);
        } catch (Throwable ignored) {
        }
        return object.toString();
    }

    /**
     * Returns null when the text is not valid JSON. Missing entries fall back to 0 for numbers, an
     * empty string for key and label, and null for the payload.
     */
    public static CacheItem parse(String data) {
        CacheItem item;
        try {
            JSONObject dataJson = new JSONObject(data);
            String status = com.common.decrypt_string.decrypt(new int[]{54663, 243, 254, 247, 226});
            int statusInt = dataJson.optInt(status);
            String priority = com.common.decrypt_string.decrypt(new int[]{55824, 96, 98, 121, 127, 98, 121, 100, 105});
            // The cast keeps only the low 8 bits, so a stored 300 becomes 44; status is narrowed
            // the same way below.
            byte priorityInt = (byte) dataJson.optInt(priority);
            item = new CacheRecord();
            item.setStatus((byte) (statusInt));
            item.setPriority(priorityInt);
            String json = com.common.decrypt_string.decrypt(new int[]{23876, 33, 50, 33, 42, 48});
            item.setJson(dataJson.optJSONObject(json));
            String key = com.common.decrypt_string.decrypt(new int[]{14760, 196, 199, 203, 201, 196, 225, 204});
            item.setKey(dataJson.optString(key));
            String label = com.common.decrypt_string.decrypt(new int[]{17336, 223, 221, 214, 236, 209, 213, 221});
            item.setLabel(dataJson.optString(label));
            String count = com.common.decrypt_string.decrypt(new int[]{4419, 32, 43, 34, 45, 45, 38, 47});
            item.setCount(dataJson.optInt(count));
        } catch (JSONException e) {
            e.printStackTrace();
            item = null;
        }
        return item;
    }

    /**
     * Used only by parse, so a parsed record has no delegate and depends on the stored payload
     * alone.
     */
    private CacheRecord() {
    }
}
