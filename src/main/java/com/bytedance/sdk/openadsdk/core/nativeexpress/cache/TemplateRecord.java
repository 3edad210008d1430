package com.bytedance.sdk.openadsdk.core.nativeexpress.cache;

/**
 * One cached template row of {@link TemplateCache}: its key (the ad's unique id), the template id,
 * its tag (the template's URL), its content, the group it is filed under and when it was last
 * used (the eviction order of {@link AdCacheManager}).
 */
public class TemplateRecord {
    private String key;
    private String id;
    private String tag;
    private String content;
    private String group;
    private long timestamp;

    public String getKey() {
        return key;
    }

    public TemplateRecord setKey(String key) {
        this.key = key;
        return this;
    }

    public String getId() {
        return id;
    }

    public TemplateRecord setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * The value its record is kept with in the record store (TemplateCache files it as
     * CacheRecord's tag): the template id.
     */
    public String getValue() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public TemplateRecord setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public String getContent() {
        return content;
    }

    public TemplateRecord setContent(String content) {
        this.content = content;
        return this;
    }

    public String getGroup() {
        return group;
    }

    public TemplateRecord setGroup(String group) {
        this.group = group;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public TemplateRecord setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
