/*
 * Stores and reads byte arrays by string key in a DiskLruCache opened in the constructor, and
 * exposes them through the StreamCache interface. Each entry holds a single value at index 0. put
 * writes it through an Editor, then commits and flushes. readBytes copies it into memory, while
 * openStream hands back the live stream. If opening fails, the cache field stays null and every
 * method returns false or null or does nothing.
 */
package com.bytedance.sdk.component.cache.disk;

import android.util.Log;

import com.bytedance.sdk.component.cache.StreamCache;
import com.bytedance.sdk.component.util.digest.IoUtils;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;

public class DiskCache implements StreamCache {
    private DiskLruCache diskCache;
    /**
     * Size limit given at construction; scaleMaxSize always multiplies this original value, so
     * repeated calls do not compound.
     */
    private long maxSize;

    public DiskCache(File file, long maxSize, ExecutorService executorService) {
        this.maxSize = maxSize;
        try {
            // The value count is 1, which is why every read and write uses index 0. An IOException
            // here leaves diskCache null and the instance disabled.
            this.diskCache = DiskLruCache.open(file, 20210302, 1, maxSize, executorService);
        } catch (IOException e) {
            Log.w(decrypt_string.decrypt(new int[]{1237, 153, 167, 160, 150, 186, 160, 187, 161, 145, 188, 166, 190, 150, 180, 182, 189, 176}), e.toString());
        }
    }

    public boolean hasEntry(String str) {
        if (this.diskCache == null) {
            return false;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
            // Only the existence of a snapshot matters here, so it is closed in finally right
            // after the check.
            snapshot = this.diskCache.get(str);
            return snapshot != null;
        } catch (IOException e) {
            Log.w(decrypt_string.decrypt(new int[]{14074, 182, 136, 143, 185, 149, 143, 148, 142, 190, 147, 137, 145, 185, 155, 153, 146, 159}), e.getMessage());
            return false;
        } finally {
            IoUtils.closeQuietly(snapshot);
        }
    }

    @Override // com.bytedance.sdk.component.cache.StreamCache
    public Object get(Object obj) {
        // The key must be a String; any other type throws ClassCastException.
        return readBytes((String) obj);
    }

    @Override // com.bytedance.sdk.component.cache.StreamCache
    public boolean contains(Object obj) {
        return hasEntry((String) obj);
    }

    public byte[] readBytes(String str) {
        DiskLruCache cache = this.diskCache;
        // A null key returns null without reaching the cache.
        if (cache == null || str == null) {
            return null;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            DiskLruCache.Snapshot snapshot = cache.get(str);
            if (snapshot == null) {
                return null;
            }
            inputStream = snapshot.getInputStream(0);
            if (inputStream != null) {
                outputStream = new ByteArrayOutputStream();
                // Copies in 1024-byte chunks until read returns -1, so entries of any size are
                // read whole.
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                }
            }
            return outputStream.toByteArray();
        } catch (IOException e) {
            Log.w(decrypt_string.decrypt(new int[]{63351, 59, 5, 2, 52, 24, 2, 25, 3, 51, 30, 4, 28, 52, 22, 20, 31, 18}), e.toString());
            return null;
        } finally {
            // Both streams are closed quietly; the returned array is a standalone copy.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
        }
    }

    @Override // com.bytedance.sdk.component.cache.StreamCache
    public InputStream openStream(String str) {
        if (this.diskCache == null) {
            return null;
        }
        try {
            DiskLruCache.Snapshot snapshot = this.diskCache.get(str);
            if (snapshot != null) {
                // The stream is returned open, so the caller owns it and must close it.
                return snapshot.getInputStream(0);
            }
            return null;
        } catch (IOException e) {
            Log.w(decrypt_string.decrypt(new int[]{22372, 40, 22, 17, 39, 11, 17, 10, 16, 32, 13, 23, 15, 39, 5, 7, 12, 1}), e.getMessage());
            return null;
        }
    }

    @Override // com.bytedance.sdk.component.cache.StreamCache
    public boolean put(String str, byte[] bArr) {
        String decrypt = decrypt_string.decrypt(new int[]{4588, 160, 158, 153, 175, 131, 153, 130, 152, 168, 133, 159, 135, 175, 141, 143, 132, 137});
        // A disabled cache, null key or null data fails without touching disk.
        if (this.diskCache == null || bArr == null || str == null) {
            return false;
        }
        DiskLruCache.Editor editor = null;
        String decrypt2 = decrypt_string.decrypt(new int[]{47370, 121, 107, 124, 111, 42});
        OutputStream outputStream = null;
        try {
            editor = this.diskCache.edit(str);
            // A null editor means no write can start for this key, so put reports false.
            if (editor == null) {
                Log.w(decrypt, decrypt2 + str + decrypt_string.decrypt(new int[]{30821, 69, 3, 4, 12, 9, 0, 1, 69, 3, 10, 23, 69, 0, 1, 12, 17, 69, 11, 16, 9, 9}));
                IoUtils.closeQuietly(outputStream);
                return false;
            }
            outputStream = editor.newOutputStream(0);
            // The stream is compared by identity with the cache's sentinel stream; getting that
            // sentinel returns false without committing.
            if (outputStream == DiskLruCache.NULL_OUTPUT_STREAM) {
                Log.w(decrypt, decrypt2 + str + decrypt_string.decrypt(new int[]{20254, 62, 120, 127, 119, 114, 123, 122, 62, 120, 113, 108, 62, 112, 107, 114, 114, 62, 81, 107, 106, 110, 107, 106, 77, 106, 108, 123, 127, 115}));
                IoUtils.closeQuietly(outputStream);
                return false;
            }
            outputStream.write(bArr);
            // Commit comes only after the whole array is written, and flush runs before success is
            // reported.
            editor.commit();
            this.diskCache.flush();
            IoUtils.closeQuietly(outputStream);
            return true;
        } catch (IOException e) {
            Log.w(decrypt, e.toString());
            if (editor != null) {
                try {
                    // Abort discards the partial write; an error while aborting is ignored because
                    // false is returned anyway.
                    editor.abort();
                } catch (IOException e2) {
                }
            }
            IoUtils.closeQuietly(outputStream);
            return false;
        } catch (Throwable th) {
            IoUtils.closeQuietly(outputStream);
            // Other throwables close the stream and propagate unchanged.
            throw th;
        }
    }

    @Override // com.bytedance.sdk.component.cache.StreamCache
    public void scaleMaxSize(double d) {
        if (this.diskCache == null) {
            return;
        }
        // Example: maxSize 100000 and d 0.75 give 75000; the long cast truncates any fraction
        // toward zero.
        this.diskCache.setMaxSize((long) (d * ((double) this.maxSize)));
    }
}
