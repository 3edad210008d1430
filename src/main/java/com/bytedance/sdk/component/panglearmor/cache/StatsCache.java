package com.bytedance.sdk.component.panglearmor.cache;

import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device signal records kept in memory: motion snapshots and network types, each list under
 * its name, each record dropped once older than the config's cache duration.
 */
public class StatsCache {
    private static volatile StatsCache instance;

    private final Map<String, LinkedList<JSONObject>> lists = new HashMap<>();
    private final Map<String, LinkedList<Long>> addedAt = new HashMap<>();

    public static StatsCache getInstance() {
        if (instance == null) {
            synchronized (StatsCache.class) {
                if (instance == null) {
                    instance = new StatsCache();
                }
            }
        }
        return instance;
    }

    public synchronized void addRecord(JSONObject record, String key) {
        LinkedList<JSONObject> list = lists.get(key);
        LinkedList<Long> times = addedAt.get(key);
        if (list == null) {
            list = new LinkedList<>();
            times = new LinkedList<>();
            lists.put(key, list);
            addedAt.put(key, times);
        }
        long now = System.currentTimeMillis();
        list.add(record);
        times.add(now);
        long oldest = now - MonitorConfig.getInstance().getCacheDurationMs();
        while (times.getFirst() < oldest) {
            times.removeFirst();
            list.removeFirst();
        }
    }

    /** A copy of the named list, empty when nothing was recorded under the name. */
    public synchronized LinkedList<JSONObject> getList(String key) {
        LinkedList<JSONObject> list = lists.get(key);
        return list == null ? new LinkedList<JSONObject>() : new LinkedList<>(list);
    }

    /**
     * Records the network type at a motion snapshot in the list the recent hourly values are read
     * from (NetworkMonitor.getRecentHourlyValues, under its keys), and gives that list.
     */
    public LinkedList<JSONObject> getList(int networkType) {
        String key = decrypt_string.decrypt(new int[]{53226, 153, 154, 181, 132, 143, 158});
        addRecord(typeRecord(decrypt_string.decrypt(new int[]{63197, 169}),
                decrypt_string.decrypt(new int[]{17558, 224, 247, 250}), networkType), key);
        return getList(key);
    }

    /** Records a change of network type in the list the hourly values are read from. */
    public void onNetworkChanged(int networkType) {
        addRecord(typeRecord(decrypt_string.decrypt(new int[]{10451, 167}),
                decrypt_string.decrypt(new int[]{35847, 113, 102, 107}), networkType),
                decrypt_string.decrypt(new int[]{33581, 94, 93, 114, 94, 78, 95, 72, 72, 67}));
    }

    /** Records a screen action (the screen going off) with its time, in the screen actions' list. */
    public void onScreenAction(String action) {
        JSONObject record = new JSONObject();
        try {
            record.put("time", System.currentTimeMillis());
            record.put("action", action);
        } catch (JSONException ignored) {
        }
        addRecord(record, "screen_actions");
    }

    /**
     * The motion snapshots (MotionMonitor's list) added within the last windowMs; 0 gives all.
     */
    public synchronized LinkedList<JSONObject> getRecentRecords(long windowMs) {
        LinkedList<JSONObject> result = new LinkedList<>();
        String key = decrypt_string.decrypt(new int[]{20287, 76, 79, 96, 94, 81, 88, 83, 90});
        LinkedList<JSONObject> list = lists.get(key);
        if (list == null) {
            return result;
        }
        long since = System.currentTimeMillis() - windowMs;
        Iterator<Long> times = addedAt.get(key).iterator();
        for (JSONObject record : list) {
            if (times.next() >= since || windowMs == 0) {
                result.add(record);
            }
        }
        return result;
    }

    private static JSONObject typeRecord(String timeKey, String typeKey, int networkType) {
        JSONObject record = new JSONObject();
        try {
            record.put(timeKey, System.currentTimeMillis());
            record.put(typeKey, networkType);
        } catch (JSONException ignored) {
        }
        return record;
    }
}
