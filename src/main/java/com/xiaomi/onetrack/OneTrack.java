package com.xiaomi.onetrack;

import android.content.Context;

import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.app.Event;
import com.xiaomi.onetrack.config.CommonConfigUpdater;
import com.xiaomi.onetrack.executor.ActionReceiver;
import com.xiaomi.onetrack.executor.EventDatabase;
import com.xiaomi.onetrack.executor.RecordStore;
import com.xiaomi.onetrack.executor.UploaderEngine;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tracker's entry. The SDK that hosts it starts it for its app id (init) and hands it events
 * (track), built as event.CustomEvent or ad.AdEvent.
 */
public class OneTrack {

    public enum NetType {
        UNKNOWN, NOT_CONNECTED, CONNECTED, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G, MOBILE_5G, ETHERNET
    }

    private static final Set<String> appIds = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private static volatile boolean restrictGetNetworkInfo = false;

    /**
     * The first call sets the tracker up: app data, the upload-now receiver, the common config
     * and the upload timer. Events kept for this app id are then sent on.
     */
    public static void init(Context context, String appId) {
        synchronized (OneTrack.class) {
            if (appIds.isEmpty()) {
                AppInfo.init(context.getApplicationContext());
                ActionReceiver.register(context.getApplicationContext());
                CommonConfigUpdater.init();
                UploaderEngine.getInstance().setUploadEnabled(true);
            }
            appIds.add(appId);
        }
        RecordStore.getInstance().flush(appId);
    }

    public static boolean isInitialized(String appId) {
        return appId != null && appIds.contains(appId);
    }

    /**
     * Stores the event for upload; an event of an app id that was not started yet is kept until
     * it is.
     */
    public static void track(Event event) {
        if (isInitialized(event.getAppId())) {
            EventDatabase.getInstance().addEvent(event);
        } else {
            RecordStore.getInstance().add(event);
        }
    }

    /**
     * When set, the tracker reads no network state and takes ConfigProvider.isEnabled() as it.
     */
    public static boolean isRestrictGetNetworkInfo() {
        return restrictGetNetworkInfo;
    }

    public static void setRestrictGetNetworkInfo(boolean restrict) {
        restrictGetNetworkInfo = restrict;
    }
}
