/*
 * Answers a player's reads by position from a video's cache file. The file is picked by cacheFile,
 * opened read-only on the first read and kept open until release closes it; the next read then
 * picks and opens it again. Every method locks the instance, so a seek and its read never
 * interleave with another caller's.
 */
package com.bykv.vk.openvk.component.video.player.cache.storage;

import android.content.Context;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.player.util.FileUtil2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Reads a video's preloaded file: the complete file once a preload has finished it, else the
 * temporary file holding the bytes fetched so far.
 */
public class FileCacheStorage implements CacheStorage {
    private final PlayParams params;
    private RandomAccessFile file;

    public FileCacheStorage(Context context, PlayParams params) {
        this.params = params;
    }

    private File cacheFile() {
        File complete = FileUtil2.getOrCreateFile(params.getKey(), params.getCacheKey());
        return complete.exists() ? complete : FileUtil2.getTempFile(params.getKey(), params.getCacheKey());
    }

    @Override
    public synchronized long length() {
        return cacheFile().length();
    }

    @Override
    public synchronized int read(long position, byte[] buffer, int offset, int size) throws IOException {
        if (file == null) {
            File cached = cacheFile();
            if (!cached.exists()) return -1;
            file = new RandomAccessFile(cached, "r");
        }
        // Bounded by the file's length at this moment: a read at 4096 of a 4096-byte file reports
        // -1 instead of reading.
        if (position >= file.length()) return -1;
        file.seek(position);
        return file.read(buffer, offset, size);
    }

    @Override
    public synchronized void release() {
        if (file == null) return;
        try {
            file.close();
        } catch (IOException ignored) {
        }
        file = null;
    }
}
