/*
 * Identifies a download task by name, save path and unique flag, and keeps running state for it: a
 * list of ProgressTracker objects, a byte counter, a restart count and a running flag. equals and
 * hashCode compare only a lazily built key made from the three identity fields. Two instances with
 * the same values therefore match in hash-based collections, while their running state stays
 * separate. The list and flag methods are synchronized on the instance, and the byte counter is an
 * AtomicLong.
 */
package com.ss.android.socialbase.downloader.core;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class TaskIdentity {

    private final List<ProgressTracker> tasks = new ArrayList<>();
    private final AtomicLong bytes = new AtomicLong();
    private int restartCount;
    private boolean running;
    private String cachedKey;
    private int cachedHash;
    final String name;
    final String savePath;
    final boolean unique;
    final String parentPath;

    public TaskIdentity(String name, String savePath) {
        this.name = name;
        this.savePath = savePath;
        this.unique = false;
        // parentPath is derived once from savePath; the other constructor leaves both null.
        this.parentPath = parentOf(savePath);
    }

    public TaskIdentity(String name, boolean unique) {
        this.name = name;
        this.savePath = null;
        this.parentPath = null;
        this.unique = unique;
    }

    private String buildKey() {
        if (cachedKey == null) {
            String separator = decrypt_string.decrypt(new int[]{38538, 213});
            // A null savePath is replaced by a fixed placeholder, so a key can still be built.
            String path = this.savePath != null ? this.savePath : decrypt_string.decrypt(new int[]{37974});
            // The key is built only from final fields, so the cached value never goes stale.
            cachedKey = this.name + separator + path + separator + this.unique;
        }
        return cachedKey;
    }

    private String parentOf(String path) {
        if (!TextUtils.isEmpty(path)) {
            String separator = decrypt_string.decrypt(new int[]{9032, 102});
            String result;
            try {
                int lastSlash = path.lastIndexOf(separator);
                // A separator at index 0, or no separator at all, yields null, as does a null or
                // empty path.
                if (lastSlash > 0 && lastSlash < path.length()) {
                    result = path.substring(0, lastSlash);
                    return result;
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        return null;
    }

    public synchronized int taskCount() {
        return this.tasks.size();
    }

    public void addBytes(long bytes) {
        this.bytes.addAndGet(bytes);
    }

    public synchronized void addTask(ProgressTracker tracker) {
        this.tasks.add(tracker);
    }

    public synchronized void removeTask(ProgressTracker tracker) {
        try {
            this.tasks.remove(tracker);
        } catch (Throwable ignored) {
        }
    }

    public synchronized void markRestarted() {
        // Each restart increments the count and marks the task running; markStopped clears only
        // the flag.
        this.restartCount++;
        this.running = true;
    }

    public synchronized boolean isRunning() {
        return this.running;
    }

    public synchronized void markStopped() {
        this.running = false;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TaskIdentity)) {
            return false;
        }
        return this.buildKey().equals(((TaskIdentity) obj).buildKey());
    }

    @Override
    public int hashCode() {
        // Zero means not yet computed, so a key whose hash is 0 is rehashed on every call.
        if (this.cachedHash == 0) {
            this.cachedHash = this.buildKey().hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();

        b.append(decrypt_string.decrypt(new int[]{47232, 213, 242, 236, 210, 229, 227, 239, 242, 228, 251, 245, 242, 236, 189, 167}));
        b.append(this.name);

        b.append('\'');
        b.append(decrypt_string.decrypt(new int[]{45977, 181, 185, 240, 233, 164, 190}));
        b.append(this.savePath);

        b.append('\'');
        b.append(decrypt_string.decrypt(new int[]{33295, 35, 47, 102, 127, 73, 110, 98, 102, 99, 118, 50, 40}));
        b.append(this.parentPath);

        b.append('\'');
        b.append(decrypt_string.decrypt(new int[]{44718, 130, 142, 199, 221, 227, 207, 199, 192, 251, 220, 194, 147}));
        b.append(this.unique);

        b.append(decrypt_string.decrypt(new int[]{44278, 218, 214, 144, 151, 159, 154, 147, 146, 162, 159, 155, 147, 133, 203}));
        b.append(this.restartCount);

        b.append(decrypt_string.decrypt(new int[]{54792, 36, 40, 97, 123, 75, 125, 122, 122, 109, 102, 124, 78, 105, 97, 100, 109, 108, 53}));
        b.append(this.running);
        b.append('}');

        return b.toString();
    }
}
