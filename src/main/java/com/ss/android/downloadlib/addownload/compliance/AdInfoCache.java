package com.ss.android.downloadlib.addownload.compliance;

import com.ss.android.downloadlib.addownload.model.AdInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The compliance disclosures fetched in this run, by their key (AdInfo.getKey), so that a second
 * click and the dialogs find them without asking again.
 */
public class AdInfoCache {
    private static final AdInfoCache INSTANCE = new AdInfoCache();

    private final Map<Long, AdInfo> infos = new ConcurrentHashMap<>();

    public static AdInfoCache getInstance() {
        return INSTANCE;
    }

    public void save(AdInfo info) {
        if (info != null) {
            infos.put(info.getKey(), info);
        }
    }

    public AdInfo get(long key) {
        return infos.get(key);
    }

    public AdInfo find(long downloadId, long modelId) {
        return get(AdInfo.buildKey(downloadId, modelId));
    }
}
