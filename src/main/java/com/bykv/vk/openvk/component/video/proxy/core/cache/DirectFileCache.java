/*
 * Maps each cache key straight to a file named by that key in dir, with no size tracking or
 * eviction. Both lookup methods return that File whether or not it exists on disk. The directory
 * can be wiped synchronously or on a background task.
 */
package com.bykv.vk.openvk.component.video.proxy.core.cache;

import android.content.Context;

import com.bykv.vk.openvk.component.video.download.ProxyDispatcher;
import com.bykv.vk.openvk.component.video.download.ProxyHolder;
import com.bykv.vk.openvk.component.video.cache.PageCache;
import com.bykv.vk.openvk.component.video.proxy.util.ProxyUtils;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.common.decrypt_string;

import java.io.File;

public class DirectFileCache extends BaseCache {
    public File dir;

    @Override
    public File getOrCreate(String key) {
        return fileFor(key);
    }

    File fileFor(String hash) {
        return new File(dir, hash);
    }

    /**
     * Cancels all dispatcher work before deleting, so no running download keeps writing into a
     * file that is being removed. When a context is set, it also clears PageCache entries of type
     * 1. dir must be set first. Files that fail to delete, such as non-empty subdirectories, are
     * left in place without notice.
     */
    public void clearFiles() {
        ProxyDispatcher.getInstance().cancelAll();
        Context ctx = ProxyHolder.getContext();
        if (ctx != null) {
            PageCache.getInstance(ctx).clearType(1);
        }
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            try {
                f.delete();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Runs clearFiles through ProxyUtils.runTask instead of on the caller's thread.
     */
    public void clearAsync() {
        ProxyUtils.runTask(new NamedRunnable(decrypt_string.decrypt(new int[]{0x8b58, 0x3b,
                0x34, 0x3d, 0x39, 0x2a})) {
            @Override public void run() {
                clearFiles();
            }
        });
    }

    @Override
    public File getIfCached(String key) {
        return fileFor(key);
    }
}
