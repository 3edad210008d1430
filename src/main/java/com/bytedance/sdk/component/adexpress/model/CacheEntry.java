package com.bytedance.sdk.component.adexpress.model;

/**
 * One row of the express template cache (ExpressCache): the template's key (its name or URL), the
 * group it was stored for (the session), its type tag, source URL, content, revision and the time
 * it was stored or last used.
 */
public class CacheEntry {
    private String group;
    private String key;
    private String tag;
    private String source;
    private String content;
    private String revision;
    private Long timestamp;

    public String getGroup() {
        return group;
    }

    public CacheEntry setGroup(String group) {
        this.group = group;
        return this;
    }

    public String getKey() {
        return key;
    }

    public CacheEntry setKey(String key) {
        this.key = key;
        return this;
    }

    public String getTag() {
        return tag;
    }

    public CacheEntry setTag(String tag) {
        this.tag = tag;
        return this;
    }

    /**
     * The value its record is kept with in the record store (CacheRecord's tag): the template's
     * tag.
     */
    public String getValue() {
        return tag;
    }

    public String getSource() {
        return source;
    }

    public CacheEntry setSource(String source) {
        this.source = source;
        return this;
    }

    public String getContent() {
        return content;
    }

    public CacheEntry setContent(String content) {
        this.content = content;
        return this;
    }

    public String getRevision() {
        return revision;
    }

    public CacheEntry setRevision(String revision) {
        this.revision = revision;
        return this;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public CacheEntry setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
