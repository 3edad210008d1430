/*
 * Passes saves, settlements and state checks straight through to one BaseEventStore, and filters
 * the batches it loads against a queue of keys supplied by the caller, so keys the caller adds to
 * that queue are left out of later queries.
 */
package com.bytedance.sdk.component.analytics.task.manager.handler;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.av.eventstore.BaseEventStore;
import com.bytedance.sdk.component.av.task.manager.ReportCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

/**
 * One host store in the handler chain: saves, settles and loads through it, leaving out of a load
 * the events already handed out (pendingKeys).
 */
public class StoreHandler {
    private final BaseEventStore store;
    private final Queue<String> pendingKeys;

    public StoreHandler(BaseEventStore store, Queue<String> pendingKeys, AdConfig config) {
        this.store = store;
        this.pendingKeys = pendingKeys;
    }

    public void save(CacheItem item) {
        store.save(item);
    }

    public ReportCallback delete(int reason, List<CacheItem> items) {
        // The store succeeds only for status 200 with at least one item it accepts; otherwise no
        // rows are deleted.
        return store.request(reason, items);
    }

    public boolean handle(int typeFilter, String requestId, CacheItem item) {
        return store.handle(typeFilter, requestId, item);
    }

    public List<CacheItem> query(int ver, CacheItem item, List<String> keys, String order) {
        // The store already drops keys in the keys list, so an event is left out if its key is in
        // either list.
        List<CacheItem> items = store.fetchList(ver, item, keys, order);
        // Null stays null, so callers can tell no result from an empty batch.
        if (items == null) {
            return null;
        }
        List<CacheItem> result = new ArrayList<>();
        for (CacheItem each : items) {
            if (!pendingKeys.contains(each.getKey())) {
                result.add(each);
            }
        }
        return result;
    }
}
