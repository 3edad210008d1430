/*
 * Keeps a process-wide table of preload tasks keyed by the PlayParams cache key. register creates
 * a task for a new key or reuses the existing one, and attaches the caller's callback to it.
 * unregister removes the task and marks it cancelled. Both lock the class monitor, so they never
 * interleave, and on API levels below 23 neither touches the table. CacheFileManager reads the
 * same map to decide which cache files are still in use.
 */
package com.bykv.vk.openvk.component.video.cache.manager;

import android.content.Context;
import android.os.Build;

import com.bykv.vk.openvk.component.video.api.loader.MediaLoader;
import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.util.Logger2;
import com.common.decrypt_string;

import java.util.concurrent.ConcurrentHashMap;

public class VideoCacheRegistry {
    /**
     * Shared with CacheFileManager.collectActivePaths, which treats the files of each task here as
     * in use and keeps them from being trimmed.
     */
    public static final ConcurrentHashMap<String, PreloadTask> managers = new ConcurrentHashMap<>();

    public static synchronized void register(Context context, PlayParams playParams, MediaLoader.LoadCallback loadCallback) {
        synchronized (VideoCacheRegistry.class) {
            // A null request is only logged: no task is created and the callback is never
            // attached.
            if (playParams == null) {
                Logger2.infoDefault(decrypt_string.decrypt(new int[]{57584, 208, 133, 130, 156, 119025, 148, 153, 130, 208, 145, 158, 148, 208, 152, 145, 131, 152, 208, 153, 131, 208, 157, 133, 131, 132, 208, 128, 130, 159, 128, 149, 130, 132, 137, 208, 208, 208, 153, 158, 208, 166, 153, 148, 149, 159, 185, 158, 150, 159, 189, 159, 148, 149, 156}));
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ConcurrentHashMap<String, PreloadTask> concurrentHashMap = managers;
                    PreloadTask preloadTask = concurrentHashMap.get(playParams.getCacheKey());
                    // Duplicate registrations for the same cache key share one task, and the
                    // second caller only has its callback added below.
                    if (preloadTask == null) {
                        preloadTask = new PreloadTask(context, playParams);
                        concurrentHashMap.put(playParams.getCacheKey(), preloadTask);
                        Logger2.infoArgs(decrypt_string.decrypt(new int[]{65333, 99, 92, 81, 80, 90, 115, 92, 89, 80, 120, 84, 91, 84, 82, 80, 71}), new Object[]{decrypt_string.decrypt(new int[]{21310, 78, 76, 91, 82, 81, 95, 90, 104, 87, 90, 91, 81, 4, 30, 30, 93, 95, 93, 86, 91, 30, 77, 87, 68, 91, 30, 3, 30}), playParams.getChunkSize(), playParams.getCacheKey()});
                    }
                    preloadTask.addListener(loadCallback);
                }
                // This log runs for every non-null request, including on API levels below 23 where
                // nothing was registered.
                Logger2.infoArgs(decrypt_string.decrypt(new int[]{59375, 185, 134, 139, 138, 128, 169, 134, 131, 138, 162, 142, 129, 142, 136, 138, 157}), new Object[]{decrypt_string.decrypt(new int[]{43668, 228, 230, 241, 248, 251, 245, 240, 194, 253, 240, 241, 251, 174, 180, 180, 247, 245, 247, 252, 241, 180, 231, 253, 238, 241, 180, 169, 180}), playParams.getChunkSize(), playParams.getCacheKey()});
            }
        }
    }

    public static synchronized void unregister(PlayParams playParams) {
        synchronized (VideoCacheRegistry.class) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // playParams must be non-null here, because its cache key is read unchecked. A key
                // with no task does nothing apart from logging.
                PreloadTask remove = managers.remove(playParams.getCacheKey());
                if (remove != null) {
                    // The task is flagged cancelled only after it leaves the map, so a later
                    // register for the same key creates a fresh task instead of reusing this one.
                    remove.setCancelled(true);
                }
                Logger2.infoArgs(decrypt_string.decrypt(new int[]{63677, 235, 212, 217, 216, 210, 251, 212, 209, 216, 240, 220, 211, 220, 218, 216, 207}), new Object[]{decrypt_string.decrypt(new int[]{23724, 222, 201, 193, 195, 218, 201, 252, 222, 201, 192, 195, 205, 200, 150, 140, 140, 207, 205, 207, 196, 201, 140, 223, 197, 214, 201, 140, 145, 140}), playParams.getChunkSize(), playParams.getCacheKey()});
            }
        }
    }
}
