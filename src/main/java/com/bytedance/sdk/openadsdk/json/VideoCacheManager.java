/*
 * Chooses and creates the on-disk root for video caching and lazily builds two cache stores rooted
 * there. resolveBaseDir computes the root once from the settings' cache mode and stores both root
 * and mode in statics. The two store getters use double-checked locking so each store is created,
 * rooted and trimmed once. Path getters derive file paths under that root and cache some of them.
 * getCacheStats and getCacheSizeLimits report an eight-slot layout covering both cache modes.
 */
package com.bytedance.sdk.openadsdk.json;

import android.content.Context;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.cache.ConfigCallback;
import com.bykv.vk.openvk.component.video.cache.storage.CacheFileManager;
import com.bytedance.sdk.component.cache3.VideoCacheStore;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.StorageUtils;
import com.bytedance.sdk.openadsdk.core.multipro.MultiProcessHelper;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.common.decrypt_string;

import java.io.File;

/**
 * 视频缓存管理器
 */
public class VideoCacheManager {
    /**
     * Cached after first computation and never refreshed, so a later change to baseDir does not
     * reach these paths.
     */
    private static String videoCachePath;
    private static String adCachePath;
    /**
     * Public and writable: a non-empty value set before first use becomes the root, and cacheMode
     * then keeps its default of 1.
     */
    public static String baseDir;
    /**
     * baseDir 对应的缓存模式
     */
    private static int cacheMode = 1;
    /**
     * Volatile so the double-checked read sees a fully configured instance. The root is set and
     * the cache trimmed before the field is published.
     */
    public static volatile ConfigCallback primaryPlayer;

    private static ConfigCallback getPrimaryPlayer() {
        if (primaryPlayer == null) {
            synchronized (VideoCacheManager.class) {
                if (primaryPlayer == null) {
                    ConfigCallback player = new CacheFileManager();
                    player.setRootDir(resolveBaseDir());
                    player.trimCache();
                    primaryPlayer = player;
                }
            }
        }
        return primaryPlayer;
    }
    public static volatile ConfigCallback secondaryPlayer;

    private static ConfigCallback getSecondaryPlayer() {
        if (secondaryPlayer == null) {
            synchronized (VideoCacheManager.class) {
                if (secondaryPlayer == null) {
                    ConfigCallback player = new VideoCacheStore();
                    player.setRootDir(resolveBaseDir());
                    player.trimCache();
                    secondaryPlayer = player;
                }
            }
        }
        return secondaryPlayer;
    }

    /**
     * Type 1 selects the VideoCacheStore-backed instance; any other value selects the
     * CacheFileManager one.
     */
    public static ConfigCallback getPlayerByType(int type) {
        if (type == 1) {
            return getSecondaryPlayer();
        }

        return getPrimaryPlayer();
    }

    public static String getVideoCachePath() {
        if (videoCachePath == null) {
            videoCachePath = getCacheFile(decrypt_string.decrypt(new int[]{18342, 207, 203, 199, 193, 195}));
        }
        return videoCachePath;
    }

    public static String getAdCachePath() {
        if (adCachePath == null) {
            adCachePath = getCacheFile(decrypt_string.decrypt(new int[]{52202, 153, 154, 134, 139, 153, 130, 181, 131, 135, 139, 141, 143}));
        }
        return adCachePath;
    }
    /**
     * 返回CacheMode
     */
    public static int getCacheMode() {
        // Reflects the settings value only after resolveBaseDir has run; before that it reports
        // the initial 1.
        return cacheMode;
    }
    /**
     * 返回baseDir
     */
    private static String resolveBaseDir() {
        // baseDir配置
        if (!TextUtils.isEmpty(baseDir)) {
            // A non-empty baseDir short-circuits; otherwise the mode is read from settings and the
            // created directory is stored for later calls.
            return baseDir;
        }

        cacheMode = SdkContext.getSettings().getCacheMode();
        baseDir = createCacheDir(cacheMode);
        return baseDir;
    }
    public static String getDefaultCacheFile() {
        // Unlike the video and ad paths, this one is recomputed on each call.
        return resolveBaseDir()+ File.separator + decrypt_string.decrypt(new int[]{51556, 18, 13, 0, 1, 11, 59, 6, 22, 5, 10, 0});
    }

