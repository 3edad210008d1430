/*
 * Keeps a persisted index of cached video files, keyed by file name, and reconciles it against the
 * files on disk. The singleton constructor restores the index from a stored JSON string.
 * scheduleLoad extracts entries from a JSON payload and, twenty seconds later, refresh does the
 * following in turn: merges them, evicts expired and over-limit entries, starts downloads for
 * entries whose files are missing, saves the index and deletes evicted files. After the lock is
 * released, unreferenced files in the cache directory are removed. The lock is held while refresh
 * changes the map and the pending set, and by the download callbacks when they clear pending
 * names.
 */
package com.bytedance.sdk.openadsdk.cache;

import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.model.VideoInfo;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.net.HttpClient;
import com.bytedance.sdk.component.net.callback.DownloadCallback;
import com.bytedance.sdk.component.download.cache.BaseRequest;
import com.bytedance.sdk.component.download.cache.FileDownloader;
import com.bytedance.sdk.component.utils.HandlerHolder;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.UrlUtil;
import com.bytedance.sdk.openadsdk.core.ExecutorProvider;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder;
import com.bytedance.sdk.openadsdk.json.VideoCacheManager;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class CacheManager2 { 
    /**
     * Maps file name to entry. A later entry with the same file name replaces the earlier one.
     */
    private Map<String, CacheEntry> entries = new HashMap<>();
    private ReentrantLock lock = new ReentrantLock();
    /**
     * Cache file names with a download in flight. This keeps repeated refreshes from starting a
     * second download of the same file before its callback clears the name.
     */
    private Set<String> pendingFiles = new HashSet<>();

    /**
     * Initialization-on-demand holder: the instance, and with it the stored-index read in the
     * constructor, is created when getInstance first touches this class.
     */
    public static final class Holder {
        private static final CacheManager2 instance = new CacheManager2();
    }

    public static CacheManager2 getInstance() {
        return Holder.instance;
    }

    /**
     * An empty stored string returns before parsing. A string that JSONArray cannot parse is
     * ignored, leaving the map empty. Elements that are not objects are skipped by addEntry.
     */
    private CacheManager2() {
        String saved = ExecutorProvider.getInstance().getString(decrypt_string.decrypt(new int[]{23574, 101, 114, 125, 73, 116, 100, 119, 120, 114, 73, 96, 127, 114, 115, 121, 73, 117, 119, 126, 117, 115}), decrypt_string.decrypt(new int[]{47614}));
        if(TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            JSONArray jSONArray = new JSONArray(saved);
            for(int i = 0; i < jSONArray.length(); i++) {
                addEntry(jSONArray.optJSONObject(i));
            }
        } catch(Throwable th) {
        }
    }

    private void addEntry(JSONObject jSONObject) {
        if(jSONObject != null) {
            CacheEntry cacheEntry = new CacheEntry(jSONObject);
            this.entries.put(cacheEntry.getFileName(), cacheEntry);
        }
    }

    /**
     * Posts refresh to the shared handler with a 20000 ms delay. The runnable captures the
     * flattened array, so the payload object is not read again later.
     */
    public void scheduleLoad(JSONObject jSONObject) {
        JSONArray parseItems = parseItems(jSONObject);
        if(parseItems != null && parseItems.length() != 0) {
            Runnable r0 = new Runnable() {
                public void run() {
                    String str = decrypt_string.decrypt(new int[]{55369, 38, 39, 27, 44, 42, 44, 32, 63, 44, 45, 7, 44, 62, 11, 59, 40, 39, 45, 10, 40, 42, 33, 44, 105, 58, 61, 40, 59, 61, 115}) + parseItems.length();
                    Logger2.debug(decrypt_string.decrypt(new int[]{58861, 175, 159, 140, 131, 137, 187, 132, 137, 136, 130, 174, 140, 142, 133, 136, 160, 140, 131, 140, 138, 136, 159}), str);
                    CacheManager2.this.refresh(parseItems);
                }
            };
            HandlerHolder.getHandler().postDelayed(r0, 20000L);
        }
    }

    /**
     * Flattens a two-level payload: for every object in the outer array, it appends every element
     * of that object's nested array, in order. Outer elements that are not objects are skipped.
     * Inner elements are copied as they are, and addEntry later ignores those that are not
     * objects. A missing outer array gives an empty array rather than null.
     */
    private JSONArray parseItems(JSONObject jSONObject) {
        JSONArray optJSONArray = jSONObject.optJSONArray(decrypt_string.decrypt(new int[]{47145, 74, 91, 76, 72, 93, 64, 95, 76, 90}));
        JSONArray jSONArray = new JSONArray();
        if(optJSONArray == null) {
            return jSONArray;
        }
        for(int i = 0; i < optJSONArray.length(); i++) {
            JSONObject optJSONObject = optJSONArray.optJSONObject(i);
            if(optJSONObject != null) {
                JSONArray optJSONArray2 = optJSONObject.optJSONArray(decrypt_string.decrypt(new int[]{17061, 213, 215, 192, 198, 196, 198, 205, 192, 250, 199, 215, 196, 203, 193, 250, 211, 204, 193, 192, 202}));
                if(optJSONArray2 != null) {
                    for(int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                        jSONArray.put(optJSONArray2.opt(i2));
                    }
                }
            }
        }
        return jSONArray;
    }

    /**
     * The order matters. New entries are merged first so they take part in eviction. Eviction runs
     * before the download check, so evicted entries are not downloaded again. The index is saved
     * without the evicted entries before their files are deleted. The missing-file count is
     * declared outside the try so cleanupFiles can use it after unlocking.
     */
    private void refresh(JSONArray jSONArray) {
        int countMissingFiles;
        try {
            this.lock.lock();
            int length = jSONArray.length();
            for(int i = 0; i < length; i++) {
                addEntry(jSONArray.optJSONObject(i));
            }
            Map<String, CacheEntry> evictExpired = evictExpired();
            countMissingFiles = countMissingFiles();
            saveEntries();
            delete(evictExpired);
        } finally {
            this.lock.unlock();
        }
        cleanupFiles(countMissingFiles);
    }

    /**
     * Serializes every entry with toJson into one JSON array, stores its string through
     * ExecutorProvider.putString, and logs it.
     */
    private void saveEntries() {
        JSONArray jSONArray = new JSONArray();
        for(String str : this.entries.keySet()) {
            CacheEntry cacheEntry = this.entries.get(str);
            if(cacheEntry != null) {
                jSONArray.put(cacheEntry.toJson());
            }
        }
        String jSONArray2 = jSONArray.toString();
        ExecutorProvider.getInstance().putString(decrypt_string.decrypt(new int[]{37979, 40, 63, 48, 4, 57, 41, 58, 53, 63, 4, 45, 50, 63, 62, 52, 4, 56, 58, 51, 56, 62}), jSONArray2);
        String decrypt = decrypt_string.decrypt(new int[]{63427, 176, 162, 181, 166, 227, 181, 170, 167, 166, 172, 227, 160, 162, 160, 171, 166, 249});
        Logger2.debug(decrypt_string.decrypt(new int[]{17689, 91, 107, 120, 119, 125, 79, 112, 125, 124, 118, 90, 120, 122, 113, 124, 84, 120, 119, 120, 126, 124, 107}), decrypt + jSONArray2);
    }

    /**
     * Returns the removed entries keyed by file name. Expired entries go first. Then, if the
     * remaining count exceeds the configured maximum, the surplus least recently used entries are
     * dropped. Example: 12 entries, 2 expired, maximum 8 leaves 10, so size is 2; the two oldest
     * lastUsed values are removed and the returned map holds 4.
     */
    private Map<String, CacheEntry> evictExpired() {
        HashMap hashMap = new HashMap();
        ArrayList arrayList = new ArrayList();
        Iterator<Map.Entry<String, CacheEntry>> it = this.entries.entrySet().iterator();
        while(it.hasNext()) {
            Map.Entry next = it.next();
            if(((CacheEntry) next.getValue()).isExpired()) {
                hashMap.put(next.getKey(), next.getValue());
                it.remove();
            } else {
                arrayList.add((CacheEntry) next.getValue());
            }
        }
        int go = SdkContext.getSettings().getMaxCacheCount();
        String decrypt = decrypt_string.decrypt(new int[]{20287, 76, 90, 75, 75, 86, 81, 88, 31, 81, 74, 82, 5});
        Logger2.debug(decrypt_string.decrypt(new int[]{37535, 221, 237, 254, 241, 251, 201, 246, 251, 250, 240, 220, 254, 252, 247, 250, 210, 254, 241, 254, 248, 250, 237}), decrypt + go);
        // Counted after expired entries were removed, so entries.size() equals the number of
        // survivors collected in arrayList.
        int size = this.entries.size() - go;
        if(size > 0) {
            // signum(a.lastUsed - b.lastUsed) orders entries by ascending lastUsed. Ties fall
            // back to ascending file modification time.
            Collections.sort(arrayList, new Comparator<CacheEntry>() {
                @Override // java.util.Comparator
                public int compare(CacheEntry cacheEntry, CacheEntry cacheEntry2) {
                    return compareEntries(cacheEntry, cacheEntry2);
                }

                public int compareEntries(CacheEntry cacheEntry, CacheEntry cacheEntry2) {
                    long lastUsed = cacheEntry.getLastUsed();
                    long lastUsed2 = lastUsed - cacheEntry2.getLastUsed();
                    if(lastUsed2 == 0) {
                        // Both entries of the tie are resolved against the default cache
                        // directory.
                        String defaultCacheFile = VideoCacheManager.getDefaultCacheFile();
                        lastUsed2 = cacheEntry.getLastModified(defaultCacheFile) - cacheEntry2.getLastModified(defaultCacheFile);
                    }
                    return Long.signum(lastUsed2);
                }
            });
            // After sorting, the first size items are the least recently used ones.
            for(int i = 0; i < size; i++) {
                CacheEntry cacheEntry = (CacheEntry) arrayList.get(i);
                this.entries.remove(cacheEntry.getFileName());
                hashMap.put(cacheEntry.getFileName(), cacheEntry);
            }
        }
        return hashMap;
    }

    /**
     * Checks each entry's file. An absent or zero-length file counts as missing, and unless a
     * download for that cache key is already pending, the key is recorded as pending and a
     * download starts. Entries whose cache key is not a plain name are skipped: they are neither
     * counted nor downloaded. The count includes pending files, so cleanupFiles can allow for
     * files still to arrive.
     */
    private int countMissingFiles() {
        int i = 0;
        for(String str : this.entries.keySet()) {
            PlayParams createPreloadTask = createPreloadTask(this.entries.get(str));
            if(createPreloadTask != null && isPlainName(createPreloadTask.getCacheKey())) {
                String key = createPreloadTask.getKey();
                String cacheKey = createPreloadTask.getCacheKey();
                String url = createPreloadTask.getUrl();
                File file = new File(key, cacheKey);
                boolean exists = file.exists();
                String decrypt = decrypt_string.decrypt(new int[]{32530, 80, 96, 115, 124, 118, 68, 123, 118, 119, 125, 81, 115, 113, 122, 119, 95, 115, 124, 115, 117, 119, 96});
                if(exists && file.length() > 0) {
                    Logger2.debug(decrypt, decrypt_string.decrypt(new int[]{41454, 206, 136, 135, 130, 139, 206, 212}) + cacheKey + decrypt_string.decrypt(new int[]{33365, 117, 48, 45, 60, 38, 33, 116}));
                } else {
                    i++;
                    // Already downloading: counted as missing but not requested again.
                    if(this.pendingFiles.contains(cacheKey)) {
                        Logger2.info(decrypt, decrypt_string.decrypt(new int[]{63044, 100, 48, 37, 55, 47, 100, 126}) + cacheKey + decrypt_string.decrypt(new int[]{38897, 209, 152, 130, 209, 131, 132, 159, 159, 152, 159, 150, 208}));
                    } else {
                        this.pendingFiles.add(cacheKey);
                        startDownload(url, key, cacheKey);
                    }
                }
            }
        }
        return i;
    }

    /**
     * Deletes files in the default cache directory whose name, with the extension cut off, is not
     * a key of the map. It does so only when the directory holds more files than the maximum minus
     * the missing count. Example: maximum 10 with 3 missing gives a threshold of 7, so 8 files
     * trigger removal of orphans, while 7 files trigger nothing. A missing directory gives a null
     * listing and no work.
     */
    private void cleanupFiles(int i) {
        File file = new File(VideoCacheManager.getDefaultCacheFile());
        File[] listFiles = file.listFiles();
        int go = SdkContext.getSettings().getMaxCacheCount();
        if(listFiles != null && listFiles.length > go - i) {
            for(int i2 = 0; i2 < listFiles.length; i2++) {
                String nameWithoutExtension = getNameWithoutExtension(listFiles[i2]);
                if(!this.entries.containsKey(nameWithoutExtension) && listFiles[i2].exists()) {
                    listFiles[i2].delete();
                    String decrypt = decrypt_string.decrypt(new int[]{29885, 217, 216, 209, 216, 201, 216, 157, 211, 210, 201, 157, 211, 216, 216, 217, 135});
                    String decrypt2 = decrypt_string.decrypt(new int[]{48730, 24, 40, 59, 52, 62, 12, 51, 62, 63, 53, 25, 59, 57, 50, 63, 23, 59, 52, 59, 61, 63, 40});
                    Logger2.warn(decrypt2, decrypt + nameWithoutExtension);
                }
            }
        }
    }

    /**
     * Same rule as in CacheEntry: a non-null name with no separator that is neither '.' nor '..'.
     */
    private static boolean isPlainName(String name) {
        return name != null && name.indexOf('/') < 0 && name.indexOf(File.separatorChar) < 0
                && !name.equals(".") && !name.equals("..");
    }

    /**
     * Cuts the name at the last occurrence of the separator string. A name without it is returned
     * whole.
     */
    private String getNameWithoutExtension(File file) {
        String name = file.getName();
        int lastIndexOf = name.lastIndexOf(decrypt_string.decrypt(new int[]{5971, 125}));
        return lastIndexOf != -1 ? name.substring(0, lastIndexOf) : name;
    }

    /**
     * Deletes each evicted entry's file from the default cache directory and logs whether deletion
     * succeeded. The entries themselves were already removed from the map.
     */
    private void delete(Map<String, CacheEntry> map) {
        for(String str : map.keySet()) {
            CacheEntry cacheEntry = map.get(str);
            boolean deleteFile = cacheEntry.deleteFile(VideoCacheManager.getDefaultCacheFile());
            String decrypt = decrypt_string.decrypt(new int[]{37722, 46, 40, 35, 122, 62, 63, 54, 63, 46, 63, 96, 122});
            String decrypt2 = decrypt_string.decrypt(new int[]{29323, 171, 167, 249, 238, 248, 254, 231, 255, 171});
            String decrypt3 = decrypt_string.decrypt(new int[]{58659, 97, 81, 66, 77, 71, 117, 74, 71, 70, 76, 96, 66, 64, 75, 70, 110, 66, 77, 66, 68, 70, 81});
            Logger2.debug(decrypt3, decrypt + cacheEntry.getFileName() + decrypt2 + deleteFile);
        }
    }

    /**
     * Downloads asynchronously through a new streamer from the shared client. Both callbacks clear
     * the pending name, so if the file is still absent or empty afterwards, the next refresh
     * counts it and can start another download. The response code is only logged.
     */
    private void startDownload(final String url, final String dir, final String fileName) {
        FileDownloader newStreamer = getLoader().newStreamer();
        newStreamer.setUrl(url);
        newStreamer.setPaths(dir, fileName);
        newStreamer.download(new DownloadCallback() {
            @Override
            public void onResponse(BaseRequest baseRequest, DownloadResponse downloadResponse) {
                String decrypt = decrypt_string.decrypt(new int[]{55670, 18, 25, 1, 24, 26, 25, 23, 18, 86});
                String decrypt2 = decrypt_string.decrypt(new int[]{63627, 171, 237, 226, 229, 226, 248, 227, 177, 171, 232, 228, 239, 238, 171, 182, 171});
                String decrypt3 = decrypt_string.decrypt(new int[]{61313, 195, 243, 224, 239, 229, 215, 232, 229, 228, 238, 194, 224, 226, 233, 228, 204, 224, 239, 224, 230, 228, 243});
                Logger2.debug(decrypt3, decrypt + url + decrypt2 + downloadResponse.getCode());
                CacheManager2.this.removePending(fileName);
            }

            @Override
            public void onFailure(BaseRequest baseRequest, IOException iOException) {
                String decrypt = decrypt_string.decrypt(new int[]{61537, 5, 14, 22, 15, 13, 14, 0, 5, 65});
                String decrypt2 = decrypt_string.decrypt(new int[]{3283, 243, 181, 178, 186, 191, 182, 183, 233, 243});
                String decrypt3 = decrypt_string.decrypt(new int[]{60140, 174, 158, 141, 130, 136, 186, 133, 136, 137, 131, 175, 141, 143, 132, 137, 161, 141, 130, 141, 139, 137, 158});
                Logger2.warn(decrypt3, decrypt + url + decrypt2 + iOException);
                CacheManager2.this.removePending(fileName);
            }
        });
    }

    /**
     * Takes the same lock as refresh, because countMissingFiles reads and adds to the pending set
     * while that lock is held.
     */
    private void removePending(String str) {
        try {
            this.lock.lock();
            this.pendingFiles.remove(str);
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * All downloads share the client held by CacheManagerHolder.
     */
    private HttpClient getLoader() {
        return CacheManagerHolder.getInstance().getHttpClient();
    }

    /**
     * Builds a task whose URL is the entry key. Its cache key is the stored file name, or a name
     * UrlUtil derives from the URL when the file name is empty. The default cache directory is
     * passed to the constructor and also set as the task key. Returns null only for a null entry.
     */
    private PlayParams createPreloadTask(CacheEntry cacheEntry) {
        String cacheKey;
        if(cacheEntry == null) {
            return null;
        }
        String fileName = cacheEntry.getFileName();
        if(TextUtils.isEmpty(fileName)) {
            cacheKey = UrlUtil.toFileName(cacheEntry.getKey());
        } else {
            cacheKey = fileName;
        }
        VideoInfo videoInfo = new VideoInfo();
        videoInfo.setUrl(cacheEntry.getKey());
        videoInfo.setCacheKey(cacheKey);
        videoInfo.setPlayMode(0);
        PlayParams playParams = new PlayParams(VideoCacheManager.getDefaultCacheFile(), videoInfo, videoInfo, 0, 0);
        playParams.setKey(VideoCacheManager.getDefaultCacheFile());
        return playParams;
    }
}
