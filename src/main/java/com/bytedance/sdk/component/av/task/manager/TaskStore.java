package com.bytedance.sdk.component.av.task.manager;

import com.bytedance.sdk.component.analytics.model.CacheItem;

import java.util.List;

/**
 * Where the dispatch thread keeps its events: saves them, tells whether a state has work, hands
 * out batches and settles a sent batch by its upload status.
 */
public interface TaskStore {
    void dispatch(CacheItem cacheItem, int type);

    ReportCallback deleteTasks(int reason, List<CacheItem> task);

    boolean handle(int typeFilter, boolean success, String requestId, CacheItem cacheItem);

    List<CacheItem> fetchTasks(int type, CacheItem currentItem, List<String> keys);

    List<CacheItem> fetchTasks(int type, CacheItem currentItem, String adHc);
}
