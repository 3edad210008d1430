package com.bytedance.sdk.component.event.store;

import java.util.List;

/**
 * Where tracking URLs wait between tries.
 */
public interface ComplianceInfo {
    void insert(EventRecord event);

    void update(EventRecord event);

    void delete(EventRecord event);

    List<EventRecord> queryAll();
}
