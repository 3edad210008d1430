/*
 * Persists DownloadRecord lists in SharedPreferences as one JSON object string, keyed by each
 * record's logId. load rebuilds the list from that string, save rewrites it whole, and
 * clearRecords overwrites it with a fixed value.
 */
package com.ss.android.downloadlib.addownload.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadGlobals;
import com.ss.android.downloadlib.addownload.model.DownloadRecord;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class RecordStore {

    RecordStore() {}

    @NonNull
    CopyOnWriteArrayList<DownloadRecord> load(String name, String key) {
        CopyOnWriteArrayList<DownloadRecord> data = new CopyOnWriteArrayList<>();
        try {
            SharedPreferences record = DownloadGlobals.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
            String items = record.getString(key, decrypt_string.decrypt(new int[]{41146}));
            if (!TextUtils.isEmpty(items)) {
                JSONObject object = new JSONObject(items);
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    DownloadRecord one = DownloadRecord.fromJson(object.optJSONObject(iterator.next()));
                    if (one != null) {
                        data.add(one);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Does nothing for an empty name or key. The write uses apply, so it reaches disk
     * asynchronously.
     */
    void clearRecords(String name, String key) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences spf = DownloadGlobals.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        spf.edit().putString(key, decrypt_string.decrypt(new int[]{25051})).apply();
    }

    /**
     * Records sharing a logId collapse into one entry, the last one winning. If toJson or put
     * throws, the entries built so far are still written.
     */
    void save(String name, String key, CopyOnWriteArrayList<DownloadRecord> data) {
        if (data == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            for (DownloadRecord downloadRecord : data) {
                if (downloadRecord == null) {
                    continue;
                }
                json.put(String.valueOf(downloadRecord.logId), downloadRecord.toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DownloadGlobals.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)
                .edit().putString(key, json.toString()).apply();
    }
}
