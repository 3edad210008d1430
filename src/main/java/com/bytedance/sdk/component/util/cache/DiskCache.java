/*
 * Holds one cache configuration (memory and disk size limits, their enabled flags and a root
 * directory), plus a process-wide CacheConfig that init sets. createCache derives the sizes from
 * the heap and free storage. Once an instance exists, it halves that instance's sizes instead,
 * then clamps both to fixed bounds.
 */
package com.bytedance.sdk.component.util.cache;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.bytedance.sdk.component.cache.CacheConfig;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.common.decrypt_string;

import java.io.File;

public class DiskCache implements CacheConfig, Cloneable {

    private int memoryCacheSize;
    private long diskCacheSize;
    private boolean memoryEnabled;
    private boolean diskEnabled;
    private File directory;
    /**
     * Written by init and read by getInstance and createCache; volatile, so a value set on one
     * thread is seen by others.
     */
    private static volatile CacheConfig instance;

    public DiskCache(int memoryCacheSize, long diskCacheSize, File directory) {
        // A zero size turns that layer off.
        this(memoryCacheSize, diskCacheSize, memoryCacheSize != 0,
                diskCacheSize != 0, directory);
    }

    public DiskCache(int memoryCacheSize, long diskCacheSize,
                     boolean memoryEnabled, boolean diskEnabled, File directory) {
        this.diskCacheSize = diskCacheSize;
        this.memoryCacheSize = memoryCacheSize;
        this.memoryEnabled = memoryEnabled;
        this.diskEnabled = diskEnabled;
        this.directory = directory;
    }

    public static CacheConfig getInstance() {
        return instance;
    }
    private static long availableDataBytes() {
        // Free bytes on the data partition: available blocks times block size.
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long freeBlocks = stat.getAvailableBlocks();
        return freeBlocks * blockSize;
    }
    public static void init(Context context, CacheConfig factory) {
        if (factory != null) {
            instance = factory;
        } else {
            // Without a factory, builds a default config in a subdirectory of the app cache
            // directory; createCache then reads the previous instance, which is null on the first
            // call.
            instance = createCache(new File(context.getCacheDir(), decrypt_string.decrypt(new int[]{7145, 128, 132, 136, 142, 140})));
        }
    }

    public static CacheConfig createCache(File fileCacheRoot) {
        fileCacheRoot.mkdirs();
        long diskCacheSize;
        int memoryCacheSize;
        if (instance == null) {
            // The max heap size is truncated to int before dividing
            int memoryClass = (int) Runtime.getRuntime().maxMemory() / 16;
            memoryCacheSize = Math.min(memoryClass, 1024 * 1024 * 30);
            diskCacheSize = Math.min(availableDataBytes() / 16, 1024 * 1024 * 40);
        } else {
            memoryCacheSize = Math.min(instance.getMemoryCacheSize() / 2, 1024 * 1024 * 30);
            diskCacheSize = Math.min(instance.getDiskCacheSize() / 2, 1024 * 1024 * 40);
        }
        // Example with no instance: a 256 MiB heap gives 16 MiB, stays under the 30 MiB cap, then
        // is raised to the 25 MiB floor; 8 GiB of free storage gives 512 MiB, cut to 40 MiB. The
        // floors are applied last, so memory is at least 25 MiB and disk at least 20 MiB.
        diskCacheSize = Math.max(diskCacheSize, 1024 * 1024 * 20);
        memoryCacheSize = Math.max(memoryCacheSize, 1024 * 1024 * 25);
        return new DiskCache(memoryCacheSize, diskCacheSize, fileCacheRoot);
    }

    @Override
    @ATSMethod(6)
    public boolean isAvailable() {
        return true;
    }

    @Override
    @ATSMethod(5)
    public File getDirectory() {
        return this.directory;
    }

    @Override
    @ATSMethod(3)
    public boolean isMemoryEnabled() {
        return this.memoryEnabled;
    }

    @Override
    @ATSMethod(1)
    public long getDiskCacheSize() {
        return this.diskCacheSize;
    }

    @Override
    @ATSMethod(4)
    public boolean isDiskEnabled() {
        return this.diskEnabled;
    }

    @Override
    @ATSMethod(2)
    public int getMemoryCacheSize() {
        return this.memoryCacheSize;
    }
}
