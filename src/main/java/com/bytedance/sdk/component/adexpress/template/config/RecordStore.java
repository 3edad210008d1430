package com.bytedance.sdk.component.adexpress.template.config;

import com.bytedance.sdk.component.adexpress.model.CacheRecord;

/**
 * Where the host keeps a record of each cached template, by group.
 */
public interface RecordStore {
    void update(String group, CacheRecord record);

    void delete(String group, String key);
}
