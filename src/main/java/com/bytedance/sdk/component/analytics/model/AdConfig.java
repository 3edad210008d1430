package com.bytedance.sdk.component.analytics.model;

import android.content.Context;

import com.bytedance.sdk.component.analytics.api.BatchListener;
import com.bytedance.sdk.component.analytics.core.DatabaseConfig;
import com.bytedance.sdk.component.analytics.report.ConfigFactory;
import com.bytedance.sdk.component.av.database.StringCodec;
import com.bytedance.sdk.component.av.database.sqlite.yp;
import com.bytedance.sdk.component.av.eventstore.BaseEventStore;
import com.bytedance.sdk.component.av.p.q;
import com.bytedance.sdk.component.av.yp.ut.yp.RetentionRule;

import java.util.List;

/**
 * One event channel's configuration: its context, name and key (it registers itself with
 * ConfigFactory under both), its Playback settings, the database provider and the table names it
 * gives, the cipher of stored rows, and the retention rules of the stores. No host store, mediator
 * or rule is set here: the SQL stores over the provider's tables take the events, with the
 * default retention rule.
 */
public class AdConfig {
    /**
     * Turns an event's JSON text into the stored text and back.
     */
    public interface Cipher {
        String encrypt(String text);

        String decrypt(String text);
    }

    /**
     * A host's own sender that takes a batch in place of the uploader.
     */
    public interface Mediator {
        void send(List<CacheItem> items, BatchListener listener);
    }

    private final Context context;
    private final String name;
    private final Playback playback;
    private final q dbProvider = yp.p;
    private final DatabaseConfig databaseConfig = new DatabaseConfig(dbProvider);
    private final Cipher cipher = new Cipher() {
        @Override
        public String encrypt(String text) {
            return StringCodec.encode(text);
        }

        @Override
        public String decrypt(String text) {
            return StringCodec.decode(text);
        }
    };
    private BaseEventStore eventStore;
    private BaseEventStore db;
    private BaseEventStore customDb;
    private BaseEventStore statsStore;
    private BaseEventStore monitorStore;
    private RetentionRule defaultRule;
    private RetentionRule localRule;
    private RetentionRule adRule;
    private RetentionRule videoRule;
    private RetentionRule appRule;
    private Mediator mediator;
    private String statsTag;
    private boolean reportBlocked;

    public AdConfig(Context context, String name, Playback playback) {
        this.context = context == null ? null : context.getApplicationContext();
        this.name = name;
        this.playback = playback;
        ConfigFactory.register(this);
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    /**
     * The key that Logger2 looks the config up by: the name.
     */
    public String getKey() {
        return name;
    }

    public Playback getPlayback() {
        return playback;
    }

    public q getDbProvider() {
        return dbProvider;
    }

    public DatabaseConfig getDatabaseConfig() {
        return databaseConfig;
    }

    public Cipher getCipher() {
        return cipher;
    }

    public BaseEventStore getEventStore() {
        return eventStore;
    }

    public BaseEventStore getDb() {
        return db;
    }

    public BaseEventStore getCustomDb() {
        return customDb;
    }

    public BaseEventStore getStatsStore() {
        return statsStore;
    }

    public BaseEventStore getMonitorStore() {
        return monitorStore;
    }

    public RetentionRule getDefaultRule() {
        return defaultRule;
    }

    public RetentionRule getLocalRule() {
        return localRule;
    }

    public RetentionRule getAdRule() {
        return adRule;
    }

    public RetentionRule getVideoRule() {
        return videoRule;
    }

    public RetentionRule getAppRule() {
        return appRule;
    }

    public Mediator getMediator() {
        return mediator;
    }

    public String getStatsTag() {
        return statsTag;
    }

    public boolean isReportBlocked() {
        return reportBlocked;
    }
}