    public static String getCacheFile(String file) {
        return resolveBaseDir() + File.separator + file;
    }

    private static String createCacheDir(int cacheMode) {
        Context context = SdkContext.getContext();
        File videoDir = null;
        String path = decrypt_string.decrypt(new int[]{1737, 189, 189, 150, 168, 173});
        String tag = decrypt_string.decrypt(new int[]{26236, 63, 29, 31, 20, 25, 56, 21, 14, 63, 19, 18, 15, 8, 29, 18, 8, 15});
        // Mode 1 uses the preferred storage location; every other mode uses the fallback. Both
        // pass the multi-process flag so each process can get its own directory.
        if (cacheMode == 1) {
            Logger2.e(tag, decrypt_string.decrypt(new int[]{36072, 115607, 129472, 122221, 72704, 120752, 121920}));
            videoDir = StorageUtils.getPreferredDir(context, MultiProcessHelper.isMultiProcess(), path);
        } else {
            Logger2.e(tag, decrypt_string.decrypt(new int[]{62163, 114092, 100347, 109509, 90683, 108939, 107131}));
            videoDir = StorageUtils.getFallbackDir(context, MultiProcessHelper.isMultiProcess(), path);
        }
        // 如果存在同名文件，则删除
        if (videoDir.isFile()) {
            // A plain file occupying the directory path is deleted first, otherwise mkdirs could
            // not create the directory there. mkdirs' result is not checked, and the path is
            // returned either way.
            videoDir.delete();
        }
        // 创建目录
        if (!videoDir.exists()) {
            videoDir.mkdirs();
        }
        // 返回路径
        return videoDir.getAbsolutePath();
    }

    /**
     * 获取两种缓存模式下的缓存信息
     */
    public static String[] getCacheStats() {
        // Slots 0 to 3 hold mode 1's video, cache, preload and temp directories; slots 4 to 7 hold
        // the same for mode 0. Both roots are created on disk as a side effect, using fresh stores
        // that are not trimmed or shared.
        String[] stats = new String[8];
        
        // 缓存模式 1
        String primaryDir = createCacheDir(1);
        VideoCacheStore primaryStore = new VideoCacheStore();
        primaryStore.setRootDir(primaryDir);
        
        // 缓存模式 0
        String secondaryDir = createCacheDir(0);
        VideoCacheStore secondaryStore = new VideoCacheStore();
        secondaryStore.setRootDir(secondaryDir);

        stats[0] = primaryStore.getVideoDir();
        stats[1] = primaryStore.getCacheDir();
        stats[2] = primaryStore.getPreloadDir();
        stats[3] = primaryStore.getTempDir();
        stats[4] = secondaryStore.getVideoDir();
        stats[5] = secondaryStore.getCacheDir();
        stats[6] = secondaryStore.getPreloadDir();
        stats[7] = secondaryStore.getTempDir();
        
        return stats;
    }
    
    public static long[] getCacheSizeLimits() {
        // Same slot layout as getCacheStats. Values are in bytes: 10 MiB is 10,485,760, 20 MiB is
        // 20,971,520 and 30 MiB is 31,457,280, all within int range before widening to long.
        long[] limits = new long[8];
        
        limits[0] = 10 * 1024 * 1024;
        limits[1] = 20 * 1024 * 1024;
        limits[2] = 30 * 1024 * 1024;
        limits[3] = 20 * 1024 * 1024;
        
        limits[4] = 10 * 1024 * 1024;
        limits[5] = 20 * 1024 * 1024;
        limits[6] = 30 * 1024 * 1024;
        limits[7] = 20 * 1024 * 1024;
        
        return limits;
    }
}
