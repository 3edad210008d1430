package com.bytedance.sdk.component.adexpress.model;

/**
 * What the record store keeps of a cached template: its group, key and tag.
 */
public class CacheRecord {
    private final String group;
    private final String key;
    private final String tag;

    public CacheRecord(String group, String key, String tag) {
        this.group = group;
        this.key = key;
        this.tag = tag;
    }

    public String getGroup() {
        return group;
    }

    public String getKey() {
        return key;
    }

    /** The value the record store keeps under the key: the template's tag. */
    public String getValue() {
        return tag;
    }
}
