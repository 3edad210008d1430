/*
 * Keeps in-memory maps of download models, event configs and controllers, all keyed by download
 * id. It also keeps a map of ad records keyed by ad id, which is mirrored into DownloadStore.
 * Callers register objects with addModel, putEventConfig and putController, and createModelBundle
 * later assembles them; remove drops all three for one id. Ad records enter through addAdInfo or
 * the one-time background loadAdInfos, and the find methods scan them linearly by url, package
 * name, download id or an id held in a download's extra JSON. addAdInfo and removeAdInfos are
 * synchronized on the instance while they change both the map and the store.
 */
package com.ss.android.downloadlib.addownload.model;

import com.ss.android.download.api.utils.JsonUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.decrypt_string;
import com.ss.android.download.api.download.DefaultDownloadController;
import com.ss.android.download.api.download.DefaultDownloadEventConfig;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.DownloadAdInfo;
import com.ss.android.downloadlib.ThreadPoolManager;
import com.ss.android.downloadlib.action.IntentResolver;
import com.ss.android.downloadlib.log.DownloadLogger;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DownloadCache {

    private final ConcurrentHashMap<Long, DownloadAdInfo> adInfos;

    private final ConcurrentHashMap<Long, DownloadModel> downloadModels;

    private final ConcurrentHashMap<Long, DownloadEventConfig> eventConfigs;

    private final ConcurrentHashMap<Long, DownloadController> controllers;

    /**
     * Set once loadAdInfos has merged the stored ad records. It is volatile so the unlocked first
     * check in the load task sees a write made by another thread.
     */
    private volatile boolean loaded;

    private DownloadCache() {
        this.loaded = false;
        this.downloadModels = new ConcurrentHashMap<Long, DownloadModel>();
        this.eventConfigs = new ConcurrentHashMap<Long, DownloadEventConfig>();
        this.controllers = new ConcurrentHashMap<Long, DownloadController>();
        this.adInfos = new ConcurrentHashMap<>();
    }

    public static DownloadCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * INSTANCE is built when this holder class is initialized, which happens on the first
     * getInstance call, and the JVM makes that initialization thread-safe.
     */
    public static class SingletonHolder {
        private static DownloadCache INSTANCE = new DownloadCache();
    }

    /**
     * The event config and controller are never null, because missing entries are replaced with
     * fresh default objects. downloadModel is null when addModel was never called for this id.
     */
    @NonNull
    public ModelBundle createModelBundle(long index) {
        ModelBundle bundle = new ModelBundle();
        bundle.downloadId = index;
        bundle.downloadModel = getModel(index);

        bundle.eventConfig = getEventConfig(index);
        if (bundle.eventConfig == null) {
            bundle.eventConfig = new DefaultDownloadEventConfig();
        }

        bundle.downloadController = getController(index);
        if (bundle.downloadController == null) {
            bundle.downloadController = new DefaultDownloadController();
        }
        return bundle;
    }

    public DownloadModel getModel(long index) {
        return this.downloadModels.get(index);
    }

    public DownloadController getController(long index) {
        return this.controllers.get(index);
    }

    public DownloadEventConfig getEventConfig(long index) {
        return this.eventConfigs.get(index);
    }

    public void addModel(DownloadModel model) {
        if (model != null) {
            this.downloadModels.put(model.getId(), model);
            // Overwrites the deep link's id and package name with the model's values on every add
            // of a model that has a deep link.
            if (model.getDeepLink() != null) {
                model.getDeepLink().setId(model.getId());
                model.getDeepLink().setPackageName(model.getPackageName());
            }
        }
    }

    /**
     * Returns the first ad record whose download url equals url, or null for an empty url.
     * ConcurrentHashMap iteration order is unspecified, so when several records share a url, which
     * one is returned is not fixed.
     */
    public DownloadAdInfo findByDownloadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        for (DownloadAdInfo info : this.adInfos.values()) {
            if (info == null) {
                continue;
            }
            if (url.equals(info.getDownloadUrl())) {
                return info;
            }
        }
        return null;
    }

    public DownloadAdInfo findByPackageName(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (DownloadAdInfo info : this.adInfos.values()) {
            if (info == null) {
                continue;
            }
            if (packageName.equals(info.getPackageName())) {
                return info;
            }
        }
        return null;
    }

    /**
     * Tries three passes in order: a record whose position equals the download id, then one whose
     * ad id equals the id read from the extra JSON, then one whose download url equals the
     * download's url. For example, with download id 7, no record at position 7 and an extra JSON
     * that yields 42, the record with ad id 42 is returned.
     */
    public DownloadAdInfo findByDownloadInfo(DownloadInfo info) {
        if (info == null) {
            return null;
        }
        for (DownloadAdInfo adInfo : this.adInfos.values()) {
            if (adInfo != null && adInfo.getPosition() == info.getId()) {
                return adInfo;
            }
        }

        try {
            if (!TextUtils.isEmpty(info.getExtra())) {
                JSONObject object = new JSONObject(info.getExtra());
                long id = JsonUtils.getLong(object, decrypt_string.decrypt(new int[]{64857,60,33,45,43,56}));
                // A result of 0 counts as no id. A nonzero id that matches no record logs a
                // warning and falls through to the url pass, as does a JSON parse error.
                if (id != 0L) {
                    for (DownloadAdInfo adInfo : this.adInfos.values()) {
                        if (adInfo != null && adInfo.getAdId() == id) {
                            return adInfo;
                        }
                    }
                    DownloadLogger.getInstance().logWarning(decrypt_string.decrypt(new int[]{54919,224,226,243,201,230,243,238,241,226,202,232,227,226,235,197,254,206,233,225,232}));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (DownloadAdInfo adInfo : this.adInfos.values()) {
            if (adInfo != null && TextUtils.equals(adInfo.getDownloadUrl(), info.getUrl())) {
                return adInfo;
            }
        }
        return null;
    }

    /**
     * Same as the first pass of findByDownloadInfo, for callers that only have the int download
     * id.
     */
    public DownloadAdInfo findByDownloadId(int id) {
        for (DownloadAdInfo adInfo : this.adInfos.values()) {
            if (adInfo != null && adInfo.getPosition() == id) {
                return adInfo;
            }
        }
        return null;
    }

    /**
     * Sets the second package name on every ad record whose url matches exactly, and returns those
     * records keyed by ad id. The result is a new HashMap, which is empty rather than null when
     * either argument is empty or nothing matches.
     */
    @NonNull
    public Map<Long, DownloadAdInfo> updateAdInfos(String url, String packageName) {
        Map<Long, DownloadAdInfo> adInfoMap = new HashMap<>();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return adInfoMap;
        }
        for (DownloadAdInfo adInfo : this.adInfos.values()) {
            if (adInfo != null && TextUtils.equals(adInfo.getDownloadUrl(), url)) {
                adInfo.setPackageName2(packageName);
                adInfoMap.put(adInfo.getAdId(), adInfo);
            }
        }
        return adInfoMap;
    }

    /**
     * Only models that are AdDownloadModel instances can take the new package name. Other models
     * with the same url are left unchanged.
     */
    public void updatePackageName(String url, String packageName) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(packageName)) {
            return;
        }
        for (DownloadModel model : this.downloadModels.values()) {
            if (model instanceof AdDownloadModel
                    && TextUtils.equals(model.getDownloadUrl(), url)) {
                ((AdDownloadModel) model).setPackageName(packageName);
            }
        }
    }

    /**
     * Ad records are not touched here; they are dropped only through removeAdInfos.
     */
    public void remove(long downloadId) {
        this.downloadModels.remove(downloadId);
        this.eventConfigs.remove(downloadId);
        this.controllers.remove(downloadId);
    }

    /**
     * A null config is ignored, so any existing entry stays; a non-null config replaces the entry
     * for this id.
     */
    public void putEventConfig(long downloadId, DownloadEventConfig config) {
        if (config != null) {
            this.eventConfigs.put(downloadId, config);
        }
    }

    public void putController(long downloadId, DownloadController controller) {
        if (controller != null) {
            this.controllers.put(downloadId, controller);
        }
    }

    /**
     * The record is keyed by ad id, so a record with the same ad id is replaced both in the map
     * and in DownloadStore.
     */
    public synchronized void addAdInfo(DownloadAdInfo info) {
        if (info == null) {
            return;
        }
        this.adInfos.put(info.getAdId(), info);
        DownloadStore.getInstance().save(info);
    }

    /**
     * The task checks loaded twice, the second time under the class lock, so only the first run
     * reads the store. putAll lets stored records overwrite in-memory records that have the same
     * ad id.
     */
    public void loadAdInfos() {
        ThreadPoolManager.getInstance().runTaskIfNeeded(new Runnable() {
            @Override
            public void run() {
                if (!loaded) {
                    synchronized (DownloadCache.class) {
                        if (!loaded) {
                            adInfos.putAll(DownloadStore.getInstance().loadAll());
                            loaded = true;
                        }
                    }
                }
            }
        }, true);
    }

    public DownloadAdInfo getAdInfo(long adId) {
        return this.adInfos.get(adId);
    }

    /**
     * Store keys are ad ids written as decimal strings, so id 42 removes key "42".
     */
    public synchronized void removeAdInfos(List<Long> ids) {
        List<String> keys = new ArrayList<>();
        for (long id : ids) {
            keys.add(String.valueOf(id));
            this.adInfos.remove(id);
        }
        DownloadStore.getInstance().removeKeys(keys);
    }

    /**
     * Returns the live map, not a copy, and writes to it bypass DownloadStore.
     */
    public ConcurrentHashMap<Long, DownloadAdInfo> getAdInfoMap() {
        return this.adInfos;
    }
}
