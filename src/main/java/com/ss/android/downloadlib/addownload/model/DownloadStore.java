/*
 * Persists DownloadAdInfo objects in a private SharedPreferences file. Each entry uses the ad id
 * as a decimal string key and the ad's JSON as the value. loadAll rebuilds a map keyed by long.
 * save, saveAll and removeKeys write through ThreadPoolManager.runTaskIfNeeded and then call
 * apply. The single instance is created when getInstance first touches the holder class.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.addownload.DownloadGlobals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadStore {
    /**
     * JVM class initialization runs once and is thread-safe, so the holder creates exactly one
     * DownloadStore on first access.
     */
    public static class InstanceHolder {
        private static DownloadStore instance = new DownloadStore();
    }

    private SharedPreferences getPreferences() {
        return DownloadGlobals.getContext().getSharedPreferences(decrypt_string.decrypt(new int[]{ 17539, 240, 243, 220, 226, 231, 220, 231, 236, 244, 237, 239, 236, 226, 231, 220, 230, 245, 230, 237, 247 }), Context.MODE_PRIVATE);
    }

    @NonNull
    ConcurrentHashMap<Long, DownloadAdInfo> loadAll() {
        ConcurrentHashMap<Long, DownloadAdInfo> result = new ConcurrentHashMap<>();
        Map<String, ?> tasks = getPreferences().getAll();
        if (tasks == null) {
            return result;
        }
        Set<? extends Map.Entry<String, ?>> entries = tasks.entrySet();
        for (Map.Entry<String, ?> task : entries) {
            if (task.getValue() == null) {
                continue;
            }

            try {
                // A non-numeric key throws NumberFormatException, which the catch below absorbs.
                // Keys of 0 or less, and values that fromJson turns into null, are also dropped.
                // For example, key "0" is skipped.
                long key = Long.valueOf(task.getKey());
                JSONObject taskJson = new JSONObject(String.valueOf(task.getValue()));
                DownloadAdInfo value = DownloadAdInfo.fromJson(taskJson);
                if (key > 0 && value != null) {
                    result.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private DownloadStore() { }

    public static DownloadStore getInstance() {
        return DownloadStore.InstanceHolder.instance;
    }

    public void save(DownloadAdInfo downloadTask) {
        List<DownloadAdInfo> list = new ArrayList<>();
        list.add(downloadTask);

        saveAll(list);
    }

    /**
     * synchronized covers only submitting the task; the preference writes happen inside the
     * Runnable.
     */
    public synchronized void saveAll(final Collection<DownloadAdInfo> adInfos) {
        if (adInfos == null || adInfos.isEmpty()) {
            return;
        }

        ThreadPoolManager.getInstance().runTaskIfNeeded(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getPreferences();
                SharedPreferences.Editor editor = preferences.edit();
                for (DownloadAdInfo task : adInfos) {
                    // Ad id 0 is never written. Negative ids are written, but loadAll drops them
                    // because it keeps only keys greater than 0.
                    if (task == null || task.getAdId() == 0) {
                        continue;
                    }

                    // Saving the same ad id again overwrites the earlier JSON under that key.
                    editor.putString(String.valueOf(task.getAdId()), task.toJson().toString());
                }

                // apply updates the in-memory preferences at once and writes to disk
                // asynchronously, without reporting failure.
                editor.apply();
            }
        }, true);
    }

    /**
     * Keys must be decimal ad-id strings, the same form saveAll writes, or nothing is removed.
     */
    public void removeKeys(final List<String> keys) {
        if (keys == null || keys.isEmpty()) {
            return;
        }

        ThreadPoolManager.getInstance().runTaskIfNeeded(new Runnable() {
            @Override
            public void run() {
                SharedPreferences preferences = getPreferences();
                SharedPreferences.Editor editor = preferences.edit();
                for (String key : keys) {
                    editor.remove(key);
                }
                editor.apply();
            }
        }, true);
    }
}
