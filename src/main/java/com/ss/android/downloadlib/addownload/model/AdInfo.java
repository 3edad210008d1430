package com.ss.android.downloadlib.addownload.model;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * An app's disclosure for a compliance dialog, as the compliance server gives it for one download
 * of one ad model: icon, name, version, developer, notes and the permission list.
 */
public class AdInfo {
    public long downloadId;
    public long modelId;
    public String imageUrl;
    public String headline;
    public String summary;
    public String detail;
    public String note;
    public String extra;
    public final List<Pair<String, String>> infoPairs = new ArrayList<>();

    /**
     * The key of a download and model pair, under which the info, its icon and its dialog go.
     */
    public static long buildKey(long downloadId, long modelId) {
        return downloadId * 31 + modelId;
    }

    public long getKey() {
        return buildKey(downloadId, modelId);
    }
}
