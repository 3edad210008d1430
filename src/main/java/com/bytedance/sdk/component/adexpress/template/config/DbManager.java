package com.bytedance.sdk.component.adexpress.template.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bytedance.sdk.component.adexpress.AdContextProvider;
import com.bytedance.sdk.component.adexpress.cache.ExpressCache;
import com.bytedance.sdk.component.net.HttpClient;
import com.bytedance.sdk.component.utils.HandlerHolder;

/**
 * The express render's hub: the template cache's database (its table made with
 * ExpressCache.buildTableSql), the client template bundles are downloaded with, and what its host
 * gives it (config, record store, progress listener). No file of the first commit hands it a
 * config, record store or listener, so it has none (null) and its callers take their fallbacks.
 */
public class DbManager {
    private static final DbManager INSTANCE = new DbManager();

    private volatile ExpressConfig config;
    private volatile RecordStore recordStore;
    private volatile ProgressListener listener;
    private volatile HttpClient downloadClient;
    private SQLiteOpenHelper helper;
    private final HandlerHolder handlerHolder = new HandlerHolder();

    public static DbManager getInstance() {
        return INSTANCE;
    }

    public ExpressConfig getConfig() {
        return config;
    }

    public RecordStore getRecordStore() {
        return recordStore;
    }

    public ProgressListener getListener() {
        return listener;
    }

    /**
     * The main looper's handler, on which the animators resume after a repeat interval.
     */
    public HandlerHolder getHandlerHolder() {
        return handlerHolder;
    }

    public HttpClient getDownloadClient() {
        if (downloadClient == null) {
            downloadClient = new HttpClient.Builder().build();
        }
        return downloadClient;
    }

    public synchronized SQLiteDatabase getDatabase() {
        Context context = AdContextProvider.getContext();
        if (context == null) {
            return null;
        }
        if (helper == null) {
            helper = new SQLiteOpenHelper(context, "express_template.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL(ExpressCache.buildTableSql());
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }
}
