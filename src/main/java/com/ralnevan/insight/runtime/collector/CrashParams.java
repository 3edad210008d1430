package com.ralnevan.insight.runtime.collector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ralnevan.insight.AppConfig;
import com.ralnevan.insight.runtime.ProcessHistory;
import com.ralnevan.insight.runtime.SessionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The launch state reports carry: activity callbacks count the started activities, so the app
 * is in the foreground while one is started; also when it started and its version.
 */
public final class CrashParams implements Application.ActivityLifecycleCallbacks {
    private static volatile CrashParams instance;
    private static final long startTime = System.currentTimeMillis();
    private volatile int startedCount;
    private volatile long changedAt = startTime;

    private CrashParams() {
    }

    /**
     * The first call registers the activity callbacks on the application.
     */
    public static synchronized CrashParams create() {
        if (instance == null) {
            instance = new CrashParams();
            Context context = AppConfig.getContext();
            if (context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    public static CrashParams getInstance() {
        return create();
    }

    public boolean isForeground() {
        return startedCount > 0;
    }

    /**
     * Milliseconds since the app last came to or left the foreground (or since start).
     */
    public long getElapsed() {
        return System.currentTimeMillis() - changedAt;
    }

    /**
     * How often this process was started today before this start, from the event index.
     */
    public int getRestartCount() {
        int starts = 0;
        JSONArray records = ProcessHistory.getRecords(AppConfig.getProcessName());
        for (int i = 0; i < records.length(); i++) {
            if (records.optString(i).split(" ")[1].equals(SessionInfo.START)) {
                starts++;
            }
        }
        return Math.max(0, starts - 1);
    }

    public static int getCount() {
        return getInstance().startedCount;
    }

    public static long getTime() {
        return startTime;
    }

    public static Integer getAppVersion() {
        try {
            Context context = AppConfig.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Throwable e) {
            return -1;
        }
    }

    /**
     * Free bytes where the monitor keeps its files.
     */
    public static Long getFreeValue() {
        try {
            return AppConfig.getContext().getFilesDir().getFreeSpace();
        } catch (Throwable e) {
            return -1L;
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("foreground", isForeground());
            json.put("started_activities", startedCount);
            json.put("start_time", startTime);
        } catch (Throwable ignored) {
        }
        return json;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            changedAt = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0 && --startedCount == 0) {
            changedAt = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
