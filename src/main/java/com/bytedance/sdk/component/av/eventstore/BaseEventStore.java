package com.bytedance.sdk.component.av.eventstore;

import android.content.Context;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.analytics.model.CacheItem;
import com.bytedance.sdk.component.analytics.report.event.Logger2;
import com.bytedance.sdk.component.av.task.manager.ReportCallback;
import com.bytedance.sdk.component.av.yp.p.p.DbAccessUtils;
import com.bytedance.sdk.component.av.yp.ut.yp.RetentionRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An SQL event store over one table: it takes the events it accepts, hands them out in batches,
 * and deletes a batch once its upload succeeded (HTTP 200); after a failed upload the rows stay.
 */
public abstract class BaseEventStore {
    private final Context context;
    private final AdConfig config;
    private final RetentionRule rule;

    protected BaseEventStore(Context context, AdConfig config, RetentionRule rule) {
        this.context = context;
        this.config = config;
        this.rule = rule;
    }

    public Context getContext() {
        return context;
    }

    public abstract String delete(List<CacheItem> items);

    public abstract boolean accepts(CacheItem item);

    public abstract String getTableName();

    public abstract List<CacheItem> loadItems(int limit, String order, int mode);

    public abstract List<CacheItem> loadItemsFor(String order, int mode);

    public void save(CacheItem item) {
        if (accepts(item)) {
            DbAccessUtils.insert(context, getTableName(), Collections.singletonList(item), config);
        }
    }

    /**
     * Settles the accepted events of a sent batch by the upload's status.
     */
    public ReportCallback request(int status, List<CacheItem> items) {
        List<CacheItem> mine = new ArrayList<>();
        for (CacheItem item : items) {
            if (accepts(item)) {
                mine.add(item);
            }
        }
        ReportCallback callback = new ReportCallback();
        if (mine.isEmpty() || status != 200) {
            callback.setSuccess(false);
            return callback;
        }
        callback.setMessage(delete(mine));
        callback.setSuccess(true);
        return callback;
    }

    /**
     * More of this store's events to go with a batch that starts with item.
     */
    public List<CacheItem> collect(int mode, int count, CacheItem item) {
        return accepts(item) ? loadItems(rule.getMaximum() - count, null, mode) : null;
    }

    /**
     * A batch of this store's events, less those already handed out (keys).
     */
    public List<CacheItem> fetchList(int mode, CacheItem item, List<String> keys, String order) {
        List<CacheItem> items = loadItemsFor(order, mode);
        if (items != null && keys != null) {
            List<CacheItem> result = new ArrayList<>();
            for (CacheItem each : items) {
                if (!keys.contains(each.getKey())) {
                    result.add(each);
                }
            }
            return result;
        }
        return items;
    }

    /**
     * Whether this store takes the state's work: a state change, or an event it accepts.
     */
    public boolean handle(int state, String reason, CacheItem item) {
        return item == null || accepts(item);
    }

    protected void recordSuccess(List<String> keys) {
        Logger2.logDebug(getTableName(), String.valueOf(keys.size()), config);
    }
}
