package com.bytedance.sdk.component.analytics.model;

import com.bytedance.sdk.component.av.yp.ut.p.CacheDelegate;

import org.json.JSONObject;

/**
 * One logged event as the dispatch thread, the stores and the uploader see it: its key, its JSON,
 * its status and type (which store and route it takes), its priority (1 takes the priority
 * executor) and its timestamps.
 */
public interface CacheItem {
    JSONObject getJson();

    void setJson(JSONObject json);

    String getKey();

    void setKey(String key);

    byte getStatus();

    void setStatus(byte status);

    byte getType();

    byte getSubType();

    byte getPriority();

    void setPriority(byte priority);

    void setLabel(String label);

    void setCount(int count);

    long getDuration();

    void setDuration(long duration);

    long getExpiry();

    void setExpiry(long expiry);

    long getCreatedAt();

    void setCreatedAt(long createdAt);

    long getTrackTime();

    void setTrackTime(long trackTime);

    void setReportTime(long reportTime);

    CacheDelegate getDelegate();

    String toJsonString();
}
