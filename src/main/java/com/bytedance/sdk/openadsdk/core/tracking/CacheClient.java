package com.bytedance.sdk.openadsdk.core.tracking;

/**
 * A named cache of entries under string keys, with the rules (its criteria) by which entries are kept, expire and
 * are picked. The entries live in the SDK's provider tables (AdEventStore) when the criteria are enabled, else in a
 * key-value store (FrequencyStore).
 */
public class CacheClient {
    private final EventCriteria criteria;
    private final EventStore store;

    public CacheClient(EventCriteria criteria) {
        this.criteria = criteria;
        this.store = criteria.isEnabled() ? new AdEventStore() : new FrequencyStore();
    }

    /** The entry the criteria pick among the key's live entries, or null. */
    public EventEntry get(String key) {
        return store.queryEvent(key, criteria);
    }

    public boolean contains(String key) {
        return store.exists(key, criteria);
    }

    /** Keeps an entry under the key; flag and priority are kept with it. */
    public void putEntry(String key, EventEntry entry, boolean flag, long priority) {
        store.saveEvent(key, entry, flag, priority, criteria);
    }

    /** Removes the key's entry whose own key is the value (an ad taken from the cache). */
    public void putString(String key, String value) {
        store.removeEventByValue(key, value);
    }

    /** Sets the flag of the key's entry whose own key is the value. */
    public void putStringWithFlag(String key, String value, boolean flag) {
        store.updateEvent(key, value, flag);
    }

    /** Removes every entry of the key. */
    public void remove(String key) {
        store.removeEvent(key);
    }

    /** Removes the key's expired entries. */
    public void delete(String key) {
        store.removeEvents(key, criteria);
    }

    /** Clears the flag of every entry of the key. */
    public void expire(String key) {
        store.resetFlag(key);
    }

    /** Removes all entries that this cache wrote. */
    public void clearExpired() {
        store.removeEntry(criteria);
    }

    /** One kept entry: its content, when it was made and expires, and its own key. */
    public static class EventEntry {
        public final String content;
        public final long createTime;
        public final long expireTime;
        public final String key;
        public int retryCount;
        public String slotId;
        public int templateType;

        public EventEntry(String content, long createTime, long expireTime, String key) {
            this.content = content;
            this.createTime = createTime;
            this.expireTime = expireTime;
            this.key = key;
        }
    }

    /** The rules of one cache: its name, whether it is on, the pick order, the version check and the maximum count. */
    public static class EventCriteria {
        private final String name;
        private final boolean enabled;
        private final RetryPolicy retryPolicy;
        private final LevelPolicy levelPolicy;
        private final int threshold;

        EventCriteria(Builder builder) {
            this.name = builder.name;
            this.enabled = builder.enabled;
            this.retryPolicy = builder.retryPolicy;
            this.levelPolicy = builder.levelPolicy;
            this.threshold = builder.threshold;
        }

        public String getName() {
            return name;
        }

        public boolean isEnabled() {
            return enabled;
        }

        /** Which entry a get picks: the newest (PRIMARY_ORDER), the one of highest priority (SECONDARY_ORDER) or the first. */
        public RetryPolicy getOrderType() {
            return retryPolicy;
        }

        /** Whether only entries of the current version count. */
        public boolean checkVersion() {
            return levelPolicy == LevelPolicy.STRICT;
        }

        public int getMaxCount() {
            return threshold;
        }

        public enum RetryPolicy {
            NONE, PRIMARY_ORDER, SECONDARY_ORDER;

            public static RetryPolicy fromValue(int value) {
                return value == 1 ? PRIMARY_ORDER : value == 2 ? SECONDARY_ORDER : NONE;
            }
        }

        public enum LevelPolicy {
            NORMAL, STRICT;

            public static LevelPolicy fromValue(int value) {
                return value == 1 ? STRICT : NORMAL;
            }
        }

        public static class Builder {
            private String name;
            private boolean enabled;
            private RetryPolicy retryPolicy = RetryPolicy.NONE;
            private LevelPolicy levelPolicy = LevelPolicy.NORMAL;
            private int threshold;

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setEnabled(boolean enabled) {
                this.enabled = enabled;
                return this;
            }

            public Builder setRetryPolicy(RetryPolicy retryPolicy) {
                this.retryPolicy = retryPolicy;
                return this;
            }

            public Builder setLevelPolicy(LevelPolicy levelPolicy) {
                this.levelPolicy = levelPolicy;
                return this;
            }

            public Builder setThreshold(int threshold) {
                this.threshold = threshold;
                return this;
            }

            public EventCriteria build() {
                return new EventCriteria(this);
            }
        }
    }
}
