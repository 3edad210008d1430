/*
 * Reads download tuning values from a JSON object, each with a default, and applies floors, caps
 * or -1 sentinels on top. Several getters return -1 to switch an option off when the stored value
 * is too small. A mode value drives both the thread checks and the thread count. setThreadCount
 * resolves a requested count against a configured maximum and stores it for getThreadCount, which
 * returns 0 until setThreadCount is called.
 */
package com.ss.android.socialbase.downloader.core;

import androidx.annotation.NonNull;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DownloadSettings {

    private final JSONObject json;
    private int threadCount;

    private DownloadSettings(@NonNull JSONObject json) {
        this.json = json;
    }

    private int getMode() {
        String key = decrypt_string.decrypt(new int[]{60215, 66, 69, 91, 104, 85, 86, 91, 86, 89, 84, 82});
        // Defaults to 2. isSingleThread checks for 1, and isMultiThread accepts any positive
        // value.
        return this.json.optInt(key, 2);
    }

    public long getBufferSize() {
        String key = decrypt_string.decrypt(new int[]{55489, 178, 164, 166, 172, 164, 175, 181, 158, 172, 168, 175, 158, 170, 163});
        int bufferKb = this.json.optInt(key, 512);
        // Stored in KB: the default 512 gives 524288 bytes, and anything below 64 KB, such as 16,
        // is raised to 65536.
        long size = (long) bufferKb * 1024L;
        if (size < 1024L * 64L) {
            size = 1024L * 64L;
        }
        return size;
    }

    public int getChunkSize() {
        String key = decrypt_string.decrypt(new int[]{16742, 4, 19, 0, 0, 3, 20, 57, 21, 15, 28, 3});
        return this.json.optInt(key, 8192);
    }

    public int getRetryCount() {
        String key = decrypt_string.decrypt(new int[]{49909, 135, 148, 129, 156, 154, 170, 134, 144, 146, 152, 144, 155, 129});
        return this.json.optInt(key, 0);
    }

    public boolean isSingleThread() {
        return getMode() == 1;
    }

    public long getRetryIntervalMillis() {
        String key = decrypt_string.decrypt(new int[]{2757, 166, 170, 171, 171, 160, 166, 177, 154, 177, 172, 168, 160, 170, 176, 177});
        int ms = this.json.optInt(key, -1);
        // Values under 2000 ms, including the default -1, become -1.
        return ms >= 2000L ? ms : -1L;
    }

    public int getMaxRetry() {
        String key = decrypt_string.decrypt(new int[]{62009, 80, 73, 102, 74, 77, 75, 88, 77, 92, 94, 64});
        return this.json.optInt(key, 0);
    }

    public long getMaxFileSize() {
        String key = decrypt_string.decrypt(new int[]{49876, 167, 177, 179, 185, 177, 186, 160, 139, 185, 181, 172, 139, 191, 182});
        int mb = this.json.optInt(key, 0);
        // Stored in MB. The default 0, or any size below getBufferSize(), returns -1; 1 MB with a
        // 512 KB buffer gives 1048576.
        long maxBytes = (long) mb * 1024 * 1024;
        return maxBytes < this.getBufferSize() ? -1L : maxBytes;
    }

    public void setThreadCount(int count) {
        this.threadCount = resolveThreadCount(count);
    }

    public float getRatio() {
        String key = decrypt_string.decrypt(new int[]{61712, 96, 127, 127, 98, 79, 99, 96, 117, 117, 116, 79, 98, 113, 100, 121, 127});
        double value = this.json.optDouble(key, 0.0);
        // Clamped into 0..1, so 1.5 gives 1.0 and -0.2 gives 0.0.
        return Math.min(Math.max(0.0f, (float) value), 1.0f);
    }

    public float getFraction() {
        String key = decrypt_string.decrypt(new int[]{63058, 63, 51, 59, 60, 13, 32, 51, 38, 59, 61});
        double value = this.json.optDouble(key, 0.0);
        return (float) value;
    }

    public boolean isAllowed() {
        String key = decrypt_string.decrypt(new int[]{2243, 176, 166, 164, 174, 166, 173, 183, 156, 174, 172, 167, 166});
        // Inverted flag: only a stored 0 returns true, and the default 1 returns false.
        return this.json.optInt(key, 1) == 0;
    }

    public long getMinSplitSize() {
        String key = decrypt_string.decrypt(new int[]{17056, 211, 197, 199, 205, 197, 206, 212, 255, 205, 201, 206, 255, 201, 206, 201, 212, 255, 205, 194});
        int mb = this.json.optInt(key, 10);
        long minSize = (long) mb * 1024 * 1024;
        long defaultMin = 1024L * 1024L * 5L;
        // Stored in MB with a default of 10; values under 5 MB, such as 2, are raised to 5242880
        // bytes.
        return minSize < defaultMin ? defaultMin : minSize;
    }

    public int getBufferCount() {
        String key = decrypt_string.decrypt(new int[]{39053, 239, 248, 235, 235, 232, 255, 210, 238, 226, 248, 227, 249});
        return this.json.optInt(key, 512);
    }

    public boolean isMultiThread() {
        return this.getMode() > 0;
    }

    public long getTimeoutMillis() {
        String key = decrypt_string.decrypt(new int[]{5869, 159, 136, 140, 137, 178, 153, 132, 128, 136, 130, 152, 153});
        int ms = this.json.optInt(key, -1);
        // Values under 4000 ms, including the default -1, become -1.
        return ms >= 4000L ? ms : -1L;
    }

    private int resolveThreadCount(int count) {
        String key = decrypt_string.decrypt(new int[]{46579, 135, 155, 129, 150, 146, 151, 172, 144, 156, 134, 157, 135});
        int maxCount = this.json.optInt(key, 4);
        // The configured maximum defaults to 4 and is capped at 16.
        if (maxCount > 16) {
            maxCount = 16;
        }
        // A maximum of 0 or less keeps the requested count when mode is positive, and gives 1
        // otherwise.
        if (maxCount <= 0) {
            return this.getMode() > 0 ? count : 1;
        }
        // Mode 1 caps the request, so a maximum of 4 and a request of 8 give 4. Any other mode
        // ignores the request and uses the maximum, so a request of 2 also gives 4.
        if (this.getMode() == 1) {
            count = Math.min(maxCount, count);
        } else {
            count = maxCount;
        }
        return count;
    }

    public int getThreadCount() {
        return this.threadCount;
    }

    @NonNull
    public static DownloadSettings from(@NonNull JSONObject json) {
        return new DownloadSettings(json);
    }
}
