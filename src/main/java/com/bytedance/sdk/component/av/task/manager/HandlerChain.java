/*
 * Fans cache operations out to an ordered list of StoreHandler instances, chosen from the
 * AdConfig's CacheLimits flags, that all share the pending-key queue passed in by the owner. Saves
 * go to every handler. Delete, handle and the list-based fetch walk the handlers in construction
 * order and stop at the first one that succeeds or returns results.
 */
package com.bytedance.sdk.component.av.task.manager;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.task.config.CacheLimits;
import com.bytedance.sdk.component.analytics.task.manager.handler.StoreHandler;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

public class HandlerChain implements TaskStore {
    /**
     * Order matters: the first handler added is tried first for delete, handle and fetch.
     */
    private List<StoreHandler> handlers = new ArrayList();

    /**
     * Each enabled flag adds one handler. The shared-db and local-db flags each wrap getDb(), and
     * the db flag wraps the custom database when set and getDb() otherwise, so an item can be
     * saved to the same database more than once.
     */
    public HandlerChain(Queue<String> pendingKeys, AdConfig config) {
        if (CacheLimits.isEventStoreEnabled(config)) {
            this.handlers.add(new StoreHandler(config.getEventStore(), pendingKeys, config));
        }
        if (CacheLimits.isDbEnabled(config)) {
            config.getDb();
            this.handlers.add(new StoreHandler(config.getCustomDb() != null ? config.getCustomDb() : config.getDb(), pendingKeys, config));
        }
        if (CacheLimits.isSharedDbEnabled(config)) {
            this.handlers.add(new StoreHandler(config.getDb(), pendingKeys, config));
        }
        if (CacheLimits.isLocalDbEnabled(config)) {
            this.handlers.add(new StoreHandler(config.getDb(), pendingKeys, config));
        }
        if (CacheLimits.isStatsStoreEnabled(config)) {
            this.handlers.add(new StoreHandler(config.getStatsStore(), pendingKeys, config));
        }
        if (CacheLimits.isMonitorStoreEnabled(config)) {
            this.handlers.add(new StoreHandler(config.getMonitorStore(), pendingKeys, config));
        }
    }

    @Override // com.bytedance.sdk.component.av.task.manager.TaskStore
    public void dispatch(CacheItem cacheItem, int type) {
        for (StoreHandler handler : this.handlers) {
            handler.save(cacheItem);
        }
    }

    @Override // com.bytedance.sdk.component.av.task.manager.TaskStore
    public ReportCallback deleteTasks(int reason, List<CacheItem> task) {
        ReportCallback callback = null;
        for (StoreHandler handler : this.handlers) {
            callback = handler.delete(reason, task);
            if (callback.isSuccess()) {
                break;
            }
        }
        return callback;
    }

    @Override // com.bytedance.sdk.component.av.task.manager.TaskStore
    public boolean handle(int typeFilter, boolean success, String requestId, CacheItem cacheItem) {
        for (StoreHandler handler : this.handlers) {
            if (handler.handle(typeFilter, requestId, cacheItem)) {
                return true;
            }
        }
        return false;
    }

    @Override // com.bytedance.sdk.component.av.task.manager.TaskStore
    public List<CacheItem> fetchTasks(int ver, CacheItem currentItem, List<String> keys) {
        for (StoreHandler handler : this.handlers) {
            List<CacheItem> tasks = handler.query(ver, currentItem, keys, decrypt_string.decrypt(new int[]{59180, 75, 73, 88}));
            if (tasks != null && tasks.size() != 0) {
                return tasks;
            }
        }
        return null;
    }

    @Override // com.bytedance.sdk.component.av.task.manager.TaskStore
    public List<CacheItem> fetchTasks(int ver, CacheItem currentItem, String adHc) {
        return null;
    }
}
