/*
 * Lays out the on-disk video cache under a root directory and prunes it. Four subdirectories are
 * derived lazily from the root set by setRootDir; each getter creates its directory on first use
 * and caches the path. trimCache lists the four directories and pairs each with a keep count taken
 * from VideoSettings. For any directory holding at least that many files it deletes the oldest
 * ones, sparing every file that a registered CacheDataSource or PreloadTask still refers to.
 * isCached and getCachedLength work from the PlayParams key and cache key alone.
 */
package com.bykv.vk.openvk.component.video.cache.storage;

import android.os.Build;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.ConfigCallback;
import com.bykv.vk.openvk.component.video.api.cache.FileGroup;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.util.Logger2;
import com.bykv.vk.openvk.component.video.player.VideoSettings;
import com.bykv.vk.openvk.component.video.datasource.CacheDataSource;
import com.bykv.vk.openvk.component.video.cache.manager.PreloadTask;
import com.bykv.vk.openvk.component.video.cache.manager.VideoCacheRegistry;
import com.bykv.vk.openvk.component.video.player.util.FileUtil2;
import com.common.decrypt_string;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CacheFileManager implements ConfigCallback {
    /**
     * The getters append these subdirectory names to rootDir. The resolved paths are held in the
     * fields below, which stay null until first requested.
     */
    private String videoDirName = decrypt_string.decrypt(new int[]{41022, 72, 87, 90, 91, 81, 97, 76, 91, 73, 95, 76, 90, 97, 88, 75, 82, 82});
    private String preloadDirName = decrypt_string.decrypt(new int[]{34648, 46, 49, 60, 61, 55, 7, 58, 42, 57, 54, 60});
    private String cacheDirName = decrypt_string.decrypt(new int[]{23193, 239, 240, 253, 252, 246, 198, 234, 233, 245, 248, 234, 241});
    private String tempDirName = decrypt_string.decrypt(new int[]{56808, 158, 129, 140, 141, 135, 183, 140, 141, 142, 137, 157, 132, 156});
    /**
     * Must be set through setRootDir before any directory getter runs, because each getter builds
     * its path from this value once and never recomputes it.
     */
    private String rootDir = null;
    private String videoDir = null;
    private String preloadDir = null;
    private String cacheDir = null;
    private String tempDir = null;

    /** Paths of cache files still in use by open data sources and running preloads. */
    private Set<String> collectActivePaths() {
        // For each request both the temporary file and the final file are added, so a partial
        // download and its finished copy are both protected.
        HashSet hashSet = new HashSet();
        Iterator<CacheDataSource> it = CacheDataSource.instances.values().iterator();
        while (it.hasNext()) {
            CacheDataSource next = it.next();
            if (next != null && next.getVideoModel() != null) {
                PlayParams videoModel = next.getVideoModel();
                hashSet.add(FileUtil2.getTempFile(videoModel.getKey(), videoModel.getCacheKey()).getAbsolutePath());
                hashSet.add(FileUtil2.getOrCreateFile(videoModel.getKey(), videoModel.getCacheKey()).getAbsolutePath());
            }
        }
        // Running preloads are covered too, so files for a request that only the registry knows
        // about are also spared.
        Iterator<PreloadTask> it2 = VideoCacheRegistry.managers.values().iterator();
        while (it2.hasNext()) {
            PreloadTask next2 = it2.next();
            if (next2 != null && next2.getRequest() != null) {
                PlayParams request = next2.getRequest();
                hashSet.add(FileUtil2.getTempFile(request.getKey(), request.getCacheKey()).getAbsolutePath());
                hashSet.add(FileUtil2.getOrCreateFile(request.getKey(), request.getCacheKey()).getAbsolutePath());
            }
        }
        return hashSet;
    }

    /**
     * Returns one group per cache directory, in the order video, cache, preload, temp, each paired
     * with the keep count from the named VideoSettings getter. listFiles yields null for a missing
     * or unreadable directory, and trimCache skips such groups.
     */
    private List<FileGroup> listCacheFileGroups() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new FileGroup(new File(getVideoDir()).listFiles(), VideoSettings.getReadTimeout()));
        arrayList.add(new FileGroup(new File(getCacheDir()).listFiles(), VideoSettings.getConnectTimeout()));
        arrayList.add(new FileGroup(new File(getPreloadDir()).listFiles(), VideoSettings.getWriteTimeout()));
        arrayList.add(new FileGroup(new File(getTempDir()).listFiles(), VideoSettings.getMaxTimeout()));
        return arrayList;
    }

    /** Sorts newest first and deletes every file from index i on that is not in use. */
    private static void trimOldFiles(File[] fileArr, int i, Set<String> set) {
        // A negative start index deletes nothing.
        if (i < 0) {
            return;
        }
        try {
            if (fileArr != null) {
                // With i or fewer files, every file already lies in the kept range.
                if (fileArr.length <= i) {
                    return;
                }
                // Arrays.asList is backed by fileArr, so sorting the list reorders the caller's
                // array in place.
                List asList = Arrays.asList(fileArr);
                Collections.sort(asList, new Comparator<File>() {
                    public int compareByLastModified(File file, File file2) {
                        // Subtracting the first file's time from the second's orders files newest
                        // first. The sign of the long difference is returned instead of casting it
                        // to int, which could overflow for large gaps.
                        long lastModified = file2.lastModified() - file.lastModified();
                        if (lastModified == 0) {
                            return 0;
                        }
                        return lastModified < 0 ? -1 : 1;
                    }

                    @Override // java.util.Comparator
                    public int compare(File file, File file2) {
                        return compareByLastModified(file, file2);
                    }
                });
                // Indexes below i, which hold the i most recently modified files, are kept. Every
                // later file is deleted unless its absolute path is in the active set, and a null
                // set deletes nothing.
                while (i < asList.size()) {
                    File file = (File) asList.get(i);
                    if (set != null && !set.contains(file.getAbsolutePath())) {
                        ((File) asList.get(i)).delete();
                    }
                    i++;
                }
            }
        } catch (Throwable th) {
            // Any Throwable raised while sorting or deleting is printed and swallowed, so
            // trimCache goes on to the next group.
            th.printStackTrace();
        }
    }

    @Override // com.bykv.vk.openvk.component.video.api.cache.ConfigCallback
    public String getCacheDir() {
        // The path is built and the directory created only on the first call. Later calls return
        // the cached string even if rootDir has since changed.
        if (this.cacheDir == null) {
            this.cacheDir = this.rootDir + File.separator + this.cacheDirName;
            File file = new File(this.cacheDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return this.cacheDir;
    }

    @Override // com.bykv.vk.openvk.component.video.api.cache.ConfigCallback
    public long getCachedLength(PlayParams playParams) {
        // An empty key or cache key means no file can be located, so the length is reported as 0.
        if (TextUtils.isEmpty(playParams.getKey()) || TextUtils.isEmpty(playParams.getCacheKey())) {
            return 0L;
        }
        return FileUtil2.getFileLength(playParams.getKey(), playParams.getCacheKey());
    }

    @Override // com.bykv.vk.openvk.component.video.api.cache.ConfigCallback
    public String getPreloadDir() {
        if (this.preloadDir == null) {
            this.preloadDir = this.rootDir + File.separator + this.preloadDirName;
            File file = new File(this.preloadDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return this.preloadDir;
    }

    @Override // com.bykv.vk.openvk.component.video.api.cache.ConfigCallback
    public String getTempDir() {
        if (this.tempDir == null) {
            this.tempDir = this.rootDir + File.separator + this.tempDirName;
            File file = new File(this.tempDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return this.tempDir;
    }

    @Override // com.bykv.vk.openvk.component.video.api.cache.ConfigCallback
    public String getVideoDir() {
        if (this.videoDir == null) {
            this.videoDir = this.rootDir + File.separator + this.videoDirName;
            File file = new File(this.videoDir);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        return this.videoDir;
    }

    @Override // com.bykv.vk.openvk.component.video.api.cache.ConfigCallback
    public boolean isCached(PlayParams playParams) {
        // The key is used as the parent directory and the cache key as the file name. Being cached
        // means only that this file exists; its contents are not checked.
        return (TextUtils.isEmpty(playParams.getKey()) || TextUtils.isEmpty(playParams.getCacheKey()) || !new File(playParams.getKey(), playParams.getCacheKey()).exists()) ? false : true;
    }

    @Override // com.bykv.vk.openvk.component.video.api.cache.ConfigCallback
    public void setRootDir(String str) {
        // This only affects directory getters not yet called, since resolved paths are cached.
        this.rootDir = str;
    }

    @Override // com.bykv.vk.openvk.component.video.api.cache.ConfigCallback
    public synchronized void trimCache() {
        Logger2.infoDefault(decrypt_string.decrypt(new int[]{31211, 174, 147, 142, 136, 203, 136, 135, 142, 138, 153, 203, 157, 130, 143, 142, 132, 203, 136, 138, 136, 131, 142, 203}));
        Logger2.infoDefault(this.rootDir);
        // Listing happens before the API check, so the four directories are created even on API
        // levels below 23, where nothing is deleted.
        List<FileGroup> listCacheFileGroups = listCacheFileGroups();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Set<String> set = null;
        for (FileGroup fileGroup : listCacheFileGroups) {
            File[] files = fileGroup.getFiles();
            if (files != null) {
                // A group with fewer files than its keep count is left alone. A group with exactly
                // the keep count is trimmed.
                if (files.length < fileGroup.getKeepCount()) {
                    continue;
                } else {
                    // The active set is built once, and only when some group actually needs
                    // trimming.
                    if (set == null) {
                        set = collectActivePaths();
                    }
                    // Trimming starts two below the keep count. With a keep count of 10 and 12
                    // files, indexes 8 to 11 are deleted, leaving the 8 newest files plus any
                    // active ones.
                    int keepCount = fileGroup.getKeepCount() - 2;
                    // A keep count below 2 clamps to 0, which deletes every inactive file in that
                    // group.
                    if (keepCount < 0) {
                        keepCount = 0;
                    }
                    trimOldFiles(fileGroup.getFiles(), keepCount, set);
                }
            }
        }
    }
}
