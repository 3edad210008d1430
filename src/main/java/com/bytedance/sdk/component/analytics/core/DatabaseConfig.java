package com.bytedance.sdk.component.analytics.core;

import com.bytedance.sdk.component.av.p.q;

/**
 * The event stores' table names, as the database provider names (and creates) them; a store whose
 * table the provider does not name (null) is off.
 */
public class DatabaseConfig {
    private final q provider;

    public DatabaseConfig(q provider) {
        this.provider = provider;
    }

    /** LocalEventStore's table. */
    public String getAppId() {
        return provider.yp();
    }

    /** RealtimeEventStore's table. */
    public String getAppName() {
        return provider.p();
    }

    public String getPendingTable() {
        return provider.ut();
    }

    public String getReportTable() {
        return provider.b();
    }

    /** SqlEventStore's table. */
    public String getLocalTable() {
        return provider.e();
    }

    /** The app store's (Constants) table. */
    public String getAppTable() {
        return provider.q();
    }
}
