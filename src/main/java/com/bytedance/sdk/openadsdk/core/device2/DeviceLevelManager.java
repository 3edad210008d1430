/*
 * Estimates a device's performance tier from total memory and peak CPU frequency, stores the
 * result with a timestamp in a named key-value store, and reports it as an event; it also fetches
 * a remote config value for the device model. reportIfNeeded is the entry point: each job runs
 * only when its settings flag is on and its stored timestamp is missing or at least 180 days old.
 * Memory and CPU readings are bucketed into levels, combined in reportDeviceLevel, written to the
 * store, reported, and handed to AdSettingsManager. CPU data comes from system files parsed by
 * small byte-level helpers, and the instance is a lazily created singleton.
 */
package com.bytedance.sdk.openadsdk.core.device2;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.bytedance.sdk.openadsdk.core.device.AdRequestHelper;
import com.bytedance.sdk.component.net.DownloadResponse;
import com.bytedance.sdk.component.download.cache.QueryRequest;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.SdkContext;
import com.bytedance.sdk.openadsdk.core.bridge.ConfigProvider;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.core.device.AppUtils;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.net.CacheManagerHolder;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Device Level Manager
 * Get and cache device level
 */
public class DeviceLevelManager implements ConfigProvider {

    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly built instance.
     */
    private static volatile DeviceLevelManager instance;
    /**
     * Counts per-core entries when getCpuCount falls back to listing a directory: a name is
     * accepted only if it starts with the decoded prefix and every character from index 3 on is a
     * digit, so a name with nothing after the prefix also passes.
     */
    private static final FileFilter CPU_DIR_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            if (path.startsWith(decrypt_string.decrypt(new int[]{17564, 255, 236, 233}))) {
                for (int i = 3; i < path.length(); i++) {
                    if (!Character.isDigit(path.charAt(i))) {
                        return false;
                    }
                }
                return true;
            }
            return false;
        }
    };

    // Maximum CPU frequency, or -1
    public static int getMaxCpuFreq() {
        // Walks core indices 0 to getCpuCount()-1, reads up to 128 bytes from each core's
        // frequency file and keeps the largest leading-digit value. getCpuCount is called again on
        // every loop test, and a count of -1 skips the loop. A file with no leading digits makes
        // parseInt of an empty string throw NumberFormatException, so that core is skipped. Any
        // IOException returns -1 for the whole call.
        int result = -1;
        FileInputStream fis;

        try {
            int maxFreq = -1;

            // Traverse all CPUs and take the maximum CPU frequency
            for (int i = 0; i < getCpuCount(); i++) {
                String filename =
                        decrypt_string.decrypt(new int[]{5495, 88, 4, 14, 4, 88, 19, 18, 1, 30, 20, 18, 4, 88, 4, 14, 4, 3, 18, 26, 88, 20, 7, 2, 88, 20, 7, 2}) + i + decrypt_string.decrypt(new int[]{52278, 25, 85, 70, 67, 80, 68, 83, 71, 25, 85, 70, 67, 95, 88, 80, 89, 105, 91, 87, 78, 105, 80, 68, 83, 71});
                File cpuInfoMaxFreqFile = new File(filename);
                if (cpuInfoMaxFreqFile.exists() && cpuInfoMaxFreqFile.canRead()) {

                    byte[] buffer = new byte[128];
                    fis = new FileInputStream(cpuInfoMaxFreqFile);
                    try {
                        fis.read(buffer);

                        // Count the leading digits
                        int stopIndex = 0;
                        while (Character.isDigit(buffer[stopIndex]) && stopIndex < buffer.length) {
                            stopIndex++;
                        }

                        Integer cpuFreq = Integer.parseInt(new String(buffer, 0, stopIndex));
                        if (cpuFreq > maxFreq) {
                            maxFreq = cpuFreq;
                        }
                    } catch (NumberFormatException ignored) {
                        // ignore
                    } finally {
                        fis.close();
                    }
                }
            }

            // Fallback when no core file gave a value: a prefixed line is read from another file
            // and scaled by 1000 to match the per-core units. If that read returns -1, the scaled
            // -1000 is not greater than -1, so the result stays -1.
            if (maxFreq == -1) {
                fis = new FileInputStream(decrypt_string.decrypt(new int[]{29446, 41, 118, 116, 105, 101, 41, 101, 118, 115, 111, 104, 96, 105}));
                try {
                    int maxFreq2 = readFileLine(decrypt_string.decrypt(new int[]{34071, 116, 103, 98, 55, 90, 95, 109}), fis);
                    if (maxFreq2 * 1000 > maxFreq) {
                        maxFreq = maxFreq2 * 1000;
                    }
                } finally {
                    fis.close();
                }
            }
            return maxFreq;
        } catch (IOException e) {
            // ignore
            return result;
        }
    }

    /**
     * Divides the peak frequency by 1000 and buckets it at 1600, 2000 and 2500. For example,
     * 2,400,000 becomes 2400, which gives level 2. An unknown frequency of -1 becomes 0 and lands
     * in level 0.
     */
    private static int getCpuLevel() {
        int maxFrequency = getMaxCpuFreq() / 1000;
        if (maxFrequency <= 1600) {
            return 0;
        } else if (maxFrequency <= 2000) {
            return 1;
        } else if (maxFrequency <= 2500) {
            return 2;
        } else {
            return 3;
        }
    }

    // Computes the device level from memory and CPU, then stores and reports it
    private int reportDeviceLevel() {
        // Combines the two levels, where a lower result means a stronger device. Memory level 0 or
        // 1, or CPU level 0, gives 2. Memory level 2 with any faster CPU gives 1. Memory 3 or 4
        // gives 0 when the CPU level is above 1, otherwise 1. For example, memory 3 with CPU 2
        // gives 0.
        int memoryLevel = getMemoryLevel(SdkContext.getContext());
        int cpuLevel = getCpuLevel();
        int level;
        if (memoryLevel == 0 || memoryLevel == 1 || cpuLevel == 0) {
            level = 2;
        } else if (memoryLevel == 2 && cpuLevel >= 1) {
            level = 1;
        } else if (memoryLevel <= 2) {
            level = -1000;
        } else if (cpuLevel > 1) {
            level = 0;
        } else {
            level = 1;
        }
        Logger2.log(decrypt_string.decrypt(new int[]{26075, 159, 190, 173, 178, 184, 190, 137, 186, 175, 190, 136, 175, 169, 186, 175, 190, 188, 162}), decrypt_string.decrypt(new int[]{60449, 83, 64, 76, 1, 77, 68, 87, 68, 77, 1, 72, 82, 1}) + memoryLevel + decrypt_string.decrypt(new int[]{53153, 129, 194, 209, 212, 129, 205, 196, 215, 196, 205, 129, 200, 210, 129}) + cpuLevel + decrypt_string.decrypt(new int[]{65139, 83, 31, 22, 5, 22, 31, 83, 26, 0, 83}) + level);
        // The timestamp written here is what isDeviceInfoExpired reads, so this job reruns only
        // after 180 days.
        setValue(decrypt_string.decrypt(new int[]{51467, 121, 106, 102, 84, 103, 110, 125, 110, 103}), String.valueOf(memoryLevel));
        setValue(decrypt_string.decrypt(new int[]{13724, 255, 236, 233, 195, 240, 249, 234, 249, 240}), String.valueOf(cpuLevel));
        setValue(decrypt_string.decrypt(new int[]{220, 169, 172, 184, 189, 168, 185, 131, 168, 181, 177, 185}), String.valueOf(System.currentTimeMillis()));
        JSONObject obj = new JSONObject();
        try {
            // A failed put only prints the stack trace, so the event is still sent with whatever
            // fields were added before the failure.
            obj.put(decrypt_string.decrypt(new int[]{31793, 67, 80, 92}), memoryLevel).put(decrypt_string.decrypt(new int[]{56915, 48, 35, 38}), cpuLevel).put(decrypt_string.decrypt(new int[]{57393, 93, 84, 71, 84, 93}), level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManager.getInstance().reportDeviceLevel(obj);
        saveDeviceLevel(level);
        return level;
    }

    /**
     * Returns total RAM in bytes. From API 16 this comes from ActivityManager.MemoryInfo.totalMem.
     * Older devices read a prefixed line from a system file and multiply it by 1024, so a missing
     * line yields -1024 rather than -1. An IOException leaves the result at -1.
     */
    @TargetApi(16)
    public static long getTotalMemory(Context context) {
        //API 16, read directly from the interface
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ActivityManager am = (ActivityManager) context.getSystemService(decrypt_string.decrypt(new int[]{47779, 194, 192, 215, 202, 213, 202, 215, 218}));
            am.getMemoryInfo(mi);
            return mi.totalMem;
        }

        long totalMemSize = -1;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(decrypt_string.decrypt(new int[]{2669, 66, 29, 31, 2, 14, 66, 0, 8, 0, 4, 3, 11, 2}));
            totalMemSize =
                    readFileLine(decrypt_string.decrypt(new int[]{36456, 37, 13, 5, 60, 7, 28, 9, 4}), fileInputStream) * 1024L;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return totalMemSize;
    }

    /**
     * Runs a blocking HTTP call on the caller's thread. The body holds a constant field and
     * Build.MODEL, is encoded with StringCodec, and is sent as a query parameter on the URL that
     * AppUtils builds.
     */
    private void requestDeviceConfig() {
        try {
            String id = decrypt_string.decrypt(new int[]{60936, 123, 107, 103, 122, 109});
            QueryRequest request = CacheManagerHolder.getInstance().getHttpClient().newUploader();

            final JSONObject body = new JSONObject();
            body.put(decrypt_string.decrypt(new int[]{2780, 179, 175}), decrypt_string.decrypt(new int[]{10434, 163, 172, 166, 176, 173, 171, 166}));
            body.put(decrypt_string.decrypt(new int[]{19591, 227, 226, 241, 238, 228, 226, 216, 234, 232, 227, 226, 235}), Build.MODEL);

            Uri.Builder builder = Uri.parse(AppUtils.buildUrlAlt(decrypt_string.decrypt(new int[]{55033, 214, 152, 137, 144, 214, 152, 157, 214, 140, 151, 144, 150, 151, 214, 138, 157, 146, 214, 157, 156, 143, 144, 154, 156, 166, 138, 154, 150, 139, 156}))).buildUpon().appendQueryParameter(decrypt_string.decrypt(new int[]{21701, 172, 182, 154, 167, 172, 161, 161, 172, 171, 162}), decrypt_string.decrypt(new int[]{1918, 79}));
            request.setUrl(builder.appendQueryParameter(decrypt_string.decrypt(new int[]{26099, 150, 139, 135, 129, 146}),
                    StringCodec.encode(body.toString())).toString());
            // A null or unsuccessful response writes nothing and leaves the timestamp unchanged,
            // so isSdkInfoExpired stays true and the next reportIfNeeded retries.
            DownloadResponse response = request.execute();

            if (response != null && response.isSuccessful()) {
                JSONObject results = new JSONObject(response.getBody());
                int errCode = results.optInt(decrypt_string.decrypt(new int[]{37355, 136, 132, 143, 142}));
                // A non-200 code in the body records -1.0 as the value but does not record a
                // timestamp, so the request is retried on the next check.
                if (errCode != 200) {
                    setValue(decrypt_string.decrypt(new int[]{28484, 38, 61, 48, 33, 38, 33, 42, 39, 44, 27, 50, 37, 40, 49, 33}), String.valueOf(-1f));
                    return;
                }

                // optDouble returns NaN when the key is absent, and that NaN is then stored and
                // reported as the config value.
                double type = results.optDouble(id);
                setValue(decrypt_string.decrypt(new int[]{839, 37, 62, 51, 34, 37, 34, 41, 36, 47, 24, 50, 55, 35, 38, 51, 34, 24, 51, 46, 42, 34}), String.valueOf(System.currentTimeMillis()));
                setValue(decrypt_string.decrypt(new int[]{28484, 38, 61, 48, 33, 38, 33, 42, 39, 44, 27, 50, 37, 40, 49, 33}), String.valueOf(type));

                JSONObject obj = new JSONObject();
                obj.put(id, type);
                EventManager.getInstance().reportDeviceConfig(obj);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a JSON parse failure, reports the config value as -1 and
            // leaves the stored entries untouched.
            JSONObject obj = new JSONObject();
            try {
                obj.put(decrypt_string.decrypt(new int[]{60936, 123, 107, 103, 122, 109}), -1);
                EventManager.getInstance().reportDeviceConfig(obj);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Double-checked locking: the unsynchronized first check avoids taking the lock once the
     * instance exists, and the second check stops two threads from both creating one.
     */
    public static DeviceLevelManager getInstance() {
        if (instance == null) {
            synchronized (DeviceLevelManager.class) {
                if (instance == null) {
                    instance = new DeviceLevelManager();
                }
            }
        }
        return instance;
    }

    /**
     * The stored value is the millisecond timestamp written by requestDeviceConfig, and
     * 15,552,000,000 ms is 180 days. An empty value means it has never been stored, so the check
     * returns true.
     */
    public boolean isSdkInfoExpired() {
        String values = getValue(decrypt_string.decrypt(new int[]{39366, 164, 191, 178, 163, 164, 163, 168, 165, 174, 153, 179, 182, 162, 167, 178, 163, 153, 178, 175, 171, 163}));
        if (values.isEmpty()) {
            return true;
        }
        long sdkInfoTime = Long.parseLong(values);
        return System.currentTimeMillis() - sdkInfoTime >= 15552000000L;
    }

    /**
     * The two jobs are independent: the level report and the config request each have their own
     * settings flag and expiry check, and the config request blocks the calling thread.
     */
    public void reportIfNeeded() {
        if (SdkContext.getSettings().isDeviceLevelEnabled()) {
            if (isDeviceInfoExpired()) {
                reportDeviceLevel();
            }
        }

        if (SdkContext.getSettings().isDeviceConfigEnabled()) {
            if (isSdkInfoExpired()) {
                requestDeviceConfig();
            }
        }
    }

    /**
     * Reads the timestamp that reportDeviceLevel stores and uses the same 180-day window as
     * isSdkInfoExpired.
     */
    public boolean isDeviceInfoExpired() {
        String values = getValue(decrypt_string.decrypt(new int[]{47421, 72, 77, 89, 92, 73, 88, 98, 73, 84, 80, 88}));
        if (values.isEmpty()) {
            return true;
        }
        long deviceInfoTime = Long.parseLong(values);
        return System.currentTimeMillis() - deviceInfoTime >= 15552000000L; // 180 days
    }

    /**
     * Read the range of CPU cores from a path.
     *
     * @param path The path containing core range information.
     * @return The number of cores, or -1 if the information is not available.
     */
    private static int readCoreRange(String path) {
        // Only the first line is parsed. A missing or unreadable file gives -1, which sends
        // getCpuCount on to its next source.
        try (InputStream is = new FileInputStream(path); BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            return parseCoreRange(reader.readLine());
        } catch (IOException e) {
            return -1; // Unable to read file
        }
    }

    /**
     * Parse the core range string to determine the number of cores.
     *
     * @param coreRange The core range string.
     * @return The number of cores, or -1 if the core range string is invalid.
     */
    private static int parseCoreRange(String coreRange) {
        // When the line matches the pattern, the text after its first two characters is the
        // highest zero-based core index, so a trailing 7 yields 8 cores.
        if (coreRange == null || !coreRange.matches(decrypt_string.decrypt(new int[]{22094, 126, 99, 21, 18, 42, 19, 101, 106}))) {
            return -1;
        }
        // Adjust for zero-based indexing
        return Integer.valueOf(coreRange.substring(2)) + 1;
    }

    /**
     * Parse a number from a [offset_start,offset_end)
     * Number buffer A region that contains a sequence of numeric characters.
     * <p>
     * Return the parsed number, or -1
     */
    private static int parseNumberAt(byte[] numberBuffer, int offset_start) {
        // Scans forward from offset_start for the first run of digits and parses it. Reaching a
        // newline first returns -1. For example, bytes "   8192 kB\n" give 8192. The four-argument
        // String constructor treats each byte as a character with a zero high byte.
        int num = -1;
        int offset_end = offset_start;
        while (offset_end < numberBuffer.length) {
            if (numberBuffer[offset_end] == '\n') {
                return num;
            }
            if (Character.isDigit(numberBuffer[offset_end])) {
                offset_start = offset_end;
                for (offset_end++; offset_end < numberBuffer.length &&
                        Character.isDigit(numberBuffer[offset_end]); offset_end++) {
                }
                num = Integer.parseInt(new String(numberBuffer, 0, offset_start, offset_end - offset_start));
                break;
            } else {
                offset_end++;
            }
        }
        return num;
    }


    /**
     * Read a numeric value from the file stream.
     *
     * @param line        The prefix of the line holding the number.
     * @param inputStream The file stream to read the number from.
     * @return The numeric value read from the stream, or -1 in case of an error.
     */
    private static int readFileLine(String line, FileInputStream inputStream) {
        // Only a single read of at most 1024 bytes is examined, so a prefix that appears later in
        // the file is not found. A line starts at index 0 or just after a '\n'.
        byte[] buffer = new byte[1024];
        int len;
        int num = -1;
        try {
            len = inputStream.read(buffer);
            for (int i = 0; i < len; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    if (buffer[i] == '\n') {
                        i++;
                    }
                    // Compares the line byte by byte with the prefix. On a full match, parsing
                    // starts at the prefix's last byte, and parseNumberAt skips ahead to the
                    // digits.
                    for (int j = i; j < len; j++) {
                        if ((buffer[j] - line.charAt(j - i)) != 0) {
                            break;
                        }
                        if (j - i == line.length() - 1) {
                            return parseNumberAt(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Determines the device's memory level based on its total memory size.
     * The device's memory level is calculated based on its total memory size
     * and is categorized into one of the predefined levels.
     *
     * @param context The application context.
     * @return The device's memory level.
     */
    private static int getMemoryLevel(Context context) {
        // Converts bytes to MB by dividing by 1024 twice, then buckets at 2000, 3000, 4000 and
        // 6000 MB. For example, 3,221,225,472 bytes is 3072 MB, which gives level 2. A negative
        // reading falls into level 0.
        int memoryLevel;
        long totalMemoryBytes = getTotalMemory(context);
        long totalMemoryMB = totalMemoryBytes / 1024 / 1024;
        if (totalMemoryMB <= 2000) {
            memoryLevel = 0;
        } else if (totalMemoryMB <= 3000) {
            memoryLevel = 1;
        } else if (totalMemoryMB <= 4000) {
            memoryLevel = 2;
        } else if (totalMemoryMB <= 6000) {
            memoryLevel = 3;
        } else {
            memoryLevel = 4;
        }
        return memoryLevel;
    }

    /**
     * Get the number of CPUs
     */
    public static int getCpuCount() {
        // API 10 and below always report one CPU. Otherwise the code tries two core-range files in
        // order, then counts matching directory entries.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            return 1;
        }
        int cpuCount = -1;
        try {
            String cpuDirPath = decrypt_string.decrypt(new int[]{60951, 56, 100, 110, 100, 56, 115, 114, 97, 126, 116, 114, 100, 56, 100, 110, 100, 99, 114, 122, 56, 116, 103, 98, 56, 103, 120, 100, 100, 126, 117, 123, 114});
            int cpuRange = readCoreRange(cpuDirPath);
            if (cpuRange != -1) {
                return cpuRange;
            } else {
                cpuDirPath = decrypt_string.decrypt(new int[]{36410, 21, 73, 67, 73, 21, 94, 95, 76, 83, 89, 95, 73, 21, 73, 67, 73, 78, 95, 87, 21, 89, 74, 79, 21, 74, 72, 95, 73, 95, 84, 78});
                cpuRange = readCoreRange(cpuDirPath);
            }

            if (cpuRange != -1) {
                return cpuRange;
            } else {
                cpuDirPath = decrypt_string.decrypt(new int[]{12611, 108, 48, 58, 48, 108, 39, 38, 53, 42, 32, 38, 48, 108, 48, 58, 48, 55, 38, 46, 108, 32, 51, 54, 108});
                File dir = new File(cpuDirPath);
                // listFiles returns null when the path is not a readable directory. The resulting
                // NullPointerException is caught below and the count becomes -1.
                File[] files = dir.listFiles(CPU_DIR_FILTER);
                cpuCount = files.length;
            }
        } catch (SecurityException | NullPointerException e) {
            cpuCount = -1;
        }
        return cpuCount;
    }

    /**
     * Reads from the store named by getName, returning the decoded default when the key is absent.
     * The expiry checks treat an empty result as never stored.
     */
    @Override
    public String getValue(String key) {
        return AdRequestHelper.buildRequest(getName()).getString(key, decrypt_string.decrypt(new int[]{7926}));
    }

    /**
     * Writes to the same named store that getValue reads, so each stored entry is a string.
     */
    @Override
    public void setValue(String key, String value) {
        AdRequestHelper.buildRequest(getName()).putString(key, value);
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{53637, 193, 224, 243, 236, 230, 224, 215, 228, 241, 224});
    }

    /**
     * Keeps the persisted level and the in-memory copy in AdSettingsManager in step, so later
     * readers of either see the same value.
     */
    private void saveDeviceLevel(int deviceLevel) {
        setValue(decrypt_string.decrypt(new int[]{52428, 168, 169, 186, 165, 175, 169, 147, 160, 169, 186, 169, 160}), String.valueOf(deviceLevel));
        AdSettingsManager.getInstance().setDeviceLevel(deviceLevel);
    }

}
