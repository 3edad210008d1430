/*
 * A PendingStore that keeps its rows in the app table named by the store's database config;
 * everything else comes from PendingStore.
 */
package com.bytedance.sdk.component.eventlog.task.manager.database.eventstore;

import android.content.Context;

import com.bytedance.sdk.component.analytics.model.AdConfig;
import com.bytedance.sdk.component.av.eventstore.PendingStore;
import com.bytedance.sdk.component.av.yp.ut.yp.RetentionRule;

/**
 * The pending store's logic over the app table.
 */
public class Constants extends PendingStore {
    public Constants(Context context, RetentionRule rule, AdConfig config) {
        super(context, rule, config);
    }

    /**
     * The name is read from storeConfig on each call, not cached.
     */
    @Override
    public String getTableName() {
        return this.storeConfig.getDatabaseConfig().getAppTable();
    }
}
