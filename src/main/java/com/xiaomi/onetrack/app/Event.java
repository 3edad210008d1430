/*
 * Holds one tracked event's fields, set one at a time through the setters, and turns them into the
 * JSON object used for storage and upload. getContent builds a new object on each call, keyed by
 * the names in Keys, so a setter called later shows up in the next call's result.
 */
package com.xiaomi.onetrack.app;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A tracked event: what the caller sets, and getContent, the JSON that is stored and uploaded.
 * The priority is the upload strategy (0, 1 or 2) whose timer sends the event.
 */
public class Event {

    /**
     * getContent writes its fields under these keys, and EventApi reads PRIORITY back out of
     * stored content, so renaming a key changes what existing stored JSON is matched against.
     */
    public static class Keys {
        public static final String AD_MONITOR_LIST = "ad_monitor_list";
        public static final String APP_ID = "app_id";
        public static final String EVENT_NAME = "event";
        public static final String CATEGORY = "category";
        public static final String TIP = "tip";
        public static final String TIMESTAMP = "timestamp";
        public static final String LEVEL = "level";
        public static final String PRIORITY = "priority";
        public static final String PROPERTIES = "properties";
        public static final String EXTRAS = "extras";
    }

    private String appId;
    private String eventName;
    private String category;
    private String tip;
    /**
     * Stays 0 unless setTimestamp is called, and getContent then writes 0.
     */
    private long timestamp;
    /**
     * Defaults to 0, so an event whose priority is never set gets strategy 0.
     */
    private int priority;
    private int level;
    private int eventType;
    private JSONObject properties;
    private JSONObject extras;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Returns the same field as getEventName.
     */
    public String getName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 0 for every event the tracker builds; no caller sets another type.
     */
    public int getEventType() {
        return eventType;
    }

    public void setProperties(JSONObject properties) {
        this.properties = properties;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public JSONObject getContent() {
        JSONObject content = new JSONObject();
        try {
            // org.json's put with a null value removes the key instead of storing null, so an
            // unset string or JSON field is absent from the content rather than present as null.
            content.put(Keys.APP_ID, appId);
            content.put(Keys.EVENT_NAME, eventName);
            content.put(Keys.CATEGORY, category);
            content.put(Keys.TIP, tip);
            // The timestamp, level and priority are primitives, so they are always written, as 0
            // when unset.
            content.put(Keys.TIMESTAMP, timestamp);
            content.put(Keys.LEVEL, level);
            content.put(Keys.PRIORITY, priority);
            content.put(Keys.PROPERTIES, properties);
            content.put(Keys.EXTRAS, extras);
        } catch (JSONException ignored) {
            // put fails only for non-finite numbers, which no field holds
        }
        return content;
    }
}
