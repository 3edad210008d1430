/*
 * Exposes a cached video to Android's MediaDataSource by delegating reads and length to a
 * FileCacheStorage built for the request. create records each instance in a static map keyed by
 * cache key. close releases the storage and removes that entry, which is how CacheFileManager
 * learns which files are open. The size is looked up once and then reused.
 */
package com.bykv.vk.openvk.component.video.datasource;

import android.content.Context;
import android.media.MediaDataSource;
import android.text.TextUtils;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.bykv.vk.openvk.component.video.api.util.Logger2;
import com.bykv.vk.openvk.component.video.player.cache.storage.CacheStorage;
import com.bykv.vk.openvk.component.video.player.cache.storage.FileCacheStorage;
import com.common.decrypt_string;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class CacheDataSource extends MediaDataSource {
    private final CacheStorage cache;
    private final Context context;
    private final PlayParams videoModel;
    /**
     * Holds one source per cache key. A second create for the same key replaces the first, and
     * closing either one removes the entry.
     */
    public static final ConcurrentHashMap<String, CacheDataSource> instances = new ConcurrentHashMap<>();
    /**
     * Integer.MIN_VALUE marks a size that has not been computed yet.
     */
    private long size = -2147483648L;

    public CacheDataSource(Context context, PlayParams playParams) {
        this.context = context;
        this.videoModel = playParams;
        this.cache = new FileCacheStorage(context, playParams);
    }

    @Override // android.media.MediaDataSource, java.io.Closeable, java.lang.AutoCloseable
    public void close() throws IOException {
        Object[] objArr = {decrypt_string.decrypt(new int[]{14964, 23, 24, 27, 7, 17, 78, 84}), this.videoModel.getUrl()};
        Logger2.infoArgs(decrypt_string.decrypt(new int[]{3153, 2, 53, 58, 28, 52, 53, 56, 48, 21, 48, 37, 48, 2, 62, 36, 35, 50, 52}), objArr);
        CacheStorage cacheStorage = this.cache;
        if (cacheStorage != null) {
            cacheStorage.release();
        }
        // Removal comes after release, so the files still count as in use until the storage is let
        // go.
        instances.remove(this.videoModel.getCacheKey());
    }

    @Override // android.media.MediaDataSource
    public long getSize() throws IOException {
        long j = this.size;
        if (j == -2147483648L) {
            // Without a context or URL, -1 is returned and nothing is stored, so a later call
            // tries again.
            if (this.context == null || TextUtils.isEmpty(this.videoModel.getUrl())) {
                return -1L;
            }
            // The first real length is stored and returned on every later call, even if the
            // storage grows afterwards.
            this.size = this.cache.length();
            String str = decrypt_string.decrypt(new int[]{40160, 135, 133, 148, 179, 137, 154, 133, 218, 192}) + this.size;
            Logger2.info(decrypt_string.decrypt(new int[]{58728, 59, 12, 3, 37, 13, 12, 1, 9, 44, 9, 28, 9, 59, 7, 29, 26, 11, 13}), str);
            return this.size;
        }
        return j;
    }

    public PlayParams getVideoModel() {
        return this.videoModel;
    }

    @Override // android.media.MediaDataSource
    public int readAt(long j, byte[] bArr, int i, int i2) throws IOException {
        // The storage read's return value is passed through unchanged as the byte count for
        // MediaDataSource.
        int read = this.cache.read(j, bArr, i, i2);
        Logger2.info(decrypt_string.decrypt(new int[]{16123, 168, 159, 144, 182, 158, 159, 146, 154, 191, 154, 143, 154, 168, 148, 142, 137, 152, 158}), decrypt_string.decrypt(new int[]{45683, 1, 22, 18, 23, 50, 7, 73, 83, 3, 28, 0, 26, 7, 26, 28, 29, 83, 78, 83}) + j + decrypt_string.decrypt(new int[]{11931, 187, 187, 249, 238, 253, 253, 254, 233, 181, 247, 254, 245, 252, 239, 243, 187, 166}) + bArr.length + decrypt_string.decrypt(new int[]{4314, 250, 250, 181, 188, 188, 169, 191, 174, 250, 231, 250}) + i + decrypt_string.decrypt(new int[]{61134, 238, 189, 167, 180, 171, 238, 243}) + read + decrypt_string.decrypt(new int[]{19517, 29, 29, 94, 72, 79, 79, 88, 83, 73, 29, 0, 29}) + Thread.currentThread());
        return read;
    }

    /**
     * Only sources made here are registered. One built with the constructor directly is unknown to
     * the trim logic in CacheFileManager.
     */
    public static CacheDataSource create(Context context, PlayParams playParams) {
        CacheDataSource cacheDataSource = new CacheDataSource(context, playParams);
        instances.put(playParams.getCacheKey(), cacheDataSource);
        return cacheDataSource;
    }
}
