/*
 * Singleton that holds reward-ad data in two CacheClient instances, a primary and a fallback;
 * nearly every method picks one through its usePrimary flag. storeAd encodes an ad's JSON with
 * StringCodec and writes it with a time-bucket value. loadInfo decodes, parses and adjusts that
 * entry, and getCachedJson wraps loadInfo with a rate limit and an age check to return a reduced
 * JSON view. Response models go to a separate AdInfoStore. Most methods that touch a client are
 * synchronized on the instance, so they run one at a time.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.cache.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bytedance.sdk.component.utils.FileUtils;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdSettings;
import com.bytedance.sdk.openadsdk.core.config.VideoInfoHelper;
import com.bytedance.sdk.openadsdk.core.device.AdConditionUtils;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.tracking.CacheClient;
import com.bytedance.sdk.openadsdk.core.video.report.ClickReporter;
import com.bytedance.sdk.openadsdk.json.ExternalStorage;
import com.common.decrypt_string;

import java.io.File;
import java.io.FileFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardCacheManager {
    @SuppressLint({"StaticFieldLeak"})
    private static volatile RewardCacheManager instance;
    private final Context context;
    /**
     * Wall-clock time of the last successful getCachedJson result. It stays 0 until then, so the
     * first call is never throttled.
     */
    private long lastUpdateTime;
    private final CacheClient primaryCache;
    private final CacheClient secondaryCache;
    private final AdInfoStore responseStore;

    private RewardCacheManager(Context context) {
        // The application context keeps the singleton from holding on to an Activity; a null
        // argument falls back to SdkContext.
        this.context = context == null ? SdkContext.getContext() : context.getApplicationContext();
        this.responseStore = new AdInfoStore();
        AdSettings.Config config = AdSettings.getConfig();
        CacheClient.EventCriteria.RetryPolicy retryPolicy = CacheClient.EventCriteria.RetryPolicy.fromValue(config.getRetryCount());
        CacheClient.EventCriteria.LevelPolicy levelPolicy = CacheClient.EventCriteria.LevelPolicy.fromValue(config.getLevel());
        // A threshold of zero or less becomes 1, so a configured 0 or -5 both give 1.
        int threshold = config.getThreshold() > 0 ? config.getThreshold() : 1;

        CacheClient.EventCriteria.Builder builder = new CacheClient.EventCriteria.Builder();
        builder.setName(decrypt_string.decrypt(new int[]{49948, 78, 121, 107, 125, 110, 120}));
        builder.setEnabled(true);
        builder.setRetryPolicy(retryPolicy);
        builder.setLevelPolicy(levelPolicy);
        builder.setThreshold(threshold);
        this.primaryCache = new CacheClient(builder.build());
        // The fallback client is built the same way from its own config, with the same floor of 1
        // on its threshold.
        AdSettings.Config fallbackConfig = AdSettings.getFallbackConfig();
        CacheClient.EventCriteria.RetryPolicy fallbackPolicy = CacheClient.EventCriteria.RetryPolicy.fromValue(fallbackConfig.getRetryCount());
        CacheClient.EventCriteria.LevelPolicy fallbackLevel = CacheClient.EventCriteria.LevelPolicy.fromValue(fallbackConfig.getLevel());
        int fallbackThreshold = fallbackConfig.getThreshold() > 0 ? fallbackConfig.getThreshold() : 1;

        CacheClient.EventCriteria.Builder fallbackBuilder = new CacheClient.EventCriteria.Builder();
        fallbackBuilder.setName(decrypt_string.decrypt(new int[]{31127, 209, 226, 251, 251}));
        fallbackBuilder.setEnabled(true);
        fallbackBuilder.setRetryPolicy(fallbackPolicy);
        fallbackBuilder.setLevelPolicy(fallbackLevel);
        fallbackBuilder.setThreshold(fallbackThreshold);
        this.secondaryCache = new CacheClient(fallbackBuilder.build());
    }

    /**
     * Always built from SdkContext's context; any context a caller has is never used here.
     */
    public static RewardCacheManager getInstance() {
        if (instance == null) {
            synchronized (RewardCacheManager.class) {
                if (instance == null) {
                    instance = new RewardCacheManager(SdkContext.getContext());
                }
            }
        }
        return instance;
    }

    public String getCachedJson(boolean usePrimary, String key) {
        long queryInterval = SdkContext.getSettings().getCacheQueryInterval(key);

        String skippedResult = decrypt_string.decrypt(new int[]{21847, 102});
        // A positive per-key interval throttles reads. With an interval of 5000 and a last success
        // 3000 ms ago, this returns the skipped constant without reading the cache; 6000 ms after
        // that success, the cache is read again.
        if (queryInterval > 0L && System.currentTimeMillis() - this.lastUpdateTime < queryInterval) {
            return skippedResult;
        }

        AdData adData = loadInfo(usePrimary, key);
        if (adData != null) {
            // The entry is stale once createTime + maxCacheTime falls before now. For example,
            // created at 1000 with a maximum of 500, it is stale from 1501 on. It is then expired
            // in its client and the skipped constant is returned.
            if (adData.getCreateTime() + adData.getMaxCacheTime() < System.currentTimeMillis()) {
                invalidate(usePrimary, key);
                return skippedResult;
            }
            JSONObject jsonRepresentation = toJson(adData);
            if (jsonRepresentation != null) {
                // Only a result that serializes successfully starts a new throttle window.
                this.lastUpdateTime = System.currentTimeMillis();
                return jsonRepresentation.toString();
            }
        }
        // Reached when nothing loads or toJson fails. This constant differs from the skipped one,
        // so callers can tell a miss from a throttled or stale read.
        return decrypt_string.decrypt(new int[]{13807, 223});
    }

    /**
     * Copies eight AdData fields into a flat object under constant keys. A JSONException gives
     * null, which getCachedJson treats as a miss.
     */
    private JSONObject toJson(AdData adData) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(decrypt_string.decrypt(new int[]{64868, 22, 1, 21, 59, 13, 0}), adData.getAppName());
            jsonObject.put(decrypt_string.decrypt(new int[]{20752, 113, 121, 116}), adData.getAdLabel());
            jsonObject.put(decrypt_string.decrypt(new int[]{11622, 5, 15, 2}), adData.getCreativeId());
            jsonObject.put(decrypt_string.decrypt(new int[]{49856, 176, 178, 169, 163, 165}), adData.getSourceUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{61263, 34, 46, 59, 42, 61, 38, 46, 35, 16, 36, 42, 54}), adData.getShakeUrl());
            jsonObject.put(decrypt_string.decrypt(new int[]{765, 142, 162, 142, 152, 147, 153, 162, 137, 142}), adData.getCreateTime());
            jsonObject.put(decrypt_string.decrypt(new int[]{44057, 122, 120, 122, 113, 124, 70, 109, 112, 116, 124}), adData.getMaxCacheTime());
            jsonObject.put(decrypt_string.decrypt(new int[]{10864, 21, 8, 4}), adData.getTagId());
            return jsonObject;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public synchronized void removeItem(boolean usePrimary, String key) {
        selectCache(usePrimary).remove(key);
    }

    /**
     * Reads the entry, decodes it with StringCodec (the counterpart of the encode in storeAd) and
     * parses it with AdParser. It then sets fixed autoplay and priority values and copies slot and
     * template data from the entry. A null parse result or any Throwable gives null.
     */
    public AdData loadInfo(boolean usePrimary, String key) {
        // Uses the same monitor as the synchronized methods, so a load cannot overlap a store,
        // delete or remove.
        synchronized (this) {
            CacheClient.EventEntry entry = selectCache(usePrimary).get(key);
            if (entry == null) {
                return null;
            }

            String decodedContent = StringCodec.decode(entry.content);
            try {
                JSONObject jsonObject = new JSONObject(decodedContent);
                AdData parsedAd = AdParser.parse(jsonObject);
                if (parsedAd == null) {
                    return null;
                }

                parsedAd.setAutoPlay(1);
                parsedAd.setPriority(101);
                // Tag id and template type come from the stored entry, not from the ad JSON.
                parsedAd.setTagId(entry.slotId);
                parsedAd.setTemplateType(entry.templateType);

                // An ad that needs no key check is kept if it is reportable, or else only if a
                // primary VideoInfo can be got or made for it.
                if (!AdConditionUtils.requiresKeyCheck(parsedAd)) {
                    if (ClickReporter.isReportable(parsedAd)) {
                        return parsedAd;
                    }
                    VideoInfo videoInfo = VideoInfoHelper.getOrCreatePrimary(parsedAd);
                    return videoInfo == null ? null : parsedAd;
                }

                // An ad that needs the key check is dropped only when a non-empty key ends with a
                // constant suffix; an empty or null key keeps it.
                boolean keyExcluded = !TextUtils.isEmpty(key)
                        && key.endsWith(decrypt_string.decrypt(new int[]{51030, 55, 49, 55, 63, 56}));

                return keyExcluded ? null : parsedAd;
            } catch (Throwable e) {
                return null;
            }
        }
    }

    public synchronized boolean hasCache(boolean usePrimary, String key) {
        return selectCache(usePrimary).contains(key);
    }

    public synchronized void delete(boolean usePrimary, String key) {
        selectCache(usePrimary).delete(key);
    }

    /**
     * Clears expired entries in both clients, then deletes the files in the cache directory whose
     * names contain a constant marker.
     */
    public void clearExpiredCache() {
        this.primaryCache.clearExpired();
        this.secondaryCache.clearExpired();

        File cacheDir = null;
        boolean storageStateMatches = decrypt_string.decrypt(new int[]{57929, 36, 38, 60, 39, 61, 44, 45}).equals(ExternalStorage.getStorageState());

        // The external cache directory is used when the storage state matches a constant or
        // external storage is not removable, provided that directory exists; otherwise the
        // internal cache directory is used.
        if ((storageStateMatches || !Environment.isExternalStorageRemovable()) && this.context.getExternalCacheDir() != null) {
            cacheDir = this.context.getExternalCacheDir();
        } else {
            cacheDir = this.context.getCacheDir();
        }

        if (cacheDir != null && cacheDir.exists() && cacheDir.isDirectory()) {
            File[] expiredFiles = cacheDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (file != null) {
                        return file.getName().contains(decrypt_string.decrypt(new int[]{64037, 87, 64, 82, 68, 87, 65, 122, 83, 76, 65, 64, 74, 122, 70, 68, 70, 77, 64}));
                    }
                    return false;
                }
            });

            // listFiles can return null on an I/O error, so that case is skipped along with an
            // empty result.
            if (expiredFiles != null && expiredFiles.length > 0) {
                for (File fileToDelete : expiredFiles) {
                    try {
                        // A failure on one file is ignored so the loop goes on to the rest.
                        FileUtils.deleteFile(fileToDelete);
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
    }

    private CacheClient selectCache(boolean usePrimary) {
        return usePrimary ? this.primaryCache : this.secondaryCache;
    }

    /**
     * Null adData returns at once. Any exception inside, including one from the model, is
     * swallowed, and nothing is stored.
     */
    public synchronized void storeAd(boolean usePrimary, AdModel model, AdData adData, boolean temporary) {
        if (adData == null) {
            return;
        }

        try {
            String cacheKey = model.getCacheKey();
            String encodedContent = StringCodec.encode(adData.toJson().toString());
            // Whole hours since the epoch: 10,800,000 ms gives 10800 s, then 180 min, then 3 h.
            long currentTimeSegment = (System.currentTimeMillis() / 1000 / 60) / 60;

            // three-hour time bucket plus an ad-specific offset
            long expiryDuration = (currentTimeSegment / 3) + AppUtils.getCacheBucketOffset(adData);

            // At hour 7, for example, the bucket is 7 / 3 = 2 before the ad's offset is added.
            CacheClient cacheClient = selectCache(usePrimary);
            // The expire time is multiplied by 1000 before it is stored, so 60 becomes 60000; the
            // ad's create time and uuid are kept with the entry.
            CacheClient.EventEntry entry = new CacheClient.EventEntry(encodedContent, adData.getCreateTime(), 1000L * adData.getExpireTime(), adData.getUuid());
            // The flag passed is the inverse of temporary, so a temporary ad is stored with false.
            cacheClient.putEntry(cacheKey, entry, !temporary, expiryDuration);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Empty keys are filtered here; storeResponse relies on AdInfoStore.put for the same check.
     */
    public void putResponse(AdModel model, String key) {
        if (!TextUtils.isEmpty(key)) {
            storeResponse(model, key);
        }
    }

    /**
     * Unlike the nearby methods that touch a client, this one does not take the instance lock.
     */
    public void invalidate(boolean usePrimary, String key) {
        selectCache(usePrimary).expire(key);
    }

    /**
     * An empty key or value is silently ignored.
     */
    public synchronized void store(boolean usePrimary, String key, String value) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            selectCache(usePrimary).putString(key, value);
        }
    }

    /**
     * Like store, but passes the expiring flag through to the client.
     */
    public synchronized void storeExpiring(boolean usePrimary, String key, String value, boolean expiring) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            selectCache(usePrimary).putStringWithFlag(key, value, expiring);
        }
    }

    public void storeResponse(AdModel adModel, String key) {
        this.responseStore.put(key, adModel);
    }

    /**
     * Returns null when the key is absent or the stored JSON fails to parse.
     */
    public AdModel loadAdInfo(String key) {
        return this.responseStore.get(key);
    }

    /**
     * A fixed limit, whatever the device or settings.
     */
    public long getMaxCacheSize() {
        return 10500000L;
    }
}
