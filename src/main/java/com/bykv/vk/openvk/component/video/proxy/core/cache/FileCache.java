/*
 * A size-capped, least-recently-used disk cache in which each key names a file in directory,
 * tracked in an access-ordered LinkedHashMap. The constructor checks the directory, then loads the
 * files already there on a background task, oldest modification first. getOrCreate registers new
 * files and notifies listeners. Every put or limit change schedules one trim 10 seconds later on
 * the main-thread Handler, which then runs trimTo on a TaskExecutor worker. A read/write lock
 * guards the map, and keys with a retain count are never evicted.
 */
package com.bykv.vk.openvk.component.video.proxy.core.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.download.ProxyDispatcher;
import com.bykv.vk.openvk.component.video.download.ProxyHolder;
import com.bykv.vk.openvk.component.video.cache.PageCache;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FileCache extends BaseCache {

    /**
     * onPut runs on the getOrCreate caller's thread after a new key is registered. onEvicted runs
     * on the trimming thread with the keys dropped, including entries whose file had already
     * vanished.
     */
    public interface Listener {
        void onPut(String key);

        void onEvicted(Set<String> keys);
    }

    // Keys with a positive count are skipped when trimming.
    public static final class ReferenceCounter {
        private final Map<String, Integer> referenceMap;

        private ReferenceCounter() {
            this.referenceMap = new HashMap<>();
        }

        /**
         * containsKey is enough because decrement removes a key once its count would reach zero,
         * so any stored key has a count of at least 1. Null or empty keys are never retained.
         */
        synchronized boolean isRetained(String key) {
            if (TextUtils.isEmpty(key)) return false;
            return referenceMap.containsKey(key);
        }

        synchronized void increment(String key) {
            if (TextUtils.isEmpty(key)) return;
            final Integer count = referenceMap.get(key);
            if (count == null) referenceMap.put(key, 1);
            else referenceMap.put(key, count + 1);
        }

        /**
         * A decrement for an unknown key is ignored, so extra releases can't drive a count
         * negative. For example, two increments then two decrements go 1, 2, 1, then the key is
         * removed.
         */
        synchronized void decrement(String key) {
            if (TextUtils.isEmpty(key)) return;
            final Integer count = referenceMap.get(key);
            if (count == null) return;
            if (count == 1) referenceMap.remove(key);
            else referenceMap.put(key, count - 1);
        }
    }

    public final File directory;

    /**
     * Access order is true, so iteration runs from least to most recently used. trimTo relies on
     * this to evict the oldest entries first.
     */
    private final LinkedHashMap<String, File> lruFiles;
    private final ReentrantReadWriteLock rwLock;
    private final ReentrantReadWriteLock.ReadLock readLock;
    private final ReentrantReadWriteLock.WriteLock writeLock;
    private final Set<Listener> listeners;

    /**
     * Volatile because setMaxSize may write it on any thread while the trim task reads it on a
     * worker.
     */
    private volatile long maxSize;
    /**
     * The fraction of the limit to shrink to once over it. With 0.5 and a 100 MiB limit, trimming
     * stops at 50 MiB or below.
     */
    private volatile float trimRatio;

    private final ReferenceCounter referenceCounter;
    /**
     * Posted on the main handler only to debounce. It immediately hands the disk work to a
     * TaskExecutor worker and reads maxSize at run time, so the latest setMaxSize value applies.
     */
    private final Runnable trimRunnable = new Runnable() {
        @Override public void run() {
            TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{0x3201,
                    0x62, 0x6d, 0x64, 0x60, 0x6f, 0x74, 0x71, 0x42, 0x6c, 0x65}), 1) {
                @Override public void run() {
                    trimTo(maxSize);
                }
            });
        }
    };
    private final Handler handler;

    public FileCache(File directory) throws IOException {
        lruFiles = new LinkedHashMap<>(0, .75f, true);
        rwLock = new ReentrantReadWriteLock();
        readLock = rwLock.readLock();
        writeLock = rwLock.writeLock();
        listeners = Collections.newSetFromMap(new ConcurrentHashMap<Listener, Boolean>());
        // 104,857,600 bytes. The int product fits without overflow.
        maxSize = 100 * 1024 * 1024;
        trimRatio = .5f;
        referenceCounter = new ReferenceCounter();
        handler = new Handler(Looper.getMainLooper());

        // The directory must already exist and be readable and writable, because the cache never
        // creates it. The message reports each check that failed.
        if (directory == null || !directory.exists() || !directory.isDirectory() || !directory.canRead() || !directory.canWrite()) {
            String hint = directory == null ? decrypt_string.decrypt(new int[]{0x39db, 0xfb, 0xbf, 0xb2, 0xa9, 0xfb, 0xb5, 0xae, 0xb7, 0xb7}) :
                    decrypt_string.decrypt(new int[]{0x5cab, 0xce, 0xd3, 0xc2, 0xd8, 0xdf, 0xd8, 0x91, 0x8b}) + directory.exists() +
                    decrypt_string.decrypt(new int[]{0x389a, 0xb6, 0xba, 0xf3, 0xe9, 0xde, 0xf3, 0xe8, 0xff, 0xf9, 0xee, 0xf5, 0xe8, 0xe3, 0xa0, 0xba}) + directory.isDirectory() +
                    decrypt_string.decrypt(new int[]{0xfab8, 0x94, 0x98, 0xdb, 0xd9, 0xd6, 0xea, 0xdd, 0xd9, 0xdc, 0x82, 0x98}) + directory.canRead() +
                    decrypt_string.decrypt(new int[]{0x79a7, 0x8b, 0x87, 0xc4, 0xc6, 0xc9, 0xf0, 0xd5, 0xce, 0xd3, 0xc2, 0x9d, 0x87}) + directory.canWrite();
            throw new IOException(decrypt_string.decrypt(new int[]{0x75cd, 0xa9,
                    0xa4, 0xbf, 0xed, 0xa8, 0xbf, 0xbf, 0xa2, 0xbf, 0xec, 0xed, 0xed}) + hint);
        }

        this.directory = directory;
        // Loading is asynchronous and holds the write lock. Until it finishes, getIfCached reports
        // misses and getOrCreate blocks.
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{0x3c0b,
                0x4f, 0x62, 0x78, 0x60, 0x47, 0x79, 0x7e, 0x48, 0x6a, 0x68, 0x63, 0x6e}), 5) {
            @Override public void run() {
                loadExistingFiles();
            }
        });
    }

    /**
     * Removing the pending callback first means a burst of calls gives a single trim, 10 seconds
     * after the last one.
     */
    private void scheduleTrim() {
        handler.removeCallbacks(trimRunnable);
        handler.postDelayed(trimRunnable, 10000);
    }

    @Override
    public File getIfCached(String key) {
        // tryLock fails while a writer (load, put or trim) holds the lock. The method then returns
        // null instead of waiting, which the caller sees as a miss.
        if (!readLock.tryLock()) return null;
        final File cached;
        // An access-ordered get relinks entries, so readers sharing the read lock take turns here.
        synchronized (lruFiles) { cached = lruFiles.get(key); }
        readLock.unlock();
        return cached;
    }

    private void loadExistingFiles() {
        writeLock.lock();
        try {
            File[] existingFiles = directory.listFiles();
            if (existingFiles != null && existingFiles.length > 0) {
                final HashMap<File, Long> lastModifiedMap = new HashMap<>(existingFiles.length);
                ArrayList<File> fileList = new ArrayList<>(existingFiles.length);
                for (File file : existingFiles)
                    if (file.isFile()) {
                        fileList.add(file);
                        lastModifiedMap.put(file, file.lastModified());
                    }

                // Ascending lastModified, so the newest file is inserted last and ends up most
                // recently used. The comparator returns the sign of the long difference instead of
                // casting it to int, which could overflow.
                Collections.sort(fileList, new Comparator<File>() {
                    @Override public int compare(File lFile, File rFile) {
                        final long result = lastModifiedMap.get(lFile) - lastModifiedMap.get(rFile);
                        if (result < 0) return -1;
                        else if (result > 0) return 1;
                        return 0;
                    }
                });

                // The key is the file name, matching how getOrCreate builds new File(directory,
                // key).
                for (File file : fileList)
                    lruFiles.put(keyOf(file), file);
            }
        } finally {
            writeLock.unlock();
        }
        scheduleTrim();
    }

    @Override
    public File getOrCreate(String key) {
        readLock.lock();
        File cached;
        // Under access order, get relinks the entry, so even readers sharing the read lock
        // serialize on the map.
        synchronized (lruFiles) { cached = lruFiles.get(key); }
        readLock.unlock();
        if (cached != null) return cached;
        // The file is only registered, not created. File.length is 0 until something writes it, so
        // a new entry adds nothing to the trimmed total at first.
        final File file = new File(directory, key);
        writeLock.lock();
        lruFiles.put(key, file);
        writeLock.unlock();
        // Listeners are called outside the lock. The concurrent set allows listeners to be added
        // during iteration.
        for (Listener l : listeners) l.onPut(key);
        scheduleTrim();
        return file;
    }

    public void addListener(Listener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void setMaxSize(long max) {
        maxSize = max;
        scheduleTrim();
    }

    /**
     * Cancels downloads, clears PageCache type 0, drops any pending delayed trim, and runs
     * trimTo(0) now. With a limit of 0, any nonzero total triggers eviction down to a target of 0,
     * so every unretained file goes. A cache that is already empty returns early.
     */
    public void clear() {
        ProxyDispatcher.getInstance().cancelAll();
        Context ctx = ProxyHolder.getContext();
        if (ctx != null) {
            PageCache.getInstance(ctx).clearType(0);
        }
        handler.removeCallbacks(trimRunnable);
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{0xb944, 0x27,
                0x28, 0x21, 0x25, 0x36}), 1) {
            @Override public void run() {
                trimTo(0);
            }
        });
    }

    @Override
    public void retain(String key) {
        if (!TextUtils.isEmpty(key)) referenceCounter.increment(key);
    }

    private String keyOf(File file) {
        return file.getName();
    }

    @Override
    public void release(String key) {
        if (!TextUtils.isEmpty(key)) referenceCounter.decrement(key);
    }

    // Evicts least recently used files until the total size drops to maxSize * trimRatio;
    // evicted files are renamed under the lock and deleted on a worker thread.
    private void trimTo(long maxSize) {
        // Stays null when the total is within the limit. That path returns before listeners run.
        Set<String> removedFiles = null;
        final HashSet<File> filesForDelete = new HashSet<>();
        writeLock.lock();
        try {
            long size = 0;
            // Missing files add 0, because File.length returns 0 for them.
            for (Map.Entry<String, File> entry : lruFiles.entrySet())
                size += entry.getValue().length();

            if (size > maxSize) {
                // For example, a 100 MiB limit at ratio 0.5 gives a target of 52,428,800 bytes.
                final long target = (long) (maxSize * trimRatio);
                removedFiles = new HashSet<>();

                for (Iterator<Map.Entry<String, File>> it = lruFiles.entrySet().iterator(); it.hasNext(); ) {
                    final Map.Entry<String, File> entry = it.next();
                    final File file = entry.getValue();
                    // An entry whose file vanished is dropped from the map without changing size,
                    // since it already counted as 0.
                    if (file == null || !file.exists()) {
                        removedFiles.add(entry.getKey());
                        continue;
                    }
                    // Retained files stay in the map and keep their bytes in the total, so a trim
                    // can end above target.
                    if (referenceCounter.isRetained(keyOf(file))) continue;
                    long length = file.length();
                    // Renaming under the lock frees the key's path at once, so a later getOrCreate
                    // for that key gets a fresh file while the slow delete runs on a worker. If
                    // the rename fails, the entry and its size stay.
                    File targetFile = new File(file.getAbsolutePath() + decrypt_string.decrypt(new int[]{0x2fe7, 0xca, 0x93, 0x8a, 0x97}));
                    boolean rename = file.renameTo(targetFile);
                    if (rename) {
                        filesForDelete.add(targetFile);
                        size -= length;
                        removedFiles.add(entry.getKey());
                    }
                    // Checked after each renamed or skipped file. For example, with 120 MiB cached
                    // and a 50 MiB target, the oldest files go until 50 MiB or less remain.
                    if (size <= target) break;
                }
                // Keys are removed after the loop, because map.remove during entrySet iteration
                // would throw ConcurrentModificationException.
                for (String key : removedFiles)
                    lruFiles.remove(key);
            } else {
                // Returning inside try still runs finally, so the lock is released. No listeners
                // are called and nothing is deleted.
                return;
            }
        } catch (Throwable e) {
            // A failure is only logged. Files renamed before it are still reported and deleted
            // below.
            e.printStackTrace();
        } finally {
            writeLock.unlock();
        }
        for (Listener l : listeners) l.onEvicted(removedFiles);
        TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{0xa558,
                0x2c, 0x2a, 0x31, 0x35, 0xb, 0x31, 0x22, 0x3d}), 1) {
            @Override public void run() {
                for (File file : filesForDelete) {
                    try {
                        file.delete();
                    } catch (Throwable ignored) {
                    }
                }
            }
        });
    }
}
